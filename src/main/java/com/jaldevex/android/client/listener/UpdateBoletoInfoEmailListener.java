/*
 * Callback contract extending BasePresentListener whose success method receives an
 * UpdateBoletoInfoResponse, the same response type UpdateBoletoInfoListener uses.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.UpdateBoletoInfoResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface UpdateBoletoInfoEmailListener extends BasePresentListener {

    void updateBoletoInfoEmailSuccess(UpdateBoletoInfoResponse response);
}
