/*
 * Opens or closes a manual statement status through UserRepository and reports the outcome on the
 * main thread to an UpdateManualStatementstatusListener. Two overloads send an open request and
 * differ only in which flags reach the success callback. A close method sends a close request.
 * Across all three methods, "200" calls a success callback, "202" calls tokenUnUsed, other codes
 * call basicFailure, and stream errors become a MagicBoxResponseException prompt. Every
 * subscription is added to the inherited mSubscriptions.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.UpdateManualStatementstatusRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateManualStatementstatusResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.UpdateManualStatementstatusListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class UpdateManualStatementstatusPresenter extends BasePresenter {
    private UserRepository userRepository;
    private Context context;
    private UpdateManualStatementstatusListener listener;

    public UpdateManualStatementstatusPresenter(UpdateManualStatementstatusListener listener,
                                                UserRepository userRepository,
                                                Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * 手动open
     */
    public void updateManualOpenStatementstatus(UpdateManualStatementstatusRequest updateManualStatementstatusRequest,
                                                final boolean needFinish) {
        // needFinish is not used by the request itself. It is captured by the anonymous subscriber
        // and passed through to the success callback, which is why it is final.
        Subscription subscription = userRepository.updateManualOpenStatementstatus(updateManualStatementstatusRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpdateManualStatementstatusResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(UpdateManualStatementstatusResponse updateManualStatementstatusResponse) {
                        if (updateManualStatementstatusResponse.getCode().equals("200")) {
                            // Calls the two-argument success callback, so the listener receives
                            // the response together with the caller's needFinish.
                            listener.updateManualOpenStatementstatusSuccess(updateManualStatementstatusResponse, needFinish);
                        } else if (updateManualStatementstatusResponse.getCode().equals("202")) {
                            listener.tokenUnUsed(updateManualStatementstatusResponse.getMsg());
                        } else {
                            listener.basicFailure(updateManualStatementstatusResponse.getMsg());
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * This overload sends the same open request as the one above, but also passes notEndMarkPaid
     * through to the three-argument success callback.
     */
    public void updateManualOpenStatementstatus(UpdateManualStatementstatusRequest updateManualStatementstatusRequest,
                                                final boolean needFinish, final boolean notEndMarkPaid) {
        // Neither needFinish nor notEndMarkPaid affects the request. Both are only captured for
        // onNext.
        Subscription subscription = userRepository.updateManualOpenStatementstatus(updateManualStatementstatusRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpdateManualStatementstatusResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(UpdateManualStatementstatusResponse updateManualStatementstatusResponse) {
                        if (updateManualStatementstatusResponse.getCode().equals("200")) {
                            // This is the only call site of the three-argument success callback in
                            // this class.
                            listener.updateManualOpenStatementstatusSuccess(updateManualStatementstatusResponse, needFinish, notEndMarkPaid);
                        } else if (updateManualStatementstatusResponse.getCode().equals("202")) {
                            listener.tokenUnUsed(updateManualStatementstatusResponse.getMsg());
                        } else {
                            listener.basicFailure(updateManualStatementstatusResponse.getMsg());
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * 手动close
     */
    public void updateManualCloseStatementstatus(UpdateManualStatementstatusRequest updateManualStatementstatusRequest,
                                                 final boolean needFinish) {
        // Uses the repository's close call, and the rest of the pipeline matches the open variant.
        Subscription subscription = userRepository.updateManualCloseStatementstatus(updateManualStatementstatusRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpdateManualStatementstatusResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(UpdateManualStatementstatusResponse updateManualStatementstatusResponse) {
                        if (updateManualStatementstatusResponse.getCode().equals("200")) {
                            // A successful close is reported through
                            // updateManualOpenStatementstatusSuccess, the same two-argument
                            // callback the first open overload uses. The listener therefore gets
                            // no separate close callback.
                            listener.updateManualOpenStatementstatusSuccess(updateManualStatementstatusResponse, needFinish);
                        } else if (updateManualStatementstatusResponse.getCode().equals("202")) {
                            listener.tokenUnUsed(updateManualStatementstatusResponse.getMsg());
                        } else {
                            listener.basicFailure(updateManualStatementstatusResponse.getMsg());
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }
}
