/*
 * Callbacks for loading bank accounts: two success overloads, one also passing a duplAccounts
 * string list, plus a no-argument getBankAccountsReply.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.GetBankAccountsResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

import java.util.List;

public interface GetBankAccountsListener extends BasePresentListener {
    void getBankAccountsSuccess(GetBankAccountsResponse response);
    void getBankAccountsSuccess(GetBankAccountsResponse response, List<String> duplAccounts);
    void getBankAccountsReply();
}
