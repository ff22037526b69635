/*
 * Callback contract receiving a ListUserEmailInfosResponse on success, alongside the methods
 * BasePresentListener declares.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.ListUserEmailInfosResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface ListUserEmailInfosListener extends BasePresentListener {
    void listUserEmailInfosSuccess(ListUserEmailInfosResponse response);
}
