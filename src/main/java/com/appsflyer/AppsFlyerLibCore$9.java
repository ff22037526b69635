/*
 * Acts as a deep-link callback: on success it merges incoming pairs into the map given at
 * construction, saves that map as JSON under "deeplinkAttribution" using the weakly held context,
 * then hands it to AppsFlyerLibCore.access$8400; on failure it saves the map unchanged and
 * forwards the message.
 */
package com.appsflyer;

import android.content.Context;

import com.appsflyer.internal.aa;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLibCore$9 implements aa.a {
    private Map deepLinkData;
    private WeakReference contextRef;

    @Override
    public final void ɩ(final Map<String, String> map) {
        // Incoming values overwrite existing keys, and the constructor's map is changed in place.
        for (final String s : map.keySet()) {
            this.deepLinkData.put(s, map.get(s));
        }
        this.storeDeepLinkAttribution(this.deepLinkData);
        AppsFlyerLibCore.access$8400(this.deepLinkData);
    }

    @Override
    public final void ı(final String s) {
        // When г is null, the failure is dropped and nothing is saved.
        if (AppsFlyerLibCore.г != null) {
            this.storeDeepLinkAttribution(this.deepLinkData);
            AFLogger.afDebugLog("Calling onAttributionFailure with:\n" + s);
            AppsFlyerLibCore.г.onAttributionFailure(s);
        }
    }

    // Persists the attribution data as JSON while the context is still available.
    private void storeDeepLinkAttribution(final Map<String, String> map) {
        // If the context was collected, nothing is written and no error is raised.
        if (this.contextRef.get() != null) {
            final String string = new JSONObject(map).toString();
            AppsFlyerLibCore.access$8900((Context) this.contextRef.get(), "deeplinkAttribution", string);
        }
    }

    AppsFlyerLibCore$9(final Map map, final WeakReference contextRef) {
        this.deepLinkData = map;
        this.contextRef = contextRef;
    }
}
