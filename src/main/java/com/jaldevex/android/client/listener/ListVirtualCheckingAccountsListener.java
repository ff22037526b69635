/*
 * Callback contract receiving a ListVirtualCheckingAccountsResponse on success, alongside the
 * methods BasePresentListener declares.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.ListVirtualCheckingAccountsResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface ListVirtualCheckingAccountsListener extends BasePresentListener {
    void listVirtualCheckingAccountsSuccess(ListVirtualCheckingAccountsResponse res);
}
