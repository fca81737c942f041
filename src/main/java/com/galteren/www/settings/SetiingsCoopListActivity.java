/*
 * Lists the coops available to the locally stored user, loaded from the indoor API with that
 * user's credentials, and opens either the settings screen or a new-period screen for the tapped
 * coop, depending on the "mod" extra. onCreate checks the network, reads the credentials from the
 * local database and starts IndoorLoginTask; when offline it shows a message and closes. The task
 * reads the response into resultIndoor on a background thread, then onPostExecute hands it to
 * SetIndoor, which parses the JSON array into lstCoops, binds the adapter and sets the click
 * handler.
 */
package com.galteren.www.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.galteren.www.adaptors.SettingsCoopListAdaptor;
import com.galteren.www.localdatabase.DataBase;
import com.galteren.www.models.CoopParameters;
import com.galteren.www.ortamtakip.R;
import com.galteren.www.periods.PeriodProcessActivity;
import com.galteren.www.statics.modStatic;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetiingsCoopListActivity extends AppCompatActivity {

    /**
     * Starts as "" and is replaced only when a response is fully read, so if the request fails,
     * SetIndoor gets "" and shows the toast.
     */
    private String resultIndoor = "";
    /**
     * Rows from DataBase.ListClient, each a map read by the keys "user" and "pass".
     */
    ArrayList<HashMap<String, String>> user;
    ArrayList<CoopParameters> lstCoops = new ArrayList<>();
    private String mod = "0"; //0 -> settings list, 1 -> period process

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setiings_coop_list);

        final ActionBar ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(getResources().getString(R.string.settings));

        Intent intent = getIntent();
        // Replaces the default "0" with the caller's value; a value other than "0" or "1" leaves
        // taps with no action.
        mod = intent.getStringExtra("mod");

        if (modStatic.isInternetAvailable(getApplicationContext())) {
            DataBase db = new DataBase(getApplicationContext());
            user = db.ListClient();

            // Copies every stored credential, but only the first row is used for the login below.
            String[] usr = new String[user.size()];
            String[] pwd = new String[user.size()];
            for (int i = 0; i < user.size(); i++) {
                usr[i] = user.get(i).get("user");
                pwd[i] = user.get(i).get("pass");
            }

            SetiingsCoopListActivity.IndoorLoginTask mIndoorTask = new SetiingsCoopListActivity.IndoorLoginTask(usr[0], pwd[0], "1");
            mIndoorTask.execute((Void) null);
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.msgCheckInternet), Toast.LENGTH_SHORT).show();
            // Closing at once means an empty list is never shown while offline.
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        final int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Each array entry needs the keys C_CODE, H_CODE and H_NAME; an empty array leaves the list
     * with no adapter and no click handler.
     */
    public void SetIndoor(String result, String userName, String password, String state) {

        ListView lstCoop;
        JSONArray coops = null;
        try {
            lstCoop = (ListView) findViewById(R.id.list_Coops_SettingsList);
            coops = new JSONArray(result);
            // Clearing first means a repeat call replaces the entries instead of adding to them.
            lstCoops.clear();
            if (coops.length() > 0) {
                for (int i = 0; i < coops.length(); i++) {
                    CoopParameters selectedData = new CoopParameters();
                    JSONObject obj = coops.getJSONObject(i);

                    selectedData.C_CODE = obj.getString("C_CODE");
                    selectedData.H_CODE = obj.getString("H_CODE");
                    selectedData.H_NAME = obj.getString("H_NAME");
                    lstCoops.add(selectedData);
                }
                SettingsCoopListAdaptor adapter = new SettingsCoopListAdaptor(SetiingsCoopListActivity.this, lstCoops);
                lstCoop.setAdapter(adapter);

                //region listCoops_OnItemClick
                lstCoop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        if (mod.equals("0")) {
                            Intent intent = new Intent(getApplicationContext(), SettingsListActivity.class);
                            intent.putExtra("C_CODE", lstCoops.get(position).C_CODE);
                            intent.putExtra("H_CODE", lstCoops.get(position).H_CODE);
                            startActivity(intent);
                        } else if (mod.equals("1")) {
                            Intent intent = new Intent(getApplicationContext(), PeriodProcessActivity.class);
                            intent.putExtra("C_CODE", lstCoops.get(position).C_CODE);
                            intent.putExtra("H_CODE", lstCoops.get(position).H_CODE);
                            // A period started here uses the fixed S_CODE "99", is open ("0"), and
                            // carries no H_NAME extra.
                            intent.putExtra("S_CODE", "99");
                            intent.putExtra("process", "new");
                            intent.putExtra("CLOSE_PROJECT", "0");
                            startActivity(intent);
                        }
                    }
                });
                //endregion
            }

        } catch (JSONException e) {
            // The same internet message covers bad JSON and missing keys.
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.msgCheckInternet), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated; only the up button appears.
        return true;
    }

    //region Indoor API login
    public class IndoorLoginTask extends AsyncTask<Void, Void, Void> {

        private final String mUserName;
        private final String mPassword;
        private final String mState;

        private String mUrl;

        IndoorLoginTask(String userName, String password, String state) {
            mUserName = userName;
            mPassword = password;
            mState = state;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // User name and password are each encoded with Uri.encode and joined by "-" in one
                // path segment, so user "a b" with password "x" gives ".../a%20b-x".
                URL url = new URL(modStatic.urlIndoorApi + "/" + Uri.encode(mUserName) + "-" + Uri.encode(mPassword));
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();

                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line).append("\n");
                    }
                    bufferedReader.close();
                    resultIndoor = stringBuilder.toString();
                } finally {
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                // The error is logged and resultIndoor keeps its earlier value.
                Log.e("ERROR", e.getMessage(), e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread; unlike the period summary, this screen shows no progress
            // dialog while it waits.
            SetIndoor(resultIndoor, mUserName, mPassword, mState);
        }


    }
    //endregion


}
