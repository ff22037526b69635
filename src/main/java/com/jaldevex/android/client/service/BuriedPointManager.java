/*
 * Forwards each named analytics event to three services in one call: the Umeng agent, Firebase
 * Analytics and AppsFlyer. getInstance must run before either buriedPoint overload, because it
 * fills the static Firebase instance and context that both of them read, and only the first call's
 * context is kept. The one-argument form sends no attributes, while the two-argument form sends
 * the text under a key equal to the event name.
 */
package com.jaldevex.android.client.service;

import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class BuriedPointManager {
    private static BuriedPointManager buriedPointManager;
    private static FirebaseAnalytics mFirebaseAnalytics;
    private static AppsFlyerLib mAppsFlyerLib;
    public static Context mContext;

    public static BuriedPointManager getInstance(Context context) {
        if (buriedPointManager == null) {
            buriedPointManager = new BuriedPointManager();
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            mAppsFlyerLib = AppsFlyerLib.getInstance();
            mContext = context;
        }
        return buriedPointManager;
    }

    public void buriedPoint(String nameValue) {
        MobclickAgent.onEvent(mContext, nameValue);
        mFirebaseAnalytics.logEvent(nameValue, new Bundle());

        Map<String, Object> eventValues = new HashMap<>(16);
        // AppsFlyer still gets one value: the event name mapped to 0.
        eventValues.put(nameValue, 0);
        AppsFlyerLib.getInstance().trackEvent( mContext, nameValue,eventValues);
    }

    public void buriedPoint(String nameValue,String texValue) {
        MobclickAgent.onEvent(mContext,nameValue,texValue);
        Bundle bundle = new Bundle();
        bundle.putString(nameValue,texValue);
        mFirebaseAnalytics.logEvent(nameValue,bundle);

        Map<String, Object> eventValues = new HashMap<>(16);
        eventValues.put(nameValue, texValue);
        AppsFlyerLib.getInstance().trackEvent( mContext, nameValue,eventValues);
    }
}
