/*
 * Deletes a user-defined category by its numeric id through UserRepository and reports the result
 * to a DeleteUserDefineCategoryListener on the Android main thread. The constructor stores the
 * listener, repository and Context. Each response is routed by its code string, and stream errors
 * are turned into a prompt through MagicBoxResponseException.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.DeleteUserDefineCategoryResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.DeleteUserDefineCategoryListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class DeleteUserDefineCategoryPresenter extends BasePresenter {
    private DeleteUserDefineCategoryListener listener;
    private UserRepository userRepository;
    private Context context;

    public DeleteUserDefineCategoryPresenter(DeleteUserDefineCategoryListener listener,
        UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * The id is sent as its decimal string, so 42 becomes "42". It is kept as a final capture so
     * the success callback can echo it back to the listener.
     */
    public void deleteUserDefineCategory(final int id) {
        // No subscribeOn is applied here. The request runs on the repository Observable's own
        // scheduler, or on the calling thread if it sets none; only the callbacks move to the main
        // thread.
        Subscription subscription = userRepository.deleteUserDefineCategory(String.valueOf(id))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<DeleteUserDefineCategoryResponse>() {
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
                public void onNext(DeleteUserDefineCategoryResponse deleteUserDefineCategoryResponse) {
                    // A "200" code goes to success with the id, "202" hands getMsg() to
                    // tokenUnUsed, and anything else goes to basicFailure. On this path getCode()
                    // and listener must both be non-null.
                    if (deleteUserDefineCategoryResponse.getCode().equals("200")) {
                        listener.deleteUserDefineCategorySuccess(id, deleteUserDefineCategoryResponse);
                    } else if (deleteUserDefineCategoryResponse.getCode().equals("202")) {
                        listener.tokenUnUsed(deleteUserDefineCategoryResponse.getMsg());
                    } else {
                        listener.basicFailure(deleteUserDefineCategoryResponse.getMsg());
                    }
                }
            });
        mSubscriptions.add(subscription);
    }
}
