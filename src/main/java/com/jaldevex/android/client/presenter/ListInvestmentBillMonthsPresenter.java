/*
 * Requests the bill months for one investment account, identified by bankToken and
 * investmentAccountToken, and reports the outcome to a ListInvestmentBillMonthsListener. The
 * request is subscribed on the io scheduler and observed on the main thread, so the listener is
 * called on the UI thread. Each emitted response is routed by its code string. "200" calls
 * listInvestmentBillMonths with the whole response, "202" calls tokenUnUsed with the server
 * message, and any other code calls basicFailure.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.ListInvestmentBillMonthsResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.ListInvestmentBillMonthsListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ListInvestmentBillMonthsPresenter extends BasePresenter {

    private ListInvestmentBillMonthsListener listener;
    private UserRepository userRepository;
    private Context context;

    public ListInvestmentBillMonthsPresenter(ListInvestmentBillMonthsListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void listInvestmentBillMonths(String bankToken, String investmentAccountToken) {
        // Both tokens are passed through unchanged; this method makes no null or empty check on
        // either of them.
        Subscription subscription = userRepository.listInvestmentBillMonths(bankToken, investmentAccountToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ListInvestmentBillMonthsResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // This path handles errors raised by the request, not a non-"200" code;
                        // the prompt of the converted exception is what basicFailure receives.
                        MagicBoxResponseException exception = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(exception.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(ListInvestmentBillMonthsResponse listInvestmentBillMonthsResponse) {
                        if(listInvestmentBillMonthsResponse.getCode().equals("200")){
                            listener.listInvestmentBillMonths(listInvestmentBillMonthsResponse);
                        }else if(listInvestmentBillMonthsResponse.getCode().equals("202")){
                            listener.tokenUnUsed(listInvestmentBillMonthsResponse.getMsg());
                        }else{
                            listener.basicFailure(listInvestmentBillMonthsResponse.getMsg());
                        }
                    }
                });

        // The subscription goes into the inherited mSubscriptions so the base presenter holds it;
        // repeated calls each add their own.
        mSubscriptions.add(subscription);
    }
}
