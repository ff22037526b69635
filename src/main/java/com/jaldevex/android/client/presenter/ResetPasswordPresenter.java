/*
 * Resets a password with a CommonUserRequest through UserRepository and reports the result to a
 * ResetPasswordListener. resetPassword observes the repository observable on the Android main
 * thread and adds the subscription to the inherited mSubscriptions. onNext picks success,
 * tokenUnUsed or basicFailure from the response's string code. onError shows the converted prompt
 * and then hides the loading progress.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.CommonUserRequest;
import cn.com.zenvifen.httpclient.network.model.CommonUserResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.ResetPasswordListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ResetPasswordPresenter extends BasePresenter {

    private Context context;
    private ResetPasswordListener listener;
    private UserRepository userRepository;

    public ResetPasswordPresenter(ResetPasswordListener listener, UserRepository userRepository, Context context){

        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void resetPassword(CommonUserRequest commonUserRequest){
        Subscription subscription = userRepository.resetPassword(commonUserRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommonUserResponse>() {
                    @Override
                    public void onCompleted() {}

                    @Override public void onError(Throwable e) {

                        MagicBoxResponseException magicBoxException = MagicBoxResponseException.convertApiThrowable(e, context);
                        if(listener != null) {
                            listener.basicFailure(magicBoxException.getResultMessage().prompt);
                            // hideLoadingProgress is called only on this error path. onNext makes
                            // no such call for any response code.
                            listener.hideLoadingProgress();
                        }
                    }
                    @Override public void onNext(CommonUserResponse commonUserResponse) {
                        // For example, code "200" calls resetPwdSuccess with the whole response,
                        // and "202" calls tokenUnUsed with the msg. Any other code, such as "400",
                        // calls basicFailure with the msg.
                        if(commonUserResponse.getCode().equals("200")){
                            listener.resetPwdSuccess(commonUserResponse);
                        }else if(commonUserResponse.getCode().equals("202")){
                            listener.tokenUnUsed(commonUserResponse.getMsg());
                        }else{
                            listener.basicFailure(commonUserResponse.getMsg());
                        }
                    }
                });

        mSubscriptions.add(subscription);
    }
}
