/*
 * Callback a view implements to receive the response of a red point request.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.GetRedPointNewResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface GetRedpointNewListener extends BasePresentListener {
    void getRedpointNewSuccess(GetRedPointNewResponse response);
}
