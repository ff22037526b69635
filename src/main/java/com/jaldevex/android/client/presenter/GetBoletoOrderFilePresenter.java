/*
 * Downloads the order file for one order id as a raw OkHttp ResponseBody and hands it to a
 * GetBoletoOrderFileListener. The request is subscribed on the RxJava io scheduler and observed on
 * the Android main thread, so listener calls happen on the UI thread. Failures become a prompt
 * through MagicBoxResponseException.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.GetBoletoOrderFileListener;

import okhttp3.ResponseBody;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter - 交易账单
 */

public class GetBoletoOrderFilePresenter extends BasePresenter {

    private Context                 context;

    private GetBoletoOrderFileListener listener;

    private UserRepository          userRepository;

    public GetBoletoOrderFilePresenter(GetBoletoOrderFileListener listener,
                                 UserRepository userRepository , Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * 交易账单接口
     */
    public void getBoletoOrderFile( String orderId){

        // orderId is passed through unchanged, and the returned body is not parsed or checked
        // here.
        Subscription subscription = userRepository.getBoletoOrderFile(orderId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The context field exists only for this conversion into a displayable
                        // prompt.
                        final MagicBoxResponseException error = MagicBoxResponseException.convertApiThrowable(e,context);

                        if (listener != null) {
                            listener.basicFailure(error.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(ResponseBody response) {

                        // No response code is checked for this call, so any emitted body is
                        // treated as success. The presenter does not close the body, so reading
                        // and closing it is left to the listener.
                        listener.getBoletoOrderFileSuccess(response);
                    }
                });
        mSubscriptions.add(subscription);
    }
}
