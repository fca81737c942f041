/*
 * Lets the user pick a site and a client, choose a start and end date, and ask a server to build a
 * report, then opens the returned file with whatever app handles the link. On creation it reads
 * stored credentials from the local database and runs IndoorLoginTask, whose JSON reply SetIndoor
 * turns into the first spinner. Picking an entry there stores h_Code and runs ClientTask, whose
 * reply SetClient turns into the second spinner, which sets u_Code. The date pickers write
 * yyyyMMdd strings into static fields, and a static flag tells DatePickerFragment which field to
 * fill. GetData and GetDataExcel join the company code, h_Code, both dates and u_Code into a
 * request path and open a download link built from the reply.
 */
package com.galteren.www.Reports;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.galteren.www.localdatabase.DataBase;
import com.galteren.www.models.CoopParameters;
import com.galteren.www.models.NewReportCheckSensors;
import com.galteren.www.ortamtakip.R;
import com.galteren.www.statics.modStatic;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewReportActivity extends AppCompatActivity {

    /**
     * Rows from the local database, each a map read here through its "user" and "pass" keys.
     */
    ArrayList<HashMap<String, String>> user;
    /**
     * Raw reply body, written on a background thread by IndoorLoginTask or ClientTask and read in
     * their onPostExecute.
     */
    private String resultIndoor = "";
    /**
     * Code of the site chosen in spinnerCoops; empty until the site listener runs, then used by
     * ClientTask and both report tasks.
     */
    private String h_Code="";
    /**
     * Code of the client chosen in spinnerClients; stays empty until a client list arrives and an
     * item is selected.
     */
    private String u_Code="";
    /**
     * Created and shown by the GetData or GetDataExcel constructor and dismissed in that task's
     * onPostExecute.
     */
    private ProgressDialog pDialog;
    ArrayList<CoopParameters> lstCoops=new ArrayList<>();
    ArrayList<NewReportCheckSensors> lstClients=new ArrayList<>();
    /**
     * Name returned by a report request; each report task clears it in its constructor, so a
     * failed request leaves it empty.
     */
    private String resultData = "";

    /**
     * Static so the static DatePickerFragment can reach them; onCreate binds them again for each
     * new activity instance.
     */
    public static Spinner spinnerCoops;
    public static Spinner spinnerClients;
    public static TextView txtstartdateack;
    public static TextView txtenddateack;
    public static EditText editTextDate;
    public static EditText editEndTextDate;
    public static ImageView imgStartDate;
    public static ImageView imgStopDate;

    /**
     * "0" means the next picked date is the start date, "1" the end date, "" that no pick is
     * pending; onDateSet reads and clears it.
     */
    public static String choosen="";
    /**
     * Dates as yyyyMMdd strings, where "" means not chosen yet; both report buttons stop with a
     * toast while either is empty.
     */
    public static String strDate1="";
    public static String strDate2="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_report);
        ActionBar ab=getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(this.getResources().getString(R.string.reports));
        spinnerCoops =findViewById(R.id.spinnerCoops);
        spinnerClients =findViewById(R.id.spinnerClients);
        txtstartdateack =findViewById(R.id.editEndTextDate);
        txtenddateack =findViewById(R.id.txtenddateack);
        editTextDate =findViewById(R.id.editTextDate);
        editEndTextDate =findViewById(R.id.editEndTextDate);
        imgStartDate =findViewById(R.id.imgStartDate);
        imgStopDate =findViewById(R.id.imgStopDate);
        // The static dates outlive the activity, so they are cleared here; otherwise an earlier
        // pick would pass the button checks while the fields show nothing.
        strDate1="";
        strDate2="";
        // The date fields are filled through the picker, so the soft keyboard is kept hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Without a connection the screen shows a toast and closes, because every list it shows
        // comes from the server.
        if(modStatic.isInternetAvailable(getApplicationContext())) {
            DataBase db = new DataBase(getApplicationContext());
            user = db.ListClient();
            // Copies the stored credentials into arrays; only the first row is used for the
            // request below.
            String[] u=new String[user.size()];
            String[] p=new String[user.size()];
            for(int i=0;i<user.size();i++){
                u[i]=user.get(i).get("user");
                p[i]=user.get(i).get("pass");
            }
            // The "1" state is only passed through to SetIndoor.
            new IndoorLoginTask(u[0],p[0],"1").execute((Void) null);
        }
        else{
            Toast.makeText(getApplicationContext(),this.getResources().getString(R.string.msgCheckInternet), Toast.LENGTH_SHORT).show();
            finish();
        }
        // Each date field and its icon open the same picker; choosen is set right after show()
        // returns, which is before the user can confirm a date, so onDateSet sees the right value.
        editTextDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerDialog(imgStartDate);
                choosen = "0";
            }
        });
        editEndTextDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerDialog(imgStopDate);
                choosen = "1";
            }
        });
        imgStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerDialog(imgStartDate);
                choosen = "0";
            }
        });
        imgStopDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerDialog(imgStopDate);
                choosen = "1";
            }
        });
        Button btnShowPdf=findViewById(R.id.btnShowPdf);
        // Checks both dates first, then the connection, and only then starts the PDF request for
        // the current site.
        btnShowPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(strDate1.equals("")){
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.msgCalendar1), Toast.LENGTH_SHORT).show();
                    return;
                }
                if(strDate2.equals("")){
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.msgCalendar2), Toast.LENGTH_SHORT).show();
                    return;
                }
                if(modStatic.isInternetAvailable(getApplicationContext())) {
                    new GetData(modStatic.company_code, h_Code).execute((Void) null);
                }
                else{
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.msgCheckInternet), Toast.LENGTH_SHORT).show();
                }

            }
        });


        // Starts hidden; when visible it runs the same checks as the PDF button but starts
        // GetDataExcel.
        Button btnShowExcel=findViewById(R.id.btnShowExcel);
        btnShowExcel.setVisibility(View.INVISIBLE);
        btnShowExcel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(strDate1.equals("")){
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.msgCalendar1), Toast.LENGTH_SHORT).show();
                    return;
                }
                if(strDate2.equals("")){
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.msgCalendar2), Toast.LENGTH_SHORT).show();
                    return;
                }
                if(modStatic.isInternetAvailable(getApplicationContext())) {
                    String tmpuser=lstClients.get(0).U_CODE;
                    new GetDataExcel(modStatic.company_code, h_Code).execute((Void) null);
                }
                else{
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.msgCheckInternet), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return true;
    }
    /**
     * The home/up arrow closes the screen; other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id==android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * The field that receives the date is decided by choosen, not by the view passed in.
     */
    public void showDatePickerDialog(View v) {
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getFragmentManager(), "datePicker");
    }
    /**
     * Being a static class, it updates the screen only through the activity's static fields.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The dialog opens on the current day of the device calendar.
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }
        @Override
        public void onDateSet(DatePicker view, int year, int MonthOfYear, int dayOfMonth) {
            String dayOfMonthStr = String.valueOf(dayOfMonth);
            // Calendar months count from zero, so one is added; month index 2 becomes 3.
            MonthOfYear=(MonthOfYear+1);
            String monthOfYearStr = String.valueOf(MonthOfYear);
            // zero-pad day and month to two digits
            int numberofchar=2-dayOfMonthStr.length();
            // substring(0, 2 - length) gives "0" for a one-digit value and "" for two digits, so
            // day 5 becomes "05" and day 17 stays "17".
            dayOfMonthStr = "00".substring(0, numberofchar)
                    + String.valueOf(dayOfMonth);
            numberofchar=2-monthOfYearStr.length();
            monthOfYearStr = "00".substring(0, numberofchar)
                    + String.valueOf(MonthOfYear);
            // The field shows dd-MM-yyyy while the request value is yyyyMMdd; day 5 of month index
            // 2 in year Y shows 05-03-Y and stores Y0305.
            if(choosen.equals("0")) {
                editTextDate.setText(dayOfMonthStr + "-" + monthOfYearStr + "-" + year);
                strDate1=String.valueOf(year)+monthOfYearStr+dayOfMonthStr;
            }
            else if(choosen.equals("1")){
                editEndTextDate.setText(dayOfMonthStr + "-" + monthOfYearStr + "-" + year);
                strDate2=String.valueOf(year)+monthOfYearStr+dayOfMonthStr;
            }
            // Clearing the flag means a later onDateSet without a fresh click changes neither
            // date.
            choosen="";
        }
    }

    /**
     * The constructor runs on the UI thread when the task is created, so the blocking progress
     * dialog is up and resultData is cleared before the request starts.
     */
    public class GetData extends AsyncTask<Void, Void, Void> {
        private final String mC_CODE;
        private final String mH_CODE;

        GetData(String c, String h) {
            mC_CODE=c;
            mH_CODE=h;
            resultData = "";
            pDialog = new ProgressDialog(NewReportActivity.this);
            pDialog.setMessage(getResources().getString(R.string.Processing));
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected Void doInBackground(Void... params) {
            String url_final="";
            try {
                // The path segments are joined with "A" and end in "ACLIENT"; company 7, site 12
                // and client 30 with dates S and E give /7A12ASAEA30ACLIENT.
                url_final = modStatic.urlPdfChartApi +"/"+mC_CODE+"A"+mH_CODE+"A"+strDate1+"A"+strDate2+"A"+ u_Code+"ACLIENT";
                URL urlToRequest = new URL(url_final);
                HttpURLConnection urlConnection = (HttpURLConnection) urlToRequest.openConnection();
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder result = new StringBuilder();
                    String line;
                    // readLine drops line breaks, so a multi-line body is joined into one string
                    // before being used as a file name.
                    while ((line = in.readLine()) != null) {
                        result.append(line);
                    }
                    in.close();
                    resultData = result.toString();
                } finally {
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                Log.e("ERROR", e.getMessage(), e);
                return null;
            }
            return null;
        }
        @Override
        protected void onPostExecute(final Void success) {
            pDialog.dismiss();
            // An empty reply or "0" counts as no report; otherwise the dates and fields are
            // cleared, so the next report needs new picks, and the reply plus ".pdf" is appended
            // to the download base.
            if(!resultData.equals("") && !resultData.equals("0")) {
                strDate1 = "";
                strDate2 = "";
                editTextDate.setText("");
                editEndTextDate.setText("");
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(modStatic.urlPdfDownloadApi + resultData+".pdf"));
                startActivity(browserIntent);
            }
            else{
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.msgNoDataReport), Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Same flow as GetData, but it calls the Excel endpoint without the "ACLIENT" suffix, treats
     * only an empty reply as no data, and appends ".xls" to the same download base.
     */
    public class GetDataExcel extends AsyncTask<Void, Void, Void> {
        private final String mC_CODE;
        private final String mH_CODE;

        GetDataExcel(String c, String h) {
            mC_CODE=c;
            mH_CODE=h;
            resultData = "";
            pDialog = new ProgressDialog(NewReportActivity.this);
            pDialog.setMessage(getResources().getString(R.string.Processing));
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected Void doInBackground(Void... params) {
            String url_final="";
            try {
                url_final = modStatic.urlExcelApi +"/"+mC_CODE+"A"+mH_CODE+"A"+strDate1+"A"+strDate2+"A"+ u_Code;
                URL urlToRequest = new URL(url_final);
                HttpURLConnection urlConnection = (HttpURLConnection) urlToRequest.openConnection();
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder result = new StringBuilder();
                    String line;
                    while ((line = in.readLine()) != null) {
                        result.append(line);
                    }
                    in.close();
                    resultData = result.toString();
                } finally {
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                Log.e("ERROR", e.getMessage(), e);
                return null;
            }
            return null;
        }
        @Override
        protected void onPostExecute(final Void success) {
            pDialog.dismiss();
            if(!resultData.equals("")) {
                strDate1 = "";
                strDate2 = "";
                editTextDate.setText("");
                editEndTextDate.setText("");
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(modStatic.urlPdfDownloadApi + resultData+".xls"));
                startActivity(browserIntent);
            }
            else{
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.msgNoDataReport), Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
         finish();
    }
    /**
     * Parses a JSON array of objects with H_CODE and H_NAME into lstCoops and binds them to
     * spinnerCoops. A parse error, which includes an empty reply after a failed request, shows the
     * connection toast. An empty array clears the list but sets no adapter or listener.
     */
    public void SetIndoor(String resultIndoor, String userName, String mPassword, String mState){
        try{
            JSONArray json = new JSONArray(resultIndoor);
            lstCoops.clear();
            if(json.length() > 0) {
                for(int i=0; i<json.length(); i++) {
                    CoopParameters coop=new CoopParameters();
                    JSONObject explrObject = json.getJSONObject(i);
                    coop.H_CODE =  explrObject.getString("H_CODE");
                    coop.H_NAME =  explrObject.getString("H_NAME");
                    lstCoops.add(coop);
                }
                ArrayAdapter<CoopParameters> dataAdapter = new ArrayAdapter<CoopParameters>(this, android.R.layout.simple_spinner_item, lstCoops);
                dataAdapter.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);
                spinnerCoops.setAdapter(dataAdapter);
                // Once a new adapter is laid out, the spinner selects position 0 and fires
                // onItemSelected, so the first site's clients load without a tap.
                spinnerCoops.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if(modStatic.isInternetAvailable(NewReportActivity.this)) {
                            // h_Code must be set before the task starts, because ClientTask reads
                            // the field when its background work runs.
                            h_Code = lstCoops.get(position).H_CODE;
                            new ClientTask("", "","").execute((Void) null);
                        }
                        else{
                            Toast.makeText(getApplicationContext(),getResources().getString(R.string.msgCheckInternet), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        }catch (JSONException e) {
            Toast.makeText(getApplicationContext(),getResources().getString(R.string.msgCheckInternet), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Parses a JSON array of objects with U_CODE and U_NAME into lstClients, marks each entry
     * unselected, and binds the list to spinnerClients. Errors and empty arrays behave as in
     * SetIndoor.
     */
    public void SetClient(String resultIndoor, String userName, String mPassword, String mState){
        try{
            JSONArray json = new JSONArray(resultIndoor);
            lstClients.clear();
            if(json.length() > 0) {
                for(int i=0; i<json.length(); i++) {
                    NewReportCheckSensors client=new NewReportCheckSensors();
                    JSONObject explrObject = json.getJSONObject(i);
                    client.U_CODE =  explrObject.getString("U_CODE");
                    client.U_NAME =  explrObject.getString("U_NAME");
                    client.setSelected(false);
                    lstClients.add(client);
                }
                ArrayAdapter<NewReportCheckSensors> dataAdapter = new ArrayAdapter<NewReportCheckSensors>(this, android.R.layout.simple_spinner_item, lstClients);
                dataAdapter.setDropDownViewResource (android.R.layout.select_dialog_singlechoice);
                spinnerClients.setAdapter(dataAdapter);
                spinnerClients.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The first client becomes u_Code through the spinner's initial selection
                        // event, so a report can be requested without touching this spinner.
                        u_Code = lstClients.get(position).U_CODE;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        }catch (JSONException e) {
            Toast.makeText(getApplicationContext(),getResources().getString(R.string.msgCheckInternet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the site list for the stored user. onPostExecute calls SetIndoor whether or not the
     * request worked, and a failure then surfaces as the JSON error toast.
     */
    public class IndoorLoginTask extends AsyncTask<Void, Void, Void> {
        private String mUrl;
        private final String mUserName;
        private final String mPassword;
        private final String mState;

        IndoorLoginTask(String userName, String password, String state) {
            mUserName = userName;
            mPassword = password;
            mState = state;
        }
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Both values are URL-encoded and joined by "-" as the last path segment; user "a
                // b" and password "x" give /a%20b-x.
                mUrl = modStatic.urlIndoorApi + "/" + Uri.encode(mUserName)+"-"+Uri.encode(mPassword);
                URL urlToRequest = new URL(mUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) urlToRequest.openConnection();
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = in.readLine()) != null) {
                        // A line break is appended after every line; the JSON parser ignores it as
                        // whitespace.
                        sb.append(line).append("\n");
                    }
                    in.close();
                    resultIndoor = sb.toString();
                } finally {
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                Log.e("ERROR", e.getMessage(), e);
                return null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void success) {
            SetIndoor(resultIndoor,mUserName,mPassword,mState);
        }

    }
    /**
     * The constructor clears the shared resultIndoor on the UI thread, so a failed request leaves
     * it empty and SetClient reports the failure instead of reparsing the site list.
     */
    public class ClientTask extends AsyncTask<Void, Void, Void> {
        private String mUrl;
        private final String mUserName;
        private final String mPassword;
        private final String mState;
        ClientTask(String userName, String password, String state) {
            mUserName = userName;
            mPassword = password;
            mState = state;
            resultIndoor = "";
        }
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The company code and site code are joined directly with no separator.
                mUrl = modStatic.urlClientApi + "/"+modStatic.company_code+h_Code;
                URL urlToRequest = new URL(mUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) urlToRequest.openConnection();
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = in.readLine()) != null) {
                        sb.append(line).append("\n");
                    }
                    in.close();
                    resultIndoor = sb.toString();
                } finally {
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                Log.e("ERROR", e.getMessage(), e);
                return null;
            }
            return null;
        }
        @Override
        protected void onPostExecute(final Void success) {
            // The empty strings given to the constructor are only passed through here.
            SetClient(resultIndoor,mUserName,mPassword,mState);
        }
    }
}
