/*
 * Loads all boleto orders through UserRepository and reports the result to a
 * ListAllBoletoOrderListener. listAllBoletoOrder subscribes on the io scheduler and receives its
 * callbacks on the Android main thread. Each reply is routed by its string code to a success, an
 * unusable-token or a failure callback. An error from the observable is converted into a
 * MagicBoxResponseException whose prompt goes to basicFailure. The subscription is stored in the
 * inherited mSubscriptions.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.ListAllBoletoOrderResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.ListAllBoletoOrderListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ListAllBoletoOrderPresenter extends BasePresenter {
    private UserRepository userRepository;
    private ListAllBoletoOrderListener listener;
    private Context context;

    public ListAllBoletoOrderPresenter(ListAllBoletoOrderListener listener, UserRepository repository, Context context) {
        this.listener = listener;
        this.userRepository = repository;
        this.context = context;
    }

    /**
     * Takes no input. Each call starts a new request on Schedulers.io and adds another
     * subscription to mSubscriptions.
     */
    public void listAllBoletoOrder(){
        Subscription subscription = userRepository
                .listAllBoletoOrder()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ListAllBoletoOrderResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The Throwable is converted using the stored Context, and only the
                        // resulting prompt text reaches the listener; without a listener the error
                        // is dropped.
                        MagicBoxResponseException se = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null){
                            listener.basicFailure(se.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(ListAllBoletoOrderResponse listAllBoletoOrderResponse) {
                        // "200" passes the whole response to listAllBoletoOrderSuccess, "202"
                        // passes only getMsg() to tokenUnUsed, and any other code, such as "500",
                        // is reported through basicFailure.
                        if (listAllBoletoOrderResponse.getCode().equals("200")) {
                            listener.listAllBoletoOrderSuccess(listAllBoletoOrderResponse);
                        } else if (listAllBoletoOrderResponse.getCode().equals("202")) {
                            listener.tokenUnUsed(listAllBoletoOrderResponse.getMsg());
                        } else{
                            listener.basicFailure(listAllBoletoOrderResponse.getMsg());
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }
}
