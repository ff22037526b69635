/*
 * Saves a user connection through UserRepository and reports the result to a
 * SaveUserConnectionListener on the Android main thread. The Subscription from the repository
 * observable is kept in the inherited mSubscriptions. A "200" response hands only the response's
 * data payload to the listener. "202" goes to tokenUnUsed and other codes go to basicFailure.
 * Errors are logged, then turned into a prompt via MagicBoxResponseException.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.SaveUserConnectionRequest;
import cn.com.zenvifen.httpclient.network.model.SaveUserConnectionResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.SaveUserConnectionListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SaveUserConnectionPresenter extends BasePresenter{
    private SaveUserConnectionListener listener;
    private UserRepository userRepository;
    /**
     * Only needed for converting a Throwable into a user-facing prompt.
     */
    private Context context;

    public SaveUserConnectionPresenter(SaveUserConnectionListener listener, UserRepository userRepository, Context context){
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void saveUserConnection(SaveUserConnectionRequest saveUserConnectionRequest){
        Subscription subscription = userRepository.saveUserConnection(saveUserConnectionRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SaveUserConnectionResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logs the raw exception message under the tag written here before
                        // conversion. The message can be null for some exceptions.
                        DTLog.e("changePassword",e.getMessage());
                        MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (null != listener) {
                            // Only the prompt text reaches the listener; the exception object
                            // itself is not passed on.
                            listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(SaveUserConnectionResponse saveUserConnectionResponse) {
                        if (saveUserConnectionResponse.getCode().equals("200")){
                            // Unlike sibling presenters, success passes getData() instead of the
                            // full response, so the listener never sees code or msg on this path.
                            listener.saveUserConnectionSuccess(saveUserConnectionResponse.getData());
                        }else if(saveUserConnectionResponse.getCode().equals("202")){
                            // "202" is treated separately from other failures so the listener can
                            // react to an unusable token.
                            listener.tokenUnUsed(saveUserConnectionResponse.getMsg());
                        }else{
                            listener.basicFailure(saveUserConnectionResponse.getMsg());
                        }
                    }
                });
        // Holds the subscription with the presenter's other subscriptions.
        mSubscriptions.add(subscription);
    }
}
