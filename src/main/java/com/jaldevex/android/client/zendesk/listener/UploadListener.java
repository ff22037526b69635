/*
 * Callback delivering an upload token together with an id on success.
 */
package com.jaldevex.android.client.zendesk.listener;

import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface UploadListener extends BasePresentListener {

    void uploadSuccess(String token,String id);
}
