package com.galteren.www.feedprocess;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galteren.www.ortamtakip.R;
import com.galteren.www.statics.modStatic;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows the silo figures passed in as intent extras and animates the silo image frame by frame.
 */
public class FeedActivity extends AppCompatActivity {

    ImageView imageSilo;
    String FeedRatio = "";
    String FeedResult = "";
    String FeedMax = "";
    String Feed = "";

    int ratio=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed);

        this.getSupportActionBar().setTitle(modStatic.title);
        Intent intent = getIntent();
        FeedRatio = intent.getStringExtra("FeedRatio");
        FeedResult = intent.getStringExtra("FeedResult");
        FeedMax = intent.getStringExtra("FeedMax");
        Feed = intent.getStringExtra("Feed");
        handler = new MyHandler();
        imageSilo = findViewById(R.id.imgSilo);
        TextView txtHeightSilo = findViewById(R.id.txtHeightSilo);
        TextView txtHeightEmptySilo = findViewById(R.id.txtHeightEmptySilo);
        TextView txtRemainingFeed = findViewById(R.id.txtRemainingFeed);

        txtHeightSilo.setText(FeedMax + " mm");
        txtHeightEmptySilo.setText(Feed + " mm");
        txtRemainingFeed.setText(FeedResult + " Kg");

        // FeedRatio must be an integer string, or valueOf throws. It is both the timer period in
        // ms and the last frame drawn. For example, "40" gives 40 frames 40 ms apart, ending about
        // 50 + 40*40 = 1650 ms after start. A full silo (0) has no frame: it keeps the full picture.
        ratio = Integer.valueOf(FeedRatio) ;
        imageSilo.setImageResource(R.drawable.silofullbig);
        _index = 1;
        _timer  = new Timer();
        if (ratio > 0)
            _timer.schedule(new TickClass(), 50, ratio);
    }

    @Override
    protected void onDestroy() {
        _timer.cancel();
        super.onDestroy();
    }

    private int _index;
    private Timer _timer;
    private FeedActivity.MyHandler handler;
    private class TickClass extends TimerTask {
        @Override
        public void run() {
            // This runs on the Timer thread. The handler was created on the main thread before
            // scheduling, so it moves the drawing onto the UI thread.
            handler.sendEmptyMessage(_index);
            _index++;
        }
    }
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The check reads the _index field, not msg.what. From the last frame on, the timer is
            // cancelled and the ticks stop.
            if (_index >= ratio)
                _timer.cancel();
            if(_index<=ratio)
            {
                // Draw the empty part of the silo on top and the filled part below it
                Resources res = getResources();
                Bitmap bitmapEmpty = BitmapFactory.decodeResource(res, R.drawable.siloemptybig);
                Bitmap bitmapFull = BitmapFactory.decodeResource(res, R.drawable.silofullbig);

                int empty = modStatic.CalculateRatioEmpty(_index, bitmapEmpty.getHeight());
                int full = modStatic.CalculateRatioFull(empty,bitmapEmpty.getHeight());

                // An empty silo (the last frame at 100) has no full part to crop.
                if (full == 0) {
                    imageSilo.setImageBitmap(bitmapEmpty);
                    return;
                }
                // Bitmap.createBitmap throws if empty is 0 or less. The full crop starts at row
                // empty, so the two crops stack into one silo of the source height only when empty
                // + full equals it.
                Bitmap cropBitmap = Bitmap.createBitmap(bitmapEmpty, 0, 0, bitmapEmpty.getWidth(), empty);
                Bitmap cropBitmapFull = Bitmap.createBitmap(bitmapFull, 0, empty, bitmapFull.getWidth(), full);

                imageSilo.setImageBitmap(modStatic.combineImages(cropBitmap,cropBitmapFull));
            }
        }
    }
}
