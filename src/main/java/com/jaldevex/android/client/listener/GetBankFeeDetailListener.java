/*
 * Callback delivering a bank fee detail response along with an accountNo string.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.GetBankFeeDetailResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface GetBankFeeDetailListener extends BasePresentListener {
    void getBankFeeDetailSuccess(GetBankFeeDetailResponse response, String accountNo);
}
