/*
 * Loads a device's alert settings from a web API into a form of switches and min/max fields, and
 * posts the edited form back. onCreate binds each switch to a "0"/"1" string field and starts a
 * ParameterTask in GET mode. The task fetches JSON in the background, and onPostExecute hands it
 * to SetParameter, which fills param and the widgets. The save button copies the form into the
 * shared param object, sets state_Method to POST and starts a new task. That task sends param as
 * JSON and reports the server's answer by toast. Each task opens a progress dialog that is closed
 * when it finishes or when the activity is destroyed.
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

public class VetParameter extends AppCompatActivity{

    /**
     * The lamp controls are bound to views whose ids use Temp2 rather than Lamp.
     */
    private Switch swNotifi,swTwitterDM,swEmail,swTemp,swHum,swAir,swLamp;
    private EditText txtTempMin,txtTempMax,txtHumMin,txtHumMax,txtAirMin,txtAirMax,txtLampMin,txtLampMax;
    /**
     * A new dialog is created in each task's onPreExecute and dismissed in its onPostExecute;
     * onDestroy dismisses whichever one was created last.
     */
    private ProgressDialog pDialog;
    /**
     * Holds the running task; onPostExecute sets it back to null.
     */
    private VetParameter.ParameterTask mAuthTask = null;
    /**
     * Raw response body of the last GET, written on the background thread and read by
     * onPostExecute on the UI thread.
     */
    String resultParameters = "";
    /**
     * Both are fixed in onCreate and passed into every task: c_Code from modStatic.company_code,
     * h_Code from the H_CODE intent extra.
     */
    String c_Code = "",h_Code = "";
    /**
     * Mode handed to each new task: "GET" until the first tap on save, then "POST" for the rest of
     * the activity's life, since nothing sets it back.
     */
    private String state_Method = "GET";
    /**
     * ID of the loaded record, copied from the last element of the GET response and sent as ID in
     * a POST; stays empty if no record was loaded.
     */
    private String post_Id = "";
    /**
     * Switch states as the strings the API uses, "1" checked and "0" not; each changes only
     * through its switch's listener and is copied into param on save.
     */
    private String checked_StateTemp = "0",checked_StateHum = "0",checked_StateLamp = "0",checked_StateAir = "0",checked_StateNotifi = "0",checked_StateTwitter ="0",checked_StateEmail="0";
    /**
     * Save result read by onPostExecute: "1" shows the success toast, "0" (also a failed
     * request) shows the error toast, and any other value shows nothing.
     */
    private String ret_Value = "0";

    /**
     * Single settings object shared by SetParameter, the save button and the background POST.
     */
    ServerParameter param = new ServerParameter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vet_parameter);

        Intent intent = getIntent();

        c_Code = modStatic.company_code;

        // getStringExtra gives null when the launching intent has no H_CODE extra.
        h_Code = intent.getStringExtra("H_CODE");

        swNotifi = (Switch)findViewById(R.id.swNotificationVet);
        swTwitterDM = (Switch)findViewById(R.id.swTwitterVet);
        swEmail = (Switch)findViewById(R.id.swEmailVet);
        swTemp = (Switch)findViewById(R.id.switchTempVet);
        txtTempMin = (EditText)findViewById(R.id.txtInputTempMinVet);
        txtTempMax = (EditText)findViewById(R.id.txtInputTempMaxVet);
        swHum = (Switch)findViewById(R.id.switchHumVet);
        txtHumMin = (EditText)findViewById(R.id.txtInputHumMinVet);
        txtHumMax = (EditText)findViewById(R.id.txtInputHumMaxVet);
        swLamp = (Switch)findViewById(R.id.switchTemp2);
        txtLampMin = (EditText)findViewById(R.id.textTemp2MinVet);
        txtLampMax = (EditText)findViewById(R.id.textTemp2MaxVet);

        Button btnSaveParam = findViewById(R.id.btnSaveParameterVet);
        btnSaveParam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the task is built: the task takes the mode as mState, and
                // onPostExecute checks this field to choose the toast branch.
                state_Method = "POST";
                param.TEMP_CONT = checked_StateTemp;
                // Field text is taken as typed, with no numeric check, so an empty field is sent
                // as an empty string.
                param.TEMPERATURE_MIN = String.valueOf(txtTempMin.getText());
                param.TEMPERATURE_MAX = String.valueOf(txtTempMax.getText());
                param.HUM_CONT = checked_StateHum;
                param.HUMIDITY_MIN = String.valueOf(txtHumMin.getText());
                param.HUMIDITY_MAX = String.valueOf(txtHumMax.getText());
                param.LAMP_CONT = checked_StateLamp;
                param.LAMP_MIN = String.valueOf(txtLampMin.getText());
                param.LAMP_MAX = String.valueOf(txtLampMax.getText());
                param.NOTIFICATION = checked_StateNotifi;
                param.TWITTER = checked_StateTwitter;
                param.EMAIL = checked_StateEmail;
                // A new task per tap, since an AsyncTask instance can be executed only once.
                mAuthTask = new VetParameter.ParameterTask(c_Code, h_Code, state_Method);
                mAuthTask.execute((Void) null);
            }
        });

        // These listeners are registered before the initial load starts. When SetParameter's
        // setChecked calls change a switch, they fire here too, so the checked_State strings match
        // the loaded record.
        swNotifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                if(isChecked == true){
                    checked_StateNotifi = "1";
                }else {
                    checked_StateNotifi = "0";
                }
            }
        });

        swTwitterDM.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                if(isChecked == true){
                    checked_StateTwitter = "1";
                }else {
                    checked_StateTwitter = "0";
                }
            }
        });

        swEmail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                if(isChecked == true){
                    checked_StateEmail = "1";
                }else {
                    checked_StateEmail = "0";
                }
            }
        });

        swTemp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                if(isChecked == true){
                    checked_StateTemp = "1";
                }else {
                    checked_StateTemp = "0";
                }
            }
        });

        swHum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                if(isChecked == true){
                    checked_StateHum = "1";
                }else {
                    checked_StateHum = "0";
                }
            }
        });

        swLamp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                if(isChecked == true){
                    checked_StateLamp = "1";
                }else {
                    checked_StateLamp = "0";
                }
            }
        });

        // Runs the initial load with state_Method still "GET". The result comes back through
        // resultParameters and is applied in onPostExecute.
        mAuthTask = new VetParameter.ParameterTask(c_Code, h_Code, state_Method);
        mAuthTask.execute((Void) null);
    }

    /**
     * Applies a JSON array of parameter records to param and the form. Each element overwrites the
     * previous one, so the last record wins. An empty array leaves the form untouched. A parse
     * error stops partway, whatever was already applied stays, and the user is told.
     */
    public void SetParameter(String result){
        int i=0;
        try {
            // A body that is not a JSON array throws here and goes straight to the catch, leaving
            // the form as it was.
            JSONArray js = new JSONArray(result);
            if(js.length() > 0){
                for(i = 0;i < js.length();i++){
                    JSONObject job = js.getJSONObject(i);
                    // getString throws if a key is absent, so a record missing any of these names
                    // stops the loop at that point.
                    param.C_CODE = job.getString("C_CODE");
                    param.H_CODE = job.getString("H_CODE");
                    param.ID = job.getString("ID");
                    // Kept separately so the next POST targets this record's ID.
                    post_Id = param.ID;

                    param.TEMP_CONT = job.getString("TEMP_CONT");
                    param.TEMPERATURE_MIN = job.getString("TEMPERATURE_MIN");
                    param.TEMPERATURE_MAX = job.getString("TEMPERATURE_MAX");
                    txtTempMin.setText(param.TEMPERATURE_MIN);
                    txtTempMax.setText(param.TEMPERATURE_MAX);

                    // Values other than "0" or "1" leave the switch as it was, and setChecked is
                    // skipped below API level 14 (ICE_CREAM_SANDWICH); the same pattern repeats
                    // for each switch below.
                    if(param.TEMP_CONT.equals("0")){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            swTemp.setChecked(false);
                        }
                    }else if(param.TEMP_CONT.equals("1")){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            swTemp.setChecked(true);
                        }
                    }
                    param.HUM_CONT = job.getString("HUM_CONT");
                    param.HUMIDITY_MIN = job.getString("HUMIDITY_MIN");
                    param.HUMIDITY_MAX = job.getString("HUMIDITY_MAX");
                    txtHumMin.setText(param.HUMIDITY_MIN);
                    txtHumMax.setText(param.HUMIDITY_MAX);

                    if(param.HUM_CONT.equals("0")){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            swHum.setChecked(false);
                        }
                    }else if(param.HUM_CONT.equals("1")){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            swHum.setChecked(true);
                        }
                    }

                    param.LAMP_CONT = job.getString("LAMP_CONT");
                    param.LAMP_MIN = job.getString("LAMP_MIN");
                    param.LAMP_MAX = job.getString("LAMP_MAX");
                    txtLampMin.setText(param.LAMP_MIN);
                    txtLampMax.setText(param.LAMP_MAX);

                    if(param.LAMP_CONT.equals("0")){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            swLamp.setChecked(false);
                        }
                    }else if(param.LAMP_CONT.equals("1")){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            swLamp.setChecked(true);
                        }
                    }

                    param.NOTIFICATION = job.getString("NOTIFICATION");
                    if(param.NOTIFICATION.equals("0")){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            swNotifi.setChecked(false);
                        }
                    }else if(param.NOTIFICATION.equals("1")){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            swNotifi.setChecked(true);
                        }
                    }

                    param.TWITTER = job.getString("TWITTER");
                    if(param.TWITTER.equals("0")){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            swTwitterDM.setChecked(false);
                        }
                    }else if(param.TWITTER.equals("1")){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            swTwitterDM.setChecked(true);
                        }
                    }

                    param.EMAIL = job.getString("EMAIL");
                    if(param.EMAIL.equals("0")){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            swEmail.setChecked(false);
                        }
                    }else if(param.EMAIL.equals("1")){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            swEmail.setChecked(true);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Shown for any parse failure, including a response that is not JSON at all.
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.msgCheckInternet), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null until the first task's onPreExecute has run.
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    public class ParameterTask extends AsyncTask<Void, Void, Void> {

        /**
         * Fixed at construction; mState picks the request branch in doInBackground.
         */
        private final String mCcode,mHcode,mState;
        String mJson = "";
        ParameterTask(String ccode, String hcode,String state) {
            mCcode = ccode;
            mHcode = hcode;
            mState = state;
        }

        @Override
        protected void onPreExecute() {
            // A save that fails before makeRequest returns leaves "0", not an earlier save's "1".
            ret_Value = "0";
            pDialog = new ProgressDialog(VetParameter.this);
            pDialog.setMessage(getResources().getString(R.string.Processing));
            pDialog.setIndeterminate(true);
            // Not cancelable, so the user cannot close it while the request runs.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                if(mState.equals("GET")) {
                    // The three parts are joined with no separator. For example, with company_code
                    // "C1", H_CODE "H2" and user_id "7", the path is urlParameterApi + "/C1H27".
                    URL url = new URL(modStatic.urlParameterApi + "/" + mCcode + mHcode + modStatic.user_id);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    try {
                        BufferedReader r = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        StringBuilder total = new StringBuilder();
                        String line;
                        // Each line is re-terminated with '\n'; JSONArray parsing ignores the
                        // extra whitespace.
                        while ((line = r.readLine()) != null) {
                            total.append(line).append('\n');
                        }
                        r.close();
                        resultParameters = total.toString();

                    } finally {
                        // Runs even if reading throws, so the connection is released before the
                        // outer catch logs the error.
                        urlConnection.disconnect();
                    }
                }else if(mState.equals("POST")){
                    JSONObject jsonParam = new JSONObject();
                    try {
                        // post_Id comes from the last GET; if that load failed, it is sent as an
                        // empty string.
                        jsonParam.put("ID", post_Id);
                        jsonParam.put("C_CODE", mCcode);
                        jsonParam.put("H_CODE", mHcode);
                        jsonParam.put("TEMP_CONT", param.TEMP_CONT);
                        jsonParam.put("TEMPERATURE_MIN", param.TEMPERATURE_MIN);
                        jsonParam.put("TEMPERATURE_MAX", param.TEMPERATURE_MAX);
                        jsonParam.put("HUM_CONT", param.HUM_CONT);
                        jsonParam.put("HUMIDITY_MIN", param.HUMIDITY_MIN);
                        jsonParam.put("HUMIDITY_MAX", param.HUMIDITY_MAX);
                        jsonParam.put("LAMP_CONT", param.LAMP_CONT);
                        jsonParam.put("LAMP_MIN", param.LAMP_MIN);
                        jsonParam.put("LAMP_MAX", param.LAMP_MAX);
                        jsonParam.put("NOTIFICATION", param.NOTIFICATION);
                        jsonParam.put("TWITTER", param.TWITTER);
                        jsonParam.put("EMAIL", param.EMAIL);
                        // user_id is sent under both S_USER_ID and USER_ID.
                        jsonParam.put("S_USER_ID", modStatic.user_id);
                        jsonParam.put("USER_ID", modStatic.user_id);

                        // The returned string is compared against "0" and "1" in onPostExecute to
                        // choose the toast.
                        ret_Value = modStatic.makeRequest(modStatic.urlParameterApi, jsonParam.toString());

                    } catch (JSONException e) {
                        // A JSONException while building the body skips the request, so ret_Value
                        // keeps the "0" from onPreExecute.
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                // Any failure is only logged. onPostExecute still runs, with resultParameters left at
                // its previous value and ret_Value at "0".
                Log.e("ERROR", e.getMessage(), e);

            }

            return null;
        }

        @Override
        protected void onPostExecute(final Void success) {
            // Cleared first so the activity no longer holds the finished task.
            mAuthTask = null;
            // Uses the activity's state_Method, which the save button sets to "POST" before
            // creating its task.
            if(state_Method.equals("GET")) {
                SetParameter(resultParameters);
            }
            // Dismissed after SetParameter, so the dialog stays up while the form is filled.
            pDialog.dismiss();

            if(state_Method.equals("POST")){
                if(ret_Value.equals("0")){
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.msgParamError) , Toast.LENGTH_SHORT).show();
                }else if(ret_Value.equals("1")){
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.msgParamOk) , Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
