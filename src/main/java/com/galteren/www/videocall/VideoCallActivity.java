/*
 * Screen that restores any saved state and then shows the activity_video_call layout from the
 * ortamtakip resources.
 */
package com.galteren.www.videocall;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galteren.www.ortamtakip.R;

public class VideoCallActivity  extends AppCompatActivity {
    private String TAG = "MyWakefulReceiver";
    private String SCREEN_LOCK_TAG = "MyLock";
    private String CPU_LOCK_TAG = "MyCpuLock";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass must run first so AppCompatActivity can set up its window before content
        // is attached.
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_video_call);

    }
}
