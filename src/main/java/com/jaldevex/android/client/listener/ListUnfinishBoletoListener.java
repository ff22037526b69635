/*
 * Callback contract receiving a ListUnfinishBoletoResponse on success, plus a parameterless
 * listUnfinishBoletoReply hook.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.ListUnfinishBoletoResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface ListUnfinishBoletoListener extends BasePresentListener {
    void listUnfinishBoletoSuccess(ListUnfinishBoletoResponse response);

    void listUnfinishBoletoReply();
}
