/*
 * Callbacks for loading the activity bar: success with its response, or getActivityBarReply as a
 * separate no-argument outcome.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.GetActivityBarResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface GetActivityBarListener extends BasePresentListener {
    void getActivityBarSuccess(GetActivityBarResponse response);
    void getActivityBarReply();
}
