/*
 * Callbacks for an iugu payment request: success carries the response, while createIuguPaymentFail
 * signals failure without any details.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.CreateIuguPaymentResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface CreateIuguPaymentListener extends BasePresentListener {
    void createIuguPaymentSuccess(CreateIuguPaymentResponse response);
    void createIuguPaymentFail();
}
