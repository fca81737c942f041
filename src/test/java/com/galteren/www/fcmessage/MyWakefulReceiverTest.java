/*
 * Checks the broadcast that carries an FCM message while the screen is not interactive. The
 * receiver must leave a wake lock held and start NotificationListActivity. The broadcast reaches
 * whichever receiver the manifest registers, and the main looper is idled so it is delivered
 * before the checks.
 */
package com.galteren.www.fcmessage;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyWakefulReceiverTest {

    @Test
    public void broadcastWithTheScreenOffWakesAndOpensTheList() {
        Application app = RuntimeEnvironment.getApplication();
        // With activity checks on, starting an activity the manifest does not declare fails, so
        // the screen started here must be a declared one.
        shadowOf(app).checkActivities(true);
        // Marking the device as not interactive sets up the screen-off case, which the wake lock
        // assertion below depends on.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);

        // the broadcast that carries each FCM message, to whichever receiver the manifest names
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE"));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(NotificationListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
