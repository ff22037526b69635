/*
 * Callback contract receiving a QueryBoletoByIdResponse on success, alongside
 * BasePresentListener's methods.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.QueryBoletoByIdResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface QueryBoletoByIdListener extends BasePresentListener {
    void queryBoletoByIdSuccess(QueryBoletoByIdResponse response);
}
