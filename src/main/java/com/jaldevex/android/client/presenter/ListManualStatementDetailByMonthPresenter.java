/*
 * Loads the details of one manual statement for a single month, given statementdefid and month,
 * and reports them to a ListManualStatementDetailByMonthListener. The request is subscribed on the
 * io scheduler and observed on the main thread. Response codes route as follows: "200" to the
 * success callback with the whole response, "202" to tokenUnUsed, and anything else to
 * basicFailure.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.ListManualStatementDetailByMonthResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.ListManualStatementDetailByMonthListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ListManualStatementDetailByMonthPresenter extends BasePresenter {

    private ListManualStatementDetailByMonthListener listener;
    private UserRepository userRepository;
    private Context context;

    public ListManualStatementDetailByMonthPresenter(ListManualStatementDetailByMonthListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void listManualStatementDetailByMonth(String statementdefid, String month) {
        // subscribeOn(Schedulers.io()) moves the subscription onto an io thread, and observeOn
        // brings every callback back to the main thread, so the listener may touch views.
        Subscription subscription = userRepository.listManualStatementDetailByMonth(statementdefid, month)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ListManualStatementDetailByMonthResponse>() {
                    // Completion needs no handling, because every listener callback is made from
                    // onNext or onError.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MagicBoxResponseException exception = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(exception.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(ListManualStatementDetailByMonthResponse listManualStatementDetailByMonthResponse) {
                        // Codes are compared as exact strings with equals, so a code such as "
                        // 200" or "200.0" does not match and falls through to basicFailure.
                        if(listManualStatementDetailByMonthResponse.getCode().equals("200")){
                            listener.listManualStatementDetailByMonthSuccess(listManualStatementDetailByMonthResponse);
                        }else if(listManualStatementDetailByMonthResponse.getCode().equals("202")){
                            listener.tokenUnUsed(listManualStatementDetailByMonthResponse.getMsg());
                        }else{
                            listener.basicFailure(listManualStatementDetailByMonthResponse.getMsg());
                        }
                    }
                });

        // The subscription is kept in the inherited mSubscriptions; each call adds its own.
        mSubscriptions.add(subscription);
    }
}
