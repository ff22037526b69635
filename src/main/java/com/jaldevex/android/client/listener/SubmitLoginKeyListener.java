/*
 * Callback contract extending BasePresentListener; success and failure both carry a thirdAccount
 * flag and no response object.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface SubmitLoginKeyListener extends BasePresentListener {

    void submitLoginKeySuccess(boolean thirdAccount);

    void submitLoginKeyFail(boolean thirdAccount);
}
