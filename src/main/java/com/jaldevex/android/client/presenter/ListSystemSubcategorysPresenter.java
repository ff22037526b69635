/*
 * Fetches the list of system subcategories and reports it to a ListSystemSubcategorysListener on
 * the main thread. Codes are routed "200" to success, "202" to tokenUnUsed, and anything else to
 * basicFailure.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.ListSystemSubcategorysResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.ListSystemSubcategorysListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ListSystemSubcategorysPresenter extends BasePresenter {

    private ListSystemSubcategorysListener listener;
    private UserRepository userRepository;
    private Context context;

    public ListSystemSubcategorysPresenter(ListSystemSubcategorysListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void listSystemSubcategorys() {
        // The repository argument is fixed at "0" for every call; this method takes no parameters,
        // so no other value can be requested through it.
        Subscription subscription = userRepository.listSystemSubcategorys("0")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ListSystemSubcategorysResponse>() {
                    // Completion is ignored, because all listener callbacks come from onNext or
                    // onError.
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        // Errors raised by the request are converted with the stored context, and
                        // the prompt of the resulting message is passed to basicFailure.
                        MagicBoxResponseException exception = MagicBoxResponseException.convertApiThrowable(e,context);
                        if (listener != null) {
                            listener.basicFailure(exception.getResultMessage().prompt);
                        }
                    }
                    @Override
                    public void onNext(ListSystemSubcategorysResponse listSystemSubcategorysResponse) {
                        // The code must equal "200" exactly to count as success; any other code,
                        // apart from "202", ends in basicFailure with the server message.
                        if(listSystemSubcategorysResponse.getCode().equals("200")){
                            listener.listSystemSubcategorysSuccess(listSystemSubcategorysResponse);
                        }else if(listSystemSubcategorysResponse.getCode().equals("202")){
                            listener.tokenUnUsed(listSystemSubcategorysResponse.getMsg());
                        }else{
                            listener.basicFailure(listSystemSubcategorysResponse.getMsg());
                        }
                    }
                });

        // The subscription is added to the inherited mSubscriptions so the presenter keeps hold of
        // it.
        mSubscriptions.add(subscription);
    }
}
