/*
 * Loads user info for a given token through UserRepository.getUserTwo and reports the result to a
 * GetUserInfoListener. Callbacks arrive on the Android main thread. A reply is routed by its
 * string code to success, unusable-token or failure callbacks. An error is first logged, then
 * converted into a MagicBoxResponseException whose prompt goes to basicFailure. The subscription
 * is kept in the inherited mSubscriptions alongside any earlier ones.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.GetUserInfoResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.GetUserInfoListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class GetUserInfoTwoPresenter extends BasePresenter {
    private UserRepository userRepository;
    private GetUserInfoListener listener;
    private Context context;

    public GetUserInfoTwoPresenter(GetUserInfoListener listener, UserRepository repository, Context context) {
        this.listener = listener;
        this.userRepository = repository;
        this.context = context;
    }

    /**
     * The token is passed unchanged to the repository; each call starts a new request and adds one
     * subscription.
     */
    public void getUserTwo(String token){
        Subscription subscription = userRepository
                .getUserTwo(token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetUserInfoResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The raw error message is logged under the fixed tag "changePassword"
                        // before conversion, so the log keeps the original text even though the
                        // listener sees only the converted prompt.
                        DTLog.e("changePassword",e.getMessage());
                        MagicBoxResponseException se = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null){
                            listener.basicFailure(se.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(GetUserInfoResponse getUserInfoResponse) {
                        // The code is compared as a string. "200" goes to getUserInfoSuccess with
                        // the whole response, "202" sends the message to tokenUnUsed, and anything
                        // else, such as "500", goes to basicFailure.
                        if (getUserInfoResponse.getCode().equals("200")) {
                            listener.getUserInfoSuccess(getUserInfoResponse);
                        } else if (getUserInfoResponse.getCode().equals("202")) {
                            listener.tokenUnUsed(getUserInfoResponse.getMsg());
                        }else{
                            listener.basicFailure(getUserInfoResponse.getMsg());
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }
}
