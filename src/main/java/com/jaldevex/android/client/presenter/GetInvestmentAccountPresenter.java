/*
 * Loads account data for a bank id and account number via UserRepository.getInvestmentAccount and
 * delivers it to a GetInvestmentAccountListener. The call runs on the io scheduler and reports on
 * the Android main thread. onNext chooses a callback from the response code string, onError
 * converts the throwable into a prompt with the stored context, and each call's Subscription is
 * kept in the inherited mSubscriptions.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.GetInvestmentAccountResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.GetInvestmentAccountListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter - 固定理财产品账户信息
 */

public class GetInvestmentAccountPresenter extends BasePresenter {

    private Context                             context;

    private GetInvestmentAccountListener        listener;

    private UserRepository                      userRepository;

    /**
     * Keeps the three collaborators as given, and no request is made until getInvestmentAccount is
     * called.
     */
    public GetInvestmentAccountPresenter(GetInvestmentAccountListener listener,
                                         UserRepository               userRepository , Context context) {
        this.listener       = listener;
        this.userRepository = userRepository;
        this.context        = context;
    }

    /**
     * 固定理财产品账户信息
     */
    public void getInvestmentAccount(final String bankId, final String account){

        // bankId and account are passed through in that order without checks.
        Subscription subscription = userRepository.getInvestmentAccount(bankId,account).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetInvestmentAccountResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        // The stored context is used only here.
                        final MagicBoxResponseException error = MagicBoxResponseException.convertApiThrowable(e,context);

                        if (listener != null) {
                            listener.basicFailure(error.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(GetInvestmentAccountResponse response) {

                        // Success needs the exact string "200", "202" routes the message to
                        // tokenUnUsed, and anything else, say "403", goes to basicFailure.
                        if (response.getCode().equals("200")) {
                            listener.getInvestmentAccountSuccess(response);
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
