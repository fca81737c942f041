/*
 * Holds a LineChart inflated from fragment_line_chart and fills it in two steps: setData first
 * calls CreateChart to style the chart and attach a marker and an X label formatter built on the
 * given list, then turns each record's reading into an Entry and installs one filled data set.
 * onCreateView must run before setData, because both steps look up views through convertView. A
 * subclass supplies the reading through Value and its colour, label, unit and limits through the
 * constructor.
 */
package com.galteren.www.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.galteren.www.Reports.MyMarkerView;
import com.galteren.www.models.Datas;
import com.galteren.www.ortamtakip.R;

import java.util.ArrayList;

/**
 * Line chart of one reading with one point per list item at x = the item's index, set up like
 * HumidityChartFragment. A subclass names the reading, its colour, label, marker unit and Y range
 * (no range lets the chart fit the data).
 */
public abstract class ReadingChartFragment extends Fragment implements OnChartValueSelectedListener {

    private View convertView;
    private LineChart chart;
    private final int colorId;
    private final int labelId;
    private final String unit;
    /**
     * Protected and not final, so TemperatureChartFragment can lower the minimum after calling
     * this constructor.
     */
    protected Float axisMinimum;
    protected Float axisMaximum;

    protected ReadingChartFragment(int colorId, int labelId, String unit, Float axisMinimum, Float axisMaximum) {
        this.colorId = colorId;
        this.labelId = labelId;
        this.unit = unit;
        this.axisMinimum = axisMinimum;
        this.axisMaximum = axisMaximum;
    }

    /**
     * The reading of one chart row, as numeric text.
     */
    protected abstract String Value(Datas data);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept because CreateChart later looks up the chart inside it.
        convertView = inflater.inflate(R.layout.fragment_line_chart, container, false);
        return convertView;
    }

    public void CreateChart(ArrayList<Datas> lst) {
        try {
            // If onCreateView has not run, convertView is null, the lookup throws, the catch below
            // logs it and chart stays null.
            chart = (LineChart) convertView.findViewById(R.id.chart);
            chart.setBackgroundColor(Color.WHITE);
            chart.getDescription().setEnabled(false);
            chart.setTouchEnabled(true);
            chart.setOnChartValueSelectedListener(this);
            chart.setDrawGridBackground(false);

            // The marker gets the same list and the subclass unit string as the plotted data.
            MyMarkerView mv = new MyMarkerView(getContext(), R.layout.custom_marker_view, lst, unit);
            mv.setChartView(chart);
            chart.setMarker(mv);

            chart.setDragEnabled(true);
            chart.setScaleEnabled(true);
            chart.setPinchZoom(true);

            XAxis xAxis = chart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setLabelRotationAngle(-45);
            // X values are list indexes, and the formatter is built on the same list that setData
            // plots.
            xAxis.setValueFormatter(new HumidityChartFragment.DayAxisValueFormatter(chart, lst));
            xAxis.setLabelCount(8);

            YAxis leftAxis = chart.getAxisLeft();
            chart.getAxisRight().setEnabled(false);
            leftAxis.enableGridDashedLine(10f, 10f, 0f);
            leftAxis.setLabelCount(10);
            // Only the maximum is tested, so a subclass passes both limits or neither;
            // WaterChartFragment passes null for both, leaving the chart to scale to the data.
            if (axisMaximum != null) {
                leftAxis.setAxisMaximum(axisMaximum);
                leftAxis.setAxisMinimum(axisMinimum);
            }

            chart.animateX(1500);
            chart.getLegend().setForm(Legend.LegendForm.LINE);
        } catch (Exception eor) {
            // Setup errors are only logged, and setData carries on after this method returns.
            Log.e("Error==>", "" + eor.getMessage());
        }
    }

    /**
     * Calls CreateChart first, then builds the entries; each reading must parse as a float.
     */
    public void setData(ArrayList<Datas> lstdata) {
        // Runs on every setData call, so the marker and X formatter are rebuilt with the list that
        // is about to be plotted.
        CreateChart(lstdata);

        ArrayList<Entry> values = new ArrayList<>();
        for (int i = 0; i < lstdata.size(); i++) {
            // For example, three records reading "21.5", "22", "22.4" give points (0, 21.5), (1,
            // 22.0), (2, 22.4); text that does not parse, or null, throws here and setData does
            // not catch it.
            values.add(new Entry(i, Float.parseFloat(Value(lstdata.get(i))), null));
        }

        // The line and its fill share the one colour resource the subclass passes.
        int color = ContextCompat.getColor(getContext(), colorId);
        LineDataSet set1 = new LineDataSet(values, getResources().getString(labelId));
        set1.setDrawIcons(false);
        set1.setDrawCircles(false);
        set1.setDrawValues(false);
        set1.setColor(color);
        set1.setLineWidth(1f);
        set1.setDrawFilled(true);
        set1.setFillColor(color);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        chart.getLegend().setEnabled(false);
        // Setting new data replaces whatever the chart showed before.
        chart.setData(new LineData(dataSets));
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        Log.i("Entry selected", e.toString());
    }

    @Override
    public void onNothingSelected() {
        Log.i("Nothing selected", "Nothing selected.");
    }
}
