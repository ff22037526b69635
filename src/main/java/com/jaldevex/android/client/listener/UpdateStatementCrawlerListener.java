/*
 * Callback contract extending BasePresentListener; success receives an
 * UpdateStatementByCrawlerResponse, while the failure callback takes no arguments and so carries
 * no error details.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.UpdateStatementByCrawlerResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface UpdateStatementCrawlerListener extends BasePresentListener {
    void updateStatementCrawlerSuccess(UpdateStatementByCrawlerResponse response);

    void updateStatementCrawlerFail();
}
