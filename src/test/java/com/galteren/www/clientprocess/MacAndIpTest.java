/*
 * Tests MacAndIp's IP query over MQTT and its behaviour before the service is bound. The first
 * test starts the broker and device processes, creates MQTTservice and registers its binder, so
 * the screen's bind reaches it. It then waits for the device's answer in the IP field. The second
 * test holds web requests unanswered and checks two things: a command sent too early fails, and
 * destroying the screen closes its dialog.
 */
package com.galteren.www.clientprocess;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.galteren.www.StandIns;
import com.galteren.www.mqtt.MQTTservice;
import com.galteren.www.ortamtakip.R;
import com.galteren.www.statics.modStatic;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MacAndIpTest {

    @Rule
    public StandIns standIns = new StandIns();

    @Test
    public void askIpShowsTheDevicesAnswer() throws Exception {
        standIns.startDevices();
        modStatic.company_code = "1001";
        MQTTservice service = Robolectric.buildService(MQTTservice.class).create().get();
        // Robolectric does not run bound services on its own. Registering this binder for the
        // MQTTservice component hands it to the screen's bindService.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MQTTservice.class), service.onBind(new Intent()));

        MacAndIp screen = Robolectric.buildActivity(MacAndIp.class,
                new Intent(RuntimeEnvironment.getApplication(), MacAndIp.class).putExtra("H_CODE", "01")).setup().get();
        // The question is asked only once the loading dialog has closed and the "Success" toast
        // shows that the setup finished.
        StandIns.await(() -> !ShadowDialog.getLatestDialog().isShowing() && "Success".equals(ShadowToast.getTextOfLatestToast()));
        screen.findViewById(R.id.btnAskIp).performClick();

        TextView shown = screen.findViewById(R.id.txtIpAdress);
        // the app's own "ipadress" comes back first on the topic, then the device's answer
        StandIns.await(() -> !"".equals(shown.getText().toString()) && !"ipadress".equals(shown.getText().toString()));
        // The device process answers with its loopback address.
        assertEquals("127.0.0.1", shown.getText().toString());
    }

    @Test
    public void aCommandBeforeTheServiceIsBoundFailsAndClosingWhileLoadingClosesTheDialog() throws Exception {
        modStatic.company_code = "1001";
        StandIns.heldUp(() -> { // the topic request is held unanswered
            ActivityController<MacAndIp> screen = Robolectric.buildActivity(MacAndIp.class,
                    new Intent(RuntimeEnvironment.getApplication(), MacAndIp.class).putExtra("H_CODE", "01")).create();
            screen.get().findViewById(R.id.btnAskIp).performClick(); // onStart has not bound the service yet
            assertEquals("Fail", ShadowToast.getTextOfLatestToast());
            // The screen is destroyed while its request is still held, and its dialog must close
            // with it.
            screen.destroy();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        });
    }
}
