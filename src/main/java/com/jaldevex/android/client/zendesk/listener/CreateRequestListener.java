/*
 * Callback receiving the id of a newly created support request.
 */
package com.jaldevex.android.client.zendesk.listener;

import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface CreateRequestListener extends BasePresentListener {

    void createRequestSuccess(String id);
}
