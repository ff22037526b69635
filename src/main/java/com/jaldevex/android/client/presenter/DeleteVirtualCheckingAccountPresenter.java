/*
 * Deletes a virtual checking account identified by childOfUserId through UserRepository and
 * reports to a DeleteVirtualCheckingAccountListener. Only observeOn(mainThread) is applied, so the
 * listener hears back on the main thread. The request itself runs wherever the repository's
 * Observable schedules it.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.DeleteVirtualCheckingAccountResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.DeleteVirtualCheckingAccountListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class DeleteVirtualCheckingAccountPresenter extends BasePresenter {
    private DeleteVirtualCheckingAccountListener listener;
    private UserRepository userRepository;
    private Context context;

    public DeleteVirtualCheckingAccountPresenter(DeleteVirtualCheckingAccountListener listener,
        UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * childOfUserId is passed straight to the repository and is not echoed to any callback, so the
     * listener must remember which account it asked to delete.
     */
    public void deleteVirtualCheckingAccount(String childOfUserId) {
        Subscription subscription = userRepository.deleteVirtualCheckingAccount(childOfUserId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<DeleteVirtualCheckingAccountResponse>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Any Throwable from the chain is converted with the stored Context. Only the
                    // prompt text of the result reaches the listener.
                    MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(e,
                        context);
                    if (listener != null) {
                        listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                    }
                }

                @Override
                public void onNext(DeleteVirtualCheckingAccountResponse deleteVirtualCheckingAccountResponse) {
                    // A "200" code calls deleteVirtualCheckingAccountSuccess with the response,
                    // "202" calls tokenUnUsed, and any other code calls basicFailure. Calling
                    // equals on getCode() assumes the code is non-null.
                    if (deleteVirtualCheckingAccountResponse.getCode().equals("200")) {
                        listener.deleteVirtualCheckingAccountSuccess(deleteVirtualCheckingAccountResponse);
                    } else if (deleteVirtualCheckingAccountResponse.getCode().equals("202")) {
                        listener.tokenUnUsed(deleteVirtualCheckingAccountResponse.getMsg());
                    } else {
                        listener.basicFailure(deleteVirtualCheckingAccountResponse.getMsg());
                    }
                }
            });
        mSubscriptions.add(subscription);
    }
}
