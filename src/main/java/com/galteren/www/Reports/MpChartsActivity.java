/*
 * Shows the readings and history charts for one device picked from a list that another screen
 * passes in. onCreate reads the device list, the selected position and a house code from the
 * intent. It puts one summary fragment into a shared frame, chosen by the device's client type,
 * and places seven chart fragments into their own frames. onResume gives the selected device to
 * that summary fragment and, when a network is available, starts PostGetChartParams, which posts a
 * JSON request off the main thread and passes the reply to SetData. SetData parses the rows into
 * mChartDatas and shows only the chart containers that fit the client type and the device's sensor
 * flags.
 */
package com.galteren.www.Reports;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.galteren.www.fragments.AirVChartFragment;
import com.galteren.www.fragments.Co2ChartFragment;
import com.galteren.www.fragments.FeedChartFragment;
import com.galteren.www.fragments.FeedDeviceFragment;
import com.galteren.www.fragments.HumidityChartFragment;
import com.galteren.www.fragments.LoadcellDeviceFragment;
import com.galteren.www.fragments.MasterDeviceFragments;
import com.galteren.www.fragments.OutSideFragment;
import com.galteren.www.fragments.ScalesDeviceFragment;
import com.galteren.www.fragments.SensorDeviceFragment;
import com.galteren.www.fragments.TempSenseChartFragment;
import com.galteren.www.fragments.TemperatureChartFragment;
import com.galteren.www.fragments.WaterChartFragment;
import com.galteren.www.fragments.WaterDeviceFragment;
import com.galteren.www.models.Datas;
import com.galteren.www.ortamtakip.R;
import com.galteren.www.statics.modStatic;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MpChartsActivity extends AppCompatActivity{
    /**
     * Chart fragments, each committed once in onCreate and filled later by SetData; only the
     * temperature fragment also gets the device list and position when it is constructed.
     */
    private TemperatureChartFragment fragmentTemperature;
    private HumidityChartFragment fragmentHumidity;
    private Co2ChartFragment fragmentCo2;

    private AirVChartFragment fragmentAirV;

    private TempSenseChartFragment fragmentTempSense;
    private FeedChartFragment fragmentFeed;
    private WaterChartFragment fragmentWater;

    /**
     * Containers around the chart frames; onPostExecute and SetData switch these between VISIBLE
     * and GONE rather than touching the fragments.
     */
    private LinearLayout linearLayout,linearHumidity,linearLayoutAirv,linearLayoutTempSense;
    private LinearLayout linearLayoutChartCo2, linearLayoutFeed,linearLayoutWater;

    /**
     * History rows from the last reply; SetData clears and refills this one list object and hands
     * it to every chart fragment it shows.
     */
    ArrayList<Datas> mChartDatas = new ArrayList<>();
    /**
     * Raw text of the latest chart reply; the task constructor sets it to empty, doInBackground
     * writes it and onPostExecute reads it.
     */
    private String resultChart = "";

    /**
     * Replaced in onCreate by the "lstNewDatas" extra, so the empty list here is never read after
     * that.
     */
    ArrayList<Datas> mDatas = new ArrayList<>();
    /**
     * House code from the "H_CODE" extra, sent as H_CODE in the request body.
     */
    private String h_Code ="";
    /**
     * Client type of the selected device; it chooses the summary fragment, the request's U_NAME
     * value and which charts SetData shows.
     */
    private String clienttype ="";

    /**
     * Summary fragments; initUI creates at most one of them, according to clienttype, and the rest
     * stay null.
     */
    FeedDeviceFragment feedDeviceFragment;
    WaterDeviceFragment waterDeviceFragment;
    LoadcellDeviceFragment loadcellDeviceFragment;
    ScalesDeviceFragment scalesDeviceFragment;
    SensorDeviceFragment sensorDeviceFragment;
    OutSideFragment outsideDeviceFragment;
    MasterDeviceFragments masterDeviceFragments;

    /**
     * Index into mDatas of the device being shown; it is 0 when the intent has no "position"
     * extra.
     */
    private int position = 0;

    /**
     * Builds the screen once; the data is not fetched here but in onResume, which runs after this.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_mp_charts);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        actionBar.setTitle(
                getResources().getString(R.string.reports));
        // The extra must hold a list that has an element at position, because the next lines read
        // the client type from it.
        mDatas  = (ArrayList<Datas>) getIntent().getSerializableExtra("lstNewDatas");
        position  = getIntent().getIntExtra("position",0);
        h_Code = getIntent().getStringExtra("H_CODE");
        clienttype =  mDatas.get(position).CLIENT_TYPE;
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        linearHumidity = (LinearLayout) findViewById(R.id.linearHumidity);
        linearLayoutAirv = (LinearLayout) findViewById(R.id.linearLayoutAirv);
        linearLayoutTempSense = (LinearLayout) findViewById(R.id.linearLayoutTempSense);

        linearLayoutChartCo2 = (LinearLayout) findViewById(R.id.linearLayoutChartCo2);

        linearLayoutFeed = (LinearLayout) findViewById(R.id.linearLayoutFeed);
        linearLayoutWater = (LinearLayout) findViewById(R.id.linearLayoutWater);


        //Initilazie Data

        initUI(clienttype);


        //Initilazie Fragment temperature
        fragmentTemperature = new TemperatureChartFragment(mDatas, position);
        // Each chart sits in a frame inside one of the containers above; whether its container is
        // visible is decided only when data arrives.
        getSupportFragmentManager().
                beginTransaction().
                replace(R.id.frameTemp, fragmentTemperature).
                commit();



        //Initilazie Fragment humidity
        fragmentHumidity = new HumidityChartFragment();
        getSupportFragmentManager().
                beginTransaction().
                replace(R.id.frameHum, fragmentHumidity).
                commit();



        //Initilazie Fragment Co2
        fragmentCo2 = new Co2ChartFragment();
        getSupportFragmentManager().
                beginTransaction().
                replace(R.id.frameCo2, fragmentCo2).
                commit();



        //Initilazie Fragment AIRV AIRV5
        fragmentAirV = new AirVChartFragment();
        getSupportFragmentManager().
                beginTransaction().
                replace(R.id.frameAirv, fragmentAirV).
                commit();



        //Initilazie Fragment TempSense
        fragmentTempSense = new TempSenseChartFragment();
        getSupportFragmentManager().
                beginTransaction().
                replace(R.id.frameTempSense, fragmentTempSense).
                commit();



        // This feed chart also serves LOADCELL and SCALES devices, as SetData shows.
        fragmentFeed = new FeedChartFragment();
        getSupportFragmentManager().
                beginTransaction().
                replace(R.id.frameFeed, fragmentFeed).
                commit();

        fragmentWater = new WaterChartFragment();
        getSupportFragmentManager().
                beginTransaction().
                replace(R.id.frameWater, fragmentWater).
                commit();

    }

    /**
     * Returns true without inflating any items, so the action bar keeps only the up button.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow closes this screen; the call still falls through to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Puts exactly one summary fragment into R.id.frame for a known client type; for any other
     * type nothing is placed there.
     */
    private void initUI(String clienttype)
    {
        switch(clienttype)
        {
            case "SENSOR":
                // A SENSOR device flagged as a weather sensor ("1") gets the outside view, and
                // every other SENSOR device gets the generic sensor view; onResume repeats the
                // same test.
                if(mDatas.get(position).WEATHER_SENSOR.equals("1")) {
                    outsideDeviceFragment = new OutSideFragment();
                    getSupportFragmentManager().
                            beginTransaction().
                            replace(R.id.frame, outsideDeviceFragment).
                            commit();
                }else{
                    sensorDeviceFragment = new SensorDeviceFragment();
                    getSupportFragmentManager().
                            beginTransaction().
                            replace(R.id.frame, sensorDeviceFragment).
                            commit();
                }
                break;
            case "LOADCELL":
                loadcellDeviceFragment = new LoadcellDeviceFragment();
                getSupportFragmentManager().
                        beginTransaction().
                        replace(R.id.frame, loadcellDeviceFragment).
                        commit();
                break;
            case "SCALES":
                scalesDeviceFragment = new ScalesDeviceFragment();
                getSupportFragmentManager().
                        beginTransaction().
                        replace(R.id.frame, scalesDeviceFragment).
                        commit();
                break;
            case "FEED":
                feedDeviceFragment = new FeedDeviceFragment();
                getSupportFragmentManager().
                        beginTransaction().
                        replace(R.id.frame, feedDeviceFragment).
                        commit();
                break;
            case "WATER":
                waterDeviceFragment = new WaterDeviceFragment();
                getSupportFragmentManager().
                        beginTransaction().
                        replace(R.id.frame, waterDeviceFragment).
                        commit();
                break;
            case "MASTER":
                masterDeviceFragments = new MasterDeviceFragments();
                getSupportFragmentManager().
                        beginTransaction().
                        replace(R.id.frame, masterDeviceFragments).
                        commit();
                break;
        }

    }


    /**
     * Runs after onCreate and again on each return to the screen, so the summary is refreshed and
     * the chart request is sent again each time, each with its own progress dialog.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // These branches must mirror initUI. Each calls SetData on the fragment field that initUI
        // assigned for the same type.
        switch(clienttype)
        {
            case "SENSOR":
                if(mDatas.get(position).WEATHER_SENSOR.equals("1")) {
                    outsideDeviceFragment.SetData(mDatas, position);
                }else{
                    sensorDeviceFragment.SetData(mDatas, position);
                }
                break;
            case "LOADCELL":
                loadcellDeviceFragment.SetData(mDatas,position);
                break;
            case "SCALES":
                scalesDeviceFragment.SetData(mDatas,position);
                break;
            case "FEED":
                feedDeviceFragment.SetData(mDatas,position);
                break;
            case "WATER":
                waterDeviceFragment.SetData(mDatas,position);
                break;
            case "MASTER":
                masterDeviceFragments.SetData(mDatas,position);
                break;
        }

        // With no connectivity nothing is requested, and the chart containers are left as they
        // are.
        if(modStatic.isInternetAvailable(getApplicationContext())) {
            // The constructor runs here on the main thread, so the dialog is showing before
            // execute queues the background work.
            new PostGetChartParams("", "").execute();
        }

    }

    /**
     * Fetches chart history for the current device. The constructor runs on the calling thread and
     * shows a non-cancelable progress dialog of its own. onPostExecute is the only place that
     * dismisses it.
     */
    public class PostGetChartParams extends AsyncTask<Void, Void, Void> {
        /**
         * Shown in the constructor and dismissed in onPostExecute on both of its paths.
         */
        private final ProgressDialog pDialog;
        private final String mC_CODE;
        private final String mH_CODE;
        private String mDateYearStart;
        private String mDateMonthStart;
        private String mDateDayStart;
        private String mDateYearStop;
        private String mDateMonthStop;
        private String mDateDayStop;

        /**
         * Clearing resultChart here keeps an earlier reply from being shown again if this request
         * fails.
         */
        PostGetChartParams(String C_CODE, String H_CODE) {
            mC_CODE = C_CODE;
            mH_CODE = H_CODE;

            pDialog = new ProgressDialog(MpChartsActivity.this);
            pDialog.setMessage(getResources().getString(
                    R.string.msgLoading));
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
            resultChart = "";

        }

        @Override
        protected Void doInBackground(Void... params) {
            JSONObject jO = new JSONObject();


            try {

                // The request body carries the company code, the house code and the selected
                // device's unit code, plus U_NAME below.
                jO.put("C_CODE",modStatic.company_code);
                jO.put("H_CODE",h_Code);
                jO.put("U_CODE",mDatas.get(position).U_CODE);

                // Only FEED, LOADCELL, SCALES and WATER send their type as U_NAME; for example,
                // clienttype "MASTER" or "SENSOR" sends an empty U_NAME.
                switch(clienttype)
                {
                    case "FEED":
                        jO.put("U_NAME","FEED");
                        break;
                    case "LOADCELL":
                        jO.put("U_NAME","LOADCELL");
                        break;
                    case "SCALES":
                        jO.put("U_NAME","SCALES");
                        break;
                    case "WATER":
                        jO.put("U_NAME","WATER");
                        break;
                        default:
                            jO.put("U_NAME","");
                            break;
                }

                // The reply is stored in a field, emptied when the task starts. makeRequest answers
                // "0" when the request fails; anything else that throws leaves it empty.
                resultChart = modStatic.makeRequest(modStatic.urlChartApi, jO.toString());

            } catch (Exception e) {
                // Any failure is only logged; resultChart keeps what it held, and onPostExecute
                // still runs and dismisses the dialog.
                Log.e("Error==>", "" + e.getMessage());

            }

            return null;
        }

        /**
         * Runs on the main thread; the substring test treats a reply without the TEMPERATURE key
         * as no data, so an empty or "0" reply hides all seven chart containers.
         */
        @Override
        protected void onPostExecute(Void result) {

            if(resultChart.contains("TEMPERATURE")) {
                SetData(resultChart);
            } else {
                linearLayoutFeed.setVisibility(View.GONE);
                linearLayoutWater.setVisibility(View.GONE);
                linearLayoutChartCo2.setVisibility(View.GONE);
                linearLayout.setVisibility(View.GONE);
                linearHumidity.setVisibility(View.GONE);
                linearLayoutAirv.setVisibility(View.GONE);
                linearLayoutTempSense.setVisibility(View.GONE);

            }

            // Dismissed after either branch, so the non-cancelable dialog always closes once the
            // task finishes.
            pDialog.dismiss();
        }

    }

    /**
     * Parses a JSON array of history rows and sets chart visibility by client type. Every key is
     * read with getString, so a row that lacks any key throws JSONException; that is only logged,
     * the visibility stays as it was, and mChartDatas keeps the rows parsed before the failure.
     */
    public void SetData(String jString) {

        try {

            JSONArray jarray = new JSONArray(jString);


            // Cleared before refilling so that repeated onResume fetches replace the rows instead
            // of adding to them.
            mChartDatas.clear();

            if (jarray.length() > 0) {

                for (int i = 0; i < jarray.length(); i++) {

                    JSONObject jb = jarray.getJSONObject(i);
                    Datas chartData = new Datas();

                    // Server keys map onto Datas fields with some renames: CO2 goes into CO2GAS
                    // and FEED_RESULT into FEED.
                    chartData.TEMPERATURE = jb.getString("TEMPERATURE");
                    chartData.HUMIDITY = jb.getString("HUMIDITY");
                    chartData.CO2GAS = jb.getString("CO2");
                    chartData.ANNTC = jb.getString("ANNTC");
                    chartData.FEED = jb.getString("FEED_RESULT");
                    chartData.WATER = jb.getString("WATER");
                    chartData.TEMP_SENSE = jb.getString("TEMP_SENSE");
                    chartData.ALARM = jb.getString("ALARM");
                    chartData.ALARM2 = jb.getString("ALARM2");
                    chartData.ALARM3 = jb.getString("ALARM3");

                    chartData.CLIENT_TYPE = "";


                    // Kept as the server's text; MyMarkerView parses this field as
                    // yyyy-MM-dd'T'HH:mm:ss.
                    chartData.INSERT_TIME = jb.getString("INSERT_TIME");
                    mChartDatas.add(chartData);
                }


                // Only SENSOR, WATER, FEED, LOADCELL and SCALES have a branch; for MASTER or any
                // other type the rows are parsed but no visibility changes.
                if(clienttype.equals("SENSOR")) {


                    // Temperature, fridge and weather sensors all share the temperature chart; for
                    // example, TEMP_SENSOR "0" with FRIDGE_SENSOR "1" still shows it.
                    if(mDatas.get(position).TEMP_SENSOR.equals("1") || mDatas.get(position).FRIDGE_SENSOR.equals("1")
                            || mDatas.get(position).WEATHER_SENSOR.equals("1"))
                    {
                        linearLayout.setVisibility(View.VISIBLE);
                        fragmentTemperature.setData(mChartDatas);
                    }
                    else
                    {
                        linearLayout.setVisibility(View.GONE);
                    }

                    if(mDatas.get(position).HUM_SENSOR.equals("1"))
                    {
                        linearHumidity.setVisibility(View.VISIBLE);
                        fragmentHumidity.setData(mChartDatas);
                    }
                    else
                    {
                        linearHumidity.setVisibility(View.GONE);
                    }


                    if(mDatas.get(position).CO2_SENSOR.equals("1"))
                    {
                        linearLayoutChartCo2.setVisibility(View.VISIBLE);
                        fragmentCo2.setData(mChartDatas);
                    }
                    else
                    {
                        linearLayoutChartCo2.setVisibility(View.GONE);
                    }


                    // Both air velocity sensor kinds use the same chart.
                    if(mDatas.get(position).AIRV_SENSOR.equals("1") || mDatas.get(position).AIRV5_SENSOR.equals("1"))
                    {
                        linearLayoutAirv.setVisibility(View.VISIBLE);
                        fragmentAirV.setData(mChartDatas);
                    }
                    else
                    {
                        linearLayoutAirv.setVisibility(View.GONE);
                    }


                    if(mDatas.get(position).TEMPSENSE_SENSOR.equals("1"))
                    {
                        linearLayoutTempSense.setVisibility(View.VISIBLE);
                        fragmentTempSense.setData(mChartDatas);
                    }
                    else
                    {
                        linearLayoutTempSense.setVisibility(View.GONE);
                    }



                    // Feed and water charts never show for SENSOR devices.
                    linearLayoutFeed.setVisibility(View.GONE);
                    linearLayoutWater.setVisibility(View.GONE);
                }
                else
                    if(clienttype.equals("WATER"))
                {
                    linearLayoutFeed.setVisibility(View.GONE);
                    linearLayoutWater.setVisibility(View.VISIBLE);

                    linearLayoutChartCo2.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.GONE);
                    linearHumidity.setVisibility(View.GONE);
                    linearLayoutAirv.setVisibility(View.GONE);
                    linearLayoutTempSense.setVisibility(View.GONE);

                    fragmentWater.setData(mChartDatas);

                } else
                    if(clienttype.equals("FEED"))
                    {
                        linearLayoutFeed.setVisibility(View.VISIBLE);
                        linearLayoutWater.setVisibility(View.GONE);

                        linearLayoutChartCo2.setVisibility(View.GONE);
                        linearLayout.setVisibility(View.GONE);
                        linearHumidity.setVisibility(View.GONE);
                        linearLayoutAirv.setVisibility(View.GONE);
                        linearLayoutTempSense.setVisibility(View.GONE);

                        fragmentFeed.setData(mChartDatas);

                    }else
                if(clienttype.equals("LOADCELL"))
                {
                    linearLayoutFeed.setVisibility(View.VISIBLE);
                    linearLayoutWater.setVisibility(View.GONE);

                    linearLayoutChartCo2.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.GONE);
                    linearHumidity.setVisibility(View.GONE);
                    linearLayoutAirv.setVisibility(View.GONE);
                    linearLayoutTempSense.setVisibility(View.GONE);

                    fragmentFeed.setData(mChartDatas);

                }else
                if(clienttype.equals("SCALES"))
                {
                    linearLayoutFeed.setVisibility(View.VISIBLE);
                    linearLayoutWater.setVisibility(View.GONE);

                    linearLayoutChartCo2.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.GONE);
                    linearHumidity.setVisibility(View.GONE);
                    linearLayoutAirv.setVisibility(View.GONE);
                    linearLayoutTempSense.setVisibility(View.GONE);

                    fragmentFeed.setData(mChartDatas);

                }


            } else {
                //Charts are not visible
                linearLayoutFeed.setVisibility(View.GONE);
                // An empty array means there is nothing to plot, so every container is hidden, as
                // in onPostExecute's no-data branch.
                linearLayoutWater.setVisibility(View.GONE);
                linearLayoutChartCo2.setVisibility(View.GONE);
                linearLayout.setVisibility(View.GONE);
                linearHumidity.setVisibility(View.GONE);
                linearLayoutAirv.setVisibility(View.GONE);
                linearLayoutTempSense.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            // Reached for a reply that is not a JSON array or for a row that lacks a key; nothing
            // is hidden here.
            Log.e("Error==>", e.getMessage());
        }

    }

}
