/*
 * Tests the feed order screens for Coop 1. FeedOrderActivity lists the orders and opens NewOrder
 * from its menu, and NewOrder saves a quantity after a confirmation dialog. order runs that save
 * path and returns the toast the reply produces. The second test points the proxy port at
 * StandIns.freePort, so both the list load and the order fail, and each must say so in a toast.
 */
package com.galteren.www.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.galteren.www.StandIns;
import com.galteren.www.ortamtakip.R;
import com.galteren.www.statics.modStatic;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static com.galteren.www.StandIns.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedOrderTest {

    @Rule
    public StandIns standIns = new StandIns();

    @Test
    public void ordersAreListedAndASecondOpenOneIsRefused() {
        modStatic.company_code = "1001";
        modStatic.user_id = "7";
        FeedOrderActivity orders = Robolectric.buildActivity(FeedOrderActivity.class, coop1()).setup().get();
        ListView list = orders.findViewById(R.id.mListViewOrder);
        StandIns.await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("30, Nov 2026 10:40 Order no: 5003 Broiler grower Delivered Quantity: 8000 Kg", row(list, 0));

        // The send_order menu item starts NewOrder, and that Intent is used to build the screen,
        // so it gets the extras the list passes.
        shadowOf(orders).clickMenuItem(R.id.send_order);
        NewOrder newOrder = Robolectric.buildActivity(NewOrder.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        ((EditText) newOrder.findViewById(R.id.txtOrderQuantity)).setText("4000");
        // The same screen saves twice with quantity 4000. The first save creates the order, and
        // the second is refused because that order is still open.
        assertEquals("Order created", order(newOrder));
        assertEquals("There is already an open order", order(newOrder));
    }

    @Test
    public void aFailedLoadOrOrderIsTold() throws IOException {
        System.setProperty("http.proxyPort", String.valueOf(StandIns.freePort()));
        Robolectric.buildActivity(FeedOrderActivity.class, coop1()).setup();
        StandIns.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Check your internet connection", ShadowToast.getTextOfLatestToast());

        NewOrder newOrder = Robolectric.buildActivity(NewOrder.class, coop1()).setup().get();
        ((EditText) newOrder.findViewById(R.id.txtOrderQuantity)).setText("4000");
        assertEquals("Order could not be created", order(newOrder));
    }

    /**
     * Extras naming company 1001 and coop 01 by code and by name. They are used both for the list
     * and for a NewOrder opened directly.
     */
    private static Intent coop1() {
        return new Intent(RuntimeEnvironment.getApplication(), FeedOrderActivity.class)
                .putExtra("C_CODE", "1001").putExtra("H_CODE", "01").putExtra("H_NAME", "Coop 1");
    }

    /** Taps save, confirms, and returns the toast the reply brings. */
    private static String order(NewOrder screen) {
        // Clearing the toasts first keeps a toast from an earlier step from being returned as this
        // save's answer.
        ShadowToast.reset();
        screen.findViewById(R.id.btnSaveOrder).performClick();
        // The dialog's positive button sends the order. Idling the main looper runs whatever the
        // click posted before the wait for the reply's toast.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StandIns.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }
}
