/*
 * Callback contract receiving a ListManualStatementDetailByMonthResponse on success, alongside the
 * methods BasePresentListener declares.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.ListManualStatementDetailByMonthResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface ListManualStatementDetailByMonthListener extends BasePresentListener {

    void listManualStatementDetailByMonthSuccess(ListManualStatementDetailByMonthResponse response);
}
