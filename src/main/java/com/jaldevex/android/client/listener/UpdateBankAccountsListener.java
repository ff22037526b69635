/*
 * Callback contract extending BasePresentListener with a success callback carrying
 * UpdateBankAccountsResponse and a failure callback that carries nothing.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.UpdateBankAccountsResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface UpdateBankAccountsListener extends BasePresentListener {

    void updateBankAccountsSuccess(UpdateBankAccountsResponse response);

    void updateBankAccountsFail();
}
