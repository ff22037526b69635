/*
 * Sends an email save request through UserRepository and reports the result to a SaveEmailListener
 * on the Android main thread. A response code of "200" means success and "202" calls tokenUnUsed.
 * Any other code triggers two failure callbacks. Errors from the observable are turned into a
 * prompt by MagicBoxResponseException.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.SaveEmailRequest;
import cn.com.zenvifen.httpclient.network.model.SaveEmailResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.SaveEmailListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SaveEmailPresenter extends BasePresenter {
    /**
     * Only read in onError, to convert the throwable into a prompt.
     */
    private Context context;
    private SaveEmailListener listener;
    private UserRepository userRepository;

    public SaveEmailPresenter(
            SaveEmailListener listener,
            UserRepository userRepository,
            Context context)
    {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void saveEmail(SaveEmailRequest saveEmailRequest)
    {
        // No subscribeOn is applied, so the repository observable runs on the thread that calls
        // saveEmail unless it switches threads itself; observeOn still moves the callbacks to the
        // main thread.
        Subscription subscription = userRepository.saveEmail(saveEmailRequest).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<SaveEmailResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        MagicBoxResponseException exception = MagicBoxResponseException.convertApiThrowable(throwable,
                                context);
                        if (listener != null) {
                            // An error path calls basicFailure only; saveEmailFail is not called
                            // here.
                            listener.basicFailure(exception.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(SaveEmailResponse saveEmailResponse) {
                        // getCode() must be non-null since equals is called on it; for example
                        // code "202" with message m leads to tokenUnUsed(m).
                        if (saveEmailResponse.getCode().equals("200")) {
                            listener.saveEmailSuccess(saveEmailResponse);
                        } else if (saveEmailResponse.getCode().equals("202")) {
                            listener.tokenUnUsed(saveEmailResponse.getMsg());
                        } else {
                            // Any code other than "200" or "202" gives two calls in this order:
                            // basicFailure with the server message, then saveEmailFail with no
                            // arguments.
                            listener.basicFailure(saveEmailResponse.getMsg());
                            listener.saveEmailFail();
                        }
                    }
                });
        mSubscriptions.add(subscription);

    }


}
