/*
 * Reads the app's own version name and package name from the Context the caller passes in; both
 * methods are static and stateless, so they can be called in any order.
 */
package cn.com.zenvifen.httpclient.network;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionHelper {

    /**
     * The installed version name, or "" when the package cannot be read.
     */
    public static String getAppVersionName(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // Callers never get null here: a missing versionName falls back to the same value as
            // an unreadable package.
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
