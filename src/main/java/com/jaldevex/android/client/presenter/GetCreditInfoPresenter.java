/*
 * Fetches one bill for a bill line, month and month type and reports it to a
 * GetCreditInfoListener, echoing the month arguments back on success. The call is subscribed on
 * the io scheduler and observed on the main thread. onNext selects a callback from the response
 * code, and onError builds a prompt with the stored context.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.GetCreditInfoResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.GetCreditInfoListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter - 信用卡查询
 */

public class GetCreditInfoPresenter extends BasePresenter {

    private Context                     context;

    private GetCreditInfoListener       listener;

    private UserRepository              userRepository;

    public GetCreditInfoPresenter(GetCreditInfoListener listener,
                                  UserRepository userRepository , Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * 信用卡查询接口
     */
    public void getCreditInfo(final String billLineId, final String billMonth, final int billMonthType){

        // The arguments are final because the anonymous Subscriber's onNext reads billMonth and
        // billMonthType after the request completes.
        Subscription subscription = userRepository.getCreditInfo(billLineId,billMonth,billMonthType).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetCreditInfoResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        final MagicBoxResponseException error = MagicBoxResponseException.convertApiThrowable(e,context);

                        if (listener != null) {
                            listener.basicFailure(error.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(GetCreditInfoResponse response) {

                        if (response.getCode().equals("200")) {
                            // billMonth and billMonthType are returned alongside the response, so
                            // the listener can tell which month a response answers when several
                            // calls overlap.
                            listener.getCreditInfoSuccess(response,billMonth,billMonthType);
                        } else if (response.getCode().equals("202")) {
                            // "202" sends only the message to tokenUnUsed, and any code other than
                            // "200" or "202" goes to basicFailure.
                            listener.tokenUnUsed(response.getMsg());
                        } else {
                            listener.basicFailure(response.getMsg());
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }
}
