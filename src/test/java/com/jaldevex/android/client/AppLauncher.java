package com.jaldevex.android.client;

import android.app.Activity;

import cn.com.zenvifen.repository.datasource.local.UserLocalData;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
            String token = signUp(login.substring(0, login.indexOf(':')), login.substring(login.indexOf(':') + 1));
            UserLocalData.getInstance(RuntimeEnvironment.getApplication()).setAccessToken(token);
        }
        Activity splash = Driver.launch(null);
        Driver.await(splash::isFinishing);
        Activity next = Driver.next(splash);
        Driver.await(() -> true);
        Driver.show(next, new File(System.getProperty("screenshot", "target/app.png")));
    }

    private static String signUp(String email, String password) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("password", password);
        Request request = new Request.Builder().url(Driver.server().url() + "/cums/user/V1/registerSimple")
                .post(RequestBody.create(MediaType.get("application/json"), body.toString())).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
            return answer.getAsJsonObject("data").get("accessToken").getAsString();
        }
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
