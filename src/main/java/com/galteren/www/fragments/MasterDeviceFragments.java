/*
 * Shows one master panel reading. Once onCreateView has inflated lst_masterpanel, SetData looks up
 * seven text views and fills them from the entry at the given index: name, time, temperature,
 * humidity and three alarm flags.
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

public class MasterDeviceFragments extends Fragment implements reports {

    private View convertView;
    private ArrayList<Datas> mData=new ArrayList<>();
    private TextView txtmastername;
    private TextView txtmasterdate;
    private TextView txtmastertemp;
    private TextView txtmasterhum;
    private TextView txtalarmr;
    private TextView txtalarms;
    private TextView txtalarmt;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        convertView=inflater.inflate(R.layout.lst_masterpanel,container,false);
        return convertView;
    }

    /**
     * The text-view fields are looked up again on each call, so they refer to the current
     * convertView. A call before onCreateView throws a NullPointerException.
     */
    @Override
    public void SetData(ArrayList<Datas> mData, int mPosition) {
        txtmastername=(TextView)convertView.findViewById(R.id.txtmastername);
        txtmasterdate=(TextView)convertView.findViewById(R.id.txtmasterdate);
        txtmastertemp=(TextView)convertView.findViewById(R.id.txtmastertemp);
        txtmasterhum=(TextView)convertView.findViewById(R.id.txtmasterhum);
        txtalarmr=(TextView)convertView.findViewById(R.id.txtalarmr);
        txtalarms=(TextView)convertView.findViewById(R.id.txtalarms);
        txtalarmt=(TextView)convertView.findViewById(R.id.txtalarmt);

        txtmastername.setText(mData.get(mPosition).U_NAME.toUpperCase());
        txtmasterdate.setText(mData.get(mPosition).INSERT_TIME.toUpperCase());
        // Temperature gets a degree-Celsius suffix and humidity a leading percent sign, so
        // HUMIDITY "55" shows as "% 55".
        txtmastertemp.setText(mData.get(mPosition).TEMPERATURE + " \u00b0C");
        txtmasterhum.setText("% " + mData.get(mPosition).HUMIDITY);

        // Each alarm flag shows the alarmOk text only for exactly "1". Any other value, such as
        // "0" or an empty string, shows alarmNo, and a null flag throws because equals is called
        // on it.
        if(mData.get(mPosition).ALARM.equals("1")){
            txtalarmr.setText(getResources().getString(R.string.alarmOk));
        }else{
            txtalarmr.setText(getResources().getString(R.string.alarmNo));
        }
        if(mData.get(mPosition).ALARM2.equals("1")){
            txtalarms.setText(getResources().getString(R.string.alarmOk));
        }else{
            txtalarms.setText(getResources().getString(R.string.alarmNo));
        }
        if(mData.get(mPosition).ALARM3.equals("1")){
            txtalarmt.setText(getResources().getString(R.string.alarmOk));
        }else{
            txtalarmt.setText(getResources().getString(R.string.alarmNo));
        }
    }
}
