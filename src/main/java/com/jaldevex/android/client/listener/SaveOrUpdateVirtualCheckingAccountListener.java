/*
 * Callback contract extending BasePresentListener; its one declared method delivers the
 * SaveOrUpdateVirtualCheckingAccountResponse to the implementer after success.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.SaveOrUpdateVirtualCheckingAccountResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface SaveOrUpdateVirtualCheckingAccountListener extends BasePresentListener {
    /**
     * 保存或更新虚拟账户接口
     */
    void saveOrUpdateVirtualCheckingAccountSuccess(SaveOrUpdateVirtualCheckingAccountResponse response);
}
