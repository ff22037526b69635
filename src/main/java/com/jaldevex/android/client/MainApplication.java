package com.jaldevex.android.client;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.google.firebase.FirebaseApp;

/**
 * The manifest's application class. mApplication lets code without a Context of its own (e.g.
 * CustomSubscriber) reach the app. Fresco must be started before any SimpleDraweeView inflates.
 */
public class MainApplication extends Application {
    public static MainApplication mApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        // Only a host without native libraries (Robolectric) has no nativeLibraryDir; Fresco's
        // SoLoader would fail there, so it is told to load nothing.
        if (getApplicationInfo().nativeLibraryDir == null) {
            SoLoader.setInTestMode();
        }
        Fresco.initialize(this);
        // Firebase's init provider does this on a device; screens ask FirebaseInstanceId for the push token.
        FirebaseApp.initializeApp(this);
    }
}
