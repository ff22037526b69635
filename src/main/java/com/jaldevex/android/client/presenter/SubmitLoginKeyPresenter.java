/*
 * Sends a login-key submission through UserRepository and reports to a SubmitLoginKeyListener on
 * the Android main thread. It carries the caller's isSix flag unchanged into every success or
 * failure callback. Code "200" means success, code "202" goes to tokenUnUsed and other codes go to
 * basicFailure. Those two paths and any thrown error finish with submitLoginKeyFail. The
 * subscription is kept in the base presenter's mSubscriptions.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.SubmitLoginKeyRequest;
import cn.com.zenvifen.httpclient.network.model.SubmitLoginKeyResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.SubmitLoginKeyListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 提交第一次密码
 */

public class SubmitLoginKeyPresenter extends BasePresenter {
    private SubmitLoginKeyListener listener;
    private UserRepository userRepository;
    private Context context;
    public SubmitLoginKeyPresenter(SubmitLoginKeyListener basicListener, UserRepository userRepository, Context context) {
        listener = basicListener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * isSix is final so the anonymous subscriber can capture it. The presenter never reads it,
     * only hands it back, so each callback tells the listener which kind of submission it answers.
     */
    public void submitLoginKey(SubmitLoginKeyRequest submitLoginKeyRequest, final boolean isSix) {
        Subscription subscription = userRepository.submitLoginKey(submitLoginKeyRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SubmitLoginKeyResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The stored context turns the throwable into an exception whose result
                        // message prompt is the text given to basicFailure.
                        MagicBoxResponseException convertApiThrowable = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(convertApiThrowable.getResultMessage().prompt);
                            listener.submitLoginKeyFail(isSix);
                        }
                    }

                    @Override
                    public void onNext(SubmitLoginKeyResponse submitFirstNameResponse) {
                        // For example, code "202" calls tokenUnUsed with the response msg and then
                        // submitLoginKeyFail(isSix), with no basicFailure on that path.
                        switch (submitFirstNameResponse.getCode()) {
                            case "200":
                                listener.submitLoginKeySuccess(isSix);
                                break;
                            case "202":
                                listener.tokenUnUsed(submitFirstNameResponse.getMsg());
                                listener.submitLoginKeyFail(isSix);
                                break;
                            default:
                                listener.basicFailure(submitFirstNameResponse.getMsg());
                                listener.submitLoginKeyFail(isSix);
                                break;
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }
}
