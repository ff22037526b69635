/*
 * Sends one update-checking-future-info request through UserRepository and reports the outcome to
 * an UpdateCheckingFutureInfoListener. The repository call is subscribed on the io scheduler and
 * observed on Android's main thread, so every listener callback runs on the main thread. Response
 * code "200" goes to the success callback, "202" to tokenUnUsed with the server message, and any
 * other code to basicFailure. A stream error is converted to a prompt and also goes to
 * basicFailure. Each call's Subscription is added to the inherited mSubscriptions.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.UpdateCheckingFutureInfoRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateCheckingFutureInfoResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.UpdateCheckingFutureInfoListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpdateCheckingFutureInfoPresenter extends BasePresenter {
    private UserRepository userRepository;
    /**
     * Used only in onError, to turn a Throwable into a prompt through MagicBoxResponseException.
     */
    private Context context;
    private UpdateCheckingFutureInfoListener listener;

    public UpdateCheckingFutureInfoPresenter(UpdateCheckingFutureInfoListener listener,
                                             UserRepository userRepository,
                                             Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void updateCheckingFutureInfo(UpdateCheckingFutureInfoRequest updateCheckingFutureInfoRequest) {
        // subscribeOn(Schedulers.io()) moves the repository call off the calling thread, and
        // observeOn then hands each onNext and onError back to the main thread.
        Subscription subscription = userRepository.updateCheckingFutureInfo(updateCheckingFutureInfoRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpdateCheckingFutureInfoResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure becomes a MagicBoxResponseException, and its result message
                        // prompt is the text given to basicFailure. Only this path checks the
                        // listener for null.
                        MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(UpdateCheckingFutureInfoResponse updateCheckingFutureInfoResponse) {
                        // getCode() must be non-null or equals throws. The listener is not
                        // null-checked on this path. For example, a code of "500" matches neither
                        // string, so its msg goes to basicFailure.
                        if (updateCheckingFutureInfoResponse.getCode().equals("200")) {
                            listener.updateCheckingFutureInfoSuccess(updateCheckingFutureInfoResponse);
                        } else if (updateCheckingFutureInfoResponse.getCode().equals("202")) {
                            listener.tokenUnUsed(updateCheckingFutureInfoResponse.getMsg());
                        } else {
                            listener.basicFailure(updateCheckingFutureInfoResponse.getMsg());
                        }
                    }
                });
        // Each call starts a separate request and adds its own subscription, so two calls leave
        // two entries.
        mSubscriptions.add(subscription);
    }
}
