package com.galteren.www.ortamtakip;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galteren.www.Reports.NewChartActivity;
import com.galteren.www.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import lecho.lib.hellocharts.view.LineChartView;

import static com.galteren.www.ortamtakip.MainActivityTest.next;
import static com.galteren.www.ortamtakip.MainActivityTest.openCoop;
import static com.galteren.www.ortamtakip.MainActivityTest.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A tall screen, so that the list lays out all its rows (four devices and the water row). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class DataActivityTest {

    @Rule
    public StandIns standIns = new StandIns();

    private static NewChartActivity open(DataActivity data, ListView list, int row) {
        list.performItemClick(list.getChildAt(row), row, row);
        return Robolectric.buildActivity(NewChartActivity.class, next(data)).setup().get();
    }

    /** Waits until each of these charts draws one line of the 48 hourly readings. */
    private static void assertLines(NewChartActivity chart, int... ids) {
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
        StandIns.await(() -> list.getChildCount() == 5);
        assertEquals("MASTER UNIT", ((TextView) list.getChildAt(0).findViewById(R.id.txtmastername)).getText().toString());

        NewChartActivity master = open(data, list, 0);
        assertEquals("21.2 \u00b0C", ((TextView) master.findViewById(R.id.txtmastertemp)).getText().toString());
        assertLines(master, R.id.newchart, R.id.newcharthum);
        for (int id : new int[]{R.id.linearLayoutChartCo2, R.id.linearLayoutAirv, R.id.linearLayoutTempSense, R.id.linearLayoutFeed, R.id.linearLayoutWater}) {
            assertEquals(View.GONE, master.findViewById(id).getVisibility());
        }

        NewChartActivity sensor = open(data, list, 1);
        assertEquals("25.1 \u00b0C", ((TextView) sensor.findViewById(R.id.txtsensorvalue)).getText().toString());
        assertEquals("28 \u00b0C", ((TextView) sensor.findViewById(R.id.txtsensorvalueTempSense)).getText().toString());
        assertLines(sensor, R.id.newchart, R.id.newcharthum, R.id.newchartco2, R.id.newchartairv, R.id.newcharttempsense);

        NewChartActivity weather = open(data, list, 2);
        assertEquals(View.VISIBLE, weather.findViewById(R.id.linearTemp).getVisibility());
        assertEquals("-1.3 \u00b0C", ((TextView) weather.findViewById(R.id.txtsensorvalue)).getText().toString());

        list.performItemClick(list.getChildAt(4), 4, 4);
        assertNull(shadowOf(data).getNextStartedActivity());
    }
}
