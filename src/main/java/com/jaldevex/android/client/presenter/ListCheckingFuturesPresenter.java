/*
 * Fetches checking futures data from UserRepository and forwards it to a
 * ListCheckingFuturesListener on the main thread. Each request ends with listCheckingFuturesReply,
 * whatever the outcome. After onNext has dispatched by response code, and after onError has
 * reported the converted prompt, the listener gets this one finishing signal. The subscription is
 * added to the inherited mSubscriptions.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.ListCheckingFuturesResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.ListCheckingFuturesListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ListCheckingFuturesPresenter extends BasePresenter {

    private ListCheckingFuturesListener listener;
    private UserRepository userRepository;
    private Context context;

    public ListCheckingFuturesPresenter(ListCheckingFuturesListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * Runs the request on the io scheduler and delivers the results on the main thread, so the
     * listener callbacks are made there.
     */
    public void listCheckingFutures() {

        Subscription subscription = userRepository.listCheckingFutures()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ListCheckingFuturesResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A thrown error gives basicFailure followed by listCheckingFuturesReply.
                        // Both calls are skipped when listener is null.
                        MagicBoxResponseException exception = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(exception.getResultMessage().prompt);
                            listener.listCheckingFuturesReply();
                        }
                    }

                    @Override
                    public void onNext(ListCheckingFuturesResponse listCheckingFuturesResponse) {
                        // The code "200" goes to the success callback, "202" goes to tokenUnUsed,
                        // and any other code goes to basicFailure with the server message.
                        if (listCheckingFuturesResponse.getCode().equals("200")) {
                            listener.listCheckingFuturesSuccess(listCheckingFuturesResponse);
                        } else if (listCheckingFuturesResponse.getCode().equals("202")) {
                            listener.tokenUnUsed(listCheckingFuturesResponse.getMsg());
                        } else {
                            listener.basicFailure(listCheckingFuturesResponse.getMsg());
                        }
                        // This runs after each of the three branches, so the finishing signal
                        // always comes after the outcome-specific callback for a delivered
                        // response.
                        listener.listCheckingFuturesReply();

                    }
                });

        mSubscriptions.add(subscription);

    }
}
