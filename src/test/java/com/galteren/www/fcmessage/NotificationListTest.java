/*
 * Tests NotificationListActivity's list of the signed-in user's notifications: the rows in
 * newest-first order, and how repeated loads behave. The second test opens a local socket that
 * never replies, starts two loads over it, and waits until no dialog is left showing. It then
 * reloads against the web API, first for user 7 and then for user 8, who has no notifications. row
 * joins a row's date and message the way the assertions compare them.
 */
package com.galteren.www.fcmessage;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galteren.www.StandIns;
import com.galteren.www.ortamtakip.R;
import com.galteren.www.statics.modStatic;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NotificationListTest {

    @Rule
    public StandIns standIns = new StandIns();

    @Test
    public void listsTheUsersNotificationsNewestFirst() {
        modStatic.company_code = "1001";
        modStatic.user_id = "7";
        NotificationListActivity screen = Robolectric.buildActivity(NotificationListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NotificationListActivity.class)).setup().get();
        ListView list = screen.findViewById(R.id.list_Notification);
        StandIns.await(() -> list.getAdapter() != null);
        // Three notifications are expected, with index 0 the newest and index 2 the oldest.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("02, DEC 2026 16:00 COOP 2 ELECTRIC PANEL PHASE 3 ALARM", row(list, 0));
        assertEquals("01, DEC 2026 08:30 FEED ORDER 5003 DELIVERED", row(list, 2));
    }

    @Test
    public void eachLoadClosesItsOwnDialogAndAnEmptyReloadEmptiesTheList() throws Exception {
        modStatic.user_id = "7";
        ActivityController<NotificationListActivity> screen;
        // Port 0 lets the system choose a free port. The socket closes when the block ends, and
        // the wait below expects both loads' dialogs to have closed after that.
        try (ServerSocket silent = new ServerSocket(0)) { // takes the requests and answers none
            System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
            screen = Robolectric.buildActivity(NotificationListActivity.class).setup();
            screen.pause().resume(); // a second load starts while the first runs
        }
        // Every dialog shown so far must be closed, the first load's as well as the second's. A
        // load that closed only the latest dialog would leave one open and keep this wait from
        // ending.
        StandIns.await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));

        System.setProperty("http.proxyPort", String.valueOf(standIns.webPort));
        ListView list = screen.get().findViewById(R.id.list_Notification);
        screen.pause().resume();
        // getCount is 0 while no adapter is set, so this waits for the three rows whether or not
        // an earlier load set an adapter.
        StandIns.await(() -> list.getCount() == 3);
        modStatic.user_id = "8"; // a user with no notifications
        screen.pause().resume();
        StandIns.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, list.getCount());
    }

    /**
     * getView with no view to recycle inflates a new row, so the text comes from the adapter
     * whether or not the ListView has laid that row out.
     */
    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.txtNotiDate)).getText() + " "
                + ((TextView) row.findViewById(R.id.txtNotiMessage)).getText();
    }
}
