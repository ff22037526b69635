/*
 * Callback receiving the response of a successfully created comment; failures come through the
 * inherited basicFailure.
 */
package com.jaldevex.android.client.zendesk.listener;

import cn.com.zenvifen.httpclient.network.zendesk.model.CreateCommentResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface CreateCommentListener extends BasePresentListener {

    void createCommentSuccess(CreateCommentResponse response);
}
