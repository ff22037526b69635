/*
 * Sends a recovery request for a short code through UserRepository and reports the result to a
 * RecoveryUserListener. recoveryUser runs the request on the RxJava io scheduler and delivers the
 * callbacks on the Android main thread. It then adds the subscription to the inherited
 * mSubscriptions. The response's string code picks exactly one listener call, and a thrown error
 * is turned into a user prompt. No final reply or progress call follows either path.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.RecoveryUserResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.RecoveryUserListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecoveryUserPresenter extends BasePresenter {

    private Context context;
    private RecoveryUserListener listener;
    private UserRepository userRepository;

    public RecoveryUserPresenter(RecoveryUserListener listener, UserRepository userRepository, Context context){

        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * shortCode is passed to UserRepository.recoveryUser unchanged. This method does no checks on
     * it.
     */
    public void recoveryUser(String shortCode){
        Subscription subscription = userRepository.recoveryUser(shortCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RecoveryUserResponse>() {
                    @Override
                    public void onCompleted() {}

                    @Override public void onError(Throwable e) {

                        // The throwable is converted into a MagicBoxResponseException, and only
                        // its prompt reaches the listener.
                        MagicBoxResponseException magicBoxException = MagicBoxResponseException.convertApiThrowable(e, context);
                        if(listener != null) {
                            listener.basicFailure(magicBoxException.getResultMessage().prompt);
                        }
                    }
                    @Override public void onNext(RecoveryUserResponse recoveryUserResponse) {
                        // For example, code "200" calls recoveryUserSuccess with the response, and
                        // "202" calls tokenUnUsed with the msg. A code such as "400" falls through
                        // to basicFailure with the msg.
                        if(recoveryUserResponse.getCode().equals("200")){
                            listener.recoveryUserSuccess(recoveryUserResponse);
                        }else if(recoveryUserResponse.getCode().equals("202")){
                            listener.tokenUnUsed(recoveryUserResponse.getMsg());
                        }else{
                            listener.basicFailure(recoveryUserResponse.getMsg());
                        }
                    }
                });

        mSubscriptions.add(subscription);
    }
}
