/*
 * Puts a drawn shadow behind Android views. Each add method builds a ShadowProperty with a color,
 * x and y offsets, a blur radius and a side value, wraps it in a ShadowViewDrawable with a white
 * fill, and sets that as the view's background. The view is then switched to a software layer, so
 * the drawable is not rendered with hardware acceleration. The methods differ only in these
 * property values, and every dp size is converted to pixels through dip2px with the given context.
 */
package cn.com.zenvifen.comm.util.shadow;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.core.view.ViewCompat;

public class ShadowHelper {

    //普通白色阴影
    public static void addRectangleShadowNormal(Context context, View backView) {
        // Offsets and radius are given in dp and turned into pixels here, so the shadow keeps the
        // same physical size on screens of any density.
        ShadowProperty property = new ShadowProperty().
                setShadowColor(0x26000000).//阴影颜色
                setShadowDx(ShadowHelper.dip2px(context, 0.5f)).//0.5dp
                setShadowDy(ShadowHelper.dip2px(context, 0.5f)).//0.5dp
                setShadowRadius(ShadowHelper.dip2px(context, 3f)).//阴影半径为3dp
                setShadowSide(4369);//设置阴影边
        ViewCompat.setBackground(backView, new ShadowViewDrawable(property, Color.WHITE, 0, 0));
        // The software layer must be set after the background, and it applies to the whole view,
        // not only to its background.
        ViewCompat.setLayerType(backView, ViewCompat.LAYER_TYPE_SOFTWARE, null);
    }

    //主题色阴影
    public static void addRectangleShadowNormalTheme(Context context, View backView) {
        ShadowProperty property = new ShadowProperty().
                setShadowColor(0xFF29C7BA).//阴影颜色
                setShadowDx(ShadowHelper.dip2px(context, 0.5f)).//0.5dp
                setShadowDy(ShadowHelper.dip2px(context, 0.5f)).//0.5dp
                setShadowRadius(ShadowHelper.dip2px(context, 3f)).//阴影半径为3dp
                setShadowSide(4369);//设置阴影边
        ViewCompat.setBackground(backView, new ShadowViewDrawable(property, Color.WHITE, 0, 0));
        ViewCompat.setLayerType(backView, ViewCompat.LAYER_TYPE_SOFTWARE, null);
    }

    //淡橙色阴影
    public static void addRectangleShadowNormalTip(Context context, View backView) {
        ShadowProperty property = new ShadowProperty().
                setShadowColor(0xFFF67D88).//阴影颜色
                setShadowDx(ShadowHelper.dip2px(context, 0.5f)).//0.5dp
                setShadowDy(ShadowHelper.dip2px(context, 0.5f)).//0.5dp
                setShadowRadius(ShadowHelper.dip2px(context, 3f)).//阴影半径为3dp
                setShadowSide(4369);//设置阴影边
        ViewCompat.setBackground(backView, new ShadowViewDrawable(property, Color.WHITE, 0, 0));
        ViewCompat.setLayerType(backView, ViewCompat.LAYER_TYPE_SOFTWARE, null);
    }

    //虚影加实线
    public static void addRectangleShadowOutTop(Context context, View backView) {
        // Same as addRectangleShadowOutBottom apart from the side value passed to setShadowSide.
        ShadowProperty property = new ShadowProperty().
                setShadowColor(0x77000000).//阴影颜色
                setShadowDx(ShadowHelper.dip2px(context, 0.5f)).//0.5dp
                setShadowDy(ShadowHelper.dip2px(context, 0.5f)).//0.5dp
                setShadowRadius(ShadowHelper.dip2px(context, 3f)).//阴影半径为3dp
                setShadowSide(4353);//设置阴影边
        ViewCompat.setBackground(backView, new ShadowViewDrawable(property, Color.WHITE, 0, 0));
        ViewCompat.setLayerType(backView, ViewCompat.LAYER_TYPE_SOFTWARE, null);
    }

    public static void addRectangleShadowOutBottom(Context context, View backView) {
        ShadowProperty property = new ShadowProperty().
                setShadowColor(0x77000000).//阴影颜色
                setShadowDx(ShadowHelper.dip2px(context, 0.5f)).//0.5dp
                setShadowDy(ShadowHelper.dip2px(context, 0.5f)).//0.5dp
                setShadowRadius(ShadowHelper.dip2px(context, 3f)).//阴影半径为3dp
                setShadowSide(257);//设置阴影边
        ViewCompat.setBackground(backView, new ShadowViewDrawable(property, Color.WHITE, 0, 0));
        ViewCompat.setLayerType(backView, ViewCompat.LAYER_TYPE_SOFTWARE, null);
    }

    public static void addRectangleShadowBottom(Context context, View backView) {
        // A larger, softer shadow: 3dp offsets with a 12dp radius, against the 0.5dp offsets and
        // 3dp radius of the other methods.
        ShadowProperty property = new ShadowProperty().
                setShadowColor(0x77000000).//阴影颜色
                setShadowDx(ShadowHelper.dip2px(context, 3f)).//3dp
                setShadowDy(ShadowHelper.dip2px(context, 3f)).//3dp
                setShadowRadius(ShadowHelper.dip2px(context, 12f)).//阴影半径为12dp
                setShadowSide(4096);//设置阴影边
        ViewCompat.setBackground(backView, new ShadowViewDrawable(property, Color.WHITE, 0, 0));
        ViewCompat.setLayerType(backView, ViewCompat.LAYER_TYPE_SOFTWARE, null);
    }


    //虚影加实线
    public static void addRectangleShadowLarge(Context context, View backView) {
        // The shadow is not moved sideways; it is only moved 2dp down.
        ShadowProperty property = new ShadowProperty().
                setShadowColor(0x3318ADC9).//阴影颜色
                setShadowDx(ShadowHelper.dip2px(context, 0f)).//0dp
                setShadowDy(ShadowHelper.dip2px(context, 2f)).//2dp
                setShadowRadius(ShadowHelper.dip2px(context, 2.5f)).//阴影半径为2.5dp
                setShadowSide(4369);//设置阴影边
        ViewCompat.setBackground(backView, new ShadowViewDrawable(property, Color.WHITE, 0, 0));
        ViewCompat.setLayerType(backView, ViewCompat.LAYER_TYPE_SOFTWARE, null);
    }


    public static int dip2px(Context context, float valueInDP) {
        float scale = 0;
        int b = 0;
        try {
            // Scaling by density and adding 0.5 before the int cast rounds to the nearest pixel.
            // For example, 3dp at density 2.0 gives 6.5, which becomes 6, and 0.5dp at density 1.5
            // gives 1.25, which becomes 1.
            scale = context.getResources().getDisplayMetrics().density;
            return (int) (valueInDP * scale + 0.5f);
        } catch (Throwable e) {
            // Any failure while reading display metrics, such as a null context, gives 0 pixels
            // instead of an exception.
            return b;
        }
    }

}
