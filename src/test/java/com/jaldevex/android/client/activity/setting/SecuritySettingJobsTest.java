package com.jaldevex.android.client.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.biometrics.BiometricManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jaldevex.android.client.Driver;
import com.jaldevex.android.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.MainApi;
import stubs.server.StandInServer;

/** Jobs C11-C14: the app lock, from the drawer's security settings and at the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SecuritySettingJobsTest {

    private static StandInServer server;

    /** The device has a fingerprint enrolled: the platform's biometric prompt can be shown. */
    private static void fingerprintEnrolled() {
        ShadowBiometricManager biometric = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class));
        biometric.setCanAuthenticate(true);
    }

    /** Main screen -> drawer -> security settings, once getUser has answered. */
    private static Activity securitySettings(String email) throws Exception {
        Activity main = Driver.mainScreen(email);
        server = Driver.server();
        Driver.click(main, R.id.rl_eu_security_settings);
        Activity security = Driver.next(main);
        Driver.await(() -> check(security, R.id.include_base_first_rl_three).getVisibility() == View.VISIBLE);
        return security;
    }

    /** The check mark of a lock row (fingerprint, PIN, none). */
    private static View check(Activity a, int row) {
        return a.findViewById(row).findViewById(R.id.include_base_first_rl_check_iv);
    }

    private static void typePin(Activity a, String pin) {
        ViewGroup boxes = a.findViewById(R.id.vc_pass_code_setting);
        for (int i = 0; i < 4; i++) {
            ((EditText) boxes.getChildAt(i)).setText(pin.substring(i, i + 1));
        }
        Driver.idle();
    }

    private static MainApi.User user(String email) {
        return server.main.findUser(email);
    }

    @Test
    public void c11ChoosesFingerprintThenNone() throws Exception {
        fingerprintEnrolled();
        Activity security = securitySettings("c11@example.com");
        assertEquals(View.VISIBLE, security.findViewById(R.id.include_base_first_rl).getVisibility());
        Driver.click(security, R.id.include_base_first_rl);
        ShadowBiometricPrompt.failCurrentSessionOnce();
        Driver.idle();
        assertEquals(0, user("c11@example.com").lockType);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Driver.await(() -> user("c11@example.com").lockType == 1);
        Driver.await(() -> check(security, R.id.include_base_first_rl).getVisibility() == View.VISIBLE);
        Driver.click(security, R.id.include_base_first_rl_three);
        Driver.await(() -> user("c11@example.com").lockType == 0);
        Driver.await(() -> check(security, R.id.include_base_first_rl).getVisibility() == View.GONE);
    }

    @Test
    public void c12SetsThenChangesThePin() throws Exception {
        Activity security = securitySettings("c12@example.com");
        Driver.click(security, R.id.include_base_first_rl_two);
        Activity pin = Driver.next(security);
        typePin(pin, "1234");
        typePin(pin, "4321");
        assertEquals(View.VISIBLE, pin.findViewById(R.id.tv_pass_code_setting_tip).getVisibility());
        assertFalse(pin.isFinishing());
        typePin(pin, "1234");
        typePin(pin, "1234");
        assertTrue(pin.isFinishing());
        shadowOf(security).receiveResult(shadowOf(security).getNextStartedActivityForResult().intent,
                shadowOf(pin).getResultCode(), shadowOf(pin).getResultIntent());
        Driver.await(() -> "1234".equals(user("c12@example.com").lockCode));
        assertEquals(3, user("c12@example.com").lockType);
        Driver.await(() -> check(security, R.id.include_base_first_rl_two).getVisibility() == View.VISIBLE);
        // the PIN row now offers to change it
        Driver.click(security, R.id.include_base_first_rl_two);
        Activity alter = Driver.next(security);
        Driver.click(alter, R.id.include_base_iv_tv_alter_pin);
        Activity newPin = Driver.next(alter);
        typePin(newPin, "5678");
        typePin(newPin, "5678");
        Driver.await(() -> "5678".equals(user("c12@example.com").lockCode));
    }
}
