/*
 * Callback contract receiving a QueryCrawlBoletoResultResponse on success, alongside the methods
 * BasePresentListener declares.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.QueryCrawlBoletoResultResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface QueryCrawlBoletoResultListener extends BasePresentListener {
    void queryCrawlBoletoResultSuccess(QueryCrawlBoletoResultResponse response);
}
