/*
 * Static size helpers that take a Context: the dp conversion goes through ShadowHelper, and width
 * and height are read in pixels from that context's display metrics.
 */
package cn.com.zenvifen.ui.util;

import android.content.Context;

import cn.com.zenvifen.comm.util.shadow.ShadowHelper;

public class ScreenUtils {

    public static int dp2px(Context context, float dpValue) {
        return ShadowHelper.dip2px(context, dpValue);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
