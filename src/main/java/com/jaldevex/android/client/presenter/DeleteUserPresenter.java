/*
 * Deletes the user account described by a DeleteUserRequest and tells a DeleteUserListener how it
 * went. The repository call is subscribed on the io scheduler and observed on the main thread.
 * Each response is sorted by its code string. Stream errors are mapped through
 * MagicBoxResponseException with the stored Context into a prompt for basicFailure.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.DeleteUserRequest;
import cn.com.zenvifen.httpclient.network.model.DeleteUserResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.DeleteUserListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeleteUserPresenter extends BasePresenter {
    private DeleteUserListener listener;
    private UserRepository userRepository;
    private Context context;

    public DeleteUserPresenter(DeleteUserListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void deleteUser(DeleteUserRequest deleteUserRequest) {
        Subscription subscription = userRepository.deleteUser(deleteUserRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<DeleteUserResponse>() {
                // Left empty because each outcome is already handled in onNext or onError, so
                // completion needs no extra signal.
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
                public void onNext(DeleteUserResponse deleteUserResponse) {
                    // Success passes the whole DeleteUserResponse to deleteUserSuccess. The "202"
                    // and other-code paths forward only getMsg(), so they carry no response body.
                    if (deleteUserResponse.getCode().equals("200")) {
                        listener.deleteUserSuccess(deleteUserResponse);
                    } else if (deleteUserResponse.getCode().equals("202")) {
                        listener.tokenUnUsed(deleteUserResponse.getMsg());
                    } else {
                        listener.basicFailure(deleteUserResponse.getMsg());
                    }
                }
            });
        // The subscription is stored in the inherited mSubscriptions so the presenter keeps a
        // handle on the in-flight request.
        mSubscriptions.add(subscription);
    }
}
