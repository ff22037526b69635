/*
 * Requests the configuration for one category via UserRepository.getAppCategoryCfg and reports to
 * a GetAppCategoryCfgListener on the main thread. The flow matches
 * GetAppCategoryCfgManualStatementCfgPresenter except for the repository method, so both deliver
 * to the same success signature.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.GetAppCategoryCfgResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.GetAppCategoryCfgListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class GetAppCategoryCfgPresenter extends BasePresenter {
    private GetAppCategoryCfgListener listener;
    private UserRepository userRepository;
    private Context context;

    public GetAppCategoryCfgPresenter(GetAppCategoryCfgListener listener, UserRepository userRepository,
        Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void getAppCategoryCfg(final String category) {
        // Apart from observeOn, the returned Observable is used as is. Its subscription thread is
        // therefore decided by the repository, not here.
        Subscription subscription = userRepository.getAppCategoryCfg(category)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<GetAppCategoryCfgResponse>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // The Throwable is converted before the null check, so conversion runs even
                    // when no listener is attached.
                    MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(e,
                        context);
                    if (listener != null) {
                        listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                    }
                }

                @Override
                public void onNext(GetAppCategoryCfgResponse getAppCategoryCfgResponse) {
                    // On success the captured category is echoed with the response, so callers
                    // with several categories in flight can match replies. Failure paths report
                    // only the message.
                    if (getAppCategoryCfgResponse.getCode().equals("200")) {
                        listener.getAppCategoryCfgSuccess(category, getAppCategoryCfgResponse);
                    } else if (getAppCategoryCfgResponse.getCode().equals("202")) {
                        listener.tokenUnUsed(getAppCategoryCfgResponse.getMsg());
                    } else {
                        listener.basicFailure(getAppCategoryCfgResponse.getMsg());
                    }
                }
            });
        mSubscriptions.add(subscription);
    }
}
