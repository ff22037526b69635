package com.jaldevex.android.client.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.jaldevex.android.client.Driver;
import com.jaldevex.android.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.MainApi;

/** Jobs C1-C10: account settings reached from the main screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingJobsTest {

    /** Main screen -> drawer -> account settings, once getUser has answered. */
    private static Activity accountSettings(String email) throws Exception {
        Activity main = Driver.mainScreen(email);
        Driver.click(main, R.id.rl_eu_account_settings);
        Activity account = Driver.next(main);
        TextView shown = account.findViewById(R.id.tv_account_setting_email);
        Driver.await(() -> email.contentEquals(shown.getText()));
        return account;
    }

    /** The user comes back to a screen: it pauses and resumes. */
    private static void back(Activity a) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void c1ShowsTheAccount() throws Exception {
        Activity account = accountSettings("c1@example.com");
        assertEquals("c1", text(account, R.id.tv_account_setting_nickname));
    }

    @Test
    public void c2ChangesTheNickname() throws Exception {
        Activity account = accountSettings("c2@example.com");
        Driver.click(account, R.id.rl_account_setting_nickname);
        Activity modify = Driver.next(account);
        EditText name = modify.findViewById(R.id.et_name);
        assertEquals("c2", name.getText().toString());
        name.setText("  ");
        assertFalse(modify.findViewById(R.id.btn_next).isEnabled());
        name.setText("Carla");
        Driver.click(modify, R.id.btn_next);
        Driver.await(modify::isFinishing);
        assertEquals("Carla", Driver.server().main.findUser("c2@example.com").nickName);
        back(account);
        Driver.await(() -> "Carla".equals(text(account, R.id.tv_account_setting_nickname)));
    }
}
