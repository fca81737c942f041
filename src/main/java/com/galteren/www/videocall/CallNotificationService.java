package com.galteren.www.videocall;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.galteren.www.ortamtakip.R;

import java.util.Objects;

public class CallNotificationService extends Service {

    /**
     * Both are assigned in onCreate, so they are only valid after it runs; createChannel and the
     * builder both rely on the same CHANNEL_ID.
     */
    private String CHANNEL_ID;
    private String CHANNEL_NAME;

    @Override
    public void onCreate(){
        super.onCreate();
        // Resources are only available once the service context is attached
        CHANNEL_ID= getString(R.string.app_name)+"CallChannel";
        CHANNEL_NAME= getString(R.string.app_name)+"Call Channel";
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle bundle = null;
        // These stay empty when the intent has no extras. Otherwise callType is always "Audio",
        // whatever the extras contain.
        String inititator="";
        String callType="";
        Notification callNotification = null;
        try {
            if(intent!=null && intent.getExtras()!=null) {
                bundle = intent.getExtras();
                // getString returns null for a missing key, so the notification title may be null.
                inititator=bundle.getString("inititator");
                callType="Audio";
            }

        Intent responseAccept = new Intent(this, HeadsUpNotificationActionReceiver.class);
        responseAccept.putExtra("ConstantApp.CALL_RESPONSE_ACTION_KEY", "ConstantApp.CALL_RECEIVE_ACTION");
        // Lowercased to "audio", which is the value the receiver's accept branch matches on.
        responseAccept.putExtra("ConstantApp.FCM_DATA_KEY", callType.toLowerCase());
        responseAccept.putExtra("ACTION_TYPE", "RECEIVE_CALL");
        responseAccept.putExtra("NOTIFICATION_ID", 120);
        responseAccept.setAction("RECEIVE_CALL");

        Intent responseCancel = new Intent(this, HeadsUpNotificationActionReceiver.class);
        responseCancel.putExtra("ConstantApp.CALL_RESPONSE_ACTION_KEY", "ConstantApp.CALL_CANCEL_ACTION");
        responseCancel.putExtra("ACTION_TYPE", "CANCEL_CALL");
        responseCancel.putExtra("NOTIFICATION_ID", 120);
        responseCancel.setAction("CANCEL_CALL");


        Intent openDialogIntent = new Intent(this, HeadsUpNotificationActionReceiver.class);
        openDialogIntent.putExtra("ACTION_TYPE", "DIALOG_CALL");
        openDialogIntent.putExtra("NOTIFICATION_ID", 120);
        openDialogIntent.setAction("DIALOG_CALL");

        // Each PendingIntent has its own request code and action, which keeps the three separate.
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so the
        // latest values are delivered.
        PendingIntent pendingReceiveIntent = PendingIntent.getBroadcast(this, 1200,
                responseAccept, PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent pendingCancelIntent = PendingIntent.getBroadcast(this, 1201,
                responseCancel, PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent pendingOpenDialogIntent = PendingIntent.getBroadcast(this, 1202,
                openDialogIntent, PendingIntent.FLAG_UPDATE_CURRENT);


            // On API 26 and later, the channel must exist before a notification is posted to it;
            // creating it again with the same id does not reset its importance.
            createChannel();

            NotificationCompat.Builder notificationCompat =null;
            if (bundle != null) {
                notificationCompat = new NotificationCompat.Builder(CallNotificationService.this, CHANNEL_ID)
                        .setContentTitle(inititator)
                        .setContentText("Incoming "+callType+ " Call")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setCategory(NotificationCompat.CATEGORY_CALL)
                            .addAction(R.color.red, "CANCEL", pendingCancelIntent)
                            .addAction(R.color.greensquare, "ok", pendingReceiveIntent)
                        .setAutoCancel(true)
                        .setFullScreenIntent(pendingOpenDialogIntent, true);
            }
            callNotification = notificationCompat!=null?notificationCompat.build():null;
            // A restart with no call data (a null intent) has no call to show.
            if (callNotification == null) {
                stopSelf();
            } else {
                // Posts the notification and keeps the service in the foreground under the same id
                // 120 that the action intents carry.
                startForeground(120, callNotification);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        // START_STICKY lets the system recreate the service after it is killed, which redelivers a
        // null intent and so goes down the stopSelf path. Exceptions caught above still return
        // here without stopping the service.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started only, never bound.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Does nothing below API 26, where there are no channels and the builder's PRIORITY_MAX sets
     * the importance instead.
     */
    public void createChannel() {
        // Define the importance level of the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                Uri soundUri = Settings.System.DEFAULT_RINGTONE_URI;
                // Create the notification channel.
                NotificationChannel mChannel =
                        new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
                mChannel.setDescription("Call Notifications");


                // VISIBILITY_PUBLIC shows the full notification content on the lock screen.
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

                // Register the channel with the system. You can't change the importance
                // or other notification behaviors after this.
                NotificationManager notificationManager = Objects.requireNonNull(getSystemService(NotificationManager.class));
                notificationManager.createNotificationChannel(mChannel);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
