/*
 * Runs a search keyed by the locally stored user id with the admin token, and passes the whole
 * search response to a SearchListener. Both values are read once in the constructor, so search
 * takes no arguments. The call runs on an IO thread, callbacks arrive on the main thread, and the
 * subscription joins the inherited mSubscriptions.
 */
package com.jaldevex.android.client.zendesk.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.zendesk.ZendeskHelper;
import cn.com.zenvifen.httpclient.network.zendesk.model.SearchResponse;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.zendesk.listener.SearchListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchPresenter extends BasePresenter {

    private SearchListener listener;
    private Context context;
    private String zendeskAdminToken, userId;

    public SearchPresenter(SearchListener listener, Context context) {
        this.listener = listener;
        this.context = context;
        this.zendeskAdminToken = UserLocalData.getInstance(context).getZendeskAdminToken();
        // The local id is turned into a string with String.valueOf, so 1024 gives "1024"; this is
        // the only search input.
        this.userId = String.valueOf(UserLocalData.getInstance(context).getId());
    }

    /**
     * 搜索用户
     */
    public void search() {
        // The admin token is passed as is, without the email formatting used by the API-token
        // calls.
        Subscription subscription = ZendeskHelper.getInstance("https://helpdesk.example").search(zendeskAdminToken, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SearchResponse>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are converted to a MagicBoxResponseException, and its prompt
                        // text goes to basicFailure.
                        MagicBoxResponseException convertApiThrowable = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(convertApiThrowable.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(SearchResponse response) {
                        // The response content is not inspected here; any non-null body counts as
                        // success.
                        if (response != null) {
                            listener.searchSuccess(response);
                        } else {
                            listener.basicFailure(context.getResources().getString(R.string.unknown_failure));
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

}
