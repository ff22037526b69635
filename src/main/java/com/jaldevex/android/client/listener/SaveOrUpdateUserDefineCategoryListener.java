/*
 * Callback contract extending BasePresentListener that declares two callbacks: a success that
 * passes back the category type and name alongside the response, and a repeated-name case that
 * receives only a message string.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.SaveOrUpdateUserDefineCategoryResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface SaveOrUpdateUserDefineCategoryListener extends BasePresentListener {

    /**
     * 保存或者编辑自定义分类接口
     */
    void saveOrUpdateUserDefineCategorySuccess(String categoryType, String categoryName,
                                               SaveOrUpdateUserDefineCategoryResponse response);

    void categoryNameRepeat(String message);
}
