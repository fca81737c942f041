/*
 * Lets the user ask a device over MQTT for its IP address, MAC address or signal strength, or tell
 * it to reset, and shows the device's replies in txtipAdress. At creation it starts MQTTservice
 * and runs PostData, which fetches a JSON record over HTTP and builds the MQTT topic from its
 * "GSM" field. Commands reach the service through a Messenger. Message what 0 tells the service
 * which broadcast action to use, 1 subscribes to a topic and 2 publishes. The service's status
 * replies come back to ServiceHandler, and pushed payloads arrive as broadcasts to PushReceiver.
 * Until PostData finishes, topic is "".
 */
package com.galteren.www.clientprocess;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galteren.www.mqtt.MQTTservice;
import com.galteren.www.ortamtakip.R;
import com.galteren.www.statics.modStatic;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MacAndIp extends AppCompatActivity {

    /**
     * Stays null until onServiceConnected runs. subscribe and publish check it before sending
     * anything.
     */
    private Messenger service = null;
    /**
     * Passed as replyTo on every message, so the service's answers are handled by ServiceHandler
     * on the main thread.
     */
    private final Messenger serviceHandler = new Messenger(new ServiceHandler());

    private IntentFilter intentFilter = null;
    private PushReceiver pushReceiver;

    /**
     * Empty until PostData parses the server reply. After that it has the form "RfE" + GSM +
     * "SOft".
     */
    private String topic = "";
    private String message = "";

    private String resultData = "";

    private ProgressDialog pDialog;


    String hCode = "";

    private String state="0";

    TextView txtipAdress;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mac_and_ip);

        hCode = getIntent().getStringExtra("H_CODE");

        intentFilter = new IntentFilter();
        // The same action string is sent to the service as "intentname" on connect, so pushes
        // broadcast under it reach PushReceiver.
        intentFilter.addAction("com.galteren.www.clientprocess.MQTT.PushReceived");
        pushReceiver = new PushReceiver();
        registerReceiver(pushReceiver, intentFilter, null, null);
        Intent intent=new Intent(MacAndIp.this, MQTTservice.class);
        // Starting the service here matters because onStart binds with flags 0, which does not
        // create the service by itself.
        startService(intent);

        txtipAdress=findViewById(R.id.txtIpAdress);

        // U_CODE is fixed at "0". Company code "C1" and hCode "H5" would request urlClientApiMqtt
        // + "/C1H50".
        new PostData(modStatic.company_code, hCode,"0").execute();


        Button btnAskIp=findViewById(R.id.btnAskIp);
        btnAskIp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // service is null until onServiceConnected runs; until then each send shows "Fail"
                // and sends nothing.
                subscribe(topic);

                // The message field is overwritten before each publish, so it only ever holds the
                // last command sent.
                message = "ipadress";

                publish(topic, message);
            }
        });



        Button btnAskMac=findViewById(R.id.btnAskMac);
        btnAskMac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              subscribe(topic);

              message = "macadress";
              publish(topic, message);
            }
        });

        Button btnAskRssi=findViewById(R.id.btnAskRssi);
        btnAskRssi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subscribe(topic);

                message = "rssiask";
                publish(topic, message);
            }
        });

        Button btnAskReset=findViewById(R.id.btnAskReset);
        btnAskReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subscribe(topic);

                // The subscribe above runs before the dialog appears. Only the positive button
                // sends "REseT", and the negative button just closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(MacAndIp.this);
                builder.setMessage(R.string.msgChangeNameDialogReset)
                        .setTitle(R.string.msgChangeNameDialogTitle)
                        .setCancelable(false)
                        .setPositiveButton(R.string.msgChangeNameDialogYes,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        message = "REseT";
                                        publish(topic, message);

                                    }
                                })
                        .setNegativeButton(R.string.msgChangeNameDialogNo,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {


                                    }
                                });
                AlertDialog alert = builder.create();
                alert.show();

            }
        });




    }
    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = new Intent(this, MQTTservice.class);
        // This bind is paired with unbindService in onStop, so the binding exists only while the
        // activity is visible.
        bindService(intent, serviceConnection,0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unbindService(serviceConnection);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is paired with unregisterReceiver in onPause, so pushes are shown only while the
        // activity is in the foreground.
        registerReceiver(pushReceiver, intentFilter);

    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(pushReceiver);
    }


    /**
     * Class for interaction with the main interface of the service.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className,
                                       IBinder iservice) {
            // The Messenger wraps the service's binder, and the first message (what 0) carries the
            // broadcast action plus a replyTo.
            service = new Messenger(iservice);

            // Tell the service which broadcast action to use for incoming pushes
            Bundle bundle = new Bundle();
            bundle.putCharSequence("intentname",
                    "com.galteren.www.clientprocess.MQTT.PushReceived");
            Message msg = Message.obtain(null, 0);
            msg.setData(bundle);
            msg.replyTo = serviceHandler;
            try {
                service.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        public void onServiceDisconnected(ComponentName className) {
        }
    };


    public class PushReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            // Each push replaces the text view's content with the raw "message" extra, whichever
            // command it answers.
            String message = intent.getStringExtra("message");

            txtipAdress.setText(message);
        }
    }

    private void subscribe(String topic) {

        if (service == null) {
            Toast.makeText(getApplicationContext(), "Fail", Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putCharSequence("topic", topic);
        // Message what 1 asks the service to subscribe to the topic in the bundle.
        Message msg = Message.obtain(null, 1);
        msg.setData(bundle);
        msg.replyTo = serviceHandler;
        try {
            service.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }


    private void publish(String topic, String message) {

        if (service == null) {
            Toast.makeText(getApplicationContext(), "Fail", Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putCharSequence("topic", topic);

        bundle.putCharSequence("message", message);

        // Message what 2 carries both the topic and the payload for the service to publish.
        Message msg = Message.obtain(null, 2);
        msg.setData(bundle);
        msg.replyTo = serviceHandler;
        try {
            service.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * The constructor runs on the caller's thread, which is the UI thread in onCreate, so the
     * loading dialog is shown there rather than in onPreExecute.
     */
    public class PostData extends AsyncTask<Void, Void, Void> {

        private final String mC_CODE;
        private final String mH_CODE;
        private final String mU_CODE;



        PostData(String C_CODE, String H_CODE, String U_CODE) {
            this.mC_CODE = C_CODE;
            this.mH_CODE = H_CODE;
            this.mU_CODE = U_CODE;


            pDialog = new ProgressDialog(MacAndIp.this);
            pDialog.setMessage(getResources().getString(R.string.msgLoading));
            pDialog.setIndeterminate(true);

            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The three codes are joined with no separator after the single "/".
                URL url = new URL(modStatic.urlClientApiMqtt + "/" + this.mC_CODE + this.mH_CODE+this.mU_CODE);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                // The whole response body is read line by line, and each line is given a trailing
                // "\n".
                BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
                reader.close();
                // On a network error resultData keeps its old value, and parsing an empty string
                // throws, so topic is left unchanged and the user is told.
                resultData = sb.toString();
                return null;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            pDialog.dismiss();
            try {
                // The reply must be a JSON array of objects. The loop overwrites topic, so the
                // last object's GSM wins: [{"GSM":"123"}] gives "RfE123SOft". An empty array
                // leaves topic "". A missing "GSM" key throws, and that reaches the toast.
                JSONArray array = new JSONArray(resultData);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        topic = object.getString("GSM");

                    }
                    topic = "RfE"+topic+"SOft";



                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.msgCheckInternet), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Replies with what 0, 1 or 2 carry a "status" flag. getBoolean returns false when the key is
     * absent, so such a reply shows "Fail". Other codes go to the default Handler.
     */
    class ServiceHandler extends Handler {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                case 1:
                case 2:
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        Boolean status = bundle.getBoolean("status");
                        if (status == false) {
                            Toast.makeText(getApplicationContext(),
                                    "Fail", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    "Success", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;

                default:
                    super.handleMessage(msg);
            }
        }
    }
}
