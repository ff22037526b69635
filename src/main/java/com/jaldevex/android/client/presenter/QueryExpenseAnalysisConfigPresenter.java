/*
 * Fetches the expense analysis configuration and informs a QueryExpenseAnalysisConfigListener of
 * the result. The repository's Observable is observed on the Android main thread without a
 * subscribeOn, so the request thread is left to the repository. After routing each reply by its
 * code, the presenter also fires queryExpenseAnalysisConfigReply, which signals that a reply of
 * any code arrived.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.QueryExpenseAnalysisConfigResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.QueryExpenseAnalysisConfigListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class QueryExpenseAnalysisConfigPresenter extends BasePresenter {

    private UserRepository userRepository;
    private QueryExpenseAnalysisConfigListener listener;
    private Context context;

    public QueryExpenseAnalysisConfigPresenter(QueryExpenseAnalysisConfigListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * Takes no arguments; each call issues a fresh request.
     */
    public void queryExpenseAnalysisConfig() {
        Subscription subscription = userRepository.queryExpenseAnalysisConfig()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<QueryExpenseAnalysisConfigResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError does not call queryExpenseAnalysisConfigReply, so on a transport
                        // error a listener waiting for that signal receives only basicFailure.
                        MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(QueryExpenseAnalysisConfigResponse response) {
                        // Code "200" delivers the config, "202" calls tokenUnUsed, and any other
                        // code calls basicFailure with the server message.
                        if (response.getCode().equals("200")) {
                            listener.queryExpenseAnalysisConfigSuccess(response);
                        } else if (response.getCode().equals("202")) {
                            listener.tokenUnUsed(response.getMsg());
                        } else {
                            listener.basicFailure(response.getMsg());
                        }

                        // Runs after whichever branch was taken, for example after basicFailure on
                        // a "500" code, so it marks that a server reply came back regardless of
                        // its outcome.
                        listener.queryExpenseAnalysisConfigReply();
                    }
                });
        mSubscriptions.add(subscription);
    }
}
