/*
 * Feeds each record's CO2GAS text to ReadingChartFragment, which parses it as a float and plots it
 * on a fixed axis.
 */
package com.galteren.www.fragments;

import com.galteren.www.models.Datas;
import com.galteren.www.ortamtakip.R;

/**
 * CO2 readings (ppm), 350 to 4500.
 */
public class Co2ChartFragment extends ReadingChartFragment {

    public Co2ChartFragment() {
        super(R.color.co2, R.string.co2, "ppm", 350f, 4500f);
    }

    @Override
    protected String Value(Datas data) {
        return data.CO2GAS;
    }
}
