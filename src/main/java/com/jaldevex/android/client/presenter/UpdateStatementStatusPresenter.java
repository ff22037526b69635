/*
 * Sends a statement-status update through the user repository and turns the reply into listener
 * callbacks on the Android main thread. The constructor stores the listener, repository and
 * context. updateStatementStatus subscribes to the repository's observable and maps server codes
 * and thrown errors to listener methods. It then hands the subscription to the collection
 * inherited from BasePresenter.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.UpdateStatementStatusRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateStatementStatusResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.UpdateStatementStatusListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class UpdateStatementStatusPresenter extends BasePresenter {
    /**
     * Receives every outcome of the request; only the error path checks it for null before calling
     * it.
     */
    private UpdateStatementStatusListener listener;
    private UserRepository userRepository;
    /**
     * Used only by the error path, where MagicBoxResponseException needs it to build the prompt
     * text.
     */
    private Context context;

    public UpdateStatementStatusPresenter(UpdateStatementStatusListener listener, UserRepository userRepository,
                                          Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void updateStatementStatus(UpdateStatementStatusRequest updateStatementStatusRequest) {
        // No subscribeOn is applied here, so the request runs on whatever scheduler the
        // repository's observable already uses; observeOn only moves the callbacks to the main
        // thread.
        Subscription subscription = userRepository.updateStatementStatus(updateStatementStatusRequest).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<UpdateStatementStatusResponse>() {
                    // Completion needs no action, because each result is already reported from
                    // onNext or onError.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport and parsing failures are converted into a
                        // MagicBoxResponseException, and its result message's prompt is what
                        // basicFailure shows.
                        MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException
                                .convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(UpdateStatementStatusResponse updateStatementStatusResponse) {
                        // The code is compared as a string: "200" calls the success callback,
                        // "202" passes the server message to tokenUnUsed, and any other code, for
                        // example "500", passes that message to basicFailure.
                        if (updateStatementStatusResponse.getCode().equals("200")) {
                            listener.updateStatementStatusSuccess();
                        } else if (updateStatementStatusResponse.getCode().equals("202")) {
                            listener.tokenUnUsed(updateStatementStatusResponse.getMsg());
                        } else {
                            listener.basicFailure(updateStatementStatusResponse.getMsg());
                        }
                    }
                });
        // Storing the subscription in the inherited mSubscriptions lets the base presenter manage
        // it together with its other requests.
        mSubscriptions.add(subscription);
    }
}
