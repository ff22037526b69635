/*
 * Callback contract receiving a ListCheckingBillMonthsResponse through listCheckingBillMonths,
 * whose name has no Success suffix.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.ListCheckingBillMonthsResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface ListCheckingBillMonthsListener extends BasePresentListener {

    void listCheckingBillMonths(ListCheckingBillMonthsResponse res);

}
