/*
 * Sends an AddManualStatementDefRequest through UserRepository and delivers the result to an
 * AddManualStatementDefListener on the Android main thread. A response with code "200" goes to
 * addManualStatementDefSuccess together with the caller's submitAndAdd flag, and "202" goes to
 * tokenUnUsed. Any other code, or a thrown error, ends in basicFailure. Each call adds its
 * subscription to the inherited mSubscriptions.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.AddManualStatementDefRequest;
import cn.com.zenvifen.httpclient.network.model.AddManualStatementDefResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.AddManualStatementDefListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * AddManualStatementDef处理
 *
 */
public class AddManualStatementDefPresenter extends BasePresenter {

    private UserRepository userRepository;
    private Context context;
    private AddManualStatementDefListener listener;

    /**
     * The context is used only to turn errors into MagicBoxResponseException messages.
     */
    public AddManualStatementDefPresenter(AddManualStatementDefListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * AddManualStatementDef
     *
     * @param addManualStatementDefRequest
     * @param submitAndAdd
     */
    public void addManualStatementDef(AddManualStatementDefRequest addManualStatementDefRequest, boolean submitAndAdd) {
        // No subscribeOn is set here, so the request runs on whatever scheduler the repository's
        // Observable uses. Only the delivery of results is moved to the main thread.
        Subscription subscription = userRepository.addManualStatementDef(addManualStatementDefRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AddManualStatementDefResponse>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Converts any failure into a response exception and passes on its prompt.
                        // Because of the null check, a missing listener simply drops the error.
                        MagicBoxResponseException exception = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(exception.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(AddManualStatementDefResponse addManualStatementDefResponse) {
                        // For example, code "202" with msg "x" calls tokenUnUsed("x"), and code
                        // "500" with msg "x" calls basicFailure("x").
                        if (addManualStatementDefResponse.getCode().equals("200")) {
                            // The presenter does not use submitAndAdd itself and hands it back to
                            // the listener unchanged.
                            AddManualStatementDefPresenter.this.listener.addManualStatementDefSuccess(addManualStatementDefResponse, submitAndAdd);
                        } else if(addManualStatementDefResponse.getCode().equals("202")) {
                            AddManualStatementDefPresenter.this.listener.tokenUnUsed(addManualStatementDefResponse.getMsg());
                        } else {
                            AddManualStatementDefPresenter.this.listener.basicFailure(addManualStatementDefResponse.getMsg());
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }
}
