/*
 * Lets the user choose a Wi-Fi network in the system picker, then opens DeviceParameter with the
 * current network's name in the "ID" extra.
 */
package com.galteren.www.clientprocess;

import android.content.Intent;
import android.os.Bundle;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.galteren.www.ortamtakip.R;
import com.galteren.www.statics.modStatic;

public class selectwlan extends AppCompatActivity {

    /**
     * Network name from the last tap on next; used only to build the intent.
     */
    String ID="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectwlan);
        Button btnwi = findViewById(R.id.btnSelectwifi);
        btnwi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
             // Opens the system Wi-Fi picker; this screen gets no result back and reads the
             // network only when next is tapped.
             startActivity(new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK));


            }
        });

        Button btnnext = findViewById(R.id.btnNext);
        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is read at the tap, so a network picked in the Wi-Fi picker is the one
                // passed on.
                ID= modStatic.getWifiName(getApplicationContext());
                Intent newActivity = new Intent(getApplicationContext(),DeviceParameter.class);
                newActivity.putExtra("ID",ID);
                startActivity(newActivity);
            }
        });
    }
}
