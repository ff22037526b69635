/*
 * Callback contract extending BasePresentListener declaring four outcomes: success with the full
 * response, failure with only its DataBean, and two argument-free cases for outside working hours
 * and for a repeated payment.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.VerifiedBoletoPaymentResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface VerifiedBoletoPaymentListener extends BasePresentListener {
    void verifiedBoletoPaymentSuccess(VerifiedBoletoPaymentResponse response);

    void verifiedBoletoPaymentFail(VerifiedBoletoPaymentResponse.DataBean data);

    void notWorkingHours();

    void canNotRepeatPay();

}
