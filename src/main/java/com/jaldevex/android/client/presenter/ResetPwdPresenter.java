/*
 * Resets a password with a ResetPwdRequest through UserRepository and reports to a
 * ResetPwdListener. resetPwd observes the repository observable on the Android main thread and
 * adds the subscription to the inherited mSubscriptions. Responses branch on their string code,
 * and thrown errors are converted into a user prompt. Only the fallback branch for unrecognised
 * codes adds a dedicated failure call, resetPwdFail, before the generic message.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.ResetPwdRequest;
import cn.com.zenvifen.httpclient.network.model.ResetPwdResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.ResetPwdListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ResetPwdPresenter extends BasePresenter {

    private Context context;
    private ResetPwdListener listener;
    private UserRepository userRepository;

    public ResetPwdPresenter(ResetPwdListener listener, UserRepository userRepository, Context context){

        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void resetPwd(ResetPwdRequest resetPwdRequest){
        Subscription subscription = userRepository.resetPwd(resetPwdRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResetPwdResponse>() {
                    @Override
                    public void onCompleted() {}

                    @Override public void onError(Throwable e) {

                        // A thrown error goes only to basicFailure, with the converted prompt.
                        // resetPwdFail is not called on this path.
                        MagicBoxResponseException magicBoxException = MagicBoxResponseException.convertApiThrowable(e, context);
                        if(listener != null) {
                            listener.basicFailure(magicBoxException.getResultMessage().prompt);
                        }
                    }
                    @Override public void onNext(ResetPwdResponse resetPwdResponse) {
                        // Code "200" passes the response to resetPwdSuccess, and "202" passes the
                        // msg to tokenUnUsed.
                        if(resetPwdResponse.getCode().equals("200")){
                            listener.resetPwdSuccess(resetPwdResponse);
                        }else if(resetPwdResponse.getCode().equals("202")){
                            listener.tokenUnUsed(resetPwdResponse.getMsg());
                        }else{
                            // For any other code, for example "500", resetPwdFail runs first and
                            // basicFailure with the server message runs second, in that order.
                            listener.resetPwdFail();
                            listener.basicFailure(resetPwdResponse.getMsg());
                        }
                    }
                });

        mSubscriptions.add(subscription);
    }
}
