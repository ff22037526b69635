/*
 * Callback contract receiving a LoginResponse on success, plus a parameterless goToRegister hook.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.LoginResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface LoginListener extends BasePresentListener {
    void loginSuccess(LoginResponse res);
    void goToRegister();
}
