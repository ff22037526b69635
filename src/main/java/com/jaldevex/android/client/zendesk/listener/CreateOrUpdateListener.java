/*
 * Callback receiving the email after a user upsert or identity update succeeds.
 */
package com.jaldevex.android.client.zendesk.listener;

import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface CreateOrUpdateListener extends BasePresentListener {

    void createOrUpdateSuccess(String email);
}
