/*
 * Loads the current statements from UserRepository and reports them to a
 * ListCurrentStatementsListener. There are two entry points, a normal load and a forced refresh,
 * and they differ only in which success callback they use. The normal load may carry a list of
 * modified accounts. Without that list it reports success with the flag false, and with the list
 * it calls an overload that receives the list. The forced refresh reports success with the flag
 * true. Both paths finish every request with listCurrentStatementsReply.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.ListCurrentStatementsResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.ListCurrentStatementsListener;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ListCurrentStatementsPresenter extends BasePresenter {

    private ListCurrentStatementsListener listener;
    private UserRepository userRepository;
    private Context context;

    public ListCurrentStatementsPresenter(ListCurrentStatementsListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * Delegates with a null account list, which selects the flag-false success callback in the
     * overload below.
     */
    public void listCurrentStatements() {
        listCurrentStatements(null);
    }

    /**
     * No subscribeOn is applied here, so the request runs on whatever thread the repository
     * observable uses. Only delivery is moved to the main thread.
     */
    public void listCurrentStatements(final List<String> currentModifyAccountList) {
        Subscription subscription = userRepository.listCurrentStatements()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ListCurrentStatementsResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is printed before conversion, then the converted prompt is
                        // reported and the reply signal is sent. The prompt and the reply are
                        // skipped when listener is null.
                        e.printStackTrace();
                        MagicBoxResponseException exception = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(exception.getResultMessage().prompt);
                            listener.listCurrentStatementsReply();
                        }
                    }

                    @Override
                    public void onNext(ListCurrentStatementsResponse listCurrentStatementsResponse) {
                        if (listCurrentStatementsResponse.getCode().equals("200")) {
                            // The account list is captured from the call and passed on unchanged.
                            // A null list gives listCurrentStatementsSuccess(false, response), and
                            // a non-null list, even an empty one, gives the overload that takes
                            // the list.
                            if (currentModifyAccountList == null) {
                                listener.listCurrentStatementsSuccess(false, listCurrentStatementsResponse);
                            } else {
                                listener.listCurrentStatementsSuccess(listCurrentStatementsResponse, currentModifyAccountList);
                            }
                        } else if (listCurrentStatementsResponse.getCode().equals("202")) {
                            listener.tokenUnUsed(listCurrentStatementsResponse.getMsg());
                        } else {
                            listener.basicFailure(listCurrentStatementsResponse.getMsg());
                        }
                        // Runs after whichever branch above was taken, so the listener gets a
                        // finishing signal after every response.
                        listener.listCurrentStatementsReply();

                    }
                });

        mSubscriptions.add(subscription);

    }

    /**
     * Same request and same error handling as the normal load, but success always passes true and
     * no account list is used.
     */
    public void listCurrentStatementsForceRefresh() {
        Subscription subscription = userRepository.listCurrentStatements()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ListCurrentStatementsResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        MagicBoxResponseException exception = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(exception.getResultMessage().prompt);
                            listener.listCurrentStatementsReply();
                        }
                    }

                    @Override
                    public void onNext(ListCurrentStatementsResponse listCurrentStatementsResponse) {
                        if (listCurrentStatementsResponse.getCode().equals("200")) {
                            // The true flag is the only thing that separates this result from a
                            // normal load's result for the listener.
                            listener.listCurrentStatementsSuccess(true, listCurrentStatementsResponse);
                        } else if (listCurrentStatementsResponse.getCode().equals("202")) {
                            listener.tokenUnUsed(listCurrentStatementsResponse.getMsg());
                        } else {
                            listener.basicFailure(listCurrentStatementsResponse.getMsg());
                        }
                        // As in the normal load, the reply signal follows each outcome-specific
                        // callback.
                        listener.listCurrentStatementsReply();

                    }
                });

        // Both entry points add their subscriptions to the inherited collection, so a normal load
        // and a forced refresh can be tracked at the same time.
        mSubscriptions.add(subscription);

    }
}
