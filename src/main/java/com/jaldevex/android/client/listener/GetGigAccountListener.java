/*
 * Callback a view implements to receive the response of a gig account request.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.GetGigAccountResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface GetGigAccountListener extends BasePresentListener {
    void getGigAccountSuccess(GetGigAccountResponse response);
}
