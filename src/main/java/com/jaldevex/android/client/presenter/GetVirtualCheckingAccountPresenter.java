/*
 * Fetches the virtual checking account for a bank id through UserRepository and reports the result
 * to a GetVirtualCheckingAccountListener. The subscription runs on the io scheduler, and results
 * are delivered on the Android main thread. A reply is routed by its string code to success,
 * unusable-token or failure callbacks. An error is converted into a MagicBoxResponseException
 * whose prompt goes to basicFailure. The subscription is stored in the inherited mSubscriptions.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.GetVirtualCheckingAccountResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.GetVirtualCheckingAccountListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetVirtualCheckingAccountPresenter extends BasePresenter {
    private UserRepository userRepository;
    private GetVirtualCheckingAccountListener listener;
    private Context context;

    public GetVirtualCheckingAccountPresenter(GetVirtualCheckingAccountListener listener, UserRepository repository, Context context) {
        this.listener = listener;
        this.userRepository = repository;
        this.context = context;
    }

    /**
     * The bankId string is forwarded unchanged. subscribeOn(Schedulers.io()) starts the request
     * off the calling thread, and observeOn brings the callbacks back to the main thread for the
     * listener.
     */
    public void getVirtualCheckingAccount(String bankId){
        Subscription subscription = userRepository
                .getVirtualCheckingAccount(bankId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetVirtualCheckingAccountResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure is converted with the stored Context into the app's response
                        // exception; only its prompt text is sent on, and only when a listener
                        // exists.
                        MagicBoxResponseException se = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null){
                            listener.basicFailure(se.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(GetVirtualCheckingAccountResponse getVirtualCheckingAccountResponse) {
                        // Codes compare as strings. "200" hands the whole response to
                        // getVirtualCheckingAccountSuccess, "202" hands the message to
                        // tokenUnUsed, and any other code, for example "500", goes to
                        // basicFailure.
                        if (getVirtualCheckingAccountResponse.getCode().equals("200")) {
                            listener.getVirtualCheckingAccountSuccess(getVirtualCheckingAccountResponse);
                        } else if (getVirtualCheckingAccountResponse.getCode().equals("202")) {
                            listener.tokenUnUsed(getVirtualCheckingAccountResponse.getMsg());
                        } else{
                            listener.basicFailure(getVirtualCheckingAccountResponse.getMsg());
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }
}
