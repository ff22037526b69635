/*
 * Sends a KYC email verification request through the user repository and reports the result to a
 * listener on the main thread. verifyKycEmail subscribes on the IO scheduler and observes on the
 * main thread. Server codes select between success, token and failure callbacks, and thrown errors
 * become a prompt for basicFailure. The subscription is then stored in the collection inherited
 * from BasePresenter.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.VerifyKycEmailRequest;
import cn.com.zenvifen.httpclient.network.model.VerifyKycEmailResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.VerifyKycEmailListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VerifyKycEmailPresenter extends BasePresenter {
    private VerifyKycEmailListener listener;
    private UserRepository userRepository;
    /**
     * Passed only to MagicBoxResponseException.convertApiThrowable so a thrown error can be shown
     * as text.
     */
    private Context context;

    public VerifyKycEmailPresenter(VerifyKycEmailListener listener, UserRepository userRepository,
                                   Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void verifyKycEmail(VerifyKycEmailRequest verifyKycEmailRequest) {
        // subscribeOn(Schedulers.io()) runs the request off the calling thread, and observeOn
        // delivers every callback on the main thread.
        Subscription subscription = userRepository.verifyKycEmail(verifyKycEmailRequest).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<VerifyKycEmailResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed call never reaches verifyKycEmailFail; it is reported only as
                        // basicFailure with the converted prompt.
                        MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException
                                .convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(VerifyKycEmailResponse verifyKycEmailResponse) {
                        // "200" hands the full response to verifyKycEmailSuccess, and "202" passes
                        // the server message to tokenUnUsed.
                        if (verifyKycEmailResponse.getCode().equals("200")) {
                            listener.verifyKycEmailSuccess(verifyKycEmailResponse);
                        } else if (verifyKycEmailResponse.getCode().equals("202")) {
                            listener.tokenUnUsed(verifyKycEmailResponse.getMsg());
                        } else {
                            // Any other code calls verifyKycEmailFail with no arguments, so the
                            // server message for a rejected email is not forwarded to the
                            // listener.
                            listener.verifyKycEmailFail();
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }
}
