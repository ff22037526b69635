/*
 * Callback contract receiving a SaveAndCrawlUserEmailResponse on success, alongside the methods
 * BasePresentListener declares.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.SaveAndCrawlUserEmailResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface SaveAndCrawlUserEmailListener extends BasePresentListener {

    void saveAndCrawlUserEmailSuccess(SaveAndCrawlUserEmailResponse response);
}
