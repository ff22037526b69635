/*
 * Performs a third-party account login through UserRepository and reports to a ThirdLoginListener
 * on the Android main thread. The subscription is stored in the base presenter's mSubscriptions.
 * Only code "200" hands the whole response to thirdLoginSuccess. Code "202" calls tokenUnUsed with
 * the message, and any other code or a thrown error calls basicFailure. There is no separate
 * failure callback.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.ThirdAccountLoginRequest;
import cn.com.zenvifen.httpclient.network.model.ThirdAccountLoginResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.ThirdLoginListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ThirdLoginPresenter extends BasePresenter {

    private ThirdLoginListener listener;
    private UserRepository userRepository;
    private Context context;

    public ThirdLoginPresenter(ThirdLoginListener basicListener, UserRepository userRepository, Context context) {
        listener = basicListener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void thirdPartyAccountLogin(ThirdAccountLoginRequest thirdAccountLoginRequest){
        // No subscribeOn is applied, so the thread the request runs on depends on the observable
        // UserRepository returns; observeOn only moves the callbacks to the main thread.
        Subscription subscription = userRepository.thirdPartyAccountLogin(thirdAccountLoginRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ThirdAccountLoginResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Converted with the context so the listener gets a displayable prompt
                        // instead of the raw throwable; the listener is checked for null first.
                        MagicBoxResponseException convertApiThrowable = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(convertApiThrowable.getResultMessage().prompt);
                        }

                    }

                    @Override
                    public void onNext(ThirdAccountLoginResponse thirdAccountLoginResponse) {
                        String code = thirdAccountLoginResponse.getCode();
                        // The equals check is exact, so a code such as "0200" or "200 " is not a
                        // success and reaches basicFailure.
                        if (code.equals("200")){
                            listener.thirdLoginSuccess(thirdAccountLoginResponse);
                        }else if(code.equals("202")){
                            listener.tokenUnUsed(thirdAccountLoginResponse.getMsg());
                        }else {
                            listener.basicFailure(thirdAccountLoginResponse.getMsg());
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }
}
