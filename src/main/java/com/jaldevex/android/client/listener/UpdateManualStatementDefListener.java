/*
 * Callback contract extending BasePresentListener; its success callback reuses the
 * AddManualStatementDefResponse type, and it also declares a separate argument-free callback,
 * updateManualStatementDefReply.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.AddManualStatementDefResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface UpdateManualStatementDefListener extends BasePresentListener {
    void updateManualStatementDefSuccess(AddManualStatementDefResponse response);
    void updateManualStatementDefReply();
}
