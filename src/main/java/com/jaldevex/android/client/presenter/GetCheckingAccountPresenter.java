/*
 * Loads account statement data for a bank id and account number and reports it to a
 * GetCheckingAccountListener. The repository call runs on the io scheduler and results come back
 * on the main thread. onNext picks the success, token or failure callback by the response code
 * string, and errors are turned into a prompt using the stored context.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.GetCheckingAccountResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.GetCheckingAccountListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter - 账户流水
 */

public class GetCheckingAccountPresenter extends BasePresenter {

    private Context                          context;

    private GetCheckingAccountListener       listener;

    private UserRepository                   userRepository;

    public GetCheckingAccountPresenter(GetCheckingAccountListener listener,
                                       UserRepository             userRepository , Context context) {
        this.listener       = listener;
        this.userRepository = userRepository;
        this.context        = context;
    }

    /**
     * 账户流水
     */
    public void getCheckingAccount(final String bankId, final String account){

        // bankId and account go to the repository unchanged, in that order.
        Subscription subscription = userRepository.getCheckingAccount(bankId,account).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetCheckingAccountResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // convertApiThrowable needs the context, and the prompt from its result
                        // message is what basicFailure receives.
                        final MagicBoxResponseException error = MagicBoxResponseException.convertApiThrowable(e,context);

                        if (listener != null) {
                            listener.basicFailure(error.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(GetCheckingAccountResponse response) {

                        // The code is compared as a string: "200" gives getCheckingAccountSuccess
                        // the full response, "202" gives tokenUnUsed just the message, and a code
                        // such as "400" falls through to basicFailure with the message.
                        if (response.getCode().equals("200")) {
                            listener.getCheckingAccountSuccess(response);
                        } else if (response.getCode().equals("202")) {
                            listener.tokenUnUsed(response.getMsg());
                        } else {
                            listener.basicFailure(response.getMsg());
                        }
                    }
                });
        // Stored in the inherited mSubscriptions, and each call adds one entry.
        mSubscriptions.add(subscription);
    }
}
