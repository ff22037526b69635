/*
 * Launches the Google sign-in screen from the given activity, asking for the user's email on top
 * of the default sign-in data.
 */
package com.jaldevex.android.client.service;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public class GoogleLoginManager {
    /**
     * Request code that the result comes back with in the calling activity's onActivityResult, so
     * the caller must match it there.
     */
    public static final int RC_SIGN_IN = 999;

    public static void loginToGoogle(Activity activity) {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(activity, gso);

        Intent signInIntent = googleSignInClient.getSignInIntent();
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }
}
