/*
 * Robolectric tests of the parameter screens. ParametersActivity and VetParameter load a coop's
 * limits from the web API and save edits, and NotifiparamActivity shows the server's refusal.
 * Closing a screen while it loads must close its progress dialog. open waits for the load dialog
 * to close, and save waits for the "Saved" toast, so each step sees the previous request finished.
 */
package com.galteren.www.clientprocess;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Switch;

import com.galteren.www.StandIns;
import com.galteren.www.fcmessage.NotificationListActivity;
import com.galteren.www.ortamtakip.R;
import com.galteren.www.statics.modStatic;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ParametersTest {

    @Rule
    public StandIns standIns = new StandIns();

    @Before
    public void signIn() {
        // These are static fields in modStatic shared by every screen, so they are set again
        // before each test.
        modStatic.company_code = "1001";
        modStatic.user_id = "7";
    }

    @Test
    public void parametersLoadAndSaveAChangedLimit() {
        Activity screen = open(ParametersActivity.class, "01");
        // The stored minimum, loaded from the web API.
        assertEquals("20", text(screen, R.id.txtInputTempMin));
        ((EditText) screen.findViewById(R.id.txtInputTempMax)).setText("29");
        save(screen, R.id.btnSaveParameter);

        // Opening the screen again shows the new maximum and the unchanged minimum, so the save
        // reached the web API.
        Activity again = open(ParametersActivity.class, "01");
        assertEquals("20", text(again, R.id.txtInputTempMin));
        assertEquals("29", text(again, R.id.txtInputTempMax));
    }

    @Test
    public void vetParametersLoadAndSaveAChangedLimit() {
        Activity screen = open(VetParameter.class, "02");
        assertEquals("75", text(screen, R.id.txtInputHumMaxVet));
        // The switch is checked again after the save, which shows that a field left unedited keeps
        // its value.
        assertTrue(((Switch) screen.findViewById(R.id.swEmailVet)).isChecked());
        ((EditText) screen.findViewById(R.id.txtInputHumMaxVet)).setText("70");
        save(screen, R.id.btnSaveParameterVet);

        Activity again = open(VetParameter.class, "02");
        assertEquals("70", text(again, R.id.txtInputHumMaxVet));
        assertTrue(((Switch) again.findViewById(R.id.swEmailVet)).isChecked());
    }

    @Test
    public void aSaveThatFailsAfterASavedOneReportsTheFailure() throws Exception {
        Object[][] screens = {{ParametersActivity.class, "01", R.id.btnSaveParameter}, {VetParameter.class, "02", R.id.btnSaveParameterVet}};
        for (Object[] s : screens) {
            // Each pass first points the proxy back at the web API, since the previous pass left
            // it on a closed port.
            System.setProperty("http.proxyPort", String.valueOf(standIns.webPort));
            Activity screen = open((Class<? extends Activity>) s[0], (String) s[1]);
            save(screen, (Integer) s[2]);
            System.setProperty("http.proxyPort", String.valueOf(StandIns.freePort())); // the server is out of reach
            // The same button, now against an unreachable server, must toast "Could not save" and
            // not report the earlier success.
            screen.findViewById((Integer) s[2]).performClick();
            StandIns.await(() -> "Could not save".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void notificationParametersSaveShowsTheServersAnswer() {
        NotifiparamActivity screen = Robolectric.buildActivity(NotifiparamActivity.class).setup().get();
        screen.new ParameterTask("1001", "01", "POST").execute(); // the server refuses a body with no coop
        StandIns.await(() -> "Could not save".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void closingAScreenWhileItLoadsClosesItsDialog() throws Exception {
        StandIns.heldUp(() -> {
            for (Class<? extends Activity> screen : Arrays.asList(ParametersActivity.class, VetParameter.class, NotificationListActivity.class)) {
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent(screen, "01")).setup();
                // setup starts the load, whose dialog stays up because heldUp leaves the request
                // unanswered.
                assertTrue(ShadowDialog.getLatestDialog().isShowing());
                // The screen closes before any answer arrives, and its dialog must close too.
                controller.pause().stop().destroy();
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
            }
        });
    }

    private static Intent intent(Class<? extends Activity> screen, String coop) {
        // The extras carry company, coop code and coop name, as the coop actions pass them.
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("C_CODE", "1001").putExtra("H_CODE", coop).putExtra("H_NAME", "Coop");
    }

    /** The screen as MainActivity's coop actions start it, once it has loaded. */
    private static Activity open(Class<? extends Activity> screen, String coop) {
        Activity activity = Robolectric.buildActivity(screen, intent(screen, coop)).setup().get();
        // The latest dialog is the load's, and it closes when the data has arrived.
        StandIns.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    private static void save(Activity screen, int button) {
        screen.findViewById(button).performClick();
        // Saving runs in the background, so the test waits for the "Saved" toast.
        StandIns.await(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String text(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }
}
