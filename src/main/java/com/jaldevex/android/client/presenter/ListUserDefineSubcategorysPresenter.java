package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.ListUserDefineSubcategorysResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.ListUserDefineSubcategorysListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ListUserDefineSubcategorysPresenter extends BasePresenter {

    private Context context;
    private ListUserDefineSubcategorysListener listener;
    private UserRepository userRepository;

    public ListUserDefineSubcategorysPresenter(ListUserDefineSubcategorysListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void listUserDefineSubcategorys(String appCategoryId) {
        // appCategoryId is forwarded unchanged; this class does no null or empty check on it.
        Subscription subscription = userRepository.listUserDefineSubcategorys(appCategoryId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ListUserDefineSubcategorysResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MagicBoxResponseException exception = MagicBoxResponseException.convertApiThrowable(e, context);
                        // Transport and conversion failures arrive here instead of in onNext. Only
                        // basicFailure is called, and listUserDefineSubcategorysReply is not.
                        if (listener != null) {
                            listener.basicFailure(exception.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(ListUserDefineSubcategorysResponse response) {

                        // "200" is success and "202" is a rejected token. Any other code reaches
                        // basicFailure with the server's message.
                        if (response.getCode().equals("200")) {
                            listener.listUserDefineSubcategorysSuccess(response);
                        } else if (response.getCode().equals("202")) {
                            listener.tokenUnUsed(response.getMsg());
                        } else {
                            listener.basicFailure(response.getMsg());
                        }
                        // Runs after whichever branch was taken, so each server answer gets
                        // exactly one reply signal.
                        listener.listUserDefineSubcategorysReply();

                    }
                });

        mSubscriptions.add(subscription);
    }
}
