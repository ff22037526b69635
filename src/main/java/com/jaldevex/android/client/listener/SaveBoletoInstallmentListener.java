/*
 * Callback contract receiving a SaveBoletoInstallmentResponse on success, alongside the methods
 * BasePresentListener declares.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.SaveBoletoInstallmentResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface SaveBoletoInstallmentListener extends BasePresentListener {
    void saveBoletoInstallmentSuccess(SaveBoletoInstallmentResponse response);
}
