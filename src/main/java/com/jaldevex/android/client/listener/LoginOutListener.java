/*
 * Callback contract receiving a LoginOutResponse on success, alongside BasePresentListener's
 * declared methods.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.LoginOutResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface LoginOutListener extends BasePresentListener {
    void loginOutSuccess(LoginOutResponse res);
}
