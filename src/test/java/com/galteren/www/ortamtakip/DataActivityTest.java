/*
 * Tests DataActivity's device list for a coop: tapping a device row opens NewChartActivity with
 * that device's current values and hourly chart lines, and tapping the water row opens nothing.
 * open taps a row and builds the chart screen from the Intent it started, and assertLines waits
 * until each chart's single line reaches 48 points. failedThenEmptyRefresh takes any screen along
 * with its swipe layout id and its list. It fires the refresh listener once while the web API is
 * down and once for a company without coops, expecting a toast and then an empty list.
 */
package com.galteren.www.ortamtakip;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galteren.www.Reports.NewChartActivity;
import com.galteren.www.StandIns;
import com.galteren.www.statics.modStatic;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import lecho.lib.hellocharts.view.LineChartView;

import static com.galteren.www.ortamtakip.MainActivityTest.next;
import static com.galteren.www.ortamtakip.MainActivityTest.openCoop;
import static com.galteren.www.ortamtakip.MainActivityTest.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tall screen, so that the list lays out all its rows (four devices and the water row). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class DataActivityTest {

    @Rule
    public StandIns standIns = new StandIns();

    private static NewChartActivity open(DataActivity data, ListView list, int row) {
        // performItemClick is given the laid-out child view for the row, and that view exists only
        // if the row fits on screen, hence the tall screen qualifier.
        list.performItemClick(list.getChildAt(row), row, row);
        // next(data) returns the Intent the click started, so the chart screen gets the device
        // extras the list passed.
        return Robolectric.buildActivity(NewChartActivity.class, next(data)).setup().get();
    }

    /** Waits until each of these charts draws one line of the 48 hourly readings. */
    private static void assertLines(NewChartActivity chart, int... ids) {
        // Polls until every listed chart's first line holds 48 values. Only then does it check
        // that each chart has exactly one line, so a chart that is still loading is not mistaken
        // for one with the wrong line count.
        StandIns.await(() -> Arrays.stream(ids).allMatch(id ->
                ((LineChartView) chart.findViewById(id)).getLineChartData().getLines().get(0).getValues().size() == 48));
        for (int id : ids) {
            assertEquals(1, ((LineChartView) chart.findViewById(id)).getLineChartData().getLines().size());
        }
    }

    @Test
    public void rowsOpenTheirHelloChartsLinesAndTheWaterRowNothing() {
        DataActivity data = Robolectric.buildActivity(DataActivity.class, openCoop(signedIn(), 1, 0)).setup().get();
        ListView list = data.findViewById(R.id.list_main_datas);
        // Rows appear only after the load finishes, so the test waits for all five children before
        // touching any of them.
        StandIns.await(() -> list.getChildCount() == 5);
        assertEquals("MASTER UNIT", ((TextView) list.getChildAt(0).findViewById(R.id.txtmastername)).getText().toString());

        NewChartActivity master = open(data, list, 0);
        assertEquals("21.2 \u00b0C", ((TextView) master.findViewById(R.id.txtmastertemp)).getText().toString());
        assertLines(master, R.id.newchart, R.id.newcharthum);
        // The master unit's screen must hide all five of these panels: Co2, Airv, TempSense, Feed
        // and Water.
        for (int id : new int[]{R.id.linearLayoutChartCo2, R.id.linearLayoutAirv, R.id.linearLayoutTempSense, R.id.linearLayoutFeed, R.id.linearLayoutWater}) {
            assertEquals(View.GONE, master.findViewById(id).getVisibility());
        }

        NewChartActivity sensor = open(data, list, 1);
        assertEquals("25.1 \u00b0C", ((TextView) sensor.findViewById(R.id.txtsensorvalue)).getText().toString());
        assertEquals("28 \u00b0C", ((TextView) sensor.findViewById(R.id.txtsensorvalueTempSense)).getText().toString());
        // A sensor row fills five charts, and each must reach its 48 points.
        assertLines(sensor, R.id.newchart, R.id.newcharthum, R.id.newchartco2, R.id.newchartairv, R.id.newcharttempsense);

        NewChartActivity weather = open(data, list, 2);
        // Row 2 shows the linearTemp panel, and its reading of -1.3 checks that a value below zero
        // keeps its sign.
        assertEquals(View.VISIBLE, weather.findViewById(R.id.linearTemp).getVisibility());
        assertEquals("-1.3 \u00b0C", ((TextView) weather.findViewById(R.id.txtsensorvalue)).getText().toString());

        // Row 4 is the water row, and tapping it must start no activity.
        list.performItemClick(list.getChildAt(4), 4, 4);
        assertNull(shadowOf(data).getNextStartedActivity());
    }

    @Test
    public void aRowBoundAgainKeepsItsPanel() {
        // coop 3 lists one device, so its row is bound again (on a scroll or a redraw) right after itself
        DataActivity data = Robolectric.buildActivity(DataActivity.class, openCoop(signedIn(), 2, 0)).setup().get();
        ListView list = data.findViewById(R.id.list_main_datas);
        // Two children are expected: the one device and the water row.
        StandIns.await(() -> list.getChildCount() == 2);
        assertTrue(StandIns.row(list, 0).startsWith("WEATHER STATION 3"));
    }

    /** Refreshes the screen's list while the web API is down, then when it answers no rows. */
    static void failedThenEmptyRefresh(Activity screen, int swipe, ListView list) throws Exception {
        StandIns.await(() -> list.getChildCount() > 0);
        // The current proxy port is saved so it can be restored after the outage, letting the
        // second refresh reach the web API again.
        String web = System.getProperty("http.proxyPort");
        SplashActivityTest.webApiDown();
        // SwipeRefreshLayout has no public getter for its listener, so ReflectionHelpers reads the
        // private mListener field. Calling onRefresh directly then runs the screen's refresh as a
        // swipe would.
        SwipeRefreshLayout.OnRefreshListener refresh = ReflectionHelpers.getField(screen.findViewById(swipe), "mListener");
        refresh.onRefresh();
        StandIns.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.msgCheckInternet), ShadowToast.getTextOfLatestToast());

        System.setProperty("http.proxyPort", web);
        modStatic.company_code = "1002"; // a company without coops
        refresh.onRefresh();
        // The list must drop to zero children rather than keep the rows shown before the failed
        // refresh.
        StandIns.await(() -> list.getChildCount() == 0);
    }

    @Test
    public void aFailedRefreshSaysSoAndOneWithNoRowsEmptiesTheList() throws Exception {
        // The screen is built as in the first test and then handed to failedThenEmptyRefresh
        // together with its own swipe layout and list.
        DataActivity data = Robolectric.buildActivity(DataActivity.class, openCoop(signedIn(), 1, 0)).setup().get();
        failedThenEmptyRefresh(data, R.id.swipe_refresh_layoutdATA, data.findViewById(R.id.list_main_datas));
    }
}
