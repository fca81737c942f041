/*
 * Checks the coop settings screens against the web API: Coop 1's limits as loaded, new limits
 * saved through the popup, a limit that is no number, a failed reload, the coop list with an
 * unusual password, and a switch flag. openCoop1sSettings signs in, opens SetiingsCoopListActivity
 * with mod 0, taps Coop 1, and keeps SettingsListActivity's loaded list in limits for each test.
 * Changes are confirmed either by the adapter being replaced or by reading Coop 1's record back
 * from the parameter API.
 */
package com.galteren.www.settings;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.galteren.www.StandIns;
import com.galteren.www.localdatabase.DataBase;
import com.galteren.www.ortamtakip.R;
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

import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public StandIns standIns = new StandIns();

    private ListView limits;

    @Before
    public void openCoop1sSettings() {
        new DataBase(RuntimeEnvironment.getApplication()).addClient("demo", "demo123");
        modStatic.company_code = "1001";
        modStatic.user_id = "7";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetiingsCoopListActivity.class).putExtra("mod", "0");
        SetiingsCoopListActivity coops = Robolectric.buildActivity(SetiingsCoopListActivity.class, intent).setup().get();
        ListView list = coops.findViewById(R.id.list_Coops_SettingsList);
        StandIns.await(() -> list.getAdapter() != null);
        // Position 0 is Coop 1, and the tap starts SettingsListActivity, which is built from the
        // started intent.
        list.performItemClick(null, 0, 0);
        SettingsListActivity settings = Robolectric.buildActivity(SettingsListActivity.class,
                shadowOf(coops).getNextStartedActivity()).setup().get();
        limits = settings.findViewById(R.id.list_settings_datasA);
        StandIns.await(() -> limits.getAdapter() != null);
    }

    @Test
    public void thePopupsLimitsArePostedAndReloaded() {
        // Row 0 shows temperature limits 20 and 28 as loaded, each with one decimal.
        assertEquals("Min.: 20.0 °C Max.: 28.0 °C", limits(0));

        limits.performItemClick(null, 0, 0);
        // The tap opens the limits popup, whose fields are found by id on the dialog.
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.txtsmsnumber)).setText("19.5");
        ((EditText) popup.findViewById(R.id.txtsettingsmaxvaluepopup)).setText("27");
        // The adapter is replaced when the list reloads after a save, so the old reference marks
        // the point before the save.
        Object before = limits.getAdapter();
        popup.findViewById(R.id.btnSaveSettings).performClick();
        StandIns.await(() -> limits.getAdapter() != before);
        // The 27 entered comes back as 27.0, so the row shows the reloaded value in the list's
        // format.
        assertEquals("Min.: 19.5 °C Max.: 27.0 °C", limits(0));
    }

    @Test
    public void thePopupKeepsALimitThatIsNoNumberAndAFailedReloadSaysSo() throws Exception {
        limits.performItemClick(null, 0, 0);
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.txtsmsnumber)).setText(".");
        popup.findViewById(R.id.btnSaveSettings).performClick();
        // A lone dot is no number, and after the save the popup must still be showing.
        assertTrue(popup.isShowing());

        ((EditText) popup.findViewById(R.id.txtsmsnumber)).setText("19.5");
        Object before = limits.getAdapter();
        System.setProperty("http.proxyPort", String.valueOf(StandIns.freePort()));  // the web API out of reach
        popup.findViewById(R.id.btnSaveSettings).performClick();
        StandIns.await(() -> "Check your internet connection".equals(ShadowToast.getTextOfLatestToast()));
        // assertSame requires the very same adapter, so the failed reload may not replace the
        // list.
        assertSame(before, limits.getAdapter());
    }

    @Test
    public void aPasswordWithReservedCharactersListsTheCoops() {
        new DataBase(RuntimeEnvironment.getApplication()).addClient("ayse", "k#z/9? 1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetiingsCoopListActivity.class).putExtra("mod", "0");
        ListView list = Robolectric.buildActivity(SetiingsCoopListActivity.class, intent).setup().get()
                .findViewById(R.id.list_Coops_SettingsList);
        StandIns.await(() -> list.getAdapter() != null);
        // All three coops are listed.
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void aSwitchPostsItsFlag() {
        // The switch comes from a row view the adapter makes for position 3, not from one on
        // screen, and checking it is enough to post the flag.
        Switch tempSense = limits.getAdapter().getView(3, null, limits).findViewById(R.id.swsettings);
        tempSense.setChecked(true);
        // The server copy is polled until TEMPSENSE_CONT reads 1, and the match depends on the
        // exact spacing of the JSON the API returns.
        StandIns.await(() -> coop1().contains("\"TEMPSENSE_CONT\": \"1\""));
    }

    private String limits(int position) {
        // A fresh row view is made for the position, and its min and max texts are joined with one
        // space.
        View row = limits.getAdapter().getView(position, null, limits);
        return ((TextView) row.findViewById(R.id.txtsettingsmin)).getText() + " "
                + ((TextView) row.findViewById(R.id.txtsettingsmax)).getText();
    }

    /** Coop 1's record as the web API now holds it. */
    private static String coop1() {
        // The record is read by its id under urlParameterApi, and any failure is rethrown
        // unchecked.
        try (InputStream in = new URL(modStatic.urlParameterApi + "/1001017").openStream()) {
            // The body is decoded as UTF-8 so that the contains check compares text.
            return new String(in.readAllBytes(), "UTF-8");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
