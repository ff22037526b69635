/*
 * Saves boleto information through UserRepository and reports the outcome to a
 * SaveBoletoInfoListener. saveBoletoInfo runs the request on the RxJava io scheduler, delivers the
 * callbacks on the Android main thread, and adds the subscription to the inherited mSubscriptions.
 * onNext routes by the response's string code into success, tokenUnUsed or basicFailure. onError
 * turns the throwable into a user prompt. Neither path sends a separate completion call to the
 * listener.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.SaveBoletoInfoRequest;
import cn.com.zenvifen.httpclient.network.model.SaveBoletoInfoResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.SaveBoletoInfoListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SaveBoletoInfoPresenter extends BasePresenter {

    private Context context;
    private SaveBoletoInfoListener listener;
    private UserRepository userRepository;

    public SaveBoletoInfoPresenter(SaveBoletoInfoListener listener, UserRepository userRepository, Context context){

        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * The request object is passed to UserRepository.saveBoletoInfo unchanged.
     */
    public void saveBoletoInfo(SaveBoletoInfoRequest saveBoletoInfoRequest){
        Subscription subscription = userRepository.saveBoletoInfo(saveBoletoInfoRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SaveBoletoInfoResponse>() {
                    @Override
                    public void onCompleted() {}

                    @Override public void onError(Throwable e) {

                        // Converts the throwable so that its result message prompt can be shown
                        // through basicFailure. When the listener is null, nothing is reported.
                        MagicBoxResponseException magicBoxException = MagicBoxResponseException.convertApiThrowable(e, context);
                        if(listener != null) {
                            listener.basicFailure(magicBoxException.getResultMessage().prompt);
                        }
                    }
                    @Override public void onNext(SaveBoletoInfoResponse saveBoletoInfoResponse) {
                        // For example, code "200" sends the full response to
                        // saveBoletoInfoSuccess, and "202" sends the msg to tokenUnUsed. A code
                        // such as "500" sends the msg to basicFailure.
                        if(saveBoletoInfoResponse.getCode().equals("200")){
                            listener.saveBoletoInfoSuccess(saveBoletoInfoResponse);
                        }else if(saveBoletoInfoResponse.getCode().equals("202")){
                            listener.tokenUnUsed(saveBoletoInfoResponse.getMsg());
                        }else{
                            listener.basicFailure(saveBoletoInfoResponse.getMsg());
                        }
                    }
                });

        mSubscriptions.add(subscription);
    }
}
