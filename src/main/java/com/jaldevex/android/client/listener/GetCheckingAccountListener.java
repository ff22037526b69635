/*
 * Callback a view implements to receive the response of a checking account lookup request.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.GetCheckingAccountResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface GetCheckingAccountListener extends BasePresentListener {
    void getCheckingAccountSuccess(GetCheckingAccountResponse response);
}
