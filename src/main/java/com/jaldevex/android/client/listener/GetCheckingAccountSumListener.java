/*
 * Callbacks for the checking account sum: success with the response, or a separate no-argument
 * getCheckingAccountSumReply outcome.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.GetCheckingAccountSumResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface GetCheckingAccountSumListener extends BasePresentListener {
    void getCheckingAccountSumSuccess(GetCheckingAccountSumResponse response);
    void getCheckingAccountSumReply();
}
