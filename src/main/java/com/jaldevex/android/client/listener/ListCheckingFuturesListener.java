/*
 * Callback contract with a success method taking a ListCheckingFuturesResponse and a separate,
 * parameterless listCheckingFuturesReply hook.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.ListCheckingFuturesResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface ListCheckingFuturesListener extends BasePresentListener {
    void listCheckingFuturesSuccess(ListCheckingFuturesResponse res);
    void listCheckingFuturesReply();
}
