/*
 * Loads, edits and saves one record of settings from a remote parameter API, chosen by the C_CODE
 * and H_CODE intent extras. The settings are five sensor groups, each with an on/off flag and
 * min/max limits, plus three notification flags. onCreate binds the views and starts a
 * ParameterTask in GET mode, whose response SetParameter parses into param, the text fields and
 * the switches. Switch listeners mirror each switch into a "0"/"1" string. The Save button copies
 * those strings and the field texts into param, sets state_Method to POST and starts another task
 * that sends them as JSON through modStatic.makeRequest. The activity and its tasks share param,
 * post_Id, resultParameters, ret_Value and state_Method.
 */
package com.galteren.www.clientprocess;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galteren.www.models.ServerParameter;
import com.galteren.www.ortamtakip.R;
import com.galteren.www.statics.modStatic;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParametersActivity extends AppCompatActivity{

    /**
     * Each of the five sensor groups pairs an enable Switch with min and max EditTexts, and
     * onClick and SetParameter treat every group the same way.
     */
    private Switch swTemp;
    private EditText txtTempMin;
    private EditText txtTempMax;
    private Switch swHum;
    private EditText txtHumMin;
    private EditText txtHumMax;
    private Switch swLamp;
    private EditText txtLampMin;
    private EditText txtLampMax;
    private Switch swAir;
    private EditText txtAirMin;
    private EditText txtAirMax;
    private Switch swCO2;
    private EditText txtCO2Min;
    private EditText txtCO2Max;
    /**
     * These three switches have no limit fields; only their "0"/"1" flags are loaded and sent.
     */
    private Switch swNotifi;
    private Switch swTwitterDM;
    private Switch swEmail;

    /**
     * Replaced by a new task on each load or save, and set to null in onPostExecute.
     */
    private ParameterTask mAuthTask = null;
    /**
     * Created anew in each onPreExecute; onPostExecute and onDestroy dismiss whichever dialog was
     * created last.
     */
    private ProgressDialog pDialog;

    /**
     * Raw GET response body, written on the worker thread and parsed in onPostExecute; it stays
     * empty if no GET has succeeded.
     */
    String resultParameters = "";
    /**
     * Filled from the launching Intent in onCreate and passed to every task; getStringExtra
     * returns null when the extra is absent.
     */
    String c_Code = "";
    String h_Code = "";

    /**
     * Chooses the request type for new tasks and how onPostExecute treats the result; it starts as
     * GET and becomes POST on the first save, and the shown code never sets it back.
     */
    private String state_Method = "GET";
    /**
     * Row ID from the last GET, sent back as "ID" in the POST body; empty until SetParameter has
     * read at least one row.
     */
    private String post_Id = "";

    /**
     * Kept in "1"/"0" form by the switch listeners; a save sends these strings, not the switches'
     * current state.
     */
    private String checked_StateTemp = "0";
    private String checked_StateHum = "0";
    private String checked_StateLamp = "0";
    private String checked_StateAir = "0";
    private String checked_StateCO2 = "0";
    private String checked_StateNotifi = "0";
    private String checked_StateTwitter = "0";
    private String checked_StateEmail = "0";

    /**
     * Result of the last save as returned by makeRequest, read by onPostExecute.
     */
    private String ret_Value = "0";

    /**
     * Shared by the GET parse, the Save handler and the POST body builder, so each save overwrites
     * what the load put there.
     */
    ServerParameter param = new ServerParameter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_parameters);

        Intent p = getIntent();

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(modStatic.title);

        c_Code = p.getStringExtra("C_CODE");
        h_Code = p.getStringExtra("H_CODE");

        swNotifi = findViewById(R.id.swNotification);
        swTwitterDM = findViewById(R.id.swTwitter);
        swEmail = findViewById(R.id.swEmail);

        swTemp = findViewById(R.id.switch1);
        txtTempMin = findViewById(R.id.txtInputTempMin);
        txtTempMax = findViewById(R.id.txtInputTempMax);

        swHum = findViewById(R.id.switch2);
        txtHumMin = findViewById(R.id.txtInputHumMin);
        txtHumMax = findViewById(R.id.txtInputHumMax);

        swLamp = findViewById(R.id.switch3);
        txtLampMin = findViewById(R.id.txtInputLuxMin);
        txtLampMax = findViewById(R.id.txtInputLuxMax);

        swAir = findViewById(R.id.switch4);
        txtAirMin = findViewById(R.id.txtInputAirMin);
        txtAirMax = findViewById(R.id.txtInputAirMax);

        swCO2= findViewById(R.id.switch5);
        txtCO2Min = findViewById(R.id.txtInputCO2Min);
        txtCO2Max = findViewById(R.id.txtInputCO2Max);

        // Loads the current values once the views are bound, because SetParameter writes into
        // those views from onPostExecute.
        mAuthTask = new ParameterTask(c_Code, h_Code, state_Method);
        mAuthTask.execute((Void) null);

        final Button btnSave = findViewById(R.id.btnSaveParameter);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the task starts because onPostExecute reads this field, not the
                // task's mState, to choose between filling the form and showing a save result.
                state_Method = "POST";

                // Field texts are copied as typed, with no numeric or range check; an empty field
                // sends an empty string.
                param.TEMP_CONT = checked_StateTemp;
                param.TEMPERATURE_MIN =  String.valueOf(txtTempMin.getText());
                param.TEMPERATURE_MAX = String.valueOf(txtTempMax.getText());
                param.HUM_CONT = checked_StateHum;
                param.HUMIDITY_MIN = String.valueOf(txtHumMin.getText());
                param.HUMIDITY_MAX = String.valueOf(txtHumMax.getText());
                param.LAMP_CONT = checked_StateLamp;
                param.LAMP_MIN = String.valueOf(txtLampMin.getText());
                param.LAMP_MAX = String.valueOf(txtLampMax.getText());
                param.AIR_CONT = checked_StateAir;
                param.AIRQUALITY_MIN = String.valueOf(txtAirMin.getText());
                param.AIRQUALITY_MAX = String.valueOf(txtAirMax.getText());
                param.CO2_CONT = checked_StateCO2;
                param.CO2_MIN = String.valueOf(txtCO2Min.getText());
                param.CO2_MAX = String.valueOf(txtCO2Max.getText());

                param.NOTIFICATION = checked_StateNotifi;
                param.TWITTER = checked_StateTwitter;
                param.EMAIL = checked_StateEmail;

                // A fresh task is needed for each save because an AsyncTask instance can be
                // executed only once.
                mAuthTask = new ParameterTask(c_Code, h_Code, state_Method);
                mAuthTask.execute((Void) null);
            }
        });

        // All eight listeners have the same shape: checked gives "1" and unchecked gives "0". They
        // also fire when SetParameter calls setChecked with a changed state, which is how loaded
        // values reach the checked_State strings.
        swNotifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    checked_StateNotifi = "1";
                }else{
                    checked_StateNotifi = "0";
                }
            }
        });

        swTwitterDM.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    checked_StateTwitter = "1";
                }else{
                    checked_StateTwitter = "0";
                }
            }
        });

        swEmail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    checked_StateEmail = "1";
                }else{
                    checked_StateEmail = "0";
                }
            }
        });

        swTemp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    checked_StateTemp = "1";
                }else{
                    checked_StateTemp = "0";
                }
            }
        });

        swHum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    checked_StateHum = "1";
                }else{
                    checked_StateHum = "0";
                }
            }
        });

        swLamp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    checked_StateLamp = "1";
                }else{
                    checked_StateLamp = "0";
                }
            }
        });

        swAir.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    checked_StateAir = "1";
                }else{
                    checked_StateAir = "0";
                }
            }
        });

        swCO2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    checked_StateCO2 = "1";
                }else{
                    checked_StateCO2 = "0";
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // pDialog is null until the first task reaches onPreExecute; dismissing a dialog that is
        // still showing keeps its window from outliving the activity.
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    /**
     * Runs one GET or POST against modStatic.urlParameterApi. As an inner class, its callbacks
     * read and write the activity's fields directly.
     */
    public class ParameterTask extends AsyncTask<Void, Void, Void> {

        private final String mCcode;
        private final String mHcode;
        /**
         * Used only to pick the branch in doInBackground; onPostExecute reads the activity's
         * state_Method instead.
         */
        private  final String mState;
        String mJson = "";

        ParameterTask(String ccode, String hcode, String State) {
            mCcode = ccode;
            mHcode = hcode;
            mState = State;
        }

        @Override
        protected void onPreExecute() {
            // A save that fails before makeRequest returns leaves "0", not an earlier save's "1".
            ret_Value = "0";
            // setCancelable(false) keeps the modal dialog up until onPostExecute dismisses it, so
            // the form cannot be used while a request is in flight.
            pDialog = new ProgressDialog(ParametersActivity.this);
            pDialog.setMessage(getResources().getString(R.string.Processing));
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {

                // Any mState other than GET or POST makes no request and returns null.
                if (mState.equals("GET")) {
                    // The codes and the user id follow one slash with no separators. For example,
                    // C_CODE "A1", H_CODE "B2" and user_id "7" give urlParameterApi + "/A1B27".
                    URL url = new URL(modStatic.urlParameterApi + "/" + mCcode + mHcode + modStatic.user_id);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                    try {
                        // readLine strips line endings, so each line is re-appended with "\n"; the
                        // trailing newline does not affect the JSON parse.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        StringBuilder sb = new StringBuilder();

                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            sb.append(line).append("\n");
                        }
                        reader.close();
                        resultParameters = sb.toString();
                    } finally {
                        // Runs even when reading throws; the outer catch then logs the error, and
                        // resultParameters keeps its earlier value.
                        urlConnection.disconnect();
                    }

                }else if (mState.equals("POST")) {

                    // Keys match those SetParameter reads, plus ID from post_Id and the user id
                    // sent twice, under S_USER_ID and USER_ID.
                    JSONObject item = new JSONObject();
                    try {
                        item.put("ID", post_Id);
                        item.put("C_CODE", mCcode);
                        item.put("H_CODE", mHcode);
                        item.put("TEMP_CONT", param.TEMP_CONT);
                        item.put("TEMPERATURE_MIN", param.TEMPERATURE_MIN);
                        item.put("TEMPERATURE_MAX", param.TEMPERATURE_MAX);
                        item.put("HUM_CONT", param.HUM_CONT);
                        item.put("HUMIDITY_MIN", param.HUMIDITY_MIN);
                        item.put("HUMIDITY_MAX", param.HUMIDITY_MAX);
                        item.put("LAMP_CONT", param.LAMP_CONT);
                        item.put("LAMP_MIN", param.LAMP_MIN);
                        item.put("LAMP_MAX", param.LAMP_MAX);
                        item.put("AIR_CONT", param.AIR_CONT);
                        item.put("AIRQUALITY_MIN", param.AIRQUALITY_MIN);
                        item.put("AIRQUALITY_MAX", param.AIRQUALITY_MAX);
                        item.put("CO2_CONT", param.CO2_CONT);
                        item.put("CO2_MIN", param.CO2_MIN);
                        item.put("CO2_MAX", param.CO2_MAX);

                        item.put("NOTIFICATION", param.NOTIFICATION);
                        item.put("TWITTER", param.TWITTER);
                        item.put("EMAIL", param.EMAIL);

                        item.put("S_USER_ID", modStatic.user_id);
                        item.put("USER_ID", modStatic.user_id);

                        // makeRequest's return value is kept as-is ("0" when the request fails);
                        // only "0" and "1" are interpreted in onPostExecute.
                        ret_Value = modStatic.makeRequest(modStatic.urlParameterApi, item.toString());

                    } catch (JSONException e) {
                        // A JSON build error skips makeRequest, so ret_Value keeps the "0" set in
                        // onPreExecute and the error toast is shown.
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // URL or network errors end the task here, and onPostExecute still runs with
                // whatever the shared fields hold.
                Log.e("ERROR", e.getMessage(), e);
                return null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Cleared on the main thread once the background work and its results are complete.
            mAuthTask = null;
            // The body is parsed even when the GET failed; SetParameter then reports the problem
            // through its own catch.
            if (state_Method.equals("GET")){
                SetParameter(resultParameters);
            }
            pDialog.dismiss();
            if (state_Method.equals("POST")){
                // Any other reply shows no message. ret_Value is reset to "0" when the task starts,
                // so a request that fails is reported as an error.
                if (ret_Value.equals("0")){
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.msgParamError), Toast.LENGTH_SHORT).show();
                }else if (ret_Value.equals("1")){
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.msgParamOk), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * Parses a JSON array of parameter rows and copies each row into param, post_Id and the form.
     * With several rows, each one overwrites the last, so the final row wins, and an empty array
     * changes nothing. A missing key or malformed body throws JSONException at the first failure,
     * and fields already set stay as they are.
     */
    public void SetParameter(String jsons) {
        try {
            JSONArray jsonArray = new JSONArray(jsons);

            if (jsonArray.length() > 0) {
                for(int i=0; i < jsonArray.length(); i++){

                    JSONObject jsonData = jsonArray.getJSONObject(i);
                    param.C_CODE = jsonData.getString("C_CODE");
                    param.H_CODE = jsonData.getString("H_CODE");

                    param.ID = jsonData.getString("ID");

                    // Kept so the next save sends this row's ID back to the server.
                    post_Id = param.ID;
                    param.TEMP_CONT = jsonData.getString("TEMP_CONT");
                    param.TEMPERATURE_MIN = jsonData.getString("TEMPERATURE_MIN");
                    param.TEMPERATURE_MAX = jsonData.getString("TEMPERATURE_MAX");

                    // Limits are always written, but the switch changes only when the flag is
                    // exactly "0" or "1"; any other value leaves the switch and its checked_State
                    // string as they were.
                    txtTempMin.setText(param.TEMPERATURE_MIN);
                    txtTempMax.setText(param.TEMPERATURE_MAX);

                    if (param.TEMP_CONT.equals("0")) {
                        // Each setChecked runs only on API level 14 (ICE_CREAM_SANDWICH) or newer;
                        // on older levels the switch and its flag keep their prior state.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            swTemp.setChecked(false);
                        }
                    } else if (param.TEMP_CONT.equals("1")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            swTemp.setChecked(true);
                        }
                    }

                    param.HUM_CONT = jsonData.getString("HUM_CONT");
                    param.HUMIDITY_MIN = jsonData.getString("HUMIDITY_MIN");
                    param.HUMIDITY_MAX = jsonData.getString("HUMIDITY_MAX");

                    txtHumMin.setText(param.HUMIDITY_MIN);
                    txtHumMax.setText(param.HUMIDITY_MAX);

                    if (param.HUM_CONT.equals("0")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            swHum.setChecked(false);
                        }
                    } else if (param.HUM_CONT.equals("1")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            swHum.setChecked(true);
                        }
                    }

                    param.LAMP_CONT = jsonData.getString("LAMP_CONT");
                    param.LAMP_MIN = jsonData.getString("LAMP_MIN");
                    param.LAMP_MAX = jsonData.getString("LAMP_MAX");

                    txtLampMin.setText(param.LAMP_MIN);
                    txtLampMax.setText(param.LAMP_MAX);

                    if (param.LAMP_CONT.equals("0")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            swLamp.setChecked(false);
                        }
                    } else if (param.LAMP_CONT.equals("1")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            swLamp.setChecked(true);
                        }
                    }

                    param.AIR_CONT = jsonData.getString("AIR_CONT");
                    param.AIRQUALITY_MIN = jsonData.getString("AIRQUALITY_MIN");
                    param.AIRQUALITY_MAX = jsonData.getString("AIRQUALITY_MAX");

                    txtAirMin.setText(param.AIRQUALITY_MIN);
                    txtAirMax.setText(param.AIRQUALITY_MAX);

                    if (param.AIR_CONT.equals("0")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            swAir.setChecked(false);
                        }
                    } else if (param.AIR_CONT.equals("1")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            swAir.setChecked(true);
                        }
                    }

                    param.CO2_CONT = jsonData.getString("CO2_CONT");
                    param.CO2_MIN = jsonData.getString("CO2_MIN");
                    param.CO2_MAX = jsonData.getString("CO2_MAX");

                    txtCO2Min.setText(param.CO2_MIN);
                    txtCO2Max.setText(param.CO2_MAX);

                    if (param.CO2_CONT.equals("0")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            swCO2.setChecked(false);
                        }
                    } else if (param.CO2_CONT.equals("1")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            swCO2.setChecked(true);
                        }
                    }

                    // The notification flags below have no limit fields, so only their switches
                    // are updated.
                    param.NOTIFICATION = jsonData.getString("NOTIFICATION");
                    if (param.NOTIFICATION.equals("0")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            swNotifi.setChecked(false);
                        }
                    } else if (param.NOTIFICATION.equals("1")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            swNotifi.setChecked(true);
                        }
                    }

                    param.TWITTER = jsonData.getString("TWITTER");
                    if (param.TWITTER.equals("0")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            swTwitterDM.setChecked(false);
                        }
                    } else if (param.TWITTER.equals("1")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            swTwitterDM.setChecked(true);
                        }
                    }

                    param.EMAIL = jsonData.getString("EMAIL");
                    if (param.EMAIL.equals("0")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            swEmail.setChecked(false);
                        }
                    } else if (param.EMAIL.equals("1")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            swEmail.setChecked(true);
                        }
                    }
                }
            }
        } catch (JSONException e1) {
            // This toast also appears after a failed GET, because resultParameters is then empty
            // or stale, and an empty body is not a JSON array.
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.msgCheckInternet), Toast.LENGTH_SHORT).show();
        }
    }
}
