package com.jaldevex.android.client.service;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.jaldevex.android.client.listener.FbLoginListener;

import java.util.Arrays;

/**
 * Facebook login: the result comes back through callbackManager (the caller forwards
 * onActivityResult to it); on success the profile (id, name, email, picture) is fetched and
 * handed to the listener. Cancel and error only log.
 */
public class FaceBookManager {
    private static final String TAG = "FaceBookManager";

    public static void loginFacebook(CallbackManager callbackManager, Activity activity, FbLoginListener listener) {
        // Library manifests are not merged here, so the SDK may not have started itself yet.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(activity.getApplicationContext());
        }
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                        (object, response) -> listener.fbLoginSuccess(object, response));
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email,picture");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "facebook login cancelled");
            }

            @Override
            public void onError(FacebookException error) {
                Log.e(TAG, "facebook login failed", error);
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }
}
