/*
 * Requests view data for a GetViewRequest through UserRepository and reports the result to a
 * GetViewListener. getView subscribes to the repository observable and receives its callbacks on
 * the Android main thread. Each reply is routed by its string code to a success, an unusable-token
 * or a failure callback. An error is logged, then turned into a MagicBoxResponseException whose
 * prompt goes to basicFailure. Each subscription is stored in the inherited mSubscriptions.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.GetViewRequest;
import cn.com.zenvifen.httpclient.network.model.GetViewResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.GetViewListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class GetViewPresenter extends BasePresenter {
    private UserRepository userRepository;
    private GetViewListener listener;
    private Context context;

    public GetViewPresenter(GetViewListener listener, UserRepository repository, Context context) {
        this.listener = listener;
        this.userRepository = repository;
        this.context = context;
    }

    /**
     * The request object is forwarded as is. Every call opens a separate subscription that is
     * added to mSubscriptions.
     */
    public void getView(GetViewRequest getViewRequest){
        Subscription subscription = userRepository
                .getView(getViewRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetViewResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The original error message is logged under the fixed tag
                        // "changePassword" before conversion, because the listener receives only
                        // the converted prompt.
                        DTLog.e("changePassword",e.getMessage());
                        // The conversion uses the stored Context; if the listener is null, the
                        // converted error is discarded.
                        MagicBoxResponseException se = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null){
                            listener.basicFailure(se.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(GetViewResponse getViewResponse) {
                        // "200" passes the whole response to getViewSuccess, "202" passes only
                        // getMsg() to tokenUnUsed, and any other code, such as "400", is reported
                        // as basicFailure.
                        if (getViewResponse.getCode().equals("200")) {
                            listener.getViewSuccess(getViewResponse);
                        } else if (getViewResponse.getCode().equals("202")) {
                            listener.tokenUnUsed(getViewResponse.getMsg());
                        }else{
                            listener.basicFailure(getViewResponse.getMsg());
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }
}
