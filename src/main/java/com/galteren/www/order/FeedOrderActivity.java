/*
 * Shows the feed orders for one pair of codes taken from the launching Intent. A GetData task
 * downloads a JSON array from the order API, and SetData turns each element into one '&'-joined
 * string row for a FeedAdaptor list. A load runs once from onCreate and again on every
 * swipe-to-refresh. The task's constructor shows a blocking progress dialog, and onPostExecute
 * then parses the reply, closes the dialog and stops the refresh spinner on the main thread. The
 * options menu opens NewOrder with the same two codes.
 */
package com.galteren.www.order;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galteren.www.adaptors.FeedAdaptor;
import com.galteren.www.models.FeedOrder;
import com.galteren.www.ortamtakip.R;
import com.galteren.www.statics.modStatic;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedOrderActivity extends AppCompatActivity {
    ListView lv;
    String [] orderArray;
    ProgressDialog pDialog;
    /**
     * Written by doInBackground on the worker thread and read by onPostExecute on the main thread;
     * AsyncTask makes the worker's write visible there.
     */
    String resultData;
    /**
     * Carries C_CODE and H_CODE for the activity's lifetime; SetData overwrites its other fields
     * for every parsed row, so after a load they hold the last row's values.
     */
    FeedOrder order = new FeedOrder();
    private SwipeRefreshLayout swipeRefreshLayoutOrder;
    FeedAdaptor adaptor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_order);
        getSupportActionBar().setTitle(modStatic.title);
        Intent intent = getIntent();
        // A missing extra yields null, which string concatenation in doInBackground turns into the
        // text "null" inside the URL.
        order.C_CODE=intent.getStringExtra("C_CODE");
        order.H_CODE=intent.getStringExtra("H_CODE");
        swipeRefreshLayoutOrder = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layoutOrder);
        swipeRefreshLayoutOrder.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                    // Each pull builds a fresh task, because an AsyncTask instance can execute
                    // only once; its constructor also opens a new progress dialog.
                    mAuthTask= new GetData(order.C_CODE,order.H_CODE);
                    mAuthTask.execute((Void) null);


            }
        });

        mAuthTask= new GetData(order.C_CODE,order.H_CODE);
        mAuthTask.execute((Void) null);
    }

    @Override
    protected void onDestroy() {
        // Closing the dialog before the window goes away keeps a still-running load from leaving a
        // leaked dialog window.
        if (pDialog != null) pDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.order_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id==R.id.send_order){
            // Both codes are forwarded so the order form posts against the same pair shown here.
            Intent intent = new Intent(getApplicationContext(), NewOrder.class);
            intent.putExtra("C_CODE",order.C_CODE);
            intent.putExtra("H_CODE",order.H_CODE);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    private GetData mAuthTask = null;
    public class GetData extends AsyncTask<Void, Void, Void> {
        private final String mC_CODE;
        private final String mH_CODE;
        GetData(String c_Code, String h_Code){
            mC_CODE=c_Code;
            mH_CODE=h_Code;
            // The dialog is created and shown in the constructor, on the thread that builds the
            // task, before execute is called; setCancelable(false) keeps it up until onPostExecute
            // dismisses it.
            pDialog = new ProgressDialog(FeedOrderActivity.this);
            pDialog.setMessage(getResources().getString(R.string.Processing));
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            // Clearing first keeps a failed request from reusing the previous response.
            resultData = "";
            try {
                // The two codes are joined with no separator, so C_CODE "12" and H_CODE "7"
                // request the path "/127".
                URL mURL = new URL(modStatic.urlOrderApi + "/" + mC_CODE + mH_CODE);
                HttpURLConnection urlConnection = (HttpURLConnection) mURL.openConnection();
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(  urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line = null;
                    // readLine drops line terminators; each line gets "\n" back, which the JSON
                    // parser treats as whitespace.
                    while ((line = reader.readLine()) != null) {
                        stringBuilder.append(line).append("\n");
                    }
                    reader.close();
                    // If the request throws, resultData stays "", and SetData tells the user.
                    resultData = stringBuilder.toString();

                } finally{
                    // Runs whether reading succeeds or throws; a thrown exception then reaches the
                    // outer catch and is only logged.
                    urlConnection.disconnect();
                }
            }
            catch(Exception e) {
                Log.e("ERROR", e.getMessage(), e);

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // onPostExecute runs on the main thread, so SetData may touch views.
            SetData(resultData);
            pDialog.dismiss();

            swipeRefreshLayoutOrder.setRefreshing(false);
            mAuthTask = null;
        }
    }
    /**
     * Expects a JSON array whose elements have "Feed" and "Order" members; each is read as text
     * and parsed again as its own JSON object. Any missing key or malformed text ends in the catch
     * below, and rows built before the failure are dropped because the adapter is set only after
     * the loop.
     */
    public void SetData(String result) {
        try {
            JSONArray jArray = new JSONArray(result);
            String[] rows = new String[jArray.length()];
            // This local lv shadows the field of the same name, which stays unset.
            ListView lv = findViewById(R.id.mListViewOrder);
            if (jArray.length()> 0) {
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject feedJObject = jArray.getJSONObject(i);
                    String feedObject = feedJObject.getString("Feed");
                    String orderOject=feedJObject.getString("Order");
                    JSONObject json_data = new JSONObject(feedObject);
                    // The feed's F_NAME is stored into F_CODE and becomes the first field of the
                    // row.
                    order.F_CODE=json_data.getString("F_NAME");
                    JSONObject json_data_order = new JSONObject(orderOject);
                    order.ORDER_NUMBER=json_data_order.getString("ORDER_NUMBER");

                    order.QORDER=json_data_order.getString("QORDER");
                    order.ORDER_CLOSE=json_data_order.getString("ORDER_CLOSE");
                    order.INSERT_TIME = json_data_order.getString("INSERT_TIME");
                    // Reformats the server timestamp from "yyyy-MM-dd'T'HH:mm:ss" into "dd, MMM
                    // yyyy HH:mm" for display.
                    String insertTime=modStatic.formateDateFromstring("yyyy-MM-dd'T'HH:mm:ss"
                            ,"dd, MMM yyyy HH:mm",order.INSERT_TIME);
                    // Field order is name, quantity, close flag, time, order number; for example
                    // "Starter", "5", "0", time t and "42" give "Starter&5&0&t&42". A value
                    // containing '&' adds an extra field to the string.
                    rows[i] = order.F_CODE+ "&" +order.QORDER+ "&" +order.ORDER_CLOSE+ "&" +insertTime+ "&"+order.ORDER_NUMBER  ;
                }
                adaptor=new FeedAdaptor(this, rows);
                lv.setAdapter(adaptor);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapter, View view , int i, long l) {
                    }
                });
            }
            else
            {
                // A valid but empty array shows the not-found toast and clears any list left from
                // an earlier load.
                Toast.makeText(this,getResources().getString(R.string.msgOrderNotFound),Toast.LENGTH_SHORT).show();
                lv.setAdapter(null);
            }
        }
        catch (JSONException e) {
            Log.v("finally getting distance : ", e.getMessage().toString());
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.msgCheckInternet), Toast.LENGTH_SHORT).show();
        }

    }


}
