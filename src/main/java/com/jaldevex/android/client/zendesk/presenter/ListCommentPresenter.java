/*
 * Fetches the comments of one support request using the caller's email and the stored API token,
 * and returns them with the request id to a ListCommentListener. The call runs on an IO thread,
 * results arrive on the main thread, and the subscription is kept in the inherited mSubscriptions.
 */
package com.jaldevex.android.client.zendesk.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.zendesk.ZendeskHelper;
import cn.com.zenvifen.httpclient.network.zendesk.ZendeskUtils;
import cn.com.zenvifen.httpclient.network.zendesk.model.ListCommentResponse;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.zendesk.listener.ListCommentListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ListCommentPresenter extends BasePresenter {

    private ListCommentListener listener;
    private Context context;
    /**
     * Read once in the constructor, so a token stored afterwards is not used by this instance.
     */
    private String apiToken;

    public ListCommentPresenter(ListCommentListener listener, Context context) {
        this.listener = listener;
        this.context = context;
        this.apiToken = UserLocalData.getInstance(context).getZendeskApiToken();
    }

    /**
     * 获取评论
     */
    public void listComment(String email, String requestId) {
        String auth = ZendeskUtils.formatApiToken(email, apiToken);

        Subscription subscription = ZendeskHelper.getInstance("https://helpdesk.example").listComment(auth, requestId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ListCommentResponse>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is converted into a MagicBoxResponseException, whose prompt
                        // text is shown through basicFailure.
                        MagicBoxResponseException convertApiThrowable = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(convertApiThrowable.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(ListCommentResponse response) {
                        if (response != null) {
                            // The id comes from the method argument, not from the response, so the
                            // receiver can tell which request these comments belong to.
                            listener.listCommentSuccess(requestId, response);
                        } else {
                            // A null body reports the localized unknown_failure string.
                            listener.basicFailure(context.getResources().getString(R.string.unknown_failure));
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

}
