/*
 * Fetches the receipt for one order id as a raw OkHttp ResponseBody and passes it to a
 * GetBoletoReceiptListener. Work is subscribed on Schedulers.io() and observed on the Android main
 * thread. Any error is converted with the stored context into a prompt for basicFailure, and the
 * Subscription joins the inherited mSubscriptions.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.GetBoletoReceiptListener;

import okhttp3.ResponseBody;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter - 交易回单
 */

public class GetBoletoReceiptPresenter extends BasePresenter {

    private Context                          context;

    private GetBoletoReceiptListener         listener;

    private UserRepository                   userRepository;

    public GetBoletoReceiptPresenter(GetBoletoReceiptListener listener,
                                     UserRepository userRepository , Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * 交易回单接口
     */
    public void getBoletoReceipt(String orderId){

        // subscribeOn moves the request off the calling thread, and observeOn returns each
        // callback to the main thread for the listener.
        Subscription subscription = userRepository.getBoletoReceipt(orderId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        final MagicBoxResponseException error = MagicBoxResponseException.convertApiThrowable(e,context);

                        if (listener != null) {
                            listener.basicFailure(error.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(ResponseBody response) {

                        // Every emitted body counts as success with no code check. The body is
                        // handed on unread and unclosed, so the listener must consume and close
                        // it.
                        listener.getBoletoReceiptSuccess(response);
                    }
                });
        mSubscriptions.add(subscription);
    }
}
