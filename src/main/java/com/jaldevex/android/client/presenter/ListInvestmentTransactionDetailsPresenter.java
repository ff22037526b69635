/*
 * Loads transaction details for an investment account and bill month, and remembers the last query
 * so it can be run again. listInvestmentTransactionDetails stores bankId, account and billMonth in
 * fields before it starts the request. refreshListInvestmentTransactionDetails replays those
 * stored values. Results reach a ListInvestmentTransactionDetailsListener on the main thread:
 * "200" goes to success, "202" to tokenUnUsed, and anything else to basicFailure.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.ListCheckingTransactionDetailsResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.ListInvestmentTransactionDetailsListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ListInvestmentTransactionDetailsPresenter extends BasePresenter {

    private ListInvestmentTransactionDetailsListener listener;
    private UserRepository userRepository;
    private Context context;

    /**
     * These hold the last arguments given to listInvestmentTransactionDetails; all three stay null
     * until that method is first called.
     */
    private String bankId;
    private String account;
    private String billMonth;

    public ListInvestmentTransactionDetailsPresenter(ListInvestmentTransactionDetailsListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void refreshListInvestmentTransactionDetails() {
        // TextUtils.isEmpty treats null and "" alike, so refresh does nothing before the first
        // load or when any stored value is empty; for example, after a call with ("b1", "a1", "")
        // nothing is re-sent.
        if (!TextUtils.isEmpty(bankId) && !TextUtils.isEmpty(account) && !TextUtils.isEmpty(billMonth)) {
            this.listInvestmentTransactionDetails(bankId, account, billMonth);
        }
    }

    public void listInvestmentTransactionDetails(String bankId, String account, String billMonth) {
        // The fields are written before the request starts, so a refresh repeats the latest query
        // even if that query failed.
        this.bankId = bankId;
        this.account = account;
        this.billMonth = billMonth;
        Subscription subscription = userRepository.listInvestmentTransactionDetails(bankId, account, billMonth)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ListCheckingTransactionDetailsResponse>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        MagicBoxResponseException exception = MagicBoxResponseException.convertApiThrowable(e,context);
                        if (listener != null) {
                            listener.basicFailure(exception.getResultMessage().prompt);
                        }
                    }
                    @Override
                    public void onNext(ListCheckingTransactionDetailsResponse listCheckingTransactionDetailsResponse) {
                        if(listCheckingTransactionDetailsResponse.getCode().equals("200")){
                            // Here billMonth is the method parameter captured by the anonymous
                            // subscriber, not the field. Each success is therefore paired with the
                            // month it was requested for, even if a newer call has since
                            // overwritten the field.
                            listener.listInvestmentTransactionDetailsSuccess(listCheckingTransactionDetailsResponse, billMonth);
                        }else if(listCheckingTransactionDetailsResponse.getCode().equals("202")){
                            listener.tokenUnUsed(listCheckingTransactionDetailsResponse.getMsg());
                        }else{
                            listener.basicFailure(listCheckingTransactionDetailsResponse.getMsg());
                        }
                    }
                });

        mSubscriptions.add(subscription);
    }

}
