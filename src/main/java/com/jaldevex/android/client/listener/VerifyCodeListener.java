/*
 * Callback contract extending BasePresentListener; success receives a VerifyCodeResponse, while
 * failure receives only an error code string.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.VerifyCodeResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface VerifyCodeListener extends BasePresentListener {

    void verifyCodeSuccess(VerifyCodeResponse response);

    void verifyCodeFail(String errorCode);
}
