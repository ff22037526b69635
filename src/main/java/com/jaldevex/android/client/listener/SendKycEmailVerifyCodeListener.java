/*
 * Callback contract extending BasePresentListener; its single declared method hands the
 * SendKycEmailVerifyCodeResponse to the implementer on success.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.SendKycEmailVerifyCodeResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface SendKycEmailVerifyCodeListener extends BasePresentListener {
    void sendKycEmailVerifyCodeSuccess(SendKycEmailVerifyCodeResponse response);
}
