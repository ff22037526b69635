/*
 * Requests the credit bill months for one bill line from UserRepository and reports the result to
 * a ListCreditBillMonthsListener. The request is subscribed on the io scheduler and observed on
 * the main thread. The Subscriber then makes exactly one listener callback, chosen by the response
 * code. The subscription is kept in the inherited mSubscriptions with the presenter's other
 * subscriptions.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.ListCreditBillMonthsResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.ListCreditBillMonthsListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ListCreditBillMonthsPresenter extends BasePresenter {

    private ListCreditBillMonthsListener listener;
    private UserRepository userRepository;
    private Context context;

    public ListCreditBillMonthsPresenter(ListCreditBillMonthsListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * billLineId is passed straight to the repository, and a new request starts on each call with
     * no check for one already running.
     */
    public void listCreditBillMonths(String billLineId) {
        Subscription subscription = userRepository.listCreditBillMonths(billLineId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ListCreditBillMonthsResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // MagicBoxResponseException turns the throwable into a result message
                        // using the context. Its prompt is reported only when a listener is
                        // present.
                        MagicBoxResponseException exception = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(exception.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(ListCreditBillMonthsResponse listCreditBillMonthsResponse) {
                        // A "200" code hands the full response to listCreditBillMonthsSuccess. A
                        // "202" code sends the message to tokenUnUsed, and any other code sends it
                        // to basicFailure.
                        if (listCreditBillMonthsResponse.getCode().equals("200")) {
                            listener.listCreditBillMonthsSuccess(listCreditBillMonthsResponse);
                        } else if (listCreditBillMonthsResponse.getCode().equals("202")) {
                            listener.tokenUnUsed(listCreditBillMonthsResponse.getMsg());
                        } else {
                            listener.basicFailure(listCreditBillMonthsResponse.getMsg());
                        }
                    }
                });

        // Adds the subscription to the base presenter's collection, alongside the presenter's
        // other subscriptions.
        mSubscriptions.add(subscription);
    }
}
