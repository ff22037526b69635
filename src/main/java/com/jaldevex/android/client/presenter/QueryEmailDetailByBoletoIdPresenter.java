/*
 * Retrieves the email detail tied to a boleto id from UserRepository and passes the result to a
 * QueryEmailDetailByBoletoIdListener. The request is subscribed on the io scheduler and observed
 * on the Android main thread. Replies are split by their code string into success, token and
 * failure callbacks, while thrown errors are turned into a prompt by MagicBoxResponseException.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.QueryEmailDetailByBoletoIdResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.QueryEmailDetailByBoletoIdListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QueryEmailDetailByBoletoIdPresenter extends BasePresenter {

    private UserRepository userRepository;
    private QueryEmailDetailByBoletoIdListener listener;
    private Context context;

    public QueryEmailDetailByBoletoIdPresenter(QueryEmailDetailByBoletoIdListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * The id goes to the repository as given. Repeated calls run in parallel, and nothing matches
     * a reply to its id.
     */
    public void queryEmailDetailByBoletoId(String boletoId) {
        Subscription subscription = userRepository.queryEmailDetailByBoletoId(boletoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<QueryEmailDetailByBoletoIdResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the converted exception's prompt reaches the listener; the original
                        // Throwable is not passed on.
                        MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(QueryEmailDetailByBoletoIdResponse response) {
                        // "200" passes the response through untouched, "202" calls tokenUnUsed,
                        // and any other code, for example "404", calls basicFailure with getMsg.
                        if (response.getCode().equals("200")) {
                            listener.queryEmailDetailByBoletoIdSuccess(response);
                        } else if (response.getCode().equals("202")) {
                            listener.tokenUnUsed(response.getMsg());
                        } else {
                            listener.basicFailure(response.getMsg());
                        }
                    }
                });
        // Registers the subscription in the inherited mSubscriptions.
        mSubscriptions.add(subscription);
    }
}
