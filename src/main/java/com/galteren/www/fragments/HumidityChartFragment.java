/*
 * Draws a humidity line chart with MPAndroidChart. setData first reapplies the chart settings
 * through CreateChart, then turns each list entry into a point whose x is its list index and whose
 * y is its HUMIDITY. The nested DayAxisValueFormatter holds the same list and turns each x back
 * into an index to print the hour of that entry's INSERT_TIME, so points and list must stay
 * aligned. onCreateView must have run before setData, since the chart is found inside convertView.
 */
package com.galteren.www.fragments;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.galteren.www.Reports.MyMarkerView;
import com.galteren.www.models.Datas;
import com.galteren.www.ortamtakip.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class HumidityChartFragment extends Fragment implements OnChartValueSelectedListener  {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private View convertView;

    private LineChart chart;


    public HumidityChartFragment() {
    }

    /**
     * Stores both strings in the fragment's arguments bundle so they survive recreation by the
     * system. onCreate then copies them back into mParam1 and mParam2.
     */
    public static HumidityChartFragment newInstance(String param1, String param2) {
        HumidityChartFragment fragment = new HumidityChartFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        convertView=inflater.inflate(R.layout.fragment_humidity_chart,container,false);
        return convertView;
    }


    /**
     * Applies chart-wide settings to the chartHum view and runs on every setData call. Any
     * exception is caught and logged rather than passed to the caller.
     */
    public void CreateChart(ArrayList<Datas> lst){
        try {
            chart = (LineChart)convertView.findViewById(R.id.chartHum);
            chart.setBackgroundColor(Color.WHITE);

            chart.getDescription().setEnabled(false);
            chart.setTouchEnabled(true);

            chart.setOnChartValueSelectedListener(this);
            chart.setDrawGridBackground(false);


            // The marker is built from the same list the points come from, together with a "%"
            // string.
            MyMarkerView mv = new MyMarkerView(getContext(), R.layout.custom_marker_view,lst,"%");

            mv.setChartView(chart);
            chart.setMarker(mv);


            // enable scaling and dragging
            chart.setDragEnabled(true);
            chart.setScaleEnabled(true);

            chart.setPinchZoom(true);


            //xAxis setting
            DayAxisValueFormatter xAxisFormatter = new DayAxisValueFormatter(chart,lst);
            // Labels sit under the plot, tilted 45 degrees, with about eight of them, and each
            // label text comes from xAxisFormatter.
            XAxis xAxis = chart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setLabelRotationAngle(-45);
            xAxis.setValueFormatter(xAxisFormatter);
            xAxis.setLabelCount(8);


            //Y Axis setting
            YAxis leftAxis = chart.getAxisLeft();
            YAxis rightAxis = chart.getAxisRight();
            rightAxis.setEnabled(false);

            leftAxis.enableGridDashedLine(10f, 10f, 0f);
            leftAxis.setLabelCount(10);
            // The left axis is fixed to the range 0 to 100, and the right axis is hidden so only
            // one scale appears.
            leftAxis.setAxisMaximum(100f);
            leftAxis.setAxisMinimum(0f);

            // limit lines are drawn behind data (and not on top)
            LimitLine ll1 = new LimitLine(9f, "Index 10");
            ll1.setLineWidth(4f);
            ll1.enableDashedLine(10f, 10f, 0f);
            ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
            ll1.setTextSize(10f);

            leftAxis.setDrawLimitLinesBehindData(true);
            xAxis.setDrawLimitLinesBehindData(true);

            // Points are revealed from left to right over 1500 milliseconds.
            chart.animateX(1500);

            Legend l = chart.getLegend();
            l.setForm(Legend.LegendForm.LINE);

        }catch (Exception eor){
            Log.e("Error==>",eor.getMessage());
        }
    }

    /**
     * Must be called after onCreateView. The order of lstdata decides both the point positions and
     * the axis labels, because the formatter indexes the same list.
     */
    public void setData(ArrayList<Datas> lstdata){

        CreateChart(lstdata);

        ArrayList<Entry> values = new ArrayList<>();

        for(int i=0;i<lstdata.size();i++){
            // Each HUMIDITY string goes through Float.parseFloat, so a null or non-numeric value
            // throws. The icon drawable is attached, but setDrawIcons(false) keeps it from being
            // drawn.
            values.add(new Entry(i,Float.parseFloat(lstdata.get(i).HUMIDITY), getResources().getDrawable(R.drawable.bildirim)));
        }

        LineDataSet set1;

        // When the chart already holds a data set from an earlier call, its values are replaced in
        // place. The three notify calls make the set, the data object and the chart recompute
        // their bounds before the next draw.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            set1.notifyDataSetChanged();
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {

            // On the first call, a single data set is built under the humidity label and drawn as
            // a filled line without circles or value labels.
            set1 = new LineDataSet(values, getResources().getString(R.string.humidity));
            set1.setDrawIcons(false);
            set1.setDrawCircles(false);
            set1.setDrawValues(false);

            set1.setColor(ContextCompat.getColor(getContext(), R.color.humidity));
            set1.setCircleColor(ContextCompat.getColor(getContext(), R.color.humidity));
            set1.setLineWidth(1f);
            set1.setCircleRadius(3f);
            set1.setDrawCircleHole(false);
            set1.setFormLineWidth(1f);
            set1.setFormSize(15.f);
            set1.setValueTextSize(9f);
            set1.setDrawFilled(true);

            // The fill reaches down to the left axis minimum, which CreateChart sets to 0, so the
            // whole area under the line is shaded.
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return chart.getAxisLeft().getAxisMinimum();
                }
            });

            // Devices below that level fall back to a solid black fill colour instead of the
            // fade_hum drawable.
            if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // fill drawable only supported on api level 18 and above
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.fade_hum);
                set1.setFillDrawable(drawable);
            }
            else {
                set1.setFillColor(Color.BLACK);
            }


            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the datasets

            // create a data object with the datasets
            LineData data = new LineData(dataSets);
            // The legend is switched off before the data is attached, so the set's label is never
            // shown.
            chart.getLegend().setEnabled(false);

            // set data
            chart.setData(data);
        }
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        Log.i("Entry selected", e.toString());
        Log.i("LOW HIGH", "low: " + chart.getLowestVisibleX() + ", high: " + chart.getHighestVisibleX());
        Log.i("MIN MAX", "xMin: " + chart.getXChartMin() + ", xMax: " + chart.getXChartMax() + ", yMin: " + chart.getYChartMin() + ", yMax: " + chart.getYChartMax());
    }

    @Override
    public void onNothingSelected() {
        Log.i("Nothing selected", "Nothing selected.");
    }

    /**
     * Turns an x value into an hour label by indexing the list it was given. It keeps the caller's
     * list reference rather than a copy.
     */
    public static class DayAxisValueFormatter extends ValueFormatter
    {
        private final BarLineChartBase<?> chart;
        ArrayList<Datas> datas=new ArrayList<>();

        public DayAxisValueFormatter(BarLineChartBase<?> chart,ArrayList<Datas> datas) {
            this.chart = chart;
            this.datas=datas;
        }

        @Override
        public String getFormattedValue(float value) {
            String hour="";

            // The float is truncated to an index, which must lie within datas or get throws. If
            // parsing fails, hour stays empty and the label is just ":00".
            Integer index = (int) value;
            String timestamp=datas.get(index).INSERT_TIME;
            // Timestamps must match yyyy-MM-dd'T'HH:mm:ss. One whose hour field is 14 gives the
            // label "14:00", and minutes are never shown.
            SimpleDateFormat simpleFormat=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            try{
                hour=(String)DateFormat.format("HH",simpleFormat.parse(timestamp));
            }catch (ParseException e){
            }

            return hour + ":00";
        }
    }
}
