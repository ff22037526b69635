/*
 * Callback contract extending BasePresentListener whose single success method delivers the
 * UploadBoletoFileResponse to the implementer.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.UploadBoletoFileResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface UploadBoletoFileListener extends BasePresentListener {

    void uploadBoletoFileSuccess(UploadBoletoFileResponse response);
}
