/*
 * Callback handing the raw OkHttp response body of a boleto order file.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.ui.listener.BasePresentListener;

import okhttp3.ResponseBody;

public interface GetBoletoOrderFileListener extends BasePresentListener {
    void getBoletoOrderFileSuccess(ResponseBody responseBody);
}
