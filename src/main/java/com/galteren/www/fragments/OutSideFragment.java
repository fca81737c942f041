/*
 * Shows one outside sensor reading in the list_outside card, filled by SetData after onCreateView
 * from the entry at the given index.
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

public class OutSideFragment extends Fragment implements reports {

    private View convertView;
    private ArrayList<Datas> mData=new ArrayList<>();
    private TextView txtmastername;
    private TextView txtmasterdate;
    private TextView txtmastertemp;
    private TextView txtmasterhum;

    public OutSideFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        convertView=inflater.inflate(R.layout.list_outside,container,false);
        return convertView;
    }

    @Override
    public void SetData(ArrayList<Datas> mData, int mPosition) {
        // txtmastername and txtmasterdate point at the same header views that the local txtname
        // and txtdate lookups below fetch again.
        txtmastername = convertView.findViewById(R.id.txtheadersensorname);
        txtmasterdate = convertView.findViewById(R.id.txtheadersensordate);
        txtmastertemp = convertView.findViewById(R.id.txtsensorname);
        txtmasterhum = convertView.findViewById(R.id.txtsensorvalue);

        TextView txtname=(TextView)convertView.findViewById(R.id.txtheadersensorname);
        txtname.setText(mData.get(mPosition).U_NAME.toUpperCase());

        TextView txtdate=(TextView)convertView.findViewById(R.id.txtheadersensordate);
        txtdate.setText(mData.get(mPosition).INSERT_TIME.toUpperCase());

        // Temperature goes into the txtsensorname view with a "°C" suffix, and humidity goes into
        // txtsensorvalue with a "% " prefix.
        txtmastertemp.setText(mData.get(mPosition).TEMPERATURE + " \u00b0C");
        txtmasterhum.setText("% " + mData.get(mPosition).HUMIDITY);
    }
}
