/*
 * Handles result broadcasts from the Twitter tweet composer: for the upload-success action it
 * reads the tweet id extra, and for any other action it reads the retry intent extra. Both paths
 * throw NullPointerException when the broadcast carries no extras.
 */
package com.jaldevex.android.client.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Objects;

public class MyResultReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS".equals(intent.getAction())) {
            // success
            Objects.requireNonNull(intent.getExtras());
            Long tweetId = intent.getExtras().getLong("EXTRA_TWEET_ID");
        } else {
            // failure: read the retry intent
            Objects.requireNonNull(intent.getExtras());
            Intent retryIntent = intent.getExtras().getParcelable("EXTRA_RETRY_INTENT");
        }
    }

}
