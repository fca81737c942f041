/*
 * Robolectric tests for the readings detail screen, MpChartsActivity. Each test signs in, opens a
 * coop's readings list through the MainActivityTest and ReadingsTest helpers, taps a row, and
 * builds the detail activity from the intent that tap started. The tests check which device card
 * fragment is shown and its value text, and which chart sections are visible with 48 points. They
 * also cover the feed card's link to FeedActivity and its silo animation. Finally, they check that
 * chart loads close their progress dialogs, even when a load is repeated or fails.
 */
package com.galteren.www.Reports;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galteren.www.StandIns;
import com.galteren.www.feedprocess.FeedActivity;
import com.galteren.www.fragments.FeedDeviceFragment;
import com.galteren.www.fragments.ScalesDeviceFragment;
import com.galteren.www.fragments.SensorDeviceFragment;
import com.galteren.www.fragments.WaterDeviceFragment;
import com.galteren.www.ortamtakip.DataActivityModified;
import com.galteren.www.ortamtakip.MainActivity;
import com.galteren.www.ortamtakip.R;
import com.galteren.www.ortamtakip.SubdoorsActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static com.galteren.www.ortamtakip.MainActivityTest.next;
import static com.galteren.www.ortamtakip.MainActivityTest.openCoop;
import static com.galteren.www.ortamtakip.MainActivityTest.signedIn;
import static com.galteren.www.ortamtakip.ReadingsTest.readings;
import static com.galteren.www.ortamtakip.ReadingsTest.subdoor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MpChartsActivityTest {

    /**
     * Every chart frame the detail screen has. assertCharts walks all of them, so any frame not
     * named as expected must be hidden and hold no data.
     */
    private static final List<Integer> FRAMES = Arrays.asList(R.id.frameTemp, R.id.frameHum, R.id.frameCo2,
            R.id.frameAirv, R.id.frameTempSense, R.id.frameFeed, R.id.frameWater);

    /**
     * Before each test the rule starts the web API and routes the app's HTTP requests to it
     * through the proxy properties, so every chart load here reads from it.
     */
    @Rule
    public StandIns standIns = new StandIns();

    /** Taps entry i of the readings list and opens the detail screen it starts. */
    private static MpChartsActivity open(DataActivityModified readings, int i) {
        ListView list = readings.findViewById(R.id.lstsensorlist);
        // The tap makes the readings screen start the detail activity. next(readings) takes that
        // intent, and setup runs create, start and resume, which begins the chart loads.
        list.performItemClick(list.getChildAt(i), i, i);
        return Robolectric.buildActivity(MpChartsActivity.class, next(readings)).setup().get();
    }

    private static LineChart chart(MpChartsActivity detail, int frame) {
        // The humidity frame keeps its chart under chartHum, while every other frame uses chart,
        // so the inner id is picked by frame.
        return detail.findViewById(frame).findViewById(frame == R.id.frameHum ? R.id.chartHum : R.id.chart);
    }

    /** Waits for the charts of these frames; each shows the 48 hourly readings, the others are gone. */
    private static void assertCharts(MpChartsActivity detail, Integer... frames) {
        List<Integer> shown = Arrays.asList(frames);
        // Charts fill from background loads, so await idles the main looper until every expected
        // chart has data, failing after 20 seconds.
        StandIns.await(() -> shown.stream().allMatch(f -> chart(detail, f).getData() != null));
        for (int frame : FRAMES) {
            LineData data = chart(detail, frame).getData();
            // Visibility is read from the frame's parent section, because that is what the screen
            // hides.
            View section = (View) detail.findViewById(frame).getParent();
            assertEquals(shown.contains(frame) ? View.VISIBLE : View.GONE, section.getVisibility());
            if (shown.contains(frame)) {
                // Only the first data set is checked; 48 points means one per hourly reading
                // served.
                assertEquals(48, ((LineDataSet) data.getDataSetByIndex(0)).getValues().size());
            } else {
                assertNull(data);
            }
        }
    }

    private static String text(MpChartsActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private static Class<?> card(MpChartsActivity detail) {
        // The card is whichever fragment sits in the R.id.frame container, and its class tells the
        // device type.
        return detail.getSupportFragmentManager().findFragmentById(R.id.frame).getClass();
    }

    @Test
    public void sensorWaterAndFeedEntriesShowTheirCardAndTheChartsOfTheirFlags() {
        // Rows 0, 2 and 3 of this coop's readings list are a sensor, a water meter and a feed
        // silo, as the cards asserted below show.
        DataActivityModified readings = readings(openCoop(signedIn(), 1, -1));

        MpChartsActivity sensor = open(readings, 0);
        assertEquals(SensorDeviceFragment.class, card(sensor));
        assertEquals("25.1 \u00b0C", text(sensor, R.id.txtsensorvalue));
        // A sensor card shows five charts; the feed and water frames must be gone.
        assertCharts(sensor, R.id.frameTemp, R.id.frameHum, R.id.frameCo2, R.id.frameAirv, R.id.frameTempSense);

        MpChartsActivity water = open(readings, 2);
        assertEquals(WaterDeviceFragment.class, card(water));
        assertEquals("3360 lt", text(water, R.id.txtsensorwaternewvalue));
        assertCharts(water, R.id.frameWater);

        MpChartsActivity feed = open(readings, 3);
        assertEquals(FeedDeviceFragment.class, card(feed));
        assertEquals("2594 kg", text(feed, R.id.txtweightfeedvalue));
        assertCharts(feed, R.id.frameFeed);
        // Each feed point must lie strictly inside the left axis range, so no point sits on or
        // beyond the chart's top or bottom edge.
        YAxis axis = chart(feed, R.id.frameFeed).getAxisLeft();
        for (Entry tons : ((LineDataSet) chart(feed, R.id.frameFeed).getData().getDataSetByIndex(0)).getValues()) {
            assertTrue(tons.getY() > axis.getAxisMinimum() && tons.getY() < axis.getAxisMaximum());
        }
        // The load cell image starts FeedActivity, with ratio, result, maximum and feed all passed
        // as strings.
        feed.findViewById(R.id.imgloadcell).performClick();
        Intent silo = next(feed);
        assertEquals(FeedActivity.class.getName(), silo.getComponent().getClassName());
        assertEquals(Arrays.asList("74", "2594", "10000", "7400"), Arrays.asList(silo.getStringExtra("FeedRatio"),
                silo.getStringExtra("FeedResult"), silo.getStringExtra("FeedMax"), silo.getStringExtra("Feed")));
        // A ratio of "0" checks that the silo image still gets a drawable at the lowest fill.
        silo.putExtra("FeedRatio", "0");
        FeedActivity full = Robolectric.buildActivity(FeedActivity.class, silo).setup().get();
        assertNotNull(((ImageView) full.findViewById(R.id.imgSilo)).getDrawable());
    }

    /** Waits until none of the dialogs shown after the first `from` ones is still showing. */
    private static void awaitNoDialogFrom(int from) {
        // skip(from) ignores dialogs that were already shown before the loads under test, such as
        // those of the earlier screens.
        StandIns.await(() -> ShadowDialog.getShownDialogs().stream().skip(from).noneMatch(Dialog::isShowing));
    }

    @Test
    public void eachChartLoadClosesItsOwnDialogAndAFailedOneHidesTheCharts() throws Exception {
        DataActivityModified readings = readings(openCoop(signedIn(), 1, -1));
        ListView list = readings.findViewById(R.id.lstsensorlist);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent sensor = next(readings);
        // The count of dialogs already shown, so awaitNoDialogFrom looks only at those the two
        // chart screens open.
        int from = ShadowDialog.getShownDialogs().size();
        ActivityController<MpChartsActivity> mp = Robolectric.buildActivity(MpChartsActivity.class, sensor).setup();
        // NewChartActivity is built from a copy of the same intent with its class changed, so both
        // screens load the same sensor.
        ActivityController<NewChartActivity> hello = Robolectric.buildActivity(NewChartActivity.class,
                new Intent(sensor).setClass(readings, NewChartActivity.class)).setup();
        // a load started again, as onResume does, while the one before still runs
        mp.get().new PostGetChartParams("", "").execute();
        mp.get().new PostGetChartParams("", "").execute();
        // Each screen runs two loads, each with its own dialog. The await passes only if every
        // task dismisses the dialog it opened.
        hello.get().new PostGetChartParams("", "").execute();
        hello.get().new PostGetChartParams("", "").execute();
        awaitNoDialogFrom(from);

        System.setProperty("http.proxyPort", String.valueOf(StandIns.freePort()));  // the web API out of reach
        // Pause and resume restart the loads against the unreachable port. The failed loads must
        // still close their dialogs, and the detail screen then hides its chart layout.
        mp.pause().resume();
        hello.pause().resume();
        awaitNoDialogFrom(from);
        assertEquals(View.GONE, mp.get().findViewById(R.id.linearLayout).getVisibility());
    }

    @Test
    public void theSiloAnimationStopsAtItsLastFrameAndWhenTheScreenCloses() throws InterruptedException {
        // A low ratio makes the silo animation run through several frames before it stops.
        Intent silo = new Intent(RuntimeEnvironment.getApplication(), FeedActivity.class).putExtra("FeedRatio", "3")
                .putExtra("FeedResult", "2594").putExtra("FeedMax", "10000").putExtra("Feed", "7400");
        Robolectric.buildActivity(FeedActivity.class, silo).setup();
        // The real sleeps let the animation's timing pass, and each idle runs the frames posted
        // meanwhile.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        // A second screen at ratio 100 goes through pause, stop and destroy, so its animation must
        // end with the screen.
        Robolectric.buildActivity(FeedActivity.class, silo.putExtra("FeedRatio", "100")).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        // After a last idle and wait the looper has nothing queued, so neither animation is still
        // posting frames.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void airVelocitySensorShowsNoCo2ChartAndScalesCardShowsItsCounts() {
        MainActivity main = signedIn();
        // The coop opened here leads to SubdoorsActivity first, and subdoor(subdoors, 1) opens the
        // readings of one of its subdoors.
        SubdoorsActivity subdoors = Robolectric.buildActivity(SubdoorsActivity.class, openCoop(main, 0, -1)).setup().get();
        DataActivityModified readings = readings(subdoor(subdoors, 1));

        // Row 0 there is an air velocity sensor, so the CO2 and temperature sense frames must be
        // gone.
        assertCharts(open(readings, 0), R.id.frameTemp, R.id.frameHum, R.id.frameAirv);

        MpChartsActivity scales = open(readings, 3);
        assertEquals(ScalesDeviceFragment.class, card(scales));
        assertEquals(Arrays.asList("120.6 KG", "53", "2.294 KG"), Arrays.asList(text(scales, R.id.txtweighttotal),
                text(scales, R.id.txtalivecount), text(scales, R.id.txtunitalivecount)));
        assertCharts(scales, R.id.frameFeed);
        LineDataSet weights = (LineDataSet) chart(scales, R.id.frameFeed).getData().getDataSetByIndex(0);
        // The card shows 120.6 KG while the last of the 48 points is 0.1206, that is 120.6 / 1000,
        // checked within 0.001.
        assertEquals(0.1206f, weights.getValues().get(47).getY(), 0.001f);
    }
}
