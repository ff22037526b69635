/*
 * Callback a view implements to receive the response of a virtual checking account lookup request.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.GetVirtualCheckingAccountResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface GetVirtualCheckingAccountListener extends BasePresentListener {
    void getVirtualCheckingAccountSuccess(GetVirtualCheckingAccountResponse response);
}
