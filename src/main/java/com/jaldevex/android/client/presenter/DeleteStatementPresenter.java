/*
 * Deletes a statement line by its billLineId through the user repository's deleteCreditInfo and
 * reports the result to a listener. Only observeOn is set, so callbacks come on the main thread
 * while the request runs on the repository Observable's own scheduler. The reply code chooses
 * between success, tokenUnUsed and basicFailure, and thrown errors are turned into a prompt with
 * the stored context.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.DeleteStatementResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.DeleteStatementListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class DeleteStatementPresenter extends BasePresenter {

    /**
     * Target of the result callbacks on the main thread.
     */
    private DeleteStatementListener listener;

    private UserRepository userRepository;

    private Context context;

    public DeleteStatementPresenter(DeleteStatementListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * The billLineId goes to the repository unchecked, and the method returns before any reply
     * arrives.
     */
    public void deleteCreditInfo(String billLineId) {
        Subscription subscription = userRepository.deleteCreditInfo(billLineId).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<DeleteStatementResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Converts the failure into a result message whose prompt is passed to the
                        // listener.
                        MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(
                                e, context);

                        if(listener != null) {
                            listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(DeleteStatementResponse response) {
                        if(response.getCode().equals("200")) {
                            // "200" reports success through deleteStateMeantSuccess with the full
                            // response. "202" sends the message to tokenUnUsed, and any other
                            // code, for example "400", sends it to basicFailure.
                            listener.deleteStateMeantSuccess(response);
                        }
                        else if(response.getCode().equals("202")) {
                            listener.tokenUnUsed(response.getMsg());
                        }
                        else {
                            listener.basicFailure(response.getMsg());
                        }
                    }
                });

        // Held by the base presenter with the rest of its subscriptions.
        mSubscriptions.add(subscription);
    }
}
