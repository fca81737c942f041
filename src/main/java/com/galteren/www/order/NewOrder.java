/*
 * Lets the user place a feed order for the codes received through the Intent. The save button
 * reads the quantity, rejects an empty entry and asks for confirmation in an AlertDialog. On
 * confirmation, FeedTask sends a JSON body with both codes, the quantity and modStatic.user_id to
 * the order API through modStatic.makeRequest. Back on the main thread, it maps the reply text to
 * one of three toasts. A progress dialog covers the request and is closed in onPostExecute, or in
 * onDestroy if the activity goes first.
 */
package com.galteren.www.order;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galteren.www.models.FeedOrder;
import com.galteren.www.ortamtakip.R;
import com.galteren.www.statics.modStatic;

import org.json.JSONException;
import org.json.JSONObject;

public class NewOrder extends AppCompatActivity {
    EditText txtOrderQuantity;
    FeedOrder order = new FeedOrder();
    FeedTask mAuthTask;
    /**
     * Filled with the server's reply in doInBackground and read in onPostExecute.
     */
    String ret_Value;
    ProgressDialog pDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_order);
        getSupportActionBar().setTitle(modStatic.title);
        Intent intent = getIntent();
        order.C_CODE=intent.getStringExtra("C_CODE");
        order.H_CODE=intent.getStringExtra("H_CODE");
        txtOrderQuantity=findViewById(R.id.txtOrderQuantity);
        Button btnSave=(Button) findViewById(R.id.btnSaveOrder);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact empty string is rejected, so whitespace or any other text is sent
                // to the server as entered.
                order.QORDER=txtOrderQuantity.getText().toString();
                if(order.QORDER.equals("")){
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.error_field_required), Toast.LENGTH_SHORT).show();
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(NewOrder.this);
                builder.setTitle(getResources().getString(R.string.msgChangeNameDialogTitle));
                builder.setMessage(getResources().getString(R.string.msgOrderGenerate));
                builder.setPositiveButton(getResources().getString(R.string.msgChangeNameDialogYes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A new FeedTask per confirmation, since an AsyncTask instance runs only
                        // once; every confirmed tap sends another order request.
                        mAuthTask = new FeedTask();
                        mAuthTask.execute((Void) null);
                    }
                });
                // The negative button does nothing itself; the dialog closes on its own, so the
                // order is simply not sent.
                builder.setNegativeButton(getResources().getString(R.string.msgChangeNameDialogNo),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a dialog still shown at destruction from outliving the window.
        if (pDialog != null) pDialog.dismiss();
        super.onDestroy();
    }
    public class FeedTask extends AsyncTask<Void, Void, Void> {
        String mJson = "";

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the main thread right after execute, so the dialog is up before
            // the request starts.
            pDialog = new ProgressDialog(NewOrder.this);
            pDialog.setMessage(getResources().getString(R.string.Processing));
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);

            pDialog.show();
        }
        @Override
        protected Void doInBackground(Void... voids) {
            JSONObject jsonParam = new JSONObject();
            try {
                jsonParam.put("C_CODE", order.C_CODE);
                jsonParam.put("H_CODE", order.H_CODE);
                jsonParam.put("QORDER", order.QORDER);
                jsonParam.put("USER_ID", modStatic.user_id);
                // The body holds four keys, for example
                // {"C_CODE":"12","H_CODE":"7","QORDER":"5","USER_ID":...}; the request runs on the
                // worker thread.
                ret_Value=modStatic.makeRequest(modStatic.urlOrderApi,jsonParam.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(final Void success) {
            mAuthTask=null;
            pDialog.dismiss();
            // Exact text comparison: "1" gives the success toast, "2" the msgOrderOpen toast, and
            // any other text, including one with extra whitespace, gives the error toast.
            if(ret_Value.equals("1")){
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.msgOrderOk), Toast.LENGTH_SHORT).show();
            }else if(ret_Value.equals("2")){
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.msgOrderOpen), Toast.LENGTH_SHORT).show();
            }
            else{
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.msgOrderError), Toast.LENGTH_SHORT).show();
            }

        }
    }
}
