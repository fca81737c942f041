/*
 * Backs a spinner of NewReportCheckSensors in which each row shows a title and a radio button,
 * with one row selected at a time. getView and getDropDownView both build their rows through
 * getCustomView. getCustomView reuses convertView through a ViewHolder tag and checks the row
 * whose position equals last_checked. A tap stores that row's position and calls
 * notifyDataSetChanged, so every visible row rebinds and only the tapped row stays checked.
 */
package com.galteren.www.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galteren.www.models.NewReportCheckSensors;
import com.galteren.www.ortamtakip.R;

import java.util.ArrayList;
import java.util.List;

public class ClientsAdaptor extends ArrayAdapter<NewReportCheckSensors> {

    private Context mContext;
    private ClientsAdaptor myAdapter;
    /**
     * True only while getCustomView sets the checked state itself; the listener ignores any change
     * made while it is true.
     */
    private boolean isFromView = false;
    private ArrayList<NewReportCheckSensors> listState;
    /**
     * Position of the selected row; an int field starts at 0, so row 0 counts as selected before
     * any pick, although its button is hidden.
     */
    private int last_checked;

    public ClientsAdaptor(Context context, int resource,List<NewReportCheckSensors> listState) {
        super(context, resource, listState);
        this.mContext = context;
        // The cast means the caller must pass an ArrayList; any other List type throws
        // ClassCastException here.
        this.listState = (ArrayList<NewReportCheckSensors>) listState;
        // Kept so the anonymous listener can call notifyDataSetChanged on this adapter.
        this.myAdapter = this;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater layoutInflator = LayoutInflater.from(mContext);
            convertView = layoutInflator.inflate(R.layout.spinnercheckbox, null);
            viewHolder = new ViewHolder();
            viewHolder.mTextView = (TextView) convertView.findViewById(R.id.text);
            viewHolder.mRdoGrpClient = (RadioGroup) convertView.findViewById(R.id.rdoGrpClient);
            viewHolder.mCheckBox = (RadioButton) convertView.findViewById(R.id.checkbox);
            viewHolder.mCheckBox.setTag(position);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mTextView.setText(listState.get(position).getTitle());
        // On a recycled view, setChecked can fire the listener attached during an earlier bind;
        // the flag stops that call from overwriting last_checked.
        isFromView = true;
        viewHolder.mCheckBox.setChecked(position == last_checked);
        isFromView = false;

        // INVISIBLE keeps the space for row 0's button but shows nothing, so that row cannot be
        // tapped into selection.
        if ((position == 0)) {
            viewHolder.mCheckBox.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.mCheckBox.setVisibility(View.VISIBLE);
        }
        // Re-attached on every bind so the listener refers to this row's holder. A pick by the user
        // is kept as last_checked, and every row is redrawn.
        viewHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isFromView) {
                    last_checked = position;
                    myAdapter.notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private TextView mTextView;
        private RadioGroup mRdoGrpClient;
        private RadioButton mCheckBox;
    }

}
