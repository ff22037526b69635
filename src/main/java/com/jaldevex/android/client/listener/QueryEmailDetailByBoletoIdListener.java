/*
 * Callback contract receiving a QueryEmailDetailByBoletoIdResponse on success, alongside the
 * methods BasePresentListener declares.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.QueryEmailDetailByBoletoIdResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface QueryEmailDetailByBoletoIdListener extends BasePresentListener {
    void queryEmailDetailByBoletoIdSuccess(QueryEmailDetailByBoletoIdResponse response);
}
