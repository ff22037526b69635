/*
 * Callback a view implements to receive the response of a reminder lookup request.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.GetReminderResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface GetReminderListener extends BasePresentListener {
    void getReminderSuccess(GetReminderResponse response);
}
