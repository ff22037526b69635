/*
 * Callback contract whose success method receives a ListGigTransactionDetailsResponse together
 * with an accountId string.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.ListGigTransactionDetailsResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface ListGigTransactionDetailsListener extends BasePresentListener {
    void listGigTransactionDetailsSuccess(ListGigTransactionDetailsResponse response, String accountId);
}
