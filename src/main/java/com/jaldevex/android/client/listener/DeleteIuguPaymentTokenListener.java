/*
 * Callback for a deleted iugu payment token, passing the response together with the removeToken
 * integer.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.DeleteIuguPaymentTokenResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface DeleteIuguPaymentTokenListener extends BasePresentListener {
    void deleteIuguPaymentTokenSuccess(DeleteIuguPaymentTokenResponse response, int removeToken);
}
