/*
 * Callback contract extending BasePresentListener; success delivers the response together with the
 * businessType and businessId strings, so the implementer knows which item changed.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.UpdateAccountIsDisplayResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface UpdateAccountIsDisplayListener extends BasePresentListener {

    void updateAccountIsDisplaySuccess(UpdateAccountIsDisplayResponse response, String businessType, String businessId);
}
