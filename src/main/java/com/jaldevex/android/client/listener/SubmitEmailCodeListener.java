/*
 * Callback contract extending BasePresentListener with success and failure callbacks, neither of
 * which takes arguments.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface SubmitEmailCodeListener extends BasePresentListener {
    void submitEmailCodeSuccess();

    void submitEmailCodeFail();
}
