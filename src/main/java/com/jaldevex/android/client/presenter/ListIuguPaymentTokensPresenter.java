/*
 * Fetches the user's stored payment tokens through UserRepository and reports back to a
 * ListIuguPaymentListener. The call takes no arguments; the request is subscribed on the io
 * scheduler and delivered on the main thread. Each response is dispatched by its code. "200" goes
 * to the success callback with the full response, "202" to tokenUnUsed, and any other code to
 * basicFailure with the response message.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.ListIuguPaymentTokensResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.ListIuguPaymentListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ListIuguPaymentTokensPresenter extends BasePresenter {

    private ListIuguPaymentListener listener;
    private UserRepository userRepository;
    private Context context;

    public ListIuguPaymentTokensPresenter(ListIuguPaymentListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void listIuguPaymentTokens() {
        // Each call starts a new, independent request; nothing here cancels or merges a request
        // that is already in flight.
        Subscription subscription = userRepository.listIuguPaymentTokens()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ListIuguPaymentTokensResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures of the request itself, as opposed to a non-"200" code, are
                        // turned into a MagicBoxResponseException with the context, so that a
                        // prompt string can be passed to basicFailure.
                        MagicBoxResponseException exception = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(exception.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(ListIuguPaymentTokensResponse listIuguPaymentTokensResponse) {
                        if(listIuguPaymentTokensResponse.getCode().equals("200")){
                            listener.listIuguPaymentSuccess(listIuguPaymentTokensResponse);
                        }else if(listIuguPaymentTokensResponse.getCode().equals("202")){
                            listener.tokenUnUsed(listIuguPaymentTokensResponse.getMsg());
                        }else{
                            listener.basicFailure(listIuguPaymentTokensResponse.getMsg());
                        }
                    }

                });

        // The subscription is stored in the inherited mSubscriptions rather than discarded.
        mSubscriptions.add(subscription);
    }
}
