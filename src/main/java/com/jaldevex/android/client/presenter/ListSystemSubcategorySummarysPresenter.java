/*
 * Fetches subcategory summaries for an appCategoryid and reports them to a
 * ListSystemSubcategorySummarysListener on the main thread. onNext routes the code ("200" to
 * success, "202" to tokenUnUsed, anything else to basicFailure) and then calls
 * listSystemSubcategorySummarysReply. onError calls only basicFailure, so the reply callback
 * follows responses but not errors raised by the request. Only observeOn is applied to the
 * repository observable.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.ListSystemSubcategorySummarysResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.ListSystemSubcategorySummarysListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ListSystemSubcategorySummarysPresenter extends BasePresenter {

    private ListSystemSubcategorySummarysListener listener;
    private UserRepository userRepository;
    private Context context;

    public ListSystemSubcategorySummarysPresenter(ListSystemSubcategorySummarysListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void listSystemSubcategorySummarys(String appCategoryid) {
        // appCategoryid is forwarded unchanged, with no check for null or empty.
        Subscription subscription = userRepository.listSystemSubcategorySummarys(appCategoryid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ListSystemSubcategorySummarysResponse>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        // The throwable is converted with the stored context, and its prompt goes
                        // to basicFailure; no reply callback is made on this path.
                        MagicBoxResponseException exception = MagicBoxResponseException.convertApiThrowable(e,context);
                        if (listener != null) {
                            listener.basicFailure(exception.getResultMessage().prompt);
                        }
                    }
                    @Override
                    public void onNext(ListSystemSubcategorySummarysResponse listSystemSubcategorySummarysResponse) {
                        if(listSystemSubcategorySummarysResponse.getCode().equals("200")){
                            // The success callback receives the whole response object.
                            listener.listSystemSubcategorySummarysSuccess(listSystemSubcategorySummarysResponse);
                        }else if(listSystemSubcategorySummarysResponse.getCode().equals("202")){
                            listener.tokenUnUsed(listSystemSubcategorySummarysResponse.getMsg());
                        }else{
                            listener.basicFailure(listSystemSubcategorySummarysResponse.getMsg());
                        }
                        // Placed after the if/else, this call follows success, tokenUnUsed and
                        // basicFailure alike; it is not reached when the request ends in onError.
                        listener.listSystemSubcategorySummarysReply();
                    }
                });

        // The subscription is kept in the inherited mSubscriptions.
        mSubscriptions.add(subscription);
    }
}
