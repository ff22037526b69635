/*
 * Callback contract extending BasePresentListener; failure takes no arguments, while success
 * receives the UpdateNicknameResponse.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.UpdateNicknameResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface UpdateNicknameListener extends BasePresentListener {

    void updateNicknameFail();

    void updateNicknameSuccess(UpdateNicknameResponse response);
}
