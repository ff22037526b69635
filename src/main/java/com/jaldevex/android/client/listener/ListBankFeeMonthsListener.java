/*
 * Callback contract receiving a ListBankFeeMonthsResponse on success, alongside the methods
 * BasePresentListener declares.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.ListBankFeeMonthsResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface ListBankFeeMonthsListener extends BasePresentListener {
    void listBankFeeMonthsSuccess(ListBankFeeMonthsResponse response);
}
