/*
 * Shows a list of report names, one row per string, in upper case. The caller's ArrayList is kept
 * as is, so getCount and getView always reflect its current size and entries.
 */
package com.galteren.www.adaptors;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galteren.www.ortamtakip.R;

import java.util.ArrayList;

public class ReportListAdaptor  extends BaseAdapter {


    private LayoutInflater mInflater;
    private ArrayList<String> mData;

    public ReportListAdaptor(Activity c, ArrayList<String> reports)
    {
        mInflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mData = reports;
    }


    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {

        // Each call inflates a new lst_reportlist row and ignores convertView.
        View vi = mInflater.inflate(R.layout.lst_reportlist, null);

        final TextView room = (TextView) vi.findViewById(R.id.txtreportname);
        // toUpperCase() without a locale uses the device default locale, so the same name can come
        // out with different letters on devices set to different languages.
        room.setText(mData.get(pos).toUpperCase());
        return vi;
    }
}
