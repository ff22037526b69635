/*
 * Fetches the monthly consumption summary from UserRepository and reports it to a
 * GetMonthlyConsumptionSummaryInfoListener. The chain sets only observeOn, so the request runs on
 * whatever thread the repository's Observable uses, and every callback arrives on the Android main
 * thread. Responses are routed by code string, and stream errors go through
 * MagicBoxResponseException to basicFailure.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.GetMonthlyConsumptionSummaryInfoResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.GetMonthlyConsumptionSummaryInfoListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class GetMonthlyConsumptionSummaryInfoPresenter extends BasePresenter {
    private GetMonthlyConsumptionSummaryInfoListener listener;
    private UserRepository userRepository;
    private Context context;

    public GetMonthlyConsumptionSummaryInfoPresenter(GetMonthlyConsumptionSummaryInfoListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * Each call subscribes afresh and registers the new subscription with the inherited
     * mSubscriptions through add.
     */
    public void getMonthlyConsumptionSummaryInfo() {
        Subscription subscription = userRepository.getMonthlyConsumptionSummaryInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetMonthlyConsumptionSummaryInfoResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The conversion uses the Context, and the listener receives only the
                        // prompt field of the resulting message.
                        MagicBoxResponseException exception = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(exception.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(GetMonthlyConsumptionSummaryInfoResponse response) {
                        // Only "200" counts as success. "202" goes to tokenUnUsed with the server
                        // message, and every other code goes to basicFailure with that message.
                        if (response.getCode().equals("200")) {
                            listener.getMonthlyConsumptionSummaryInfoSuccess(response);
                        } else if (response.getCode().equals("202")) {
                            listener.tokenUnUsed(response.getMsg());
                        } else {
                            listener.basicFailure(response.getMsg());
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

}
