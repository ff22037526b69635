/*
 * Checks the progress of a crawl job by trace id and tells a QueryCrawlStatusListener whether to
 * keep polling, treat the crawl as done, or treat it as failed. Requests run on the io scheduler
 * and results arrive on the Android main thread. The presenter reports on a single reply only.
 * Repeating the call while the job is still running is left to whoever handles the polling
 * callback.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.QueryCrawlStatusResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.QueryCrawlStatusListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QueryCrawlStatusPresenter extends BasePresenter {

    private UserRepository userRepository;
    private QueryCrawlStatusListener listener;
    private Context context;

    public QueryCrawlStatusPresenter(QueryCrawlStatusListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * One request per call, with no loop or delay here; polling means calling this again.
     */
    public void queryCrawlStatus(String traceId) {
        Subscription subscription = userRepository.queryCrawlStatus(traceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<QueryCrawlStatusResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors carry no crawl status, so they are reported through basicFailure
                        // rather than queryCrawlStatusFail.
                        MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(QueryCrawlStatusResponse response) {
                        // Within a "200" reply, the status string picks the callback. "4" asks for
                        // another poll and "0" means success. Any other value, including null
                        // since TextUtils.equals(null, "4") is false, goes to queryCrawlStatusFail
                        // with the full response.
                        if (response.getCode().equals("200")) {
                            if (TextUtils.equals(response.getData().getStatus(), "4")) {
                                listener.pollingQueryCrawlStatus();
                            } else if (TextUtils.equals(response.getData().getStatus(), "0")) {
                                listener.queryCrawlStatusSuccess(response);
                            } else {
                                listener.queryCrawlStatusFail(response);
                            }
                        } else if (response.getCode().equals("202")) {
                            // A non-"200" code never reaches the status check; "202" goes to
                            // tokenUnUsed and the rest to basicFailure, each with getMsg.
                            listener.tokenUnUsed(response.getMsg());
                        } else {
                            listener.basicFailure(response.getMsg());
                        }
                    }
                });
        // Registers the subscription in the inherited mSubscriptions.
        mSubscriptions.add(subscription);
    }
}
