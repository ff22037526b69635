/*
 * Callback contract extending BasePresentListener whose single success method hands over the
 * UpdateAllResponse.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.UpdateAllResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface UpdateALLListener extends BasePresentListener {

    void updateAllSuccess(UpdateAllResponse response);

}
