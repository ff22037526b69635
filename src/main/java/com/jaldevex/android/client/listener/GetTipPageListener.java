/*
 * Callback a view implements to receive the response of a tip page request.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.GetTipPageResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface GetTipPageListener extends BasePresentListener {
    void getTipPageSuccess(GetTipPageResponse response);
}
