/*
 * Callback contract receiving a CommonUserResponse through resetPwdSuccess, unlike
 * ResetPwdListener's type.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.CommonUserResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface ResetPasswordListener extends BasePresentListener {
    void resetPwdSuccess(CommonUserResponse response);
}
