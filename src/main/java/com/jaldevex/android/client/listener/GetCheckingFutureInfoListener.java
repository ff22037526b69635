/*
 * Callback a view implements to receive the response of a checking future info request.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.GetCheckingFutureInfoResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface GetCheckingFutureInfoListener extends BasePresentListener {
    void getCheckingFutureInfoSuccess(GetCheckingFutureInfoResponse response);
}
