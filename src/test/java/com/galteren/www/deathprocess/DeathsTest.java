/*
 * Robolectric tests of a coop period's daily death records. The first follows the app's own path:
 * the death button in PeriodProcessActivity opens DeathGrActivity's day list, a day opens
 * EditDeathActivity, and the list is reloaded after the save. The second checks a reload that
 * leaves no days and a save that cannot reach the server. Each screen is built from the Intent the
 * screen before it started, so it gets exactly the extras the app passes along (C_CODE, H_CODE,
 * S_CODE). StandIns.await is used wherever a result arrives later than the click that asked for
 * it.
 */
package com.galteren.www.deathprocess;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.galteren.www.StandIns;
import com.galteren.www.ortamtakip.R;
import com.galteren.www.periods.PeriodProcessActivity;
import com.galteren.www.periods.PeriodsTest;
import com.galteren.www.statics.modStatic;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static com.galteren.www.StandIns.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeathsTest {

    @Rule
    public StandIns standIns = new StandIns();

    /**
     * Puts the signed-in company 1001 and user 7 into modStatic's static fields before each test,
     * because these screens are opened without going through the login screen.
     */
    @Before
    public void signIn() {
        modStatic.company_code = "1001";
        modStatic.user_id = "7";
    }

    @Test
    public void aDaysCountIsSavedAndTheListShowsIt() {
        // the open period 102 of Coop 2, as PeriodSummaryActivity opens it, and its death entry button
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), PeriodProcessActivity.class).putExtra("C_CODE", "1001")
                .putExtra("H_CODE", "02").putExtra("S_CODE", "99").putExtra("CLOSE_PROJECT", "0").putExtra("process", "edit");
        // setup() takes the activity through create, start and resume. The period screen then
        // shows a dialog while it loads, and the button is clicked only after that dialog has
        // closed.
        Activity process = Robolectric.buildActivity(PeriodProcessActivity.class, edit).setup().get();
        StandIns.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        process.findViewById(R.id.btnAddDeathChick).performClick();
        // The day list is built from the Intent the button started, not from a new one, so it
        // receives the extras PeriodProcessActivity really sends.
        ActivityController<DeathGrActivity> days = Robolectric.buildActivity(DeathGrActivity.class,
                shadowOf(process).getNextStartedActivity()).setup();
        ListView list = days.get().findViewById(R.id.mListView);
        StandIns.await(() -> list.getAdapter() != null);
        // Thirteen day rows are expected. Index 2 is the third day, with 43 dead, 155 dead so far
        // and 17845 still alive.
        assertEquals(13, list.getAdapter().getCount());
        assertEquals("3. day 22, Nov 2026 Dead: 43 Weight (g): 52 Total dead: 155 Remaining (alive): 17845", row(list, 2));

        // Clicking position 2 starts EditDeathActivity for that third day, and the next line
        // builds it from the started Intent.
        list.performItemClick(null, 2, 2);
        EditDeathActivity day3 = Robolectric.buildActivity(EditDeathActivity.class,
                shadowOf(days.get()).getNextStartedActivity()).setup().get();
        EditText count = day3.findViewById(R.id.txtDeadChickA);
        // An empty count must be refused with a toast on the form before any save is attempted.
        count.setText("");
        day3.findViewById(R.id.btnSaveDeadChick).performClick();
        assertEquals("This field is required", ShadowToast.getTextOfLatestToast());

        count.setText("40");
        day3.findViewById(R.id.btnSaveDeadChick).performClick();
        // The save shows a ProgressDialog while it runs. Once the latest alert dialog is no longer
        // that progress dialog, it is the result dialog, and its message can be read.
        StandIns.await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("Saved", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The adapter in place before the reload is kept, so the wait can tell when resuming has
        // installed a new one. Reading the row straight away could return the old data.
        Object before = list.getAdapter();
        days.pause().resume();
        StandIns.await(() -> list.getAdapter() != before);
        // Lowering day 3 from 43 to 40 dead lowers the total by 3, from 155 to 152, and raises the
        // alive count by 3, from 17845 to 17848. Both pairs add up to 18000 birds.
        assertEquals("3. day 22, Nov 2026 Dead: 40 Weight (g): 52 Total dead: 152 Remaining (alive): 17848", row(list, 2));
    }

    @Test
    public void aReloadWithNoDaysEmptiesTheListAndAFailedSaveIsTold() throws IOException {
        // Opens the day list directly, with the extras the period screen would otherwise pass.
        Intent coop2 = new Intent(RuntimeEnvironment.getApplication(), DeathGrActivity.class).putExtra("C_CODE", "1001")
                .putExtra("H_CODE", "02").putExtra("S_CODE", "99");
        ActivityController<DeathGrActivity> days = Robolectric.buildActivity(DeathGrActivity.class, coop2).setup();
        ListView list = days.get().findViewById(R.id.mListView);
        StandIns.await(() -> list.getAdapter() != null);
        // The reload runs inside PeriodsTest.answeredEmpty. Afterwards the list must hold no rows
        // at all, not the rows the first load showed.
        PeriodsTest.answeredEmpty(() -> {
            days.pause().resume();
            StandIns.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        });
        assertEquals(0, list.getAdapter().getCount());

        // Points the http.proxyPort system property at the port StandIns.freePort returns. The
        // save below is then expected to fail.
        System.setProperty("http.proxyPort", String.valueOf(StandIns.freePort()));
        // The same Intent is retargeted to EditDeathActivity and given the day and count the list
        // would pass, so this save skips the list click.
        coop2.setClass(RuntimeEnvironment.getApplication(), EditDeathActivity.class).putExtra("daysA", "3").putExtra("dead_Count", "40");
        EditDeathActivity day3 = Robolectric.buildActivity(EditDeathActivity.class, coop2).setup().get();
        day3.findViewById(R.id.btnSaveDeadChick).performClick();
        StandIns.await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("Could not save", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
