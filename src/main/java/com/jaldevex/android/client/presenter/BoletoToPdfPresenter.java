/*
 * Fetches a raw ResponseBody for a boleto id through UserRepository.boletoToPdf, running the
 * request on the IO scheduler. The result is delivered to a BoletoToPdfListener on the main
 * thread. Any emitted body goes to boletoToPdfSuccess and any error goes to basicFailure. The
 * subscription is added to the inherited mSubscriptions.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.BoletoToPdfListener;

import okhttp3.ResponseBody;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * boletoToPdf处理
 *
 */
public class BoletoToPdfPresenter extends BasePresenter {

    private UserRepository userRepository;
    private Context context;
    private BoletoToPdfListener listener;

    public BoletoToPdfPresenter(BoletoToPdfListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * boletoToPdf
     *
     * @param boletoId
     */
    public void boletoToPdf(String boletoId) {
        // subscribeOn(Schedulers.io()) keeps the request off the calling thread, and observeOn
        // switches back so the listener callbacks run where they can update the UI.
        Subscription subscription = userRepository.boletoToPdf(boletoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {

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
                    public void onNext(ResponseBody responseBody) {
                        // There is no code check here, so the body is passed on unread, and
                        // reading or closing it is left to the listener.
                        BoletoToPdfPresenter.this.listener.boletoToPdfSuccess(responseBody);
                    }
                });
        mSubscriptions.add(subscription);
    }
}
