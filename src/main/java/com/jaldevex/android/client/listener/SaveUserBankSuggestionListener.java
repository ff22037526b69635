/*
 * Callback contract extending BasePresentListener whose single success method hands over the
 * SaveUserBankSuggestionResponse.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.SaveUserBankSuggestionResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface SaveUserBankSuggestionListener extends BasePresentListener {

    void saveUserBankSuggestionSuccess(SaveUserBankSuggestionResponse response);
}
