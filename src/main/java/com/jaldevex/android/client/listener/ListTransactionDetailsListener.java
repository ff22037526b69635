/*
 * Callback contract whose success method receives a ListTransactionDetailsResponse together with
 * an accountId string.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.ListTransactionDetailsResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface ListTransactionDetailsListener extends BasePresentListener {
    void listTransactionDetailsSuccess(ListTransactionDetailsResponse response, String accountId);
}
