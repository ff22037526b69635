/*
 * Shares an image to social apps and routes tapped links to installed social apps. A Base64 image
 * is decoded either into a Bitmap, which shareImageToFacebook hands to the Facebook ShareDialog,
 * or into a file in the external cache directory, which the Instagram, Twitter and WhatsApp
 * methods expose through a FileProvider content URI. interceptOtherApp runs the YouTube,
 * Instagram, Facebook, LinkedIn and Twitter handlers, in that order, only when linkTo is "1". It
 * hands the link to JumpActionActivityManager when linkTo is anything else or when no handler
 * starts an activity. The only shared resource is the single cache file name, which each decode
 * overwrites.
 */
package com.jaldevex.android.client.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.content.FileProvider;

import cn.com.zenvifen.common.DTLog;

import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.service.JumpActionActivityManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareUtil {

    public static final String TYPE_WHATSAPP = "1";
    public static final String TYPE_TWITTER = "2";
    public static final String TYPE_FACEBOOK = "3";
    public static final String TYPE_INSTAGRAM = "4";

    /**
     * Every decoderBase64File call writes to this one fixed name, so a later decode replaces the
     * image written by an earlier one.
     */
    private static final String CPF_SHARE_IMAGE = "cpf_share.png";

    /**
     * base64转为bitmap
     *
     * @param base64Data
     * @return
     */
    public static Bitmap decoderBase64Bitmap(String base64Data) {
        Bitmap bitmap = null;
        try {
            // A malformed string makes Base64.decode throw IllegalArgumentException, which is
            // caught below. Bytes that are not a decodable image make decodeByteArray return null.
            // Either way the caller can receive null and must handle it.
            byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            return bitmap;
        }
        return bitmap;
    }

    /**
     * base64转为file
     *
     * @param context
     * @param base64Data
     * @return
     */
    public static File decoderBase64File(Context context, String base64Data) {
        File f = null;
        try {
            // Only IOException is caught in this method, so a malformed Base64 string throws
            // IllegalArgumentException to the caller before any file is created.
            byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
            f = new File(context.getExternalCacheDir(), CPF_SHARE_IMAGE);
            try (FileOutputStream fos = new FileOutputStream(f)) {
                fos.write(bytes);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // If the write fails, the File object is still returned, so a non-null result does not
            // prove that the file holds the image.
            return f;
        }
        return f;
    }

    /**
     * 分享到Facebook
     *
     * @param mActivity
     * @param bitmap
     */
    public static void shareImageToFacebook(Activity mActivity, Bitmap bitmap) {
        // canShow reports whether the share dialog can handle photo content. When it can't, a
        // toast is shown instead and nothing is shared.
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            ShareDialog shareDialog = new ShareDialog(mActivity);
            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(bitmap)
                    .setCaption(mActivity.getResources().getString(R.string.cpf_share_content))
                    .build();
            SharePhotoContent content =
                    new SharePhotoContent.Builder()
                            .addPhoto(photo)
                            .build();
            shareDialog.show(content);
        } else {
            // The toast places the service name between two localized fragments. The Instagram and
            // WhatsApp failures build their toasts the same way.
            DTLog.showMessageShort(mActivity, mActivity.getString(R.string.share_not_found_front) +
                    " Facebook " + mActivity.getString(R.string.share_not_found_last));
        }
    }

    /**
     * 分享到Instagram
     *
     * @param mContext
     */
    public static void shareImageToInstagram(Context mContext, File file) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.setPackage("com.instagram.android");
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths
        // configured for this authority. That call sits outside the try, so only a launch failure
        // becomes a toast. The authority string is repeated in the Twitter and WhatsApp methods
        // and must match in all three.
        Uri imageUri = FileProvider.getUriForFile(mContext, "com.jaldevex.android.client.fileProvider", file);
        share.putExtra(Intent.EXTRA_STREAM, imageUri);
        try {
            // The intent is pinned to the Instagram package. When that app is absent,
            // startActivity throws ActivityNotFoundException, which is caught here as a plain
            // Exception.
            mContext.startActivity(share);
        } catch (Exception e) {
            DTLog.showMessageShort(mContext, mContext.getString(R.string.share_not_found_front) +
                    " Instagram " + mContext.getString(R.string.share_not_found_last));
        }
    }

    /**
     * 分享到Twitter
     *
     * @param mContext
     * @param file
     */
    public static void shareImageToTwitter(Context mContext, File file) {
        // Unlike the Instagram and WhatsApp paths, this method has no install check and no try
        // block.
        Uri imageUri = FileProvider.getUriForFile(mContext, "com.jaldevex.android.client.fileProvider", file);
        TweetComposer.Builder builder = new TweetComposer.Builder(mContext);
        builder.image(imageUri);
        builder.text(mContext.getResources().getString(R.string.cpf_share_content));
        builder.show();
    }

    /**
     * 分享到WhatSapp
     *
     * @param mContext
     * @param file
     */
    public static void shareImageToWhatsApp(Context mContext, File file) {
        Uri imageUri = FileProvider.getUriForFile(mContext, "com.jaldevex.android.client.fileProvider", file);
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.cpf_share_content));
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        intent.setType("image/jpeg");
        // Grants the receiving app temporary read access to the content URI, so it can open the
        // attached stream.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            DTLog.showMessageShort(mContext, mContext.getString(R.string.share_not_found_front) +
                    " Whatsapp " + mContext.getString(R.string.share_not_found_last));
        }
    }


    /**
     * 拦截跳转到第三方APP
     *
     * @param linkTo
     * @param url
     */
    public static void interceptOtherApp(Context context, String linkTo, String url) {
        // For any linkTo other than "1", the app check is skipped entirely. For "1", the jump
        // manager runs only when interceptByOtherApp returns false, for example a YouTube link on
        // a device without the YouTube app.
        if (!TextUtils.equals("1", linkTo) || !interceptByOtherApp(context, url)) {
            JumpActionActivityManager.getInstance(context).jumpToPointActivity(linkTo, url);
        }
    }

    public static boolean interceptByOtherApp(Context mContext, String url) {
        // A null context or an empty url means no interception, so interceptOtherApp falls back to
        // the jump manager.
        if (mContext == null || TextUtils.isEmpty(url)) {
            return false;
        } else {
            // The handlers are evaluated left to right and evaluation stops at the first true. A
            // handler whose pattern matches but whose app fails to launch returns false, and the
            // next handler is tried.
            return interceptYouTuBe(mContext, url) || interceptInstagram(mContext, url) ||
                    interceptFacebook(mContext, url) || interceptLinkedIn(mContext, url) ||
                    interceptTwitter(mContext, url);
        }
    }

    /**
     * 拦截YouTube
     *
     * @param mContext
     * @param url
     * @return
     */
    private static boolean interceptYouTuBe(Context mContext, String url) {
        // contains matches the pattern anywhere in the url, not only at its start. The incoming
        // url is passed to the YouTube app unchanged.
        if (url.contains("https://www.youtube.com")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.setPackage("com.google.android.youtube");
            try {
                mContext.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 拦截Instagram
     *
     * @param mContext
     * @param url
     * @return
     */
    private static boolean interceptInstagram(Context mContext, String url) {
        if (url.contains("https://www.instagram.com/examplebrand")) {
            // The intent carries the fixed profile address rather than the incoming url, so any
            // extra path or query in the link is dropped.
            Uri uri = Uri.parse("https://www.instagram.com/examplebrand");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.instagram.android");
            try {
                mContext.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 拦截Facebook
     *
     * @param mContext
     * @param url
     * @return
     */
    private static boolean interceptFacebook(Context mContext, String url) {
        if (url.contains("https://www.facebook.com/examplebrand")) {
            Intent intent;
            // getPackageInfo throws NameNotFoundException when the app is absent, which lands in
            // the catch and selects the web address.
            try {
                //判断是否安装Facebook App
                mContext.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                String fbUrl = "fb://page/100000000000001";
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fbUrl));
            } catch (Exception e) {
                //没安装则用网页浏览Facebook
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplebrand"));
            }
            // The package is set after both branches, so the web address also targets the Facebook
            // app. If that app is absent, startActivity throws and this method returns false,
            // passing the link on to the LinkedIn and Twitter checks.
            intent.setPackage("com.facebook.katana");
            try {
                mContext.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 拦截LinkedIn
     *
     * @param mContext
     * @param url
     * @return
     */
    private static boolean interceptLinkedIn(Context mContext, String url) {
        // startsWith requires the url to begin with this exact prefix, including the www host. The
        // YouTube, Instagram and Facebook checks use contains instead.
        if (url.startsWith("https://www.linkedin.com/company/examplebrand")) {
            Uri uri = Uri.parse("https://www.linkedin.com/company/examplebrand");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.linkedin.android");
            try {
                mContext.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 拦截Twitter
     *
     * @param mContext
     * @param url
     * @return
     */
    private static boolean interceptTwitter(Context mContext, String url) {
        if (url.startsWith("https://www.twitter.com/examplebrand")) {
            Intent intent;
            try {
                //判断是否安装Twitter App
                mContext.getPackageManager().getPackageInfo("com.twitter.android", 0);
                String url_id = "twitter://user?user_id=1000000000000000001";
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url_id));
                // NEW_TASK lets the launch work from a non-Activity Context. Only this app branch
                // sets the flag; the web fallback does not.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } catch (Exception e) {
                //没安装则用网页浏览Twitter
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/examplebrand"));
            }
            // The web fallback has no package set, so any app that handles the address, such as a
            // browser, can open it, and the method then returns true.
            try {
                mContext.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
