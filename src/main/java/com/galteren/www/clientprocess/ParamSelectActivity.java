/*
 * Shows the activity_param_select layout and adds no logic of its own beyond inflating it when the
 * activity is created.
 */
package com.galteren.www.clientprocess;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galteren.www.ortamtakip.R;

public class ParamSelectActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_param_select);
    }
}
