/*
 * Callback receiving a request's comment list together with the request id the list was fetched
 * for.
 */
package com.jaldevex.android.client.zendesk.listener;

import cn.com.zenvifen.httpclient.network.zendesk.model.ListCommentResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface ListCommentListener extends BasePresentListener {

    void listCommentSuccess(String id,ListCommentResponse response);
}
