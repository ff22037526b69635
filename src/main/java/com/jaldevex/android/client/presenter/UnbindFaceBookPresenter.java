/*
 * Removes the Facebook link from the account through UserRepository and reports the result to an
 * UnbindFacebookListener on the Android main thread. The subscription goes into the base
 * presenter's mSubscriptions. Code "200" passes the response to unBindFacebookSuccess and code
 * "202" passes the message to tokenUnUsed. Any other code sends a message to basicFailure, as does
 * an error after it is logged and converted.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.UnBindFacebookRequest;
import cn.com.zenvifen.httpclient.network.model.UnbindFacebookResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.UnbindFacebookListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/*
 * 解绑facebook账号
 */

public class UnbindFaceBookPresenter extends BasePresenter {
    private UnbindFacebookListener listener;
    private UserRepository userRepository;
    private Context context;

    public UnbindFaceBookPresenter(UnbindFacebookListener basicListener, UserRepository userRepository, Context context) {
        listener = basicListener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void unBindFacebook(UnBindFacebookRequest unBindFacebookRequest){
        Subscription subscription = userRepository.unBindFacebook(unBindFacebookRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UnbindFacebookResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logs the raw error message before conversion, so the log keeps the
                        // original text while the user sees the converted prompt.
                        DTLog.e("changePassword",e.getMessage());
                        // The context-based conversion yields an exception whose result message
                        // prompt is the text shown through basicFailure.
                        MagicBoxResponseException convertApiThrowable1 = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null){
                            listener.basicFailure(convertApiThrowable1.getResultMessage().prompt);
                        }

                    }

                    @Override
                    public void onNext(UnbindFacebookResponse unbindFacebookResponse) {
                        // For example, a response with code "500" matches neither branch, and its
                        // msg reaches basicFailure.
                        String code = unbindFacebookResponse.getCode();
                        if (code.equals("200")){
                            listener.unBindFacebookSuccess(unbindFacebookResponse);
                        }else if(code.equals("202")){
                            listener.tokenUnUsed(unbindFacebookResponse.getMsg());
                        }else {
                            listener.basicFailure(unbindFacebookResponse.getMsg());
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }
}
