/*
 * Asks UserRepository for the login key and reports the outcome to a GetLoginKeyListener. The
 * request is subscribed on the io scheduler, and callbacks are delivered on the Android main
 * thread. Each response is routed by its code string. Stream errors are converted through
 * MagicBoxResponseException and reported as a basic failure.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.GetLoginKeyResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.GetLoginKeyListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetLoginKeyPresenter extends BasePresenter {
    private UserRepository userRepository;
    private GetLoginKeyListener listener;
    private Context context;

    public GetLoginKeyPresenter(GetLoginKeyListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * Each call starts its own request and adds its subscription to the inherited mSubscriptions.
     * Nothing cancels an earlier call, so several requests can be pending at once.
     */
    public void getLoginKey() {
        Subscription subscription = userRepository.getLoginKey()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetLoginKeyResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The converter needs the Context. Only the prompt text of the converted
                        // result message reaches the listener.
                        MagicBoxResponseException exception = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(exception.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(GetLoginKeyResponse response) {
                        // Code "200" hands the whole response to the success callback. "202"
                        // passes the server message to tokenUnUsed. Any other code passes the
                        // message to basicFailure.
                        if (response.getCode().equals("200")) {
                            listener.getLoginKeySuccess(response);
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
