/*
 * Callback a view implements to receive the response of a pay SLA request.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.GetPaySLAResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface GetPaySLAListener extends BasePresentListener {
    void getPaySLASuccess(GetPaySLAResponse response);
}
