/*
 * Callback contract receiving a ListGigBillMonthsResponse through listGigBillMonths, which has no
 * Success suffix.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.ListGigBillMonthsResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface ListGigBillMonthsListener extends BasePresentListener {
    void listGigBillMonths(ListGigBillMonthsResponse res);
}
