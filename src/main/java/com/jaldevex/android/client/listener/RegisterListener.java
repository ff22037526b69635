/*
 * Callback contract receiving a CommonUserResponse on success, alongside BasePresentListener's
 * methods.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.CommonUserResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface RegisterListener extends BasePresentListener {
    void registerSuccess(CommonUserResponse res);
}
