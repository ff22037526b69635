/*
 * Callback delivering a request id and its status string on success.
 */
package com.jaldevex.android.client.zendesk.listener;

import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface ShowRequestListener extends BasePresentListener {

    void showRequestSuccess(String id,String status);
}
