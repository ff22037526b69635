/*
 * Loads the detail of one manual statement, chosen by statementdefid, and reports it to a
 * ListManualStatementDetailListener. The repository answers with the same
 * ListManualStatementsResponse type that the statement list uses. Only observeOn is applied, so
 * callbacks run on the main thread while the request runs on whatever thread the repository
 * observable uses. Codes route "200" to success, "202" to tokenUnUsed, and anything else to
 * basicFailure.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.ListManualStatementsResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.ListManualStatementDetailListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ListManualStatementDetailPresenter extends BasePresenter {

    private ListManualStatementDetailListener listener;
    private UserRepository userRepository;
    private Context context;

    public ListManualStatementDetailPresenter(ListManualStatementDetailListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void listManualStatementDetail(String statementdefid) {
        // statementdefid is passed through as given; no null or empty check happens here.
        Subscription subscription = userRepository.listManualStatementDetail(statementdefid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ListManualStatementsResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors raised by the request are converted with the stored context, and
                        // the prompt of the converted exception is what the listener shows.
                        MagicBoxResponseException exception = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(exception.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(ListManualStatementsResponse listManualStatementsResponse) {
                        if(listManualStatementsResponse.getCode().equals("200")){
                            // The success callback receives the whole response object, not a list
                            // extracted from it.
                            listener.listManualStatementDetailSuccess(listManualStatementsResponse);
                        }else if(listManualStatementsResponse.getCode().equals("202")){
                            listener.tokenUnUsed(listManualStatementsResponse.getMsg());
                        }else{
                            listener.basicFailure(listManualStatementsResponse.getMsg());
                        }
                    }
                });

        // The subscription is registered in the inherited mSubscriptions so the base presenter
        // holds it.
        mSubscriptions.add(subscription);
    }
}
