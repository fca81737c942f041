/*
 * Closes the current project: the user picks an end date in the period_end layout, and the end
 * button posts it with CLOSE_PROJECT "1" to the project API. SetProjects supplies the project list
 * and caches element 0's number. The button checks that list, Senddatas checks the number and the
 * date, and ProjectTask sends the request in the background and maps the reply code to a message.
 * The picked date sits in static fields that the nested DatePickerFragment writes, apart from the
 * opening screen's fields.
 */
package com.galteren.www.fragments;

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

public class ProjectEndFragments extends Fragment implements projects {

    /**
     * Reply code written by doInBackground and read by onPostExecute; it keeps its last value
     * between runs.
     */
    private String ret_Value = "";
    private ProgressDialog pDialog;
    /**
     * Starts empty rather than null, so a click before SetProjects reports that there is no open
     * project.
     */
    private ArrayList<Projects> mListProjects=new ArrayList<>();

    private View convertView;
    private String projectNo;

    /**
     * Static so the static DatePickerFragment can reach them. As members of this class they are
     * distinct from the same-named statics in ProjectDetailsFragments, so a date picked on one
     * screen does not fill the other.
     */
    private static EditText txtProjectEnd2Date;
    private static String strDate1="";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        this.convertView = inflater.inflate(R.layout.period_end,container,false);
        // The static date outlives the fragment, so each new view clears it, and Senddatas asks
        // for an end date until one is picked.
        strDate1="";

        /******** tarih alanı *****/
        txtProjectEnd2Date=(EditText)convertView.findViewById(R.id.txtProjectEnd2DateA);

        /***************** Click event *****************/
        txtProjectEnd2Date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(txtProjectEnd2Date);
            }
        });

        Button btnEndPeriod = (Button) convertView.findViewById(R.id.btnEndPeriod);
        btnEndPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads element 0 of the projects given through SetProjects. No project given, or
                // an empty PROJECT_NUMBER, means there is no open project.
                if (mListProjects.size()>0 && !mListProjects.get(0).PROJECT_NUMBER.equals(""))
                {
                    Senddatas();
                }else
                {
                    modStatic.ShowInfo(getResources().getString(R.string.info),getResources().getString(R.string.noopenproject),getContext());
                }

            }
        });

        return convertView;
    }

    @Override
    public void SetProjects(ArrayList<Projects> arrProjects) {
        this.mListProjects=arrProjects;
        // Reads element 0 at once, so the list must hold at least one project; projectNo then
        // stays fixed until the next SetProjects call.
        projectNo=mListProjects.get(0).PROJECT_NUMBER;
    }

    /******************** Tarih alani islemleri *************/
    public  static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // Opens on the current date, with this fragment as its own listener.
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            String sDay=String.valueOf(day);
            String sMonth=String.valueOf(month+1);

            // Same padding as the opening screen: a one-digit value gains a leading zero (day 4
            // gives "04"), and month+1 turns the zero-based index 11 into "12".
            sDay = "00".substring(0, 2 - sDay.length())
                    +  String.valueOf(day);
            sMonth = "00".substring(0, 2 - sMonth.length())
                    +  String.valueOf(month+1);

            // The field shows day-month-year, while strDate1 holds year-month-day for END_DATE.
            txtProjectEnd2Date.setText( sDay + "-" + sMonth + "-" + year );
            strDate1=String.valueOf(year) + "-" + sMonth + "-" +  sDay ;
        }
    }

    public void showDatePickerDialog(View v) {
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getActivity().getFragmentManager(), "datePicker");
    }

    /**
     * To Post Data to Server
     */
    private void Senddatas() {
        try {
            // The button already checked this number, so on that path only the date check can stop
            // the send.
            if (projectNo.equals(""))
            {
                modStatic.ShowInfo(getResources().getString(R.string.info),getResources().getString(R.string.enterProjectNo),getContext());
                return;
            }

            if (strDate1.equals("") )
            {
                modStatic.ShowInfo(getResources().getString(R.string.info),getResources().getString(R.string.selectEndDate),getContext());
                return;
            }

            // With no connection the request is skipped and this method shows no message.
            if (modStatic.isInternetAvailable(getContext())) {
                new ProjectEndFragments.ProjectTask().execute();
            }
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
                // Codes come from element 0, the same element SetProjects read. CLOSE_PROJECT "1"
                // makes this a closing request that carries only END_DATE, with no start date or
                // chick count.
                jsonSend.put("C_CODE",mListProjects.get(0).C_CODE);
                jsonSend.put("H_CODE",mListProjects.get(0).H_CODE);
                jsonSend.put("S_CODE",mListProjects.get(0).S_CODE);
                jsonSend.put("PROJECT_NUMBER",projectNo);
                jsonSend.put("CLOSE_PROJECT","1");
                jsonSend.put("END_DATE",strDate1);
                jsonSend.put("USER_ID",modStatic.user_id);

                // Blocking call kept on the background thread; its string result is the reply
                // code.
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

            // Codes 0 through 6 each show one info message. Code 6 shows projectEndDate, which the
            // opening screen does not handle, and any other reply only dismisses the dialog.
            if (ret_Value.equals("0")) {
                modStatic.ShowInfo(getResources().getString(R.string.info),getResources().getString(R.string.msgParamError),getContext());
                return;
            }

            if (ret_Value.equals("1")) {
                modStatic.ShowInfo(getResources().getString(R.string.info),getResources().getString(R.string.newProjectOpened),getContext());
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

            if (ret_Value.equals("6")) {
                modStatic.ShowInfo(getResources().getString(R.string.info),getResources().getString(R.string.projectEndDate),getContext());
                return;
            }

        }
    }
}
