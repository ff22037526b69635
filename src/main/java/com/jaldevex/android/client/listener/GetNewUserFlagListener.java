/*
 * Callback a view implements to receive the response of a new-user flag request.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.GetNewUserFlagResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface GetNewUserFlagListener extends BasePresentListener {
    void getNewUserFlagSuccess(GetNewUserFlagResponse response);
}
