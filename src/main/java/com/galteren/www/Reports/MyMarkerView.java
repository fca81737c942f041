/*
 * Popup drawn over a highlighted chart point. It shows the value with a number of decimals that
 * depends on the unit, and the time of the matching row in the list given to the constructor. The
 * entry's x value is used directly as an index into that list.
 */
package com.galteren.www.Reports;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.galteren.www.models.Datas;
import com.galteren.www.ortamtakip.R;
import com.galteren.www.statics.modStatic;

import java.util.ArrayList;

/**
 * Custom implementation of the MarkerView.
 */
public class MyMarkerView extends MarkerView {

    private final TextView tvContent;
    private final TextView tvContentSub;
    private ArrayList<Datas> mDatas = new ArrayList<>();
    private String mUnit = "";

    /**
     * layoutResource must contain tvContent and tvContentSub, because both are looked up here.
     */
    public MyMarkerView(Context context, int layoutResource, ArrayList<Datas> mDatas, String mUnit) {
        super(context, layoutResource);
        this.mDatas = mDatas;
        this.mUnit = mUnit;

        tvContent = (TextView) findViewById(R.id.tvContent);
        tvContentSub = (TextView) findViewById(R.id.tvContentSub);
    }

    // callbacks everytime the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        if (e instanceof CandleEntry) {

            CandleEntry ce = (CandleEntry) e;
            tvContent.setText(Utils.formatNumber(ce.getHigh(), 0, true));

        } else {

            // x is truncated to a row index, so 3.0 reads mDatas.get(3); x must therefore fall
            // inside the list.
            int index = (int)e.getX();
            // The unit picks the decimals: °C gets 1, m/s gets 2, ton gets 3 and anything else
            // gets 0, so y 21.5 with "°C" shows "21.5 °C".
            if(mUnit.equals("\u00b0C")) {
                tvContent.setText(Utils.formatNumber(e.getY(), 1, false) + " " + mUnit);
            }else   if(mUnit.equals("m/s")) {
                tvContent.setText(Utils.formatNumber(e.getY(), 2, false) + " " + mUnit);
            }else if(mUnit.equals("ton")){
                tvContent.setText(Utils.formatNumber(e.getY(), 3, false) + " " + mUnit);
            }else {
                tvContent.setText(Utils.formatNumber(e.getY(), 0, false) + " " + mUnit);
            }


            // Litre charts show only the day and month, and all other units add the hour and
            // minute.
            if(mUnit.equals("lt")) {
                String formattedDate = modStatic.formateDateFromstring("yyyy-MM-dd'T'HH:mm:ss", "dd, MMM", mDatas.get(index).INSERT_TIME);
                tvContentSub.setText(formattedDate);
            }else{
                String formattedDate = modStatic.formateDateFromstring("yyyy-MM-dd'T'HH:mm:ss", "dd, MMM HH:mm", mDatas.get(index).INSERT_TIME);
                tvContentSub.setText(formattedDate);
            }

        }

        // Called after the text is set so that MarkerView lays the view out with the new content.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Centres the popup horizontally on the point and places its bottom edge at the point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
