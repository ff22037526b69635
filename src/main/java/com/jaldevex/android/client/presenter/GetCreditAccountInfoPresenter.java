/*
 * Calls UserRepository.getCreditAccountInfo with no arguments and forwards the outcome to a
 * GetCreditAccountInfoListener on the Android main thread. onNext routes by response code and
 * onError converts the throwable into a prompt. The Subscription is then added to the inherited
 * mSubscriptions.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.GetCreditAccountInfoResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.GetCreditAccountInfoListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Presenter - 线上贷款信息
 */

public class GetCreditAccountInfoPresenter extends BasePresenter {

    private Context context;

    private GetCreditAccountInfoListener listener;

    private UserRepository userRepository;

    public GetCreditAccountInfoPresenter(GetCreditAccountInfoListener listener,
                                         UserRepository userRepository , Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * 线上贷款信息接口
     */
    public void getCreditAccountInfo(){

        // Only observeOn is set here, so the thread that performs the request depends on the
        // Observable the repository returns, while the listener still runs on the main thread.
        Subscription subscription = userRepository.getCreditAccountInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetCreditAccountInfoResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        // convertApiThrowable takes the stored context, which is its only use in
                        // this class.
                        final MagicBoxResponseException error = MagicBoxResponseException.convertApiThrowable(e,context);

                        if (listener != null) {
                            listener.basicFailure(error.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(GetCreditAccountInfoResponse response) {

                        // Codes are compared as strings: "200" hands the response to
                        // getCreditAccountInfoSuccess, "202" hands the message to tokenUnUsed, and
                        // a code like "404" goes to basicFailure.
                        if (response.getCode().equals("200")) {
                            listener.getCreditAccountInfoSuccess(response);
                        } else if (response.getCode().equals("202")) {
                            listener.tokenUnUsed(response.getMsg());
                        } else {
                            listener.basicFailure(response.getMsg());
                        }
                    }
                });
        // One entry is added per call.
        mSubscriptions.add(subscription);
    }
}
