/*
 * Asks the server, through UserRepository, to send a login verification code and reports the
 * result to a SendCodeLoginListener. The response observable is observed on the Android main
 * thread, and its Subscription is stored in the inherited mSubscriptions. A "200" response
 * triggers a success callback with no arguments. "202" goes to tokenUnUsed, and other codes and
 * thrown errors go to basicFailure.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.CommonUserRequest;
import cn.com.zenvifen.httpclient.network.model.CommonUserResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.SendCodeLoginListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SendCodeLoginPresenter extends BasePresenter{

    private SendCodeLoginListener listener;
    private UserRepository userRepository;
    /**
     * Used only for converting errors into prompt text.
     */
    private Context context;

    public SendCodeLoginPresenter(SendCodeLoginListener listener, UserRepository userRepository, Context context){
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }


    /**
     * The request object is passed to the repository unchanged; building it is the caller's job.
     */
    public void sendCodeLogin(CommonUserRequest commonUserRequest){
        Subscription subscription = userRepository.sendCodeLogin(commonUserRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommonUserResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logs the exception message under the tag shown before converting it.
                        DTLog.e("changePassword",e.getMessage());
                        MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (null != listener) {
                            // The listener is null-checked here, but onNext uses it directly, so
                            // it must be set before any response can arrive.
                            listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(CommonUserResponse sendCodeResponse) {
                        if (sendCodeResponse.getCode().equals("200")){
                            // No response data is forwarded on success; the listener only learns
                            // that the code was sent.
                            listener.sendCodeLoginSuccess();
                        }else if(sendCodeResponse.getCode().equals("202")){
                            listener.tokenUnUsed(sendCodeResponse.getMsg());
                        }else{
                            listener.basicFailure(sendCodeResponse.getMsg());
                        }
                    }
                });
        // Stores the subscription in the presenter's collection.
        mSubscriptions.add(subscription);
    }
}
