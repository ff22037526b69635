/*
 * Loads the current user's KYC information through UserRepository and reports it to a
 * QueryKycInfoListener. The request is subscribed on the io scheduler and observed on the Android
 * main thread. Each reply is routed by its code string, and thrown errors are converted by
 * MagicBoxResponseException into a prompt for basicFailure.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.QueryKycInfoResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.QueryKycInfoListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QueryKycInfoPresenter extends BasePresenter {

    private UserRepository userRepository;
    private QueryKycInfoListener listener;
    private Context context;

    public QueryKycInfoPresenter(QueryKycInfoListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * Takes no parameters; each call is an independent request whose callbacks arrive in reply
     * order.
     */
    public void queryKycInfo() {
        Subscription subscription = userRepository.queryKycInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<QueryKycInfoResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parsing failures are reported with the converted prompt
                        // instead of the raw exception.
                        MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(QueryKycInfoResponse response) {
                        // "200" hands the full response to queryKycInfoSuccess without checking
                        // its data; "202" goes to tokenUnUsed and any other code to basicFailure,
                        // both with getMsg.
                        if (response.getCode().equals("200")) {
                            listener.queryKycInfoSuccess(response);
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
