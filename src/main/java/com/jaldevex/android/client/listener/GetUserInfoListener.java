/*
 * Callback a view implements to receive the response of a user info request.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.GetUserInfoResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface GetUserInfoListener extends BasePresentListener {
    void getUserInfoSuccess(GetUserInfoResponse response);
}
