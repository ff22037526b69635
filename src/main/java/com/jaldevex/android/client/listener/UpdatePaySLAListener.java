/*
 * Callback contract extending BasePresentListener whose single success method hands over the
 * UpdatePaySLAResponse.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.UpdatePaySLAResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface UpdatePaySLAListener extends BasePresentListener {

    void updatePaySLASuccess(UpdatePaySLAResponse response);

}
