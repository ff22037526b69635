/*
 * Fetches activity bar data through UserRepository on the io scheduler and delivers it to a
 * GetActivityBarListener on the main thread. Besides the outcome-specific callback, the listener
 * receives getActivityBarReply after every response and after every error while a listener is set.
 * This gives it a single hook that follows each outcome.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.GetActivityBarResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.GetActivityBarListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetActivityBarPresenter extends BasePresenter {
    private GetActivityBarListener listener;
    private UserRepository userRepository;
    private Context context;

    public GetActivityBarPresenter(GetActivityBarListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void getActivityBar() {
        Subscription subscription = userRepository.getActivityBar()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<GetActivityBarResponse>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(e,
                        context);
                    if (listener != null) {
                        listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                        // This call comes after basicFailure, so the listener receives the failure
                        // prompt before the follow-up hook.
                        listener.getActivityBarReply();
                    }
                }

                @Override
                public void onNext(GetActivityBarResponse getActivityBarResponse) {
                    if (getActivityBarResponse.getCode().equals("200")) {
                        listener.getActivityBarSuccess(getActivityBarResponse);
                    } else if (getActivityBarResponse.getCode().equals("202")) {
                        listener.tokenUnUsed(getActivityBarResponse.getMsg());
                    } else {
                        listener.basicFailure(getActivityBarResponse.getMsg());
                    }
                    // This call sits outside the if chain, so it runs after whichever branch was
                    // taken. For example, a "500" response yields basicFailure(msg) and then
                    // getActivityBarReply().
                    listener.getActivityBarReply();
                }
            });
        mSubscriptions.add(subscription);
    }
}
