/*
 * Requests the list of checking-account bill months for one bank and account from UserRepository
 * and reports the outcome to a ListCheckingBillMonthsListener. The work is subscribed on the io
 * scheduler and observed on the main thread. The Subscriber maps the response code to one of three
 * listener callbacks. Transport errors are turned into a user prompt by MagicBoxResponseException.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.ListCheckingBillMonthsResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.ListCheckingBillMonthsListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ListCheckingBillMonthsPresenter extends BasePresenter {

    private ListCheckingBillMonthsListener listener;
    private UserRepository userRepository;
    private Context context;

    public ListCheckingBillMonthsPresenter(ListCheckingBillMonthsListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * bankId and account are passed to the repository as given, with no check here for null or
     * empty values. A new request starts on every call.
     */
    public void listCheckingBillMonths(String bankId, String account) {
        Subscription subscription = userRepository.listCheckingBillMonths(bankId, account)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ListCheckingBillMonthsResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The converter uses the context to build the result message, and its
                        // prompt is the only text given to the listener on a thrown error.
                        MagicBoxResponseException exception = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(exception.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(ListCheckingBillMonthsResponse listCheckingBillMonthsResponse) {
                        // A "200" code passes the full response to listCheckingBillMonths, a "202"
                        // code passes the message to tokenUnUsed, and anything else passes it to
                        // basicFailure.
                        if (listCheckingBillMonthsResponse.getCode().equals("200")) {
                            listener.listCheckingBillMonths(listCheckingBillMonthsResponse);
                        } else if (listCheckingBillMonthsResponse.getCode().equals("202")) {
                            listener.tokenUnUsed(listCheckingBillMonthsResponse.getMsg());
                        }else {
                            listener.basicFailure(listCheckingBillMonthsResponse.getMsg());
                        }
                    }
                });

        // The subscription is stored in the base presenter's collection alongside the presenter's
        // other subscriptions.
        mSubscriptions.add(subscription);
    }
}
