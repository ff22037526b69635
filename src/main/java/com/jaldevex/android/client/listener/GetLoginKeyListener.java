/*
 * Callback a view implements to receive the response of a login key request.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.GetLoginKeyResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface GetLoginKeyListener extends BasePresentListener {
    void getLoginKeySuccess(GetLoginKeyResponse response);
}
