/*
 * Shows the period (project) screen for one set of C_CODE, H_CODE and S_CODE codes from the
 * launching intent, and picks which of four panels to show from the "CLOSE_PROJECT" and "process"
 * extras. On every resume it puts new details, death-entry, add-kg and end fragments into their
 * frames. If the network check passes, it then starts GetData, which downloads the project list in
 * the background and passes the raw text to SetData on the UI thread. SetData parses the JSON
 * array into Projects with display-formatted dates and hands one shared list to all four
 * fragments, using a single blank project when the array is empty.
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
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.galteren.www.fragments.ProjectAddKgFragments;
import com.galteren.www.fragments.ProjectDetailsFragments;
import com.galteren.www.fragments.ProjectEndFragments;
import com.galteren.www.fragments.ProjectsDeathFragments;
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

public class PeriodProcessActivity extends AppCompatActivity {

    /**
     * Panel containers whose visibility onResume sets from CLOSE_PROJECT and process; each wraps
     * one of the four fragment frames.
     */
    private LinearLayout layoutPeriodProjects,layoutPeriodDeathEntry,layoutPeriodAddAnimal,layoutPeriodEnd;

    /**
     * Created and shown by each GetData constructor; onDestroy dismisses it so an open dialog does
     * not outlive the activity window.
     */
    private ProgressDialog pDialog;

    private ProjectDetailsFragments projectDetailsFragments;

    private ProjectsDeathFragments projectsDeathFragments;

    private ProjectEndFragments projectEndFragments;

    private ProjectAddKgFragments projectAddKgFragments;
    /**
     * Identify the coop; they are joined with no separator into the project API path and copied
     * into the blank placeholder project when the server returns none.
     */
    private String C_CODE,H_CODE,S_CODE;

    /**
     * Written by doInBackground on the worker thread and read by onPostExecute on the UI thread
     * after the task finishes.
     */
    private String resultData = "";
    private String process = "";

    /**
     * "1" takes precedence over process when onResume chooses the panels.
     */
    private String CLOSE_PROJECT = "";

    /**
     * One list object, cleared and refilled by SetData, and the same instance is passed to every
     * fragment.
     */
    private ArrayList<Projects> lstProjects = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_period_process);

        ActionBar ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(getResources().getString(R.string.periods));

        Intent intent = getIntent();
        // onResume calls equals on CLOSE_PROJECT, and on process unless CLOSE_PROJECT is "1", so
        // the launcher must supply those extras.
        C_CODE = intent.getStringExtra("C_CODE");
        H_CODE = intent.getStringExtra("H_CODE");
        S_CODE = intent.getStringExtra("S_CODE");
        process = intent.getStringExtra("process");
        CLOSE_PROJECT = intent.getStringExtra("CLOSE_PROJECT");

        layoutPeriodProjects = (LinearLayout) findViewById(R.id.layoutPeriodProjects);
        layoutPeriodDeathEntry = (LinearLayout) findViewById(R.id.layoutPeriodDeathEntry);
        layoutPeriodAddAnimal = (LinearLayout) findViewById(R.id.layoutPeriodAddAnimal);
        layoutPeriodEnd = (LinearLayout) findViewById(R.id.layoutPeriodEnd);

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


    @Override
    protected void onResume(){
        super.onResume();

        // The add-animal panel is hidden in every branch, although its fragment is still created
        // and fed data.
        layoutPeriodAddAnimal.setVisibility(View.GONE);
        // Example: CLOSE_PROJECT "0" with process "edit" shows death entry and end and hides
        // projects; a process value other than "new" or "edit" leaves the three panels as they
        // already were.
        if(CLOSE_PROJECT.equals("1"))
        {
            layoutPeriodProjects.setVisibility(View.GONE);
            layoutPeriodDeathEntry.setVisibility(View.VISIBLE);
            layoutPeriodEnd.setVisibility(View.GONE);
        }
        else
        {
            if(process.equals("new"))
            {
                layoutPeriodProjects.setVisibility(View.VISIBLE);
                layoutPeriodDeathEntry.setVisibility(View.GONE);
                layoutPeriodEnd.setVisibility(View.GONE);
            }
            else if(process.equals("edit"))
            {
                layoutPeriodProjects.setVisibility(View.GONE);
                layoutPeriodDeathEntry.setVisibility(View.VISIBLE);
                layoutPeriodEnd.setVisibility(View.VISIBLE);
            }
        }

        // Fragments are rebuilt on each resume, so SetData from this resume's fetch feeds these
        // new instances, which exist before the task is started.
        projectDetailsFragments = new ProjectDetailsFragments();
        getSupportFragmentManager().beginTransaction().replace(R.id.framePeriodProjects, projectDetailsFragments).commit();

        projectsDeathFragments = new ProjectsDeathFragments();
        getSupportFragmentManager().beginTransaction().replace(R.id.framePeriodDeathEntry, projectsDeathFragments).commit();

        projectAddKgFragments = new ProjectAddKgFragments();
        getSupportFragmentManager().beginTransaction().replace(R.id.framePeriodAddAnimal, projectAddKgFragments).commit();

        projectEndFragments = new ProjectEndFragments();
        getSupportFragmentManager().beginTransaction().replace(R.id.framePeriodEnd, projectEndFragments).commit();

        // With no connection no fetch runs and no message is shown; the fragments then receive no
        // project list.
        if (modStatic.isInternetAvailable(getApplicationContext())) {
            new GetData(C_CODE, H_CODE, S_CODE).execute();
        }
    }

    @Override
    protected void onDestroy() {
        if (pDialog != null) pDialog.dismiss();
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Invalid input, including the empty string left by a failed download, makes the JSONArray
     * constructor throw, and control goes straight to the catch without updating any fragment.
     */
    public void SetData(String myData)
    {
        try {
            JSONArray jsonarray = new JSONArray(myData);

            lstProjects.clear();
            if (jsonarray.length() > 0) {

                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobj = jsonarray.getJSONObject(i);
                    Projects comboData = new Projects();
                    // getString throws JSONException on a missing key, which abandons the loop
                    // with lstProjects partly refilled and the fragments not updated.
                    comboData.C_CODE = jsonobj.getString("C_CODE");
                    comboData.H_CODE = jsonobj.getString("H_CODE");
                    comboData.S_CODE = jsonobj.getString("S_CODE");
                    comboData.CHICK_COUNTER = jsonobj.getString("CHICK_COUNTER");
                    comboData.ST_DATE = jsonobj.getString("ST_DATE");
                    comboData.END_DATE = jsonobj.getString("END_DATE");
                    comboData.PROJECT_NUMBER = jsonobj.getString("PROJECT_NUMBER");
                    comboData.AGE = jsonobj.getString("AGE");
                    // Turns the server's "yyyy-MM-dd'T'HH:mm:ss" timestamps into "dd, MMM yyyy
                    // HH:mm" for display, overwriting the raw values read just above.
                    comboData.ST_DATE = modStatic.formateDateFromstring("yyyy-MM-dd'T'HH:mm:ss", "dd, MMM yyyy HH:mm", comboData.ST_DATE);
                    comboData.END_DATE = modStatic.formateDateFromstring("yyyy-MM-dd'T'HH:mm:ss", "dd, MMM yyyy HH:mm", comboData.END_DATE);
                    lstProjects.add(comboData);
                }
            }

            if(lstProjects.size() > 0)
            {
                projectDetailsFragments.SetProjects(lstProjects);

                projectEndFragments.SetProjects(lstProjects);

                projectsDeathFragments.SetProjects(lstProjects);

                projectAddKgFragments.SetProjects(lstProjects);
            }
            else
            {
                // No project yet: pass a blank one carrying the current codes
                Projects comboData = new Projects();
                comboData.C_CODE = C_CODE;
                comboData.H_CODE = H_CODE;
                comboData.S_CODE = S_CODE;
                comboData.PROJECT_NUMBER = "";

                lstProjects.clear();
                lstProjects.add(comboData);

                projectDetailsFragments.SetProjects(lstProjects);

                projectEndFragments.SetProjects(lstProjects);

                projectsDeathFragments.SetProjects(lstProjects);

                projectAddKgFragments.SetProjects(lstProjects);

            }

        } catch (JSONException e) {
            // Parse failures are reported as a connectivity problem, because a failed download
            // reaches here as an empty string.
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.msgCheckInternet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The constructor runs on the calling UI thread and shows the loading dialog at once. It keeps
     * its own reference in mDialog, so onPostExecute closes this task's dialog even if a later
     * task has replaced pDialog.
     */
    public class GetData extends AsyncTask<Void, Void, Void> {

        private final String mC_CODE;
        private  final String mH_CODE;
        private  final String mS_CODE;
        private final ProgressDialog mDialog;

        GetData(String C_CODE,String H_CODE,String S_CODE) {
            mC_CODE = C_CODE;
            mH_CODE = H_CODE;
            mS_CODE = S_CODE;
            // Replaces the activity-wide pDialog; any earlier dialog is still held by the task
            // that created it.
            pDialog = new ProgressDialog(PeriodProcessActivity.this);
            pDialog.setMessage(getResources().getString(R.string.msgLoading));
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
            mDialog = pDialog;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Cleared first so that a failed request is not parsed using the previous fetch's
            // response.
            resultData = "";
            try {
                // Example: codes "01", "02", "03" give urlProjectApi + "/010203".
                URL url = new URL( modStatic.urlProjectApi + "/" + mC_CODE + mH_CODE + mS_CODE);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // A newline goes after each line; whitespace between JSON tokens does not
                        // affect parsing.
                        stringBuilder.append(line).append("\n");
                    }
                    reader.close();
                    // resultData is only written on success. After a failure it stays "".
                    resultData = stringBuilder.toString();
                } finally {
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                // Catches malformed URLs and I/O errors, including the IOException getInputStream
                // throws on HTTP error statuses.
                Log.e("ERROR", e.getMessage(), e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            // SetData catches its own JSONException, so the dialog is still dismissed after a bad
            // response.
            SetData(resultData);
            mDialog.dismiss();
        }
    }

}
