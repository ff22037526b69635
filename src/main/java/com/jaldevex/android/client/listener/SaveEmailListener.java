/*
 * Callback contract receiving a SaveEmailResponse on success, plus a parameterless saveEmailFail
 * hook.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.SaveEmailResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface SaveEmailListener extends BasePresentListener {
    void saveEmailSuccess(SaveEmailResponse response);

    void saveEmailFail();
}
