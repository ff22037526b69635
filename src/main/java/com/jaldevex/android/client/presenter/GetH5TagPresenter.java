/*
 * Fetches the category configuration for a category id through UserRepository.getAppCategoryCfg
 * and reports it to a GetH5TagListener on the main thread. Success carries the category id back
 * with the response. Each non-success branch calls getH5TagFail after basicFailure or tokenUnUsed,
 * so a failed attempt is signalled twice: once with a message and once as a plain fail.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.GetAppCategoryCfgResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.GetH5TagListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Presenter - 获取H5标签
 */

public class GetH5TagPresenter extends BasePresenter {

    private Context                 context;

    private GetH5TagListener        listener;

    private UserRepository          userRepository;

    public GetH5TagPresenter(GetH5TagListener listener,
                                  UserRepository userRepository , Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * 获取H5标签接口
     */
    public void getH5Tag(final String categoryId){

        // Only observeOn is set, so the request's thread comes from the repository's Observable,
        // and categoryId is final because onNext echoes it back.
        Subscription subscription = userRepository.getAppCategoryCfg(categoryId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetAppCategoryCfgResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        final MagicBoxResponseException error = MagicBoxResponseException.convertApiThrowable(e,context);

                        if (listener != null) {
                            listener.basicFailure(error.getResultMessage().prompt);
                            // Follows basicFailure so the listener receives the prompt before the
                            // fail signal.
                            listener.getH5TagFail();
                        }
                    }

                    @Override
                    public void onNext(GetAppCategoryCfgResponse response) {

                        if (response.getCode().equals("200")) {
                            // Passing categoryId back lets the listener tell which category the
                            // response is for when several requests overlap.
                            listener.getH5TagSuccess(categoryId,response);
                        } else if (response.getCode().equals("202")) {
                            // A "202" response and any other non-"200" code, for example "500",
                            // both end with getH5TagFail.
                            listener.tokenUnUsed(response.getMsg());
                            listener.getH5TagFail();
                        } else {
                            listener.basicFailure(response.getMsg());
                            listener.getH5TagFail();
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }
}
