/*
 * Plain callback handed one GetCurrentStatementResponse.DataBean.StateMent item per onImportOption
 * call.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.GetCurrentStatementResponse;

public interface OnImportBillListener {
    void onImportOption(GetCurrentStatementResponse.DataBean.StateMent item);
}
