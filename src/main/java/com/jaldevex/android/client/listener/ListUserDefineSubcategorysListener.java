/*
 * Callback contract receiving a ListUserDefineSubcategorysResponse on success, plus a
 * parameterless listUserDefineSubcategorysReply hook declared beside it.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.ListUserDefineSubcategorysResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface ListUserDefineSubcategorysListener extends BasePresentListener {
    void listUserDefineSubcategorysSuccess(ListUserDefineSubcategorysResponse response);
    void listUserDefineSubcategorysReply();
}
