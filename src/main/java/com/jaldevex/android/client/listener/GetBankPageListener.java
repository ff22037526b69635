/*
 * Callback a view implements to receive the response of a bank page request.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.GetBankPageResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface GetBankPageListener extends BasePresentListener {
    void getBankPageSuccess(GetBankPageResponse response);
}
