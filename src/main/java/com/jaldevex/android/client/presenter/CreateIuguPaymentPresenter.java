/*
 * Sends a create-payment request through the user repository and reports the outcome to a
 * listener. The request runs on the io scheduler, and its results are delivered on the Android
 * main thread. The reply code picks one of three listener callbacks. A thrown error, such as a
 * network failure, is turned into a prompt using the stored context and sent to basicFailure. Each
 * subscription is added to the inherited mSubscriptions so it is held with the presenter's other
 * requests.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.CreateIuguPaymentRequest;
import cn.com.zenvifen.httpclient.network.model.CreateIuguPaymentResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.CreateIuguPaymentListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CreateIuguPaymentPresenter extends BasePresenter {

    /**
     * Receives the outcome callbacks, always on the main thread because of observeOn.
     */
    private CreateIuguPaymentListener listener;

    private UserRepository userRepository;

    /**
     * Kept only so a failure Throwable can be converted into a readable prompt.
     */
    private Context context;

    public CreateIuguPaymentPresenter(CreateIuguPaymentListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * Returns at once after subscribing; the result reaches the listener later, and onCompleted
     * adds nothing after onNext.
     */
    public void createIuguPayment(CreateIuguPaymentRequest createIuguPaymentRequest) {
        Subscription subscription = userRepository.createIuguPayment(createIuguPaymentRequest).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<CreateIuguPaymentResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Turns any failure into an object whose result message carries the prompt
                        // text passed to the listener.
                        MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(
                                e, context);

                        if(listener != null) {
                            listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(CreateIuguPaymentResponse response) {
                        // Code "200" hands the whole response to the success callback, and "202"
                        // passes only its message to tokenUnUsed. Any other code, say "500", calls
                        // createIuguPaymentFail without the server message.
                        if(response.getCode().equals("200")) {
                            listener.createIuguPaymentSuccess(response);
                        }
                        else if(response.getCode().equals("202")) {
                            listener.tokenUnUsed(response.getMsg());
                        }
                        else {
                            listener.createIuguPaymentFail();
                        }
                    }
                });

        // Tracking the subscription in the base presenter keeps it grouped with the presenter's
        // other requests.
        mSubscriptions.add(subscription);
    }
}
