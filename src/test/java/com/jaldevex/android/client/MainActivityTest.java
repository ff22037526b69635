package com.jaldevex.android.client;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void signedUpUserReachesTheMainScreen() throws Exception {
        Activity main = Driver.mainScreen("ana@example.com");
        assertTrue(main instanceof MainActivity);
    }
}
