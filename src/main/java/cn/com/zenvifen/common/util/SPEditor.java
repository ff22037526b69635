/*
 * Wraps one private SharedPreferences file in a process-wide singleton with typed save and load
 * pairs. Saves go through apply, so later loads see them at once while the disk write happens in
 * the background.
 */
package cn.com.zenvifen.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file for the app's stored values. A key never saved loads as "", 0,
 * false or 0L.
 */
public class SPEditor {
    private static final String SP_NAME = "magicbox_sp";

    private static SPEditor INSTANCE;

    private SharedPreferences sp;

    private SPEditor(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * synchronized so that concurrent first calls create only one instance. Only the first context
     * passed is used, and only its application context is kept.
     */
    public static synchronized SPEditor getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new SPEditor(context);
        }
        return INSTANCE;
    }

    public void saveStringInfo(String key, String value) {
        // apply reports no write failure; the new value can be read from sp right away.
        sp.edit().putString(key, value).apply();
    }

    public String loadStringInfo(String key) {
        // Reading a key saved under another type, for example saveIntInfo followed by
        // loadStringInfo, throws ClassCastException from SharedPreferences.
        return sp.getString(key, "");
    }

    public void saveIntInfo(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public int loadIntInfo(String key) {
        // A stored 0 and a missing key load the same, so callers cannot tell them apart.
        return sp.getInt(key, 0);
    }

    public void saveBooleanInfo(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean loadBooleanInfo(String key) {
        return sp.getBoolean(key, false);
    }

    public void saveLongInfo(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public long loadLongInfo(String key) {
        return sp.getLong(key, 0L);
    }
}
