/*
 * Shows the notification-parameter layout and holds ParameterTask, a background request whose
 * behaviour depends on its state string. With "GET", the task downloads urlParameterApi + "/" +
 * Ccode + Hcode into resultParameters. With "POST", it sends a JSON body through
 * modStatic.makeRequest and keeps the returned string in ret_Value. Any other state does nothing
 * in the background. A non-cancellable progress dialog covers the request, and onDestroy dismisses
 * it if the activity ends first.
 */
package com.galteren.www.clientprocess;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galteren.www.ortamtakip.R;
import com.galteren.www.statics.modStatic;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifiparamActivity extends AppCompatActivity {

    ProgressDialog pDialog;

    String resultParameters = "";
    String ret_Value = "";
    String state_Method = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifi_param);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    public class ParameterTask extends AsyncTask<Void, Void, Void> {

        private final String mCcode;
        private final String mHcode;
        private final String mState;
        String mJson = "";

        ParameterTask(String Ccode, String Hcode, String State) {
            this.mCcode = Ccode;
            this.mHcode = Hcode;
            this.mState = State;



        }

        @Override
        protected void onPreExecute() {
            // Resetting to "0" before each run means a POST that fails or throws is reported as an
            // error instead of reusing the previous result.
            ret_Value = "0";
            pDialog = new ProgressDialog(NotifiparamActivity.this);
            pDialog.setMessage(getResources().getString(R.string.Processing));
            pDialog.setIndeterminate(true);

            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                if (mState.equals("GET")) {
                    // For example, Ccode "C1" and Hcode "H5" request urlParameterApi + "/C1H5".
                    URL url = new URL(modStatic.urlParameterApi + "/" + mCcode + mHcode);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                    try {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        StringBuilder sb = new StringBuilder();
                        String line ;
                        while ((line = reader.readLine()) != null) {
                            sb.append(line).append("\n");
                        }


                        reader.close();

                        resultParameters = sb.toString();
                    } finally {
                        // The connection is released even when reading the body throws. The outer
                        // catch then logs the exception, and resultParameters keeps its old value.
                        urlConnection.disconnect();
                    }

                } else {
                    if (mState.equals("POST")) {
                        JSONObject obj=new JSONObject();

                        try {
                            // The body sent is the JSON object {"ID":""}.
                            obj.put("ID","");



                            // ret_Value becomes whatever makeRequest returns, and the toast logic
                            // below reads only "0" and "1".
                            ret_Value=modStatic.makeRequest(modStatic.urlParameterApi, obj.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }



                    }
                }

            } catch (Exception e) {
                // All failures end here, so the task always reaches onPostExecute and the dialog
                // is dismissed.
                Log.e("ERROR", e.getMessage(), e);

            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {


            // A GET run changes nothing on screen. Its result stays in resultParameters.
            if (mState.equals("GET")) {

            }

            pDialog.dismiss();

            if (mState.equals("POST")) {

                // Only "0" (error, also a failed request) and "1" (success) show a message. Any other reply shows
                // nothing.
                if (ret_Value.equals("0")) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.msgParamError), Toast.LENGTH_SHORT).show();
                } else  if (ret_Value.equals("1")) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.msgParamOk), Toast.LENGTH_SHORT).show();
                }




            }
        }

    }



}
