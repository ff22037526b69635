/*
 * Loads one month's transaction detail from UserRepository and passes it to a
 * GetMonthlyTransactionDetailListener, together with the caller's position. The chain sets only
 * observeOn, so callbacks run on the Android main thread. The response code decides between
 * success, tokenUnUsed and basicFailure. Stream errors are converted through
 * MagicBoxResponseException first.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.GetMonthlyTransactionDetailResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.GetMonthlyTransactionDetailListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class GetMonthlyTransactionDetailPresenter extends BasePresenter {
    private GetMonthlyTransactionDetailListener listener;
    private UserRepository userRepository;
    private Context context;

    public GetMonthlyTransactionDetailPresenter(GetMonthlyTransactionDetailListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * Only month is sent to the repository. The position is captured by the subscriber and
     * returned unchanged with a successful response, so the listener can tell which position the
     * result was requested for.
     */
    public void getMonthlyTransactionDetail(String month, int position) {
        Subscription subscription = userRepository.getMonthlyTransactionDetail(month)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetMonthlyTransactionDetailResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the prompt of the converted message is passed on, and only when a
                        // listener is set.
                        MagicBoxResponseException exception = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(exception.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(GetMonthlyTransactionDetailResponse response) {
                        // For example, a "200" reply for month M requested at position 3 reaches
                        // getMonthlyTransactionDetailSuccess(response, 3). A "202" reply goes to
                        // tokenUnUsed, and any other code goes to basicFailure.
                        if (response.getCode().equals("200")) {
                            listener.getMonthlyTransactionDetailSuccess(response, position);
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
