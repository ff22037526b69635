/*
 * Callback receiving the user search response; errors go through the inherited basicFailure.
 */
package com.jaldevex.android.client.zendesk.listener;

import cn.com.zenvifen.httpclient.network.zendesk.model.SearchResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface SearchListener extends BasePresentListener {

    void searchSuccess(SearchResponse response);
}
