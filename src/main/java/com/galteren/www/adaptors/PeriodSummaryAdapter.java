/*
 * Shows a list of Projects entries in a list view, one row per entry, each with the project number
 * and either a completed or continuing status. The adapter keeps the caller's list itself, so
 * getCount, getItem and getView all read its current contents.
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

public class PeriodSummaryAdapter extends BaseAdapter {

    private Activity _context;
    private List<Projects> _periods;
    private LayoutInflater mInflater;

    public PeriodSummaryAdapter(Activity c, List<Projects> periods)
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
        // The row id is just the position, so an id names a different project once the list is
        // reordered or changed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = mInflater.inflate(R.layout.lstperiodsummary, null);

        TextView no = (TextView)vi.findViewById(R.id.txtProjectSummaryNo);

        no.setText(vi.getResources().getString(R.string.projectNo)+ " " + _periods.get(position).PROJECT_NUMBER);
        final TextView end = (TextView) vi.findViewById(R.id.txtPeriodEndDate);
        final TextView state = (TextView) vi.findViewById(R.id.txtPeriodState);
        // Only a CLOSE_PROJECT of exactly "1" counts as completed, and only then is END_DATE
        // written; any other value, such as "0", shows the continues text and leaves the end date
        // view as the layout defines it.
        if(_periods.get(position).CLOSE_PROJECT.equals("1"))
        {
            state.setText(vi.getResources().getString(R.string.complated));
            end.setText(_periods.get(position).END_DATE);
        }
        else
        {
            state.setText(vi.getResources().getString(R.string.continues));
        }


        return vi;
    }
}
