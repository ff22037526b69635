/*
 * Callback contract receiving a QueryExpenseAnalysisConfigResponse on success, plus a
 * parameterless queryExpenseAnalysisConfigReply hook declared beside it.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.QueryExpenseAnalysisConfigResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface QueryExpenseAnalysisConfigListener extends BasePresentListener {
     void queryExpenseAnalysisConfigSuccess(QueryExpenseAnalysisConfigResponse response);
     void queryExpenseAnalysisConfigReply();
}
