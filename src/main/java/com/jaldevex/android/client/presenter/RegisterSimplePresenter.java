/*
 * Submits a simple registration request through UserRepository and reports the outcome to a
 * RegisterBySimpleListener. registerSimple observes the repository observable on the Android main
 * thread and adds the subscription to the inherited mSubscriptions. onNext tells only two outcomes
 * apart: code "200" is a success, and every other code, "202" included, is a failure carrying the
 * server message. Error messages carry both the converted prompt and the result code.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.CommonUserRequest;
import cn.com.zenvifen.httpclient.network.model.CommonUserResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.RegisterBySimpleListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class RegisterSimplePresenter extends BasePresenter{

    private Context context;
    private RegisterBySimpleListener listener;
    private UserRepository userRepository;

    public RegisterSimplePresenter(RegisterBySimpleListener listener, UserRepository userRepository, Context context){

        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void registerSimple(CommonUserRequest commonUserRequest){
        Subscription subscription = userRepository.registerSimple(commonUserRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommonUserResponse>() {
                    @Override
                    public void onCompleted() {}

                    @Override public void onError(Throwable e) {

                        MagicBoxResponseException magicBoxException = MagicBoxResponseException.convertApiThrowable(e, context);
                        if(listener != null) {
                            // The prompt and the result code are joined with no separator. So a
                            // prompt "Timeout" with result code 1001 is shown as "Timeout1001".
                            // hideLoadingProgress follows, and in this class it is called only on
                            // the error path.
                            listener.basicFailure(magicBoxException.getResultMessage().prompt + magicBoxException.getResultCode());
                            listener.hideLoadingProgress();
                        }
                    }
                    @Override public void onNext(CommonUserResponse commonUserResponse) {
                        // Any code other than "200" goes to basicFailure with the server message.
                        // There is no separate tokenUnUsed branch here.
                        if(commonUserResponse.getCode().equals("200")){
                            listener.registerSimpleSuccess(commonUserResponse);
                        }else{
                            listener.basicFailure(commonUserResponse.getMsg());
                        }
                    }
                });

        mSubscriptions.add(subscription);
    }
}
