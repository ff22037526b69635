/*
 * Callback a view implements to receive the response of a monthly consumption summary info
 * request.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.GetMonthlyConsumptionSummaryInfoResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface GetMonthlyConsumptionSummaryInfoListener extends BasePresentListener  {
    void getMonthlyConsumptionSummaryInfoSuccess(GetMonthlyConsumptionSummaryInfoResponse response);
}
