/*
 * Callback contract that hands implementers a list of strings and also requires them to supply a
 * MyDBHelper.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.ui.listener.BasePresentListener;

import com.jaldevex.android.client.service.MyDBHelper;

import java.util.List;

public interface ListAccountStatusListener extends BasePresentListener {
    void listAccountStatusSuccess(List<String> data);

    MyDBHelper getDBHelper();
}
