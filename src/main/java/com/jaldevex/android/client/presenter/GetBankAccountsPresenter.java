/*
 * Loads bank accounts through two repository calls, getBankAccounts and
 * getBankAccountsWithAccount, and reports results to a GetBankAccountsListener on the main thread.
 * On each path that reaches the listener, it first gets getBankAccountsReply and then exactly one
 * of a success, tokenUnUsed or basicFailure callback. The with-account variant can also carry a
 * caller-supplied list of account strings through to the success callback. Whether that list is
 * null decides which success overload is called.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.GetBankAccountsRequest;
import cn.com.zenvifen.httpclient.network.model.GetBankAccountsResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.GetBankAccountsListener;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class GetBankAccountsPresenter extends BasePresenter {
    private GetBankAccountsListener listener;
    private UserRepository userRepository;
    private Context context;

    public GetBankAccountsPresenter(GetBankAccountsListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void getBankAccounts(GetBankAccountsRequest getBankAccountsRequest) {
        // No subscribeOn is applied, so where the request runs depends on the repository's
        // Observable; only delivery is moved to the main thread.
        Subscription subscription = userRepository.getBankAccounts(getBankAccountsRequest)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<GetBankAccountsResponse>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(e,
                        context);
                    if (listener != null) {
                        // In every branch, getBankAccountsReply comes before the outcome callback.
                        // Listener code tied to the reply therefore runs before it learns of
                        // success, token or failure.
                        listener.getBankAccountsReply();
                        listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                    }
                }

                @Override
                public void onNext(GetBankAccountsResponse getBankAccountsResponse) {
                    // The three branches differ only in the second call: "200" passes the whole
                    // response, while "202" and any other code pass only getMsg().
                    if (getBankAccountsResponse.getCode().equals("200")) {
                        listener.getBankAccountsReply();
                        listener.getBankAccountsSuccess(getBankAccountsResponse);
                    } else if (getBankAccountsResponse.getCode().equals("202")) {
                        listener.getBankAccountsReply();
                        listener.tokenUnUsed(getBankAccountsResponse.getMsg());
                    } else {
                        listener.getBankAccountsReply();
                        listener.basicFailure(getBankAccountsResponse.getMsg());
                    }
                }
            });
        mSubscriptions.add(subscription);
    }

    /**
     * This convenience overload passes a null list. A success then goes to the one-argument
     * getBankAccountsSuccess, as with getBankAccounts, but the request uses the repository's
     * with-account call.
     */
    public void getBankAccountsWithAccount(GetBankAccountsRequest getBankAccountsRequest) {

        getBankAccountsWithAccount(getBankAccountsRequest, null);
    }

    /**
     * currentModifyAccountList is final so the Subscriber can capture it. It is only tested for
     * null here, and the listener receives the same reference the caller passed in.
     */
    public void getBankAccountsWithAccount(GetBankAccountsRequest getBankAccountsRequest,
        final List<String> currentModifyAccountList) {
        Subscription subscription = userRepository.getBankAccountsWithAccount(getBankAccountsRequest)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<GetBankAccountsResponse>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(e,
                        context);
                    if (listener != null) {
                        listener.getBankAccountsReply();
                        listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                    }
                }

                @Override
                public void onNext(GetBankAccountsResponse getBankAccountsResponse) {
                    if (getBankAccountsResponse.getCode().equals("200")) {
                        listener.getBankAccountsReply();
                        // A null list selects the one-argument success, while any non-null list,
                        // even an empty one, selects the two-argument form. For example, a list of
                        // two account strings arrives as getBankAccountsSuccess(response, list).
                        if (currentModifyAccountList == null) {
                            listener.getBankAccountsSuccess(getBankAccountsResponse);
                        } else {
                            listener.getBankAccountsSuccess(getBankAccountsResponse, currentModifyAccountList);
                        }
                    } else if (getBankAccountsResponse.getCode().equals("202")) {
                        listener.getBankAccountsReply();
                        // The list is not forwarded on token or failure codes, so the listener
                        // must keep its own copy if it needs the list there.
                        listener.tokenUnUsed(getBankAccountsResponse.getMsg());
                    } else {
                        listener.getBankAccountsReply();
                        listener.basicFailure(getBankAccountsResponse.getMsg());
                    }
                }
            });
        mSubscriptions.add(subscription);
    }
}
