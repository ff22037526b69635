/*
 * Callback contract extending BasePresentListener; success carries no data, only the signal.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface SendCodeListener extends BasePresentListener {
    void sendCodeSuccess();
}
