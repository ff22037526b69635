/*
 * Callback contract receiving a ListIuguPaymentTokensResponse through listIuguPaymentSuccess,
 * alongside BasePresentListener's declared methods.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.ListIuguPaymentTokensResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface ListIuguPaymentListener extends BasePresentListener {

    void listIuguPaymentSuccess(ListIuguPaymentTokensResponse response);
}
