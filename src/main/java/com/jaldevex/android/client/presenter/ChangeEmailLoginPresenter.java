/*
 * Sends a change-email-login request through UserRepository and reports the outcome to the
 * listener on the main thread. Code "200" calls the success callback, "202" calls the token
 * callback, and any other code or a thrown error becomes a basic failure with a message.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.ChangeEmailLoginRequest;
import cn.com.zenvifen.httpclient.network.model.ChangeEmailLoginResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.ChangeEmailLoginListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ChangeEmailLoginPresenter extends BasePresenter {
    private Context context;

    private ChangeEmailLoginListener listener;

    private UserRepository userRepository;

    public ChangeEmailLoginPresenter(ChangeEmailLoginListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * Unlike the calendar presenters, no subscribeOn is set here, so the subscription runs on
     * whatever scheduler the repository observable already uses.
     */
    public void changeEmailLogin(ChangeEmailLoginRequest changeEmailLoginRequest) {
        Subscription mSubscription = userRepository.changeEmailLogin(changeEmailLoginRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ChangeEmailLoginResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // convertApiThrowable turns the error into a prompt text for the listener.
                        // The call is skipped when listener is null.
                        MagicBoxResponseException mMagicBoxResponseException = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(mMagicBoxResponseException.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(ChangeEmailLoginResponse changeEmailLoginResponse) {
                        // The code is compared with equals on the value returned by getCode(), not
                        // through TextUtils as in the other presenters.
                        if (changeEmailLoginResponse.getCode().equals("200")) {
                            listener.changeEmailLoginSuccess();
                        } else if (changeEmailLoginResponse.getCode().equals("202")) {
                            listener.tokenUnUsed(changeEmailLoginResponse.getMsg());
                        } else {
                            listener.basicFailure(changeEmailLoginResponse.getMsg());
                        }
                    }
                });
        // The subscription is kept in the inherited mSubscriptions together with those from any
        // earlier calls.
        mSubscriptions.add(mSubscription);
    }

}
