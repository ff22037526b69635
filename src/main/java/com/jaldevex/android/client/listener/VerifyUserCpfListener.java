/*
 * Callback contract extending BasePresentListener; success and failure both receive a
 * VerifyUserCpfResponse, so failure handlers can read the same response type.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.VerifyUserCpfResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface VerifyUserCpfListener extends BasePresentListener {
    void verifyUserCpfSuccess(VerifyUserCpfResponse response);

    void verifyUserCpfFail(VerifyUserCpfResponse response);
}
