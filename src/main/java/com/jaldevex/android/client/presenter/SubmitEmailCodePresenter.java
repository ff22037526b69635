/*
 * Submits an email verification code through UserRepository and reports the result to a
 * SubmitEmailCodeListener on the Android main thread. The Subscription is added to the inherited
 * mSubscriptions. Responses go through a switch on the code string. Every non-success path,
 * whether a thrown error, "202" or any other code, first delivers a message and then calls
 * submitEmailCodeFail. The listener therefore gets one uniform failure signal in addition to the
 * specific message.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.SubmitEmailCodeRequest;
import cn.com.zenvifen.httpclient.network.model.SubmitEmailCodeResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.SubmitEmailCodeListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SubmitEmailCodePresenter extends BasePresenter{
    private SubmitEmailCodeListener listener;
    private UserRepository userRepository;
    /**
     * Needed only to convert a Throwable into prompt text.
     */
    private Context context;

    public SubmitEmailCodePresenter(SubmitEmailCodeListener listener, UserRepository userRepository, Context context){
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void submitEmailCode(SubmitEmailCodeRequest submitEmailCodeRequest){
        // No subscribeOn here, so the thread for the request is set by the repository observable.
        Subscription subscription = userRepository.submitEmailCode(submitEmailCodeRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SubmitEmailCodeResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (null != listener) {
                            listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                            // Called after basicFailure, so the listener sees the message before
                            // the failure signal. Both calls are skipped if the listener is null.
                            listener.submitEmailCodeFail();
                        }
                    }

                    @Override
                    public void onNext(SubmitEmailCodeResponse submitEmailCodeResponse) {
                        // A String switch throws NullPointerException on a null value, so the
                        // response code must be non-null here.
                        switch(submitEmailCodeResponse.getCode()){
                            case "200":
                                listener.submitEmailCodeSuccess();
                                break;
                            case "202":
                                listener.tokenUnUsed(submitEmailCodeResponse.getMsg());
                                // An unusable token is also counted as a failed submission, after
                                // tokenUnUsed.
                                listener.submitEmailCodeFail();
                                break;
                            default:
                                // Example: code "500" with msg "m" calls basicFailure("m"), then
                                // submitEmailCodeFail().
                                listener.basicFailure(submitEmailCodeResponse.getMsg());
                                listener.submitEmailCodeFail();
                                break;
                        }
                    }
                });
        // Keeps the subscription in the presenter's collection.
        mSubscriptions.add(subscription);
    }
}
