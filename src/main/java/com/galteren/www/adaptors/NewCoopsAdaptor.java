/*
 * Lists Indoors records by name: each getView inflates a fresh lst_newcoops row and shows the
 * record's H_NAME in upper case.
 */
package com.galteren.www.adaptors;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galteren.www.models.Indoors;
import com.galteren.www.ortamtakip.R;

import java.util.ArrayList;

public class NewCoopsAdaptor extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<Indoors> mData;

    public NewCoopsAdaptor(Activity activity, ArrayList<Indoors> list) {
        mInflater = (LayoutInflater) (activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE));
        mData = list;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the Indoors record itself, so callers can cast it back to read its fields.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        convertView = mInflater.inflate(R.layout.lst_newcoops, null);
        TextView txtCoopsSettName = (TextView) convertView.findViewById(R.id.txtcoopssett);

        // toUpperCase() uses the device's default locale, so letter mapping can differ by
        // language. A null H_NAME throws NullPointerException here.
        txtCoopsSettName.setText(mData.get(position).H_NAME.toUpperCase());

        return convertView;
    }
}
