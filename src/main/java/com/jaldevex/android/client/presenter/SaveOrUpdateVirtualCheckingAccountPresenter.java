/*
 * Sends a save-or-update request for a virtual checking account through UserRepository and reports
 * the outcome to a listener. The call subscribes to the repository observable, moves callbacks to
 * the Android main thread and stores the Subscription in the inherited mSubscriptions. A response
 * is routed by its string code: "200" goes to the success callback, "202" to tokenUnUsed, and any
 * other code to basicFailure with the server message.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.SaveOrUpdateVirtualCheckingAccountRequest;
import cn.com.zenvifen.httpclient.network.model.SaveOrUpdateVirtualCheckingAccountResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.SaveOrUpdateVirtualCheckingAccountListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SaveOrUpdateVirtualCheckingAccountPresenter extends BasePresenter{
    /**
     * Receives every outcome. onError checks it for null, but onNext calls it directly, so it must
     * be non-null whenever a response can arrive.
     */
    private SaveOrUpdateVirtualCheckingAccountListener listener;
    private UserRepository userRepository;
    /**
     * Used only by convertApiThrowable to build the prompt shown on error.
     */
    private Context context;

    public SaveOrUpdateVirtualCheckingAccountPresenter(SaveOrUpdateVirtualCheckingAccountListener listener, UserRepository userRepository, Context context){
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void saveOrUpdateVirtualCheckingAccount(SaveOrUpdateVirtualCheckingAccountRequest saveOrUpdateVirtualCheckingAccountRequest){
        // No subscribeOn is applied here, so the repository observable decides where the request
        // runs; observeOn only moves the callbacks to the main thread so the listener can touch
        // views.
        Subscription subscription = userRepository.saveOrUpdateVirtualCheckingAccount(saveOrUpdateVirtualCheckingAccountRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SaveOrUpdateVirtualCheckingAccountResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A thrown error, such as a network or HTTP failure, never reaches onNext;
                        // it is converted here and only its prompt text is passed on.
                        MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (null != listener) {
                            listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(SaveOrUpdateVirtualCheckingAccountResponse saveOrUpdateVirtualCheckingAccountResponse) {
                        // Codes are compared as exact strings: "200" matches, but "200 " falls
                        // through to basicFailure.
                        if (saveOrUpdateVirtualCheckingAccountResponse.getCode().equals("200")){
                            listener.saveOrUpdateVirtualCheckingAccountSuccess(saveOrUpdateVirtualCheckingAccountResponse);
                        }else if(saveOrUpdateVirtualCheckingAccountResponse.getCode().equals("202")){
                            listener.tokenUnUsed(saveOrUpdateVirtualCheckingAccountResponse.getMsg());
                        }else{
                            listener.basicFailure(saveOrUpdateVirtualCheckingAccountResponse.getMsg());
                        }
                    }
                });
        // Keeps the subscription in the presenter's collection rather than only in this local
        // variable.
        mSubscriptions.add(subscription);
    }
}
