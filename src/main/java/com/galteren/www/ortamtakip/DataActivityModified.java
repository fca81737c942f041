/*
 * Shows the latest readings for the code passed as H_CODE. onCreate reads three Intent extras and
 * starts one of two background downloads, chosen by whether the SUBDOOR extra is "0". Each
 * download's constructor empties the shared resultData and shows a blocking progress dialog.
 * doInBackground fills resultData with the HTTP response body, and onPostExecute hands it to
 * SetData, dismisses the dialog and stops the swipe spinner. SetData turns each JSON row into up
 * to six list entries, one per device kind flagged "1", binds them to the list view and sends taps
 * to the chart screen, while pull-to-refresh reruns the same download.
 */
package com.galteren.www.ortamtakip;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galteren.www.Reports.MpChartsActivity;
import com.galteren.www.adaptors.DataModifiedAdaptor;
import com.galteren.www.models.CoopParameters;
import com.galteren.www.models.DataChild;
import com.galteren.www.models.Datas;
import com.galteren.www.statics.modStatic;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataActivityModified extends AppCompatActivity {

    private SwipeRefreshLayout swipeRefreshLayout;
    private ExpandableListView expandableListView;

    private ArrayList<CoopParameters> lstcoops = new ArrayList<>();

    /**
     * Rebuilt by each SetData call and shared by the adapter, the item-click handler and the chart
     * Intent, which receives the whole list.
     */
    private ArrayList<Datas> lstNewDatas = new ArrayList<>();
    private ArrayList<DataChild> lstNewDatasChild = new ArrayList<>();

    // ProgressDialog
    ProgressDialog pDialog;

    /**
     * Shared by both task types. Emptied as a task starts, it holds the body of the response read in
     * full and is read back in onPostExecute.
     */
    String resultData = "";

    /**
     * Set from the launching Intent in onCreate. h_Code keys both download URLs and is forwarded
     * to the chart screen, and an empty h_Code makes pull-to-refresh stop without loading.
     */
    private String h_Code = "";
    private String h_Name = "";
    /**
     * Selects the download: "0" uses GetData, and any other value uses GetDataSubdoors and is
     * appended to its URL.
     */
    private String subdoor = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_modified);

        Intent intent = getIntent();
        h_Code = intent.getStringExtra("H_CODE");
        h_Name = intent.getStringExtra("H_NAME");
        subdoor = intent.getStringExtra("SUBDOOR");

        // Home-as-up shows a back arrow that onOptionsItemSelected handles by finishing the
        // activity, and the title is the H_NAME extra.
        ActionBar actionbar = getSupportActionBar();
        actionbar.setHomeButtonEnabled(true);
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setTitle(h_Name);

        // The first load runs only when modStatic.isInternetAvailable returns true; otherwise the
        // list stays empty until a refresh succeeds.
        if (modStatic.isInternetAvailable(this)) {
            if (subdoor.equals("0")) {
                GetData task = new GetData(modStatic.company_code, h_Code);
                task.execute();
            } else {
                GetDataSubdoors task = new GetDataSubdoors(modStatic.company_code, h_Code);
                task.execute();
            }
        }

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layoutdataModified);

        SwipeRefreshLayout.OnRefreshListener mOnRefreshListener =
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Each early return must clear the spinner itself, because no task runs
                        // and onPostExecute is where it is otherwise cleared.
                        if (h_Code.equals("")) {
                            swipeRefreshLayout.setRefreshing(false);
                            return;
                        }

                        if (!modStatic.isInternetAvailable(getApplicationContext())) {
                            swipeRefreshLayout.setRefreshing(false);
                            return;
                        }
                        else {
                            if (modStatic.isInternetAvailable(DataActivityModified.this)) {
                                // Same branch as onCreate, with a fresh task each time, since an
                                // AsyncTask instance can be executed only once.
                                if (subdoor.equals("0")) {
                                    GetData task = new GetData(modStatic.company_code, h_Code);
                                    task.execute();
                                } else {
                                    GetDataSubdoors task = new GetDataSubdoors(modStatic.company_code, h_Code);
                                    task.execute();
                                }
                            }
                        }
                    }
                };
        swipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Only the up arrow is handled; other items fall through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on the main thread from onPostExecute. It parses incomingData as a JSON array, empties
     * lstNewDatas, and for each row appends entries in a fixed order: SENSOR, ELECTRIC, WATER,
     * FEED, LOADCELL, SCALES. Any missing key, or input that is not an array (including the empty
     * string left by a failed download), throws JSONException and shows the msgCheckInternet
     * toast.
     */
    public void SetData(String incomingData) {
        try {
            JSONArray jsonArray = new JSONArray(incomingData);

            final ListView lstData = (ListView) findViewById(R.id.lstsensorlist);
            // Cleared before the length check, so an empty array still leaves lstNewDatas with no
            // entries.
            lstNewDatas.clear();

            // The adapter is replaced only when the array has at least one row. An empty array
            // leaves the previous adapter attached, notified at the end.
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    lstNewDatasChild.clear();

                    JSONObject row = jsonArray.getJSONObject(i);

                    // The SENSOR entry copies the climate readings and their flags. The flags of
                    // the five other kinds are forced to "0", so this entry carries none of them.
                    Datas datas = new Datas();
                    datas.U_CODE = row.getString("U_CODE");
                    datas.U_NAME = row.getString("U_NAME");
                    datas.INSERT_TIME = row.getString("INSERT_TIME");
                    datas.MASTER_NUMBER = row.getString("MASTER_NUMBER");
                    datas.CLIENT_TYPE = "SENSOR";

                    // Converts the server timestamp into the day, month-name, year and time form
                    // shown in the list; every entry kind uses the same pattern pair.
                    datas.INSERT_TIME = modStatic.formateDateFromstring("yyyy-MM-dd'T'HH:mm:ss", "dd, MMM yyyy HH:mm", datas.INSERT_TIME);
                    datas.TEMPERATURE = row.getString("TEMPERATURE");
                    datas.HUMIDITY = row.getString("HUMIDITY");
                    datas.CO2GAS = row.getString("CO2");
                    datas.LAMPM = row.getString("LAMPM");
                    datas.AN12V = row.getString("AN12V");
                    datas.ANNTC = row.getString("ANNTC");

                    datas.WEATHER_SENSOR = row.getString("WEATHER_SENSOR");
                    datas.TEMP_SENSOR = row.getString("TEMP_SENSOR");
                    datas.HUM_SENSOR = row.getString("HUM_SENSOR");
                    datas.CO2_SENSOR = row.getString("CO2_SENSOR");
                    datas.LAMP_SENSOR = row.getString("LAMP_SENSOR");
                    datas.AIRV_SENSOR = row.getString("AIRV_SENSOR");
                    datas.TEMPSENSE_SENSOR = row.getString("TEMPSENSE_SENSOR");
                    datas.TEMP_SENSE = row.getString("TEMP_SENSE");
                    datas.PRESSURE_SENSOR = row.getString("PRESSURE_SENSOR");
                    datas.PRESSURE = row.getString("PRESSURE");
                    datas.FRIDGE_SENSOR = row.getString("FRIDGE_SENSOR");
                    datas.FRIDGE = row.getString("FRIDGE");
                    datas.AIRV5_SENSOR = row.getString("AIRV5_SENSOR");
                    datas.AIRV5 = row.getString("AIRV5");
                    datas.AIRQUALITY = row.getString("AIRQUALITY");

                    datas.ELECTRIC_SENSOR = "0";
                    datas.SCALES_SENSOR = "0";
                    datas.LOADCELL_SENSOR = "0";
                    datas.SILO_SENSOR = "0";
                    datas.WATER_SENSOR = "0";

                    // A SENSOR entry is added only if at least one of the ten climate flags is
                    // exactly "1", so any other value counts as off. A row flagged only for
                    // electric, for example, yields no SENSOR entry.
                    if (datas.TEMP_SENSOR.equals("1") || datas.HUM_SENSOR.equals("1") || datas.LAMP_SENSOR.equals("1") || datas.CO2_SENSOR.equals("1") || datas.AIRV_SENSOR.equals("1")
                            || datas.AIRV5_SENSOR.equals("1") || datas.TEMPSENSE_SENSOR.equals("1") || datas.PRESSURE_SENSOR.equals("1") || datas.FRIDGE_SENSOR.equals("1") || datas.WEATHER_SENSOR.equals("1")) {
                        // The outside-weather flag replaces the unit name with the outsidetemp
                        // string, even when other climate flags are also set.
                        if (datas.WEATHER_SENSOR.equals("1")) {
                            datas.U_NAME = getResources().getString(R.string.outsidetemp);
                        }

                        lstNewDatas.add(datas);
                    }

                    // Each further kind gets its own Datas object, decided by one flag. When that
                    // flag is set, every other flag is zeroed so the entry has exactly one kind.
                    // Example: a row with TEMP_SENSOR "1", ELECTRIC_SENSOR "1" and the rest "0"
                    // yields SENSOR at index 0 and ELECTRIC at index 1, both with the same U_CODE
                    // and time. Each flag key must exist in every row, even for kinds the row
                    // lacks.
                    Datas datas2 = new Datas();
                    datas2.ELECTRIC_SENSOR = row.getString("ELECTRIC_SENSOR");
                    if (datas2.ELECTRIC_SENSOR.equals("1")) {
                        datas2.ANNTC = "0";
                        datas2.TEMP_SENSOR = "0";
                        datas2.HUM_SENSOR  = "0";
                        datas2.CO2_SENSOR  = "0";
                        datas2.LAMP_SENSOR = "0";
                        datas2.AIRV_SENSOR = "0";
                        datas2.TEMPSENSE_SENSOR = "0";
                        datas2.TEMP_SENSE = "0";
                        datas2.PRESSURE_SENSOR = "0";
                        datas2.PRESSURE = "0";
                        datas2.FRIDGE_SENSOR = "0";
                        datas2.FRIDGE = "0";
                        datas2.AIRV5_SENSOR = "0";
                        datas2.AIRV5 = "0";
                        datas2.AIRQUALITY = "0";
                        datas2.SCALES_SENSOR = "0";
                        datas2.LOADCELL_SENSOR = "0";
                        datas2.SILO_SENSOR = "0";
                        datas2.WATER_SENSOR = "0";
                        datas2.WEATHER_SENSOR = "0";
                        datas2.U_CODE = row.getString("U_CODE");
                        // Two spaces and the electricsensor string are appended, so this entry's
                        // name differs from the other entries built from the same row.
                        datas2.U_NAME = row.getString("U_NAME") + "  " + getResources().getString(R.string.electricsensor);
                        datas2.INSERT_TIME = row.getString("INSERT_TIME");
                        datas2.MASTER_NUMBER = row.getString("MASTER_NUMBER");
                        datas2.CLIENT_TYPE = "ELECTRIC";

                        datas2.INSERT_TIME = modStatic.formateDateFromstring("yyyy-MM-dd'T'HH:mm:ss", "dd, MMM yyyy HH:mm", datas2.INSERT_TIME);

                        // Only ELECTRIC entries read the three alarm fields.
                        datas2.ALARM = row.getString("ALARM");
                        datas2.ALARM2 = row.getString("ALARM2");
                        datas2.ALARM3 = row.getString("ALARM3");
                        lstNewDatas.add(datas2);
                    }

                    Datas datas3 = new Datas();
                    datas3.WATER_SENSOR = row.getString("WATER_SENSOR");
                    if (datas3.WATER_SENSOR.equals("1")) {
                        datas3.TEMP_SENSOR = "0";
                        datas3.HUM_SENSOR  = "0";
                        datas3.CO2_SENSOR  = "0";
                        datas3.LAMP_SENSOR = "0";
                        datas3.AIRV_SENSOR = "0";
                        datas3.ANNTC = "0";

                        datas3.TEMPSENSE_SENSOR = "0";
                        datas3.TEMP_SENSE = "0";
                        datas3.PRESSURE_SENSOR = "0";
                        datas3.PRESSURE = "0";
                        datas3.FRIDGE_SENSOR = "0";
                        datas3.FRIDGE = "0";
                        datas3.AIRV5_SENSOR = "0";
                        datas3.AIRV5 = "0";
                        datas3.AIRQUALITY = "0";
                        datas3.SCALES_SENSOR = "0";
                        datas3.LOADCELL_SENSOR = "0";
                        datas3.SILO_SENSOR = "0";
                        datas3.ELECTRIC_SENSOR = "0";
                        datas3.WEATHER_SENSOR = "0";
                        datas3.U_CODE = row.getString("U_CODE");
                        // The watersensor string is appended in the same way as for ELECTRIC.
                        datas3.U_NAME = row.getString("U_NAME") + "  " + getResources().getString(R.string.watersensor);
                        datas3.INSERT_TIME = row.getString("INSERT_TIME");
                        datas3.MASTER_NUMBER = row.getString("MASTER_NUMBER");
                        datas3.CLIENT_TYPE = "WATER";

                        datas3.INSERT_TIME = modStatic.formateDateFromstring("yyyy-MM-dd'T'HH:mm:ss", "dd, MMM yyyy HH:mm", datas3.INSERT_TIME);

                        // WATER entries carry a single reading besides the shared name, code and
                        // time.
                        datas3.WATER = row.getString("WATER");

                        lstNewDatas.add(datas3);
                    }

                    // A set SILO_SENSOR flag produces an entry typed FEED, which carries the four
                    // feed fields.
                    Datas datas4 = new Datas();
                    datas4.SILO_SENSOR = row.getString("SILO_SENSOR");
                    if (datas4.SILO_SENSOR.equals("1")) {
                        datas4.TEMP_SENSOR = "0";
                        datas4.HUM_SENSOR  = "0";
                        datas4.CO2_SENSOR  = "0";
                        datas4.LAMP_SENSOR = "0";
                        datas4.AIRV_SENSOR = "0";
                        datas4.ANNTC = "0";

                        datas4.TEMPSENSE_SENSOR = "0";
                        datas4.TEMP_SENSE = "0";
                        datas4.PRESSURE_SENSOR = "0";
                        datas4.PRESSURE = "0";
                        datas4.FRIDGE_SENSOR = "0";
                        datas4.FRIDGE = "0";
                        datas4.AIRV5_SENSOR = "0";
                        datas4.AIRV5 = "0";
                        datas4.AIRQUALITY = "0";
                        datas4.SCALES_SENSOR = "0";
                        datas4.LOADCELL_SENSOR = "0";
                        datas4.WATER_SENSOR = "0";
                        datas4.ELECTRIC_SENSOR = "0";
                        datas4.WEATHER_SENSOR = "0";
                        datas4.U_CODE = row.getString("U_CODE");
                        datas4.U_NAME = row.getString("U_NAME");
                        datas4.INSERT_TIME = row.getString("INSERT_TIME");
                        datas4.MASTER_NUMBER = row.getString("MASTER_NUMBER");
                        datas4.CLIENT_TYPE = "FEED";

                        datas4.INSERT_TIME = modStatic.formateDateFromstring("yyyy-MM-dd'T'HH:mm:ss", "dd, MMM yyyy HH:mm", datas4.INSERT_TIME);

                        datas4.FEED_RESULT = row.getString("FEED_RESULT");
                        datas4.FEED_RATIO = row.getString("FEED_RATIO");
                        datas4.FEED_MAX = row.getString("FEED_MAX");
                        datas4.FEED = row.getString("FEED");
                        lstNewDatas.add(datas4);
                    }

                    // LOADCELL and SCALES entries both read FEED_DAILY, ALIVE_COUNT and
                    // UNIT_ALIVE, and differ only in which main value they read.
                    Datas datas5 = new Datas();
                    datas5.LOADCELL_SENSOR = row.getString("LOADCELL_SENSOR");
                    if (datas5.LOADCELL_SENSOR.equals("1")) {
                        datas5.TEMP_SENSOR = "0";
                        datas5.HUM_SENSOR  = "0";
                        datas5.CO2_SENSOR  = "0";
                        datas5.LAMP_SENSOR = "0";
                        datas5.AIRV_SENSOR = "0";
                        datas5.ANNTC = "0";

                        datas5.TEMPSENSE_SENSOR = "0";
                        datas5.TEMP_SENSE = "0";
                        datas5.PRESSURE_SENSOR = "0";
                        datas5.PRESSURE = "0";
                        datas5.FRIDGE_SENSOR = "0";
                        datas5.FRIDGE = "0";
                        datas5.AIRV5_SENSOR = "0";
                        datas5.AIRV5 = "0";
                        datas5.AIRQUALITY = "0";
                        datas5.SCALES_SENSOR = "0";
                        datas5.SILO_SENSOR = "0";
                        datas5.WEATHER_SENSOR = "0";
                        datas5.WATER_SENSOR = "0";
                        datas5.ELECTRIC_SENSOR = "0";
                        datas5.U_CODE = row.getString("U_CODE");
                        datas5.U_NAME = row.getString("U_NAME");
                        datas5.INSERT_TIME = row.getString("INSERT_TIME");
                        datas5.MASTER_NUMBER = row.getString("MASTER_NUMBER");
                        datas5.CLIENT_TYPE = "LOADCELL";

                        datas5.FEED_DAILY = row.getString("FEED_DAILY");

                        datas5.INSERT_TIME = modStatic.formateDateFromstring("yyyy-MM-dd'T'HH:mm:ss", "dd, MMM yyyy HH:mm", datas5.INSERT_TIME);

                        datas5.LOADCELL = row.getString("LOADCELL");
                        datas5.ALIVE_COUNT = row.getString("ALIVE_COUNT");
                        datas5.UNIT_ALIVE = row.getString("UNIT_ALIVE");
                        lstNewDatas.add(datas5);
                    }

                    Datas datas6 = new Datas();
                    datas6.SCALES_SENSOR = row.getString("SCALES_SENSOR");
                    if (datas6.SCALES_SENSOR.equals("1")) {
                        datas6.TEMP_SENSOR = "0";
                        datas6.HUM_SENSOR  = "0";
                        datas6.CO2_SENSOR  = "0";
                        datas6.LAMP_SENSOR = "0";
                        datas6.AIRV_SENSOR = "0";
                        datas6.ANNTC = "0";

                        datas6.TEMPSENSE_SENSOR = "0";
                        datas6.TEMP_SENSE = "0";
                        datas6.PRESSURE_SENSOR = "0";
                        datas6.PRESSURE = "0";
                        datas6.FRIDGE_SENSOR = "0";
                        datas6.FRIDGE = "0";
                        datas6.AIRV5_SENSOR = "0";
                        datas6.AIRV5 = "0";
                        datas6.AIRQUALITY = "0";
                        datas6.LOADCELL_SENSOR = "0";
                        datas6.SILO_SENSOR = "0";
                        datas6.WATER_SENSOR = "0";
                        datas6.ELECTRIC_SENSOR = "0";
                        datas6.WEATHER_SENSOR = "0";
                        datas6.FEED_DAILY = row.getString("FEED_DAILY");
                        datas6.U_CODE = row.getString("U_CODE");
                        datas6.U_NAME = row.getString("U_NAME");
                        datas6.INSERT_TIME = row.getString("INSERT_TIME");
                        datas6.MASTER_NUMBER = row.getString("MASTER_NUMBER");
                        datas6.CLIENT_TYPE = "SCALES";

                        datas6.INSERT_TIME = modStatic.formateDateFromstring("yyyy-MM-dd'T'HH:mm:ss", "dd, MMM yyyy HH:mm", datas6.INSERT_TIME);

                        datas6.SCALES = row.getString("SCALES");
                        datas6.ALIVE_COUNT = row.getString("ALIVE_COUNT");
                        datas6.UNIT_ALIVE = row.getString("UNIT_ALIVE");
                        lstNewDatas.add(datas6);
                    }
                }

                // Built only after the loop has finished, so a JSONException partway through
                // leaves the previous adapter attached.
                final DataModifiedAdaptor adapter = new DataModifiedAdaptor(DataActivityModified.this, lstNewDatas, lstNewDatasChild);
                lstData.setAdapter(adapter);
            }

            // Both listeners are reattached on every call, replacing those of the previous load,
            // and are set even when the array was empty.
            lstData.setOnScrollListener(new AbsListView.OnScrollListener()
            {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // pull-to-refresh only when the list is scrolled to the very top
                    if(lstData.getChildAt(0) != null) {
                        // Reached only while a row is laid out; with no rows the enabled state
                        // stays as last set. A first row scrolled up by even one pixel has
                        // getTop() below 0, which disables refresh.
                        swipeRefreshLayout.setEnabled(lstData.getFirstVisiblePosition() == 0 && lstData.getChildAt(0).getTop() == 0);
                    }
                }
            });

            lstData.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // ELECTRIC entries open nothing; every other kind opens the chart screen.
                    if (lstNewDatas.get(position).CLIENT_TYPE.equals("ELECTRIC")) {
                        return;
                    }

                    // Passes the whole list rather than the tapped entry, together with its index
                    // and H_CODE. putExtra stores the ArrayList as Serializable, so every Datas in
                    // it must be serializable.
                    Intent i = new Intent(DataActivityModified.this, MpChartsActivity.class);
                    i.putExtra("lstNewDatas", lstNewDatas);
                    i.putExtra("position", position);
                    i.putExtra("H_CODE", h_Code);

                    startActivity(i);
                }
            });
        } catch (JSONException e) {
            // Reached for an empty or non-array response and for any missing key. Entries added
            // before the failure stay in lstNewDatas, while the attached adapter is still the one
            // from the previous non-empty load.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.msgCheckInternet), Toast.LENGTH_SHORT).show();
        } finally {
            // Runs after success and after failure. getAdapter returns null until the first
            // non-empty load, hence the check, and the cast throws ClassCastException unless the
            // attached adapter extends BaseAdapter.
            BaseAdapter shown = (BaseAdapter) ((ListView) findViewById(R.id.lstsensorlist)).getAdapter();
            if (shown != null) {
                shown.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with no items added leaves the options menu empty; the up arrow lives on
        // the action bar and is handled in onOptionsItemSelected.
        return true;
    }

    /**
     * Loads the sensor endpoint for the company code and H_CODE. It and GetDataSubdoors write the
     * activity's resultData and pDialog fields, so a task built before an earlier one finishes
     * replaces both.
     */
    public class GetData extends AsyncTask<Void, Void, Void> {
        private final String mC_CODE;
        private final String mH_CODE;

        /**
         * Runs on the thread that builds the task, which is the main thread in every call here, as
         * needed to show a dialog. The dialog ignores back presses; only onPostExecute dismisses
         * it.
         */
        GetData(String C_CODE, String H_CODE) {
            mC_CODE = C_CODE;
            mH_CODE = H_CODE;
            resultData = "";

            // ProgressDialog
            pDialog = new ProgressDialog(DataActivityModified.this);
            pDialog.setMessage(getResources().getString(R.string.msgLoading));
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Example: with company_code "12" and H_CODE "7", the path appended to
                // urlDataSensorApi is "/12-7", with the codes inserted as given.
                URL url = new URL(modStatic.urlDataSensorApi + "/" + mC_CODE + "-" + mH_CODE);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                try {
                    // getInputStream throws for an error status or an unreachable host. The catch
                    // then leaves resultData empty, as the task started it, which is not a JSON
                    // array, so SetData leaves the list unchanged and says so.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;

                    while ((line = bufferedReader.readLine()) != null) {
                        // readLine drops line breaks, so each one is added back as "\n"; JSONArray
                        // skips whitespace, so the trailing newline does not affect parsing.
                        stringBuilder.append(line).append("\n");
                    }

                    bufferedReader.close();
                    // Assigned only after the whole body has been read, so resultData never holds
                    // a partial response.
                    resultData = stringBuilder.toString();
                }
                finally{
                    // disconnect runs whether reading succeeded or threw.
                    urlConnection.disconnect();
                }
            }
            catch(Exception e) {
                // The failure is only logged; onPostExecute still runs and passes the unchanged
                // resultData to SetData.
                Log.e("ERROR", e.getMessage(), e);
                return null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            // Runs on the main thread, where SetData may touch views. The spinner is cleared here
            // for both onCreate and refresh loads.
            SetData(resultData);
            pDialog.dismiss();

            // The first task starts in onCreate before swipeRefreshLayout is assigned, but
            // onPostExecute is posted to the main thread and so runs only after onCreate returns.
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Same flow as GetData, but against urlDataSubdoorsApi, with the activity's subdoor value as a
     * third dash-separated part. That value is read when doInBackground runs, not when the task is
     * built.
     */
    public class GetDataSubdoors extends AsyncTask<Void, Void, Void> {
        private final String mC_CODE;
        private final String mH_CODE;

        GetDataSubdoors(String C_CODE, String H_CODE) {
            mC_CODE = C_CODE;
            mH_CODE = H_CODE;
            resultData = "";

            // ProgressDialog
            pDialog = new ProgressDialog(DataActivityModified.this);
            pDialog.setMessage(getResources().getString(R.string.msgLoading));
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Example: company_code "12", H_CODE "7" and subdoor "3" give the path "/12-7-3".
                URL url = new URL(modStatic.urlDataSubdoorsApi + "/" + mC_CODE + "-" + mH_CODE + "-" + subdoor);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                try {
                    // As in GetData, an error status or an unreachable host throws here and leaves
                    // resultData empty.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;

                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line).append("\n");
                    }

                    bufferedReader.close();
                    resultData = stringBuilder.toString();
                }
                finally{
                    urlConnection.disconnect();
                }
            }
            catch(Exception e) {
                Log.e("ERROR", e.getMessage(), e);
                return null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            // Same ending as GetData: rebuild the list, then dismiss the dialog held in the shared
            // pDialog field and stop the spinner.
            SetData(resultData);
            pDialog.dismiss();

            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }
}
