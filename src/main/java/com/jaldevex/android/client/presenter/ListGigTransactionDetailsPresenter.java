/*
 * Loads transaction details for a bank, account and bill month from UserRepository and passes them
 * to a ListGigTransactionDetailsListener. listGigTransactionDetails records its arguments in
 * fields before it subscribes. refreshListGigTransactionDetails can then replay the last query.
 * Results arrive on the main thread and are routed by response code.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.ListGigTransactionDetailsResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.ListGigTransactionDetailsListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ListGigTransactionDetailsPresenter extends BasePresenter {

    /**
     * These fields keep the arguments of the most recent query. They stay null until the first
     * one, and refreshListGigTransactionDetails reads them.
     */
    private String bankId;
    private String account;
    private String billMonth;
    private ListGigTransactionDetailsListener listener;
    private UserRepository userRepository;
    private Context context;

    public ListGigTransactionDetailsPresenter(ListGigTransactionDetailsListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * Sends a request only if all three stored values are non-empty. For example, a refresh before
     * any query sees null fields and does nothing.
     */
    public void refreshListGigTransactionDetails() {
        if (!TextUtils.isEmpty(bankId) && !TextUtils.isEmpty(account) && !TextUtils.isEmpty(billMonth)) {
            listGigTransactionDetails(bankId, account, billMonth);
        }
    }

    /**
     * The arguments are saved first, so a refresh made while this request is pending repeats this
     * same query.
     */
    public void listGigTransactionDetails(String bankId, String account, String billMonth) {
        this.bankId = bankId;
        this.account = account;
        this.billMonth = billMonth;
        Subscription subscription = userRepository.listGigTransactionDetails(bankId, account, billMonth)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ListGigTransactionDetailsResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A thrown error reaches basicFailure as the converted prompt, but only if
                        // a listener is set.
                        MagicBoxResponseException exception = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(exception.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(ListGigTransactionDetailsResponse listGigTransactionDetailsResponse) {
                        // The billMonth passed on "200" is this call's captured parameter, not the
                        // field. A newer query that changes the field does not change the month
                        // reported with this response.
                        if (listGigTransactionDetailsResponse.getCode().equals("200")) {
                            listener.listGigTransactionDetailsSuccess(listGigTransactionDetailsResponse, billMonth);
                        } else if (listGigTransactionDetailsResponse.getCode().equals("202")) {
                            listener.tokenUnUsed(listGigTransactionDetailsResponse.getMsg());
                        } else {
                            listener.basicFailure(listGigTransactionDetailsResponse.getMsg());
                        }
                    }
                });

        // Each request, whether started directly or through refresh, adds its own subscription to
        // the inherited collection.
        mSubscriptions.add(subscription);
    }
}
