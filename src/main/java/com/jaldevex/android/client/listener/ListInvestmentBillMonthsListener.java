/*
 * Callback contract receiving a ListInvestmentBillMonthsResponse through listInvestmentBillMonths,
 * which has no Success suffix.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.ListInvestmentBillMonthsResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface ListInvestmentBillMonthsListener extends BasePresentListener {

    void listInvestmentBillMonths(ListInvestmentBillMonthsResponse res);

}
