/*
 * Callback for deleting a user-defined category, passing the operate integer first and the
 * response second.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.DeleteUserDefineCategoryResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface DeleteUserDefineCategoryListener extends BasePresentListener {
    void deleteUserDefineCategorySuccess(int operate, DeleteUserDefineCategoryResponse response);
}
