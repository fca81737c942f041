/*
 * Checks what the app's Firebase messaging service does with incoming messages: each one posts a
 * notification whose text is the message body and whose tap opens NotificationListActivity.
 * service() resolves the class the manifest registers for MESSAGING_EVENT and creates it with
 * Robolectric, so onMessageReceived is called on the registered service itself. The second test
 * sends one message with a body and one with data only. It then fires each notification's content
 * intent and checks that the opened screen gets that notification's own text as its Message extra.
 */
package com.galteren.www.fcmessage;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /** The service Firebase finds in the manifest for an incoming message. */
    private static FirebaseMessagingService service() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // checkActivities(true) makes Robolectric refuse to start any activity the manifest does
        // not declare, so the content intents fired later must name a real screen.
        shadowOf(app).checkActivities(true);
        ResolveInfo info = app.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        return (FirebaseMessagingService) Robolectric.buildService(
                Class.forName(info.serviceInfo.name).asSubclass(Service.class)).create().get();
    }

    @Test
    public void dataMessagePostsItsBodyAndItsTapOpensTheList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FirebaseMessagingService service = service();

        service.onMessageReceived(new RemoteMessage("sender", Collections.singletonMap("C_CODE", "1001"), "Coop 1: temperature high"));

        // Reads the notifications posted through the system NotificationManager. One message must
        // give exactly one notification.
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("default_channel", posted.get(0).getChannelId());
        assertEquals("Coop 1: temperature high", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Sending the PendingIntent records the started activity on the shadow application, and
        // getNextStartedActivity then returns it.
        posted.get(0).contentIntent.send();
        assertEquals(NotificationListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachNotificationOfTwoOpensTheListWithItsOwnMessageADataOnlyOneToo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FirebaseMessagingService service = service();
        service.onMessageReceived(new RemoteMessage("sender", Collections.singletonMap("C_CODE", "1001"), "Coop 1: temperature high"));
        // This message must still post a notification of its own, giving two in all.
        service.onMessageReceived(new RemoteMessage("sender", Collections.singletonMap("C_CODE", "1001"), null)); // no notification part

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(2, posted.size());
        for (Notification n : posted) {
            n.contentIntent.send();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(NotificationListActivity.class.getName(), opened.getComponent().getClassName());
            // String.valueOf turns a missing text or extra into the string "null" on both sides. A
            // data-only message therefore passes only if its notification text and the Message
            // extra are both absent, or equal.
            assertEquals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)), String.valueOf(opened.getStringExtra("Message")));
        }
    }
}
