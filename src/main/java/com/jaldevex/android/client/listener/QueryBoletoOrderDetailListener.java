/*
 * Callback contract receiving a QueryBoletoOrderDetailResponse on success, alongside the methods
 * BasePresentListener declares.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.QueryBoletoOrderDetailResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface QueryBoletoOrderDetailListener extends BasePresentListener {
    void queryBoletoOrderDetailSuccess(QueryBoletoOrderDetailResponse response);
}
