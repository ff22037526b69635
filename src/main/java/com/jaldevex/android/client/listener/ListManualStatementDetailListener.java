/*
 * Callback contract whose success method takes a ListManualStatementsResponse, the same response
 * type ListManualStatementsListener receives.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.ListManualStatementsResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface ListManualStatementDetailListener extends BasePresentListener {

    void listManualStatementDetailSuccess(ListManualStatementsResponse response);
}
