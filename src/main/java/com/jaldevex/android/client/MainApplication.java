package com.jaldevex.android.client;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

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
        Fresco.initialize(this);
    }
}
