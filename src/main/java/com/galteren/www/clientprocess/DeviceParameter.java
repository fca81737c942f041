/*
 * Collects a device name, a Wi‑Fi SSID and a password entered twice, then sends the SSID and
 * password to the device over a socket. The SSID field is pre-filled from the "ID" intent extra.
 * The Save listener checks the form, then starts Post. Post shows a progress dialog that cannot be
 * cancelled, sends the query on a background thread and keeps the reply in veri_string. It then
 * shows a toast on the UI thread based on that reply. pDialog is shared by the task and onDestroy.
 */
package com.galteren.www.clientprocess;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galteren.www.Socket.SimpleSocketClient;
import com.galteren.www.models.WlanParameter;
import com.galteren.www.ortamtakip.R;
import com.galteren.www.statics.modStatic;

public class DeviceParameter extends AppCompatActivity {
    EditText edtName;
    EditText edtSsid;
    EditText edtPass;
    EditText edtPassA;

    ProgressDialog pDialog;
    String veri_string="";

    WlanParameter param=new WlanParameter();

    String ID = "";
    String ESP_ID="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_parameter);

        ID = getIntent().getStringExtra("ID");
        ESP_ID= modStatic.getWifiName(getApplicationContext());

        edtName=findViewById(R.id.edtName);
        edtSsid=findViewById(R.id.edtSsid);
        edtPass=findViewById(R.id.edtPass);
        edtPassA=findViewById(R.id.edtPassA);

        Button btnSave=findViewById(R.id.btnSave);


        // A quoted SSID extra has its first and last characters removed, so "\"Home\"" becomes
        // "Home"; a quote inside an unquoted name stays.
        if (ID.length() > 1 && ID.startsWith("\"") && ID.endsWith("\"")) {
            ID = ID.substring(1,ID.length()-1);
        }
        edtSsid.setText(ID);






        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each field is checked in order, and the first empty one ends the click with no
                // message to the user.
                param.Name=edtName.getText().toString();if (param.Name.equals("")) {return;}
                param.Ssid=edtSsid.getText().toString();if (param.Ssid.equals("")) {return;}
                param.Password=edtPass.getText().toString();if (param.Password.equals("")) {return;}
                param.PasswordA=edtPassA.getText().toString();if (param.PasswordA.equals("")) {return;}
                // If the two passwords differ, the click also ends silently, so nothing is sent.
                if (!param.Password.equals(param.PasswordA)) {return;}


                // A new Post is created on every click because an AsyncTask instance can be
                // executed only once.
                new Post().execute();



                }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // pDialog stays null until Save has started a Post, so it is checked before being
        // dismissed.
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    class Post extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(DeviceParameter.this);
            pDialog.setMessage(getResources().getString(R.string.Processing));
            pDialog.setIndeterminate(true);

            // Because the dialog cannot be cancelled, the user cannot leave it while the socket
            // call is running.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Only the SSID and password go into the query. For example, SSID "Home" and password
            // "abc123" give "Q=S&C=Home&D=abc123".
            String strQuery="Q=S&C="+param.Ssid+"&D="+param.Password;

            SimpleSocketClient ssc = new SimpleSocketClient();
            veri_string = ssc.SimpleSocketClient(strQuery,modStatic.url,modStatic.port);

            Log.d("HTTP POST CEVAP:", "" + veri_string);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            pDialog.dismiss();
           // Success means the reply contains "OK" anywhere in it. Any other reply, including an
           // empty one, shows the error toast.
           if (veri_string.contains("OK")) {
               Toast.makeText(getApplicationContext(), getResources().getString(R.string.msgDeviceParamSucc), Toast.LENGTH_SHORT).show();
           } else {
               Toast.makeText(getApplicationContext(), getResources().getString(R.string.msgDeviceParamErr), Toast.LENGTH_SHORT).show();


           }
        }
    }




}
