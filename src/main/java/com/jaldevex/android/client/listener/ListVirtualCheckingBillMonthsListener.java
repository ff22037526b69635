/*
 * Callback contract receiving a ListVirtualCheckingBillMonthsResponse through
 * listVirtualCheckingBillMonths, which has no Success suffix.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.ListVirtualCheckingBillMonthsResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface ListVirtualCheckingBillMonthsListener extends BasePresentListener {

    void listVirtualCheckingBillMonths(ListVirtualCheckingBillMonthsResponse res);

}
