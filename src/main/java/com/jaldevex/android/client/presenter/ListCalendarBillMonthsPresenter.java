/*
 * Loads the months that have calendar bills from UserRepository and reports them to a
 * ListCalendarBillMonthsListener. The request runs on the io scheduler and results come back on
 * the main thread. The Subscriber routes the response code to a success, token or failure
 * callback. The month the caller was viewing is not sent to the server. It is only echoed back
 * with a success, so the listener can tell which view made the request.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.ListCalendarBillMonthsResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.ListCalendarBillMonthsListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ListCalendarBillMonthsPresenter extends BasePresenter {

    private ListCalendarBillMonthsListener listener;
    private UserRepository userRepository;
    private Context context;

    public ListCalendarBillMonthsPresenter(ListCalendarBillMonthsListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * currentMonth is final so the anonymous Subscriber can capture it. The repository call takes
     * no arguments, so this value only travels to listCalendarBillMonthsSuccess and is never sent
     * in the request.
     */
    public void listCalendarBillMonths(final String currentMonth) {
        Subscription subscription = userRepository.listCalendarBillMonths()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ListCalendarBillMonthsResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parsing failures reach this point rather than onNext, and
                        // they only produce a message if a listener is set.
                        MagicBoxResponseException exception = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(exception.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(ListCalendarBillMonthsResponse listCalendarBillMonthsResponse) {
                        // Only a "200" response calls the success callback with the month. A "202"
                        // response calls tokenUnUsed, and every other code calls basicFailure with
                        // the response message.
                        if (listCalendarBillMonthsResponse.getCode().equals("200")) {
                            listener.listCalendarBillMonthsSuccess(currentMonth,listCalendarBillMonthsResponse);
                        } else if (listCalendarBillMonthsResponse.getCode().equals("202")) {
                            listener.tokenUnUsed(listCalendarBillMonthsResponse.getMsg());
                        } else {
                            listener.basicFailure(listCalendarBillMonthsResponse.getMsg());
                        }
                    }
                });

        // Adds the subscription to the inherited collection so it is tracked with the presenter's
        // other subscriptions.
        mSubscriptions.add(subscription);
    }
}
