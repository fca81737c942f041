package com.galteren.www.fragments;

import com.galteren.www.models.Datas;
import com.galteren.www.ortamtakip.R;

import java.util.ArrayList;

/**
 * Temperature readings (\u00b0C): 10 to 45, -45 to 45 for a fridge sensor and -10 to 45
 * for a weather sensor.
 */
public class TemperatureChartFragment extends ReadingChartFragment {

    public TemperatureChartFragment() {
        super(R.color.temperature, R.string.temperature, "\u00b0C", 10f, 45f);
    }

    /**
     * The device at position decides the Y range; fridge is checked before weather.
     */
    public TemperatureChartFragment(ArrayList<Datas> mDatas, int position) {
        this();
        if (mDatas.get(position).FRIDGE_SENSOR.equals("1")) {
            axisMinimum = -45f;
        } else if (mDatas.get(position).WEATHER_SENSOR.equals("1")) {
            axisMinimum = -10f;
        }
    }

    @Override
    protected String Value(Datas data) {
        return data.TEMPERATURE;
    }
}
