/*
 * Fetches bank page data through UserRepository and reports the result to a GetBankPageListener on
 * the Android main thread. getBankPage subscribes once: onNext routes by response code, and
 * onError turns the throwable into a prompt. The Subscription is then kept in the inherited
 * mSubscriptions.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.GetBankPageResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.GetBankPageListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Presenter - 个人资金（银行网点服务）接口
 */

public class GetBankPagePresenter extends BasePresenter {

    private Context                     context;

    private GetBankPageListener         listener;

    private UserRepository              userRepository;

    public GetBankPagePresenter(GetBankPageListener listener,
                                UserRepository      userRepository ,
                                Context             context) {
        this.listener       = listener;
        this.userRepository = userRepository;
        this.context        = context;
    }

    /**
     * 个人资金（银行网点服务）接口
     */
    public void getBankPage(){

        // Only observeOn is applied, so callbacks land on the main thread while the request runs
        // on whatever scheduler the repository's Observable uses.
        Subscription subscription = userRepository.getBankPage()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetBankPageResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        // The stored context is needed here, and the result message of the
                        // converted exception supplies the prompt passed to basicFailure.
                        final MagicBoxResponseException error = MagicBoxResponseException.convertApiThrowable(e,context);

                        if (listener != null) {
                            listener.basicFailure(error.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(GetBankPageResponse response) {

                        // Code "200" passes the whole response to getBankPageSuccess, "202" passes
                        // only its message to tokenUnUsed, and any other code, say "500", goes to
                        // basicFailure with the message.
                        if (response.getCode().equals("200")) {
                            listener.getBankPageSuccess(response);
                        } else if (response.getCode().equals("202")) {
                            listener.tokenUnUsed(response.getMsg());
                        } else {
                            listener.basicFailure(response.getMsg());
                        }
                    }
                });
        // Each call adds another entry, so two calls leave two Subscriptions registered.
        mSubscriptions.add(subscription);
    }
}
