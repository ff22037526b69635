/*
 * Callback contract extending BasePresentListener declaring an argument-free failure callback and
 * a success callback taking UpdatePwdResponse.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.UpdatePwdResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface UpdatePwdListener extends BasePresentListener {

    void updatePwdFail();

    void updatePwdSuccess(UpdatePwdResponse response);
}
