/*
 * Shows a list of Projects entries, one row per entry, with the project number, animal count, age,
 * start date and end date. Each value appears after its localized label and a single space. The
 * caller's list is held by reference and read again on every getCount, getItem and getView call.
 */
package com.galteren.www.adaptors;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galteren.www.models.Projects;
import com.galteren.www.ortamtakip.R;

import java.util.List;

public class PeriodsAdaptor extends BaseAdapter {

    private Activity _context;
    private List<Projects> _periods;
    private LayoutInflater mInflater;

    public PeriodsAdaptor(Activity c, List<Projects> periods)
    {
        _context=c;
        _periods=periods;
        mInflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return _periods.size();
    }

    @Override
    public Object getItem(int position) {
        return _periods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, not a value taken from the project.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new lst_periods row is inflated on each call and convertView is never reused, so every
        // field is set again each time.
        View vi = mInflater.inflate(R.layout.lst_periods, null);

        TextView no = (TextView)vi.findViewById(R.id.txtProjectNo);

        // Each label is joined to the raw field with one space; with a label L and PROJECT_NUMBER
        // 12 the text is "L 12", and a null field shows as "L null".
        no.setText(vi.getResources().getString(R.string.projectNo)+ " " + _periods.get(position).PROJECT_NUMBER);

        final TextView animalCount = (TextView) vi.findViewById(R.id.txtAnimalCount);
        animalCount.setText(vi.getResources().getString(R.string.animalCount)+ " " + _periods.get(position).CHICK_COUNTER);

        final TextView animalAge = (TextView) vi.findViewById(R.id.txtAnimalAge);
        animalAge.setText(vi.getResources().getString(R.string.age)+ " " + _periods.get(position).AGE);

        // The view with id txtProjectEnd2Date receives the start date under the start label, while
        // the end date goes to txtProjectEndDate below.
        final TextView startDate = (TextView) vi.findViewById(R.id.txtProjectEnd2Date);
        startDate.setText(vi.getResources().getString(R.string.start)+ " " + _periods.get(position).ST_DATE);

        final TextView endDate = (TextView) vi.findViewById(R.id.txtProjectEndDate);
        endDate.setText(vi.getResources().getString(R.string.end)+ " " + _periods.get(position).END_DATE);

        return vi;
    }

}
