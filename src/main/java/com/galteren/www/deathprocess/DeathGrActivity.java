/*
 * Shows a scrollable list of per-period death records fetched from a remote API for the codes
 * passed in the launching Intent, and opens an edit screen for a tapped row. Each time the
 * activity resumes, and on each swipe-to-refresh while online, a GetData task starts: it shows a
 * blocking progress dialog, reads the whole HTTP response on a worker thread into resultData, then
 * hands it to GetDeath on the UI thread. GetDeath packs each JSON row into an "&"-separated string
 * in DeathChick, which the list adapter displays and the click handler splits again by position.
 */
package com.galteren.www.deathprocess;

import android.app.ProgressDialog;
import android.content.Intent;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galteren.www.adaptors.DeathGrAdaptor;
import com.galteren.www.ortamtakip.R;
import com.galteren.www.statics.modStatic;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeathGrActivity extends AppCompatActivity {

    /**
     * Copied from the Intent extras in onCreate; getStringExtra yields null for a missing extra.
     * They are joined into the request URL and forwarded unchanged to EditDeathActivity.
     */
    private String c_Code = "", h_Code = "", s_Code = "";
    private GetData mAuthTask;
    private ListView mListView;
    private ProgressDialog pDialog;
    private String resultData = "";
    /**
     * One packed string per JSON row, indexed the same as the list rows, so the click handler can
     * recover a row's fields from its position.
     */
    private String[] DeathChick;
    /**
     * Overwritten on every parsed row, so after GetDeath they hold the values of the last row in
     * the response.
     */
    private String project_Number= "", all_Chick= "", diff_Chick= "";

    private SwipeRefreshLayout swipeLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_death_gr);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getResources().getString(R.string.txtPeriodDeathAck));
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        c_Code = intent.getStringExtra("C_CODE");
        h_Code = intent.getStringExtra("H_CODE");
        s_Code = intent.getStringExtra("S_CODE");

        mListView = (ListView) findViewById(R.id.mListView);

        swipeLayout= (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh spinner is cleared in onPostExecute, so it must be cleared here when
                // no task is started.
                if (modStatic.isInternetAvailable(getApplicationContext())) {
                    mAuthTask = new GetData(c_Code, h_Code);
                    mAuthTask.execute((Void) null);
                } else {
                    swipeLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Returns true without inflating a menu, so only the home/up button appears in the action bar.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again on every return to the foreground, so the list reloads
        // after an edit in EditDeathActivity.
        if (modStatic.isInternetAvailable(getApplicationContext())){
            mAuthTask = new GetData(c_Code, h_Code);
            mAuthTask.execute((Void) null);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the most recently created dialog so it is not left attached to a destroyed
        // window.
        if (pDialog != null) pDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Each instance is single-use: the activity creates a new one for every fetch and clears
     * mAuthTask when it finishes.
     */
    public class GetData extends AsyncTask<Void, Void, Void> {

        private final String mC_CODE, mH_CODE;
        private final ProgressDialog mDialog;

        /**
         * The constructor shows the dialog, so it must run on the UI thread, as it does from
         * onResume and onRefresh. pDialog is overwritten by each new task for onDestroy, while
         * mDialog keeps this task's own dialog for onPostExecute.
         */
        GetData(String C_CODE, String H_CODE) {
            mC_CODE = C_CODE;
            mH_CODE = H_CODE;
            pDialog = new ProgressDialog(DeathGrActivity.this);
            pDialog.setMessage(getResources().getString(R.string.msgLoading));
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
            mDialog = pDialog;
        }

        @Override
        protected Void doInBackground(Void... params) {

            // The three codes are concatenated with no separator after a single slash, e.g. codes
            // "A", "B", "C" give urlDeathApi + "/ABC".
            String urlPath = modStatic.urlDeathApi + "/"+mC_CODE + mH_CODE+s_Code;

            URL url;
            HttpURLConnection urlConnection = null;
            // Cleared first so a failed request cannot leave a previous response to be parsed
            // again.
            resultData = "";
            try {
                url = new URL(urlPath);
                urlConnection = (HttpURLConnection) url.openConnection();

                try {

                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(urlConnection.getInputStream()));

                    StringBuilder sb = new StringBuilder();
                    String line;

                    while ((line = in.readLine()) != null) {
                        sb.append(line).append("\n");
                    }
                    in.close();
                    // resultData is only filled on a successful read. If the request throws, it
                    // stays "" and parsing fails.
                    resultData = sb.toString();
                } finally {
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                // Any failure, including a non-success HTTP status that makes getInputStream
                // throw, is only logged; onPostExecute still runs with the empty result.
                Log.e("ERROR", e.getMessage(), e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            mAuthTask = null;
            // Runs on the UI thread, which GetDeath needs because it sets the list adapter and
            // shows a Toast.
            GetDeath(resultData);
            mDialog.dismiss();
            swipeLayout.setRefreshing(false);
        }

    }

    /**
     * Expects a JSON array of objects; a missing key in any row throws JSONException and skips the
     * rest, so no adapter is set from a partial parse.
     */
    public void GetDeath(String data) {

        try {
            JSONArray jsonArray = new JSONArray(data);
            // An empty array sets an adapter with no rows.
            DeathChick = new String[jsonArray.length()];
            if (jsonArray.length() > 0) {

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    String startDate = jsonObject1.getString("START_DATE");
                    String daysA = jsonObject1.getString("DAYSA");
                    String deadChick = jsonObject1.getString("DEAD_CHICK");
                    String grm = jsonObject1.getString("GRM");
                    project_Number = jsonObject1.getString("PROJECT_NUMBER");
                    all_Chick = jsonObject1.getString("ALL_CHICK");
                    diff_Chick = jsonObject1.getString("SUMM_CHICK");

                    // Converts the server's ISO-style timestamp to the display pattern before it
                    // is stored in the row string.
                    startDate = modStatic.formateDateFromstring("yyyy-MM-dd'T'HH:mm:ss", "dd, MMM yyyy", startDate);
                    // E.g. DAYSA 7, DEAD_CHICK 2, GRM 45, ALL_CHICK 1000 and SUMM_CHICK 998 give
                    // "<date>&7&2&45&1000&998", with the formatted date first.
                    DeathChick[i] = startDate + "&" + daysA + "&" + deadChick + "&" + grm +"&"+all_Chick+"&"+diff_Chick;
                }

                DeathGrAdaptor deathGrAdaptor = new DeathGrAdaptor(this, DeathChick);
                mListView.setAdapter(deathGrAdaptor);

                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                            long arg3) {

                        // Only the first four tokens are read, in packing order: date, DAYSA,
                        // DEAD_CHICK, GRM.
                        StringTokenizer st = new StringTokenizer(DeathChick[arg2], "&");
                        String start_Date = st.nextToken();
                        String daysA = st.nextToken();
                        String deadChick = st.nextToken();
                        String grm = st.nextToken();

                        Intent intent = new Intent(getApplicationContext(), EditDeathActivity.class);
                        intent.putExtra("C_CODE", c_Code);
                        intent.putExtra("H_CODE", h_Code);
                        intent.putExtra("S_CODE", s_Code);
                        intent.putExtra("start_Date", start_Date);
                        // Uses the shared field, i.e. the PROJECT_NUMBER of the last parsed row,
                        // not one taken from the tapped row's string.
                        intent.putExtra("project_Number", project_Number);
                        intent.putExtra("daysA", daysA);
                        intent.putExtra("dead_Count", deadChick);
                        intent.putExtra("grm", grm);
                        startActivity(intent);
                    }
                });
            } else {
                mListView.setAdapter(new DeathGrAdaptor(this, DeathChick));
            }

        } catch (JSONException e) {
            // A malformed or empty response ends here: the list is left as it was and the user is told.
            Log.e("Error", e.getMessage());
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.msgCheckInternet), Toast.LENGTH_SHORT).show();
        }
    }
}
