/*
 * Checks that a Firebase token refresh stores the new token in modStatic.register_id and, when the
 * server is reachable, uploads it for user 7. The service is looked up through the manifest as
 * Firebase would find it, created with Robolectric, and called directly. keptTokens reads back
 * what the server holds, so the first test can wait for the upload to land. The second test points
 * the proxy port at StandIns.freePort and checks that the token is still kept locally after the
 * request fails.
 */
package com.galteren.www.fcmessage;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Looper;

import com.galteren.www.StandIns;
import com.galteren.www.statics.modStatic;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIDServiceTest {

    @Rule
    public StandIns standIns = new StandIns();

    /**
     * Reads the whole response as one string: the \A delimiter matches only at the start of input,
     * so next() returns everything. An IOException is rethrown unchecked, so callers need no
     * throws clause.
     */
    private static String keptTokens() {
        try (Scanner s = new Scanner(new URL("http://www.envwatch.example/api/GcmTokens/7").openStream(), "UTF-8")) {
            return s.useDelimiter("\\A").next();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The service Firebase finds in the manifest for a token refresh. */
    private static FirebaseInstanceIdService service() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Setting the package restricts the lookup to this app's service that declares the
        // INSTANCE_ID_EVENT action. The test therefore follows the manifest entry instead of
        // naming a class itself.
        ResolveInfo info = app.getPackageManager().resolveService(
                new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName()), 0);
        return (FirebaseInstanceIdService) Robolectric.buildService(
                Class.forName(info.serviceInfo.name).asSubclass(Service.class)).create().get();
    }

    @Test
    public void refreshedTokenIsKeptAndTheServerHoldsIt() throws Exception {
        modStatic.user_id = "7";
        service().onTokenRefresh();

        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, modStatic.register_id);
        // The upload finishes after onTokenRefresh returns, so the test polls until the token, in
        // quotes, appears in the server's reply.
        StandIns.await(() -> keptTokens().contains("\"" + token + "\""));
    }

    @Test
    public void aRefreshWhileTheServerIsOutOfReachKeepsTheToken() throws Exception {
        modStatic.user_id = "7";
        System.setProperty("http.proxyPort", String.valueOf(StandIns.freePort()));
        // The completed-task count of AsyncTask's shared pool is read before the refresh, so the
        // wait below can tell when one more task has finished.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long done = pool.getCompletedTaskCount();
        service().onTokenRefresh();
        StandIns.await(() -> pool.getCompletedTaskCount() > done); // the request has failed and its result is posted
        // Idling the main looper delivers the result the task posted, so the failure has been
        // handled before the token is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), modStatic.register_id);
    }
}
