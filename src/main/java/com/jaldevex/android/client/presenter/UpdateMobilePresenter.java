/*
 * Sends an update-mobile request through UserRepository and reports the outcome on the main thread
 * to an UpdateMobileListener. A response code of "200" calls updateMobileSuccess, "202" calls
 * tokenUnUsed, and any other code calls basicFailure followed by updateMobileFail. Stream errors
 * call only basicFailure, with a prompt from MagicBoxResponseException, so updateMobileFail is not
 * called on that path. The Subscription is added to mSubscriptions.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.UpdateMobileRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateMobileResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.UpdateMobileListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class UpdateMobilePresenter extends BasePresenter {
    private UserRepository userRepository;
    private Context context;
    private UpdateMobileListener listener;

    public UpdateMobilePresenter(UpdateMobileListener listener,
                                 UserRepository userRepository,
                                 Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void updateMobile(UpdateMobileRequest updateMobileRequest) {
        // Without subscribeOn, the request runs on whatever thread subscribes or the repository
        // chooses. Results are observed on the main thread.
        Subscription subscription = userRepository.updateMobile(updateMobileRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpdateMobileResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(UpdateMobileResponse updateMobileResponse) {
                        // The listener must be non-null here. The code must also be non-null, or
                        // equals throws and the error is not routed to basicFailure by this
                        // method.
                        if (updateMobileResponse.getCode().equals("200")) {
                            listener.updateMobileSuccess(updateMobileResponse);
                        } else if (updateMobileResponse.getCode().equals("202")) {
                            listener.tokenUnUsed(updateMobileResponse.getMsg());
                        } else {
                            listener.basicFailure(updateMobileResponse.getMsg());
                            // Runs only for codes other than "200" and "202", after the message
                            // has been shown, so the listener can undo anything it set up for the
                            // change.
                            listener.updateMobileFail();
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }
}
