/*
 * Callback contract receiving a QuerySingleLevelCategoryStatsResponse on success, alongside the
 * methods BasePresentListener declares.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.QuerySingleLevelCategoryStatsResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface QuerySingleLevelCategoryStatsListener extends BasePresentListener {
    void querySingleLevelCategoryStatsSuccess(QuerySingleLevelCategoryStatsResponse response);
}
