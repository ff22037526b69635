/*
 * Callback contract extending BasePresentListener whose only declared method delivers the
 * ThirdAccountLoginResponse on success.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.ThirdAccountLoginResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface ThirdLoginListener extends BasePresentListener {
    void thirdLoginSuccess(ThirdAccountLoginResponse response);
}
