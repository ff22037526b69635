/*
 * Asks the server, through UserRepository, to send a KYC email verification code and reports the
 * outcome to a SendKycEmailVerifyCodeListener. Unlike presenters that only call observeOn, this
 * one subscribes on Schedulers.io() and observes on the Android main thread, so the request work
 * is started on an IO thread while callbacks run on the UI thread. The Subscription goes into the
 * inherited mSubscriptions. Response codes split into success, "202" token handling and
 * basicFailure.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.SendKycEmailVerifyCodeRequest;
import cn.com.zenvifen.httpclient.network.model.SendKycEmailVerifyCodeResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.SendKycEmailVerifyCodeListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SendKycEmailVerifyCodePresenter  extends BasePresenter {
    private SendKycEmailVerifyCodeListener listener;
    private UserRepository userRepository;
    /**
     * Used only when converting a Throwable into a prompt.
     */
    private Context context;

    public SendKycEmailVerifyCodePresenter(SendKycEmailVerifyCodeListener listener, UserRepository userRepository, Context context){
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void sendKycEmailVerifyCode(SendKycEmailVerifyCodeRequest sendKycEmailVerifyCodeRequest){
        Subscription subscription = userRepository.sendKycEmailVerifyCode(sendKycEmailVerifyCodeRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SendKycEmailVerifyCodeResponse>(){
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (null != listener) {
                            // Only the prompt from the converted exception reaches the listener.
                            listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(SendKycEmailVerifyCodeResponse sendKycEmailVerifyCodeResponse) {
                        // Example: code "202" with msg "m" calls tokenUnUsed("m"). The listener
                        // must be non-null here, as this path does not check it.
                        if (sendKycEmailVerifyCodeResponse.getCode().equals("200")){
                            // Forwards the full response to the listener on success.
                            listener.sendKycEmailVerifyCodeSuccess(sendKycEmailVerifyCodeResponse);
                        }else if(sendKycEmailVerifyCodeResponse.getCode().equals("202")){
                            listener.tokenUnUsed(sendKycEmailVerifyCodeResponse.getMsg());
                        }else{
                            listener.basicFailure(sendKycEmailVerifyCodeResponse.getMsg());
                        }
                    }
                });
        // Keeps the subscription with the presenter's others.
        mSubscriptions.add(subscription);
    }

}
