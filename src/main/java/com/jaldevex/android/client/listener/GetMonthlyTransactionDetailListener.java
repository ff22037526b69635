/*
 * Callback delivering the monthly transaction detail response together with an operateSync
 * integer.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.GetMonthlyTransactionDetailResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface GetMonthlyTransactionDetailListener extends BasePresentListener {
    void getMonthlyTransactionDetailSuccess(GetMonthlyTransactionDetailResponse response, int operateSync);
}
