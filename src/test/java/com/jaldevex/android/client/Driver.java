package com.jaldevex.android.client;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import cn.com.zenvifen.repository.datasource.local.UserLocalData;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.StandInServer;

/** Starts a stand-in server for each test, points the app at it, and drives screens as a user would. */
public final class Driver {

    private static StandInServer server;
    private static android.app.Application served;

    private Driver() {
    }

    public static synchronized StandInServer server() throws Exception {
        if (served != RuntimeEnvironment.getApplication()) {
            // each test (a new Application) starts with an empty stand-in, so a test run again can sign up again
            if (server != null) {
                server.stop();
            }
            served = RuntimeEnvironment.getApplication();
            server = StandInServer.start(0);
            System.setProperty("server.url", server.url());
            System.setProperty("server.https.url", server.httpsUrl());
        }
        return server;
    }

    /**
     * A new app process: the stand-in server runs, and the app's singletons, which keep the Context
     * of the test that made them, are dropped (each test has a new Application).
     */
    public static StandInServer begin() throws Exception {
        // the earlier test's process ends: its RxJava timers stop, its calls finish and their answers
        // reach its screens and its singletons, not the new ones
        rx.schedulers.Schedulers.shutdown();
        long end = System.currentTimeMillis() + 5_000;
        while (System.currentTimeMillis() < end && Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName()
                .matches("Rx(IoScheduler|ComputationScheduler|NewThreadScheduler)-.*"))) {
            Thread.sleep(10);
        }
        idle();
        for (String name : new String[]{"cn.com.zenvifen.repository.repository.UserRepository",
                "cn.com.zenvifen.repository.datasource.remote.UserRemoteData",
                "cn.com.zenvifen.repository.datasource.local.UserLocalData",
                "cn.com.zenvifen.common.util.SPEditor", "com.jaldevex.android.client.service.MyDBHelper",
                // screens of earlier tests are never destroyed: they would still answer the bus's events
                "cn.com.zenvifen.ui.util.RxBusUtil", "com.jaldevex.android.client.presenter.ListAccountStatusPresenter",
                "com.jaldevex.android.client.service.ProgressTimerManager",
                "com.jaldevex.android.client.service.JumpActionActivityManager",
                "cn.com.zenvifen.httpclient.network.HttpClientHelper",
                "cn.com.zenvifen.httpclient.network.iugu.IuguHelper",
                "cn.com.zenvifen.httpclient.network.zendesk.ZendeskHelper"}) {
            for (java.lang.reflect.Field f : Class.forName(name).getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType().getName().equals(name)) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        rx.schedulers.Schedulers.start();
        // the new app's storage, made before a late caller could make it with an old Context
        UserLocalData.getInstance(RuntimeEnvironment.getApplication());
        // ButterKnife turns clicks back on through the main looper, which is cleared between tests
        java.lang.reflect.Field clicks = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        // FileProvider keeps the folders of the first app that used it
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        if (Boolean.getBoolean("showLog")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        return server();
    }

    /** Signs a user up at the stand-in and stores its tokens, as a finished sign-up leaves them. */
    public static void signUp(String email, String password) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("password", password);
        Request request = new Request.Builder().url(server().url() + "/cums/user/V1/registerSimple")
                .post(RequestBody.create(MediaType.get("application/json"), body.toString())).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
            String token = answer.getAsJsonObject("data").get("accessToken").getAsString();
            UserLocalData.getInstance(RuntimeEnvironment.getApplication()).setAccessToken(token);
            UserLocalData.getInstance(RuntimeEnvironment.getApplication()).setRefreshToken(answer.getAsJsonObject("data").get("refreshToken").getAsString());
        }
    }

    /** A signed-up user opens the app: splash, then the main screen. */
    public static Activity mainScreen(String email) throws Exception {
        begin();
        signUp(email, "senha12345");
        Activity splash = launch(null);
        await(splash::isFinishing);
        Activity main = next(splash);
        idle();
        return main;
    }

    /** Resolves the LAUNCHER activity from the manifest, like a launcher would, and starts it. */
    public static Activity launch(Uri data) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        assertNotNull("no LAUNCHER activity in the manifest", launch);
        launch.setData(data);
        return start(launch);
    }

    public static Activity start(Intent intent) throws Exception {
        return controller(intent).get();
    }

    /** Starts the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> controller(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** The activity that {@code from} started last, started as the system would. */
    public static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getLocalClassName() + " started nothing", intent);
        return start(intent);
    }

    /** ButterKnife re-enables clicks through the main looper: idle after each click. */
    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
        assertTrue(v.performClick());
        idle();
    }

    /** A tap as a user makes it: once the view is on screen (shown), a click. */
    public static void tap(Activity a, int id) throws InterruptedException {
        await(() -> a.findViewById(id) != null && shown(a.findViewById(id)));
        click(a, id);
    }

    /** As a user sees it: on screen, with a size, showing a text, an image, a background or a child that does. */
    public static boolean shown(View v) {
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) {
            return false;
        }
        if (v.getBackground() != null || v instanceof android.widget.TextView && ((android.widget.TextView) v).length() > 0
                || v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shown(((ViewGroup) v).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the main looper until cond holds; network calls answer on other threads. */
    public static void await(BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!cond.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Prints the view tree and writes a PNG of what the activity shows. */
    public static void show(Activity a, File png) throws Exception {
        View root = a.getWindow().getDecorView();
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bmp));
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Showing " + a.getComponentName().flattenToShortString());
        dump(root, "  ");
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        try {
            id = v.getId() > 0 ? " #" + v.getResources().getResourceEntryName(v.getId()) : "";
        } catch (RuntimeException notAResource) {
            // an id made at run time
        }
        String text = v instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
