/*
 * Loads settings records from a web API, lists them, and lets the user edit min and max thresholds
 * in a popup and send the record back. onCreate starts ParameterTask, whose background request
 * fills resultParameters. Its onPostExecute hands that text to SetParameter, which parses a JSON
 * array into lstNewDatas, builds the adapter and installs the row click handler. A row click opens
 * a popup whose fields read from and write to the first Settings object. Save starts
 * ParameterTaskPost, which serializes that object and then starts a fresh ParameterTask so the
 * list shows what the server returns. The tasks and popup share the activity fields pDialog,
 * resultParameters, lstNewDatas, progCustomDialog and globalPosition.
 */
package com.galteren.www.settings;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galteren.www.adaptors.NewsettingsAdaptor;
import com.galteren.www.models.Settings;
import com.galteren.www.ortamtakip.R;
import com.galteren.www.statics.modStatic;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsListActivity extends AppCompatActivity {

    /**
     * Rebuilt by SetParameter on each successful non-empty load. The Save listener that calls
     * notifyDataSetChanged on it is installed only after this assignment, so it is never null when
     * Save runs.
     */
    private NewsettingsAdaptor adaptor;
    private ListView lstDataA;
    /**
     * Parsed settings from the last load. SetParameter clears and refills this same list object
     * rather than replacing it, and the popup and ParameterTaskPost read and write only its first
     * element.
     */
    private ArrayList<Settings> lstNewDatas=  new ArrayList<>();
    /**
     * One progress dialog per load: each ParameterTask replaces it in onPreExecute and dismisses
     * it in onPostExecute, and onDestroy dismisses whichever one was created last.
     */
    private ProgressDialog pDialog;
    private Button btnClose,btnSave;
    private  String resultParameters="";
    private String c_Code="";
    private String h_Code="";
    Dialog progCustomDialog;
    /**
     * Row index of the last click, kept as a field so the Save listener created during that click
     * can pick which pair of values to write.
     */
    private int globalPosition=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_list);
        Intent mainIntent = getIntent();
        // The company code comes from shared static state, while H_CODE comes from the launching
        // intent. If that extra is absent, h_Code is null and the URL built in ParameterTask
        // contains the text "null".
        c_Code = modStatic.company_code;
        h_Code = mainIntent.getStringExtra("H_CODE");

        // The list stays empty until SetParameter sets an adapter on it.
        lstDataA=(ListView) findViewById(R.id.list_settings_datasA);

        ActionBar ac = getSupportActionBar();
        ac.setHomeButtonEnabled(true);
        ac.setDisplayHomeAsUpEnabled(true);
        ac.setTitle(getResources().getString(R.string.settings));

       //load settings only when the internet is available
        if ( modStatic.isInternetAvailable(SettingsListActivity.this)) {
            // Without a connection no task runs, so no progress dialog appears and the list has no
            // adapter.
            ParameterTask task = new ParameterTask(c_Code, h_Code,"0");
                task.execute();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up/home item is handled here; it closes the screen, and the call still falls
        // through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;


        }
        return super.onOptionsItemSelected(item);

    }

    //region parameter Task
    public class ParameterTask extends AsyncTask<Void, Void, Void> {

        private final String mCcode;
        private final String mHcode;
        private final String mState;
        String mJson = "";

        ParameterTask(String ccode, String hcode,String state) {
            mCcode = ccode;
            mHcode = hcode;
            mState = state;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the request. The dialog is not cancelable, so the
            // screen is blocked until onPostExecute dismisses it.
            pDialog = new ProgressDialog(SettingsListActivity.this);
            pDialog.setMessage(getResources().getString(R.string.Processing));
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
            resultParameters = "";
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            String urlg ="";
            // Codes and user id are joined after a single slash with no separator between them:
            // with company "A1", H_CODE "H2" and user id "7" the path ends in "/A1H27".
            urlg= modStatic.urlParameterApi + "/"+mCcode+mHcode+modStatic.user_id;
            URL url = null;
            try {
                url = new URL(urlg);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {
                    // The body is read with the platform default charset. readLine strips each
                    // line ending and the loop appends "\n" instead, so "\r\n" endings become
                    // "\n".
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();

                    String line;
                    while ((line = reader.readLine()) != null) {
                        stringBuilder.append(line).append("\n");
                    }
                    reader.close();
                    // This writes the activity field, not a local. It is emptied when the task
                    // starts, so if the request throws IOException, SetParameter gets "" and says
                    // so.
                    resultParameters = stringBuilder.toString();
                } finally {
                    // disconnect runs whether reading succeeded or threw, before any IOException
                    // reaches the outer catch.
                    urlConnection.disconnect();
                }
            } catch (IOException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
          // Runs on the UI thread, so SetParameter may touch views. The dialog is dismissed after
          // parsing and list setup, whether or not parsing succeeded, because SetParameter handles
          // its own JSONException.
          SetParameter(resultParameters);
            pDialog.dismiss();

        }
    }
    /**
     * Sends the edited first settings object to the server and then reloads. The request body
     * takes every value from lstNewDatas.get(0) and modStatic.user_id.
     */
    public class ParameterTaskPost extends AsyncTask<Void, Void, Void> {

        private final String mCcode;
        private final String mHcode;
        private final String mState;
         String mJson = "";
        private String resultIndoor = "";

        ParameterTaskPost(String ccode, String hcode,String state) {
            mCcode = ccode;
            mHcode = hcode;
            mState = state;
        }

        /**
         * No progress dialog while saving; the reload started in onPostExecute shows one.
         */
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {
                // Copies each field of the first Settings object under the same keys SetParameter
                // reads, so a record round-trips through the same names. The user id is added
                // under both S_USER_ID and USER_ID.
                JSONObject root = new JSONObject();
                root.put("ID", lstNewDatas.get(0).ID);
                root.put("C_CODE",lstNewDatas.get(0).C_CODE);
                root.put("H_CODE", lstNewDatas.get(0).H_CODE);
                root.put("TEMP_CONT",lstNewDatas.get(0).TEMP_CONT);
                root.put("TEMPERATURE_MIN",lstNewDatas.get(0).TEMPERATURE_MIN);
                root.put("TEMPERATURE_MAX",lstNewDatas.get(0).TEMPERATURE_MAX);
                root.put("HUM_CONT",lstNewDatas.get(0).HUM_CONT);
                root.put("HUMIDITY_MIN",lstNewDatas.get(0).HUMIDITY_MIN);
                root.put("HUMIDITY_MAX",lstNewDatas.get(0).HUMIDITY_MAX);
                root.put("LAMP_CONT",lstNewDatas.get(0).LAMP_CONT);
                root.put("LAMP_MIN",lstNewDatas.get(0).LAMP_MIN);
                root.put("LAMP_MAX",lstNewDatas.get(0).LAMP_MAX);
                root.put("TEMPSENSE_CONT",lstNewDatas.get(0).TEMPSENSE_CONT);
                root.put("TEMPSENSE_MIN",lstNewDatas.get(0).TEMPSENSE_MIN);
                root.put("TEMPSENSE_MAX",lstNewDatas.get(0).TEMPSENSE_MAX);
                root.put("CO2_CONT",lstNewDatas.get(0).CO2_CONT);
                root.put("CO2_MIN",lstNewDatas.get(0).CO2_MIN);
                root.put("CO2_MAX",lstNewDatas.get(0).CO2_MAX);
                root.put("NOTIFICATION",lstNewDatas.get(0).NOTIFICATION);
                root.put("TWITTER",lstNewDatas.get(0).TWITTER);
                root.put("EMAIL",lstNewDatas.get(0).EMAIL);
                root.put("PRESSURE_CONT",lstNewDatas.get(0).PRESSURE_CONT);
                root.put("PRESSURE_MIN",lstNewDatas.get(0).PRESSURE_MIN);
                root.put("PRESSURE_MAX",lstNewDatas.get(0).PRESSURE_MAX);

                root.put("WATER_CONT",lstNewDatas.get(0).WATER_CONT);
                root.put("WATER_MIN",lstNewDatas.get(0).WATER_MIN);
                root.put("WATER_MAX",lstNewDatas.get(0).WATER_MAX);

                root.put("AIRV_CONT",lstNewDatas.get(0).AIRV_CONT);
                root.put("AIRV_MIN",lstNewDatas.get(0).AIRV_MIN);
                root.put("AIRV_MAX",lstNewDatas.get(0).AIRV_MAX);

                root.put("FEED_CONT",lstNewDatas.get(0).FEED_CONT);
                root.put("FEED_MIN",lstNewDatas.get(0).FEED_MIN);
                root.put("FEED_MAX",lstNewDatas.get(0).FEED_MAX);
                root.put("S_USER_ID",modStatic.user_id);
                root.put("USER_ID",modStatic.user_id);


                // The JSON text goes to modStatic.makeRequest with the base parameter URL, without
                // the code suffix that the load request appends. The response is only logged.
                String response = modStatic.makeRequest(modStatic.urlParameterApi, root.toString());
                Log.d("Result==>",response);

            } catch (JSONException e) {
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            //reload the settings after saving
            ParameterTask task = new ParameterTask(c_Code,h_Code,"0");
            // The reload runs even if building the JSON failed. If the reload parses, it replaces
            // the locally edited values in the list with what the server returns.
            task.execute();

        }
    }

    /**
     * Parses json as an array of settings objects. Every element must carry each key read below,
     * because getString, getInt and getDouble throw JSONException when a key is missing or its
     * value cannot be converted.
     */
    public void SetParameter(String json)
    {
        try {
            // Unparseable input, such as "" after a failed fetch, throws here before clear(), so
            // the previous list and adapter stay as they were, and the user is told.
            JSONArray arr = new JSONArray(json);
            // Cleared only after the text parses as an array. A bad element later in the loop
            // throws after this point, so the list keeps the elements added before it, and the
            // adapter is not rebuilt.
            lstNewDatas.clear();

            // An empty array leaves the list empty without creating an adapter or click listener.
            // An adapter from an earlier load still holds this same list object but is not
            // notified.
            if (arr.length() > 0) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    Settings dt = new Settings();
                    dt.C_CODE=obj.getString("C_CODE");
                    dt.H_CODE=obj.getString("H_CODE");
                    dt.ID=obj.getInt("ID");
                    dt.TEMP_CONT=obj.getString("TEMP_CONT");
                    dt.TEMPERATURE_MIN=obj.getDouble("TEMPERATURE_MIN");

                    dt.TEMPERATURE_MAX=obj.getDouble("TEMPERATURE_MAX");
                    dt.HUM_CONT= obj.getString("HUM_CONT");
                    dt.HUMIDITY_MIN=obj.getDouble("HUMIDITY_MIN");
                    dt.HUMIDITY_MAX=obj.getDouble("HUMIDITY_MAX");
                    dt.LAMP_CONT= obj.getString("LAMP_CONT");
                    dt.LAMP_MIN=obj.getDouble("LAMP_MIN");
                    dt.LAMP_MAX=obj.getDouble("LAMP_MAX");
                    dt.TEMPSENSE_CONT= obj.getString("TEMPSENSE_CONT");
                    dt.TEMPSENSE_MIN=obj.getDouble("TEMPSENSE_MIN");
                    dt.TEMPSENSE_MAX=obj.getDouble("TEMPSENSE_MAX");

                    dt.CO2_CONT= obj.getString("CO2_CONT");
                    dt.CO2_MIN=obj.getDouble("CO2_MIN");
                    dt.CO2_MAX=obj.getDouble("CO2_MAX");
                    dt.NOTIFICATION= obj.getString("NOTIFICATION");
                    dt.TWITTER= obj.getString("TWITTER");
                    dt.EMAIL= obj.getString("EMAIL");
                    dt.PRESSURE_CONT= obj.getString("PRESSURE_CONT");
                    dt.PRESSURE_MIN=obj.getDouble("PRESSURE_MIN");
                    dt.PRESSURE_MAX=obj.getDouble("PRESSURE_MAX");

                    dt.WATER_CONT= obj.getString("WATER_CONT");
                    dt.WATER_MIN=obj.getDouble("WATER_MIN");
                    dt.WATER_MAX=obj.getDouble("WATER_MAX");

                    dt.AIRV_CONT= obj.getString("AIRV_CONT");
                    dt.AIRV_MIN=obj.getDouble("AIRV_MIN");
                    dt.AIRV_MAX=obj.getDouble("AIRV_MAX");

                    dt.FEED_CONT= obj.getString("FEED_CONT");
                    dt.FEED_MIN=obj.getDouble("FEED_MIN");
                    dt.FEED_MAX=obj.getDouble("FEED_MAX");

                    lstNewDatas.add(dt);
                }

                // A new adapter is made over the same list on every successful non-empty load, and
                // the click listener below is replaced with it.
                adaptor = new NewsettingsAdaptor(SettingsListActivity.this, lstNewDatas);
                lstDataA.setAdapter(adaptor);

                lstDataA.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        globalPosition = position;

                        // A new popup is built on each click. progCustomDialog is a field so the
                        // Close and Save listeners created in this click can dismiss this
                        // instance.
                        progCustomDialog = new Dialog(SettingsListActivity.this);
                        progCustomDialog.setContentView(R.layout.settings_popup);
                        progCustomDialog.show();

                        final TextInputEditText txtsettingsminvaluepopup = progCustomDialog.findViewById(R.id.txtsmsnumber);
                        txtsettingsminvaluepopup.setHint(getResources().getString(R.string.minValue));
                        final TextInputEditText txtsettingsmaxvaluepopup = progCustomDialog.findViewById(R.id.txtsettingsmaxvaluepopup);
                        txtsettingsmaxvaluepopup.setHint("  " + getResources().getString(R.string.maxValue));

                        TextInputLayout txttext= progCustomDialog.findViewById(R.id.textInputLayoutSettings);
                        TextInputLayout txttextA=progCustomDialog.findViewById(R.id.textInputLayoutASettings);
                        txttext.setHint(getResources().getString(R.string.minValue));
                        txttextA.setHint(getResources().getString(R.string.maxValue));


                        TextView txtpopuptile = progCustomDialog.findViewById(R.id.txtsettingspopupack);
                        // The clicked row only picks which pair of values is shown; every case
                        // reads lstNewDatas.get(0). Positions past 6 match no case, so the title
                        // and fields stay as the layout defines them.
                        switch(position)
                        {
                            case 0:
                                txtpopuptile.setText(getResources().getString(R.string.TempSettings));
                                txtsettingsminvaluepopup.setVisibility(View.VISIBLE);
                                txtsettingsmaxvaluepopup.setVisibility(View.VISIBLE);
                                 txtsettingsminvaluepopup.setText(String.valueOf(lstNewDatas.get(0).TEMPERATURE_MIN));
                                 txtsettingsmaxvaluepopup.setText(String.valueOf(lstNewDatas.get(0).TEMPERATURE_MAX));
                                break;
                            case 1:
                                txtpopuptile.setText(getResources().getString(R.string.HumSettings));
                                txtsettingsminvaluepopup.setVisibility(View.VISIBLE);
                                txtsettingsmaxvaluepopup.setVisibility(View.VISIBLE);
                                txtsettingsminvaluepopup.setText(String.valueOf(lstNewDatas.get(0).HUMIDITY_MIN));
                                txtsettingsmaxvaluepopup.setText(String.valueOf(lstNewDatas.get(0).HUMIDITY_MAX));
                                break;
                            // CO2 has no editable minimum. The min field is hidden and set to "0"
                            // so that Save's empty and number checks pass, and Save stores 0
                            // regardless.
                            case 2:
                                txtpopuptile.setText(getResources().getString(R.string.Co2Settings));
                                txtsettingsmaxvaluepopup.setVisibility(View.VISIBLE);
                                txtsettingsminvaluepopup.setVisibility(View.GONE);
                                txtsettingsminvaluepopup.setText("0");
                                txtsettingsmaxvaluepopup.setText(String.valueOf(lstNewDatas.get(0).CO2_MAX));
                                break;
                            case 3:
                                 txtpopuptile.setText(getResources().getString(R.string.TempSenseSettings));
                                txtsettingsminvaluepopup.setVisibility(View.VISIBLE);
                                txtsettingsmaxvaluepopup.setVisibility(View.VISIBLE);
                                txtsettingsminvaluepopup.setText(String.valueOf(lstNewDatas.get(0).TEMPSENSE_MIN));
                                txtsettingsmaxvaluepopup.setText(String.valueOf(lstNewDatas.get(0).TEMPSENSE_MAX));
                                break;
                            case 4:
                                 txtpopuptile.setText(getResources().getString(R.string.AirVelocity));
                                txtsettingsminvaluepopup.setVisibility(View.VISIBLE);
                                txtsettingsmaxvaluepopup.setVisibility(View.VISIBLE);
                                txtsettingsminvaluepopup.setText(String.valueOf(lstNewDatas.get(0).AIRV_MIN));
                                txtsettingsmaxvaluepopup.setText(String.valueOf(lstNewDatas.get(0).AIRV_MAX));
                                break;
                            // Water follows the CO2 pattern: hidden min prefilled with "0", and
                            // only the max is editable.
                            case 5:
                                txtpopuptile.setText(getResources().getString(R.string.WaterSeetings));
                                txtsettingsmaxvaluepopup.setVisibility(View.VISIBLE);
                                txtsettingsminvaluepopup.setVisibility(View.GONE);
                                txtsettingsminvaluepopup.setText("0");
                                txtsettingsmaxvaluepopup.setText(String.valueOf(lstNewDatas.get(0).WATER_MAX));
                                break;
                            // Feed is the mirror case. The max field is hidden and prefilled with
                            // 10000, which Save stores as FEED_MAX whatever the field holds.
                            case 6:
                                txtpopuptile.setText(getResources().getString(R.string.FeedSettings));
                                txtsettingsminvaluepopup.setVisibility(View.VISIBLE);
                                txtsettingsmaxvaluepopup.setVisibility(View.GONE);
                                txtsettingsminvaluepopup.setText(String.valueOf(lstNewDatas.get(0).FEED_MIN));
                                txtsettingsmaxvaluepopup.setText(String.valueOf(10000));
                                break;
                        }


                        // Close dismisses without writing anything. Values typed into the fields
                        // are dropped, because nothing changes until Save.
                        btnClose = (Button) progCustomDialog.findViewById(R.id.btnCloseSettings);
                        btnClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                progCustomDialog.dismiss();

                            }
                        });

                        btnSave = (Button) progCustomDialog.findViewById(R.id.btnSaveSettings);
                        btnSave.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Both fields must hold numbers. Otherwise the click does nothing
                                // and the popup stays open. Fields hidden for a row are prefilled
                                // above, so this only blocks rows where the user cleared a visible
                                // field or left it without a number, such as "." or "-".
                                if (txtsettingsminvaluepopup.getText().toString().isEmpty())
                                {
                                    return;
                                }
                                if (txtsettingsmaxvaluepopup.getText().toString().isEmpty())
                                {
                                    return;
                                }
                                // Parsing here is only a check; "12.5" passes, while "12,5" throws
                                // and returns early. The switch below parses the same text again
                                // to store it.
                                try {
                                    Double.valueOf(txtsettingsminvaluepopup.getText().toString());
                                    Double.valueOf(txtsettingsmaxvaluepopup.getText().toString());
                                } catch (NumberFormatException e) {
                                    return;
                                }

                                // Example: on row 1 with "40" and "70", HUMIDITY_MIN becomes 40.0
                                // and HUMIDITY_MAX 70.0 on the first Settings object. A position
                                // past 6 writes nothing, yet the popup still closes and the post
                                // still runs.
                                switch(globalPosition)
                                {
                                    case 0:
                                        lstNewDatas.get(0).TEMPERATURE_MIN = Double.valueOf(txtsettingsminvaluepopup.getText().toString());
                                        lstNewDatas.get(0).TEMPERATURE_MAX = Double.valueOf(txtsettingsmaxvaluepopup.getText().toString());
                                        break;
                                    case 1:
                                        lstNewDatas.get(0).HUMIDITY_MIN = Double.valueOf(txtsettingsminvaluepopup.getText().toString());
                                        lstNewDatas.get(0).HUMIDITY_MAX = Double.valueOf(txtsettingsmaxvaluepopup.getText().toString());
                                        break;
                                    case 2:
                                        lstNewDatas.get(0).CO2_MIN = 0;
                                        lstNewDatas.get(0).CO2_MAX = Double.valueOf(txtsettingsmaxvaluepopup.getText().toString());
                                        break;
                                    case 3:
                                        lstNewDatas.get(0).TEMPSENSE_MIN = Double.valueOf(txtsettingsminvaluepopup.getText().toString());
                                        lstNewDatas.get(0).TEMPSENSE_MAX = Double.valueOf(txtsettingsmaxvaluepopup.getText().toString());
                                        break;
                                    case 4:
                                        lstNewDatas.get(0).AIRV_MIN = Double.valueOf(txtsettingsminvaluepopup.getText().toString());
                                        lstNewDatas.get(0).AIRV_MAX = Double.valueOf(txtsettingsmaxvaluepopup.getText().toString());
                                        break;
                                    case 5:
                                        lstNewDatas.get(0).WATER_MIN = 0;
                                        lstNewDatas.get(0).WATER_MAX = Double.valueOf(txtsettingsmaxvaluepopup.getText().toString());
                                        break;
                                    case 6:
                                        lstNewDatas.get(0).FEED_MIN = Double.valueOf(txtsettingsminvaluepopup.getText().toString());
                                        lstNewDatas.get(0).FEED_MAX = 10000;
                                        break;
                                }

                                // The popup closes and the list redraws with the local edit first.
                                // The save task then posts the object, and its onPostExecute
                                // reloads from the server.
                                progCustomDialog.dismiss();
                                adaptor.notifyDataSetChanged();
                                ParameterTaskPost task = new ParameterTaskPost("","","");
                                task.execute();

                            }
                        });

                    }
                });

            }
        }catch (JSONException e)
        {
            // Shown for any JSON failure, including an element that lacks a key as well as the
            // empty text that fails to parse.
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.msgCheckInternet), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onDestroy() {
        // Closes the progress dialog of a load still running, so it does not outlive the screen.
        if (pDialog != null) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Returning true with nothing added shows no menu items. The Up arrow comes from the action
     * bar set up in onCreate.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }
    //endregion
}
