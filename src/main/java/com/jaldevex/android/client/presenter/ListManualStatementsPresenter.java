/*
 * Fetches the list of manual statements and reports it to a ListManualStatementsListener,
 * following each outcome with listManualStatementsReply. In onNext, the reply comes after the
 * success, tokenUnUsed or basicFailure call. In onError, it comes after basicFailure, but only
 * when listener is non-null. Only observeOn is applied, so callbacks arrive on the main thread.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.ListManualStatementsResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.ListManualStatementsListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ListManualStatementsPresenter extends BasePresenter {

    private ListManualStatementsListener listener;
    private UserRepository userRepository;
    private Context context;

    public ListManualStatementsPresenter(ListManualStatementsListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void listManualStatements() {
        // The method takes no arguments and keeps no state, so each call issues a fresh request.
        Subscription subscription = userRepository.listManualStatements()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ListManualStatementsResponse>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        MagicBoxResponseException exception = MagicBoxResponseException.convertApiThrowable(e,context);
                        if (listener != null) {
                            listener.basicFailure(exception.getResultMessage().prompt);
                            // This call comes after basicFailure, so the listener receives the
                            // error text before the reply signal.
                            listener.listManualStatementsReply();
                        }
                    }
                    @Override
                    public void onNext(ListManualStatementsResponse listManualStatementsResponse) {
                        if(listManualStatementsResponse.getCode().equals("200")){
                            listener.listManualStatementsSuccess(listManualStatementsResponse);
                        }else if(listManualStatementsResponse.getCode().equals("202")){
                            listener.tokenUnUsed(listManualStatementsResponse.getMsg());
                        }else{
                            listener.basicFailure(listManualStatementsResponse.getMsg());
                        }
                        // This runs after whichever branch above was taken, so every response,
                        // successful or not, ends with exactly one reply call.
                        listener.listManualStatementsReply();
                    }
                });

        // The subscription is stored in the inherited mSubscriptions; each call adds a new one.
        mSubscriptions.add(subscription);
    }
}
