/*
 * Asks the server to confirm a boleto payment and maps the result onto a listener with several
 * distinct failure paths. verifiedBoletoPayment runs the repository call on the IO scheduler and
 * delivers callbacks on the main thread. Server codes are checked in a fixed order, from success
 * and token codes through two specific business codes to a generic failure. The subscription is
 * kept in the collection inherited from BasePresenter.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.VerifiedBoletoPaymentRequest;
import cn.com.zenvifen.httpclient.network.model.VerifiedBoletoPaymentResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.VerifiedBoletoPaymentListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VerifiedBoletoPaymentPresenter extends BasePresenter {
    private VerifiedBoletoPaymentListener listener;
    private UserRepository userRepository;
    /**
     * Used only to turn a thrown error into a prompt through MagicBoxResponseException.
     */
    private Context context;

    public VerifiedBoletoPaymentPresenter(VerifiedBoletoPaymentListener listener, UserRepository userRepository,
                                          Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void verifiedBoletoPayment(VerifiedBoletoPaymentRequest verifiedBoletoPaymentRequest) {
        // subscribeOn(Schedulers.io()) keeps the network call off the caller's thread, and
        // observeOn returns results to the main thread.
        Subscription subscription = userRepository.verifiedBoletoPayment(verifiedBoletoPaymentRequest)
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<VerifiedBoletoPaymentResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors that never produce a response body end here and reach only
                        // basicFailure, never the code-specific callbacks below.
                        MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException
                                .convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(VerifiedBoletoPaymentResponse verifiedBoletoPaymentResponse) {
                        // The codes are matched in sequence: "200" passes the response to
                        // verifiedBoletoPaymentSuccess, and "202" passes the message to
                        // tokenUnUsed.
                        if (verifiedBoletoPaymentResponse.getCode().equals("200")) {
                            listener.verifiedBoletoPaymentSuccess(verifiedBoletoPaymentResponse);
                        } else if (verifiedBoletoPaymentResponse.getCode().equals("202")) {
                            listener.tokenUnUsed(verifiedBoletoPaymentResponse.getMsg());
                        } else if (verifiedBoletoPaymentResponse.getCode().equals("1720")) {
                            listener.notWorkingHours();
                        } else if (verifiedBoletoPaymentResponse.getCode().equals("1721")) {
                            listener.canNotRepeatPay();
                        } else {
                            // For any remaining code, a non-null data payload goes to
                            // verifiedBoletoPaymentFail. For example, code "500" with data present
                            // gives verifiedBoletoPaymentFail(data), while the same code without
                            // data gives basicFailure(msg).
                            if (verifiedBoletoPaymentResponse.getData() != null) {
                                listener.verifiedBoletoPaymentFail(verifiedBoletoPaymentResponse.getData());
                            } else {
                                listener.basicFailure(verifiedBoletoPaymentResponse.getMsg());
                            }
                        }
                    }
                });
        // Added to the inherited mSubscriptions so the base presenter holds it with the
        // presenter's other requests.
        mSubscriptions.add(subscription);
    }
}
