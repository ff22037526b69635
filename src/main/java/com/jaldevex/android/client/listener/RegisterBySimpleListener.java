/*
 * Callback contract receiving a CommonUserResponse, the type RegisterListener also uses, on
 * success.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.CommonUserResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface RegisterBySimpleListener extends BasePresentListener {
    void registerSimpleSuccess(CommonUserResponse response);
}
