/*
 * Callback contract receiving a ListSystemSubcategorySummarysResponse on success, plus a
 * parameterless listSystemSubcategorySummarysReply hook declared beside it.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.ListSystemSubcategorySummarysResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface ListSystemSubcategorySummarysListener extends BasePresentListener {
    void listSystemSubcategorySummarysSuccess(ListSystemSubcategorySummarysResponse response);
    void listSystemSubcategorySummarysReply();
}
