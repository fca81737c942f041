/*
 * Shows the subdoors of one indoor chosen on an earlier screen and the latest outside readings for
 * that indoor. The subdoor, reading and project lists arrive as intent extras. When online, the
 * screen also fetches fresh readings with a JSON POST and passes them to an OutSideFragment.
 * Tapping a subdoor opens either the data screen or a period summary, depending on the PERIOD
 * extra.
 */
package com.galteren.www.ortamtakip;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.galteren.www.adaptors.SubdoorsAdaptor;
import com.galteren.www.fragments.OutSideFragment;
import com.galteren.www.models.Datas;
import com.galteren.www.models.Projects;
import com.galteren.www.models.Subdoors;
import com.galteren.www.periods.PeriodSummaryActivity;
import com.galteren.www.statics.modStatic;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubdoorsActivity extends AppCompatActivity {

    private String h_Code = "";
    private String h_Name = "";

    private OutSideFragment sensorDeviceFragment;
    private ProgressDialog pDialog;
    private String ret_Value;
    private SubdoorsAdaptor adaptorSubdoor;
    /**
     * Screen mode from the "PERIOD" extra: "0" opens live data, while "1" and "2" open
     * PeriodSummaryActivity with the mode passed on.
     */
    private String screenValue = "0";
    private LinearLayout linearLayout;
    private LinearLayout linearHumidity;
    private ArrayList<Subdoors> lstSubdoors = new ArrayList<>();
    private ArrayList<Datas> lstNewDatas = new ArrayList<>();
    private ArrayList<Projects> lstProjects = new ArrayList<>();
    /**
     * The subset of lstSubdoors whose H_CODE matches this indoor. List positions index into this
     * list, not the full one.
     */
    private ArrayList<Subdoors> lastlstSubdoors = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subdoors);

        Intent intent = getIntent();
        h_Code = intent.getStringExtra("H_CODE");
        h_Name = intent.getStringExtra("H_NAME");
        lstSubdoors = (ArrayList<Subdoors>) getIntent().getSerializableExtra("lstSubdoors");
        lstNewDatas = (ArrayList<Datas>) getIntent().getSerializableExtra("lstDatas");
        lstProjects = (ArrayList<Projects>) getIntent().getSerializableExtra("lstProjects");
        screenValue = intent.getStringExtra("PERIOD");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(h_Name);

        linearLayout = (LinearLayout) findViewById(R.id.linearLayoutSubData);
        linearHumidity = (LinearLayout) findViewById(R.id.linearHumidity);
        // The outside-reading panel starts hidden and is shown only after readings arrive in mode
        // "0".
        linearLayout.setVisibility(View.GONE);
        ListView lstView = (ListView) findViewById(R.id.lstSundoors);
        if (modStatic.isInternetAvailable(getApplicationContext())) {
            // The fragment must be attached before the task starts, because SetSubdoor hands the
            // readings to sensorDeviceFragment when the task finishes.
            initUI();
            // The company code comes from the first subdoor in the full list, so that list must
            // not be empty here. The state value "0" is stored by the task but not used in the
            // request.
            ParameterTaskPost mMakeResultTask = new ParameterTaskPost(lstSubdoors.get(0).C_CODE, h_Code, "0");
            mMakeResultTask.execute();
        }

        // Only the subdoors belonging to the selected indoor are listed
        for (Subdoors subdoor : lstSubdoors) {
            // Entries without an H_CODE are skipped rather than compared.
            if (subdoor.H_CODE != null)
                if (subdoor.H_CODE.equals(h_Code)) {
                    lastlstSubdoors.add(subdoor);
                }
        }

        adaptorSubdoor = new SubdoorsAdaptor(SubdoorsActivity.this, lastlstSubdoors, lstProjects);
        lstView.setAdapter(adaptorSubdoor);
        lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Modes other than "0", "1" and "2" make a tap do nothing.
                if (screenValue.equals("0")) {
                    Intent intent = new Intent(getApplicationContext(), DataActivityModified.class);

                    intent.putExtra("C_CODE", lastlstSubdoors.get(position).C_CODE);
                    intent.putExtra("H_CODE", lastlstSubdoors.get(position).H_CODE);
                    intent.putExtra("H_NAME", h_Name);
                    // The live-data screen receives the subdoor code under "SUBDOOR", while the
                    // summary screens below receive it under "S_CODE".
                    intent.putExtra("SUBDOOR", lastlstSubdoors.get(position).S_CODE);

                    startActivity(intent);
                } else if (screenValue.equals("1")) {

                    Intent intent = new Intent(getApplicationContext(), PeriodSummaryActivity.class);
                    intent.putExtra("C_CODE", lastlstSubdoors.get(position).C_CODE);
                    intent.putExtra("H_CODE", lastlstSubdoors.get(position).H_CODE);
                    intent.putExtra("H_NAME", h_Name);
                    intent.putExtra("S_CODE", lastlstSubdoors.get(position).S_CODE);
                    intent.putExtra("screenValue", screenValue);

                    startActivity(intent);

                } else if (screenValue.equals("2")) {
                    Intent intent = new Intent(getApplicationContext(), PeriodSummaryActivity.class);
                    intent.putExtra("C_CODE", lastlstSubdoors.get(position).C_CODE);
                    intent.putExtra("H_CODE", lastlstSubdoors.get(position).H_CODE);
                    intent.putExtra("S_CODE", lastlstSubdoors.get(position).S_CODE);
                    intent.putExtra("H_NAME", h_Name);
                    intent.putExtra("screenValue", screenValue);

                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so the bar shows only the Up arrow.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The Up arrow closes this screen and returns to the one beneath it rather than
            // rebuilding the parent.
            case android.R.id.home:
                finish();
                break;


        }
        return super.onOptionsItemSelected(item);
    }

    private void initUI() {

        sensorDeviceFragment = new OutSideFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();


        fragmentTransaction.replace(R.id.framesub, sensorDeviceFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Parses the reading array from the POST response and replaces lstNewDatas with it. Each
     * element becomes a Datas with the outside-temperature label as its name and a reformatted
     * timestamp. An empty array leaves the previous readings and the panel state unchanged. A
     * parse failure, including a null or empty response, is only logged.
     */
    public void SetSubdoor(String result) {
        try
        {

            JSONArray userResult = new JSONArray(result);


            if (userResult.length() > 0)
            {
                JSONObject item = null;

                lstNewDatas.clear();

                for (int s = 0; s < userResult.length(); s++) {

                    item = userResult.getJSONObject(s);
                    Datas data = new Datas();
                    data.U_CODE = item.getString("U_CODE");
                    data.U_NAME = getResources().getString(R.string.outsidetemp) ;
                    data.INSERT_TIME = item.getString("INSERT_TIME");
                    data.INSERT_TIME = modStatic.formateDateFromstring("yyyy-MM-dd'T'HH:mm:ss", "dd, MMM yyyy HH:mm", data.INSERT_TIME);
                    data.TEMPERATURE = item.getString("TEMPERATURE");
                    data.HUMIDITY = item.getString("HUMIDITY");
                    lstNewDatas.add(data);
                }


                // The fragment receives the new list with argument 0 in every mode, but the panel
                // becomes visible only in mode "0".
                if (lstNewDatas.size() > 0) {
                    if (screenValue.equals("0")) linearLayout.setVisibility(View.VISIBLE);
                    sensorDeviceFragment.SetData(lstNewDatas, 0);
                }


            }

        } catch (JSONException e) {
            Log.e("Error==>",e.getMessage());
        }
    }

    public class ParameterTaskPost extends AsyncTask<Void, Void, Void> {

        private final String mCcode;
        private final String mHcode;
        private final String mState;
        /**
         * Always "", since it is final and never used. The response goes to the outer ret_Value
         * field instead.
         */
        private final String resultIndoor = "";


        String mJson = "";


        ParameterTaskPost(String ccode, String hcode, String state) {
            mCcode = ccode;
            mHcode = hcode;
            mState = state;

        }

        @Override
        protected void onPreExecute() {
            // A non-cancelable spinner blocks the screen until onPostExecute dismisses it.
            pDialog = new ProgressDialog(SubdoorsActivity.this);
            pDialog.setMessage(getResources().getString(R.string.Processing));
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            JSONObject jsonParam = new JSONObject();
            try {
                jsonParam.put("C_CODE", mCcode);
                jsonParam.put("H_CODE", mHcode);
                // Sends {"C_CODE": ..., "H_CODE": ...} as the request body, and the returned text
                // is stored for onPostExecute. A JSONException from building the body is ignored,
                // so ret_Value keeps its previous value.
                ret_Value = modStatic.makeRequest(modStatic.urlSubdoorApi, jsonParam.toString());
                Log.d("Result==>",ret_Value);

            } catch (JSONException e) {

            }


            return null;
        }

        @Override
        protected void onPostExecute(final Void success) {

            // Parsing runs before the dialog is dismissed. Because SetSubdoor catches only
            // JSONException, any other exception there would leave the dialog showing.
            SetSubdoor(ret_Value);

            pDialog.dismiss();
        }
    }
}
