/*
 * Loads a category configuration through the repository's getAppCategoryCfgManualStatementCfg
 * call. It reports through the same GetAppCategoryCfgListener and
 * getAppCategoryCfgSuccess(category, response) signature that GetAppCategoryCfgPresenter uses, so
 * the callback alone does not show which request produced it. Results arrive on the main thread,
 * while the request runs on the repository Observable's scheduler because no subscribeOn is set.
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

public class GetAppCategoryCfgManualStatementCfgPresenter extends BasePresenter {
    private GetAppCategoryCfgListener listener;
    private UserRepository userRepository;
    private Context context;

    public GetAppCategoryCfgManualStatementCfgPresenter(GetAppCategoryCfgListener listener,
        UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * category is final so the anonymous Subscriber can hand it back in the success callback,
     * letting one listener handle several categories.
     */
    public void getAppCategoryCfgManualStatementCfg(final String category) {
        Subscription subscription = userRepository.getAppCategoryCfgManualStatementCfg(category)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<GetAppCategoryCfgResponse>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // A failure reports only the converted prompt, not the category that was
                    // requested.
                    MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(e,
                        context);
                    if (listener != null) {
                        listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                    }
                }

                @Override
                public void onNext(GetAppCategoryCfgResponse getAppCategoryCfgResponse) {
                    // Only "200" carries both the category and the response. "202" and other codes
                    // pass just getMsg(), without the category.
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
