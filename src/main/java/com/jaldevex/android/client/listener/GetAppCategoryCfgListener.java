/*
 * Callback delivering the app category configuration response together with a key string.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.GetAppCategoryCfgResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface GetAppCategoryCfgListener extends BasePresentListener {
    void getAppCategoryCfgSuccess(String key, GetAppCategoryCfgResponse appCategoryCfgResponse);
}
