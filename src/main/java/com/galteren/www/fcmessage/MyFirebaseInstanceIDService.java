/*
 * Registers this device for push messages: each new Firebase instance ID token is kept in
 * modStatic.register_id and posted, together with modStatic.user_id, to modStatic.urlGcmApi.
 * onTokenRefresh hands the token to sendRegistrationToServer, which starts a ParameterTask. The
 * task builds the JSON body {USER_ID, REGISTER_ID} and sends it on a worker thread, then writes
 * the server reply into the service's ret_Value for onPostExecute to read.
 */
package com.galteren.www.fcmessage;

import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.galteren.www.models.FcmParameter;
import com.galteren.www.statics.modStatic;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";
    /**
     * Reply holder shared by the service and its ParameterTask. It is written on the worker thread
     * and read in onPostExecute, and keeps its previous value (empty at first) when the request
     * throws.
     */
    String ret_Value = "";
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // Stored before sending, so the static holds the new token whether or not the upload
        // succeeds.
        modStatic.register_id= refreshedToken;
        Log.d(TAG, "Refreshed token: " + refreshedToken);

        // Send the Instance ID token to the app server.
        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String token) {
        // Each token refresh starts its own task, keeping the network call off the main thread.
        new ParameterTask(token).execute();
    }

    public class ParameterTask extends AsyncTask<Void, Void, Void> {
        private final String mToken;
        String mJson = "";

        ParameterTask(String token) {
            mToken = token;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            FcmParameter modParameter = new FcmParameter();
            try {
                JSONObject obj = new JSONObject();
                try {
                    // user_id is read when the task runs, not when the token arrived, so the body
                    // carries whatever modStatic.user_id holds at that moment.
                    modParameter.USER_ID =  modStatic.user_id;
                    modParameter.REGISTER_ID = mToken;

                    obj.put("USER_ID",modParameter.USER_ID);
                    obj.put("REGISTER_ID",modParameter.REGISTER_ID);
                    ret_Value = modStatic.makeRequest(modStatic.urlGcmApi, obj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                // Any other failure in building or sending is only logged. The task still returns
                // normally and onPostExecute runs.
                Log.e("ERROR", e.getMessage(), e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (!ret_Value.equals("0")) {
            }
            else
            {
                if(ret_Value.equals("1")){
                }
            }
        }
    }
}
