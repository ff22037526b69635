/*
 * Callback contract receiving a SaveIuguPaymentTokenResponse through savePaymentTokenSuccess, plus
 * a parameterless savePaymentTokenFail hook.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.SaveIuguPaymentTokenResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface SaveIuguPaymentTokenListener extends BasePresentListener {

    void savePaymentTokenSuccess(SaveIuguPaymentTokenResponse response);

    void savePaymentTokenFail();
}
