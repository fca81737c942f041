/*
 * Shows each Notification of the given list as a lst_noti row with its insert time and message,
 * both in upper case. A new row is inflated on every call rather than reusing convertView.
 */
package com.galteren.www.adaptors;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galteren.www.fcmessage.NotificationListActivity;
import com.galteren.www.models.Notification;
import com.galteren.www.ortamtakip.R;

import java.util.ArrayList;

public class NotificationAdaptor extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<Notification> mData;

    public NotificationAdaptor(NotificationListActivity activity, ArrayList<Notification> list) {
        mInflater = (LayoutInflater) (activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE));
        mData = list;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the Notification model for the row, so callers can cast it back.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        convertView = mInflater.inflate(R.layout.lst_noti, null);
        TextView txtNotiDate = (TextView) convertView.findViewById(R.id.txtNotiDate);
        TextView txtNotiMessage = (TextView) convertView.findViewById(R.id.txtNotiMessage);

        // Both fields are uppercased with the device's default locale. A null INSERT_TIME or
        // MESSAGE throws NullPointerException.
        txtNotiDate.setText(mData.get(position).INSERT_TIME.toUpperCase());
        txtNotiMessage.setText(mData.get(position).MESSAGE.toUpperCase());
        return convertView;
    }
}
