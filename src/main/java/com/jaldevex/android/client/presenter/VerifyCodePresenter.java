/*
 * Submits a verification code through the user repository and reports the outcome to a listener on
 * the main thread. verifyCode subscribes to the repository's observable, and server codes decide
 * between success, token and failure callbacks. Thrown errors are converted into a prompt for
 * basicFailure. The subscription is kept in the collection inherited from BasePresenter.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.VerifyCodeRequest;
import cn.com.zenvifen.httpclient.network.model.VerifyCodeResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.VerifyCodeListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class VerifyCodePresenter extends BasePresenter {
    private VerifyCodeListener listener;
    private UserRepository userRepository;
    /**
     * Only consulted in onError, where MagicBoxResponseException uses it to build the prompt.
     */
    private Context context;

    public VerifyCodePresenter(VerifyCodeListener listener, UserRepository userRepository,
                               Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void verifyCode(VerifyCodeRequest verifyCodeRequest) {
        // Without subscribeOn, the request runs on the repository observable's own scheduler;
        // observeOn only moves delivery to the main thread.
        Subscription subscription = userRepository.verifyCode(verifyCodeRequest).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<VerifyCodeResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // basicFailure is reached only from here, when the call fails before a
                        // response is parsed.
                        MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException
                                .convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(VerifyCodeResponse verifyCodeResponse) {
                        // "200" passes the whole response to verifyCodeSuccess, and "202" passes
                        // the server message to tokenUnUsed.
                        if (verifyCodeResponse.getCode().equals("200")) {
                            listener.verifyCodeSuccess(verifyCodeResponse);
                        } else if (verifyCodeResponse.getCode().equals("202")) {
                            listener.tokenUnUsed(verifyCodeResponse.getMsg());
                        } else {
                            // Every other code, for example "400", goes to verifyCodeFail with the
                            // server message, so the listener can show that text beside the code
                            // entry.
                            listener.verifyCodeFail(verifyCodeResponse.getMsg());
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }
}
