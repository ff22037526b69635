/*
 * Fetches tip-page data through UserRepository and reports the outcome to a GetTipPageListener.
 * getTipPage subscribes to the repository observable and receives its callbacks on the Android
 * main thread. It sorts each reply by its string code into a success, an unusable-token or a
 * failure callback. An error from the observable is converted into a MagicBoxResponseException,
 * and its prompt text goes to basicFailure. Each subscription is kept in the inherited
 * mSubscriptions.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.GetTipPageRequest;
import cn.com.zenvifen.httpclient.network.model.GetTipPageResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.GetTipPageListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class GetTippagePresenter extends BasePresenter {
    private UserRepository userRepository;
    private GetTipPageListener listener;
    private Context context;

    public GetTippagePresenter(GetTipPageListener listener, UserRepository repository, Context context) {
        this.listener = listener;
        this.userRepository = repository;
        this.context = context;
    }

    /**
     * Each call starts its own request and adds one more subscription to mSubscriptions, so
     * repeated calls run side by side.
     */
    public void getTipPage(GetTipPageRequest getTipPageRequest){
        Subscription subscription = userRepository
                .getTipPage(getTipPageRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetTipPageResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any Throwable from the request is turned into the app's response
                        // exception using the stored Context; if no listener was supplied, the
                        // error is dropped.
                        MagicBoxResponseException se = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null){
                            listener.basicFailure(se.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(GetTipPageResponse getTipPageResponse) {
                        // Codes compare as strings. "200" passes the whole response to
                        // getTipPageSuccess, "202" passes only getMsg() to tokenUnUsed, and any
                        // other code, such as "500", goes to basicFailure.
                        if (getTipPageResponse.getCode().equals("200")) {
                            listener.getTipPageSuccess(getTipPageResponse);
                        } else if (getTipPageResponse.getCode().equals("202")) {
                            listener.tokenUnUsed(getTipPageResponse.getMsg());
                        }else{
                            listener.basicFailure(getTipPageResponse.getMsg());
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }
}
