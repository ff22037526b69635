/*
 * Loads transaction details for one bill line and bill month, and remembers the query so it can be
 * repeated. listTransactionDetails saves billLineId, billMonth and the type argument into fields,
 * then starts the request on the io scheduler with callbacks on the main thread.
 * refreshListTransactionDetails runs it again with the saved values. Responses are routed by code
 * to a ListTransactionDetailsListener.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.ListTransactionDetailsResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.ListTransactionDetailsListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ListTransactionDetailsPresenter extends BasePresenter {

    private ListTransactionDetailsListener listener;
    private UserRepository userRepository;
    private Context context;

    /**
     * These are the arguments of the last listTransactionDetails call; billMonthType holds the
     * parameter named Type.
     */
    private String billLineId;
    private String billMonth;
    private String billMonthType;


    public ListTransactionDetailsPresenter(ListTransactionDetailsListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void refreshListTransactionDetails() {
        // All three saved values must be non-null and non-empty. For example, before any load, or
        // after a call with an empty Type, refresh sends nothing.
        if (!TextUtils.isEmpty(billLineId) && !TextUtils.isEmpty(billMonth) && !TextUtils.isEmpty(billMonthType)) {
            this.listTransactionDetails(billLineId, billMonth, billMonthType);
        }
    }

    public void listTransactionDetails(String billLineId, String billMonth, String Type) {
        // The values are saved before subscribing, so a refresh repeats the latest query even if
        // it failed.
        this.billLineId = billLineId;
        this.billMonth = billMonth;
        this.billMonthType = Type;
        Subscription subscription = userRepository.listTransactionDetails(billLineId, billMonth, Type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ListTransactionDetailsResponse>() {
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
                    public void onNext(ListTransactionDetailsResponse listTransactionDetailsResponse) {
                        if(listTransactionDetailsResponse.getCode().equals("200")){
                            // billMonth here is the captured parameter, not the field. The month
                            // handed back therefore matches the request that produced this
                            // response, even when a later call has changed the saved month.
                            listener.listTransactionDetailsSuccess(listTransactionDetailsResponse, billMonth);
                        }else if(listTransactionDetailsResponse.getCode().equals("202")){
                            listener.tokenUnUsed(listTransactionDetailsResponse.getMsg());
                        }else{
                            listener.basicFailure(listTransactionDetailsResponse.getMsg());
                        }
                    }
                });

        // The subscription is registered in the inherited mSubscriptions; each call adds its own.
        mSubscriptions.add(subscription);
    }
}
