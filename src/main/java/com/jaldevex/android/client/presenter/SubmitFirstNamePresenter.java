/*
 * Sends a first-name submission through UserRepository and reports the outcome to a
 * SubmitFirstNameListener on the Android main thread. submitFirstName subscribes to the repository
 * observable and keeps the subscription in the base presenter's mSubscriptions. Code "200" reports
 * success. Code "202" goes to tokenUnUsed and any other code goes to basicFailure. Both of those
 * paths, and any thrown error, then end with submitFirstNameFail.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.SubmitFirstNameRequest;
import cn.com.zenvifen.httpclient.network.model.SubmitFirstNameResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.SubmitFirstNameListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 第一次名字
 */

public class SubmitFirstNamePresenter extends BasePresenter {

    private SubmitFirstNameListener listener;
    private UserRepository userRepository;
    /**
     * Used only to turn an error into a prompt through
     * MagicBoxResponseException.convertApiThrowable.
     */
    private Context context;
    public SubmitFirstNamePresenter(SubmitFirstNameListener basicListener, UserRepository userRepository, Context context) {
        listener = basicListener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * Each call starts its own request and adds its own subscription, so two calls lead to two
     * separate sets of listener callbacks.
     */
    public void submitFirstName(SubmitFirstNameRequest submitFirstNameRequest) {
        Subscription subscription = userRepository.submitFirstName(submitFirstNameRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SubmitFirstNameResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        MagicBoxResponseException convertApiThrowable = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(convertApiThrowable.getResultMessage().prompt);
                            // Called after basicFailure, so the listener gets the message first
                            // and the failure signal second, the same order used in onNext.
                            listener.submitFirstNameFail();
                        }
                    }

                    @Override
                    public void onNext(SubmitFirstNameResponse submitFirstNameResponse) {
                        // Dispatches on the exact code string. For example, code "500" falls to
                        // default, which passes the response msg to basicFailure and then calls
                        // submitFirstNameFail.
                        switch (submitFirstNameResponse.getCode()){
                            case "200":
                                listener.submitFirstNameSuccess();
                                break;
                            case "202":
                                listener.tokenUnUsed(submitFirstNameResponse.getMsg());
                                listener.submitFirstNameFail();
                                break;
                            default:
                                listener.basicFailure(submitFirstNameResponse.getMsg());
                                listener.submitFirstNameFail();
                                break;
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }
}
