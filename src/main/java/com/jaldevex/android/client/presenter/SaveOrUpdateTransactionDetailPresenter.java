/*
 * Saves or updates a transaction detail through UserRepository and reports the result to a
 * SaveOrUpdateTransactionDetailListener on the Android main thread. The response code picks the
 * callback: "200" success, "202" tokenUnUsed, otherwise basicFailure. Observable errors are
 * converted with MagicBoxResponseException and the context.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.SaveOrUpdateTransactionDetailRequest;
import cn.com.zenvifen.httpclient.network.model.SaveOrUpdateTransactionDetailResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.SaveOrUpdateTransactionDetailListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SaveOrUpdateTransactionDetailPresenter extends BasePresenter {
    /**
     * Only read in onError.
     */
    private Context context;
    private SaveOrUpdateTransactionDetailListener listener;
    private UserRepository userRepository;

    public SaveOrUpdateTransactionDetailPresenter(
            SaveOrUpdateTransactionDetailListener listener,
            UserRepository userRepository,
            Context context)
    {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void saveOrUpdateTransactionDetail(SaveOrUpdateTransactionDetailRequest saveOrUpdateTransactionDetailRequest)
    {
        // No subscribeOn is applied, so the repository observable runs on the thread that calls
        // this method unless it switches threads itself; observeOn still delivers results on the
        // main thread.
        Subscription subscription = userRepository.saveOrUpdateTransactionDetail(saveOrUpdateTransactionDetailRequest).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<SaveOrUpdateTransactionDetailResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // convertApiThrowable turns the raw throwable into an exception whose
                        // result message carries the prompt shown to the listener.
                        MagicBoxResponseException exception = MagicBoxResponseException.convertApiThrowable(throwable,
                                context);
                        if (listener != null) {
                            // The listener is null-checked here, while onNext below calls it
                            // directly and needs it to be set.
                            listener.basicFailure(exception.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(SaveOrUpdateTransactionDetailResponse saveOrUpdateTransactionDetailResponse) {
                        // Codes are compared as strings and must be non-null; "200" passes the
                        // whole response to the success callback.
                        if (saveOrUpdateTransactionDetailResponse.getCode().equals("200")) {
                            listener.saveOrUpdateTransactionDetailSuccess(saveOrUpdateTransactionDetailResponse);
                        } else if (saveOrUpdateTransactionDetailResponse.getCode().equals("202")) {
                            // For "202" only the server message is passed on, not the response
                            // object.
                            listener.tokenUnUsed(saveOrUpdateTransactionDetailResponse.getMsg());
                        } else {
                            // Every other code, for example "500", reaches the listener as its
                            // message alone.
                            listener.basicFailure(saveOrUpdateTransactionDetailResponse.getMsg());
                        }
                    }
                });
        // Added to the inherited subscription collection with the presenter's other work.
        mSubscriptions.add(subscription);

    }


}
