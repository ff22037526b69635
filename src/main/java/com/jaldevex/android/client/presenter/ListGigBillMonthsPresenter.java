/*
 * Requests the bill months for one bank and account from UserRepository and reports the result to
 * a ListGigBillMonthsListener. The request is subscribed on the io scheduler and observed on the
 * main thread. The Subscriber picks one listener callback from the response code. Thrown errors
 * become a prompt through MagicBoxResponseException.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.ListGigBillMonthsResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.ListGigBillMonthsListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ListGigBillMonthsPresenter extends BasePresenter {

    private ListGigBillMonthsListener listener;
    private UserRepository userRepository;
    private Context context;

    public ListGigBillMonthsPresenter(ListGigBillMonthsListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * bankId and account are forwarded to the repository unchanged. Each call starts a separate
     * request.
     */
    public void listGigBillMonths(String bankId, String account) {
        Subscription subscription = userRepository.listGigBillMonths(bankId, account)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ListGigBillMonthsResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The context goes to the converter along with the throwable. The
                        // resulting prompt is reported only when a listener is present.
                        MagicBoxResponseException exception = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(exception.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(ListGigBillMonthsResponse listGigBillMonthsResponse) {
                        // A "200" code passes the response to listGigBillMonths, a "202" code
                        // passes the message to tokenUnUsed, and any other code passes it to
                        // basicFailure.
                        if (listGigBillMonthsResponse.getCode().equals("200")) {
                            listener.listGigBillMonths(listGigBillMonthsResponse);
                        } else if (listGigBillMonthsResponse.getCode().equals("202")) {
                            listener.tokenUnUsed(listGigBillMonthsResponse.getMsg());
                        } else {
                            listener.basicFailure(listGigBillMonthsResponse.getMsg());
                        }
                    }
                });

        // Stores the subscription in the base presenter's collection alongside the presenter's
        // other subscriptions.
        mSubscriptions.add(subscription);
    }
}
