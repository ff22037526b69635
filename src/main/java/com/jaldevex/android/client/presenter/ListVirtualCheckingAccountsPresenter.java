package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.ListVirtualCheckingAccountsResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.ListVirtualCheckingAccountsListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ListVirtualCheckingAccountsPresenter extends BasePresenter {

    private Context context;
    private ListVirtualCheckingAccountsListener listener;
    private UserRepository userRepository;

    public ListVirtualCheckingAccountsPresenter(ListVirtualCheckingAccountsListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void listVirtualCheckingAccounts() {
        // The call needs no arguments, so this presenter keeps no state between calls apart from
        // the tracked subscriptions.
        Subscription subscription = userRepository.listVirtualCheckingAccounts()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ListVirtualCheckingAccountsResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the prompt from the converted exception reaches the listener; the
                        // throwable itself is not passed on.
                        MagicBoxResponseException exception = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(exception.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(ListVirtualCheckingAccountsResponse response) {

                        // "200" hands over the full response. "202" and every other code pass just
                        // the server's msg text, to tokenUnUsed or to basicFailure.
                        if (response.getCode().equals("200")) {
                            listener.listVirtualCheckingAccountsSuccess(response);
                        } else if (response.getCode().equals("202")) {
                            listener.tokenUnUsed(response.getMsg());
                        } else {
                            listener.basicFailure(response.getMsg());
                        }

                    }
                });

        mSubscriptions.add(subscription);
    }
}
