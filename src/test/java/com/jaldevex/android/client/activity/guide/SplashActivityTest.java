/*
 * Robolectric tests for the launch screen's choice of next screen. Each test resets the app with
 * Driver.begin and starts the splash screen, with or without a deep link, through Driver.launch.
 * It then waits for the splash screen to finish and inspects, without starting it, the intent that
 * the splash screen launched: its target class and the "bundle" extra it carries.
 */
package com.jaldevex.android.client.activity.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.com.zenvifen.repository.datasource.local.UserLocalData;

import com.jaldevex.android.client.Driver;
import com.jaldevex.android.client.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher's activity waits for its animation, then opens the guide or the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Without a stored access token, the guide opens with SPLASH_DIRECT_TO_GUIDE set to true.
     */
    @Test
    public void withoutTokenTheGuideOpens() throws Exception {
        Driver.begin();
        // null starts the splash screen without a deep-link URI.
        Activity splash = Driver.launch(null);
        // The splash screen only starts its next screen after its animation, so the test waits for
        // it to finish.
        Driver.await(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBundleExtra("bundle").getBoolean("SPLASH_DIRECT_TO_GUIDE"));
    }

    @Test
    public void withTokenTheMainScreenOpensWithTheDeepLink() throws Exception {
        Driver.begin();
        // A stored token, whatever its value, is what sends the splash screen to the main screen.
        UserLocalData.getInstance(RuntimeEnvironment.getApplication()).setAccessToken("any-token");
        Activity splash = Driver.launch(Uri.parse("app://open?key=12&value=bill=3&month=5"));
        Driver.await(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Bundle bundle = next.getBundleExtra("bundle");
        assertEquals("12", bundle.getString("WEB_KEY"));
        // The value is everything after "value=", with its own '=' and '&' kept: "bill=3&month=5",
        // not just "bill".
        assertEquals("bill=3&month=5", bundle.getString("WEB_VALUE"));

        // Here the key "3" is also the start of the value, and the value must still come out as
        // "3&month=5".
        Activity again = Driver.launch(Uri.parse("app://open?key=3&value=3&month=5")); // the value's text also ends the key
        Driver.await(again::isFinishing);
        assertEquals("3&month=5", shadowOf(again).getNextStartedActivity().getBundleExtra("bundle").getString("WEB_VALUE"));
    }
}
