/*
 * Callback contract extending BasePresentListener with a success callback taking
 * ValidatePwdResponse and an argument-free failure callback.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.ValidatePwdResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface ValidatePwdListener extends BasePresentListener {

    void validatePwdSuccess(ValidatePwdResponse response);

    void validatePwdFail();

}
