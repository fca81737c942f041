/*
 * Robolectric tests of the Wi-Fi set-up flow. selectwlan reads the connected network from the
 * shadowed WifiManager, and its Next button starts DeviceParameter. DeviceParameter sends the
 * name, network and password to the device listener that StandIns.startDevices runs. One test
 * checks that the network read when Next is tapped is the one passed on, not the one seen when the
 * screen opened. The other checks that differing passwords send nothing and matching ones reach
 * the listener's state file.
 */
package com.galteren.www.clientprocess;

import android.content.Context;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import com.galteren.www.StandIns;
import com.galteren.www.ortamtakip.R;
import com.galteren.www.statics.modStatic;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceParameterTest {

    @Rule
    public StandIns standIns = new StandIns();

    private static void type(DeviceParameter screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void connect(String ssid) {
        // A WifiInfo with the given SSID and a COMPLETED supplicant state, installed as the
        // WifiManager's connection info, counts as a live connection.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID(ssid);
        shadowOf(wifi).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
    }

    /** Taps next on the Wi-Fi screen and opens the device screen it starts. */
    private static DeviceParameter next(selectwlan select) {
        select.findViewById(R.id.btnNext).performClick();
        // Next starts DeviceParameter, which is built from the intent that tap started.
        return Robolectric.buildActivity(DeviceParameter.class, shadowOf(select).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theNetworkPickedAfterOpeningIsTheOnePassedOn() {
        connect("Home");
        selectwlan select = Robolectric.buildActivity(selectwlan.class).setup().get();
        connect("Barn"); // picked in the system's Wi-Fi picker
        assertEquals("Barn", ((EditText) next(select).findViewById(R.id.edtSsid)).getText().toString());
    }

    @Test
    public void matchingPasswordsReachTheDeviceAndDifferingOnesSendNothing() throws Exception {
        // The returned file is where the listener writes the network it receives, so it does not
        // exist until a send arrives.
        File state = standIns.startDevices();
        connect("Home");

        DeviceParameter screen = next(Robolectric.buildActivity(selectwlan.class).setup().get());
        assertEquals("Home", ((EditText) screen.findViewById(R.id.edtSsid)).getText().toString());

        type(screen, R.id.edtName, "Coop 1 controller");
        type(screen, R.id.edtPass, "s3cret");
        type(screen, R.id.edtPassA, "s3cre7");
        screen.findViewById(R.id.btnSave).performClick();
        // No dialog and no state file together show that nothing was sent for the mismatched
        // passwords.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(state.exists());

        type(screen, R.id.edtPassA, "s3cret");
        screen.findViewById(R.id.btnSave).performClick();
        String succ = screen.getString(R.string.msgDeviceParamSucc);
        // The send runs in the background, so the test waits for the success toast text taken from
        // the app's resources.
        StandIns.await(() -> succ.equals(ShadowToast.getTextOfLatestToast()));
        // The listener keeps the received network as JSON with ssid and password keys.
        JSONObject kept = new JSONObject(new String(Files.readAllBytes(state.toPath()), "UTF-8"));
        assertEquals("Home", kept.getString("ssid"));
        assertEquals("s3cret", kept.getString("password"));
    }
}
