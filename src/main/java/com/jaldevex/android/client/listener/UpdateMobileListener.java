/*
 * Callback contract extending BasePresentListener with a success callback receiving
 * UpdateMobileResponse and an argument-free failure callback.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.UpdateMobileResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface UpdateMobileListener extends BasePresentListener {

    void updateMobileSuccess(UpdateMobileResponse response);

    void updateMobileFail();
}
