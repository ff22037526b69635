/*
 * Callback contract extending BasePresentListener with two overloads of one success method: both
 * pass the response and an isOpen flag, the second adds an isAutoOpen flag, and any implementer
 * must define both.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.UpdateManualStatementstatusResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface UpdateManualStatementstatusListener extends BasePresentListener {
    void updateManualOpenStatementstatusSuccess(UpdateManualStatementstatusResponse response, boolean isOpen);
    void updateManualOpenStatementstatusSuccess(UpdateManualStatementstatusResponse response, boolean isOpen, boolean isAutoOpen);

}
