/*
 * Sends an update-password request through UserRepository and reports the outcome on the main
 * thread to an UpdatePwdListener. A response code of "200" calls updatePwdSuccess and "202" calls
 * tokenUnUsed. Any other code calls updatePwdFail and then basicFailure with the server message. A
 * stream error is logged, then converted by MagicBoxResponseException into the prompt for
 * basicFailure, without calling updatePwdFail. The Subscription is added to the inherited
 * mSubscriptions.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.UpdatePwdRequest;
import cn.com.zenvifen.httpclient.network.model.UpdatePwdResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.UpdatePwdListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class UpdatePwdPresenter extends BasePresenter {
    private UserRepository userRepository;
    private Context context;
    private UpdatePwdListener listener;

    public UpdatePwdPresenter(UpdatePwdListener listener,
                              UserRepository userRepository,
                              Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void updatePassword(UpdatePwdRequest updatePwdRequest) {
        // No subscribeOn is set, so the thread that does the request depends on the caller or the
        // repository. Only delivery is fixed to the main thread.
        Subscription subscription = userRepository.updatePassword(updatePwdRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpdatePwdResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // e.getMessage() may be null. It is logged as is, before the conversion.
                        DTLog.e("changePassword", e.getMessage());
                        MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(UpdatePwdResponse updateWiseUserPwdResponse) {
                        if (updateWiseUserPwdResponse.getCode().equals("200")) {
                            listener.updatePwdSuccess(updateWiseUserPwdResponse);
                        } else if (updateWiseUserPwdResponse.getCode().equals("202")) {
                            listener.tokenUnUsed(updateWiseUserPwdResponse.getMsg());
                        } else {
                            // updatePwdFail runs before basicFailure, and only for server codes
                            // other than "200" and "202".
                            listener.updatePwdFail();
                            listener.basicFailure(updateWiseUserPwdResponse.getMsg());
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }
}
