/*
 * Fetches reminder data from UserRepository and reports it to a GetReminderListener. The request
 * runs subscribed on the io scheduler, and results are observed on the Android main thread. The
 * response code is matched against "200" and "202" to choose the callback. Stream errors are
 * converted through MagicBoxResponseException into a prompt for basicFailure.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.GetReminderResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.GetReminderListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetReminderPresenter extends BasePresenter {
    private UserRepository userRepository;
    private GetReminderListener listener;
    private Context context;

    public GetReminderPresenter(GetReminderListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * Every call creates a new subscription and adds it to the inherited mSubscriptions. Earlier
     * requests are not cancelled.
     */
    public void getReminder() {
        Subscription subscription = userRepository.getReminder()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetReminderResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The Context is needed for the conversion. The listener sees only the
                        // prompt of the converted message.
                        MagicBoxResponseException exception = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(exception.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(GetReminderResponse response) {
                        // "200" passes the whole response to getReminderSuccess. "202" sends the
                        // server message to tokenUnUsed, and other codes send it to basicFailure.
                        if (response.getCode().equals("200")) {
                            listener.getReminderSuccess(response);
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
