/*
 * Callback a view implements to receive the response of a get-view request.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.GetViewResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface GetViewListener extends BasePresentListener {
    void getViewSuccess(GetViewResponse response);
}
