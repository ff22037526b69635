/*
 * Callback contract reporting the accountId string on successful removal.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface RemoveAccountListener extends BasePresentListener {

    void removeAccountSuccess(String accountId);
}
