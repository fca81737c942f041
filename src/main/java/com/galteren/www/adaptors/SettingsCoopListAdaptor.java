/*
 * Lists CoopParameters entries by their H_NAME in upper case, one row per entry, for the settings
 * coop screen. The adapter keeps the given ArrayList by reference, and every count and row is read
 * from it when asked.
 */
package com.galteren.www.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galteren.www.models.CoopParameters;
import com.galteren.www.ortamtakip.R;
import com.galteren.www.settings.SetiingsCoopListActivity;

import java.util.ArrayList;

public class SettingsCoopListAdaptor extends BaseAdapter {


    private LayoutInflater mInflater;
    private ArrayList<CoopParameters> mData;

    /**
     * Only a SetiingsCoopListActivity can build this adapter, and it is used just to obtain the
     * layout inflater.
     */
    public SettingsCoopListAdaptor(SetiingsCoopListActivity c, ArrayList<CoopParameters> parameters)
    {
        mInflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mData = parameters;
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

        // A new list_settings_coop row is inflated per call; convertView is not used.
        View vi = mInflater.inflate(R.layout.list_settings_coop, null);

        final TextView room = (TextView) vi.findViewById(R.id.txtcoopssett);
        // H_NAME is upper-cased with the device default locale before display.
        room.setText(mData.get(pos).H_NAME.toUpperCase());
        return vi;
    }


}
