/*
 * Callback contract extending BasePresentListener; its single success method receives the unbind
 * response object.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.UnbindFacebookResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface UnbindFacebookListener extends BasePresentListener{
    void unBindFacebookSuccess(UnbindFacebookResponse response);

}
