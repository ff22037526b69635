/*
 * Callback contract receiving a ParseBoletoInfoResponse on success, or codeInvalid carrying an
 * amount string.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.ParseBoletoInfoResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface ParseBoletoInfoListener extends BasePresentListener {
    void parseBoletoInfoSuccess(ParseBoletoInfoResponse response);
    void codeInvalid(String amount);
}
