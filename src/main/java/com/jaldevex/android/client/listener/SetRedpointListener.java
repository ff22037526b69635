/*
 * Callback contract extending BasePresentListener; success passes a type string back alongside the
 * SetRedpointResponse.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.SetRedpointResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface SetRedpointListener extends BasePresentListener {

    void setRedpointSuccess(String type, SetRedpointResponse response);
}
