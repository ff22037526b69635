/*
 * Callbacks that route an account sync result to the view: final success or failure, a request to
 * poll again, and one method for each extra step a sync may need, such as account selection, code
 * entry for several providers, a device code, or token and security prompts. Every callback except
 * pollingGetSyncAccountResult receives the sync result DataBean, so the view can read the state
 * for the dialog it shows.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.GetSyncAccountResultResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface GetSyncAccountResultListener extends BasePresentListener {
    void getSyncAccountResultSuccess(GetSyncAccountResultResponse.DataBean data);
    void getSyncAccountResultFail(GetSyncAccountResultResponse.DataBean data);
    void pollingGetSyncAccountResult();
    void needAccountsSelectDialog(GetSyncAccountResultResponse.DataBean data);
    /**
     * The four showEnterCode methods share a boolean resend parameter, which the other dialog
     * callbacks lack.
     */
    void showEnterCodeUberDialog(GetSyncAccountResultResponse.DataBean data, boolean resend);
    void showEnterCodeEmailDialog(GetSyncAccountResultResponse.DataBean data, boolean resend);
    void showEnterCodeSixDialog(GetSyncAccountResultResponse.DataBean data, boolean resend);
    void showEnterCodeThreeDialog(GetSyncAccountResultResponse.DataBean data, boolean resend);
    void showMercadoPagoVerifyTypeDialog(GetSyncAccountResultResponse.DataBean data);
    void showMercadoPagoEnterCodeDialog(GetSyncAccountResultResponse.DataBean data);
    void needEnterISafeDialog(GetSyncAccountResultResponse.DataBean data);
    void enterISafeErrorDialog(GetSyncAccountResultResponse.DataBean data);
    void enterBradescoTokenDialog(GetSyncAccountResultResponse.DataBean data);
    void showCaixaDeviceCodeDialog(GetSyncAccountResultResponse.DataBean data);
    void showEasynvestDialog(GetSyncAccountResultResponse.DataBean data);
    void enterBtgTokenDialog(GetSyncAccountResultResponse.DataBean data);
}
