/*
 * Drives the period screens against the web API: a coop's summary reached from the coop list,
 * starting a period, ending the open one, a refused number, failed and empty answers, and screens
 * that resume or close while a request is held. signIn stores a client and sets modStatic's
 * company and user before each test, and the screens are then opened with intents such as coop2
 * builds. Network outcomes are set through http.proxyPort: a free port makes requests fail,
 * answeredEmpty serves an empty list, and StandIns.heldUp wraps the held cases. Waits poll for a
 * dialog to close or an adapter to change, because results land after the triggering call returns.
 */
package com.galteren.www.periods;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galteren.www.StandIns;
import com.galteren.www.deathprocess.DeathGrActivity;
import com.galteren.www.deathprocess.EditDeathActivity;
import com.galteren.www.localdatabase.DataBase;
import com.galteren.www.models.Projects;
import com.galteren.www.order.FeedOrderActivity;
import com.galteren.www.order.NewOrder;
import com.galteren.www.ortamtakip.R;
import com.galteren.www.settings.SetiingsCoopListActivity;
import com.galteren.www.statics.modStatic;
import com.sun.net.httpserver.HttpServer;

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
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.galteren.www.StandIns.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PeriodsTest {

    @Rule
    public StandIns standIns = new StandIns();

    @Before
    public void signIn() {
        new DataBase(RuntimeEnvironment.getApplication()).addClient("demo", "demo123");
        // These values are set directly, as after sign-in, because the screens are built here
        // without passing through the splash.
        modStatic.company_code = "1001";
        modStatic.user_id = "7";
    }

    @Test
    public void coopListOpensTheSummaryOfACoopsPeriods() {
        ListView summary = summaryOfCoop2().get().findViewById(R.id.listPeriodSummary);
        // Coop 2 has two periods: 102 is open and listed first, and 101 is completed.
        assertEquals(2, summary.getAdapter().getCount());
        assertEquals("Period no: 102 Ongoing", row(summary, 0));
        assertEquals("Period no: 101 12, Oct 2026 Completed", row(summary, 1));
    }

    @Test
    public void newPeriodIsPostedAndTheCoopsListShowsIt() {
        Intent coop1 = new Intent(RuntimeEnvironment.getApplication(), PeriodListActivity.class)
                .putExtra("C_CODE", "1001").putExtra("H_CODE", "01");
        ActivityController<PeriodListActivity> list = Robolectric.buildActivity(PeriodListActivity.class, coop1).setup();
        ListView periods = list.get().findViewById(R.id.listperiods);
        // Once Coop 1's loading dialog closes, the adapter is still null, so Coop 1 starts with no
        // periods listed.
        StandIns.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(periods.getAdapter());

        list.get().findViewById(R.id.btnAddProjects).performClick();
        // next asserts that the add button started PeriodProcessActivity, then builds that
        // activity.
        Activity process = next(list.get(), PeriodProcessActivity.class);
        startPeriod(process, "201", "5000");
        assertEquals("New period started", awaitMessage());
        // The OK click reaches its listener through a posted message, so the looper is idled
        // before checking that the process screen is finishing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(process.isFinishing());

        // Pausing and resuming makes the list load again, and only that reload shows period 201
        // with 5000 animals in row 0.
        list.pause().resume();
        StandIns.await(() -> periods.getAdapter() != null);
        assertTrue(row(periods, 0).startsWith("Period no: 201 Animal count: 5000 "));
        assertTrue(row(periods, 0).contains("Start: 01, Dec 2026 00:00"));
    }

    @Test
    public void aPeriodNumberUsedBeforeIsRefused() {
        // New period (SetiingsCoopListActivity with mod "1", as MainActivity starts it) for Coop 1
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetiingsCoopListActivity.class).putExtra("mod", "1");
        SetiingsCoopListActivity coops = Robolectric.buildActivity(SetiingsCoopListActivity.class, intent).setup().get();
        ListView list = coops.findViewById(R.id.list_Coops_SettingsList);
        StandIns.await(() -> list.getAdapter() != null);
        // Row 0 is Coop 1. 101 is the number of Coop 2's completed period, and it is refused here
        // too.
        list.performItemClick(null, 0, 0);
        startPeriod(next(coops, PeriodProcessActivity.class), "101", "5000");
        assertEquals("This period number was used before", awaitMessage());
    }

    @Test
    public void endingTheOpenPeriodClosesIt() {
        ActivityController<PeriodSummaryActivity> summary = summaryOfCoop2();
        ListView list = summary.get().findViewById(R.id.listPeriodSummary);
        // Row 0 is the open period 102, and tapping it opens PeriodProcessActivity for that
        // period.
        list.performItemClick(null, 0, 0);
        Activity process = next(summary.get(), PeriodProcessActivity.class);
        StandIns.await(() -> !ShadowDialog.getLatestDialog().isShowing());

        // The end form has its own date field, the A variant, separate from the start form's
        // txtProjectEnd2Date.
        pick(process.findViewById(R.id.txtProjectEnd2DateA), 2026, 12, 3);
        process.findViewById(R.id.btnEndPeriod).performClick();
        assertEquals("Period closed", awaitMessage());

        // The reload is detected by the adapter being replaced, not by its rows, so the old
        // reference is kept for comparison.
        Object before = list.getAdapter();
        summary.pause().resume();
        StandIns.await(() -> list.getAdapter() != before);
        // After the end, period 102 shows its end date and Completed.
        assertEquals("Period no: 102 03, Dec 2026 Completed", row(list, 0));
    }

    @Test
    public void aPasswordWithReservedCharactersStillLoadsTheCoopList() {
        // The password holds space, hash, slash and question mark, which are all reserved in URLs.
        // The summary still loads both periods.
        new DataBase(RuntimeEnvironment.getApplication()).addClient("ayse", "k#z/9? 1");
        ListView summary = summaryOfCoop2().get().findViewById(R.id.listPeriodSummary);
        assertEquals(2, summary.getAdapter().getCount());
    }

    @Test
    public void aFailedRequestIsToldAndNeitherStartsNorEndsAPeriod() throws IOException {
        // This screen loads Coop 2's periods before the network is cut, so the start below has
        // loaded data and fails only at saving.
        Activity loaded = Robolectric.buildActivity(PeriodProcessActivity.class, coop2(PeriodProcessActivity.class)).setup().get();
        StandIns.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // From here every request fails, because nothing listens on the proxy port.
        System.setProperty("http.proxyPort", String.valueOf(StandIns.freePort()));
        startPeriod(loaded, "201", "5000");
        assertEquals("Could not save", awaitMessage());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // The summary's failed load is told by a toast, not by a dialog.
        Robolectric.buildActivity(PeriodSummaryActivity.class, coop2(PeriodSummaryActivity.class)).setup();
        StandIns.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Check your internet connection", ShadowToast.getTextOfLatestToast());

        // Built after the cut, this screen has no loaded period. Ending it gives No open period,
        // and starting still fails with Could not save.
        Activity unloaded = Robolectric.buildActivity(PeriodProcessActivity.class, coop2(PeriodProcessActivity.class)).setup().get();
        StandIns.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        unloaded.findViewById(R.id.btnEndPeriod).performClick();
        assertEquals("No open period", awaitMessage());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        startPeriod(unloaded, "201", "5000");
        assertEquals("Could not save", awaitMessage());
    }

    @Test
    public void aReloadThatFindsNoPeriodsEmptiesTheShownLists() throws IOException {
        ActivityController<PeriodSummaryActivity> summary = summaryOfCoop2();
        // Both screens load once first, so each has an adapter that the reload must empty.
        ActivityController<PeriodListActivity> list = Robolectric.buildActivity(PeriodListActivity.class, coop2(PeriodListActivity.class)).setup();
        ListView periods = list.get().findViewById(R.id.listperiods);
        StandIns.await(() -> periods.getAdapter() != null);
        // Every request inside is answered with []. The wait until no dialog shows makes sure both
        // reloads finished before the server stops.
        answeredEmpty(() -> {
            summary.pause().resume();
            list.pause().resume();
            StandIns.await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        });
        // 0 means each list was given an empty adapter, not left with its earlier rows.
        assertEquals(0, ((ListView) summary.get().findViewById(R.id.listPeriodSummary)).getCount());
        assertEquals(0, periods.getCount());
    }

    /** The screens that load as they open, and again as they resume. */
    private static final List<Class<? extends Activity>> LOADING = Arrays.asList(PeriodCoopListActivity.class,
            PeriodListActivity.class, PeriodSummaryActivity.class, PeriodProcessActivity.class, DeathGrActivity.class,
            FeedOrderActivity.class);

    @Test
    public void aScreenResumedWhileLoadingLeavesNoDialogUp() throws Exception {
        StandIns.heldUp(() -> {
            for (Class<? extends Activity> screen : LOADING) {
                // Each screen is set up and then paused and resumed at once, so the resume's load
                // meets the one from opening.
                Robolectric.buildActivity(screen, coop2(screen)).setup().pause().resume();
            }
        });
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void aScreenClosedWhileItsRequestRunsTakesItsDialogDown() throws Exception {
        // CLOSE_PROJECT 1 marks the period handed to PeriodReportsActivity as closed, giving its
        // report button a period to request.
        Projects period = new Projects();
        period.CLOSE_PROJECT = "1";
        StandIns.heldUp(() -> {
            for (Class<? extends Activity> screen : LOADING) {
                Robolectric.buildActivity(screen, coop2(screen)).setup().pause().stop().destroy();
            }
            ActivityController<PeriodReportsActivity> report = Robolectric.buildActivity(PeriodReportsActivity.class,
                    coop2(PeriodReportsActivity.class).putExtra("lstProjects", new ArrayList<>(Arrays.asList(period)))).setup();
            report.get().findViewById(R.id.btnPeriodReport).performClick();
            report.pause().stop().destroy();
            ActivityController<EditDeathActivity> day = Robolectric.buildActivity(EditDeathActivity.class, coop2(EditDeathActivity.class)).setup();
            day.get().findViewById(R.id.btnSaveDeadChick).performClick();
            day.pause().stop().destroy();
            ActivityController<NewOrder> order = Robolectric.buildActivity(NewOrder.class, coop2(NewOrder.class)).setup();
            ((EditText) order.get().findViewById(R.id.txtOrderQuantity)).setText("4000");
            // The order is given a quantity and then confirmed in the dialog the save button
            // opens. The looper is idled so that the confirmation's posted click runs.
            order.get().findViewById(R.id.btnSaveOrder).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            order.pause().stop().destroy();
            // This is checked inside heldUp, while the screens' requests may still be open, which
            // is when a leftover dialog would show.
            assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        });
    }

    /** Coop 2 as each of these screens is opened for it: its periods, its open period in edit, its day 1. */
    private static Intent coop2(Class<? extends Activity> screen) {
        // One intent carries every extra these screens read, so the same builder serves all of
        // them, and each screen reads only the extras it needs.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("mod", "1").putExtra("C_CODE", "1001")
                .putExtra("H_CODE", "02").putExtra("S_CODE", "99").putExtra("H_NAME", "Coop 2").putExtra("screenValue", "1")
                .putExtra("CLOSE_PROJECT", "0").putExtra("process", "edit").putExtra("daysA", "1").putExtra("dead_Count", "1");
    }

    /** Runs the steps while the web API answers every request with an empty list. */
    public static void answeredEmpty(Runnable steps) throws IOException {
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", exchange -> {
            // The length 2 matches the two bytes of [] exactly.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("[]".getBytes());
            exchange.close();
        });
        empty.start();
        // With http.proxyPort pointing at this server, the app's requests reach it and every path
        // is answered with [].
        System.setProperty("http.proxyPort", String.valueOf(empty.getAddress().getPort()));
        try {
            steps.run();
        } finally {
            // stop(0) runs in finally, so the server goes down and frees its port even when a step
            // throws.
            empty.stop(0);
        }
    }

    /** Periods (mod "1") as MainActivity starts it, then a tap on Coop 2, the coop without subdoors. */
    private ActivityController<PeriodSummaryActivity> summaryOfCoop2() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PeriodCoopListActivity.class).putExtra("mod", "1");
        PeriodCoopListActivity coops = Robolectric.buildActivity(PeriodCoopListActivity.class, intent).setup().get();
        ListView list = coops.findViewById(R.id.lstPeriodCoopList);
        StandIns.await(() -> list.getAdapter() != null);
        // Position 1 is Coop 2, which has no subdoors.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(coops).getNextStartedActivity();
        ActivityController<PeriodSummaryActivity> summary = Robolectric.buildActivity(PeriodSummaryActivity.class, next).setup();
        ListView periods = summary.get().findViewById(R.id.listPeriodSummary);
        StandIns.await(() -> periods.getAdapter() != null);
        return summary;
    }

    /** Fills the new-period form once the screen has loaded its periods, and taps start. */
    private static void startPeriod(Activity process, String number, String chicks) {
        // The form is touched only after the loading dialog has closed.
        StandIns.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) process.findViewById(R.id.txtProjectNoEnter)).setText(number);
        ((EditText) process.findViewById(R.id.txtChickCount)).setText(chicks);
        // The date is picked, not typed, because tapping the field opens a DatePickerDialog.
        pick(process.findViewById(R.id.txtProjectEnd2Date), 2026, 12, 1);
        process.findViewById(R.id.btnStartPeriod).performClick();
    }

    /** Taps a date field and sets the date on the picker it opens. */
    private static void pick(View field, int year, int month, int day) {
        field.performClick();
        // The field's click shows the picker through the looper, so it is idled before the latest
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 12 is passed as 11.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's click reaches the date-set listener through a posted message, and
        // idling runs it before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String awaitMessage() {
        StandIns.await(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // ProgressDialog and DatePickerDialog are both AlertDialogs, so they are excluded to
            // wait for the message dialog itself.
            return d != null && d.isShowing() && !(d instanceof android.app.ProgressDialog) && !(d instanceof DatePickerDialog);
        });
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    private static Activity next(Activity from, Class<? extends Activity> expected) {
        // getNextStartedActivity hands over each started intent once, so this reads the start
        // caused by the step just before.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }
}
