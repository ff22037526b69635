/*
 * Checks the app lock end to end under Robolectric: choosing a fingerprint, PIN or no lock in
 * security settings, unlocking at start, and turning the lock off with the account password or
 * after a password reset. Each test signs a user in through Driver and reaches a screen. It then
 * reads the lock the server holds for that user through the static server field, which the setup
 * helpers assign once the main screen is reached. The biometric prompt is played through
 * Robolectric's shadows, so fingerprintEnrolled has to run before any screen that asks whether a
 * fingerprint can be used. Lock types are compared as numbers: 0 none, 1 fingerprint, 3 PIN.
 */
package com.jaldevex.android.client.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.ui.UsePassCodeDialog;

import com.jaldevex.android.client.Driver;
import com.jaldevex.android.client.MainActivity;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.user.ForgetPasswordVerifyEmailActivity;
import com.solnevel.biometriclib.BiometricOtherDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.MainApi;
import stubs.server.StandInServer;

/** The app lock, from the drawer's security settings and at the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SecuritySettingJobsTest {

    /**
     * Assigned after Driver.mainScreen in securitySettings, lockedStart and the last test. user()
     * reads it, so each test must reach one of those assignments before its first user lookup.
     */
    private static StandInServer server;

    /** Whether the device has a fingerprint enrolled, so that the platform's biometric prompt can be shown. */
    private static void fingerprintEnrolled(boolean enrolled) {
        // The shadow is taken from the application context's BiometricManager, so screens that ask
        // that service whether a fingerprint can be used see the value set here.
        ShadowBiometricManager biometric = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class));
        biometric.setCanAuthenticate(enrolled);
    }

    /** Main screen -> drawer -> security settings, once getUser has answered. */
    private static Activity securitySettings(String email) throws Exception {
        Activity main = Driver.mainScreen(email);
        server = Driver.server();
        Driver.click(main, R.id.rl_eu_security_settings);
        Activity security = Driver.next(main);
        // The none row's check mark is the sign that the user's current lock has been drawn. A new
        // user has lock 0, so this is the mark that appears, and tests tap rows only after it.
        Driver.await(() -> Driver.shown(check(security, R.id.include_base_first_rl_three)));
        return security;
    }

    /** The check mark of a lock row (fingerprint, PIN, none). */
    private static View check(Activity a, int row) {
        // Every row includes the same layout, so the check mark id is looked up inside the given
        // row. A lookup on the whole activity would return the first row's mark.
        return a.findViewById(row).findViewById(R.id.include_base_first_rl_check_iv);
    }

    private static void typePin(Activity a, String pin) {
        // Fills the four boxes one character each, so pin needs at least four characters; a
        // shorter string throws StringIndexOutOfBoundsException. For "1234", box 0 gets "1" and
        // box 3 gets "4".
        ViewGroup boxes = a.findViewById(R.id.vc_pass_code_setting);
        for (int i = 0; i < 4; i++) {
            ((EditText) boxes.getChildAt(i)).setText(pin.substring(i, i + 1));
        }
        // Lets the screen react to the fourth digit before the caller checks the tip, the result
        // or whether the screen is finishing.
        Driver.idle();
    }

    /**
     * A signed-up user whose lock (1 fingerprint, 3 PIN 1234) is on the server: the app is opened once
     * (main screen stores the lock), then opened again: the lock screen it shows.
     */
    private static Activity lockedStart(String email, int lockType) throws Exception {
        Driver.mainScreen(email);
        server = Driver.server();
        // The lock is written straight into the server's record rather than set through the app.
        // The first reopen is needed so the main screen fetches it and stores it on the device.
        user(email).lockType = lockType;
        user(email).lockCode = "1234";
        reopen();
        // The second reopen is started only once the stored lock matches. The lock screen is the
        // activity that the second main screen starts.
        Driver.await(() -> UserLocalData.getInstance(RuntimeEnvironment.getApplication()).getLockType() == lockType);
        return Driver.next(reopen());
    }

    /** The user opens the app again: splash, then the main screen. */
    private static Activity reopen() throws Exception {
        Activity splash = Driver.launch(null);
        // The splash screen finishes as it hands over to main, so waiting for that keeps
        // Driver.next from taking an activity too early.
        Driver.await(splash::isFinishing);
        Activity main = Driver.next(splash);
        Driver.idle();
        return main;
    }

    /** Waits until from has started an activity of cls (after a network answer), then starts it. */
    private static Activity nextOf(Activity from, Class<?> cls) throws Exception {
        Driver.await(() -> {
            // peekNextStartedActivity leaves the intent queued, so Driver.next can still take it
            // afterwards. While no activity or one of another class has been started, the
            // condition stays false.
            Intent i = shadowOf(from).peekNextStartedActivity();
            return i != null && cls.getName().equals(i.getComponent().getClassName());
        });
        return Driver.next(from);
    }

    private static void typePassword(Activity verify, String password) {
        ((EditText) verify.findViewById(R.id.et_password)).setText(password);
        // Only submits; callers then wait for a toast or for the screen to finish, because the
        // password is checked by the server.
        Driver.click(verify, R.id.btn_next);
    }

    private static MainApi.User user(String email) {
        // Reads the server's current record, so lockType and lockCode reflect whatever the app's
        // requests have changed so far.
        return server.main.findUser(email);
    }

    @Test
    public void choosesFingerprintThenNone() throws Exception {
        // The fingerprint row is shown only with a fingerprint enrolled, as the last test checks,
        // so this must come first.
        fingerprintEnrolled(true);
        Activity security = securitySettings("c11@example.com");
        assertEquals(View.VISIBLE, security.findViewById(R.id.include_base_first_rl).getVisibility());
        Driver.tap(security, R.id.include_base_first_rl);
        // A failed scan must leave the server's lock at 0. Only the successful scan that follows
        // saves lock type 1.
        ShadowBiometricPrompt.failCurrentSessionOnce();
        Driver.idle();
        assertEquals(0, user("c11@example.com").lockType);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Driver.await(() -> user("c11@example.com").lockType == 1);
        Driver.await(() -> Driver.shown(check(security, R.id.include_base_first_rl)));
        // Only one row carries a check mark: once fingerprint is marked, none is not.
        assertFalse(check(security, R.id.include_base_first_rl_three).isShown());
        // Tapping the none row clears the lock on the server (0) and hides the fingerprint mark.
        Driver.tap(security, R.id.include_base_first_rl_three);
        Driver.await(() -> user("c11@example.com").lockType == 0);
        Driver.await(() -> check(security, R.id.include_base_first_rl).getVisibility() == View.GONE);
        // with its check mark hidden, the row's status stays clear of its label
        View row = security.findViewById(R.id.include_base_first_rl);
        // Compares laid-out positions. The status text's left edge must lie past the label's right
        // edge, so the two don't overlap once the mark is gone.
        Driver.await(() -> row.findViewById(R.id.include_base_first_rl_two_tv).getLeft() > row.findViewById(R.id.include_base_first_rl_tv).getRight());
    }

    @Test
    public void setsThenChangesThePin() throws Exception {
        Activity security = securitySettings("c12@example.com");
        Driver.click(security, R.id.include_base_first_rl_two);
        Activity pin = Driver.next(security);
        // The first entry is 1234 and the confirmation is 4321. The mismatch shows the tip and
        // keeps the screen open, so the next two entries form a fresh pair that matches and closes
        // it.
        typePin(pin, "1234");
        typePin(pin, "4321");
        assertEquals(View.VISIBLE, pin.findViewById(R.id.tv_pass_code_setting_tip).getVisibility());
        assertFalse(pin.isFinishing());
        typePin(pin, "1234");
        typePin(pin, "1234");
        assertTrue(pin.isFinishing());
        // The result the finished PIN screen set is passed back to settings by hand. Settings then
        // saves the PIN on the server, as the waits below show.
        shadowOf(security).receiveResult(shadowOf(security).getNextStartedActivityForResult().intent,
                shadowOf(pin).getResultCode(), shadowOf(pin).getResultIntent());
        Driver.await(() -> "1234".equals(user("c12@example.com").lockCode));
        // 3 is the PIN lock type.
        assertEquals(3, user("c12@example.com").lockType);
        Driver.await(() -> check(security, R.id.include_base_first_rl_two).getVisibility() == View.VISIBLE);
        // the PIN row now offers to change it
        Driver.click(security, R.id.include_base_first_rl_two);
        Activity alter = Driver.next(security);
        // With a PIN set, the row opens a screen whose alter button leads to a new PIN entry. Two
        // equal entries of 5678 replace the stored code.
        Driver.click(alter, R.id.include_base_iv_tv_alter_pin);
        Activity newPin = Driver.next(alter);
        typePin(newPin, "5678");
        typePin(newPin, "5678");
        Driver.await(() -> "5678".equals(user("c12@example.com").lockCode));
    }

    @Test
    public void pinTypedOutOfOrder() throws Exception {
        Activity security = securitySettings("c12b@example.com");
        Driver.click(security, R.id.include_base_first_rl_two);
        Activity pin = Driver.next(security);
        ViewGroup boxes = pin.findViewById(R.id.vc_pass_code_setting);
        // The boxes are filled in the order 0, 1, 3, 2, but each gets its own digit by position,
        // so they still hold "1234". One more full entry of 1234 then confirms it and closes the
        // screen.
        for (int i : new int[]{0, 1, 3, 2}) { // the last box before the third
            ((EditText) boxes.getChildAt(i)).setText("1234".substring(i, i + 1));
        }
        Driver.idle();
        typePin(pin, "1234");
        assertTrue(pin.isFinishing());
    }

    @Test
    public void unlocksAtStartWithPinOrFingerprint() throws Exception {
        Activity pin = lockedStart("c13@example.com", 3);
        assertTrue(pin instanceof PassCodeVerifyActivity);
        // The screen compares typed PINs against currentPassCode, which stays null until it has
        // loaded, so typing waits for it.
        Driver.await(() -> ((PassCodeVerifyActivity) pin).currentPassCode != null);
        // Each of the first two wrong PINs shows only the error tip and no UsePassCodeDialog.
        for (String wrong : new String[]{"1111", "2222"}) {
            typePin(pin, wrong);
            assertEquals(View.VISIBLE, pin.findViewById(R.id.tv_pass_code_verify_error_tip).getVisibility());
        }
        assertFalse(ShadowDialog.getLatestDialog() instanceof UsePassCodeDialog);
        // Back must leave the lock screen open.
        pin.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse("back does not skip the lock", pin.isFinishing());
        // The third wrong PIN brings up UsePassCodeDialog. Cancelling it returns to the boxes,
        // where the right PIN still unlocks.
        typePin(pin, "3333");
        assertTrue(ShadowDialog.getLatestDialog() instanceof UsePassCodeDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_options_cancel).performClick();
        typePin(pin, "1234");
        assertTrue(pin.isFinishing());

        // Same user, now with a fingerprint lock set on the server. There are two reopens as in
        // lockedStart: one to store the lock and one to see the lock screen.
        fingerprintEnrolled(true);
        user("c13@example.com").lockType = 1;
        reopen();
        Driver.await(() -> UserLocalData.getInstance(pin).getLockType() == 1);
        Activity finger = Driver.next(reopen());
        assertTrue(finger instanceof FingerPrintVerifyActivity);
        // Three failed scans bring up BiometricOtherDialog. After tapping tv_tente_nova, a
        // successful scan finishes the screen.
        for (int i = 0; i < 3; i++) {
            ShadowBiometricPrompt.failCurrentSessionOnce();
            Driver.idle();
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof BiometricOtherDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tente_nova).performClick();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Driver.idle();
        assertTrue(finger.isFinishing());
    }

    @Test
    public void turnsTheLockOffWithThePassword() throws Exception {
        Activity pin = lockedStart("c14@example.com", 3);
        // tv_pass_code_verify, then the dialog's submit, lead to the password screen. Coming from
        // the PIN lock, it reports isFingerVerify as false.
        Driver.click(pin, R.id.tv_pass_code_verify);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_options_submit).performClick();
        Activity verify = Driver.next(pin);
        assertFalse(((PasswordVerifyActivity) verify).isFingerVerify());
        verify.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse("a volume key does not skip the lock", verify.isFinishing());
        // A wrong password shows the toast and leaves the server's lock at 3.
        typePassword(verify, "senha99999");
        Driver.await(() -> "Senha incorreta".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, user("c14@example.com").lockType);
        // The right password finishes the screen and turns the lock off both on the server and in
        // local storage.
        typePassword(verify, "senha12345");
        Driver.await(verify::isFinishing);
        assertEquals(0, user("c14@example.com").lockType);
        assertEquals(0, UserLocalData.getInstance(verify).getLockType());
        // the main screen below comes forward (single task, its onNewIntent) and the PIN screen above it closes
        Intent toMain = shadowOf(verify).getNextStartedActivity();
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, verify.getPackageManager().getActivityInfo(toMain.getComponent(), 0).launchMode);
        assertTrue(Driver.start(toMain) instanceof MainActivity);

        // with the fingerprint lock, dismissing the prompt leads to the same password check
        fingerprintEnrolled(true);
        user("c14@example.com").lockType = 1;
        reopen();
        Driver.await(() -> UserLocalData.getInstance(verify).getLockType() == 1);
        Activity finger = Driver.next(reopen());
        // A user-cancelled prompt opens the password screen with isFingerVerify true, and the same
        // password clears the fingerprint lock.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "");
        Driver.idle();
        Activity byPassword = Driver.next(finger);
        assertTrue(((PasswordVerifyActivity) byPassword).isFingerVerify());
        typePassword(byPassword, "senha12345");
        Driver.await(() -> user("c14@example.com").lockType == 0);
    }

    @Test
    public void recoversALockedAppWhenThePasswordIsForgotten() throws Exception {
        Activity pin = lockedStart("c14b@example.com", 3);
        // Reaches the password screen as in the previous test, then takes its forgotten-password
        // link. That link opens the e-mail code screen only after a network answer, hence nextOf.
        Driver.click(pin, R.id.tv_pass_code_verify);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_options_submit).performClick();
        Activity verify = Driver.next(pin);
        Driver.click(verify, R.id.tv_forget_pwd);
        Activity code = nextOf(verify, ForgetPasswordVerifyEmailActivity.class);
        // The code the server last sent to this e-mail is typed one character per box. With four
        // boxes, the code must have at least four characters.
        String sent = server.main.lastCode("c14b@example.com");
        int[] boxes = {R.id.et_code1, R.id.et_code2, R.id.et_code3, R.id.et_code4};
        for (int i = 0; i < 4; i++) {
            ((EditText) code.findViewById(boxes[i])).setText(sent.substring(i, i + 1));
        }
        // The code screen finishes by itself once the boxes are filled and leads to the new
        // password screen.
        Driver.await(code::isFinishing);
        Activity reset = Driver.next(code);
        ((EditText) reset.findViewById(R.id.et_password)).setText("outraSenha1");
        ((EditText) reset.findViewById(R.id.et_password_confirm)).setText("outraSenha1");
        Driver.click(reset, R.id.btn_confirm);
        Driver.await(reset::isFinishing);
        // Confirming the new password closes the password screen below as well, and the lock ends
        // at 0 on both server and device.
        assertTrue(verify.isFinishing());
        assertEquals(0, user("c14b@example.com").lockType);
        assertEquals(0, UserLocalData.getInstance(reset).getLockType());
    }

    @Test
    public void aFingerprintLockIsNotAskedOnADeviceWithoutFingerprint() throws Exception {
        // Without an enrolled fingerprint, a stored fingerprint lock asks nothing at start.
        fingerprintEnrolled(false);
        Driver.mainScreen("c13b@example.com");
        server = Driver.server();
        user("c13b@example.com").lockType = 1;
        reopen();
        Driver.await(() -> UserLocalData.getInstance(RuntimeEnvironment.getApplication()).getLockType() == 1);
        Activity main = reopen();
        // No activity is queued from main, so no lock screen was started.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        Driver.click(main, R.id.rl_eu_security_settings);
        Activity security = Driver.next(main);
        // Settings hides the fingerprint row and marks none, even though the stored lock is 1.
        assertEquals(View.GONE, security.findViewById(R.id.include_base_first_rl).getVisibility());
        Driver.await(() -> check(security, R.id.include_base_first_rl_three).getVisibility() == View.VISIBLE);
    }
}
