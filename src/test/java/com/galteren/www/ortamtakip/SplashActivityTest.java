/*
 * Checks the three ways SplashActivity ends. With no stored user it hands on to LoginActivity,
 * with a stored user it hands on to MainActivity along with the coops' outside readings, and on a
 * failed request it shows a toast and finishes without starting anything. Whether a client is
 * stored in the local DataBase decides the path, so the tests that need sign-in add one first.
 * Failed requests come from webApiDown.
 */
package com.galteren.www.ortamtakip;

import android.content.Intent;
import android.os.Looper;

import com.galteren.www.StandIns;
import com.galteren.www.localdatabase.DataBase;
import com.galteren.www.login.LoginActivity;
import com.galteren.www.models.Datas;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public StandIns standIns = new StandIns();

    @Test
    public void withNoStoredUserHandsOnToLoginOnceAndFinishes() throws Exception {
        // started as Android starts an activity: one that finishes in onCreate is not resumed
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        // The cast is needed because startActivitySync returns a plain Activity.
        SplashActivity splash = (SplashActivity) InstrumentationRegistry.getInstrumentation().startActivitySync(start);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Sleeping a second and then idling the main looper runs any delayed posts the splash
        // queued. A second LoginActivity start would show up in the assertion after this.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void handsTheMainScreenTheOutsideReadingsOfEveryCoop() {
        new DataBase(RuntimeEnvironment.getApplication()).addClient("demo", "demo123");
        Intent main = MainActivityTest.next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        List<String> units = new ArrayList<>();
        // lstDatas is cast to an ArrayList of Datas, and only coops 1 and 3 contribute an entry,
        // giving two.
        for (Datas d : (ArrayList<Datas>) main.getSerializableExtra("lstDatas")) {
            units.add(d.U_CODE + " " + d.TEMPERATURE);
        }
        assertEquals(Arrays.asList("4 -0.9", "1 3.4"), units); // coop 1's weather station, then coop 3's
    }

    /** With nothing listening at the web API's address, a request fails. */
    static void webApiDown() throws Exception {
        // System properties are strings, so the port number is converted with String.valueOf.
        System.setProperty("http.proxyPort", String.valueOf(StandIns.freePort()));
    }

    @Test
    public void aFailedSignInOrCoopLoadSaysSoAndCloses() throws Exception {
        new DataBase(RuntimeEnvironment.getApplication()).addClient("demo", "demo123");
        webApiDown();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The first splash fails at sign-in and finishes without reaching the coop load.
        StandIns.await(splash::isFinishing);

        // signed in (the server's answer), then the coops do not load
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).create().get();
        second.SetUser("[{\"ID\": \"7\", \"C_CODE\": \"1001\", \"ROLES\": \"ADMIN\", \"NAME\": \"Demo\", "
                + "\"SURNAME\": \"Farmer\", \"MOBILE\": \"5550001122\"}]", "demo", "demo123", "1");
        StandIns.await(second::isFinishing);

        // One toast comes from each splash, and the latest must be the check-internet message.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(splash.getString(R.string.msgCheckInternet), ShadowToast.getTextOfLatestToast());
        // Neither splash may start another screen after failing.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertNull(shadowOf(second).getNextStartedActivity());
    }
}
