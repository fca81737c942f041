/*
 * Shows the summary of one project, chosen by an index into a serialized Projects list passed in
 * the intent, and lets the user request a PDF period report. onCreate fills the text views from
 * the chosen project. The report button, when the network check passes, starts GetData, which
 * shows a blocking dialog and asks the PDF API for a report name in the background. onPostExecute
 * then either shows a no-data notice or opens the download URL with an ACTION_VIEW intent.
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
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.galteren.www.models.Projects;
import com.galteren.www.ortamtakip.R;
import com.galteren.www.statics.modStatic;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class PeriodReportsActivity extends AppCompatActivity {

    private TextView
            txtProjectSummaryNo,
            txtPReportCoopName,
            txtPeriodReportState,
            txtPeriodStartDate,
            txtPeriodReportEndDate,
            txtAPeriodReportAnimalCount,
            txtPeriodReportDiff,
            txtPeriodReportDeathChick,
            txtPeridoReportDailyGr,
            txtPeriodReportTotalGr,
            txtPReportCoopNameAck,
            txtPeriodReportStateAck,
            txtPeriodStartSateAck,
            txtPeriodReportEndDateAck,
            txtAPeriodReportAnimalCountAck,
            txtPeriodReportDiffAck,
            txtPeriodReportDeathChickAck,
            txtPeridoReportDailyGrAck,
            txtPeriodReportTotalGrAck;

    /**
     * Coop name from the intent, shown as given in txtPReportCoopName.
     */
    private String H_NAME;


    private Button btnPeriodReport;

    /**
     * Replaced in onCreate by the list from the intent; the element at position drives both the
     * display and the report request.
     */
    private ArrayList<Projects> lstProjects = new ArrayList<>();
    private int position = 0;

    private ProgressDialog pDialog;
    private  String resultData = "" ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_period_reports);

        ActionBar ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(getResources().getString(R.string.periods));

        Intent intent = getIntent();

        // The list must have an element at position (default 0), or every
        // lstProjects.get(position) call below throws IndexOutOfBoundsException.
        lstProjects = (ArrayList<Projects>)getIntent().getSerializableExtra("lstProjects");
        position = intent.getIntExtra("position",0);
        H_NAME = intent.getStringExtra("H_NAME");

        txtProjectSummaryNo = (TextView)findViewById(R.id.txtProjectSummaryNo);
        txtPReportCoopName = (TextView)findViewById(R.id.txtPReportCoopName);
        txtPeriodReportState = (TextView)findViewById(R.id.txtPeriodReportState);
        txtPeriodStartDate = (TextView)findViewById(R.id.txtPeriodStartDate);
        txtPeriodReportEndDate = (TextView)findViewById(R.id.txtPeriodReportEndDate);
        txtAPeriodReportAnimalCount = (TextView)findViewById(R.id.txtAPeriodReportAnimalCount);
        txtPeriodReportDiff = (TextView)findViewById(R.id.txtPeriodReportDiff);
        txtPeriodReportDeathChick = (TextView)findViewById(R.id.txtPeriodReportDeathChick);
        txtPeridoReportDailyGr = (TextView)findViewById(R.id.txtPeridoReportDailyGr);
        txtPeriodReportTotalGr = (TextView)findViewById(R.id.txtPeriodReportTotalGr);
        btnPeriodReport = (Button) findViewById(R.id.btnPeriodReport);

        txtProjectSummaryNo.setText(getResources().getString(R.string.projectNo) + " " + lstProjects.get(position).PROJECT_NUMBER);
        txtPReportCoopName.setText(H_NAME);

        // A closed project ("1") shows the completed state and its end date; otherwise the state
        // reads as continuing and the end-date view keeps its layout text.
        if(lstProjects.get(position).CLOSE_PROJECT.equals("1"))
        {
            txtPeriodReportState.setText( getResources().getString(R.string.complated));
            txtPeriodReportEndDate.setText(lstProjects.get(position).END_DATE);
        }
        else
        {
            txtPeriodReportState.setText( getResources().getString(R.string.continues));
        }

        txtPeriodStartDate.setText(lstProjects.get(position).ST_DATE);

        // Counts and totals are already strings in Projects and are displayed without formatting.
        txtAPeriodReportAnimalCount.setText(lstProjects.get(position).CHICK_COUNTER);
        txtPeriodReportDiff.setText(lstProjects.get(position).DEAD_CHICKS_DIFF);
        txtPeriodReportDeathChick.setText(lstProjects.get(position).DEAD_CHICKS);
        txtPeridoReportDailyGr.setText(lstProjects.get(position).DAILY_GR);
        txtPeriodReportTotalGr.setText(lstProjects.get(position).TOTAL_GR);

        btnPeriodReport.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Without a connection the tap does nothing and shows no message.
               if (modStatic.isInternetAvailable(getApplicationContext())) {
                   new GetData().execute();
               }

           }
       });

    }

    @Override public boolean onCreateOptionsMenu(Menu menu) { return true; }

    /**
     * Dismisses a report dialog that is still showing so it does not outlive the activity window.
     */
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

    public class GetData extends AsyncTask<Void, Void, Void> {
        /**
         * Runs on the UI thread when the click handler builds the task, so the non-cancelable
         * dialog is up before the background request starts.
         */
        GetData() {
            pDialog = new ProgressDialog(PeriodReportsActivity.this);
            pDialog.setMessage(getResources().getString(R.string.Processing));
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Example: C_CODE "01", H_CODE "02", S_CODE "03", PROJECT_NUMBER "7" give
            // urlPdfPeriodApi + "/01A02A03A7".
            try {
                // Report key: the project codes joined with "A"
                URL url = new URL( modStatic.urlPdfPeriodApi + "/" + lstProjects.get(position).C_CODE + "A" + lstProjects.get(position).H_CODE +  "A" + lstProjects.get(position).S_CODE + "A" + lstProjects.get(position).PROJECT_NUMBER);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Lines are joined with no separator, so the whole body becomes one token
                        // that is later used as a file name.
                        stringBuilder.append(line);
                    }
                    reader.close();
                    resultData = stringBuilder.toString();
                } finally {
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                // Network and URL errors are only logged; resultData then keeps the value it held
                // before this request.
                Log.e("ERROR", e.getMessage(), e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            // Dismissed before the result is handled so the info dialog or the external viewer is
            // not covered by it.
            pDialog.dismiss();

            // An empty body or the literal "0" means there is no report, and the user gets an info
            // dialog instead of a download.
            if(resultData.equals("") || resultData.equals("0"))
            {
                modStatic.ShowInfo(getResources().getString(R.string.info), getResources().getString(R.string.msgNoDataReport), PeriodReportsActivity.this);
            }
            else
            {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // The response text becomes the file name: a result "abc" opens urlPdfDownloadApi
                // + "abc.pdf", with no separator added between the base and the name.
                i.setData(Uri.parse(modStatic.urlPdfDownloadApi + resultData + ".pdf"));
                startActivity(i);
            }
        }
    }
}
