/*
 * Fills the lst_watersensornew card for the record at mPosition: the name and insert time in upper
 * case, a fixed caption from resources, and the WATER text with a litre suffix. SetData only works
 * after onCreateView, which keeps the inflated view in convertView.
 */
package com.galteren.www.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galteren.www.models.Datas;
import com.galteren.www.ortamtakip.R;

import java.util.ArrayList;

/**
 * Card for a single water meter record: its daily consumption in litres.
 */
public class WaterDeviceFragment extends Fragment implements reports {

    private View convertView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        convertView=inflater.inflate(R.layout.lst_watersensornew,container,false);
        return convertView;
    }

    /**
     * mPosition must be a valid index into mData, and U_NAME and INSERT_TIME must be non-null
     * because toUpperCase is called on them.
     */
    @Override
    public void SetData(ArrayList<Datas> mData, int mPosition) {
        ((TextView) convertView.findViewById(R.id.txtheadersensornamewaternew)).setText(mData.get(mPosition).U_NAME.toUpperCase());
        ((TextView) convertView.findViewById(R.id.txtheadersensordatewaternew)).setText(mData.get(mPosition).INSERT_TIME.toUpperCase());
        ((TextView) convertView.findViewById(R.id.txtsensornamewaternew)).setText(convertView.getResources().getText(R.string.txtwaternewdailyack));
        ((TextView) convertView.findViewById(R.id.txtsensorwaternewvalue)).setText(mData.get(mPosition).WATER + " lt");
    }
}
