/*
 * Deletes a saved payment token through the user repository and tells a listener the result. The
 * caller's list position is captured and returned on success, so the listener knows which entry
 * the reply belongs to. Work runs on the io scheduler and callbacks arrive on the main thread.
 * Thrown errors become a prompt through the stored context, and the subscription joins the
 * inherited mSubscriptions.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.DeleteIuguPaymentTokenRequest;
import cn.com.zenvifen.httpclient.network.model.DeleteIuguPaymentTokenResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.DeleteIuguPaymentTokenListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeleteIuguPaymentTokenPresenter extends BasePresenter {

    /**
     * Receives results, including the position echoed back on success.
     */
    private DeleteIuguPaymentTokenListener listener;

    private UserRepository userRepository;

    private Context context;

    public DeleteIuguPaymentTokenPresenter(DeleteIuguPaymentTokenListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * deletePosition is final so the anonymous subscriber can capture it. It is not sent to the
     * server; it is only handed back to the listener.
     */
    public void deleteIuguPaymentToken(DeleteIuguPaymentTokenRequest deleteIuguPaymentTokenRequest, final int deletePosition) {
        Subscription subscription = userRepository.deleteIuguPaymentToken(deleteIuguPaymentTokenRequest).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<DeleteIuguPaymentTokenResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Builds a user-facing prompt from the Throwable; the position is not
                        // reported on this path.
                        MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(
                                e, context);

                        if(listener != null) {
                            listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(DeleteIuguPaymentTokenResponse response) {
                        if(response.getCode().equals("200")) {
                            // On "200" the captured position is returned as given, so deleting the
                            // entry at position 2 yields deleteIuguPaymentTokenSuccess(response,
                            // 2). "202" and any other code report only the message.
                            listener.deleteIuguPaymentTokenSuccess(response, deletePosition);
                        }
                        else if(response.getCode().equals("202")) {
                            listener.tokenUnUsed(response.getMsg());
                        }
                        else {
                            listener.basicFailure(response.getMsg());
                        }
                    }
                });

        // Added to the base presenter's collection with its other subscriptions.
        mSubscriptions.add(subscription);
    }
}
