/*
 * Drives the main screen under Robolectric and checks where each options-menu entry and each coop
 * row leads, by reading the intent of the next started activity. signedIn stores a client in the
 * local DataBase, builds SplashActivity and then builds MainActivity from the intent the splash
 * starts, so both tests here rely on the splash finishing its start first. next, signedIn and
 * openCoop are public static helpers, which ReadingsTest, SplashActivityTest and StartAppTest
 * import to reach the same screens.
 */
package com.galteren.www.ortamtakip;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.galteren.www.Reports.NewReportActivity;
import com.galteren.www.StandIns;
import com.galteren.www.clientprocess.MacAndIp;
import com.galteren.www.clientprocess.NotifiparamActivity;
import com.galteren.www.clientprocess.ParamSelectActivity;
import com.galteren.www.clientprocess.ParametersActivity;
import com.galteren.www.clientprocess.VetParameter;
import com.galteren.www.clientprocess.selectwlan;
import com.galteren.www.fcmessage.NotificationListActivity;
import com.galteren.www.localdatabase.DataBase;
import com.galteren.www.models.Subdoors;
import com.galteren.www.order.FeedOrderActivity;
import com.galteren.www.periods.PeriodCoopListActivity;
import com.galteren.www.periods.PeriodListActivity;
import com.galteren.www.settings.SetiingsCoopListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public StandIns standIns = new StandIns();

    /** Waits for the activity that the screen starts next. */
    public static Intent next(Activity activity) {
        // The one-element array lets the lambda keep what it polled, because a lambda may only
        // capture effectively final locals. getNextStartedActivity hands each started intent over
        // once, so the first non-null result must be kept here rather than fetched again.
        Intent[] next = new Intent[1];
        StandIns.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Stores the seed user and runs the start to the main screen. */
    public static MainActivity signedIn() {
        // With a stored client the splash signs in and hands on to MainActivity.
        // SplashActivityTest shows that without one it opens LoginActivity, and next would then
        // return the wrong intent.
        new DataBase(RuntimeEnvironment.getApplication()).addClient("demo", "demo123");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Building MainActivity from the splash's own intent gives it the extras the splash put
        // there, such as lstDatas.
        return Robolectric.buildActivity(MainActivity.class, next(splash)).setup().get();
    }

    /** Taps coop row i, or with action >= 0 long-presses it and picks that entry of its list. */
    public static Intent openCoop(MainActivity main, int i, int action) {
        ListView coops = main.findViewById(R.id.lstCoops);
        // A negative action means a plain tap, and 0 and up index the long-press dialog's entries.
        // For example, openCoop(main, 1, 2) long-presses the second row and picks the third entry,
        // which eachCoopEntryOpensItsScreen expects to open FeedOrderActivity.
        if (action < 0) {
            coops.performItemClick(coops.getChildAt(i), i, i);
        } else {
            // The long-click listener is called directly, and the latest AlertDialog is taken to
            // be the list that it opened.
            coops.getOnItemLongClickListener().onItemLongClick(coops, coops.getChildAt(i), i, i);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(action);
        }
        return next(main);
    }

    private static Menu menu(MainActivity main) {
        // The PopupMenu only supplies an empty Menu for onCreateOptionsMenu to fill.
        Menu menu = new PopupMenu(main, null).getMenu();
        main.onCreateOptionsMenu(menu);
        return menu;
    }

    /**
     * extras are read as name and value pairs. A null value passes when the extra is absent, so an
     * entry that sends no mod extra is checked with mod and null.
     */
    private static void assertOpens(Class<?> screen, Intent intent, String... extras) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i], extras[i + 1], intent.getStringExtra(extras[i]));
        }
    }

    @Test
    public void eachMenuEntryOpensItsScreen() {
        MainActivity main = signedIn();
        Menu menu = menu(main);
        // Rows are in menu order: the screen, then the mod extra it must carry, or null. The two
        // PeriodCoopListActivity entries differ only by mod 1 and 2, and the two
        // SetiingsCoopListActivity entries by 1 and 0.
        Object[][] screens = {{PeriodCoopListActivity.class, "1"}, {PeriodCoopListActivity.class, "2"},
                {SetiingsCoopListActivity.class, "1"}, {SetiingsCoopListActivity.class, "0"}, {NewReportActivity.class, null},
                {NotificationListActivity.class, null}, {selectwlan.class, null}, {ParamSelectActivity.class, null},
                {NotifiparamActivity.class, null}};
        // The count is checked first, so an added or removed menu entry fails here instead of
        // shifting every later row.
        assertEquals(screens.length, menu.size());
        for (int i = 0; i < screens.length; i++) {
            main.onOptionsItemSelected(menu.getItem(i));
            Intent intent = next(main);
            assertOpens((Class<?>) screens[i][0], intent, "mod", (String) screens[i][1]);
            if (i >= screens.length - 2) { // ParamSelectActivity and NotifiparamActivity start and show their screen
                // screens.length - 2 is 7, so only entries 7 and 8 of the nine are also built and
                // must set a content view.
                Activity screen = Robolectric.buildActivity((Class<? extends Activity>) screens[i][0], intent).setup().get();
                assertNotNull(shadowOf(screen).getContentView());
            }
        }
    }

    @Test
    public void eachCoopEntryOpensItsScreen() {
        MainActivity main = signedIn();
        // Row 0, Coop 1, opens SubdoorsActivity and passes on the lists it received. Row 1, Coop
        // 2, goes straight to DataActivityModified with SUBDOOR 0.
        Intent subdoors = openCoop(main, 0, -1);
        assertOpens(SubdoorsActivity.class, subdoors, "H_CODE", "01", "H_NAME", "Coop 1", "PERIOD", "0");
        // lstSubdoors arrives as a Serializable ArrayList of Subdoors, and its first entry must
        // belong to coop 01.
        assertEquals("01", ((ArrayList<Subdoors>) subdoors.getSerializableExtra("lstSubdoors")).get(0).H_CODE);
        assertNotNull(subdoors.getSerializableExtra("lstDatas"));
        assertNotNull(subdoors.getSerializableExtra("lstProjects"));
        assertOpens(DataActivityModified.class, openCoop(main, 1, -1), "H_CODE", "02", "H_NAME", "Coop 2", "SUBDOOR", "0");

        // Index i here is item i of the long-press list on Coop 2. Each entry must carry company
        // code 1001 along with the coop's code and name.
        Class<?>[] screens = {DataActivity.class, PeriodListActivity.class, FeedOrderActivity.class,
                ParametersActivity.class, VetParameter.class, MacAndIp.class};
        for (int i = 0; i < screens.length; i++) {
            assertOpens(screens[i], openCoop(main, 1, i), "C_CODE", "1001", "H_CODE", "02", "H_NAME", "Coop 2");
        }
    }
}
