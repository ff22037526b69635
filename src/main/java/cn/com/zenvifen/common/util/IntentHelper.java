package cn.com.zenvifen.common.util;

import android.content.Context;
import android.content.Intent;

public class IntentHelper {

    /**
     * Sends the app to the background by showing the home screen, as the Home key does.
     */
    public static void backMain(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
