/*
 * Queries UserRepository for the new-user flag of a given token and reports the answer to a
 * GetNewUserFlagListener. Delivery is moved to the Android main thread. The response code selects
 * success, tokenUnUsed or basicFailure. Stream errors are turned into a prompt through
 * MagicBoxResponseException.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.GetNewUserFlagResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.GetNewUserFlagListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class GetNewUserFlagPresenter extends BasePresenter {
    private GetNewUserFlagListener listener;
    private UserRepository userRepository;
    private Context context;

    public GetNewUserFlagPresenter(GetNewUserFlagListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * The token is passed to the repository as given. Every call creates a separate subscription
     * that is added to the inherited mSubscriptions.
     */
    public void getNewUserFlag(String token) {
        Subscription subscription = userRepository.getNewUserFlag(token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetNewUserFlagResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Conversion needs the Context, and only its prompt text is shown through
                        // basicFailure.
                        MagicBoxResponseException exception = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(exception.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(GetNewUserFlagResponse response) {
                        // "200" delivers the full response. "202" forwards the server message to
                        // tokenUnUsed. Any other code forwards it to basicFailure.
                        if (response.getCode().equals("200")) {
                            listener.getNewUserFlagSuccess(response);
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
