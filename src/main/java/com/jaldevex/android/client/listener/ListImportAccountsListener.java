/*
 * Callback contract receiving a ListImportAccountsResponse on success, alongside the methods
 * BasePresentListener declares.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.ListImportAccountsResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface ListImportAccountsListener extends BasePresentListener {
    void listImportAccountsSuccess(ListImportAccountsResponse res);
}
