/*
 * Fetches the detail of one boleto order through UserRepository and reports the outcome to a
 * QueryBoletoOrderDetailListener. The single query method subscribes on the io scheduler and
 * delivers on the Android main thread. It sorts each reply by its code string into a success,
 * token or generic failure callback. Thrown errors are converted through MagicBoxResponseException
 * into a prompt before they reach the listener.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.QueryBoletoOrderDetailResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.QueryBoletoOrderDetailListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QueryBoletoOrderDetailPresenter extends BasePresenter {

    private UserRepository userRepository;
    /**
     * Callback target for every outcome of the query; all callbacks run on the main thread because
     * of observeOn.
     */
    private QueryBoletoOrderDetailListener listener;
    /**
     * Used only to turn a thrown error into a user-facing prompt through convertApiThrowable.
     */
    private Context context;

    public QueryBoletoOrderDetailPresenter(QueryBoletoOrderDetailListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * Each call starts its own request, and nothing checks that a reply belongs to the most recent
     * boletoId, so overlapping calls each deliver their own callbacks in arrival order.
     */
    public void queryBoletoOrderDetail(String boletoId) {
        Subscription subscription = userRepository.queryBoletoOrderDetail(boletoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<QueryBoletoOrderDetailResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures arrive here rather than in onNext; the
                        // converted exception's result message supplies the prompt passed to
                        // basicFailure.
                        MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(QueryBoletoOrderDetailResponse response) {
                        // Code "200" goes to the success callback, "202" goes to tokenUnUsed with
                        // the server message, and any other code, such as "500", goes to
                        // basicFailure with that same message.
                        if (response.getCode().equals("200")) {
                            listener.queryBoletoOrderDetailSuccess(response);
                        } else if (response.getCode().equals("202")) {
                            listener.tokenUnUsed(response.getMsg());
                        } else {
                            listener.basicFailure(response.getMsg());
                        }
                    }
                });
        // Registers the subscription in the inherited mSubscriptions alongside the presenter's
        // other requests.
        mSubscriptions.add(subscription);
    }
}
