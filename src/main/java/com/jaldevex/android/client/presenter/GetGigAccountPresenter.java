/*
 * Loads account information for a bank id and account number through UserRepository.getGigAccount
 * and reports it to a GetGigAccountListener. The request is subscribed on the io scheduler and
 * observed on the Android main thread. onNext dispatches on the response code, and onError
 * converts the throwable into a prompt using the stored context.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.GetGigAccountResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.GetGigAccountListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter - 金存产品账户信息
 */

public class GetGigAccountPresenter extends BasePresenter {

    private Context                    context;

    private GetGigAccountListener      listener;

    private UserRepository             userRepository;

    public GetGigAccountPresenter(GetGigAccountListener listener,
                                  UserRepository        userRepository , Context context) {
        this.listener       = listener;
        this.userRepository = userRepository;
        this.context        = context;
    }

    /**
     * 金存产品账户信息
     */
    public void getGigAccount(final String bankId, final String account){

        // Both arguments go to the repository unchanged, and the anonymous Subscriber does not
        // read them.
        Subscription subscription = userRepository.getGigAccount(bankId,account).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetGigAccountResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        // The context field is kept only for this call.
                        final MagicBoxResponseException error = MagicBoxResponseException.convertApiThrowable(e,context);

                        if (listener != null) {
                            listener.basicFailure(error.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(GetGigAccountResponse response) {

                        // "200" gives getGigAccountSuccess the full response, "202" gives
                        // tokenUnUsed the message, and a code such as "300" goes to basicFailure
                        // with the message.
                        if (response.getCode().equals("200")) {
                            listener.getGigAccountSuccess(response);
                        } else if (response.getCode().equals("202")) {
                            listener.tokenUnUsed(response.getMsg());
                        } else {
                            listener.basicFailure(response.getMsg());
                        }
                    }
                });
        // The Subscription joins the inherited mSubscriptions, one entry per call.
        mSubscriptions.add(subscription);
    }
}
