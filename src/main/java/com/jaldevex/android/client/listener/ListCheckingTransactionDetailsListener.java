/*
 * Callback contract whose success method receives a ListCheckingTransactionDetailsResponse
 * together with the accountId string passed alongside it.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.ListCheckingTransactionDetailsResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface ListCheckingTransactionDetailsListener extends BasePresentListener {

    void listCheckingTransactionDetailsSuccess(ListCheckingTransactionDetailsResponse response, String accountId);

}
