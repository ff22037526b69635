/*
 * Callback receiving the Facebook Graph JSON object and its GraphResponse after login.
 */
package com.jaldevex.android.client.listener;

import com.facebook.GraphResponse;

import org.json.JSONObject;

public interface FbLoginListener {
    void fbLoginSuccess(JSONObject object, GraphResponse response);
}
