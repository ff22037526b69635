/*
 * Updates the user's bank accounts through UserRepository and reports the result to an
 * UpdateBankAccountsListener on the Android main thread. Code "200" passes the response to
 * updateBankAccountsSuccess. Code "202" calls tokenUnUsed and other codes call basicFailure. Both
 * of those, like a thrown error, then call updateBankAccountsFail. Each call sends its own request
 * and adds its subscription to the base presenter's mSubscriptions.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.UpdateBankAccountsRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateBankAccountsResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.UpdateBankAccountsListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 更新银行
 */

public class UpdateBankAccountsPresenter extends BasePresenter {
    private UpdateBankAccountsListener listener;
    private UserRepository userRepository;
    private Context context;
    public UpdateBankAccountsPresenter(UpdateBankAccountsListener basicListener, UserRepository userRepository, Context context) {
        listener = basicListener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void updateBankAccounts(UpdateBankAccountsRequest updateBankAccountsRequest){
        Subscription subscription = userRepository.updateBankAccounts(updateBankAccountsRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpdateBankAccountsResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MagicBoxResponseException convertApiThrowable = MagicBoxResponseException.convertApiThrowable(e, context);
                        // Both callbacks sit inside the null check, so with no listener the error
                        // is converted and then dropped.
                        if (listener != null) {
                            listener.basicFailure(convertApiThrowable.getResultMessage().prompt);
                            // Comes after the message on each non-success path, here and in both
                            // else branches of onNext.
                            listener.updateBankAccountsFail();
                        }
                    }

                    @Override
                    public void onNext(UpdateBankAccountsResponse updateBankAccountsResponse) {
                        // For example, code "202" calls tokenUnUsed with the msg and then
                        // updateBankAccountsFail, without calling basicFailure.
                        String code = updateBankAccountsResponse.getCode();
                        if (code.equals("200")){
                            listener.updateBankAccountsSuccess(updateBankAccountsResponse);
                        }else if(code.equals("202")){
                            listener.tokenUnUsed(updateBankAccountsResponse.getMsg());
                            listener.updateBankAccountsFail();
                        }else {
                            listener.basicFailure(updateBankAccountsResponse.getMsg());
                            listener.updateBankAccountsFail();
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }
}
