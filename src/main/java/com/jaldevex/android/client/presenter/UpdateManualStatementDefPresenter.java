/*
 * Sends an updated manual statement definition through UserRepository and reports back to an
 * UpdateManualStatementDefListener on the main thread. updateManualStatementDefReply runs on every
 * outcome: before the code check in onNext, and after basicFailure in onError. A response code of
 * "200" then calls the success callback, "202" calls tokenUnUsed, and other codes call
 * basicFailure. The Subscription goes into the inherited mSubscriptions.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.AddManualStatementDefResponse;
import cn.com.zenvifen.httpclient.network.model.UpdateManualStatementDefRequest;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.UpdateManualStatementDefListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class UpdateManualStatementDefPresenter extends BasePresenter {
    private UserRepository userRepository;
    private Context context;
    private UpdateManualStatementDefListener listener;

    public UpdateManualStatementDefPresenter(UpdateManualStatementDefListener listener,
                                             UserRepository userRepository,
                                             Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void updateManualStatementDef(UpdateManualStatementDefRequest modifyManualStatementRequestDef) {
        // No subscribeOn is set, so only callback delivery is forced onto the main thread.
        Subscription subscription = userRepository.updateManualStatementDef(modifyManualStatementRequestDef)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AddManualStatementDefResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                            // Runs after the failure prompt, so a listener can treat this reply as
                            // the end of the request on both paths. It is skipped when the
                            // listener is null.
                            listener.updateManualStatementDefReply();
                        }
                    }

                    @Override
                    public void onNext(AddManualStatementDefResponse addManualStatementResponseDef) {
                        // Called before any code check, so it fires even for "202" or failure
                        // codes. For example, code "400" gives the reply first and then
                        // basicFailure. The listener is not null-checked here.
                        listener.updateManualStatementDefReply();
                        if (addManualStatementResponseDef.getCode().equals("200")) {
                            listener.updateManualStatementDefSuccess(addManualStatementResponseDef);
                        } else if (addManualStatementResponseDef.getCode().equals("202")) {
                            listener.tokenUnUsed(addManualStatementResponseDef.getMsg());
                        } else {
                            listener.basicFailure(addManualStatementResponseDef.getMsg());
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }
}
