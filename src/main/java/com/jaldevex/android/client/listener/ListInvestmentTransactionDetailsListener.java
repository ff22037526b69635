/*
 * Callback contract whose success method takes a ListCheckingTransactionDetailsResponse, the
 * checking listener's response type, plus an accountId string.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.ListCheckingTransactionDetailsResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface ListInvestmentTransactionDetailsListener extends BasePresentListener {

    void listInvestmentTransactionDetailsSuccess(ListCheckingTransactionDetailsResponse response, String accountId);

}
