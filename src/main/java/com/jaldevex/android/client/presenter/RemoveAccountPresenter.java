/*
 * Asks UserRepository to remove an account and reports the result to a RemoveAccountListener.
 * removeAccount observes the repository observable on the Android main thread and adds the
 * subscription to the inherited mSubscriptions. Success here is code "600", not the "200" that the
 * other presenters check for. removeAccountSuccess receives only the server message rather than
 * the whole response. Errors are logged with DTLog before they are turned into a user prompt.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.RemoveAccountRequest;
import cn.com.zenvifen.httpclient.network.model.RemoveAccountResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.RemoveAccountListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class RemoveAccountPresenter extends BasePresenter {

    private Context context;
    private RemoveAccountListener listener;
    private UserRepository userRepository;

    public RemoveAccountPresenter(RemoveAccountListener listener, UserRepository userRepository, Context context){

        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void removeAccount(RemoveAccountRequest removeAccountRequest){
        Subscription subscription = userRepository.removeAccount(removeAccountRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RemoveAccountResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override public void onError(Throwable e) {
                        // The throwable's raw message is logged before conversion. This keeps the
                        // original error text in the log, while the listener sees only the
                        // converted prompt.
                        DTLog.e("changePassword", e.getMessage());
                        MagicBoxResponseException magicBoxException = MagicBoxResponseException.convertApiThrowable(e, context);
                        if(listener != null) {
                            listener.basicFailure(magicBoxException.getResultMessage().prompt);
                        }
                    }
                    @Override public void onNext(RemoveAccountResponse removeAccountResponse) {
                        // The switch compares the code string. "600" means success and "202" goes
                        // to tokenUnUsed. Anything else, including "200", ends in basicFailure
                        // with the server message.
                        switch (removeAccountResponse.getCode()) {
                            case "600":
                                listener.removeAccountSuccess(removeAccountResponse.getMsg());
                                break;
                            case "202":
                                listener.tokenUnUsed(removeAccountResponse.getMsg());
                                break;
                            default:
                                listener.basicFailure(removeAccountResponse.getMsg());
                                break;
                        }
                    }
                });

        mSubscriptions.add(subscription);
    }
}
