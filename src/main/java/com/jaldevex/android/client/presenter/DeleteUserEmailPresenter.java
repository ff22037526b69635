/*
 * Deletes a user email through UserRepository using a caller-built DeleteUserEmailRequest and
 * reports the outcome to a DeleteUserEmailListener. deleteUserEmail subscribes on the io scheduler
 * and observes on the main thread, so the request runs off the UI thread while every listener
 * callback runs on it. Responses are routed by code, and errors become a prompt via
 * MagicBoxResponseException and the stored Context.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.DeleteUserEmailRequest;
import cn.com.zenvifen.httpclient.network.model.DeleteUserEmailResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.DeleteUserEmailListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeleteUserEmailPresenter extends BasePresenter {
    private DeleteUserEmailListener listener;
    private UserRepository userRepository;
    private Context context;

    public DeleteUserEmailPresenter(DeleteUserEmailListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * The request object is handed to the repository as given, so filling it in correctly is up to
     * the caller.
     */
    public void deleteUserEmail(DeleteUserEmailRequest deleteUserEmailRequest) {
        Subscription subscription = userRepository.deleteUserEmail(deleteUserEmailRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<DeleteUserEmailResponse>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(e,
                        context);
                    if (listener != null) {
                        listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                    }
                }

                @Override
                public void onNext(DeleteUserEmailResponse deleteUserEmailResponse) {
                    // Only "200" counts as success. "202" goes to tokenUnUsed, and every other
                    // code, including an empty one, goes to basicFailure; both of those paths pass
                    // getMsg().
                    if (deleteUserEmailResponse.getCode().equals("200")) {
                        listener.deleteUserEmailSuccess(deleteUserEmailResponse);
                    } else if (deleteUserEmailResponse.getCode().equals("202")) {
                        listener.tokenUnUsed(deleteUserEmailResponse.getMsg());
                    } else {
                        listener.basicFailure(deleteUserEmailResponse.getMsg());
                    }
                }
            });
        mSubscriptions.add(subscription);
    }
}
