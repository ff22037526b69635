/*
 * Callback receiving the whole request list response after a successful fetch; errors go to
 * basicFailure.
 */
package com.jaldevex.android.client.zendesk.listener;

import cn.com.zenvifen.httpclient.network.zendesk.model.ListRequestResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface ListRequestListener extends BasePresentListener {

    void listRequestSuccess(ListRequestResponse response);
}
