/*
 * Sends a payment token save request through UserRepository and reports the result to a
 * SaveIuguPaymentTokenListener. The repository call runs on the io scheduler and callbacks arrive
 * on the Android main thread. A code of "200" reports success and "202" calls tokenUnUsed. Other
 * codes call basicFailure and then savePaymentTokenFail. Errors only produce a converted prompt.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.SaveIuguPaymentTokenRequest;
import cn.com.zenvifen.httpclient.network.model.SaveIuguPaymentTokenResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.SaveIuguPaymentTokenListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SaveIuguPaymentTokenPresenter extends BasePresenter {
    /**
     * Held so onError can pass it to convertApiThrowable.
     */
    private Context context;
    private SaveIuguPaymentTokenListener listener;
    private UserRepository userRepository;

    public SaveIuguPaymentTokenPresenter(
            SaveIuguPaymentTokenListener listener,
            UserRepository userRepository,
            Context context)
    {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void saveIuguPaymentToken(SaveIuguPaymentTokenRequest saveIuguPaymentTokenRequest)
    {
        // subscribeOn puts the repository work on the io pool and observeOn brings results back to
        // the main thread before the listener sees them.
        Subscription subscription = userRepository.saveIuguPaymentToken(saveIuguPaymentTokenRequest).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<SaveIuguPaymentTokenResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        MagicBoxResponseException exception = MagicBoxResponseException.convertApiThrowable(throwable,
                                context);
                        // Errors reach the listener only through basicFailure; unlike the
                        // non-"200" response branch, savePaymentTokenFail is not called here.
                        if (listener != null) {
                            listener.basicFailure(exception.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(SaveIuguPaymentTokenResponse saveIuguPaymentTokenResponse) {
                        // The code is compared as a string and must be non-null; for example "200"
                        // hands the full response to savePaymentTokenSuccess.
                        if (saveIuguPaymentTokenResponse.getCode().equals("200")) {
                            listener.savePaymentTokenSuccess(saveIuguPaymentTokenResponse);
                        } else if (saveIuguPaymentTokenResponse.getCode().equals("202")) {
                            listener.tokenUnUsed(saveIuguPaymentTokenResponse.getMsg());
                        } else {
                            // For a code such as "500", the listener first gets the server message
                            // and then the no-argument savePaymentTokenFail, in that order.
                            listener.basicFailure(saveIuguPaymentTokenResponse.getMsg());
                            listener.savePaymentTokenFail();
                        }
                    }
                });
        mSubscriptions.add(subscription);

    }


}
