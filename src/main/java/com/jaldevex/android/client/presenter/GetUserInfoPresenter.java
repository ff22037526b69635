/*
 * Loads the current user's info through UserRepository and hands the result to a
 * GetUserInfoListener. getUser subscribes to the repository observable and receives its callbacks
 * on the Android main thread. Replies are routed by their string code to success, unusable-token
 * or failure callbacks. An error from the observable is converted into a
 * MagicBoxResponseException, and its prompt is reported through basicFailure. The subscription is
 * stored in the inherited mSubscriptions.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.GetUserInfoResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.GetUserInfoListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class GetUserInfoPresenter extends BasePresenter {
    private UserRepository userRepository;
    private GetUserInfoListener listener;
    private Context context;

    public GetUserInfoPresenter(GetUserInfoListener listener, UserRepository repository, Context context) {
        this.listener = listener;
        this.userRepository = repository;
        this.context = context;
    }

    /**
     * Takes no input; each call issues a fresh request and adds another entry to mSubscriptions.
     */
    public void getUser(){
        Subscription subscription = userRepository
                .getUser()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetUserInfoResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The Throwable is converted with the stored Context, and only its prompt
                        // text reaches the listener; with a null listener the error is silently
                        // dropped.
                        MagicBoxResponseException se = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null){
                            listener.basicFailure(se.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(GetUserInfoResponse getUserInfoResponse) {
                        // "200" delivers the full response to getUserInfoSuccess, "202" sends just
                        // the message to tokenUnUsed, and every other code, for example "401",
                        // ends in basicFailure with getMsg().
                        if (getUserInfoResponse.getCode().equals("200")) {
                            listener.getUserInfoSuccess(getUserInfoResponse);
                        } else if (getUserInfoResponse.getCode().equals("202")) {
                            listener.tokenUnUsed(getUserInfoResponse.getMsg());
                        }else{
                            listener.basicFailure(getUserInfoResponse.getMsg());
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }
}
