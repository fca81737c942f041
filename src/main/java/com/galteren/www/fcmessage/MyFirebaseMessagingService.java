/*
 * Handles incoming Firebase Cloud Messaging messages in one of two ways. A data payload holding
 * the "inititator" key starts CallNotificationService as a foreground service, with the payload as
 * extras. Any other message with data becomes a system notification that opens
 * NotificationListActivity with the body in the "Message" extra. sendNotification uses
 * modStatic.notification_id as both the notification id and the PendingIntent request code, then
 * increments that shared counter. On Android O and later it first registers "default_channel" and
 * posts the notification on it.
 */
package com.galteren.www.fcmessage;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.galteren.www.ortamtakip.R;
import com.galteren.www.statics.modStatic;
import com.galteren.www.videocall.CallNotificationService;

import java.util.List;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    List<String> lst;
    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // Logs the data payload's values, not the notification body that is later shown.
        Log.d(TAG, "Notification Message Body: " + remoteMessage.getData().values());

        // Only messages with a data payload reach sendNotification, and the text shown is taken
        // from the notification part's body (none for a data-only message). A call carries data
        // only and starts the call notification with that data.
        if (remoteMessage.getData().containsKey("inititator")) {
            Intent callIntent = new Intent(this, CallNotificationService.class);
            // Every data entry becomes a string extra under the same key, so the service receives
            // the whole payload, "inititator" included.
            for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
                callIntent.putExtra(entry.getKey(), entry.getValue());
            }
            // From O on, a service started while the app may be in the background must go through
            // startForegroundService, and the service then has to call startForeground promptly.
            ContextCompat.startForegroundService(this, callIntent);
        }
        else if (remoteMessage.getData().size() > 0) {
            sendNotification(remoteMessage.getNotification() == null ? null : remoteMessage.getNotification().getBody());
        }
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    private void sendNotification(String messageBody) {
        // Create PendingIntent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists adds no duplicate, so registering it
            // before every notification is allowed.
            NotificationChannel channel = new NotificationChannel("default_channel", "Product", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Notifications regarding our products");
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            nm.createNotificationChannel(channel);

            Intent myIntent = new Intent(this, NotificationListActivity.class);
            myIntent.putExtra("Message", messageBody);
            // CLEAR_TOP closes activities above an existing NotificationListActivity in the task
            // instead of stacking another copy.
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // FLAG_ONE_SHOT lets this PendingIntent fire only once. After the first tap it is
            // cancelled. The notification id as request code gives each notification its own.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, modStatic.notification_id /* Request code */, myIntent,
                    PendingIntent.FLAG_ONE_SHOT);

            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // On O and later a notification must name a channel to be shown, hence setChannelId
            // below.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setChannelId("default_channel")
                    .setSound(soundUri)
                    .setVibrate(new long[]{300, 200, 300})
                    .setContentIntent(pendingIntent);

            nm.notify(modStatic.notification_id, notificationBuilder.build());
            // Incrementing after notify gives the next message a fresh id and request code. For
            // example, ids 5 then 6 let two notifications stand side by side instead of the second
            // replacing the first.
            modStatic.notification_id++;
        }
        else
        {
            // Before O there are no channels, so this branch builds the same notification without
            // setChannelId.
            Intent myIntent = new Intent(this, NotificationListActivity.class);
            myIntent.putExtra("Message", messageBody);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            PendingIntent pendingIntent = PendingIntent.getActivity(this, modStatic.notification_id /* Request code */, myIntent,
                    PendingIntent.FLAG_ONE_SHOT);

            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setSound(soundUri)
                    .setVibrate(new long[]{300, 200, 300})
                    .setContentIntent(pendingIntent);

            // The manager is fetched here because the channel branch's nm is out of scope.
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.notify(modStatic.notification_id, notificationBuilder.build());
            modStatic.notification_id++;

        }
    }


}
