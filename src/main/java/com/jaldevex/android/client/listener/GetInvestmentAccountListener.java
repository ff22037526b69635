/*
 * Callback a view implements to receive the response of an investment account request.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.GetInvestmentAccountResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface GetInvestmentAccountListener extends BasePresentListener {
    void getInvestmentAccountSuccess(GetInvestmentAccountResponse response);
}
