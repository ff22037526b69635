/*
 * Fills an image view and one or two text views from resource IDs, loading the drawable through
 * ContextCompat.getDrawable with the given context. The text is set from string resource IDs, so
 * each ID must point to an existing resource.
 */
package com.jaldevex.android.client.util;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

// 设置图片及文本
public class SetTextOrImageUtil {
    public static void setTextAndImage(Context context, ImageView iv, TextView tvOne, TextView tvTwo, int drawableID, int resIdOne, int resIdTwo) {
        iv.setImageDrawable(ContextCompat.getDrawable(context, drawableID));
        tvOne.setText(resIdOne);
        tvTwo.setText(resIdTwo);
    }

    public static void setTextAndImage(Context context, ImageView iv, TextView tvOne, int drawableID, int resIdOne) {
        iv.setImageDrawable(ContextCompat.getDrawable(context, drawableID));
        tvOne.setText(resIdOne);
    }

    public static void setText(Context context, TextView tvOne, int resIdOne) {
        tvOne.setText(resIdOne);
    }



}
