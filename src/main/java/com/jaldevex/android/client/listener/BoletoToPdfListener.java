/*
 * Callback that hands the raw OkHttp response body of a boleto-to-PDF request to the view.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.ui.listener.BasePresentListener;

import okhttp3.ResponseBody;

public interface BoletoToPdfListener extends BasePresentListener {
    void boletoToPdfSuccess(ResponseBody response);
}
