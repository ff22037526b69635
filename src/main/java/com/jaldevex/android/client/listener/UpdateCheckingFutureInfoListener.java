/*
 * Callback contract extending BasePresentListener whose one declared method hands the
 * UpdateCheckingFutureInfoResponse to the implementer on success.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.UpdateCheckingFutureInfoResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface UpdateCheckingFutureInfoListener extends BasePresentListener {

    void updateCheckingFutureInfoSuccess(UpdateCheckingFutureInfoResponse response);

}
