/*
 * Asks the server, through UserRepository, to update a statement by crawler, and reports the
 * outcome on the main thread to an UpdateStatementCrawlerListener. A response code of "200" calls
 * only updateStatementCrawlerSuccess. On every other path updateStatementCrawlerFail is called
 * after the message callback: "202" after tokenUnUsed, other codes after basicFailure, and stream
 * errors after a MagicBoxResponseException prompt. The Subscription is added to mSubscriptions.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.UpdateStatementByCrawlerRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateStatementByCrawlerResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.UpdateStatementCrawlerListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class UpdateStatementCrawlerPresenter extends BasePresenter {
    private UserRepository userRepository;
    private Context context;
    private UpdateStatementCrawlerListener listener;

    public UpdateStatementCrawlerPresenter(UpdateStatementCrawlerListener listener,
                                           UserRepository userRepository,
                                           Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void updateStatementByCrawler(UpdateStatementByCrawlerRequest updateStatementByCrawlerRequest) {
        // Only observeOn is applied, so each callback below runs on the main thread.
        Subscription subscription = userRepository.updateStatementByCrawler(updateStatementByCrawlerRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpdateStatementByCrawlerResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                            // Here, unlike most of these presenters, the error path also signals
                            // the specific fail callback. It is skipped when the listener is null.
                            listener.updateStatementCrawlerFail();
                        }
                    }

                    @Override
                    public void onNext(UpdateStatementByCrawlerResponse updateStatementCrawlerResponse) {
                        if (updateStatementCrawlerResponse.getCode().equals("200")) {
                            listener.updateStatementCrawlerSuccess(updateStatementCrawlerResponse);
                        } else if (updateStatementCrawlerResponse.getCode().equals("202")) {
                            listener.tokenUnUsed(updateStatementCrawlerResponse.getMsg());
                            // A "202" reply counts as a failed crawl too, so the listener gets
                            // updateStatementCrawlerFail right after tokenUnUsed.
                            listener.updateStatementCrawlerFail();
                        } else {
                            listener.basicFailure(updateStatementCrawlerResponse.getMsg());
                            // For any code besides "200" and "202", for example "500", the message
                            // is shown first and then the fail callback runs.
                            listener.updateStatementCrawlerFail();
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }
}
