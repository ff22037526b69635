/*
 * Sends one id to UserRepository.getCheckingFutureInfo and reports the parsed response to a
 * GetCheckingFutureInfoListener. The request is subscribed on the io scheduler and observed on the
 * main thread. onNext branches on the code string, while onError turns the throwable into a prompt
 * with the stored context, and the resulting Subscription is kept in the inherited mSubscriptions.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.GetCheckingFutureInfoResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.GetCheckingFutureInfoListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter - 未入帐查询
 */

public class GetCheckingFutureInfoPresenter extends BasePresenter {

    private Context                             context;

    private GetCheckingFutureInfoListener       listener;

    private UserRepository                      userRepository;

    public GetCheckingFutureInfoPresenter(GetCheckingFutureInfoListener listener,
                                          UserRepository                userRepository , Context context) {
        this.listener       = listener;
        this.userRepository = userRepository;
        this.context        = context;
    }

    /**
     * 未入帐查询接口
     */
    public void getCheckingFutureInfo(String id){

        // id is passed straight through, and it is not final because the Subscriber never reads
        // it.
        Subscription subscription = userRepository.getCheckingFutureInfo(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetCheckingFutureInfoResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        // Any error raised by the stream arrives here and never reaches onNext.
                        final MagicBoxResponseException error = MagicBoxResponseException.convertApiThrowable(e,context);

                        if (listener != null) {
                            // Called only when a listener was supplied.
                            listener.basicFailure(error.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(GetCheckingFutureInfoResponse response) {

                        // With code "200" the full response goes to getCheckingFutureInfoSuccess,
                        // "202" sends its message to tokenUnUsed, and any other value, for
                        // instance "201", ends in basicFailure.
                        if (response.getCode().equals("200")) {
                            listener.getCheckingFutureInfoSuccess(response);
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
