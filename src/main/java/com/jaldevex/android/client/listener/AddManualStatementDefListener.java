/*
 * Callback receiving the response of adding a manual statement definition, together with a
 * syncTransaction flag.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.AddManualStatementDefResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface AddManualStatementDefListener extends BasePresentListener {
    void addManualStatementDefSuccess(AddManualStatementDefResponse response, boolean syncTransaction);
}
