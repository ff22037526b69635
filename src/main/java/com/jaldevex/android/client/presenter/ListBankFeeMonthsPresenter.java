/*
 * Fetches the bank-fee month list through UserRepository and hands the result to a
 * ListBankFeeMonthsListener on the Android main thread. listBankFeeMonths subscribes to the
 * repository observable, and the anonymous Subscriber maps each response code to a single listener
 * callback. Thrown errors are converted by MagicBoxResponseException into a prompt for
 * basicFailure. Each subscription is added to the inherited mSubscriptions, so it is tracked with
 * the presenter's other requests.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.ListBankFeeMonthsResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.ListBankFeeMonthsListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ListBankFeeMonthsPresenter extends BasePresenter {

    private ListBankFeeMonthsListener listener;
    private UserRepository userRepository;
    private Context context;

    public ListBankFeeMonthsPresenter(ListBankFeeMonthsListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * Each call starts a new request. No subscribeOn is applied here, so the request runs on
     * whatever thread the repository observable uses; only delivery is moved to the main thread.
     */
    public void listBankFeeMonths() {
        Subscription subscription = userRepository.listBankFeeMonths()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ListBankFeeMonthsResponse>() {
                    // Nothing to do on completion, because every result is already handled in
                    // onNext or onError.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // convertApiThrowable takes the raw throwable and the context and returns
                        // an exception whose result message prompt becomes the text passed to
                        // basicFailure.
                        MagicBoxResponseException exception = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(exception.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(ListBankFeeMonthsResponse listBankFeeMonthsResponse) {
                        // The code "200" means success and "202" goes to tokenUnUsed. Any other
                        // code, for example "500", goes to basicFailure with the server's message.
                        if (listBankFeeMonthsResponse.getCode().equals("200")) {
                            // A null or empty data list still counts as success. Both branches
                            // pass the whole response to listBankFeeMonthsSuccess, so the listener
                            // must handle the empty case itself.
                            if (listBankFeeMonthsResponse.getData() == null || listBankFeeMonthsResponse.getData().size() == 0) {
                                listener.listBankFeeMonthsSuccess(listBankFeeMonthsResponse);
                            } else {
                                listener.listBankFeeMonthsSuccess(listBankFeeMonthsResponse);
                            }
                        } else if (listBankFeeMonthsResponse.getCode().equals("202")) {
                            listener.tokenUnUsed(listBankFeeMonthsResponse.getMsg());
                        } else {
                            listener.basicFailure(listBankFeeMonthsResponse.getMsg());
                        }
                    }
                });

        // Registering the subscription with the base presenter keeps it together with the
        // presenter's other subscriptions.
        mSubscriptions.add(subscription);
    }
}
