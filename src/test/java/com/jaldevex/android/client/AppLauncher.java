package com.jaldevex.android.client;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app for a person (see README, ./start-app.sh): the stand-in server, then the manifest's
 * LAUNCHER activity under Robolectric; prints what the screen shows and writes a PNG. With
 * -Dlogin=email:password it first signs that user up at the stand-in and stores the access token.
 * Not run by `mvn test` (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Driver.begin();
        String login = System.getProperty("login", "");
        if (login.contains(":")) {
            Driver.signUp(login.substring(0, login.indexOf(':')), login.substring(login.indexOf(':') + 1));
        }
        Activity splash = Driver.launch(null);
        Driver.await(splash::isFinishing);
        Activity next = Driver.next(splash);
        Driver.await(() -> true);
        Driver.show(next, new File(System.getProperty("screenshot", "target/app.png")));
    }

    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("screenshot", args[0]);
        }
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result r = JUnitCore.runClasses(AppLauncher.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
