package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.ListVirtualCheckingBillMonthsResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.ListVirtualCheckingBillMonthsListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ListVirtualCheckingBillMonthsPresenter extends BasePresenter {

    private Context context;
    private UserRepository userRepository;
    private ListVirtualCheckingBillMonthsListener listener;

    public ListVirtualCheckingBillMonthsPresenter(ListVirtualCheckingBillMonthsListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void listVirtualCheckingBillMonths(String virtualCheckingAccountId) {
        // virtualCheckingAccountId is passed to the repository as given; this class neither keeps
        // nor checks it.
        Subscription subscription = userRepository.listVirtualCheckingBillMonths(virtualCheckingAccountId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ListVirtualCheckingBillMonthsResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or conversion error becomes a MagicBoxResponseException. Its
                        // result message prompt is the text given to basicFailure.
                        MagicBoxResponseException exception = MagicBoxResponseException.convertApiThrowable(e,context);

                        if (listener != null){
                            listener.basicFailure(exception.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(ListVirtualCheckingBillMonthsResponse listVirtualCheckingBillMonthsResponse) {

                        // Example: code "200" gives the whole response to
                        // listVirtualCheckingBillMonths, "202" gives the msg to tokenUnUsed, and a
                        // code such as "300" gives the msg to basicFailure.
                        if(listVirtualCheckingBillMonthsResponse.getCode().equals("200")){
                            listener.listVirtualCheckingBillMonths(listVirtualCheckingBillMonthsResponse);
                        }else if(listVirtualCheckingBillMonthsResponse.getCode().equals("202")){
                            listener.tokenUnUsed(listVirtualCheckingBillMonthsResponse.getMsg());
                        }else{
                            listener.basicFailure(listVirtualCheckingBillMonthsResponse.getMsg());
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }
}
