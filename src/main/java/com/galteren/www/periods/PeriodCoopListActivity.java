/*
 * Shows the Indoors records for the first locally stored client account and sends a tap to either
 * the sub-door screen or the period summary. onCreate reads the "mod" extra and the stored
 * credentials. Each onResume with a connection starts an IndoorLoginTask, which shows a progress
 * dialog, downloads JSON into resultSubdoor off the UI thread and then calls SetSubdoor.
 * SetSubdoor flattens each record's nested SUBDOOR and PROJECTS arrays into three lists linked by
 * C_CODE, H_CODE and S_CODE, binds the adapter and sets up the tap routing.
 */
package com.galteren.www.periods;

import android.app.ProgressDialog;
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

import com.galteren.www.adaptors.NewCoopsAdaptor;
import com.galteren.www.localdatabase.DataBase;
import com.galteren.www.models.Datas;
import com.galteren.www.models.Indoors;
import com.galteren.www.models.Projects;
import com.galteren.www.models.Subdoors;
import com.galteren.www.ortamtakip.R;
import com.galteren.www.ortamtakip.SubdoorsActivity;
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

public class PeriodCoopListActivity extends AppCompatActivity {

    /**
     * Points at the dialog of the most recently created task, so onDestroy can dismiss whichever
     * one is still showing; each new task overwrites it.
     */
    private ProgressDialog pDialog;

    /**
     * Raw response body, written by doInBackground and read in onPostExecute; it stays "" when the
     * request fails, and parsing "" then throws a JSONException in SetSubdoor.
     */
    private String resultSubdoor = "";
    /**
     * Cleared and refilled on each successful load; a tap indexes this list by the list-view
     * position.
     */
    ArrayList<Indoors> lstIndoors = new ArrayList<Indoors>();
    ArrayList<Subdoors> lstSubdoors = new ArrayList<Subdoors>();
    private ArrayList<Datas> lstNewDatas = new ArrayList<Datas>();
    ArrayList<Projects> lstProjects = new ArrayList<Projects>();
    ArrayList<HashMap<String, String>> user;
    private NewCoopsAdaptor adaptorNewCoop = null;

    public String userName = "";
    public String password = "";

    /**
     * Value of the "mod" extra: "2" selects the report title, and "1" or "2" picks the summary
     * route on tap.
     */
    private String mod = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_period_coop_list);

        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        // Callers must supply this extra, because mod is dereferenced on the next line.
        mod = intent.getStringExtra("mod");

        if(mod.equals("2")){
            mActionBar.setTitle(getResources().getString(R.string.periodReports));
        }else{
            mActionBar.setTitle(getResources().getString(R.string.periods));
        }

        DataBase db = new DataBase(getApplicationContext());
        user = db.ListClient();

        // Each pass re-assigns index 0, so the fields end up holding the first row's values; with
        // no stored rows they stay "".
        String[] myUser = new String[user.size()];
        String[] myPass = new String[user.size()];
        for (int i = 0; i < user.size(); i++) {

            myUser[i] = user.get(i).get("user");
            myPass[i] = user.get(i).get("pass");

            userName = myUser[0];
            password = myPass[0];
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Offline, no request is made and the list keeps whatever it showed before, or stays empty
        // on the first resume.
        if(modStatic.isInternetAvailable(getApplicationContext())) {
            // The empty state means SetSubdoor does not store the credentials again.
            IndoorLoginTask indoorTask = new IndoorLoginTask(userName, password,"");
            indoorTask.execute();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a dialog from outliving the activity while a task is still
        // running.
        if (pDialog != null) pDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        // No menu is inflated; the only action bar item handled is the Up button below.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        if(item.getItemId() == android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on the UI thread from onPostExecute. It expects a JSON array of objects that each carry
     * C_CODE, H_CODE and H_NAME plus SUBDOOR and PROJECTS arrays. Any missing key throws, which
     * drops the rest of the parse and skips the click listener.
     */
    public void SetSubdoor(String jsonResponse, String user, String pass, String state) {
        try {
            final ListView dataListView = (ListView) findViewById(R.id.lstPeriodCoopList);
            JSONArray arr = new JSONArray(jsonResponse);

            // An empty array leaves the lists and any previously bound adapter untouched.
            if (arr.length() > 0) {

                // Credentials are stored only for state "0"; the task started from onResume passes
                // "".
                if(state=="0") {
                    DataBase db = new DataBase(getApplicationContext());
                    db.addClient(user, pass);
                }

                // Clearing first stops repeated resumes from appending duplicate entries.
                lstIndoors.clear();
                lstSubdoors.clear();
                lstProjects.clear();

                for (int i = 0; i < arr.length(); i++) {

                    JSONObject obj = arr.getJSONObject(i);

                    Indoors tempIndoor = new Indoors();
                    tempIndoor.C_CODE = obj.getString("C_CODE");
                    tempIndoor.H_CODE = obj.getString("H_CODE");
                    tempIndoor.H_NAME = obj.getString("H_NAME");
                    // Top-level records get S_CODE "99", the same literal sent as S_CODE when the
                    // summary screen is opened below.
                    tempIndoor.S_CODE = "99";

                    lstIndoors.add(tempIndoor);

                    // getString returns the nested array as JSON text, which is parsed again only
                    // when it is not exactly "[]".
                    String subdoors = obj.getString("SUBDOOR");

                    if (!subdoors.equals("[]")) {
                        JSONArray arrSubdoor = new JSONArray(subdoors);
                        if (arrSubdoor.length() > 0) {
                            for (int j = 0; j < arrSubdoor.length(); j++) {

                                JSONObject objSubdoor = arrSubdoor.getJSONObject(j);
                                Subdoors tempSubdoors = new Subdoors();

                                tempSubdoors.C_CODE = objSubdoor.getString("C_CODE");
                                tempSubdoors.H_CODE = objSubdoor.getString("H_CODE");
                                tempSubdoors.S_CODE = objSubdoor.getString("S_CODE");
                                tempSubdoors.S_NAME = objSubdoor.getString("S_NAME");

                                lstSubdoors.add(tempSubdoors);

                            }
                        }
                    }

                    String projects = obj.getString("PROJECTS");
                    if (!projects.equals("[]")) {
                        JSONArray arrProject = new JSONArray(projects);

                        if (arrProject.length() > 0) {
                            for (int j = 0; j < arrProject.length(); j++) {

                                JSONObject objProject = arrProject.getJSONObject(j);
                                Projects tempProjects = new Projects();

                                tempProjects.C_CODE = objProject.getString("C_CODE");
                                tempProjects.H_CODE = objProject.getString("H_CODE");
                                tempProjects.S_CODE = objProject.getString("S_CODE");
                                tempProjects.PROJECT_NUMBER = objProject.getString("PROJECT_NUMBER");
                                tempProjects.CHICK_COUNTER = objProject.getString("CHICK_COUNTER");
                                tempProjects.DEAD_CHICKS = objProject.getString("DEAD_CHICKS");
                                tempProjects.DEAD_CHICKS_DIFF = objProject.getString("DEAD_CHICKS_DIFF");
                                tempProjects.ST_DATE = objProject.getString("ST_DATE");
                                tempProjects.AGE = objProject.getString("AGE");
                                // Reformats the start date from the "yyyy-MM-dd'T'HH:mm:ss"
                                // pattern to day, short month name and year, which drops the time
                                // of day.
                                tempProjects.ST_DATE = modStatic.formateDateFromstring("yyyy-MM-dd'T'HH:mm:ss", "dd, MMM yyyy", tempProjects.ST_DATE);
                                tempProjects.END_DATE = objProject.getString("END_DATE");
                                tempProjects.END_DATE = modStatic.formateDateFromstring("yyyy-MM-dd'T'HH:mm:ss", "dd, MMM yyyy", tempProjects.END_DATE);


                                lstProjects.add(tempProjects);

                            }
                        }
                    }
                }

                // The adapter is built only when at least one record was parsed.
                if (lstIndoors.size() > 0) {
                    adaptorNewCoop = new NewCoopsAdaptor(PeriodCoopListActivity.this, lstIndoors);
                    dataListView.setAdapter(adaptorNewCoop);
                }
            }

            // The listener is attached even when the response array was empty, so it then works on
            // the previous lists.
            dataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The tapped record counts as having sub-doors if any sub-door from any record
                    // shares its H_CODE; C_CODE is not compared. For example, tapping a record
                    // with H_CODE "05" while lstSubdoors holds one entry with H_CODE "05" goes to
                    // SubdoorsActivity.
                    boolean isHaveSubdoor = false;

                    for (Subdoors tempDoors : lstSubdoors) {
                        if (tempDoors.H_CODE != null) {
                            if (tempDoors.H_CODE.equals(lstIndoors.get(position).H_CODE)) {
                                isHaveSubdoor = true;
                            }
                        }
                    }

                    if (lstSubdoors.size() > 0 && isHaveSubdoor == true) {
                        Intent intent = new Intent(getApplicationContext(), SubdoorsActivity.class);
                        intent.putExtra("C_CODE", lstIndoors.get(position).C_CODE);
                        intent.putExtra("H_CODE", lstIndoors.get(position).H_CODE);
                        intent.putExtra("H_NAME", lstIndoors.get(position).H_NAME);
                        // The whole lists are passed as Serializable extras, so Projects, Subdoors
                        // and Datas must serialize for startActivity to succeed.
                        intent.putExtra("lstProjects", lstProjects);
                        intent.putExtra("lstSubdoors", lstSubdoors);
                        intent.putExtra("lstDatas", lstNewDatas);
                        intent.putExtra("PERIOD", mod);
                        startActivity(intent);
                    } else {
                        // "1" and "2" open the same summary screen with the same extras except
                        // screenValue, which carries mod; any other mod ignores the tap.
                        if (mod.equals("1")) {
                            Intent intent = new Intent(getApplicationContext(), PeriodSummaryActivity.class);
                            intent.putExtra("C_CODE", lstIndoors.get(position).C_CODE);
                            intent.putExtra("H_CODE", lstIndoors.get(position).H_CODE);
                            intent.putExtra("H_NAME", lstIndoors.get(position).H_NAME);
                            intent.putExtra("S_CODE", "99");
                            intent.putExtra("screenValue", mod);
                            startActivity(intent);
                        }else if(mod.equals("2")){

                            Intent intent = new Intent(getApplicationContext(), PeriodSummaryActivity.class);
                            intent.putExtra("C_CODE", lstIndoors.get(position).C_CODE);
                            intent.putExtra("H_CODE", lstIndoors.get(position).H_CODE);
                            intent.putExtra("H_NAME", lstIndoors.get(position).H_NAME);
                            intent.putExtra("S_CODE", "99");
                            intent.putExtra("screenValue", mod);
                            startActivity(intent);

                        }
                    }

                }
            });

        } catch (JSONException ex) {
            Log.e("Error==>", ex.getMessage());
            // Every parse failure, including the empty body left by a failed request, shows the
            // check-internet message.
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.msgCheckInternet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inner task tied to this activity. Its constructor runs on the calling thread and shows the
     * dialog right away, so it must be created on the UI thread.
     */
    public class IndoorLoginTask extends AsyncTask<Void, Void, Void> {

        private final String mUserName;
        private final String mPassword;
        private final String mState;
        private String mUrl;
        /**
         * Holds its own dialog so onPostExecute dismisses this task's dialog even after a newer
         * task has replaced pDialog.
         */
        private final ProgressDialog mDialog;

        IndoorLoginTask(String userName, String password, String state) {
            mUserName = userName;
            mPassword = password;
            mState = state;

            pDialog = new ProgressDialog(PeriodCoopListActivity.this);
            pDialog.setMessage(getResources().getString(R.string.msgLoading));
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
            mDialog = pDialog;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Reset so that a failed request leaves "" rather than the previous body.
            resultSubdoor = "";
            try {
                String apisubdoors = modStatic.urlSubdoorApi;
                // The URL is the base, then "/", then the encoded user name, "-" and the encoded
                // password; for user "ab" and password "x y" the path part is "/ab-x%20y".
                apisubdoors = apisubdoors + "/" + Uri.encode(mUserName) + "-" + Uri.encode(mPassword);

                URL url = new URL(apisubdoors);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                try {

                    BufferedReader reader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line = null;
                    // readLine strips line endings, and each line gets "\n" back, which JSON
                    // parsing tolerates.
                    while ((line = reader.readLine()) != null) {
                        stringBuilder.append(line).append("\n");
                    }
                    reader.close();

                    resultSubdoor = stringBuilder.toString();

                } finally {
                    // Disconnects even when reading throws.
                    httpURLConnection.disconnect();
                }
            } catch (Exception ex) {
                // Failures are only logged; resultSubdoor stays "", and SetSubdoor turns that into
                // the toast.
                Log.e("ERROR", ex.getMessage(), ex);
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void success) {
            // Runs on the UI thread, so SetSubdoor may touch views; the dialog closes only after
            // the list is bound.
            SetSubdoor(resultSubdoor, mUserName, mPassword, mState);
            mDialog.dismiss();
        }
    }
}
