/*
 * Asks UserRepository for the result of a boleto crawl identified by a trace id and an entry id,
 * and relays the outcome to a QueryCrawlBoletoResultListener. The request is subscribed on the io
 * scheduler and observed on the Android main thread, so every listener callback runs on the UI
 * thread. Replies are routed by their code string, and thrown errors go through
 * MagicBoxResponseException to obtain a prompt.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.QueryCrawlBoletoResultResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.QueryCrawlBoletoResultListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QueryCrawlBoletoResultPresenter extends BasePresenter {

    private UserRepository userRepository;
    private QueryCrawlBoletoResultListener listener;
    private Context context;

    public QueryCrawlBoletoResultPresenter(QueryCrawlBoletoResultListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * Both ids are handed to the repository unchanged with no validation here, and each call
     * issues a separate request.
     */
    public void queryCrawlBoletoResult(String traceId, String entryId) {
        Subscription subscription = userRepository.queryCrawlBoletoResult(traceId, entryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<QueryCrawlBoletoResultResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport and parsing errors end here, converted into the prompt text
                        // given to basicFailure.
                        MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(QueryCrawlBoletoResultResponse response) {
                        // A "200" reply goes whole to the success callback without its data being
                        // inspected; "202" and any other code forward getMsg to tokenUnUsed or
                        // basicFailure.
                        if (response.getCode().equals("200")) {
                            listener.queryCrawlBoletoResultSuccess(response);
                        } else if (response.getCode().equals("202")) {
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
