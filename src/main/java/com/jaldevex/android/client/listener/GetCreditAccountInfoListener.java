/*
 * Callback a view implements to receive the response of a credit account info request.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.GetCreditAccountInfoResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface GetCreditAccountInfoListener extends BasePresentListener {
    void getCreditAccountInfoSuccess(GetCreditAccountInfoResponse response);
}
