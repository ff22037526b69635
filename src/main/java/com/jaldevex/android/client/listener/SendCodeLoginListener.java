/*
 * Callback contract extending BasePresentListener whose success callback takes no arguments at
 * all.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface SendCodeLoginListener extends BasePresentListener {
    void sendCodeLoginSuccess();
}
