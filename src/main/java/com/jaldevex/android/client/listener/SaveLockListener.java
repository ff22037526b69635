/*
 * Callback contract receiving a SaveLockResponse on success, alongside BasePresentListener's
 * methods.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.SaveLockResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface SaveLockListener extends BasePresentListener {

    void saveLockSuccess(SaveLockResponse response);

}
