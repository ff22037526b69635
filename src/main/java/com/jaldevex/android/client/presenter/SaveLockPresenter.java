/*
 * Sends a lock save request built from a CommonUserRequest through UserRepository and reports to a
 * SaveLockListener on the Android main thread. Only code "200" counts as success. Every other
 * code, and every error, goes to basicFailure with the code appended to the message.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.CommonUserRequest;
import cn.com.zenvifen.httpclient.network.model.SaveLockResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.SaveLockListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SaveLockPresenter extends BasePresenter {
    private Context context;
    private SaveLockListener listener;
    private UserRepository userRepository;

    public SaveLockPresenter(
            SaveLockListener listener,
            UserRepository userRepository,
            Context context)
    {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * The parameter is passed unchanged to userRepository.saveLock.
     */
    public void saveLock(CommonUserRequest sendCodeRequest)
    {
        // No subscribeOn is applied, so the upstream runs on the calling thread unless the
        // repository observable switches threads itself.
        Subscription subscription = userRepository.saveLock(sendCodeRequest).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<SaveLockResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        MagicBoxResponseException exception = MagicBoxResponseException.convertApiThrowable(throwable,
                                context);
                        if (listener != null) {
                            // The prompt and result code are joined with no separator, for example
                            // prompt "Error" and code 500 give "Error500"; hideLoadingProgress is
                            // called only on this error path.
                            listener.basicFailure(exception.getResultMessage().prompt+exception.getResultCode());
                            listener.hideLoadingProgress();
                        }
                    }

                    @Override
                    public void onNext(SaveLockResponse saveLockResponse) {
                        // There is no "202" branch here, so a "202" response goes to basicFailure
                        // like any other non-"200" code; for example message "Invalid" with code
                        // "401" becomes "Invalid401".
                        if (saveLockResponse.getCode().equals("200")) {
                            listener.saveLockSuccess(saveLockResponse);
                        } else {
                            listener.basicFailure(saveLockResponse.getMsg()+saveLockResponse.getCode());
                        }
                    }
                });
        mSubscriptions.add(subscription);

    }


}
