/*
 * Sends an update-pay-SLA request through UserRepository and reports the outcome to an
 * UpdatePaySLAListener. The call is subscribed on the io scheduler and observed on the main
 * thread. A response code of "200" calls updatePaySLASuccess, "202" calls tokenUnUsed, and other
 * codes call basicFailure with the server message. A stream error is turned into a prompt by
 * MagicBoxResponseException and passed to basicFailure when the listener is non-null. The
 * Subscription is added to mSubscriptions.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.UpdatePaySLARequest;
import cn.com.zenvifen.httpclient.network.model.UpdatePaySLAResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.UpdatePaySLAListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpdatePaySLAPresenter extends BasePresenter {
    private UserRepository userRepository;
    private Context context;
    private UpdatePaySLAListener listener;

    public UpdatePaySLAPresenter(UpdatePaySLAListener listener,
                                 UserRepository userRepository,
                                 Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void updatePaySLA(UpdatePaySLARequest updatePaySLARequest) {
        // Both schedulers are set, so the repository work runs on io and the listener callbacks
        // run on the main thread.
        Subscription subscription = userRepository.updatePaySLA(updatePaySLARequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpdatePaySLAResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The context is only needed here, for building the user-facing prompt
                        // from the throwable.
                        MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(UpdatePaySLAResponse updatePaySLAResponse) {
                        // The listener is dereferenced without a null check on every branch of
                        // onNext.
                        if (updatePaySLAResponse.getCode().equals("200")) {
                            listener.updatePaySLASuccess(updatePaySLAResponse);
                        } else if (updatePaySLAResponse.getCode().equals("202")) {
                            listener.tokenUnUsed(updatePaySLAResponse.getMsg());
                        } else {
                            listener.basicFailure(updatePaySLAResponse.getMsg());
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }
}
