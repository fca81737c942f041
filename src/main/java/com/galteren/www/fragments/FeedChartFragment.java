package com.galteren.www.fragments;

import com.galteren.www.models.Datas;
import com.galteren.www.ortamtakip.R;

/**
 * Feed, load cell and scales readings (ton), 0 to 20.
 */
public class FeedChartFragment extends ReadingChartFragment {

    public FeedChartFragment() {
        super(R.color.feed, R.string.feed, "ton", 0f, 20f);
    }

    @Override
    protected String Value(Datas data) {
        return data.FEED;
    }
}
