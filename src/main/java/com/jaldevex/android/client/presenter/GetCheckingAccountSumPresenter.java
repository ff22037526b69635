/*
 * Fetches account totals from UserRepository and reports them to a GetCheckingAccountSumListener.
 * The request runs on the io scheduler and callbacks arrive on the main thread. Each attempt that
 * reaches onNext, or reaches onError with a listener set, ends with getCheckingAccountSumReply
 * after the outcome-specific callback, so the listener gets one closing signal per attempt.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.GetCheckingAccountSumResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.GetCheckingAccountSumListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter - 账户统计
 */

public class GetCheckingAccountSumPresenter extends BasePresenter {

    private Context                             context;

    private GetCheckingAccountSumListener       listener;

    private UserRepository                      userRepository;

    public GetCheckingAccountSumPresenter(GetCheckingAccountSumListener listener,
                                          UserRepository userRepository , Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * 账户统计
     */
    public void getCheckingAccountSum(){

        Subscription subscription = userRepository.getCheckingAccountSum().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetCheckingAccountSumResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        // The stored context is used only for this conversion.
                        final MagicBoxResponseException error = MagicBoxResponseException.convertApiThrowable(e,context);

                        // In the error path both basicFailure and the reply callback fire, in that
                        // order, and only when a listener is set.
                        if (listener != null) {
                            listener.basicFailure(error.getResultMessage().prompt);
                            listener.getCheckingAccountSumReply();
                        }
                    }

                    @Override
                    public void onNext(GetCheckingAccountSumResponse response) {

                        // "200" leads to getCheckingAccountSumSuccess with the response, "202" to
                        // tokenUnUsed with the message, and anything else to basicFailure with the
                        // message.
                        if (response.getCode().equals("200")) {
                            listener.getCheckingAccountSumSuccess(response);
                        } else if (response.getCode().equals("202")) {
                            listener.tokenUnUsed(response.getMsg());
                        } else {
                            listener.basicFailure(response.getMsg());
                        }
                        // Runs after whichever branch ran, so a "202" response yields tokenUnUsed
                        // followed by getCheckingAccountSumReply.
                        listener.getCheckingAccountSumReply();
                    }
                });
        mSubscriptions.add(subscription);
    }
}
