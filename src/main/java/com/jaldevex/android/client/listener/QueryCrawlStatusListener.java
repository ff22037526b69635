/*
 * Callback contract whose success and fail methods both take a QueryCrawlStatusResponse, plus a
 * parameterless pollingQueryCrawlStatus hook between them.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.QueryCrawlStatusResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface QueryCrawlStatusListener extends BasePresentListener {
    void queryCrawlStatusSuccess(QueryCrawlStatusResponse response);
    void pollingQueryCrawlStatus();
    void queryCrawlStatusFail(QueryCrawlStatusResponse response);
}
