/*
 * Wakes the device from a broadcast by holding wake locks for ten seconds and then brings up the
 * notification list. Each lock uses a timed acquire, so it lapses on its own and onReceive never
 * releases it.
 */
package com.galteren.www.fcmessage;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import androidx.legacy.content.WakefulBroadcastReceiver;

/**
 * When the screen is off it wakes the device, then opens NotificationListActivity either way.
 */
public class MyWakefulReceiver extends WakefulBroadcastReceiver {

    private String TAG = MyWakefulReceiver.class.getSimpleName();
    private String SCREEN_LOCK_TAG = "MyLock";
    private String CPU_LOCK_TAG = "MyCpuLock";

    @Override
    public void onReceive(Context context, Intent intent) {
        PowerManager powerManager = (PowerManager) context.getSystemService(context.POWER_SERVICE);
        if (!powerManager.isScreenOn())
        {
            PowerManager.WakeLock screenLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, TAG);
            PowerManager.WakeLock screenLock2 = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, SCREEN_LOCK_TAG);
            // ACQUIRE_CAUSES_WAKEUP turns the screen on as the lock is taken. ON_AFTER_RELEASE
            // keeps it lit briefly after the 10000 ms timeout ends.
            screenLock2.acquire(10000);

            PowerManager.WakeLock cpuLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, CPU_LOCK_TAG);
            // A partial lock keeps the CPU running for the same 10 s.
            cpuLock.acquire(10000); // waking up the device
        }
        Intent screenON = new Intent(context, NotificationListActivity.class);
        // NEW_TASK is needed because a receiver's context is not an Activity.
        screenON.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(screenON);
    }

}
