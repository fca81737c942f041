package com.galteren.www.videocall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HeadsUpNotificationActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            String action = intent.getStringExtra("ConstantApp.CALL_RESPONSE_ACTION_KEY");
            String fcmData = intent.getStringExtra("ConstantApp.FCM_DATA_KEY");
            if (action != null) {
                performClickAction(context, action, fcmData);
            }
            // Runs for every intent with extras, including the full-screen open broadcast, which
            // has no response key.
            Intent it = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.sendBroadcast(it);
            Intent iService = new Intent(context, CallNotificationService.class);
            context.stopService(iService);
        }
    }

    /**
     * action is non-null, since the caller checks it; fcmData may be null and is tested before
     * equals. The audio and video branches behave the same.
     */
    private void performClickAction(Context context, String action, String fcmData) {
        if (action.equals("ConstantApp.CALL_RECEIVE_ACTION") && fcmData != null && fcmData.equals("audio")) {
            // Handle response here
            Intent intent = new Intent(context, VideoCallActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a receiver's
            // non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (action.equals("ConstantApp.CALL_RECEIVE_ACTION") && fcmData != null && fcmData.equals("video")) {
            // Handle response here
            Intent intent = new Intent(context, VideoCallActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (action.equals("ConstantApp.CALL_CANCEL_ACTION")) {
            Intent iService = new Intent(context, CallNotificationService.class);
            context.stopService(iService);
            Intent it = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.sendBroadcast(it);
        }
    }
}
