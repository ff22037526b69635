package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.LoginRequest;
import cn.com.zenvifen.httpclient.network.model.LoginResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.LoginListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class LoginPresenter extends BasePresenter {

    private Context context;
    private LoginListener listener;
    private UserRepository userRepository;

    public LoginPresenter(LoginListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void login(LoginRequest loginRequest) {
        Subscription subscription = userRepository.login(loginRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LoginResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The throwable is converted with the stored context, and its result
                        // prompt becomes the failure message.
                        MagicBoxResponseException exception = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(exception.getResultMessage().prompt);
                            // Only this error path calls hideLoadingProgress. onNext leaves the
                            // loading state to the listener's own callbacks.
                            listener.hideLoadingProgress();
                        }
                    }

                    @Override
                    public void onNext(LoginResponse response) {

                        // Codes are checked in order: "200", then "1312", then "202". Anything
                        // else, for example "401", goes to basicFailure with the server's msg.
                        if (response.getCode().equals("200")) {
                            listener.loginSuccess(response);
                        } else if (response.getCode().equals("1312")) {
                            // unknown user: send them to registration
                            listener.goToRegister();
                        } else if (response.getCode().equals("202")) {
                            listener.tokenUnUsed(response.getMsg());
                        } else {
                            listener.basicFailure(response.getMsg());
                        }

                    }
                });
        // The subscription is added to the inherited mSubscriptions, like every other request made
        // by these presenters.
        mSubscriptions.add(subscription);
    }
}
