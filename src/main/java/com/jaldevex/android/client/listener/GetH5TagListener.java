/*
 * Callbacks for an H5 tag lookup: success reuses the app category config response with its tag,
 * and failure carries no details.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.GetAppCategoryCfgResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface GetH5TagListener extends BasePresentListener {
    void getH5TagSuccess(String tag, GetAppCategoryCfgResponse response);
    void getH5TagFail();
}
