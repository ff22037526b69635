/*
 * Retrieves the pay SLA data from UserRepository and reports it to a GetPaySLAListener. The
 * request is subscribed on the io scheduler and observed on the Android main thread. The code
 * string of each response picks the listener callback. Errors in the stream are converted by
 * MagicBoxResponseException and shown through basicFailure.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.GetPaySLAResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.GetPaySLAListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetPaySLAPresenter extends BasePresenter {
    private UserRepository userRepository;
    private GetPaySLAListener listener;
    private Context context;

    public GetPaySLAPresenter(GetPaySLAListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * Repeated calls start independent requests. Each subscription is handed to the inherited
     * mSubscriptions via add.
     */
    public void getPaySLA() {
        Subscription subscription = userRepository.getPaySLA()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetPaySLAResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The converter takes the Context. The listener gets only the prompt from
                        // the converted result message.
                        MagicBoxResponseException exception = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(exception.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(GetPaySLAResponse response) {
                        // "200" means success with the whole response. "202" passes the server
                        // message to tokenUnUsed, and anything else passes it to basicFailure.
                        if (response.getCode().equals("200")) {
                            listener.getPaySLASuccess(response);
                        } else if (response.getCode().equals("202")) {
                            listener.tokenUnUsed(response.getMsg());
                        } else {
                            listener.basicFailure(response.getMsg());
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

}
