/*
 * Lets the user correct the death count for one record chosen in DeathGrActivity and sends it to
 * the same death API. onCreate fills the screen from the Intent extras; the save button checks the
 * count field is not empty and starts a DeathTask. The task shows a dialog, posts a JSON body
 * through modStatic.makeRequest off the UI thread, stores the reply in ret_Value, and reports the
 * outcome in an info dialog.
 */
package com.galteren.www.deathprocess;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.galteren.www.ortamtakip.R;
import com.galteren.www.statics.modStatic;

import org.json.JSONException;
import org.json.JSONObject;

public class EditDeathActivity extends AppCompatActivity {

    private String c_Code = "", h_Code = "", s_Code = "", project_Number= "";
    /**
     * setDeadChick is captured from the text field on each save click and read later by the
     * background task, so it must be set before the task starts.
     */
    private String start_Date = "", daysA = "", dead_Count = "", grm = "", setDeadChick = "", setGr = "", ret_Value = "";

    private DeathTask mAuthTask = null;
    private ProgressDialog pDialog;

    private TextView txtInfoDate;
    private TextView txtDaysA;
    private EditText txtDeadChickA;
    private EditText txtGrChickA;
    private Button btnSaveDeadChick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_death);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getResources().getString(R.string.txtPeriodDeathAck));
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        c_Code = intent.getStringExtra("C_CODE");
        h_Code = intent.getStringExtra("H_CODE");
        s_Code = intent.getStringExtra("S_CODE");

        project_Number = intent.getStringExtra("project_Number");
        start_Date = intent.getStringExtra("start_Date");
        daysA = intent.getStringExtra("daysA");
        dead_Count = intent.getStringExtra("dead_Count");
        grm = intent.getStringExtra("grm");


        txtInfoDate = (TextView) findViewById(R.id.txtInfoDate);
        txtInfoDate.setText(start_Date);

        txtDaysA = (TextView) findViewById(R.id.txtDaysA);
        txtDaysA.setText(daysA + getResources().getString(R.string.adpDeathDay));

        txtDeadChickA = (EditText) findViewById(R.id.txtDeadChickA);
        txtDeadChickA.setText(dead_Count);

        txtGrChickA = (EditText) findViewById(R.id.txtGrChickA);
        txtGrChickA.setText(grm);

        // The GRM field is filled from the Intent but hidden, so the user cannot edit it.
        txtGrChickA.setVisibility(View.GONE);


        btnSaveDeadChick = (Button) findViewById(R.id.btnSaveDeadChick);
        btnSaveDeadChick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDeadChick = txtDeadChickA.getText().toString();

                // Only an empty field is rejected here; any other text, numeric or not, is sent as
                // entered.
                if (setDeadChick.equals("")) {
                    Toast.makeText(EditDeathActivity.this, getResources().getString(R.string.error_field_required), Toast.LENGTH_SHORT).show();
                    return;
                }

                // A new task is created for every click because an AsyncTask instance can execute
                // only once.
                mAuthTask = new DeathTask();
                mAuthTask.execute((Void) null);
            }
        });
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onDestroy() {
        if (pDialog != null) pDialog.dismiss();
        super.onDestroy();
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

    public class DeathTask extends AsyncTask<Void, Void, Void> {

        String mJson = "";

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground and replaces pDialog, so onDestroy
            // dismisses the dialog of the latest task.
            pDialog = new ProgressDialog(EditDeathActivity.this);
            pDialog.setMessage(getResources().getString(R.string.Processing));
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The record is identified by the three codes, PROJECT_NUMBER and DAYSA taken from the
            // Intent; DEAD_CHICK carries the edited value.
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("C_CODE", c_Code);
                jsonObject.put("H_CODE", h_Code);
                jsonObject.put("S_CODE", s_Code);
                jsonObject.put("PROJECT_NUMBER",project_Number );
                jsonObject.put("DEAD_CHICK", setDeadChick);
                jsonObject.put("DAYSA", daysA);
                jsonObject.put("GRM", setGr);
                jsonObject.put("USER_ID", modStatic.user_id);
                // The blocking network call runs here on the worker thread; its reply string is
                // read back in onPostExecute.
                ret_Value = modStatic.makeRequest(modStatic.urlDeathApi, jsonObject.toString());
            } catch (JSONException e) {
                // If building the JSON fails, no request is sent and ret_Value keeps its previous
                // value, "" on the first save.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            mAuthTask = null;
            pDialog.dismiss();
            // The server's reply is treated as a status code: "0" shows the error message, "1" the
            // success message, and any other reply shows nothing.
            if (ret_Value.equals("0")) {
                modStatic.ShowInfo(getResources().getString(R.string.info), getResources().getString(R.string.msgParamError), EditDeathActivity.this);
            } else if (ret_Value.equals("1")) {

                modStatic.ShowInfo(getResources().getString(R.string.info), getResources().getString(R.string.msgParamOk), EditDeathActivity.this);
            }

        }
    }
}
