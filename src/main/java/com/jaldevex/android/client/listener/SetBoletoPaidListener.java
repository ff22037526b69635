/*
 * Callback contract extending BasePresentListener whose one success method delivers the
 * SetBoletoPaidResponse.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.SetBoletoPaidResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface SetBoletoPaidListener extends BasePresentListener {

    void setBoletoPaidSuccess(SetBoletoPaidResponse response);
}
