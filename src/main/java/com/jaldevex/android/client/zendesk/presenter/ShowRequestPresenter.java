/*
 * Fetches one help-desk request and reports its subject and status to the listener. The API token
 * is read from local user data once, at construction. showRequest combines it with the caller's
 * e-mail into an auth value, makes the call on the io scheduler and delivers the result on the
 * main thread. The subscription is added to the inherited mSubscriptions.
 */
package com.jaldevex.android.client.zendesk.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.zendesk.ZendeskHelper;
import cn.com.zenvifen.httpclient.network.zendesk.ZendeskUtils;
import cn.com.zenvifen.httpclient.network.zendesk.model.ShowRequestResponse;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.zendesk.listener.ShowRequestListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShowRequestPresenter extends BasePresenter {

    private ShowRequestListener listener;
    private Context context;
    /**
     * Read once in the constructor, so a token saved later is not seen by this presenter.
     */
    private String apiToken;

    public ShowRequestPresenter(ShowRequestListener listener, Context context) {
        this.listener = listener;
        this.context = context;
        this.apiToken = UserLocalData.getInstance(context).getZendeskApiToken();
    }

    /**
     * 获取请求详情（标题与状态）
     */
    public void showRequest(String email, String requestId) {
        String auth = ZendeskUtils.formatApiToken(email, apiToken);

        // The network work runs on io and the callbacks on the main thread, so listener methods
        // may update views.
        Subscription subscription = ZendeskHelper.getInstance("https://helpdesk.example").showRequest(auth, requestId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ShowRequestResponse>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // MagicBoxResponseException turns the error into a result message, and its
                        // prompt text is what the listener receives.
                        MagicBoxResponseException convertApiThrowable = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(convertApiThrowable.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(ShowRequestResponse response) {
                        // A response without a request object is reported as an unknown failure
                        // rather than passing null fields on.
                        if (response != null && response.getRequest() != null) {
                            listener.showRequestSuccess(response.getRequest().getSubject(), response.getRequest().getStatus());
                        } else {
                            listener.basicFailure(context.getResources().getString(R.string.unknown_failure));
                        }
                    }
                });
        // Kept in mSubscriptions together with the presenter's other calls.
        mSubscriptions.add(subscription);
    }

}
