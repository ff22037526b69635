/*
 * Callback contract extending BasePresentListener whose single declared method passes the
 * UpdateEmailResponse on success.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.UpdateEmailResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface UpdateEmailListener extends BasePresentListener {
    void updateEmailSuccess(UpdateEmailResponse response);

}
