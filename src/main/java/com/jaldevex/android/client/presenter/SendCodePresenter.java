/*
 * Requests a verification code through UserRepository and reports the result to a SendCodeListener
 * on the Android main thread. The Subscription is kept in the inherited mSubscriptions. A response
 * is sorted by code into success, token-unusable ("202") or basicFailure. On a thrown error, the
 * listener gets the converted prompt and is then told to hide its loading progress.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.CommonUserRequest;
import cn.com.zenvifen.httpclient.network.model.CommonUserResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.SendCodeListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SendCodePresenter extends BasePresenter{

    private SendCodeListener listener;
    private UserRepository userRepository;
    /**
     * Needed only so convertApiThrowable can build a readable prompt.
     */
    private Context context;

    public SendCodePresenter(SendCodeListener listener, UserRepository userRepository, Context context){
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }


    public void sendCode(CommonUserRequest sendCodeRequest){
        // No subscribeOn here, so the thread the request runs on is set by the repository
        // observable.
        Subscription subscription = userRepository.sendCode(sendCodeRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommonUserResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (null != listener) {
                            listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                            // Runs after the failure message, so the progress indicator closes
                            // once the message has been issued. The response path in onNext does
                            // not call hideLoadingProgress.
                            listener.hideLoadingProgress();
                        }
                    }

                    @Override
                    public void onNext(CommonUserResponse sendCodeResponse) {
                        // Example: code "200" calls sendCodeSuccess(), and code "401" with msg "m"
                        // calls basicFailure("m").
                        if (sendCodeResponse.getCode().equals("200")){
                            listener.sendCodeSuccess();
                        }else if(sendCodeResponse.getCode().equals("202")){
                            listener.tokenUnUsed(sendCodeResponse.getMsg());
                        }else{
                            listener.basicFailure(sendCodeResponse.getMsg());
                        }
                    }
                });
        // Adds the subscription to the presenter's collection.
        mSubscriptions.add(subscription);
    }

}
