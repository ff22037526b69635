package cn.com.zenvifen.comm.util;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Loads images into SimpleDraweeViews; Fresco must have been initialized by the application.
 */
public class FrescoHelper {

    /**
     * A null url clears the image.
     */
    public static void loadUrl(SimpleDraweeView view, String url) {
        view.setImageURI(url);
    }

    public static void loadResPic(Context context, SimpleDraweeView view, int resId) {
        view.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + resId));
    }
}
