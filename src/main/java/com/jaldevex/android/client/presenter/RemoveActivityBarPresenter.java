/*
 * Removes an activity bar through UserRepository and tells a RemoveActivityBarListener how it
 * went. removeActivityBar runs the request on the RxJava io scheduler, delivers the callbacks on
 * the Android main thread, and adds the subscription to the inherited mSubscriptions. onNext picks
 * one listener call from the response's string code, and onError turns the throwable into a
 * prompt. Neither path makes a separate completion or reply call.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.RemoveActivityBarRequest;
import cn.com.zenvifen.httpclient.network.model.RemoveActivityBarResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.RemoveActivityBarListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RemoveActivityBarPresenter extends BasePresenter {

    private Context context;
    private RemoveActivityBarListener listener;
    private UserRepository userRepository;

    public RemoveActivityBarPresenter(RemoveActivityBarListener listener, UserRepository userRepository, Context context){

        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * The request object is passed to UserRepository.removeActivityBar unchanged.
     */
    public void removeActivityBar(RemoveActivityBarRequest removeActivityBarRequest){
        Subscription subscription = userRepository.removeActivityBar(removeActivityBarRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RemoveActivityBarResponse>() {
                    @Override
                    public void onCompleted() {}

                    @Override public void onError(Throwable e) {

                        // Converts the throwable so that its result message prompt can be passed
                        // to basicFailure. When the listener is null, nothing is reported.
                        MagicBoxResponseException magicBoxException = MagicBoxResponseException.convertApiThrowable(e, context);
                        if(listener != null) {
                            listener.basicFailure(magicBoxException.getResultMessage().prompt);
                        }
                    }
                    @Override public void onNext(RemoveActivityBarResponse removeActivityBarResponse) {
                        // For example, code "200" sends the full response to
                        // removeActivityBarSuccess, and "202" sends the msg to tokenUnUsed. Any
                        // other code, such as "500", sends the msg to basicFailure.
                        if(removeActivityBarResponse.getCode().equals("200")){
                            listener.removeActivityBarSuccess(removeActivityBarResponse);
                        }else if(removeActivityBarResponse.getCode().equals("202")){
                            listener.tokenUnUsed(removeActivityBarResponse.getMsg());
                        }else{
                            listener.basicFailure(removeActivityBarResponse.getMsg());
                        }
                    }
                });

        mSubscriptions.add(subscription);
    }
}
