/*
 * Checks a user's CPF with the server through the user repository and reports the result to a
 * listener on the main thread. verifyUserCpf subscribes on the IO scheduler and observes on the
 * main thread. Server codes are matched in order: success, token, a group of four CPF-specific
 * rejection codes, then a generic failure. The subscription is kept in the collection inherited
 * from BasePresenter.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.VerifyUserCpfRequest;
import cn.com.zenvifen.httpclient.network.model.VerifyUserCpfResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.VerifyUserCpfListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VerifyUserCpfPresenter extends BasePresenter {
    private VerifyUserCpfListener listener;
    private UserRepository userRepository;
    /**
     * Only needed in onError so MagicBoxResponseException can produce a prompt for the listener.
     */
    private Context context;

    public VerifyUserCpfPresenter(VerifyUserCpfListener listener, UserRepository userRepository,
                                  Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void verifyUserCpf(VerifyUserCpfRequest verifyUserCpfRequest) {
        // subscribeOn(Schedulers.io()) keeps the lookup off the caller's thread, and observeOn
        // returns the callbacks to the main thread.
        Subscription subscription = userRepository.verifyUserCpf(verifyUserCpfRequest).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<VerifyUserCpfResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A thrown error skips every code check below and reaches only
                        // basicFailure with the converted prompt.
                        MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException
                                .convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(VerifyUserCpfResponse verifyUserCpfResponse) {
                        // "200" hands the full response to verifyUserCpfSuccess, and "202" passes
                        // the server message to tokenUnUsed.
                        if (verifyUserCpfResponse.getCode().equals("200")) {
                            listener.verifyUserCpfSuccess(verifyUserCpfResponse);
                        } else if (verifyUserCpfResponse.getCode().equals("202")) {
                            listener.tokenUnUsed(verifyUserCpfResponse.getMsg());
                        } else if (TextUtils.equals("1501", verifyUserCpfResponse.getCode()) ||
                                TextUtils.equals("1502", verifyUserCpfResponse.getCode()) ||
                                TextUtils.equals("1503", verifyUserCpfResponse.getCode()) ||
                                TextUtils.equals("1504", verifyUserCpfResponse.getCode())) {
                            listener.verifyUserCpfFail(verifyUserCpfResponse);
                        } else {
                            listener.basicFailure(verifyUserCpfResponse.getMsg());
                        }
                    }
                });
        // Stored in the inherited mSubscriptions so the base presenter holds it alongside its
        // other requests.
        mSubscriptions.add(subscription);
    }
}
