/*
 * Deletes a manual detail entry, given as a string id, through the user repository and reports the
 * result to a listener. Only observeOn is set, so the request runs on the scheduler the
 * repository's Observable already uses, while callbacks run on the main thread. Reply codes are
 * routed the same way as the other delete presenters, and thrown errors become a prompt built with
 * the stored context.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.DeleteManualDetailResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.DeleteManualDetailListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class DeleteManualDetailPresenter extends BasePresenter {

    /**
     * Receives the outcome callbacks on the main thread.
     */
    private DeleteManualDetailListener listener;

    private UserRepository userRepository;

    private Context context;

    public DeleteManualDetailPresenter(DeleteManualDetailListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * Sends the id unchanged and returns at once; the result arrives later as a single listener
     * callback.
     */
    public void deleteManualDetail(String id) {
        Subscription subscription = userRepository.deleteManualDetail(id).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<DeleteManualDetailResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Converts the Throwable into a result whose prompt text goes to
                        // basicFailure.
                        MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(
                                e, context);

                        if(listener != null) {
                            listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(DeleteManualDetailResponse response) {
                        // "200" passes the response to deleteManualDetailSuccess and "202" passes
                        // the message to tokenUnUsed. Any other code, such as "500", passes the
                        // server message to basicFailure.
                        if(response.getCode().equals("200")) {
                            listener.deleteManualDetailSuccess(response);
                        }
                        else if(response.getCode().equals("202")) {
                            listener.tokenUnUsed(response.getMsg());
                        }
                        else {
                            listener.basicFailure(response.getMsg());
                        }
                    }
                });

        // Kept with the base presenter's other subscriptions.
        mSubscriptions.add(subscription);
    }
}
