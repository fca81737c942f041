/*
 * Shows report charts for one device chosen from a list passed in the launching Intent. onCreate
 * reads that list, the chosen index and an H_CODE, takes the device's client type, and initUI
 * places a matching device fragment in the frame and shows or hides the chart panels. Each
 * onResume hands the list and index to that fragment and, when online, starts a PostGetChartParams
 * task that posts a JSON request in the background and passes the response to SetData on the UI
 * thread. SetData parses the rows into mChartDatas and calls the generate methods for the client
 * type. Each of those draws one series whose x is the row index, with hour or day labels and a
 * fixed y range.
 */
package com.galteren.www.Reports;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.DragEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galteren.www.fragments.FeedDeviceFragment;
import com.galteren.www.fragments.LoadcellDeviceFragment;
import com.galteren.www.fragments.MasterDeviceFragments;
import com.galteren.www.fragments.ScalesDeviceFragment;
import com.galteren.www.fragments.SensorDeviceFragment;
import com.galteren.www.fragments.WaterDeviceFragment;
import com.galteren.www.models.Datas;
import com.galteren.www.ortamtakip.R;
import com.galteren.www.statics.modStatic;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.formatter.SimpleLineChartValueFormatter;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.LineChartView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewChartActivity extends AppCompatActivity{
    /**
     * Each chart view is filled only by its own generate method, except chartFeed, which
     * generateDataFeed, generateDataScales and generateDataLoadcell all draw into.
     */
    private LineChartView chart,charttempsense,chartco2,chartHum,chartairv,chartFeed,chartWater;
    /**
     * Holds the last data built for each chart; dataFeed is replaced by whichever of the feed,
     * scales or loadcell methods ran last.
     */
    private LineChartData dataTemp,dataTempSense,dataCo2,dataHum,dataAirV,dataFeed,dataWater;
    /**
     * Not assigned anywhere in this class, so it keeps Java's default false and the per-point
     * colour branch in every generate method does not run.
     */
    private boolean pointsHaveDifferentColor;
    /**
     * Panels wrapping the charts; initUI sets their visibility from the client type and, for
     * SENSOR, from the device's sensor flags.
     */
    private LinearLayout linearLayout,linearLayoutAirv,linearHumidity,linearLayoutTempSense,linearLayoutChartCo2,linearLayoutFeed,linearLayoutWater;
    /**
     * The empty list is replaced in onCreate by the list from the Intent; mDatas.get(position) is
     * the device whose reports are shown.
     */
    ArrayList<Datas> mDatas = new ArrayList<>();
    /**
     * Rows of the last chart response. SetData clears and refills it, and every generate method
     * reads it in order, using each row's index as its x coordinate.
     */
    ArrayList<Datas> mChartDatas = new ArrayList<>();
    /**
     * Only the fragment field matching clienttype is ever created, so the other five stay null.
     */
    MasterDeviceFragments masterDeviceFragments;
    FeedDeviceFragment feedDeviceFragment;
    ScalesDeviceFragment scalesDeviceFragment;
    SensorDeviceFragment sensorDeviceFragment;
    LoadcellDeviceFragment loadcellDeviceFragment;
    WaterDeviceFragment waterDeviceFragment;
    /**
     * Client type of the chosen device. The values matched are MASTER, FEED, WATER, SENSOR, SCALES
     * and LOADCELL, and it decides the fragment, the visible panels, the U_NAME sent and the
     * charts drawn.
     */
    private String clienttype="";
    /**
     * Index of the chosen device in mDatas; 0 when the Intent has no "position" extra.
     */
    private int position=0;
    /**
     * Written on the background thread by doInBackground and read on the UI thread by
     * onPostExecute.
     */
    private String resultChart = "";
    /**
     * Copied from the Intent and sent as H_CODE in every chart request.
     */
    private String h_Code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_new_chart);

        // The result is used without a null check, so the activity's theme must supply an action
        // bar.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getResources().getString(R.string.reports));

        chart = findViewById(R.id.newchart);
        chartHum = findViewById(R.id.newcharthum);
        chartco2 = findViewById(R.id.newchartco2);
        chartairv = findViewById(R.id.newchartairv);
        chartWater = findViewById(R.id.newchartwater);
        chartFeed = findViewById(R.id.newchartfeed);
        charttempsense = findViewById(R.id.newcharttempsense);
        linearLayout = findViewById(R.id.linearLayout);
        linearHumidity = findViewById(R.id.linearHumidity);
        linearLayoutAirv = findViewById(R.id.linearLayoutAirv);
        linearLayoutTempSense = findViewById(R.id.linearLayoutTempSense);
        linearLayoutChartCo2 = findViewById(R.id.linearLayoutChartCo2);
        linearLayoutFeed = findViewById(R.id.linearLayoutFeed);
        linearLayoutWater = findViewById(R.id.linearLayoutWater);
        // The extra must be a non-null ArrayList of Datas; otherwise the cast or the get call
        // below fails.
        mDatas = (ArrayList<Datas>) getIntent().getSerializableExtra("lstNewDatas");
        position = getIntent().getIntExtra("position", 0);
        h_Code = getIntent().getStringExtra("H_CODE");
        // position must be a valid index into mDatas. CLIENT_TYPE must not be null, because a
        // switch on a null String throws NullPointerException in initUI.
        clienttype = mDatas.get(position).CLIENT_TYPE;


        // Panels are set once here; onResume, which runs after onCreate, then fills the fragment
        // and requests the chart data.
        initUI(clienttype);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything allows the options menu but adds no items to
        // it.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Finishing returns to the previous screen. The superclass is still called below,
                // and its result is returned.
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Puts the fragment for the type into R.id.frame and then sets panel visibility. An unmatched
     * type adds no fragment and leaves every panel as the layout defines it. MASTER has no
     * visibility branch below, so its panels also keep their layout defaults while SetData draws
     * temperature and humidity into them.
     */
    private void initUI(String mClientType) {
        switch (mClientType){
            case "MASTER":
                masterDeviceFragments = new MasterDeviceFragments();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // replace() removes any fragment already in the frame, so only one device fragment
                // is shown at a time.
                fragmentTransaction.replace(R.id.frame, masterDeviceFragments).commit();
                break;
            case "FEED":
                feedDeviceFragment = new FeedDeviceFragment();
                FragmentManager fragmentManager2 = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
                fragmentTransaction2.replace(R.id.frame, feedDeviceFragment).commit();
                break;
            case "WATER":
                waterDeviceFragment = new WaterDeviceFragment();
                FragmentManager fragmentManager5 = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction5 = fragmentManager5.beginTransaction();
                fragmentTransaction5.replace(R.id.frame, waterDeviceFragment).commit();
                break;
            case "SENSOR":
                sensorDeviceFragment = new SensorDeviceFragment();
                FragmentManager fragmentManager3 = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction3 = fragmentManager3.beginTransaction();
                fragmentTransaction3.replace(R.id.frame, sensorDeviceFragment).commit();
                break;
            case "SCALES":
                scalesDeviceFragment = new ScalesDeviceFragment();
                FragmentManager fragmentManager4 = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction4 = fragmentManager4.beginTransaction();
                fragmentTransaction4.replace(R.id.frame, scalesDeviceFragment).commit();
                break;
            case "LOADCELL":
                loadcellDeviceFragment = new LoadcellDeviceFragment();
                FragmentManager fragmentManager6 = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction6 = fragmentManager6.beginTransaction();
                fragmentTransaction6.replace(R.id.frame, loadcellDeviceFragment).commit();
                break;
        }

        // For SENSOR each panel follows the device's flags, where "1" means present. The flags are
        // compared by calling equals on the field, so each must be non-null.
        if (mClientType.equals("SENSOR")) {
            // One temperature panel covers the temperature, fridge and weather sensors;
            // generateData later picks the y range from the fridge and weather flags.
            if (mDatas.get(position).TEMP_SENSOR.equals("1") || mDatas.get(position).FRIDGE_SENSOR.equals("1") || mDatas.get(position).WEATHER_SENSOR.equals("1")) {
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                linearLayout.setVisibility(View.GONE);
            }

            if (mDatas.get(position).HUM_SENSOR.equals("1")) {
                linearHumidity.setVisibility(View.VISIBLE);
            } else {
                linearHumidity.setVisibility(View.GONE);
            }

            if (mDatas.get(position).CO2_SENSOR.equals("1")) {
                linearLayoutChartCo2.setVisibility(View.VISIBLE);
            } else {
                linearLayoutChartCo2.setVisibility(View.GONE);
            }

            // Either air-velocity flag shows the same panel.
            if (mDatas.get(position).AIRV_SENSOR.equals("1") || mDatas.get(position).AIRV5_SENSOR.equals("1")) {
                linearLayoutAirv.setVisibility(View.VISIBLE);
            } else {
                linearLayoutAirv.setVisibility(View.GONE);
            }

            if (mDatas.get(position).TEMPSENSE_SENSOR.equals("1")) {
                linearLayoutTempSense.setVisibility(View.VISIBLE);
            } else {
                linearLayoutTempSense.setVisibility(View.GONE);
            }

            // Sensor devices never show the feed or water charts.
            linearLayoutFeed.setVisibility(View.GONE);
            linearLayoutWater.setVisibility(View.GONE);
        }else if(mClientType.equals("WATER")){
            linearLayoutFeed.setVisibility(View.GONE);
            linearLayoutWater.setVisibility(View.VISIBLE);

            linearLayoutChartCo2.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
            linearHumidity.setVisibility(View.GONE);
            linearLayoutAirv.setVisibility(View.GONE);
            linearLayoutTempSense.setVisibility(View.GONE);
        }else if(mClientType.equals("FEED")){
            linearLayoutFeed.setVisibility(View.VISIBLE);
            linearLayoutWater.setVisibility(View.GONE);

            linearLayoutChartCo2.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
            linearHumidity.setVisibility(View.GONE);
            linearLayoutAirv.setVisibility(View.GONE);
            linearLayoutTempSense.setVisibility(View.GONE);
        }else if(mClientType.equals("LOADCELL")){
            linearLayoutFeed.setVisibility(View.VISIBLE);
            linearLayoutWater.setVisibility(View.GONE);

            linearLayoutChartCo2.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
            linearHumidity.setVisibility(View.GONE);
            linearLayoutAirv.setVisibility(View.GONE);
            linearLayoutTempSense.setVisibility(View.GONE);
        }else if(mClientType.equals("SCALES")){
            linearLayoutFeed.setVisibility(View.VISIBLE);
            linearLayoutWater.setVisibility(View.GONE);

            linearLayoutChartCo2.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
            linearHumidity.setVisibility(View.GONE);
            linearLayoutAirv.setVisibility(View.GONE);
            linearLayoutTempSense.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each fragment field is set only by initUI for its own type, so this switch must list the
        // same types.
        switch (clienttype){
            case "FEED":
                feedDeviceFragment.SetData(mDatas,position);
                break;
            case "SCALES":
                scalesDeviceFragment.SetData(mDatas,position);
                break;
            case "SENSOR":
                sensorDeviceFragment.SetData(mDatas,position);
                break;
            case "LOADCELL":
                loadcellDeviceFragment.SetData(mDatas,position);
                break;
            case "WATER":
                waterDeviceFragment.SetData(mDatas,position);
                break;
            case "MASTER":
                masterDeviceFragments.SetData(mDatas,position);
                break;
        }
        // When offline the fragment still gets its data, but the charts keep whatever they showed
        // before.
        if(modStatic.isInternetAvailable(getApplicationContext())) {
            // A new task, with its own loading dialog, starts on every resume. It must be built
            // here on the UI thread because its constructor shows that dialog.
            new PostGetChartParams("", "").execute();
        }
    }

    /**
     * The task is an inner class. It reads the activity's clienttype, mDatas, position and h_Code,
     * and writes resultChart.
     */
    public class PostGetChartParams extends AsyncTask<Void, Void, Void> {

        private final ProgressDialog pDialog;
        private final String mC_CODE;
        private final String mH_CODE;
        private String mDateYearStart;
        private String mDateMonthStart;
        private String mDateDayStart;
        private String mDateYearStop;
        private String mDateMonthStop;
        private String mDateDayStop;

        PostGetChartParams(String lC_CODE, String lH_CODE) {
            mC_CODE = lC_CODE;
            mH_CODE = lH_CODE;

            // The dialog is shown from the constructor, so the task must be built on the UI
            // thread. Each task has its own; it cannot be cancelled and closes only in
            // onPostExecute.
            pDialog = new ProgressDialog(NewChartActivity.this);
            pDialog.setMessage(getResources().getString(R.string.msgLoading));
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
            // Clearing the shared result first means that if the request fails before resultChart
            // is assigned, onPostExecute finds no TEMPERATURE text and does not parse an older
            // response.
            resultChart = "";
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The request body carries the company code from modStatic, the activity's H_CODE, the
            // device's U_CODE and a U_NAME chosen by type.
            JSONObject jsonObjectChart = new JSONObject();
            try {
                jsonObjectChart.put("C_CODE",modStatic.company_code);
                jsonObjectChart.put("H_CODE",h_Code);
                jsonObjectChart.put("U_CODE",mDatas.get(position).U_CODE);
                // FEED, LOADCELL, SCALES and WATER send their own name as U_NAME; MASTER, SENSOR
                // and any other type fall to the default and send an empty string.
                switch (clienttype){
                    case "FEED":
                        jsonObjectChart.put("U_NAME","FEED");
                        break;
                    case "LOADCELL":
                        jsonObjectChart.put("U_NAME","LOADCELL");
                        break;
                    case "SCALES":
                        jsonObjectChart.put("U_NAME","SCALES");
                        break;
                    case "WATER":
                        jsonObjectChart.put("U_NAME","WATER");
                        break;
                    default:
                        jsonObjectChart.put("U_NAME","");
                        break;
                }
                // The request runs here on the background thread. The body is kept in resultChart
                // so that onPostExecute can read it on the UI thread.
                resultChart = modStatic.makeRequest(modStatic.urlChartApi, jsonObjectChart.toString());
            } catch (Exception e) {
                // Any failure, from JSON building or from the request, is only logged; resultChart
                // then stays "" and onPostExecute skips parsing.
                Log.e("Error==>",""+e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void results) {
            // Only a body containing the text TEMPERATURE is parsed, so an empty or error response
            // leaves the charts as they were. The dialog is dismissed either way. resultChart is
            // a field emptied when the task starts; makeRequest leaves it "0" when it fails.
            if (resultChart.contains("TEMPERATURE")) {
                // Parsing and drawing run here on the UI thread, which the generate methods need
                // because they update chart views.
                SetData(resultChart);
            }
            pDialog.dismiss();
        }
    }

    /**
     * Builds the temperature chart from mChartDatas. For example, three rows at 08:xx, 09:xx and
     * 10:xx with temperatures "21.5", "22" and "23" give points (0,21.5), (1,22) and (2,23),
     * labels "08:00", "09:00" and "10:00", and a viewport running from x 0 to 2.
     */
    public void generateData() {
        List<Line> lines = new ArrayList<>();
        String mlabel = "";
        List<AxisValue> axisValues = new ArrayList<>();

        ValueShape shape = ValueShape.CIRCLE;
        // The outer loop runs once (i = 0 only), so the chart always has at most one line.
        for (int i = 0; i < 1; ++i) {
            List<PointValue> values = new ArrayList<>();
            // With no rows, no line is added and the axis gets no labels; the viewport below then
            // ends at x = -1.
            if(mChartDatas.size()>0) {
                for (int j = 0; j < mChartDatas.size(); j++) {
                    String mTEMPERATURE = mChartDatas.get(j).TEMPERATURE;
                    String mINSERT_TIME = mChartDatas.get(j).INSERT_TIME;

                    // The pattern has no time zone, so SimpleDateFormat reads INSERT_TIME in the
                    // device's default zone.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    try {
                        // If parsing fails, the label keeps the previous row's hour, or "" on the
                        // first row, which shows as ":00".
                        Date date = formatter.parse(mINSERT_TIME);
                        // Only the two-digit 24-hour value is kept, so every label ends in ":00"
                        // whatever the minutes were.
                        mlabel=(String)DateFormat.format("HH",date);

                    } catch (ParseException e) {
                        // Do nothing
                    }

                    // A non-numeric value throws NumberFormatException, and a null one
                    // NullPointerException. Neither is caught here or in SetData, which catches
                    // only JSONException.
                    float resulttemp = Float.valueOf(mTEMPERATURE);

                    AxisValue xAxis = new AxisValue(0);
                    xAxis.setLabel(String.valueOf(mlabel)+":00");
                    // setValue returns the same AxisValue, so the label is stored with x = j,
                    // lining it up with the point added next.
                    axisValues.add(xAxis.setValue(j));
                    values.add(new PointValue(j, resulttemp));
                }


                // Temperature is drawn as a smooth cubic, filled line with no point markers, and
                // value labels appear only for a selected point.
                Line line = new Line(values);
                line.setColor(getResources().getColor(R.color.temperature));
                line.setStrokeWidth(1);
                line.setShape(shape);
                line.setCubic(true);
                line.setFilled(true);
                line.setHasLabels(true);
                line.setHasLabelsOnlyForSelected(true);
                line.setHasLines(true);
                line.setHasPoints(false);

                if (pointsHaveDifferentColor) {
                    line.setPointColor(ChartUtils.COLORS[(i + 1) % ChartUtils.COLORS.length]);
                }
                lines.add(line);
            }
        }

        // Chart data is built even when the list of lines is empty.
        dataTemp = new LineChartData(lines);
        Axis axisX = new Axis();
        axisX.setHasLines(true);
        axisX.setValues(axisValues);
        axisX.setHasTiltedLabels(true);
        Axis axisY = new Axis().setHasLines(true);
        axisY.setName(getResources().getString(R.string.temperature));
        dataTemp.setAxisXBottom(axisX);
        dataTemp.setAxisYLeft(axisY);

        // The constructor values are replaced below before the viewport is applied.
        Viewport v = new Viewport(29.3118690573999989f , 54.2153932322355920f ,37,0);
        dataTemp.setBaseValue(0);

        chart.setLineChartData(dataTemp);

        // Default y range is 10 to 45. The x range runs from the first row to the last; for
        // example, 24 rows give 0 to 23.
        v.bottom = 10;
        v.top = 45;
        v.left = 0;
        v.right = mChartDatas.size()-1;

        // The fridge range, -45 to 45, wins over the weather range, -10 to 45, when both flags are
        // "1".
        if(mDatas.get(position).FRIDGE_SENSOR.equals("1")){
            v.bottom = -45;
            v.top = 45;
            v.left = 0;
            v.right = mChartDatas.size()-1;
        }else if(mDatas.get(position).WEATHER_SENSOR.equals("1")){
            v.bottom = -10;
            v.top = 45;
            v.left = 0;
            v.right = mChartDatas.size()-1;
        }

        // Setting the maximum and current viewport to the same box starts the chart fully zoomed
        // out; the zoom limit of 2 allows at most twice that magnification.
        chart.setMaximumViewport(v);
        chart.setCurrentViewport(v);
        chart.setMaxZoom((float) 2);
        chart.setZoomEnabled(true);
        // A View.OnDragListener receives drag-and-drop events dispatched to the view, not chart
        // scrolling. It toasts the event's x position and returns true to accept the events.
        chart.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                Toast.makeText(getApplicationContext(),String.valueOf(event.getX()),Toast.LENGTH_SHORT).show();
                return true;
            }
        });
    }

    /**
     * Same steps as generateData, but for HUMIDITY: straight segments, value labels always shown,
     * a y range of 10 to 90, and no flag-based range.
     */
    public void generateDataHum() {
        List<Line> lines = new ArrayList<>();
        String mlabel = "";
        List<AxisValue> axisValues = new ArrayList<>();

        ValueShape shape = ValueShape.CIRCLE;
        for (int i = 0; i < 1; ++i) {
            List<PointValue> values = new ArrayList<>();
            // An empty row list gives an empty chart with a viewport ending at x = -1.
            if(mChartDatas.size()>0) {
                for (int j = 0; j < mChartDatas.size(); j++) {
                    String mHUMIDITY = mChartDatas.get(j).HUMIDITY;
                    String mINSERT_TIME = mChartDatas.get(j).INSERT_TIME;

                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    try {
                        Date date = formatter.parse(mINSERT_TIME);
                        mlabel=(String)DateFormat.format("HH",date);

                    } catch (ParseException e) {
                        // Do nothing
                    }

                    // Unchecked parse; a bad HUMIDITY value throws out of SetData as in
                    // generateData.
                    float resulttemp = Float.valueOf(mHUMIDITY);

                    AxisValue xAxis = new AxisValue(0);
                    xAxis.setLabel(String.valueOf(mlabel)+":00");
                    axisValues.add(xAxis.setValue(j));
                    values.add(new PointValue(j, resulttemp));
                }


                Line line = new Line(values);
                line.setStrokeWidth(1);
                line.setColor(getResources().getColor(R.color.humidity));
                line.setShape(shape);
                line.setCubic(false);
                line.setFilled(true);
                line.setHasLabels(true);
                line.setHasLabelsOnlyForSelected(false);
                line.setHasLines(true);
                line.setHasPoints(false);

                if (pointsHaveDifferentColor) {
                    line.setPointColor(ChartUtils.COLORS[(i + 1) % ChartUtils.COLORS.length]);
                }
                lines.add(line);
            }
        }

        dataHum = new LineChartData(lines);
        Axis axisX = new Axis();
        axisX.setHasLines(true);
        axisX.setValues(axisValues);
        axisX.setHasTiltedLabels(true);
        Axis axisY = new Axis().setHasLines(true);
        axisY.setName(getResources().getString(R.string.humidity));
        dataHum.setAxisXBottom(axisX);
        dataHum.setAxisYLeft(axisY);

        Viewport v = new Viewport(29.3118690573999989f , 54.2153932322355920f ,37,0);
        dataHum.setBaseValue(0);

        chartHum.setLineChartData(dataHum);

        // Fixed 10 to 90 range; values outside it lie beyond the maximum viewport.
        v.bottom = 10;
        v.top = 90;
        v.left = 0;
        v.right = mChartDatas.size()-1;
        chartHum.setMaximumViewport(v);
        chartHum.setCurrentViewport(v);
        chartHum.setMaxZoom((float) 2);
        chartHum.setZoomEnabled(true);
    }

    /**
     * Same steps as generateDataHum, but for the CO2 value parsed from the "CO2" key, with a y
     * range of 350 to 4500.
     */
    public void generateDataCO2() {
        List<Line> lines = new ArrayList<>();
        String mlabel = "";
        List<AxisValue> axisValues = new ArrayList<>();

        ValueShape shape = ValueShape.CIRCLE;
        for (int i = 0; i < 1; ++i) {
            List<PointValue> values = new ArrayList<>();
            if(mChartDatas.size()>0) {
                for (int j = 0; j < mChartDatas.size(); j++) {
                    String mCO2GAS = mChartDatas.get(j).CO2GAS;
                    String mINSERT_TIME = mChartDatas.get(j).INSERT_TIME;

                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    try {
                        Date date = formatter.parse(mINSERT_TIME);
                        mlabel=(String)DateFormat.format("HH",date);

                    } catch (ParseException e) {
                        // Do nothing
                    }

                    // A non-numeric CO2 value throws and is not caught by SetData.
                    float resulttemp = Float.valueOf(mCO2GAS);

                    AxisValue xAxis = new AxisValue(0);
                    xAxis.setLabel(String.valueOf(mlabel)+":00");
                    axisValues.add(xAxis.setValue(j));
                    values.add(new PointValue(j, resulttemp));
                }


                Line line = new Line(values);
                line.setStrokeWidth(1);
                line.setColor(getResources().getColor(R.color.co2));
                line.setShape(shape);
                line.setCubic(false);
                line.setFilled(true);
                line.setHasLabels(true);
                line.setHasLabelsOnlyForSelected(false);
                line.setHasLines(true);
                line.setHasPoints(false);

                if (pointsHaveDifferentColor) {
                    line.setPointColor(ChartUtils.COLORS[(i + 1) % ChartUtils.COLORS.length]);
                }
                lines.add(line);
            }
        }

        dataCo2 = new LineChartData(lines);
        Axis axisX = new Axis();
        axisX.setHasLines(true);
        axisX.setValues(axisValues);
        axisX.setHasTiltedLabels(true);
        Axis axisY = new Axis().setHasLines(true);
        axisY.setName(getResources().getString(R.string.co2));
        dataCo2.setAxisXBottom(axisX);
        dataCo2.setAxisYLeft(axisY);

        Viewport v = new Viewport(29.3118690573999989f , 54.2153932322355920f ,37,0);
        dataCo2.setBaseValue(0);

        chartco2.setLineChartData(dataCo2);

        // The CO2 axis spans 350 to 4500, much wider than the other sensor charts.
        v.bottom = 350;
        v.top = 4500;
        v.left = 0;
        v.right = mChartDatas.size()-1;
        chartco2.setMaximumViewport(v);
        chartco2.setCurrentViewport(v);
        chartco2.setMaxZoom((float) 2);
        chartco2.setZoomEnabled(true);
    }

    /**
     * Air velocity chart from ANNTC. Each value is cut to two decimals before plotting; for
     * example, "1.237" becomes 1.237f, then the string "1.24" (or "1,24" in a comma locale, turned
     * into "1.24"), then 1.24f. The y range is 0 to 4.
     */
    public void generateDataAirV() {
        List<Line> lines = new ArrayList<>();
        String mlabel = "";
        List<AxisValue> axisValues = new ArrayList<>();

        ValueShape shape = ValueShape.CIRCLE;
        for (int i = 0; i < 1; ++i) {
            List<PointValue> values = new ArrayList<>();
            if(mChartDatas.size()>0) {
                for (int j = 0; j < mChartDatas.size(); j++) {
                    String mANNTC = mChartDatas.get(j).ANNTC;
                    String mINSERT_TIME = mChartDatas.get(j).INSERT_TIME;

                    // This first parse only feeds the rounding step, and it throws on a
                    // non-numeric ANNTC.
                    float resulttemp = Float.valueOf(mANNTC);

                    // Round to two decimals; the locale may use ',' as separator
                    String s = String.format("%.2f",resulttemp);
                    String rounded = String.valueOf(s).replace(',','.');

                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    try {
                        Date date = formatter.parse(mINSERT_TIME);
                        mlabel=(String)DateFormat.format("HH",date);

                    } catch (ParseException e) {
                        // Do nothing
                    }

                    // The rounded value replaces the raw one, so the plotted point and its label
                    // both show at most two decimals.
                    resulttemp = Float.valueOf(rounded);

                    AxisValue xAxis = new AxisValue(0);
                    xAxis.setLabel(String.valueOf(mlabel)+":00");
                    axisValues.add(xAxis.setValue(j));
                    values.add(new PointValue(j, resulttemp));
                }


                Line line = new Line(values);
                line.setStrokeWidth(1);
                line.setColor(getResources().getColor(R.color.airv));
                line.setShape(shape);
                line.setCubic(false);
                line.setFilled(true);
                line.setHasLabels(true);
                line.setHasLabelsOnlyForSelected(false);
                line.setHasLines(true);
                line.setHasPoints(false);

                if (pointsHaveDifferentColor) {
                    line.setPointColor(ChartUtils.COLORS[(i + 1) % ChartUtils.COLORS.length]);
                }
                lines.add(line);
            }
        }

        dataAirV = new LineChartData(lines);
        Axis axisX = new Axis();
        axisX.setHasLines(true);
        axisX.setValues(axisValues);
        axisX.setHasTiltedLabels(true);
        Axis axisY = new Axis().setHasLines(true);
        axisY.setName(getResources().getString(R.string.airv));
        dataAirV.setAxisXBottom(axisX);
        dataAirV.setAxisYLeft(axisY);

        Viewport v = new Viewport(29.3118690573999989f , 54.2153932322355920f ,37,0);
        dataAirV.setBaseValue(0);
        chartairv.setLineChartData(dataAirV);

        // Fixed 0 to 4 range; larger readings lie above the maximum viewport.
        v.bottom = 0;
        v.top = 4;
        v.left = 0;
        v.right = mChartDatas.size()-1;
        chartairv.setMaximumViewport(v);
        chartairv.setCurrentViewport(v);
        chartairv.setMaxZoom((float) 2);
        chartairv.setZoomEnabled(true);
    }

    /**
     * Same rounding as generateDataAirV, applied to TEMP_SENSE. It uses the temperature colour and
     * axis name with a fixed 10 to 45 range, without generateData's fridge or weather ranges.
     */
    public void generateDataTempSense() {
        List<Line> lines = new ArrayList<>();
        String mlabel = "";
        List<AxisValue> axisValues = new ArrayList<>();

        ValueShape shape = ValueShape.CIRCLE;
        for (int i = 0; i < 1; ++i) {
            List<PointValue> values = new ArrayList<>();
            if(mChartDatas.size()>0) {
                for (int j = 0; j < mChartDatas.size(); j++) {
                    String mTEMPSENSE = mChartDatas.get(j).TEMP_SENSE;
                    String mINSERT_TIME = mChartDatas.get(j).INSERT_TIME;

                    float resulttemp = Float.valueOf(mTEMPSENSE);

                    // %.2f follows the default locale, so the separator may be ','; the replace
                    // below makes it parseable by Float.valueOf again.
                    String s = String.format("%.2f",resulttemp);
                    String rounded = String.valueOf(s).replace(',','.');

                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    try {
                        Date date = formatter.parse(mINSERT_TIME);
                        mlabel=(String)DateFormat.format("HH",date);

                    } catch (ParseException e) {
                        // Do nothing
                    }

                    resulttemp = Float.valueOf(rounded);

                    AxisValue xAxis = new AxisValue(0);
                    xAxis.setLabel(String.valueOf(mlabel)+":00");
                    axisValues.add(xAxis.setValue(j));
                    values.add(new PointValue(j, resulttemp));
                }


                Line line = new Line(values);
                line.setStrokeWidth(1);
                line.setColor(getResources().getColor(R.color.temperature));
                line.setShape(shape);
                line.setCubic(false);
                line.setFilled(true);
                line.setHasLabels(true);
                line.setHasLabelsOnlyForSelected(false);
                line.setHasLines(true);
                line.setHasPoints(false);

                if (pointsHaveDifferentColor) {
                    line.setPointColor(ChartUtils.COLORS[(i + 1) % ChartUtils.COLORS.length]);
                }
                lines.add(line);
            }
        }
        dataTempSense = new LineChartData(lines);

        Axis axisX = new Axis();
        axisX.setHasLines(true);
        axisX.setValues(axisValues);
        axisX.setHasTiltedLabels(true);
        Axis axisY = new Axis().setHasLines(true);
        axisY.setName(getResources().getString(R.string.temperature));
        dataTempSense.setAxisXBottom(axisX);
        dataTempSense.setAxisYLeft(axisY);

        Viewport v = new Viewport(29.3118690573999989f , 54.2153932322355920f ,37,0);
        dataTempSense.setBaseValue(0);

        charttempsense.setLineChartData(dataTempSense);

        v.bottom = 10;
        v.top = 45;
        v.left = 0;
        v.right = mChartDatas.size()-1;
        charttempsense.setMaximumViewport(v);
        charttempsense.setCurrentViewport(v);
        charttempsense.setMaxZoom((float) 2);
        charttempsense.setZoomEnabled(true);
    }

    /**
     * Water chart, labelled by day and short month name ("d MMM") with no hour suffix. Values are
     * rounded to two decimals, and value labels are formatted with up to five decimal digits.
     * Unlike the other generate methods, the viewport here keeps its constructor values and is
     * applied before the data is set.
     */
    public void generateDataWater() {
        List<Line> lines = new ArrayList<>();
        String mlabel = "";
        List<AxisValue> axisValues = new ArrayList<>();

        ValueShape shape = ValueShape.CIRCLE;
        for (int i = 0; i < 1; ++i) {
            List<PointValue> values = new ArrayList<>();
            if(mChartDatas.size()>0) {
                for (int j = 0; j < mChartDatas.size(); j++) {
                    String mWATER = mChartDatas.get(j).WATER;
                    String mINSERT_TIME = mChartDatas.get(j).INSERT_TIME;

                    float resulttemp = Float.valueOf(mWATER);

                    String s = String.format("%.2f",resulttemp);
                    String rounded = String.valueOf(s).replace(',','.');

                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    try {
                        Date date = formatter.parse(mINSERT_TIME);
                        // If INSERT_TIME fails to parse, the label repeats the previous row's
                        // date, or is empty on the first row.
                        mlabel=(String)DateFormat.format("d MMM",date);

                    } catch (ParseException e) {
                        // Do nothing
                    }

                    resulttemp = Float.valueOf(rounded);

                    AxisValue xAxis = new AxisValue(0);
                    xAxis.setLabel(String.valueOf(mlabel));
                    axisValues.add(xAxis.setValue(j));
                    values.add(new PointValue(j, resulttemp));
                }


                Line line = new Line(values);
                // The formatter sets the number of decimal digits shown in the value labels drawn
                // on the line.
                SimpleLineChartValueFormatter simpleLineChartValueFormatter = new SimpleLineChartValueFormatter();
                simpleLineChartValueFormatter.setDecimalDigitsNumber(5);
                line.setStrokeWidth(1);
                line.setFormatter(simpleLineChartValueFormatter);
                line.setColor(getResources().getColor(R.color.water));
                line.setShape(shape);
                line.setCubic(false);
                line.setFilled(true);
                line.setHasLabels(true);
                line.setHasLabelsOnlyForSelected(false);
                line.setHasLines(true);
                line.setHasPoints(false);

                if (pointsHaveDifferentColor) {
                    line.setPointColor(ChartUtils.COLORS[(i + 1) % ChartUtils.COLORS.length]);
                }
                lines.add(line);
            }
        }

        dataWater = new LineChartData(lines);
        Axis axisX = new Axis();
        axisX.setHasLines(true);
        axisX.setValues(axisValues);
        axisX.setHasTiltedLabels(true);
        Axis axisY = new Axis().setHasLines(true);
        axisY.setName(getResources().getString(R.string.water));
        dataWater.setAxisXBottom(axisX);
        dataWater.setAxisYLeft(axisY);

        Viewport v = new Viewport(29.3118690573999989f , 54.2153932322355920f ,37,0);
        chartWater.setMaximumViewport(v);
        chartWater.setCurrentViewport(v);

        // The filled area under the line is drawn down to y = -10, not to 0 as in the other
        // charts.
        dataWater.setBaseValue(-10);
        chartWater.setLineChartData(dataWater);
        chartWater.setMaxZoom((float) 2);
        chartWater.setZoomEnabled(true);
    }

    /**
     * Feed chart from the FEED value, which SetData fills from FEED_RESULT. Labels are day and
     * month, values are rounded to two decimals, and the y range is 0 to 20, drawn into chartFeed.
     */
    public void generateDataFeed() {
        List<Line> lines = new ArrayList<>();
        String mlabel = "";
        List<AxisValue> axisValues = new ArrayList<>();

        ValueShape shape = ValueShape.CIRCLE;
        for (int i = 0; i < 1; ++i) {
            List<PointValue> values = new ArrayList<>();
            if(mChartDatas.size()>0) {
                for (int j = 0; j < mChartDatas.size(); j++) {
                    String mFEED = mChartDatas.get(j).FEED;
                    String mINSERT_TIME = mChartDatas.get(j).INSERT_TIME;

                    // A non-numeric FEED_RESULT value throws NumberFormatException, which SetData
                    // does not catch.
                    float resulttemp = Float.valueOf(mFEED);

                    String s = String.format("%.2f",resulttemp);
                    String rounded = String.valueOf(s).replace(',','.');

                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    try {
                        Date date = formatter.parse(mINSERT_TIME);
                        mlabel=(String)DateFormat.format("d MMM",date);

                    } catch (ParseException e) {
                        // Do nothing
                    }

                    resulttemp = Float.valueOf(rounded);

                    AxisValue xAxis = new AxisValue(0);
                    xAxis.setLabel(String.valueOf(mlabel));
                    axisValues.add(xAxis.setValue(j));
                    values.add(new PointValue(j, resulttemp));
                }


                Line line = new Line(values);
                SimpleLineChartValueFormatter simpleLineChartValueFormatter = new SimpleLineChartValueFormatter();
                simpleLineChartValueFormatter.setDecimalDigitsNumber(5);
                line.setStrokeWidth(1);
                line.setFormatter(simpleLineChartValueFormatter);
                line.setColor(getResources().getColor(R.color.feed));
                line.setShape(shape);
                line.setCubic(false);
                line.setFilled(true);
                line.setHasLabels(true);
                line.setHasLabelsOnlyForSelected(false);
                line.setHasLines(true);
                line.setHasPoints(false);

                if (pointsHaveDifferentColor) {
                    line.setPointColor(ChartUtils.COLORS[(i + 1) % ChartUtils.COLORS.length]);
                }
                lines.add(line);
            }
        }

        dataFeed = new LineChartData(lines);
        Axis axisX = new Axis();
        axisX.setHasLines(true);
        axisX.setValues(axisValues);
        axisX.setHasTiltedLabels(true);
        Axis axisY = new Axis().setHasLines(true);
        axisY.setName(getResources().getString(R.string.feed));
        dataFeed.setAxisXBottom(axisX);
        dataFeed.setAxisYLeft(axisY);

        Viewport v = new Viewport(29.3118690573999989f , 54.2153932322355920f ,37,0);
        dataFeed.setBaseValue(0);
        chartFeed.setLineChartData(dataFeed);

        // Fixed 0 to 20 range; x runs from 0 to the last row index.
        v.bottom = 0;
        v.top = 20;
        v.left = 0;
        v.right = mChartDatas.size()-1;

        chartFeed.setMaximumViewport(v);
        chartFeed.setCurrentViewport(v);
        chartFeed.setMaxZoom((float) 2);
        chartFeed.setZoomEnabled(true);
    }

    /**
     * Identical to generateDataFeed: it reads the same FEED value, uses the feed colour and axis
     * name, replaces dataFeed and draws into chartFeed.
     */
    public void generateDataScales() {
        List<Line> lines = new ArrayList<>();
        String mlabel = "";
        List<AxisValue> axisValues = new ArrayList<>();

        ValueShape shape = ValueShape.CIRCLE;
        for (int i = 0; i < 1; ++i) {
            List<PointValue> values = new ArrayList<>();
            if(mChartDatas.size()>0) {
                for (int j = 0; j < mChartDatas.size(); j++) {
                    String mFEED = mChartDatas.get(j).FEED;
                    String mINSERT_TIME = mChartDatas.get(j).INSERT_TIME;

                    float resulttemp = Float.valueOf(mFEED);

                    String s = String.format("%.2f",resulttemp);
                    String rounded = String.valueOf(s).replace(',','.');

                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    try {
                        Date date = formatter.parse(mINSERT_TIME);
                        mlabel=(String)DateFormat.format("d MMM",date);

                    } catch (ParseException e) {
                        // Do nothing
                    }

                    resulttemp = Float.valueOf(rounded);

                    AxisValue xAxis = new AxisValue(0);
                    xAxis.setLabel(String.valueOf(mlabel));
                    axisValues.add(xAxis.setValue(j));
                    values.add(new PointValue(j, resulttemp));
                }


                Line line = new Line(values);
                SimpleLineChartValueFormatter simpleLineChartValueFormatter = new SimpleLineChartValueFormatter();
                simpleLineChartValueFormatter.setDecimalDigitsNumber(5);
                line.setStrokeWidth(1);
                line.setFormatter(simpleLineChartValueFormatter);
                line.setColor(getResources().getColor(R.color.feed));
                line.setShape(shape);
                line.setCubic(false);
                line.setFilled(true);
                line.setHasLabels(true);
                line.setHasLabelsOnlyForSelected(false);
                line.setHasLines(true);
                line.setHasPoints(false);

                if (pointsHaveDifferentColor) {
                    line.setPointColor(ChartUtils.COLORS[(i + 1) % ChartUtils.COLORS.length]);
                }
                lines.add(line);
            }
        }

        // The shared dataFeed field is overwritten, so only the last feed-style chart built is
        // kept.
        dataFeed = new LineChartData(lines);
        Axis axisX = new Axis();
        axisX.setHasLines(true);
        axisX.setValues(axisValues);
        axisX.setHasTiltedLabels(true);
        Axis axisY = new Axis().setHasLines(true);
        axisY.setName(getResources().getString(R.string.feed));
        dataFeed.setAxisXBottom(axisX);
        dataFeed.setAxisYLeft(axisY);

        Viewport v = new Viewport(29.3118690573999989f , 54.2153932322355920f ,37,0);
        dataFeed.setBaseValue(0);
        chartFeed.setLineChartData(dataFeed);

        // Same 0 to 20 range as the feed chart.
        v.bottom = 0;
        v.top = 20;
        v.left = 0;
        v.right = mChartDatas.size()-1;

        chartFeed.setMaximumViewport(v);
        chartFeed.setCurrentViewport(v);
        chartFeed.setMaxZoom((float) 2);
        chartFeed.setZoomEnabled(true);
    }

    /**
     * Identical to generateDataFeed and generateDataScales: it reads FEED and draws into chartFeed
     * with the same styling and 0 to 20 range.
     */
    public void generateDataLoadcell() {
        List<Line> lines = new ArrayList<>();
        String mlabel = "";
        List<AxisValue> axisValues = new ArrayList<>();

        ValueShape shape = ValueShape.CIRCLE;
        for (int i = 0; i < 1; ++i) {
            List<PointValue> values = new ArrayList<>();
            if(mChartDatas.size()>0) {
                for (int j = 0; j < mChartDatas.size(); j++) {
                    String mFEED = mChartDatas.get(j).FEED;
                    String mINSERT_TIME = mChartDatas.get(j).INSERT_TIME;

                    float resulttemp = Float.valueOf(mFEED);

                    String s = String.format("%.2f",resulttemp);
                    String rounded = String.valueOf(s).replace(',','.');

                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    try {
                        Date date = formatter.parse(mINSERT_TIME);
                        mlabel=(String)DateFormat.format("d MMM",date);

                    } catch (ParseException e) {
                        // Do nothing
                    }

                    resulttemp = Float.valueOf(rounded);

                    AxisValue xAxis = new AxisValue(0);
                    xAxis.setLabel(String.valueOf(mlabel));
                    axisValues.add(xAxis.setValue(j));
                    values.add(new PointValue(j, resulttemp));
                }


                Line line = new Line(values);
                SimpleLineChartValueFormatter simpleLineChartValueFormatter = new SimpleLineChartValueFormatter();
                simpleLineChartValueFormatter.setDecimalDigitsNumber(5);
                line.setStrokeWidth(1);
                line.setFormatter(simpleLineChartValueFormatter);
                line.setColor(getResources().getColor(R.color.feed));
                line.setShape(shape);
                line.setCubic(false);
                line.setFilled(true);
                line.setHasLabels(true);
                line.setHasLabelsOnlyForSelected(false);
                line.setHasLines(true);
                line.setHasPoints(false);

                if (pointsHaveDifferentColor) {
                    line.setPointColor(ChartUtils.COLORS[(i + 1) % ChartUtils.COLORS.length]);
                }
                lines.add(line);
            }
        }

        // Replaces the shared dataFeed field, as the feed and scales methods do.
        dataFeed = new LineChartData(lines);
        Axis axisX = new Axis();
        axisX.setHasLines(true);
        axisX.setValues(axisValues);
        axisX.setHasTiltedLabels(true);
        Axis axisY = new Axis().setHasLines(true);
        axisY.setName(getResources().getString(R.string.feed));
        dataFeed.setAxisXBottom(axisX);
        dataFeed.setAxisYLeft(axisY);

        Viewport v = new Viewport(29.3118690573999989f , 54.2153932322355920f ,37,0);
        dataFeed.setBaseValue(0);
        chartFeed.setLineChartData(dataFeed);

        v.bottom = 0;
        v.top = 20;
        v.left = 0;
        v.right = mChartDatas.size()-1;

        chartFeed.setMaximumViewport(v);
        chartFeed.setCurrentViewport(v);
        chartFeed.setMaxZoom((float) 2);
        chartFeed.setZoomEnabled(true);
    }

    /**
     * Parses the response into mChartDatas and redraws the charts for the client type. The list is
     * cleared only after the JSONArray constructor succeeds, so a body that is not a JSON array
     * leaves the old rows and charts unchanged.
     */
    public void SetData(String str) {
        try {
            JSONArray jsonarray;
            int i;
            jsonarray = new JSONArray(str);
            mChartDatas.clear();
            // An empty array still reaches the switch below, so the charts are redrawn empty, with
            // viewports ending at x = -1.
            if (jsonarray.length() > 0) {
                for (i = 0; i < jsonarray.length(); i++) {
                    JSONObject item = jsonarray.getJSONObject(i);
                    Datas chartData = new Datas();
                    // getString throws JSONException when a key is missing. The catch below then
                    // skips drawing, but the rows added before the bad item remain in mChartDatas.
                    // Numeric JSON values come back as their text, which the generate methods
                    // parse with Float.valueOf.
                    chartData.TEMPERATURE = item.getString("TEMPERATURE");
                    chartData.HUMIDITY = item.getString("HUMIDITY");
                    chartData.CO2GAS = item.getString("CO2");
                    chartData.ANNTC = item.getString("ANNTC");
                    // The server's FEED_RESULT is stored as FEED, which the feed, scales and
                    // loadcell charts read.
                    chartData.FEED = item.getString("FEED_RESULT");
                    chartData.WATER = item.getString("WATER");
                    chartData.TEMP_SENSE = item.getString("TEMP_SENSE");
                    chartData.ALARM = item.getString("ALARM");
                    chartData.ALARM2 = item.getString("ALARM2");
                    chartData.ALARM3 = item.getString("ALARM3");
                    // Chart rows carry no client type; the one in use comes from the selected
                    // device in mDatas.
                    chartData.CLIENT_TYPE = "";
                    chartData.INSERT_TIME = item.getString("INSERT_TIME");
                    mChartDatas.add(chartData);
                }
            }

            // MASTER draws temperature and humidity. SENSOR draws all five sensor charts even when
            // initUI has hidden some of their panels. An unmatched type parses the rows but draws
            // nothing.
            switch (clienttype) {
                case "MASTER":
                    generateData();
                    generateDataHum();
                    break;
                case "SENSOR":
                    generateData();
                    generateDataHum();
                    generateDataCO2();
                    generateDataAirV();
                    generateDataTempSense();
                    break;
                case "SCALES":
                    generateDataScales();
                    break;
                case "FEED":
                    generateDataFeed();
                    break;
                case "WATER":
                    generateDataWater();
                    break;
                case "LOADCELL":
                    generateDataLoadcell();
                    break;
            }
        } catch (JSONException e) {
            // Only JSON errors are caught here; a NumberFormatException thrown by a generate
            // method propagates to the caller.
            e.printStackTrace();
        }
    }
}
