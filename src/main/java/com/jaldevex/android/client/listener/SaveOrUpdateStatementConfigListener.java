/*
 * Callback contract extending BasePresentListener, with one success method that hands the
 * implementer the SaveOrUpdateStatementConfigResponse.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.SaveOrUpdateStatementConfigResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface SaveOrUpdateStatementConfigListener extends BasePresentListener {
    void saveOrUpdateStatementConfigSuccess(SaveOrUpdateStatementConfigResponse response);
}
