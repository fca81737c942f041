/*
 * Shows one scale reading: onCreateView inflates the lst_weight layout, and SetData fills its text
 * views from the chosen element of the supplied list. SetData needs that view to exist, so it must
 * be called after onCreateView.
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

public class ScalesDeviceFragment  extends Fragment  implements reports{

    private View convertView;
    private ArrayList<Datas> mData=new ArrayList<>();
    private int mPosition=0;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        this.convertView = inflater.inflate(R.layout.lst_weight,container,false);
        return  this.convertView;
    }

    @Override
    public void SetData(ArrayList<Datas> arData, int Position) {
        // Position must be a valid index into arData, and one TextView variable is reused for each
        // of the five fields. Name and time are upper-cased, while total weight and unit weight
        // get a KG suffix.
        TextView txtWeightDate = (TextView) convertView.findViewById(R.id.txtheadersensornameweight);
        txtWeightDate.setText(arData.get(Position).U_NAME.toUpperCase());

        txtWeightDate = (TextView) convertView.findViewById(R.id.txtheadersensordateweight);
        txtWeightDate.setText(arData.get(Position).INSERT_TIME.toUpperCase());

        txtWeightDate = (TextView) convertView.findViewById(R.id.txtweighttotal);
        txtWeightDate.setText(arData.get(Position).SCALES + " KG");

        txtWeightDate = (TextView) convertView.findViewById(R.id.txtalivecount);
        txtWeightDate.setText(arData.get(Position).ALIVE_COUNT);

        txtWeightDate = (TextView) convertView.findViewById(R.id.txtunitalivecount);
        txtWeightDate.setText(arData.get(Position).UNIT_ALIVE + " KG");

    }

}
