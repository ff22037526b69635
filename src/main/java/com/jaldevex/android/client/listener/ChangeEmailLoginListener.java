/*
 * Callback signalling that changing the login email succeeded, with no payload.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface ChangeEmailLoginListener extends BasePresentListener {
    void changeEmailLoginSuccess();
}
