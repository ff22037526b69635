/*
 * Callback contract whose success method takes a ListCheckingTransactionDetailsResponse, shared
 * with the checking listener, plus an accountId string.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.ListCheckingTransactionDetailsResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface ListVirtualCheckingTransDetailsListener extends BasePresentListener {

    void listVirtualCheckingTransDetailsSuccess(ListCheckingTransactionDetailsResponse response, String accountId);

}
