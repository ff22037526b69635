/*
 * Callback contract extending BasePresentListener with one argument-free success callback.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface UpdateStatementStatusListener extends BasePresentListener {
    void updateStatementStatusSuccess();
}
