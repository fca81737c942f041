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
 * Card for a single climate sensor record, as the sensor list shows it: each measurement row is
 * shown or hidden by its own flag. Flags may be missing (rows from the older data list).
 */
public class SensorDeviceFragment extends Fragment implements reports {

    private View convertView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        convertView=inflater.inflate(R.layout.lst_sensorlist,container,false);
        return convertView;
    }

    @Override
    public void SetData(ArrayList<Datas> mData, int mPosition) {
        Datas data = mData.get(mPosition);
        ((TextView) convertView.findViewById(R.id.txtheadersensorname)).setText(data.U_NAME.toUpperCase());
        ((TextView) convertView.findViewById(R.id.txtheadersensordate)).setText(data.INSERT_TIME.toUpperCase());

        // Shown for the same flags as the temperature chart; a fridge alone shows FRIDGE, the others
        // (a weather station too) TEMPERATURE.
        ShowRow(R.id.linearTemp, R.id.txtsensorvalue, "1".equals(data.TEMP_SENSOR) || "1".equals(data.FRIDGE_SENSOR)
                        || "1".equals(data.WEATHER_SENSOR),
                ("1".equals(data.TEMP_SENSOR) || !"1".equals(data.FRIDGE_SENSOR) ? data.TEMPERATURE : data.FRIDGE) + " °C");
        ShowRow(R.id.linearHum, R.id.txtsensorvaluehum, "1".equals(data.HUM_SENSOR), "% " + data.HUMIDITY);
        ShowRow(R.id.linearLamp, R.id.txtsensorvalueLamp, "1".equals(data.LAMP_SENSOR), data.LAMPM + " Lux");
        ShowRow(R.id.linearCo2, R.id.txtsensorvalueCo2, "1".equals(data.CO2_SENSOR), data.CO2GAS + " ppm");
        ShowRow(R.id.linearAirv, R.id.txtsensorvalueAirv, "1".equals(data.AIRV_SENSOR) || "1".equals(data.AIRV5_SENSOR), data.ANNTC + " m/s");
        ShowRow(R.id.linearPress, R.id.txtsensorvaluePress, "1".equals(data.PRESSURE_SENSOR), data.PRESSURE + " Pa");
        ShowRow(R.id.linearTempSense, R.id.txtsensorvalueTempSense, "1".equals(data.TEMPSENSE_SENSOR), data.TEMP_SENSE + " °C");
    }

    private void ShowRow(int rowId, int valueId, boolean visible, String value) {
        ((TextView) convertView.findViewById(valueId)).setText(value);
        convertView.findViewById(rowId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
