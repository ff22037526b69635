/*
 * Fetches the support request list for the user authenticated by email and the stored API token,
 * and passes the whole response to a ListRequestListener. Only the auth value is sent, with no
 * body or filter. The call runs on an IO thread with callbacks on the main thread, and the
 * subscription goes into the inherited mSubscriptions.
 */
package com.jaldevex.android.client.zendesk.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.zendesk.ZendeskHelper;
import cn.com.zenvifen.httpclient.network.zendesk.ZendeskUtils;
import cn.com.zenvifen.httpclient.network.zendesk.model.ListRequestResponse;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.zendesk.listener.ListRequestListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ListRequestPresenter extends BasePresenter {

    private ListRequestListener listener;
    private Context context;
    /**
     * Read once at construction and combined with each call's email in listRequest.
     */
    private String apiToken;

    public ListRequestPresenter(ListRequestListener listener, Context context) {
        this.listener = listener;
        this.context = context;
        this.apiToken = UserLocalData.getInstance(context).getZendeskApiToken();
    }

    /**
     * 获取所有请求
     */
    public void listRequest(String email) {
        // The auth value is built on each call, so one presenter can serve several emails.
        String auth = ZendeskUtils.formatApiToken(email, apiToken);

        Subscription subscription = ZendeskHelper.getInstance("https://helpdesk.example").listRequest(auth)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ListRequestResponse>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are converted to a MagicBoxResponseException, and only its prompt
                        // text reaches the listener.
                        MagicBoxResponseException convertApiThrowable = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(convertApiThrowable.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(ListRequestResponse response) {
                        // The response content is not checked beyond null; a null body reports
                        // unknown_failure.
                        if (response != null) {
                            listener.listRequestSuccess(response);
                        } else {
                            listener.basicFailure(context.getResources().getString(R.string.unknown_failure));
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

}
