/*
 * Converts dp and sp to pixels and reads the screen width from Resources.getSystem(), whose
 * metrics are the system's rather than those of an app Context.
 */
package com.jaldevex.android.client.util;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Sizes from the system display metrics, so no Context is needed.
 */
public class ScreenUtil {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(float dp) {
        // The cast truncates. For example, 1.5dp at density 1.5 is 2.25px and returns 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }
}
