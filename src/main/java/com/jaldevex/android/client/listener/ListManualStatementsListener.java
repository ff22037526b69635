/*
 * Callback contract receiving a ListManualStatementsResponse on success, plus a parameterless
 * listManualStatementsReply hook.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.ListManualStatementsResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface ListManualStatementsListener extends BasePresentListener {

    void listManualStatementsSuccess(ListManualStatementsResponse response);

    void listManualStatementsReply();
}
