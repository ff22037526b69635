/*
 * Checks a password with the server through the user repository and relays the answer to a
 * listener on the main thread. validatePassword subscribes to the repository's observable and
 * sorts the reply by its string code. Errors thrown on the way are converted into a prompt for
 * basicFailure. The subscription is then stored in the collection inherited from BasePresenter.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.ValidatePwdRequest;
import cn.com.zenvifen.httpclient.network.model.ValidatePwdResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.ValidatePwdListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ValidatePwdPresenter extends BasePresenter {
    private ValidatePwdListener listener;
    private UserRepository userRepository;
    /**
     * Only read in onError, where it is passed to MagicBoxResponseException.convertApiThrowable.
     */
    private Context context;

    public ValidatePwdPresenter(ValidatePwdListener listener, UserRepository userRepository,
                                Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void validatePassword(ValidatePwdRequest validatePwdRequest) {
        // Only observeOn is set, so the calling scheduler is whatever the repository's observable
        // supplies; listener callbacks arrive on the main thread.
        Subscription subscription = userRepository.validatePassword(validatePwdRequest).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<ValidatePwdResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A thrown error reaches only basicFailure, not validatePwdFail, so the
                        // listener's failure handling differs between transport errors and
                        // rejected passwords.
                        MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException
                                .convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(ValidatePwdResponse validatePwdResponse) {
                        // On "200" the full response reaches validatePwdSuccess, and on "202" the
                        // server message goes to tokenUnUsed.
                        if (validatePwdResponse.getCode().equals("200")) {
                            listener.validatePwdSuccess(validatePwdResponse);
                        } else if (validatePwdResponse.getCode().equals("202")) {
                            listener.tokenUnUsed(validatePwdResponse.getMsg());
                        } else {
                            // Any other code, for example "400", triggers two calls in this order:
                            // basicFailure with the server message, then validatePwdFail with no
                            // arguments.
                            listener.basicFailure(validatePwdResponse.getMsg());
                            listener.validatePwdFail();
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }
}
