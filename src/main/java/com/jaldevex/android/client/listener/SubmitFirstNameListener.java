/*
 * Callback contract extending BasePresentListener declaring separate success and failure
 * callbacks, neither taking arguments.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface SubmitFirstNameListener extends BasePresentListener {

    void submitFirstNameSuccess();

    void submitFirstNameFail();
}
