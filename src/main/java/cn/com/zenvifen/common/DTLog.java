package cn.com.zenvifen.common;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class DTLog {

    /**
     * msg may be null (callers pass Throwable.getMessage()); it is logged as "null".
     */
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void showMessageShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
