/*
 * Callback a view implements to receive the response once a reminder has been created or updated.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.CreateOrUpdateReminderResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface CreateOrUpdateReminderListener extends BasePresentListener {
    void createOrUpdateReminderSuccess(CreateOrUpdateReminderResponse response);
}
