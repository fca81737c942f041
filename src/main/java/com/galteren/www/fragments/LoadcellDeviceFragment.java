/*
 * Shows one load-cell reading in the lst_weightfeed card. After onCreateView, the host's SetData
 * call writes the chosen entry's name, time, LOADCELL weight and FEED_DAILY amount into the card's
 * text views.
 */
package com.galteren.www.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galteren.www.models.Datas;
import com.galteren.www.ortamtakip.R;

import java.util.ArrayList;

public class LoadcellDeviceFragment extends Fragment implements reports {

    private View convertView;
    private int mPosition=0;
    private ArrayList<Datas> mData=new ArrayList<>();


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        convertView=inflater.inflate(R.layout.lst_weightfeed,container,false);
        return convertView;
    }

    /**
     * Only index mPosition of the passed list is read. Both weights appear as their raw strings
     * with " KG" appended, so a null field shows as "null KG".
     */
    @Override
    public void SetData(ArrayList<Datas> mData, int mPosition) {
        TextView txtname=(TextView)convertView.findViewById(R.id.txtfeedsensorname);
        txtname.setText(mData.get(mPosition).U_NAME.toUpperCase());
        TextView txtdate=(TextView)convertView.findViewById(R.id.txtfeedsensordate);
        txtdate.setText(mData.get(mPosition).INSERT_TIME.toUpperCase());

        TextView txtkg=(TextView)convertView.findViewById(R.id.txtweightfeedvalue);
        txtkg.setText(mData.get(mPosition).LOADCELL + " KG");

        TextView txtdaily=(TextView)convertView.findViewById(R.id.txtweightfeeddailyvalue);
        txtdaily.setText(mData.get(mPosition).FEED_DAILY + " KG");
    }
}
