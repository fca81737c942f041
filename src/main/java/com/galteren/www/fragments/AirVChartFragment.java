/*
 * Plugs the ANNTC field into ReadingChartFragment, which parses it and plots it against a fixed Y
 * axis.
 */
package com.galteren.www.fragments;

import com.galteren.www.models.Datas;
import com.galteren.www.ortamtakip.R;

/**
 * Air velocity readings (m/s), 0 to 4.
 */
public class AirVChartFragment extends ReadingChartFragment {

    public AirVChartFragment() {
        super(R.color.airv, R.string.airv, "m/s", 0f, 4f);
    }

    @Override
    protected String Value(Datas data) {
        return data.ANNTC;
    }
}
