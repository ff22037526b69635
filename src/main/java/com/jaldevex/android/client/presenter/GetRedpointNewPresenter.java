/*
 * Loads red-point data from UserRepository, either for one page id or with a null id, and reports
 * it to a GetRedpointNewListener. Work is subscribed on the io scheduler and delivered on the
 * Android main thread. Both entry points share one request and one response path. Response codes
 * choose success, tokenUnUsed or basicFailure, and stream errors are converted through
 * MagicBoxResponseException.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.GetRedPointNewResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.GetRedpointNewListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetRedpointNewPresenter extends BasePresenter {
    private GetRedpointNewListener listener;
    private UserRepository userRepository;
    private Context context;

    public GetRedpointNewPresenter(GetRedpointNewListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * Delegates with a null pageId. Whatever the repository returns for null is handled exactly
     * like a per-page reply.
     */
    public void getAllRedPointData() {
        getRedpointNew(null);
    }

    /**
     * The pageId goes to the repository unchanged. Each call registers its own subscription with
     * the inherited mSubscriptions.
     */
    public void getRedpointNew(String pageId) {
        Subscription subscription = userRepository.getRedpointNew(pageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetRedPointNewResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the converted prompt is passed on, and only when a listener is set.
                        MagicBoxResponseException exception = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(exception.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(GetRedPointNewResponse response) {
                        // "200" hands the response to getRedpointNewSuccess. "202" goes to
                        // tokenUnUsed, and other codes go to basicFailure with the server message.
                        if (response.getCode().equals("200")) {
                            listener.getRedpointNewSuccess(response);
                        } else if (response.getCode().equals("202")) {
                            listener.tokenUnUsed(response.getMsg());
                        } else {
                            listener.basicFailure(response.getMsg());
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

}
