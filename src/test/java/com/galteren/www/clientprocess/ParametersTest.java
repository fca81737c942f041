package com.galteren.www.clientprocess;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Switch;

import com.galteren.www.StandIns;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ParametersTest {

    @Rule
    public StandIns standIns = new StandIns();

    @Before
    public void signIn() {
        modStatic.company_code = "1001";
        modStatic.user_id = "7";
    }

    @Test
    public void parametersLoadAndSaveAChangedLimit() {
        Activity screen = open(ParametersActivity.class, "01");
        assertEquals("20", text(screen, R.id.txtInputTempMin));
        ((EditText) screen.findViewById(R.id.txtInputTempMax)).setText("29");
        save(screen, R.id.btnSaveParameter);

        Activity again = open(ParametersActivity.class, "01");
        assertEquals("20", text(again, R.id.txtInputTempMin));
        assertEquals("29", text(again, R.id.txtInputTempMax));
    }

    @Test
    public void vetParametersLoadAndSaveAChangedLimit() {
        Activity screen = open(VetParameter.class, "02");
        assertEquals("75", text(screen, R.id.txtInputHumMaxVet));
        assertTrue(((Switch) screen.findViewById(R.id.swEmailVet)).isChecked());
        ((EditText) screen.findViewById(R.id.txtInputHumMaxVet)).setText("70");
        save(screen, R.id.btnSaveParameterVet);

        Activity again = open(VetParameter.class, "02");
        assertEquals("70", text(again, R.id.txtInputHumMaxVet));
        assertTrue(((Switch) again.findViewById(R.id.swEmailVet)).isChecked());
    }

    /** The screen as MainActivity's coop actions start it, once it has loaded. */
    private static Activity open(Class<? extends Activity> screen, String coop) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("C_CODE", "1001").putExtra("H_CODE", coop).putExtra("H_NAME", "Coop");
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        StandIns.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    private static void save(Activity screen, int button) {
        screen.findViewById(button).performClick();
        StandIns.await(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String text(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }
}
