package com.jaldevex.android.client.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.ListCheckingTransactionDetailsResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.ListVirtualCheckingTransDetailsListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ListVirtualCheckingTransDetailsPresenter extends BasePresenter {

    /**
     * These fields hold the arguments of the most recent request and stay null until the first
     * call; only the refresh method reads them.
     */
    private String bankId;
    private String billMonth;
    private Context context;
    private UserRepository userRepository;
    private ListVirtualCheckingTransDetailsListener listener;

    public ListVirtualCheckingTransDetailsPresenter(ListVirtualCheckingTransDetailsListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * Re-runs the last query. If no query has run yet, or either stored value is null or "", it
     * does nothing. Example: after a call with a bank id and "" as the month, a refresh sends no
     * request.
     */
    public void refreshListVirtualCheckingTransDetails() {
        if (!TextUtils.isEmpty(bankId) && !TextUtils.isEmpty(billMonth)) {
            listVirtualCheckingTransDetails(bankId, billMonth);
        }
    }

    public void listVirtualCheckingTransDetails(String bankId, String billMonth) {
        // The arguments are stored before the request starts, so a refresh made while this request
        // is still pending repeats these same values.
        this.bankId = bankId;
        this.billMonth = billMonth;
        Subscription subscription = userRepository.listVirtualCheckingTransDetails(bankId, billMonth)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ListCheckingTransactionDetailsResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors reach only basicFailure; the month is not reported on this path.
                        MagicBoxResponseException exception = MagicBoxResponseException.convertApiThrowable(e,context);

                        if (listener != null){
                            listener.basicFailure(exception.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(ListCheckingTransactionDetailsResponse listBankTransDetailsResponse) {

                        // "200" is success and "202" is a rejected token. Any other code goes to
                        // basicFailure with the server's msg.
                        if(listBankTransDetailsResponse.getCode().equals("200")){
                            // This reads the argument, which hides the billMonth field, so a
                            // late response is reported with the month it was asked for.
                            listener.listVirtualCheckingTransDetailsSuccess(listBankTransDetailsResponse,billMonth);
                        }else if(listBankTransDetailsResponse.getCode().equals("202")){
                            listener.tokenUnUsed(listBankTransDetailsResponse.getMsg());
                        }else{
                            listener.basicFailure(listBankTransDetailsResponse.getMsg());
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }
}
