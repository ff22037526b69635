/*
 * Fetches the import accounts for a given userPic through UserRepository and hands the result to a
 * ListImportAccountsListener on the Android main thread. listImportAccounts builds the RxJava
 * chain. The anonymous Subscriber turns each response code into one listener callback: "200" goes
 * to listImportAccountsSuccess, "202" to tokenUnUsed, and anything else to basicFailure. Errors
 * raised by the request itself arrive through onError instead.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.ListImportAccountsResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.ListImportAccountsListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ListImportAccountsPresenter extends BasePresenter {

    private ListImportAccountsListener listener;
    private UserRepository userRepository;
    private Context context;

    public ListImportAccountsPresenter(ListImportAccountsListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void listImportAccounts(String userPic) {
        // Only observeOn is applied here, so the request runs on whatever thread the repository's
        // observable uses, while every callback lands on the main thread.
        Subscription subscription = userRepository.listImportAccounts(userPic)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ListImportAccountsResponse>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        // The throwable is converted using the stored context, and the prompt of
                        // its result message becomes the text passed to basicFailure.
                        MagicBoxResponseException exception = MagicBoxResponseException.convertApiThrowable(e,context);
                        if (listener != null) {
                            listener.basicFailure(exception.getResultMessage().prompt);
                        }
                    }
                    @Override
                    public void onNext(ListImportAccountsResponse response) {
                        if(response.getCode().equals("200")){
                            listener.listImportAccountsSuccess(response);
                        }else if(response.getCode().equals("202")){
                            listener.tokenUnUsed(response.getMsg());
                        }else{
                            listener.basicFailure(response.getMsg());
                        }
                    }
                });
        // Adding the subscription to the inherited mSubscriptions keeps a handle on the request
        // instead of dropping it; each call registers its own subscription.
        mSubscriptions.add(subscription);
    }
}
