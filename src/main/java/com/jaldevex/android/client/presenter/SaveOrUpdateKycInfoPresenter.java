/*
 * Saves or updates KYC information through UserRepository and reports the result to a
 * SaveOrUpdateKycInfoListener. The repository call runs on the io scheduler and callbacks arrive
 * on the Android main thread. Response codes pick the callback: "200" success, "202" tokenUnUsed,
 * and anything else basicFailure. Errors are converted into a prompt with the stored context.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.SaveOrUpdateKycInfoRequest;
import cn.com.zenvifen.httpclient.network.model.SaveOrUpdateKycInfoResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.SaveOrUpdateKycInfoListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SaveOrUpdateKycInfoPresenter extends BasePresenter {
    /**
     * Only needed in onError for MagicBoxResponseException.convertApiThrowable.
     */
    private Context context;
    private SaveOrUpdateKycInfoListener listener;
    private UserRepository userRepository;

    public SaveOrUpdateKycInfoPresenter(
            SaveOrUpdateKycInfoListener listener,
            UserRepository userRepository,
            Context context)
    {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void saveOrUpdateKycInfo(SaveOrUpdateKycInfoRequest saveOrUpdateKycInfoRequest)
    {
        // subscribeOn keeps the request off the caller's thread, and observeOn makes all three
        // Subscriber callbacks run on the main thread.
        Subscription subscription = userRepository.saveOrUpdateKycInfo(saveOrUpdateKycInfoRequest).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<SaveOrUpdateKycInfoResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        MagicBoxResponseException exception = MagicBoxResponseException.convertApiThrowable(throwable,
                                context);
                        if (listener != null) {
                            // The converted exception's prompt is the only error detail passed on;
                            // the throwable itself is not forwarded.
                            listener.basicFailure(exception.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(SaveOrUpdateKycInfoResponse saveOrUpdateKycInfoResponse) {
                        // getCode() must be non-null; "200" passes the whole response to the
                        // success callback, "202" passes only getMsg() to tokenUnUsed.
                        if (saveOrUpdateKycInfoResponse.getCode().equals("200")) {
                            listener.saveOrUpdateKycInfoSuccess(saveOrUpdateKycInfoResponse);
                        } else if (saveOrUpdateKycInfoResponse.getCode().equals("202")) {
                            listener.tokenUnUsed(saveOrUpdateKycInfoResponse.getMsg());
                        } else {
                            // Any unlisted code, such as "500", reaches the listener only as its
                            // message text.
                            listener.basicFailure(saveOrUpdateKycInfoResponse.getMsg());
                        }
                    }
                });
        mSubscriptions.add(subscription);

    }


}
