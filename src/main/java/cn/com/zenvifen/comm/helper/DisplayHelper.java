package cn.com.zenvifen.comm.helper;

import android.content.Context;
import android.content.pm.PackageManager;

public class DisplayHelper {

    /**
     * The version name shown to the user and sent as "version=" to the web pages; "" when the
     * package cannot be read.
     */
    public static String packageName(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
