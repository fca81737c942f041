/*
 * Robolectric tests of the incoming-call flow: a data message handed to MyFirebaseMessagingService
 * must start CallNotificationService, which runs in the foreground with a call notification titled
 * from the message data. Its cancel action is fired before its accept action, so the checks see a
 * stop with no activity, and then VideoCallActivity opening.
 */
package com.galteren.www.videocall;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import com.galteren.www.fcmessage.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallNotificationServiceTest {

    @Test
    public void callNotificationCancelStopsTheServiceAndAcceptOpensTheCall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Makes Robolectric throw when an activity is started that the manifest does not declare.
        shadowOf(app).checkActivities(true);
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage("sender", Collections.singletonMap("inititator", "Coop 1"), null));
        // Builds the service from the intent the message handler started, so the notification
        // reflects that message's data.
        CallNotificationService service = Robolectric.buildService(CallNotificationService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();

        assertEquals(120, shadowOf(service).getLastForegroundNotificationId());
        Notification call = shadowOf(service).getLastForegroundNotification();
        assertEquals("Coop 1", call.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("CANCEL", call.actions[0].title.toString());
        assertEquals("ok", call.actions[1].title.toString());

        call.actions[0].actionIntent.send();
        // Runs the work the pending intent queued on the main looper before the stopped service is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CallNotificationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Cancelling must open nothing, which also leaves the activity queue empty for the accept
        // check below.
        assertNull(shadowOf(app).getNextStartedActivity());

        call.actions[1].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoCallActivity.class.getName(), next.getComponent().getClassName());
        // Creates, starts and resumes the activity with that intent, so the test fails if it
        // throws.
        Robolectric.buildActivity(VideoCallActivity.class, next).setup();
    }

    @Test
    public void aRestartWithoutTheCallStopsTheService() {
        CallNotificationService service = Robolectric.buildService(CallNotificationService.class).create().get();
        service.onStartCommand(null, 0, 2); // how the system restarts a sticky service it killed
        // With no call to show, the service has to stop itself rather than keep running.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
