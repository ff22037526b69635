/*
 * Callback contract receiving a QueryTimeLineResponse on success, plus a parameterless
 * queryTimeLineReply hook.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.QueryTimeLineResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface QueryTimeLineListener extends BasePresentListener {
    void queryTimeLineSuccess(QueryTimeLineResponse response);
    void queryTimeLineReply();
}
