/*
 * Reuses the temperature colour and label but plots TEMP_SENSE, so this chart matches the
 * temperature chart apart from its data.
 */
package com.galteren.www.fragments;

import com.galteren.www.models.Datas;
import com.galteren.www.ortamtakip.R;

/**
 * Feels-like temperature readings (\u00b0C), 10 to 45.
 */
public class TempSenseChartFragment extends ReadingChartFragment {

    public TempSenseChartFragment() {
        super(R.color.temperature, R.string.temperature, "\u00b0C", 10f, 45f);
    }

    @Override
    protected String Value(Datas data) {
        return data.TEMP_SENSE;
    }
}
