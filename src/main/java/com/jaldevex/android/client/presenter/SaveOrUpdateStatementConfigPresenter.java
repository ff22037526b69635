/*
 * Saves two kinds of configuration through UserRepository and reports both to one
 * SaveOrUpdateStatementConfigListener. saveOrUpdateStatementConfig and
 * saveOrUpdateExpenseAnalysisConfig take the same request type and call different repository
 * methods. Their subscribers are the same: repository work on the io scheduler, callbacks on the
 * Android main thread. Both send "200" to saveOrUpdateStatementConfigSuccess, "202" to tokenUnUsed
 * and other codes to basicFailure. Each call adds its own subscription to mSubscriptions, so both
 * may be in flight at once.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.SaveOrUpdateStatementConfigRequest;
import cn.com.zenvifen.httpclient.network.model.SaveOrUpdateStatementConfigResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.SaveOrUpdateStatementConfigListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SaveOrUpdateStatementConfigPresenter extends BasePresenter {
    /**
     * Shared by both methods' onError handlers for converting throwables.
     */
    private Context context;
    /**
     * One listener receives results from both save methods.
     */
    private SaveOrUpdateStatementConfigListener listener;
    private UserRepository userRepository;

    public SaveOrUpdateStatementConfigPresenter(
            SaveOrUpdateStatementConfigListener listener,
            UserRepository userRepository,
            Context context)
    {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void saveOrUpdateStatementConfig(SaveOrUpdateStatementConfigRequest saveOrUpdateStatementConfigRequest)
    {
        // subscribeOn runs the repository call on the io pool; observeOn returns the callbacks to
        // the main thread.
        Subscription subscription = userRepository.saveOrUpdateStatementConfig(saveOrUpdateStatementConfigRequest).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<SaveOrUpdateStatementConfigResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        MagicBoxResponseException exception = MagicBoxResponseException.convertApiThrowable(throwable,
                                context);
                        if (listener != null) {
                            // Only the converted prompt is passed on, with the listener
                            // null-checked first.
                            listener.basicFailure(exception.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(SaveOrUpdateStatementConfigResponse saveOrUpdateStatementConfigResponse) {
                        // getCode() must be non-null; "200" passes the full response, "202" only
                        // its message, and any other code its message to basicFailure.
                        if (saveOrUpdateStatementConfigResponse.getCode().equals("200")) {
                            listener.saveOrUpdateStatementConfigSuccess(saveOrUpdateStatementConfigResponse);
                        } else if (saveOrUpdateStatementConfigResponse.getCode().equals("202")) {
                            listener.tokenUnUsed(saveOrUpdateStatementConfigResponse.getMsg());
                        } else {
                            listener.basicFailure(saveOrUpdateStatementConfigResponse.getMsg());
                        }
                    }
                });
        // Each call adds a new subscription, so repeated calls are tracked side by side.
        mSubscriptions.add(subscription);

    }

    /**
     * Sends the same request type to saveOrUpdateExpenseAnalysisConfig on the repository; the
     * handling below matches saveOrUpdateStatementConfig.
     */
    public void saveOrUpdateExpenseAnalysisConfig(SaveOrUpdateStatementConfigRequest saveOrUpdateStatementConfigRequest)
    {
        // Threading is the same as above: io scheduler for the request, main thread for the
        // callbacks.
        Subscription subscription = userRepository.saveOrUpdateExpenseAnalysisConfig(saveOrUpdateStatementConfigRequest).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<SaveOrUpdateStatementConfigResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        MagicBoxResponseException exception = MagicBoxResponseException.convertApiThrowable(throwable,
                                context);
                        if (listener != null) {
                            // Error reporting matches the statement config path, so the listener
                            // cannot tell from this callback which save failed.
                            listener.basicFailure(exception.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(SaveOrUpdateStatementConfigResponse saveOrUpdateStatementConfigResponse) {
                        if (saveOrUpdateStatementConfigResponse.getCode().equals("200")) {
                            // Success is reported through saveOrUpdateStatementConfigSuccess here
                            // too, so a listener that starts both saves must track for itself
                            // which one a success belongs to.
                            listener.saveOrUpdateStatementConfigSuccess(saveOrUpdateStatementConfigResponse);
                        } else if (saveOrUpdateStatementConfigResponse.getCode().equals("202")) {
                            listener.tokenUnUsed(saveOrUpdateStatementConfigResponse.getMsg());
                        } else {
                            listener.basicFailure(saveOrUpdateStatementConfigResponse.getMsg());
                        }
                    }
                });
        // Tracked in the same inherited collection as the statement config subscription.
        mSubscriptions.add(subscription);

    }

}
