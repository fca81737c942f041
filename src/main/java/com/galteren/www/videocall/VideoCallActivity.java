package com.galteren.www.videocall;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galteren.www.ortamtakip.R;

public class VideoCallActivity  extends AppCompatActivity {
    private String TAGA = "MyWakefulReceiver";
    private String TAGB = "MyLock";
    private String TAGC = "MyCpuLock";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_video_call);

    }
}
