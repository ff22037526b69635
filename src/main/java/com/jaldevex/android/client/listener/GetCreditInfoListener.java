/*
 * Callback delivering a credit info response together with a creditGroup string and an operateSync
 * integer.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.GetCreditInfoResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface GetCreditInfoListener extends BasePresentListener {
    void getCreditInfoSuccess(GetCreditInfoResponse response, String creditGroup, int operateSync);
}
