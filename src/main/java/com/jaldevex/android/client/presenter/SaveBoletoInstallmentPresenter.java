/*
 * Sends a boleto installment save request through UserRepository and reports the result to a
 * SaveBoletoInstallmentListener. saveBoletoInstallment subscribes to the repository's observable
 * and routes each response by its code string. Transport errors are first turned into a
 * MagicBoxResponseException, and its prompt is passed on. The subscription is added to the
 * inherited mSubscriptions.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.SaveBoletoInstallmentRequest;
import cn.com.zenvifen.httpclient.network.model.SaveBoletoInstallmentResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.SaveBoletoInstallmentListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SaveBoletoInstallmentPresenter extends BasePresenter {
    /**
     * Used only in onError, where convertApiThrowable needs it to build the failure prompt.
     */
    private Context context;
    private SaveBoletoInstallmentListener listener;
    private UserRepository userRepository;

    public SaveBoletoInstallmentPresenter(
            SaveBoletoInstallmentListener listener,
            UserRepository userRepository,
            Context context)
    {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void saveBoletoInstallment(SaveBoletoInstallmentRequest saveBoletoInstallmentRequest)
    {
        // subscribeOn runs the repository call on the io scheduler, off the caller's thread, and
        // observeOn delivers every callback below on the Android main thread, so the listener may
        // touch views.
        Subscription subscription = userRepository.saveBoletoInstallment(saveBoletoInstallmentRequest).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<SaveBoletoInstallmentResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        MagicBoxResponseException exception = MagicBoxResponseException.convertApiThrowable(throwable,
                                context);
                        // The listener is null-checked here before the converted prompt is
                        // reported.
                        if (listener != null) {
                            listener.basicFailure(exception.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(SaveBoletoInstallmentResponse saveBoletoInstallmentResponse) {
                        // Codes are compared as strings: "200" reports success with the whole
                        // response, "202" calls tokenUnUsed with the server message, and any other
                        // value, such as "500", calls basicFailure with that message; getCode()
                        // must be non-null because equals is called on it.
                        if (saveBoletoInstallmentResponse.getCode().equals("200")) {
                            listener.saveBoletoInstallmentSuccess(saveBoletoInstallmentResponse);
                        } else if (saveBoletoInstallmentResponse.getCode().equals("202")) {
                            listener.tokenUnUsed(saveBoletoInstallmentResponse.getMsg());
                        } else {
                            listener.basicFailure(saveBoletoInstallmentResponse.getMsg());
                        }
                    }
                });
        // Keeps the subscription in the base presenter's collection alongside its other
        // subscriptions.
        mSubscriptions.add(subscription);

    }


}
