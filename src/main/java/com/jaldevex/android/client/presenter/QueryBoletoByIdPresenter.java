package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.QueryBoletoByIdResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.QueryBoletoByIdListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QueryBoletoByIdPresenter extends BasePresenter {

    private Context context;
    private UserRepository userRepository;
    private QueryBoletoByIdListener listener;

    public QueryBoletoByIdPresenter(QueryBoletoByIdListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void queryBoletoById(String id) {
        // The id is forwarded to the repository as given; this class checks it for neither null
        // nor empty.
        Subscription subscription = userRepository.queryBoletoById(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<QueryBoletoByIdResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The throwable is turned into a MagicBoxResponseException so that its
                        // result message can give a prompt for the user.
                        MagicBoxResponseException exception = MagicBoxResponseException.convertApiThrowable(e,context);

                        // With no listener set, the converted error is dropped.
                        if (listener != null){
                            listener.basicFailure(exception.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(QueryBoletoByIdResponse queryBoletoByIdResponse) {

                        // Example: code "200" passes the full response to queryBoletoByIdSuccess,
                        // "202" passes the msg to tokenUnUsed, and a code such as "404" passes the
                        // msg to basicFailure.
                        if(queryBoletoByIdResponse.getCode().equals("200")){
                            listener.queryBoletoByIdSuccess(queryBoletoByIdResponse);
                        }else if(queryBoletoByIdResponse.getCode().equals("202")){
                            listener.tokenUnUsed(queryBoletoByIdResponse.getMsg());
                        }else{
                            listener.basicFailure(queryBoletoByIdResponse.getMsg());
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }
}
