/*
 * Sends an update-email request through UserRepository and reports the outcome on the main thread
 * to an UpdateEmailListener. A response code of "200" calls updateEmailSuccess, "202" calls
 * tokenUnUsed, and any other code calls basicFailure with the server message. A stream error is
 * logged, converted to a prompt through MagicBoxResponseException, and passed to basicFailure. The
 * Subscription is kept in the inherited mSubscriptions.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.UpdateEmailRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateEmailResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.UpdateEmailListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class UpdateEmailPresenter extends BasePresenter {
    private UserRepository userRepository;
    private Context context;
    private UpdateEmailListener listener;

    public UpdateEmailPresenter(UpdateEmailListener listener,
                                UserRepository userRepository,
                                Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void updateEmail(UpdateEmailRequest updateEmailRequest) {
        // There is no subscribeOn here, so the request runs on the calling thread unless the
        // repository's observable picks its own scheduler. Only delivery is moved to the main
        // thread.
        Subscription subscription = userRepository.updateEmail(updateEmailRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpdateEmailResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logs the raw error message under the tag "changePassword" before it is
                        // converted for display.
                        DTLog.e("changePassword", e.getMessage());
                        MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(UpdateEmailResponse updateEmailResponse) {
                        // Comparison is by exact string. The listener must be non-null here
                        // because only onError checks it.
                        if (updateEmailResponse.getCode().equals("200")) {
                            listener.updateEmailSuccess(updateEmailResponse);
                        } else if (updateEmailResponse.getCode().equals("202")) {
                            listener.tokenUnUsed(updateEmailResponse.getMsg());
                        } else {
                            listener.basicFailure(updateEmailResponse.getMsg());
                        }
                    }
                });
        // Every updateEmail call adds a new subscription alongside any earlier ones.
        mSubscriptions.add(subscription);
    }
}
