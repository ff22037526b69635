/*
 * Callback contract extending BasePresentListener; its single method passes the implementer a
 * SaveOrUpdateKycInfoResponse once the save or update succeeds.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.SaveOrUpdateKycInfoResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface SaveOrUpdateKycInfoListener extends BasePresentListener {

    void saveOrUpdateKycInfoSuccess(SaveOrUpdateKycInfoResponse response);
}
