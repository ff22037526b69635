/*
 * Plain callback, not a presenter listener, invoked with one CreditInfosBean from a calendar
 * credit info listing.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.ListCalendarCreditInfosResponse;

public interface CalendarBillOptionListener {
    void onOption(ListCalendarCreditInfosResponse.DataBean.CreditInfosBean creditInfo);
}
