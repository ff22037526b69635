/*
 * Callback contract whose success method receives a ListCalendarBillMonthsResponse paired with an
 * accountId string.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.ListCalendarBillMonthsResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface ListCalendarBillMonthsListener extends BasePresentListener {
    void listCalendarBillMonthsSuccess(String accountId,ListCalendarBillMonthsResponse response);
}
