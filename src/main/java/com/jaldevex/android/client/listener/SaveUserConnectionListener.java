/*
 * Callback contract extending BasePresentListener; success reports only the connection id string.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface SaveUserConnectionListener extends BasePresentListener {
    void saveUserConnectionSuccess(String connectionId);
}
