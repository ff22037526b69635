/*
 * Callback contract receiving a ListSystemSubcategorysResponse on success, alongside the methods
 * BasePresentListener declares.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.ListSystemSubcategorysResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface ListSystemSubcategorysListener extends BasePresentListener {
    void listSystemSubcategorysSuccess(ListSystemSubcategorysResponse response);
}
