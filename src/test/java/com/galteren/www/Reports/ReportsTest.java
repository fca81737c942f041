/*
 * Robolectric tests for the report screens. NewReportActivity takes a unit and a date range and
 * opens the PDF the web API serves. The period screens open a period report in the same way.
 * Before each test, a client is stored in the local DataBase and the company and user ids are set
 * in modStatic. Dates go through the real DatePickerDialog, and results are read from started VIEW
 * intents and toasts.
 */
package com.galteren.www.Reports;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.galteren.www.StandIns;
import com.galteren.www.localdatabase.DataBase;
import com.galteren.www.ortamtakip.R;
import com.galteren.www.periods.PeriodReportsActivity;
import com.galteren.www.periods.PeriodSummaryActivity;
import com.galteren.www.statics.modStatic;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    @Rule
    public StandIns standIns = new StandIns();

    /**
     * Set by open(); each call replaces it with a freshly built screen.
     */
    private NewReportActivity reports;

    @Before
    public void signIn() {
        // The stored client and the modStatic ids are the signed-in state the report screens start
        // from.
        new DataBase(RuntimeEnvironment.getApplication()).addClient("demo", "demo123");
        modStatic.company_code = "1001";
        modStatic.user_id = "7";
    }

    /** Reports as MainActivity starts it, once it has listed the first coop's units. */
    private void open() {
        reports = Robolectric.buildActivity(NewReportActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewReportActivity.class)).setup().get();
        Spinner units = reports.findViewById(R.id.spinnerClients);
        // The units spinner gets its adapter only when the background listing ends, so the test
        // waits for it.
        StandIns.await(() -> units.getAdapter() != null);
    }

    @Test
    public void withoutDatesItAsksForTheStartDate() {
        open();
        pick(reports.findViewById(R.id.editTextDate), 1);  // picked on an earlier visit of the screen
        // The screen is opened again, so the earlier pick must not carry over. Show PDF must then
        // warn and start nothing.
        open();
        reports.findViewById(R.id.btnShowPdf).performClick();
        assertEquals("Select a start date", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(reports).getNextStartedActivity());
    }

    @Test
    public void aUnitsRangeOpensTheServedReport() {
        open();
        Spinner units = reports.findViewById(R.id.spinnerClients);
        units.setSelection(1);  // Coop 1's Climate sensor A
        // Days 1 and 2 of December.
        showPdf(1, 2);
        StandIns.await(() -> shadowOf(reports).peekNextStartedActivity() != null);
        Intent view = shadowOf(reports).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The VIEW intent's data is the served PDF path, built from company 1001, the chosen unit
        // and the range.
        assertEquals("http://www.envwatch.example/PdfReport/pdf/pdf_1001_01_1_2026-12-01_2026-12-02.pdf", view.getDataString());
    }

    @Test
    public void aPasswordWithReservedCharactersListsTheCoops() {
        // This password holds characters that are reserved in URLs. The test passes only if the
        // coop list still loads with its three entries.
        new DataBase(RuntimeEnvironment.getApplication()).addClient("ayse", "k#z/9? 1");
        open();
        assertEquals(3, ((Spinner) reports.findViewById(R.id.spinnerCoops)).getCount());
    }

    @Test
    public void aReportRequestThatFailsAfterOneServedSaysSo() throws Exception {
        open();
        ((Spinner) reports.findViewById(R.id.spinnerClients)).setSelection(1);
        showPdf(1, 2);
        // The first request succeeds and its viewer intent is taken here, so the later assertNull
        // sees only the second request.
        StandIns.await(() -> shadowOf(reports).getNextStartedActivity() != null);
        System.setProperty("http.proxyPort", String.valueOf(StandIns.freePort()));  // the web API out of reach
        showPdf(1, 2);
        StandIns.await(() -> "No data for this report".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(reports).getNextStartedActivity());
    }

    @Test
    public void aRangeWithoutReadingsSaysSo() {
        open();
        // The web API has no readings for days 3 and 4, so the screen only shows a toast.
        showPdf(3, 4);
        StandIns.await(() -> "No data for this report".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(reports).getNextStartedActivity());
    }

    @Test
    public void periodReportOpensTheServedReport() {
        // Period reports (mod "2") of Coop 2, as PeriodCoopListActivity opens them; a tap on the open period 102
        Intent coop2 = new Intent(RuntimeEnvironment.getApplication(), PeriodSummaryActivity.class).putExtra("C_CODE", "1001")
                .putExtra("H_CODE", "02").putExtra("H_NAME", "Coop 2").putExtra("S_CODE", "99").putExtra("screenValue", "2");
        PeriodSummaryActivity summary = Robolectric.buildActivity(PeriodSummaryActivity.class, coop2).setup().get();
        ListView list = summary.findViewById(R.id.listPeriodSummary);
        StandIns.await(() -> list.getAdapter() != null);
        // A click on row 0 with a null view starts PeriodReportsActivity, which is then built from
        // that intent.
        list.performItemClick(null, 0, 0);
        PeriodReportsActivity period = Robolectric.buildActivity(PeriodReportsActivity.class,
                shadowOf(summary).getNextStartedActivity()).setup().get();
        period.findViewById(R.id.btnPeriodReport).performClick();
        StandIns.await(() -> shadowOf(period).peekNextStartedActivity() != null);
        assertEquals("http://www.envwatch.example/PdfReport/pdf/period_1001_02_99_102.pdf",
                shadowOf(period).getNextStartedActivity().getDataString());
    }

    /** Picks December's days from and to on the two date fields and taps Show PDF. */
    private void showPdf(int from, int to) {
        pick(reports.findViewById(R.id.editTextDate), from);
        pick(reports.findViewById(R.id.editEndTextDate), to);
        reports.findViewById(R.id.btnShowPdf).performClick();
    }

    private static void pick(View field, int day) {
        field.performClick();
        // Idling lets the click show the date picker dialog before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker counts months from zero, so 11 is December.
        picker.updateDate(2026, 11, day);
        // The positive button writes the picked date into the field; the idle that follows runs
        // its listeners.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
