package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.ListUserEmailInfosResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.ListUserEmailInfosListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ListUserEmailInfosPresenter extends BasePresenter {

    private Context context;
    private UserRepository userRepository;
    private ListUserEmailInfosListener listener;

    public ListUserEmailInfosPresenter(ListUserEmailInfosListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void listUserEmailInfos() {
        // The method takes no arguments, so each call fetches the same list again. Every call adds
        // one more subscription.
        Subscription subscription = userRepository.listUserEmailInfos()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ListUserEmailInfosResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The throwable is converted with the stored context so that its result
                        // message can give a user-facing prompt.
                        MagicBoxResponseException exception = MagicBoxResponseException.convertApiThrowable(e,context);

                        // With no listener set, the error is converted and then dropped.
                        if (listener != null){
                            listener.basicFailure(exception.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(ListUserEmailInfosResponse listUserEmailInfosResponse) {

                        // Example: a reply with code "202" calls only tokenUnUsed with its msg. A
                        // code such as "400" calls basicFailure instead, and only "200" passes the
                        // whole response to listUserEmailInfosSuccess.
                        if(listUserEmailInfosResponse.getCode().equals("200")){
                            listener.listUserEmailInfosSuccess(listUserEmailInfosResponse);
                        }else if(listUserEmailInfosResponse.getCode().equals("202")){
                            listener.tokenUnUsed(listUserEmailInfosResponse.getMsg());
                        }else{
                            listener.basicFailure(listUserEmailInfosResponse.getMsg());
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }
}
