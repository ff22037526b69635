/*
 * Callback contract receiving a QueryCategoryStatsResponse on success, plus pollQueryCategoryStats
 * taking begin and end date strings.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.QueryCategoryStatsResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface QueryCategoryStatsListener extends BasePresentListener {
    void queryCategoryStatsSuccess(QueryCategoryStatsResponse response);

    void pollQueryCategoryStats(String beginDate, String endDate);
}
