/*
 * Fetches bank fee details for a month key through UserRepository and hands them to a
 * GetBankFeeDetailListener on the main thread. lastMonth is captured and passed back with a
 * successful response, so the listener knows which month the data covers. Token and other failure
 * codes report only the message.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.GetBankFeeDetailResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.GetBankFeeDetailListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class GetBankFeeDetailPresenter extends BasePresenter {
    private GetBankFeeDetailListener listener;
    private UserRepository userRepository;
    private Context context;

    public GetBankFeeDetailPresenter(GetBankFeeDetailListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * lastMonth goes to the repository without any check here and is echoed back unchanged on
     * success.
     */
    public void getBankFeeDetail(final String lastMonth) {
        Subscription subscription = userRepository.getBankFeeDetail(lastMonth)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<GetBankFeeDetailResponse>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(e,
                        context);
                    // Errors never reach getBankFeeDetailSuccess, so the listener gets no month
                    // key on failure.
                    if (listener != null) {
                        listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                    }
                }

                @Override
                public void onNext(GetBankFeeDetailResponse getBankFeeDetailResponse) {
                    if (getBankFeeDetailResponse.getCode().equals("200")) {
                        // The three branches make the same call. A non-empty list, an empty list
                        // and null data each reach getBankFeeDetailSuccess with lastMonth, so the
                        // listener must handle null and empty data itself.
                        if (getBankFeeDetailResponse.getData() != null) {
                            if (getBankFeeDetailResponse.getData().size() != 0) {
                                listener.getBankFeeDetailSuccess(getBankFeeDetailResponse, lastMonth);
                            } else {
                                listener.getBankFeeDetailSuccess(getBankFeeDetailResponse, lastMonth);
                            }
                        } else {
                            listener.getBankFeeDetailSuccess(getBankFeeDetailResponse, lastMonth);
                        }
                    } else if (getBankFeeDetailResponse.getCode().equals("202")) {
                        // "202" sends getMsg() to tokenUnUsed, and any other code sends it to
                        // basicFailure; getCode() must be non-null for these comparisons.
                        listener.tokenUnUsed(getBankFeeDetailResponse.getMsg());
                    } else {
                        listener.basicFailure(getBankFeeDetailResponse.getMsg());
                    }
                }
            });
        mSubscriptions.add(subscription);
    }
}
