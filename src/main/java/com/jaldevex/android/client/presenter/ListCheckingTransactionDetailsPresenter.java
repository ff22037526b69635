/*
 * Loads checking-account transactions for a bank, account and bill month, and passes them to a
 * ListCheckingTransactionDetailsListener. listCheckingTransactionDetails stores its three
 * arguments in fields before subscribing. refreshListCheckingTransactionDetails can then repeat
 * the last query without the caller supplying the arguments again. Responses are observed on the
 * main thread and routed by code.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.ListCheckingTransactionDetailsResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.ListCheckingTransactionDetailsListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ListCheckingTransactionDetailsPresenter extends BasePresenter {

    /**
     * These hold the arguments of the most recent listCheckingTransactionDetails call. They stay
     * null until the first call, and only the refresh method reads them.
     */
    private String bankId;
    private String account;
    private String billMonth;
    private ListCheckingTransactionDetailsListener listener;
    private UserRepository userRepository;
    private Context context;

    public ListCheckingTransactionDetailsPresenter(ListCheckingTransactionDetailsListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * Repeats the last query only if all three stored values are non-empty. For example, a refresh
     * before any query finds null fields and sends no request.
     */
    public void refreshListCheckingTransactionDetails() {
        if (!TextUtils.isEmpty(bankId) && !TextUtils.isEmpty(account) && !TextUtils.isEmpty(billMonth)) {
            listCheckingTransactionDetails(bankId, account, billMonth);
        }
    }

    /**
     * The arguments are saved before the request is built, so a refresh made while this request is
     * in flight repeats this same query.
     */
    public void listCheckingTransactionDetails(String bankId, String account, String billMonth) {
        this.bankId = bankId;
        this.account = account;
        this.billMonth = billMonth;
        Subscription subscription = userRepository.listCheckingTransactionDetails(bankId, account, billMonth)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ListCheckingTransactionDetailsResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A thrown error gives the converted prompt to basicFailure, and only when
                        // a listener is set.
                        MagicBoxResponseException exception = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(exception.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(ListCheckingTransactionDetailsResponse listCheckingTransactionDetailsResponse) {
                        // On "200", the Subscriber passes the billMonth parameter it captured, not
                        // the field. So if a newer call changes the field before this response
                        // arrives, each response is still paired with the month it was requested
                        // for.
                        if (listCheckingTransactionDetailsResponse.getCode().equals("200")) {
                            listener.listCheckingTransactionDetailsSuccess(listCheckingTransactionDetailsResponse, billMonth);
                        } else if (listCheckingTransactionDetailsResponse.getCode().equals("202")) {
                            listener.tokenUnUsed(listCheckingTransactionDetailsResponse.getMsg());
                        } else {
                            listener.basicFailure(listCheckingTransactionDetailsResponse.getMsg());
                        }
                    }
                });

        // Each call adds its own subscription to the inherited collection, including calls made
        // through refresh.
        mSubscriptions.add(subscription);
    }
}
