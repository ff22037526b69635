/*
 * Marks a boleto as paid through UserRepository and reports the result to a SetBoletoPaidListener.
 * The request is subscribed on Schedulers.io() and observed on the Android main thread, so network
 * work starts off the UI thread and callbacks arrive on it. The Subscription is added to the
 * inherited mSubscriptions. A "200" response passes the full response to the success callback,
 * "202" goes to tokenUnUsed and other codes go to basicFailure.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.SetBoletoPaidRequest;
import cn.com.zenvifen.httpclient.network.model.SetBoletoPaidResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.SetBoletoPaidListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SetBoletoPaidPresenter extends BasePresenter{
    private SetBoletoPaidListener listener;
    private UserRepository userRepository;
    /**
     * Needed only to turn errors into prompt text.
     */
    private Context context;

    public SetBoletoPaidPresenter(SetBoletoPaidListener listener, UserRepository userRepository, Context context){
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void setBoletoPaid(SetBoletoPaidRequest setBoletoPaidRequest){
        Subscription subscription = userRepository.setBoletoPaid(setBoletoPaidRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SetBoletoPaidResponse>(){
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request is converted here instead of reaching onNext, and only
                        // its prompt is passed on.
                        MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (null != listener) {
                            listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(SetBoletoPaidResponse setBoletoPaidResponse) {
                        // Example: code "403" with msg "m" falls to the else branch and calls
                        // basicFailure("m").
                        if (setBoletoPaidResponse.getCode().equals("200")){
                            listener.setBoletoPaidSuccess(setBoletoPaidResponse);
                        }else if(setBoletoPaidResponse.getCode().equals("202")){
                            listener.tokenUnUsed(setBoletoPaidResponse.getMsg());
                        }else{
                            listener.basicFailure(setBoletoPaidResponse.getMsg());
                        }
                    }
                });
        // Stores the subscription in the presenter's collection.
        mSubscriptions.add(subscription);
    }
}
