/*
 * Callback contract receiving a ListAllBoletoOrderResponse on success, alongside the methods
 * BasePresentListener declares.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.ListAllBoletoOrderResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface ListAllBoletoOrderListener extends BasePresentListener {
    void listAllBoletoOrderSuccess(ListAllBoletoOrderResponse response);
}
