/*
 * Collects a project number, chick count and start date from the period_projects layout and posts
 * them to the project API to open a project. The start date lives in the static strDate1 and the
 * static txtProjectEnd2Date, which the nested static DatePickerFragment writes without holding a
 * fragment instance. SetProjects must supply the project list before the start button is pressed.
 * Senddatas then checks the inputs and, with a connection, runs ProjectTask. ProjectTask builds
 * the JSON from element 0 of that list in the background and turns the server's reply code into a
 * message on the UI thread.
 */
package com.galteren.www.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.galteren.www.models.Projects;
import com.galteren.www.ortamtakip.R;
import com.galteren.www.statics.modStatic;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens a new project. It collects the project number, chick count and start date, then posts them
 * with CLOSE_PROJECT "0". The request reads its codes from element 0 of the list SetProjects
 * supplied; with no list supplied (its load failed) nothing is sent.
 */
public class ProjectDetailsFragments extends Fragment implements projects {

    /**
     * Reply string from makeRequest, written on the background thread and read in onPostExecute.
     * It is not cleared between runs, so if building the JSON throws, onPostExecute judges the
     * previous reply, or the initial empty string, which matches no handled code.
     */
    private String ret_Value = "";
    private ProgressDialog pDialog;

    private View convertView;
    /**
     * Set only through SetProjects and null until then, which Senddatas reports as a parameter
     * error instead of sending.
     */
    private ArrayList<Projects> mListProjects;
    private EditText txtProjectNoEnter;
    private EditText txtChickCount;

    /**
     * Filled by Senddatas on the UI thread so that ProjectTask can read them when it builds the
     * request on its background thread.
     */
    private String projectNo;
    private int chickCount;
    private String startDate;
    private String endDate;

    /**
     * Static so the static DatePickerFragment can write the picked date into it; it points at the
     * field of the most recently created view.
     */
    private static EditText txtProjectEnd2Date;
    /**
     * strDate1 holds the picked date as year-month-day. An empty value means no date was picked,
     * which blocks sending. Each new view starts with no date picked.
     */
    public static String choosen="",strDate1="",strDate2="";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        this.convertView = inflater.inflate(R.layout.period_projects,container,false);
        // Cleared here because the static value outlives any single fragment instance.
        strDate1="";
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); //Klavye açýlmamasý için

        Button btnStartPeriod = (Button) convertView.findViewById(R.id.btnStartPeriod);
        btnStartPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Senddatas();
            }
        });

        txtProjectNoEnter = (EditText) convertView.findViewById(R.id.txtProjectNoEnter);
        txtChickCount = (EditText) convertView.findViewById(R.id.txtChickCount);

        /*
        Baþlama ve Bitiþ Tarihleri ile ilgili eklemeler
         */
        txtProjectEnd2Date = (EditText) convertView.findViewById(R.id.txtProjectEnd2Date) ;

        //*** SEND data PROCEEDING FRAGMENTS.
        btnStartPeriod = (Button) convertView.findViewById(R.id.btnStartPeriod);
        btnStartPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Senddatas();
            }
        });


        // Tapping the field opens the picker instead of the keyboard; the choice comes back
        // through DatePickerFragment.onDateSet.
        txtProjectEnd2Date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(txtProjectEnd2Date);
            }
        });


        return convertView;
    }

    @Override
    public void SetProjects(ArrayList<Projects> arrProjects) {
        this.mListProjects=arrProjects;
    }

    /******************** Tarih alaný iþlemleri *************/
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
            // Starts the picker on today's date from the device calendar, with this fragment as
            // the listener that receives the choice.
            final Calendar c = Calendar.getInstance();
            // Use the current date as the default date in the picker
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            String sDay=String.valueOf(day);
            String sMonth=String.valueOf(month+1);

            // Pads to two digits: "00".substring(0, 2 - length) gives one zero for a one-digit
            // value and nothing for a two-digit one, so day 7 becomes "07" and 15 stays "15". The
            // month arrives zero-based, hence month+1, so index 2 becomes "03".
            sDay = "00".substring(0, 2 - sDay.length())
                    +  String.valueOf(day);
            sMonth = "00".substring(0, 2 - sMonth.length())
                    +  String.valueOf(month+1);

            // The field shows day-month-year, while strDate1 keeps year-month-day for ST_DATE; day
            // 7 with month index 2 shows 07-03-year and stores year-03-07.
            txtProjectEnd2Date.setText( sDay + "-" + sMonth + "-" + year );
            strDate1=String.valueOf(year) + "-" + sMonth + "-" +  sDay ;
        }
    }

    public void showDatePickerDialog(View v) {
        // Uses the platform fragment manager because DatePickerFragment extends
        // android.app.DialogFragment, not the androidx class.
        DialogFragment newFragment = new ProjectDetailsFragments.DatePickerFragment();
        newFragment.show(getActivity().getFragmentManager(), "datePicker");
    }

    /**
     * To Post Data to Server
     */

    private void Senddatas() {
        // Checks the project number, then the chick count, then the start date. The first failure
        // shows its message and nothing is sent. Chick text that is not a number, or too large,
        // throws NumberFormatException, which asks for the chick count.
        try {
            projectNo=txtProjectNoEnter.getText().toString();
            // An empty box becomes 0, so the chick count check below rejects it with the same
            // message as a typed zero.
            if (txtChickCount.getText().toString().equals(""))
            {
                chickCount=0;
            }else
            {
                chickCount=Integer.parseInt(txtChickCount.getText().toString());
            }

            if (projectNo.equals(""))
            {
                modStatic.ShowInfo(getResources().getString(R.string.info),getResources().getString(R.string.enterProjectNo),getContext());
                return;
            }

            if (chickCount==0)
            {
                modStatic.ShowInfo(getResources().getString(R.string.info),getResources().getString(R.string.enterChickCount),getContext());
                return;
            }

            if (strDate1.equals("") )
            {
                modStatic.ShowInfo(getResources().getString(R.string.info),getResources().getString(R.string.selectStartDate),getContext());
                return;
            }

            if (mListProjects == null)
            {
                modStatic.ShowInfo(getResources().getString(R.string.info),getResources().getString(R.string.msgParamError),getContext());
                return;
            }

                // Without a connection nothing is sent and this method shows no message.
                if (modStatic.isInternetAvailable(getContext())) {
                    new ProjectTask().execute();
                }
        } catch (NumberFormatException e) {
            modStatic.ShowInfo(getResources().getString(R.string.info),getResources().getString(R.string.enterChickCount),getContext());
        } catch (Exception e) {
            Log.e("Error==>", e.getMessage());
        }
    }


    public class ProjectTask extends AsyncTask<Void, Void, Void> {
        String mJson="";
        @Override
        protected void onPreExecute() {
            // Showing progress dialog
            pDialog = new ProgressDialog(getContext() );
            pDialog.setMessage(getResources().getString(R.string.Processing) );
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            final JSONObject jsonSend = new JSONObject();

            try {
                // C_CODE, H_CODE and S_CODE come from element 0 of the SetProjects list.
                // CLOSE_PROJECT "0" marks an opening request, and END_DATE is a fixed constant
                // because only the start date is picked.
                jsonSend.put("C_CODE",mListProjects.get(0).C_CODE);
                jsonSend.put("H_CODE",mListProjects.get(0).H_CODE);
                jsonSend.put("S_CODE",mListProjects.get(0).S_CODE);
                jsonSend.put("PROJECT_NUMBER",projectNo);
                jsonSend.put("CHICK_COUNTER",chickCount);
                jsonSend.put("CLOSE_PROJECT","0");
                jsonSend.put("ST_DATE",strDate1);
                jsonSend.put("END_DATE","1900-01-01");
                jsonSend.put("USER_ID",modStatic.user_id);

                // Blocking network call, which is why it runs in doInBackground; its string result
                // is the reply code that onPostExecute checks.
                ret_Value = modStatic.makeRequest(modStatic.urlProjectApi, jsonSend.toString());


            } catch (JSONException e) {
                Log.e("Error==>",e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Dismiss the progress dialog
            pDialog.dismiss();

            // Reply codes 0 and 2 to 5 each show one info message and code 1 shows the dialog
            // below. Any other reply only dismisses the progress dialog.
            if (ret_Value.equals("0")) {
                modStatic.ShowInfo(getResources().getString(R.string.info),getResources().getString(R.string.msgParamError),getContext());
                return;
            }

            if (ret_Value.equals("1")) {
                // Code 1 means the project was opened. The OK button finishes the hosting
                // activity, so the screen closes only after the user acknowledges.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());    // diyalog mesajý için Builder nesnesi oluþturuldu.
                builder.setTitle(getResources().getString(R.string.info));              // Diyalog mesajýnýn baþlýðý yazýldý.
                builder.setMessage(getResources().getString(R.string.newProjectOpened));// Diyalog mesajýnýn içeriði yazýldý.

                builder.setPositiveButton(R.string.Ok, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                });
                builder.show();
                return;
            }

            if (ret_Value.equals("2")) {
                modStatic.ShowInfo(getResources().getString(R.string.info),getResources().getString(R.string.projectStillOpen),getContext());
                return;
            }

            if (ret_Value.equals("3")) {
                modStatic.ShowInfo(getResources().getString(R.string.info),getResources().getString(R.string.projectNoUsedBefore),getContext());
                return;
            }

            if (ret_Value.equals("4")) {
                modStatic.ShowInfo(getResources().getString(R.string.info),getResources().getString(R.string.projectClosedBefore),getContext());
                return;
            }

            if (ret_Value.equals("5")) {
                modStatic.ShowInfo(getResources().getString(R.string.info),getResources().getString(R.string.projectClosed),getContext());
                return;
            }

        }

    }

}
