/*
 * Callback contract receiving a RemoveActivityBarResponse on success, alongside the methods
 * BasePresentListener declares.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.RemoveActivityBarResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface RemoveActivityBarListener extends BasePresentListener {

    void removeActivityBarSuccess(RemoveActivityBarResponse response);
}
