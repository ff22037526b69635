/*
 * Callback a view implements to receive the response of a successful iugu token creation request.
 */
package com.jaldevex.android.client.iugu;

import cn.com.zenvifen.httpclient.network.iugu.CreateIuguTokenResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface CreateIuguTokenListener extends BasePresentListener {
    void createTokenSuccess(CreateIuguTokenResponse response);
}
