/*
 * Callback contract extending BasePresentListener; its single success method delivers the
 * UpdateBoletoInfoResponse to the implementer.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.UpdateBoletoInfoResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface UpdateBoletoInfoListener extends BasePresentListener {

    void updateBoletoInfoSuccess(UpdateBoletoInfoResponse response);
}
