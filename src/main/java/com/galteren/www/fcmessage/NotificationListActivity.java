/*
 * Lists the current user's notifications fetched from the server, reloading on every resume and on
 * pull-to-refresh when the network is available. GetData opens a non-cancellable progress dialog
 * and downloads the text at modStatic.urlNotiApi + "/" + user_id in the background into
 * resultData. On the UI thread it then passes that text to SetData, which parses the JSON into
 * lstNewDatas and binds a NotificationAdaptor to the list. resultData and pDialog are activity
 * fields that the newest GetData overwrites, while each task keeps its own dialog in mDialog.
 */
package com.galteren.www.fcmessage;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galteren.www.adaptors.NotificationAdaptor;
import com.galteren.www.models.Notification;
import com.galteren.www.ortamtakip.R;
import com.galteren.www.statics.modStatic;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationListActivity extends AppCompatActivity {

    /**
     * Backing list handed to the adapter. SetData clears and refills it on each successful parse.
     */
    ArrayList<Notification> lstNewDatas = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    NotificationAdaptor adaptor;
    /**
     * Most recently opened progress dialog. Dismissing it in onDestroy keeps a dialog from
     * outliving its window when the activity ends mid-load.
     */
    ProgressDialog pDialog;
    private String resultData = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);
        ActionBar actionBar = getSupportActionBar();
        // Needs a theme with an action bar; otherwise getSupportActionBar returns null and this
        // line throws.
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getResources().getString(R.string.notifications));
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layoutNoti);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(modStatic.isInternetAvailable(getApplicationContext())) {
                    if(modStatic.isInternetAvailable(NotificationListActivity.this)) {
                        new GetData("", "").execute();
                    }
                }
                else
                {
                    // With no network no task starts, so the refresh spinner has to be stopped
                    // here or it would keep spinning.
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(modStatic.isInternetAvailable(NotificationListActivity.this)) {
            // Runs on the first resume after onCreate and on every return to this screen, so the
            // list is refreshed each time it becomes visible.
            new GetData("", "").execute();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                // The up arrow simply finishes, returning to whatever screen lies beneath.
                this.finish();
                break;
        }
        return(super.onOptionsItemSelected(item));
    }

    /**
     * Expects a JSON array of objects with MESSAGE and INSERT_TIME. INSERT_TIME is replaced with
     * npost.getDate()'s result before display. An empty array clears lstNewDatas and tells the
     * adapter.
     */
    public void SetData(String JsonResult)
    {
        JSONObject object;
        try {
            // resultData is reset when a request starts, so after a failed request this throws
            // JSONException, the list is left untouched and the user is told.
            JSONArray arrJson = new JSONArray(JsonResult);
            ListView listNotification = findViewById(R.id.list_Notification);
            lstNewDatas.clear();
            if (arrJson.length() > 0) {
                for (int i = 0; i < arrJson.length(); i++) {
                    object = arrJson.getJSONObject(i);
                    Notification npost = new Notification();
                    npost.MESSAGE = object.getString("MESSAGE");
                    npost.INSERT_TIME = object.getString("INSERT_TIME");
                    npost.INSERT_TIME = npost.getDate();
                    lstNewDatas.add(npost);
                }
                // A non-empty result builds a fresh adapter and rebinds the ListView rather than
                // notifying the old one.
                adaptor = new NotificationAdaptor(NotificationListActivity.this, lstNewDatas);
                listNotification.setAdapter(adaptor);
            } else if (adaptor != null) {
                adaptor.notifyDataSetChanged();
            }

        }
        catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.msgCheckInternet), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Nothing is inflated; returning true only lets the (empty) menu be displayed.
        return true;
    }

    public class GetData extends AsyncTask<Void, Void, Void> {
        private final String mC_CODE;
        private final String mH_CODE;
        private final ProgressDialog mDialog;

        GetData(String C_CODE, String H_CODE) {
            mC_CODE = C_CODE;
            mH_CODE = H_CODE;
            // The dialog is shown from the constructor, so a GetData must be created on the UI
            // thread. It can't be cancelled by the user; each task dismisses its own in
            // onPostExecute.
            resultData = "";
            pDialog = new ProgressDialog(NotificationListActivity.this);
            pDialog.setMessage(getResources().getString(R.string.msgLoading));
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
            mDialog = pDialog;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                HttpURLConnection urlConnection =
                        (HttpURLConnection) new URL(modStatic.urlNotiApi + "/" + modStatic.user_id).openConnection();
                try {
                    BufferedReader bufferedReader =
                            new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        // Lines are rejoined with newlines; the extra whitespace does not affect
                        // JSON parsing.
                        stringBuilder.append(line).append("\n");
                    }
                    bufferedReader.close();
                    resultData = stringBuilder.toString();
                } finally {
                    // Disconnect runs even when reading throws.
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                Log.e("ERROR", e.getMessage(), e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread, so SetData may touch views. After a failed download it
            // receives "".
            SetData(resultData);
            mDialog.dismiss();
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }
}
