/*
 * Saves a user's social-login link through UserRepository and reports success or failure to a
 * SaveUserSocialiteListener. It subscribes with a CustomSubscriber, whose onCustom* hooks receive
 * the events, with delivery on the Android main thread. The Subscription is added to the inherited
 * mSubscriptions. This presenter has no "202" branch: any code other than "200" is reported as
 * basicFailure with the server message.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.SaveUserSocialiteRequest;
import cn.com.zenvifen.httpclient.network.model.SaveUserSocialiteResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.SaveUserSocialiteListener;
import com.jaldevex.android.client.util.CustomSubscriber;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SaveUserSocialitePresenter extends BasePresenter{
    private SaveUserSocialiteListener listener;
    private UserRepository userRepository;
    /**
     * Passed to convertApiThrowable so error prompts can be resolved.
     */
    private Context context;

    public SaveUserSocialitePresenter(SaveUserSocialiteListener listener, UserRepository userRepository, Context context){
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void saveUserSocialite(SaveUserSocialiteRequest saveUserSocialiteRequest){
        Subscription subscription = userRepository.saveUserSocialite(saveUserSocialiteRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomSubscriber<SaveUserSocialiteResponse>() {
                    @Override
                    public void onCustomCompleted() {
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        // Logs the exception message before it is converted for the listener.
                        DTLog.e("changePassword",e.getMessage());
                        MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (null != listener) {
                            listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onCustomNext(SaveUserSocialiteResponse saveUserSocialiteResponse) {
                        // Example: code "202" with msg "m" does not reach tokenUnUsed here; it
                        // becomes basicFailure("m").
                        if (saveUserSocialiteResponse.getCode().equals("200")){
                            // Passes the full response to the listener.
                            listener.saveUserSocialiteSuccess(saveUserSocialiteResponse);
                        }else{
                            listener.basicFailure(saveUserSocialiteResponse.getMsg());
                        }
                    }
                });
        // Keeps the subscription with the presenter's others.
        mSubscriptions.add(subscription);
    }
}
