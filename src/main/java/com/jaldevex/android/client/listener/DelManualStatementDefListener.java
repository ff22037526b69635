/*
 * Callback a view implements to receive the response after a manual statement definition is
 * deleted.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.DelManualStatementDefResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface DelManualStatementDefListener extends BasePresentListener {
    void delManualStatementDefSuccess(DelManualStatementDefResponse response);
}
