/*
 * Tests sign-in through LoginActivity's form. A known user reaches SplashActivity and then
 * MainActivity and is stored in DataBase, and a password with reserved characters also gets
 * through. An empty field or a wrong password stores nothing and starts no screen. Each test gets
 * a newly set-up LoginActivity from the field initializer, and signIn fills both fields and taps
 * the button. MainActivityTest.next reads the Intent each screen started.
 */
package com.galteren.www.login;

import android.content.Intent;
import android.widget.EditText;

import com.galteren.www.StandIns;
import com.galteren.www.localdatabase.DataBase;
import com.galteren.www.ortamtakip.MainActivity;
import com.galteren.www.ortamtakip.R;
import com.galteren.www.ortamtakip.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.galteren.www.ortamtakip.MainActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public StandIns standIns = new StandIns();

    /**
     * JUnit creates a new instance of the test class for each test, so every test gets its own
     * LoginActivity and no form state carries over.
     */
    private final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

    private void signIn(String user, String pass) {
        ((EditText) login.findViewById(R.id.txtUser)).setText(user);
        ((EditText) login.findViewById(R.id.txtPassword)).setText(pass);
        login.findViewById(R.id.btnSignIn).performClick();
    }

    private static int storedUsers() {
        return new DataBase(RuntimeEnvironment.getApplication()).ListClient().size();
    }

    @Test
    public void seedUserReachesTheMainScreen() {
        signIn("demo", "demo123");
        Intent splash = next(login);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK clears the existing task, so pressing Back from the splash or
        // main screen cannot return to the login form.
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("demo", new DataBase(RuntimeEnvironment.getApplication()).ListClient().get(0).get("user"));

        Intent main = next(Robolectric.buildActivity(SplashActivity.class, splash).setup().get());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void userWithReservedCharactersInThePasswordReachesTheMainScreen() {
        // The password contains #, /, ? and a space, each of which has a meaning inside a URL.
        // Sign-in must still reach the main screen.
        signIn("ayse", "k#z/9? 1");
        Intent main = next(Robolectric.buildActivity(SplashActivity.class, next(login)).setup().get());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void emptyFieldOrWrongPasswordStoresNothing() {
        // An empty password is caught on the form and shown as the field's error, before any
        // request is sent.
        signIn("demo", "");
        assertEquals(login.getString(R.string.error_field_required),
                ((EditText) login.findViewById(R.id.txtPassword)).getError().toString());

        signIn("demo", "wrong");
        // The answer to the wrong password arrives later, so the test waits for the toast before
        // checking that no user was stored and no screen was started.
        StandIns.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(login.getString(R.string.error_incorrect_login), ShadowToast.getTextOfLatestToast());
        assertEquals(0, storedUsers());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
