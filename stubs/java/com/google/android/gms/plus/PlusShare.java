// Stand-in for Google+ PlusShare (not served; the service is gone): builds a plain ACTION_SEND share Intent.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class PlusShare {

    public static class Builder {

        private final Intent intent = new Intent(Intent.ACTION_SEND);
        private CharSequence text;
        private Uri contentUrl;

        public Builder(Context context) {
        }

        public Builder setType(String mimeType) {
            intent.setType(mimeType);
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setContentUrl(Uri uri) {
            contentUrl = uri;
            return this;
        }

        /** The text, followed by the content URL if one was set. */
        public Intent getIntent() {
            String shared = contentUrl == null ? String.valueOf(text)
                    : (text == null ? "" : text + " ") + contentUrl;
            return new Intent(intent).putExtra(Intent.EXTRA_TEXT, shared);
        }
    }
}
