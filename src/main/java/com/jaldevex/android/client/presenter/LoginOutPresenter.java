package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.LoginOutRequest;
import cn.com.zenvifen.httpclient.network.model.LoginOutResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.LoginOutListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class LoginOutPresenter extends BasePresenter {

    private Context context;
    private UserRepository userRepository;
    private LoginOutListener listener;

    public LoginOutPresenter(LoginOutListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void logoutApp(LoginOutRequest loginOutRequest) {
        // loginOutRequest is passed through as is; this class does not build, check or keep it.
        Subscription subscription = userRepository.logoutApp(loginOutRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LoginOutResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Writes the error message to the log before it is converted, so the cause
                        // is recorded even when no listener is set.
                        DTLog.e("changePassword",e.getMessage());
                        // The conversion uses the stored context to produce the prompt text shown
                        // to the user.
                        MagicBoxResponseException exception = MagicBoxResponseException.convertApiThrowable(e, context);
                        if(listener != null){
                            listener.basicFailure(exception.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(LoginOutResponse loginOutResponse) {

                        // Example: code "200" passes the full response to loginOutSuccess, "202"
                        // passes the msg to tokenUnUsed, and any other code passes the msg to
                        // basicFailure.
                        if(loginOutResponse.getCode().equals("200")){
                            listener.loginOutSuccess(loginOutResponse);
                        }else if(loginOutResponse.getCode().equals("202")){
                            listener.tokenUnUsed(loginOutResponse.getMsg());
                        }else{
                            listener.basicFailure(loginOutResponse.getMsg());
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }
}
