package com.galteren.www.ortamtakip;

import android.content.Intent;
import android.os.Looper;

import com.galteren.www.StandIns;
import com.galteren.www.login.LoginActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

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
        SplashActivity splash = (SplashActivity) InstrumentationRegistry.getInstrumentation().startActivitySync(start);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
