/*
 * Callback contract receiving a RecoveryUserResponse on success, alongside BasePresentListener's
 * methods.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.RecoveryUserResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface RecoveryUserListener extends BasePresentListener {
    void recoveryUserSuccess(RecoveryUserResponse response);
}
