/*
 * Callback contract receiving a QueryStatementConfigResponse on success, plus a parameterless
 * queryStatementConfigReply hook.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.QueryStatementConfigResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface QueryStatementConfigListener extends BasePresentListener {
    void queryStatementConfigSuccess(QueryStatementConfigResponse response);
    void queryStatementConfigReply();
}
