/*
 * Runs the whole start with a stored client: the splash, then MainActivity, printing each step to
 * standard output. It checks the three coop names the list shows, polls the web API until it
 * returns the push token the app holds for user 7, and draws the main window into
 * target/start.png. NATIVE graphics mode makes Bitmap and Canvas draw real pixels, so the
 * screenshot has content.
 */
package com.galteren.www.ortamtakip;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galteren.www.StandIns;
import com.galteren.www.localdatabase.DataBase;
import com.galteren.www.statics.modStatic;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's start with a stored user, as the README's start command runs it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Rule
    public StandIns standIns = new StandIns();

    @Test
    public void startSignsInRegistersThePushTokenAndListsTheCoops() throws Exception {
        // startDevices runs before anything is built, and the line after it prints the web port
        // and modStatic's addresses.
        standIns.startDevices();
        System.out.println("stand-ins: web API on port " + standIns.webPort + ", broker at " + modStatic.urlMqttBroker
                + ", Wi-Fi set-up listener at " + modStatic.url + ":" + modStatic.port);
        new DataBase(RuntimeEnvironment.getApplication()).addClient("demo", "demo123");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("started SplashActivity with stored user demo");
        Intent next = MainActivityTest.next(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue("Back on the main screen would bring SplashActivity back", splash.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        System.out.println("reached MainActivity as user " + modStatic.user_id + " of company " + modStatic.company_code);

        ListView coops = main.findViewById(R.id.lstCoops);
        List<String> shown = new ArrayList<>();
        // The text is read from the list's child views rather than the adapter, so the check
        // covers what is actually shown.
        for (int i = 0; i < coops.getChildCount(); i++) {
            shown.add(((TextView) coops.getChildAt(i).findViewById(R.id.txtcoopssett)).getText().toString());
        }
        System.out.println("coops listed: " + shown);
        assertEquals(Arrays.asList("COOP 1", "COOP 2", "COOP 3"), shown);

        // The expected answer is built from the register_id the app holds, so the poll passes only
        // once that same token is stored for user 7.
        String kept = "[{\"USER_ID\": \"7\", \"REGISTER_ID\": \"" + modStatic.register_id + "\"}]";
        // get turns every failure into an empty string, so the poll keeps retrying through errors
        // instead of throwing.
        StandIns.await(() -> kept.equals(get("http://www.envwatch.example/api/GcmTokens/7")));
        System.out.println("push token kept by the server: " + modStatic.register_id);

        View decor = main.getWindow().getDecorView();
        // The bitmap takes the laid-out decor size, and createBitmap throws if either side is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("screenshot of MainActivity: target/start.png");
    }

    private static String get(String address) {
        // The \A delimiter matches only at the start of the input, so next() returns the whole
        // body as one token. An empty body has no token and yields an empty string.
        try (Scanner in = new Scanner(new URL(address).openStream()).useDelimiter("\\A")) {
            return in.hasNext() ? in.next() : "";
        } catch (Exception e) {
            return "";
        }
    }
}
