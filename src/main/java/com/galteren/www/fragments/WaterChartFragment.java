package com.galteren.www.fragments;

import com.galteren.www.models.Datas;
import com.galteren.www.ortamtakip.R;

/**
 * Water readings (lt); the range fits the data.
 */
public class WaterChartFragment extends ReadingChartFragment {

    public WaterChartFragment() {
        super(R.color.water, R.string.water, "lt", null, null);
    }

    @Override
    protected String Value(Datas data) {
        return data.WATER;
    }
}
