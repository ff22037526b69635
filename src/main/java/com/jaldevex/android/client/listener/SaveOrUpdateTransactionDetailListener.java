/*
 * Callback contract extending BasePresentListener; implementers get the
 * SaveOrUpdateTransactionDetailResponse through its single declared success method.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.SaveOrUpdateTransactionDetailResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface SaveOrUpdateTransactionDetailListener extends BasePresentListener {

    /**
     * 保存或者编辑交易详情接口
     */
    void saveOrUpdateTransactionDetailSuccess(SaveOrUpdateTransactionDetailResponse response);
}
