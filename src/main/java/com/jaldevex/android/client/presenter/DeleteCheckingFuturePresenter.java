/*
 * Deletes a future checking entry, identified by a plain string id, through the user repository.
 * The call runs on the io scheduler, and results arrive on the Android main thread for the
 * listener. The reply code selects success, tokenUnUsed or basicFailure. Thrown errors become a
 * prompt built with the stored context. The subscription is kept in the inherited mSubscriptions.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.DeleteCheckingFutureResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.DeleteCheckingFutureListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeleteCheckingFuturePresenter extends BasePresenter {

    /**
     * Gets the outcome callbacks on the main thread.
     */
    private DeleteCheckingFutureListener listener;

    private UserRepository userRepository;

    private Context context;

    public DeleteCheckingFuturePresenter(DeleteCheckingFutureListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * Passes the id to the repository without checking it, so an empty or unknown id is left for
     * the server to answer. The method returns before the server replies.
     */
    public void deleteCheckingFuture(String id) {
        Subscription subscription = userRepository.deleteCheckingFuture(id).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<DeleteCheckingFutureResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Converts the failure into a result message whose prompt is shown through
                        // basicFailure.
                        MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(
                                e, context);

                        if(listener != null) {
                            listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(DeleteCheckingFutureResponse response) {
                        // "200" hands the response to deleteCheckingFutureSuccess, and "202" hands
                        // the message to tokenUnUsed. Any other code, for example "403", hands the
                        // server message to basicFailure.
                        if(response.getCode().equals("200")) {
                            listener.deleteCheckingFutureSuccess(response);
                        }
                        else if(response.getCode().equals("202")) {
                            listener.tokenUnUsed(response.getMsg());
                        }
                        else {
                            listener.basicFailure(response.getMsg());
                        }
                    }
                });

        // Stored with the base presenter's other subscriptions.
        mSubscriptions.add(subscription);
    }
}
