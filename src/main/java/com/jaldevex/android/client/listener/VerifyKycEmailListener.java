/*
 * Callback contract extending BasePresentListener, with a success callback that takes a
 * VerifyKycEmailResponse and a failure callback that takes no arguments.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.VerifyKycEmailResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface VerifyKycEmailListener extends BasePresentListener {

    void verifyKycEmailSuccess(VerifyKycEmailResponse response);

    void verifyKycEmailFail();

}
