/*
 * Checks the readings list that DataActivityModified shows for a coop or a subdoor, and the
 * outside reading on SubdoorsActivity, reaching both through MainActivityTest's signed-in helpers.
 * readings builds the screen and waits for its list to get an adapter. entries then turns each
 * Datas row into its U_CODE and CLIENT_TYPE, so a whole list is compared in one assertion.
 */
package com.galteren.www.ortamtakip;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galteren.www.StandIns;
import com.galteren.www.models.Datas;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.galteren.www.ortamtakip.MainActivityTest.next;
import static com.galteren.www.ortamtakip.MainActivityTest.openCoop;
import static com.galteren.www.ortamtakip.MainActivityTest.signedIn;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ReadingsTest {

    @Rule
    public StandIns standIns = new StandIns();

    /** Opens the readings screen with the intent given and waits for its list. */
    public static DataActivityModified readings(Intent intent) {
        DataActivityModified readings = Robolectric.buildActivity(DataActivityModified.class, intent).setup().get();
        ListView list = readings.findViewById(R.id.lstsensorlist);
        // The adapter stays null until the readings arrive, so entries called earlier would fail
        // on a null adapter.
        StandIns.await(() -> list.getAdapter() != null);
        return readings;
    }

    /** Opens coop 1 (with subdoors) and taps its subdoor row i. */
    public static Intent subdoor(SubdoorsActivity subdoors, int i) {
        ListView list = subdoors.findViewById(R.id.lstSundoors);
        // The intent this tap starts is what
        // coopWithSubdoorsShowsItsOutsideReadingAndASubdoorItsReadings builds with readings as the
        // subdoor's list.
        list.performItemClick(list.getChildAt(i), i, i);
        return next(subdoors);
    }

    /** The entries listed, as "U_CODE CLIENT_TYPE". */
    private static List<String> entries(DataActivityModified readings) {
        ListView list = readings.findViewById(R.id.lstsensorlist);
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every adapter item is cast to Datas, so an adapter holding anything else fails here
            // with a ClassCastException.
            Datas entry = (Datas) list.getAdapter().getItem(i);
            entries.add(entry.U_CODE + " " + entry.CLIENT_TYPE);
        }
        return entries;
    }

    @Test
    public void coopWithoutSubdoorsListsOneEntryPerDeviceKind() {
        DataActivityModified readings = readings(openCoop(signedIn(), 1, -1));
        // Row 1, Coop 2, has no subdoors and lists five entries, U_CODE 1 to 5, with SENSOR
        // appearing twice.
        assertEquals(Arrays.asList("1 SENSOR", "2 SENSOR", "3 WATER", "4 FEED", "5 ELECTRIC"), entries(readings));
    }

    @Test
    public void aFailedRefreshSaysSoAndOneWithNoRowsEmptiesTheList() throws Exception {
        DataActivityModified readings = readings(openCoop(signedIn(), 1, -1));
        // The failed-then-empty refresh check is shared with DataActivityTest, and this screen
        // supplies its own swipe layout id and list.
        DataActivityTest.failedThenEmptyRefresh(readings, R.id.swipe_refresh_layoutdataModified, readings.findViewById(R.id.lstsensorlist));
    }

    /** Waits for the subdoor screen's outside card and returns the temperature it shows. */
    private static String outside(SubdoorsActivity subdoors) {
        // The outside card only becomes VISIBLE once filled, and waiting for that keeps the text
        // from being read too early.
        StandIns.await(() -> subdoors.findViewById(R.id.linearLayoutSubData).getVisibility() == View.VISIBLE);
        return ((TextView) subdoors.findViewById(R.id.txtsensorname)).getText().toString();
    }

    @Test
    public void coopWithSubdoorsShowsItsOutsideReadingAndASubdoorItsReadings() {
        // coop 3's subdoors come after coop 1's in the list the main screen hands on
        assertEquals("3.4 \u00b0C", outside(Robolectric.buildActivity(SubdoorsActivity.class, openCoop(signedIn(), 2, -1)).setup().get()));
        // Row 0 is Coop 1, at -0.9 °C. Both temperatures match the lstDatas order that
        // SplashActivityTest checks.
        SubdoorsActivity subdoors = Robolectric.buildActivity(SubdoorsActivity.class, openCoop(signedIn(), 0, -1)).setup().get();
        assertEquals("-0.9 \u00b0C", outside(subdoors));

        // Row 1 is subdoor 02. Its list drops units 1, 3, 4 and 5, keeps unit 2, and adds WATER 6,
        // LOADCELL 8 and SCALES 9.
        Intent room = subdoor(subdoors, 1);
        assertEquals("02", room.getStringExtra("SUBDOOR"));
        assertEquals(Arrays.asList("2 SENSOR", "6 WATER", "8 LOADCELL", "9 SCALES"), entries(readings(room)));
    }
}
