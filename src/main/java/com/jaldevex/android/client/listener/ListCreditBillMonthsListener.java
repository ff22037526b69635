/*
 * Callback contract receiving a ListCreditBillMonthsResponse on success, alongside the methods
 * BasePresentListener declares.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.ListCreditBillMonthsResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface ListCreditBillMonthsListener extends BasePresentListener {
    void listCreditBillMonthsSuccess(ListCreditBillMonthsResponse response);
}
