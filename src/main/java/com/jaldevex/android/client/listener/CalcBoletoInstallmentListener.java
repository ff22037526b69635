/*
 * Callback a view implements to receive the response of a boleto installment calculation request.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.CalcBoletoInstallmentResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface CalcBoletoInstallmentListener extends BasePresentListener {
    void calcBoletoInstallmentSuccess(CalcBoletoInstallmentResponse response);
}
