/*
 * Deletes a manual statement definition through the user repository and reports back to a
 * listener. The chain sets only observeOn, so the request runs on whatever scheduler the
 * repository's Observable already uses, while results arrive on the Android main thread. A reply
 * code routes the response to success, tokenUnUsed or basicFailure. Thrown errors are converted
 * into a prompt with the stored context. The subscription is stored in the inherited
 * mSubscriptions.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.DelManualStatementDefRequest;
import cn.com.zenvifen.httpclient.network.model.DelManualStatementDefResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.DelManualStatementDefListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class DelManualStatementDefPresenter extends BasePresenter {

    /**
     * Receives the result callbacks on the main thread.
     */
    private DelManualStatementDefListener listener;

    private UserRepository userRepository;

    private Context context;

    public DelManualStatementDefPresenter(DelManualStatementDefListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * Takes a request object prepared by the caller and returns at once; the outcome arrives later
     * through the listener.
     */
    public void delManualStatementDef(DelManualStatementDefRequest delManualStatementDefRequest) {
        Subscription subscription = userRepository.delManualStatementDef(delManualStatementDefRequest).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<DelManualStatementDefResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Converts the Throwable, such as a connection failure, into a result
                        // whose prompt text reaches the listener.
                        MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(
                                e, context);

                        if(listener != null) {
                            listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(DelManualStatementDefResponse response) {
                        // Only "200" counts as success. "202" sends just the message to
                        // tokenUnUsed, and a code like "404" sends the server message to
                        // basicFailure.
                        if(response.getCode().equals("200")) {
                            listener.delManualStatementDefSuccess(response);
                        }
                        else if(response.getCode().equals("202")) {
                            listener.tokenUnUsed(response.getMsg());
                        }
                        else {
                            listener.basicFailure(response.getMsg());
                        }
                    }
                });

        // Added to the base presenter's collection with the presenter's other subscriptions.
        mSubscriptions.add(subscription);
    }
}
