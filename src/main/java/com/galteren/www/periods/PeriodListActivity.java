/*
 * Lists the periods (Projects) for the C_CODE and H_CODE received in the intent, and offers a
 * button that opens PeriodProcessActivity to add a new one. Each onResume with a connection starts
 * GetData, which shows a progress dialog in its constructor, downloads JSON into resultData off
 * the UI thread and then calls SetData on the UI thread. SetData rebuilds lstProjects and binds a
 * new PeriodsAdaptor.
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

import com.galteren.www.adaptors.PeriodsAdaptor;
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

public class PeriodListActivity extends AppCompatActivity {

    /**
     * The latest task's dialog, kept for onDestroy; each GetData overwrites it.
     */
    private ProgressDialog pDialog;

    /**
     * Response body shared between doInBackground and onPostExecute; it is "" after a failed
     * request.
     */
    private String resultData = "";
    /**
     * Set from the intent in onCreate and used both for the request URL and for the add button's
     * extras.
     */
    private String C_CODE = "";
    private String H_CODE = "";

    private ArrayList<Projects> lstProjects = new ArrayList<Projects>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_period_list);

        Intent intent = getIntent();
        C_CODE = intent.getStringExtra("C_CODE");
        H_CODE = intent.getStringExtra("H_CODE");

        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);

        mActionBar.setTitle(getResources().getString(R.string.periods));

        Button btnAddProjects = (Button) findViewById(R.id.btnAddProjects);
        btnAddProjects.setText(getResources().getString(R.string.addnewprojects));
        btnAddProjects.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),PeriodProcessActivity.class);
                intent.putExtra("C_CODE", C_CODE);
                intent.putExtra("H_CODE", H_CODE);
                // A new period is always requested for S_CODE "99" with CLOSE_PROJECT "0".
                intent.putExtra("S_CODE", "99");
                intent.putExtra("process", "new");
                intent.putExtra("CLOSE_PROJECT", "0");
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume(){
        super.onResume();
        // Offline, the previous list stays on screen unchanged.
        if(modStatic.isInternetAvailable(getApplicationContext())) {
            GetData getDatasTask = new GetData(C_CODE, H_CODE);
            getDatasTask.execute();
        }
    }

    @Override
    protected void onDestroy() {
        if (pDialog != null) pDialog.dismiss();
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        if(item.getItemId() == android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        return true;
    }

    /**
     * An empty or malformed body throws before lstProjects is cleared, so the old rows stay.
     */
    public void SetData(String jsonresponse){
        final ListView listPeriods = (ListView) findViewById(R.id.listperiods);
        try {
            JSONArray arr = new JSONArray(jsonresponse);

            lstProjects.clear();

            // An empty array leaves lstProjects cleared without binding a new adapter; the notify
            // call at the end then refreshes any existing one.
            if(arr.length()>0) {
                for (int i = 0; i < arr.length(); i++) {

                    JSONObject obj = arr.getJSONObject(i);

                    Projects projTemp = new Projects();
                    projTemp.CHICK_COUNTER = obj.getString("CHICK_COUNTER");
                    projTemp.ST_DATE = obj.getString("ST_DATE");
                    projTemp.END_DATE = obj.getString("END_DATE");
                    projTemp.PROJECT_NUMBER = obj.getString("PROJECT_NUMBER");
                    projTemp.AGE = obj.getString("AGE");
                    // Unlike the coop list, this format keeps hours and minutes after the day,
                    // short month and year.
                    projTemp.ST_DATE = modStatic.formateDateFromstring("yyyy-MM-dd'T'HH:mm:ss","dd, MMM yyyy HH:mm",projTemp.ST_DATE);
                    projTemp.END_DATE = modStatic.formateDateFromstring("yyyy-MM-dd'T'HH:mm:ss","dd, MMM yyyy HH:mm",projTemp.END_DATE);
                    lstProjects.add(projTemp);

                }

                PeriodsAdaptor adaptor = new PeriodsAdaptor(PeriodListActivity.this,lstProjects);
                listPeriods.setAdapter(adaptor);
            }

            // Taps on a period are accepted but do nothing.
            listPeriods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });

        }catch(JSONException ex){
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.msgCheckInternet), Toast.LENGTH_SHORT).show();
        }
        // An adapter already shown reads lstProjects, which may now be empty or cut short
        if (listPeriods.getAdapter() != null) ((BaseAdapter) listPeriods.getAdapter()).notifyDataSetChanged();
    }

    public class GetData extends AsyncTask<Void, Void, Void> {

        private final String mC_CODE;
        private final String mH_CODE;
        private final ProgressDialog mDialog;

        GetData(String C_CODE, String H_CODE){

            mC_CODE = C_CODE;
            mH_CODE = H_CODE;

            // Created and shown in the constructor, so GetData must be built on the UI thread.
            pDialog = new ProgressDialog(PeriodListActivity.this);
            pDialog.setMessage(getResources().getString(R.string.msgLoading));
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
            mDialog = pDialog;

        }
        @Override
        protected Void doInBackground(Void... params) {

            // Reset so that a failed request leaves "" instead of the previous body.
            resultData = "";
            try{

                String apiprojects = modStatic.urlProjectApi;

                // The codes are joined with "99" with no separator or encoding; C_CODE "1" and
                // H_CODE "05" give the path "/10599".
                apiprojects = apiprojects + "/" + mC_CODE + mH_CODE + "99";

                URL url = new URL(apiprojects);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();

                try{

                    BufferedReader reader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line = null;
                    while((line=reader.readLine())!=null){
                        stringBuilder.append(line).append("\n");
                    }
                    reader.close();

                    resultData = stringBuilder.toString();

                }finally {
                    // Disconnects even when reading the stream throws.
                    httpURLConnection.disconnect();
                }

            }catch(Exception ex){
                // Failures are only logged; SetData then handles the empty body.
                Log.e("ERROR",ex.getMessage(),ex);
            }

            return null;
        }

        @Override
        protected void onPostExecute(final Void success){

            // Runs on the UI thread before the dialog is dismissed, so the list is filled while
            // loading is still shown.
            SetData(resultData);

            mDialog.dismiss();

        }
    }

}
