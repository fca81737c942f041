/*
 * Shows the latest readings for each unit under one H_CODE. A GetData task fetches a JSON array
 * from the data-feed API for company_code plus that code. SetData copies each element into a Datas
 * object, sorts the list by U_CODE and binds it to a CustomAdaptor ListView. Loads run from
 * onCreate and on swipe-to-refresh, each only when modStatic.isInternetAvailable reports a
 * connection. Tapping a row opens NewChartActivity with the whole list, the tapped position and
 * the H_CODE.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galteren.www.Reports.NewChartActivity;
import com.galteren.www.adaptors.CustomAdaptor;
import com.galteren.www.models.CoopParameters;
import com.galteren.www.models.Datas;
import com.galteren.www.statics.modStatic;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataActivity extends AppCompatActivity {
    private ArrayList<CoopParameters> lstcoops=new ArrayList<CoopParameters>();
    ProgressDialog pDialog;
    /**
     * One list reused for every load: SetData clears and refills it, and the same instance goes to
     * the adapter and into the chart Intent.
     */
    private ArrayList<Datas> lstNewDatas =new ArrayList<Datas>();
    String resultData="";
    private String h_Code="";
    private String h_Name="";
    private SwipeRefreshLayout swipeRefreshLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setContentView(R.layout.activity_data);
        h_Code=intent.getStringExtra("H_CODE");
        h_Name=intent.getStringExtra("H_NAME");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(h_Name);
        // Without a connection no load starts and nothing is shown to the user; the list stays
        // empty until a refresh succeeds.
        if(modStatic.isInternetAvailable(DataActivity.this)) {
            new GetData(modStatic.company_code, h_Code).execute();
        }
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layoutdATA);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // With no H_CODE there is nothing to fetch, so the spinner is stopped at once.
            if(h_Code.equals("")){
                swipeRefreshLayout.setRefreshing(false);
                return;
            }
            if(modStatic.isInternetAvailable(getApplicationContext())==true){
                if(modStatic.isInternetAvailable(DataActivity.this)) {
                    new GetData(modStatic.company_code, h_Code).execute();
                }
            }
            else{
                // No task will run to stop the spinner, so it is stopped here.
                swipeRefreshLayout.setRefreshing(false);
            }

        }
    });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The up arrow simply closes this screen.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so no menu items appear; the up arrow still
        // reaches onOptionsItemSelected.
        return true;
    }
    public class GetData extends AsyncTask<Void, Void, Void> {
        private final String mC_CODE;
        private final String mH_CODE;
        GetData(String c_Code, String h_Code){
            mC_CODE=c_Code;
            mH_CODE=h_Code;
            // Reset on the main thread when the task is built, so a failed fetch hands SetData an
            // empty string, which fails to parse and shows the connection toast.
            resultData="";
            pDialog = new ProgressDialog(DataActivity.this);
            pDialog.setMessage(getResources().getString(R.string.msgLoading));
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();

        }
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The codes are joined with a hyphen, so company "12" and H_CODE "7" request
                // "/12-7".
                URL mURL = new URL(modStatic.urlDataFeedApi +"/"+ mC_CODE+"-"+mH_CODE);
                HttpURLConnection urlConnection = (HttpURLConnection) mURL.openConnection();
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(  urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        stringBuilder.append(line).append("\n");
                    }
                    reader.close();
                    resultData = stringBuilder.toString();
                } finally{
                    urlConnection.disconnect();
                }
            }
            catch(Exception e) {
                Log.e("ERROR", e.getMessage(), e);

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Parsing and binding happen before the dialog closes, all on the main thread.
            SetData(resultData);
            pDialog.dismiss();
            if(swipeRefreshLayout!=null)
                swipeRefreshLayout.setRefreshing(false);
        }
    }
    public void SetData(String result) {
        try {
            JSONArray jArray = new JSONArray(result);
            ListView lv = findViewById(R.id.list_main_datas);
            // Cleared before the length check, so an empty or failed parse leaves the list empty
            // rather than stale.
            lstNewDatas.clear();
            if (jArray.length()> 0) {
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json_data = jArray.getJSONObject(i);
                    Datas temp=new Datas();
                    // A missing key in any element throws JSONException, which skips the sort and
                    // the adapter replacement; elements added before it stay in lstNewDatas.
                    temp.U_CODE=json_data.getString("U_CODE");
                    temp.U_NAME=json_data.getString("U_NAME");
                    temp.TEMPERATURE=json_data.getString("TEMPERATURE");
                    temp.HUMIDITY=json_data.getString("HUMIDITY");
                    temp.AIRQUALITY=json_data.getString("AIRQUALITY");
                    temp.LAMPM=json_data.getString("LAMPM");
                    temp.INSERT_TIME=json_data.getString("INSERT_TIME");
                    temp.MASTER_NUMBER=json_data.getString("MASTER_NUMBER");
                    temp.FEED_RESULT=json_data.getString("FEED_RESULT");
                    temp.FEED_RATIO=json_data.getString("FEED_RATIO");
                    temp.FEED_MAX=json_data.getString("FEED_MAX");
                    temp.FEED=json_data.getString("FEED");
                    // The server key "CO2" fills CO2GAS.
                    temp.CO2GAS=json_data.getString("CO2");
                    temp.ALARM=json_data.getString("ALARM");
                    temp.ALARM2=json_data.getString("ALARM2");
                    temp.ALARM3=json_data.getString("ALARM3");
                    temp.AN12V=json_data.getString("AN12V");
                    temp.ANNTC=json_data.getString("ANNTC");
                    temp.WATER=json_data.getString("WATER");
                    temp.TEMP_SENSE=json_data.getString("TEMP_SENSE");
                    temp.FRIDGE=json_data.getString("FRIDGE");
                    temp.TEMP_SENSOR=json_data.getString("TEMP_SENSOR");
                    temp.HUM_SENSOR=json_data.getString("HUM_SENSOR");
                    temp.CO2_SENSOR=json_data.getString("CO2_SENSOR");
                    temp.AIRV_SENSOR=json_data.getString("AIRV_SENSOR");
                    temp.AIRV5_SENSOR=json_data.getString("AIRV5_SENSOR");
                    temp.TEMPSENSE_SENSOR=json_data.getString("TEMPSENSE_SENSOR");
                    temp.FRIDGE_SENSOR=json_data.getString("FRIDGE_SENSOR");
                    temp.WEATHER_SENSOR=json_data.getString("WEATHER_SENSOR");
                    // The feed carries no client type, so it is set to an empty string.
                    temp.CLIENT_TYPE="";
                    temp.INSERT_TIME = modStatic.formateDateFromstring("yyyy-MM-dd'T'HH:mm:ss","dd, MMM yyyy HH:mm",temp.INSERT_TIME);

                    lstNewDatas.add(temp);
                }
                // String comparison orders codes lexicographically, so "10" sorts before "9".
                Collections.sort(lstNewDatas, new Comparator<Datas>() {
                    @Override
                    public int compare(final Datas object1, final Datas object2) {
                        return object1.U_CODE.compareTo(object2.U_CODE);
                    }
                });
                // The adapter is replaced only when rows arrive. On an empty array the ListView
                // keeps its previous adapter over the emptied lstNewDatas, notified below.
                CustomAdaptor adaptor = new CustomAdaptor(this,lstNewDatas);
                lv.setAdapter(adaptor);
            }
            // Registered even when the array is empty.
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapter, View view , int i, long l) {
                    // A tap beyond the list's size (the trailing water row) has no row to chart.
                    if(lstNewDatas.size()<i+1){
                        return;
                    }
                    Intent intent = new Intent(DataActivity.this, NewChartActivity.class);
                    // ArrayList matches putExtra's Serializable overload, so every Datas in it
                    // must be serializable when the Intent is delivered.
                    intent.putExtra("lstNewDatas", lstNewDatas);
                    // Position indexes the sorted lstNewDatas, which is the list the adapter was
                    // built from, so it names the tapped unit.
                    intent.putExtra("position",i);

                    intent.putExtra("H_CODE", h_Code);
                    startActivity(intent);
                }
            });
        }
        catch (JSONException e) {
            e.printStackTrace();
            // Reached both on malformed JSON and on the empty string left by a failed request.
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.msgCheckInternet), Toast.LENGTH_SHORT).show();
        }
        finally {
            // Runs on every path; lv is scoped to the try, so the ListView is looked up again, and
            // whatever adapter it shows is told that lstNewDatas may have changed.
            BaseAdapter shown = (BaseAdapter) ((ListView) findViewById(R.id.list_main_datas)).getAdapter();
            if (shown != null)
                shown.notifyDataSetChanged();
        }

    }
}
