/*
 * Pixel conversions for the wheel chart, taken from the context's display metrics with no
 * rounding. dp uses density, while sp uses scaledDensity, so text also follows the user's font
 * size setting.
 */
package cn.com.zenvifen.ui.ui.wheelchart;

import android.content.Context;

public class Utils {

    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float sp2px(Context context, float sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
