/*
 * Callback contract receiving a ResetPwdResponse on success, plus a parameterless resetPwdFail
 * hook.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.ResetPwdResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface ResetPwdListener extends BasePresentListener {
    void resetPwdSuccess(ResetPwdResponse response);

    void resetPwdFail();
}
