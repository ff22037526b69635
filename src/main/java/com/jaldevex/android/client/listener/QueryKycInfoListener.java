/*
 * Callback contract receiving a QueryKycInfoResponse on success, alongside BasePresentListener's
 * methods.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.QueryKycInfoResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface QueryKycInfoListener extends BasePresentListener
{
    void queryKycInfoSuccess(QueryKycInfoResponse res);
}
