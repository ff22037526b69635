/*
 * Callback contract extending BasePresentListener whose one success method delivers the
 * SaveUserSocialiteResponse to the implementer.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.SaveUserSocialiteResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface SaveUserSocialiteListener extends BasePresentListener {

    void saveUserSocialiteSuccess(SaveUserSocialiteResponse response);
}
