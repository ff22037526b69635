/*
 * Submits a user's bank suggestion through UserRepository and tells a
 * SaveUserBankSuggestionListener how it went. The repository observable is observed on the Android
 * main thread, and the resulting Subscription is added to the inherited mSubscriptions. Responses
 * are split by code into success, an expired-token path ("202") and a generic failure that carries
 * the server message. Thrown errors are converted with the stored Context into a prompt string.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.SaveUserBankSuggestionRequest;
import cn.com.zenvifen.httpclient.network.model.SaveUserBankSuggestionResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.SaveUserBankSuggestionListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SaveUserBankSuggestionPresenter extends BasePresenter{
    /**
     * Callback target for all three outcomes; must be non-null before onNext runs, since only
     * onError checks it.
     */
    private SaveUserBankSuggestionListener listener;
    private UserRepository userRepository;
    private Context context;

    public SaveUserBankSuggestionPresenter(SaveUserBankSuggestionListener listener, UserRepository userRepository, Context context){
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * Each call starts an independent request. Calling twice produces two subscriptions and two
     * sets of callbacks.
     */
    public void saveUserBankSuggestion(SaveUserBankSuggestionRequest saveUserBankSuggestionRequest){
        Subscription subscription = userRepository.saveUserBankSuggestion(saveUserBankSuggestionRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SaveUserBankSuggestionResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Needs the Context so the converted exception can supply localized prompt
                        // text.
                        MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (null != listener) {
                            listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(SaveUserBankSuggestionResponse saveUserBankSuggestionResponse) {
                        // Example: code "202" with msg "m" calls tokenUnUsed("m"), and code "500"
                        // with msg "m" calls basicFailure("m").
                        if (saveUserBankSuggestionResponse.getCode().equals("200")){
                            // Passes the whole response object, not just its data, to the
                            // listener.
                            listener.saveUserBankSuggestionSuccess(saveUserBankSuggestionResponse);
                        }else if(saveUserBankSuggestionResponse.getCode().equals("202")){
                            listener.tokenUnUsed(saveUserBankSuggestionResponse.getMsg());
                        }else{
                            listener.basicFailure(saveUserBankSuggestionResponse.getMsg());
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }
}
