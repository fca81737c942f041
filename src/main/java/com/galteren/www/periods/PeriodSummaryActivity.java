/*
 * Shows the periods recorded for one coop, loaded from a web API each time the screen resumes, and
 * sends a tap to either the period edit screen or the reports screen. onCreate reads the coop
 * codes and the screen mode from the launching intent. onResume starts GetData, which shows a
 * blocking progress dialog, downloads the JSON on a background thread into resultData, then on the
 * UI thread passes it to SetData and dismisses the dialog. SetData rebuilds lstProjects in place,
 * and both the adapter and the click listener read that same list.
 */
package com.galteren.www.periods;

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
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.galteren.www.adaptors.PeriodSummaryAdapter;
import com.galteren.www.models.Projects;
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

public class PeriodSummaryActivity extends AppCompatActivity {

    /**
     * Written by GetData on its background thread and read in onPostExecute; it is reset to ""
     * before each request, so a failed request leaves "" and the JSON parse in SetData rejects it.
     */
    private String resultData = "";
    /**
     * Holds the most recent progress dialog so onDestroy can dismiss it if the screen closes while
     * a request is still running.
     */
    private ProgressDialog pDialog;
    /**
     * One instance for the life of the screen: SetData clears and refills it, and the same object
     * backs the adapter and is sent to PeriodReportsActivity.
     */
    private ArrayList<Projects> lstProjects = new ArrayList<>();

    /**
     * These codes come from the launching intent; they build the request URL and are forwarded to
     * the next screens.
     */
    private String C_CODE = "";
    private String H_CODE = "";
    private String S_CODE = "";
    private String H_NAME = "";
    /**
     * "1" allows adding and editing periods, "2" shows reports only; any other value keeps the
     * button visible but makes list taps do nothing.
     */
    private String screenValue = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_period_summary);

        final Intent intent = getIntent();
        C_CODE = intent.getStringExtra("C_CODE");
        H_CODE = intent.getStringExtra("H_CODE");
        S_CODE = intent.getStringExtra("S_CODE");
        H_NAME = intent.getStringExtra("H_NAME");
        screenValue = intent.getStringExtra("screenValue");

        final ActionBar ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(getResources().getString(R.string.periods));

        Button btnNewPeriod = (Button) findViewById(R.id.btnNewPeriod);
        // Report-only mode cannot start a period.
        if (screenValue.equals("2")) btnNewPeriod.setVisibility(View.GONE);

        btnNewPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), PeriodProcessActivity.class);
                intent.putExtra("C_CODE", C_CODE);
                intent.putExtra("H_CODE", H_CODE);
                intent.putExtra("H_NAME", H_NAME);
                intent.putExtra("S_CODE", S_CODE);
                // A period started from here is always open ("0") and uses the "new" process.
                intent.putExtra("CLOSE_PROJECT", "0");
                intent.putExtra("process", "new");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fetch happens on every resume, so coming back from the edit screen reloads the list;
        // when offline the old list stays and no message is shown.
        if (modStatic.isInternetAvailable(getApplicationContext())) {
            PeriodSummaryActivity.GetData task = new PeriodSummaryActivity.GetData(C_CODE, H_CODE);
            task.execute((Void) null);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here stops the dialog from outliving the activity if the task has not yet
        // finished.
        if (pDialog != null) pDialog.dismiss();
        super.onDestroy();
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
     * Parses the response as a JSON array of period objects. getString throws if any listed key is
     * missing, which stops the loop and shows the toast, leaving only the entries parsed so far.
     * Both dates are turned from the "yyyy-MM-dd'T'HH:mm:ss" form into "dd, MMM yyyy".
     */
    public void SetData(String result) {

        ListView lst = (ListView) findViewById(R.id.listPeriodSummary);
        JSONArray projects = null;
        try {
            projects = new JSONArray(result);
            //region Add data to list
            lstProjects.clear();
            // A new adapter is made only when the array has entries; for an empty array any
            // earlier adapter stays and is refreshed at the end against the now-empty list.
            if (projects.length() > 0) {
                for (int i = 0; i < projects.length(); i++) {
                    JSONObject obj = projects.getJSONObject(i);
                    Projects selectedData = new Projects();

                    selectedData.C_CODE = obj.getString("C_CODE");
                    selectedData.H_CODE = obj.getString("H_CODE");
                    selectedData.S_CODE = obj.getString("S_CODE");
                    selectedData.CHICK_COUNTER = obj.getString("CHICK_COUNTER");
                    selectedData.ST_DATE = obj.getString("ST_DATE");
                    selectedData.END_DATE = obj.getString("END_DATE");
                    selectedData.PROJECT_NUMBER = obj.getString("PROJECT_NUMBER");
                    selectedData.CLOSE_PROJECT = obj.getString("CLOSE_PROJECT");
                    selectedData.AGE = obj.getString("AGE");
                    selectedData.DAILY_GR = obj.getString("DAILY_GR");
                    selectedData.TOTAL_GR = obj.getString("TOTAL_GR");
                    selectedData.DEAD_CHICKS = obj.getString("DEAD_CHICKS");
                    selectedData.DEAD_CHICKS_DIFF = obj.getString("DEAD_CHICKS_DIFF");

                    selectedData.ST_DATE = modStatic.formateDateFromstring("yyyy-MM-dd'T'HH:mm:ss", "dd, MMM yyyy", selectedData.ST_DATE);
                    selectedData.END_DATE = modStatic.formateDateFromstring("yyyy-MM-dd'T'HH:mm:ss", "dd, MMM yyyy", selectedData.END_DATE);
                    lstProjects.add(selectedData);
                }
                PeriodSummaryAdapter adapter = new PeriodSummaryAdapter(PeriodSummaryActivity.this, lstProjects);
                lst.setAdapter(adapter);
            }
            //endregion

            //region OnItemClick
            lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // In mode "1" an open period (CLOSE_PROJECT "0") goes to the edit screen and a
                    // closed one goes to reports; in mode "2" every tap goes to reports. position
                    // is used directly as an index into lstProjects, the list the adapter was
                    // built from.
                    if (screenValue.equals("1")) {
                        if (lstProjects.get(position).CLOSE_PROJECT.equals("0")) {//not closed
                            Intent intent = new Intent(getApplicationContext(), PeriodProcessActivity.class);
                            intent.putExtra("C_CODE", C_CODE);
                            intent.putExtra("H_CODE", H_CODE);
                            intent.putExtra("H_NAME", H_NAME);
                            intent.putExtra("S_CODE", S_CODE);
                            intent.putExtra("CLOSE_PROJECT", lstProjects.get(position).CLOSE_PROJECT);
                            intent.putExtra("process", "edit");//new-edit
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getApplicationContext(), PeriodReportsActivity.class);
                            // The whole list goes as a Serializable extra together with the tapped
                            // index.
                            intent.putExtra("lstProjects", lstProjects);
                            intent.putExtra("position", position);
                            intent.putExtra("H_NAME", H_NAME);
                            startActivity(intent);
                        }
                    } else if (screenValue.equals("2")) {
                        Intent intent = new Intent(getApplicationContext(), PeriodReportsActivity.class);
                        intent.putExtra("lstProjects", lstProjects);
                        intent.putExtra("position", position);
                        intent.putExtra("H_NAME", H_NAME);
                        startActivity(intent);
                    }
                }
            });
            //endregion

        } catch (JSONException e) {
            // This catches an empty or failed response as well as a missing key, so the message is
            // the internet-check text either way.
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.msgCheckInternet), Toast.LENGTH_SHORT).show();
        }
        // An adapter already shown reads lstProjects, which may now be empty or cut short
        if (lst.getAdapter() != null) ((BaseAdapter) lst.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Returns true without inflating a menu, so the bar shows only the up button.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    //region GetData
    public class GetData extends AsyncTask<Void, Void, Void> {

        private final String mC_CODE;
        private final String mH_CODE;
        private final ProgressDialog mDialog;

        /**
         * Runs on the UI thread in onResume and shows a non-cancelable dialog before execute. The
         * task keeps its own reference in mDialog, so onPostExecute closes this task's dialog even
         * if a later task has replaced pDialog.
         */
        GetData(String pC_CODE, String pH_CODE) {
            mC_CODE = pC_CODE;
            mH_CODE = pH_CODE;

            pDialog = new ProgressDialog(PeriodSummaryActivity.this);
            pDialog.setMessage(getResources().getString(R.string.msgLoading));
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
            mDialog = pDialog;
        }

        @Override
        protected Void doInBackground(Void... params) {
            resultData = "";
            try {
                // The three codes are joined with no separator after "/": C_CODE "12", H_CODE "3"
                // and S_CODE "99" give ".../12399". S_CODE is read from the activity field rather
                // than stored in the task.
                URL url = new URL(modStatic.urlProjectApi + "/" + mC_CODE + mH_CODE + S_CODE);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();

                    String line;
                    // Each line gets a "\n" back; the line breaks do not affect JSON parsing.
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line).append("\n");
                    }
                    bufferedReader.close();
                    resultData = stringBuilder.toString();
                } finally {
                    // The connection is closed whether or not reading succeeds.
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                // Any failure is only logged, and resultData stays "", which leads to the toast in
                // SetData.
                Log.e("ERROR", e.getMessage(), e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // This runs on the UI thread, and the list is filled before the dialog is removed.
            SetData(resultData);
            mDialog.dismiss();
        }
    }
    //endregion
}
