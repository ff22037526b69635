// Stand-in for Twitter Kit's TweetComposer (not served): shares to the Twitter app if installed,
// otherwise opens the web tweet composer.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class TweetComposer {

    public static class Builder {

        private final Context context;
        private String text;
        private Uri imageUri;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder image(Uri imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        public void show() {
            // The package is named outright, whereas Twitter Kit searches ACTION_SEND handlers for
            // one whose package starts with com.twitter.android.
            Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.twitter.android");
            intent.setType(imageUri == null ? "text/plain" : "image/jpeg");
            if (text != null) {
                intent.putExtra(Intent.EXTRA_TEXT, text);
            }
            if (imageUri != null) {
                intent.putExtra(Intent.EXTRA_STREAM, imageUri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/tweet?text="
                        + Uri.encode(text == null ? "" : text)));
            }
            context.startActivity(intent);
        }
    }
}
