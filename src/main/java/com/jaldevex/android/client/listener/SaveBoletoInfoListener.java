/*
 * Callback contract receiving a SaveBoletoInfoResponse on success, alongside BasePresentListener's
 * methods.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.SaveBoletoInfoResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface SaveBoletoInfoListener extends BasePresentListener {

    void saveBoletoInfoSuccess(SaveBoletoInfoResponse response);
}
