/*
 * Updates a red-point marker through UserRepository and reports the result to a
 * SetRedpointListener. The request is subscribed on Schedulers.io() and observed on the Android
 * main thread, and the Subscription is kept in the inherited mSubscriptions. On success, the
 * listener gets the pageId from the original request along with the response, so it can tell which
 * page the update was for. "202" and other codes are handled as token-unusable and basicFailure.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.SetRedpointRequest;
import cn.com.zenvifen.httpclient.network.model.SetRedpointResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.SetRedpointListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SetRedpointPresenter extends BasePresenter{
    private SetRedpointListener listener;
    private UserRepository userRepository;
    /**
     * Used only by convertApiThrowable in onError.
     */
    private Context context;

    public SetRedpointPresenter(SetRedpointListener listener, UserRepository userRepository, Context context){
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * The request parameter is read again later inside the anonymous subscriber. That works
     * because it is never reassigned here.
     */
    public void setRedpoint(SetRedpointRequest setRedpointRequest){
        Subscription subscription = userRepository.setRedpoint(setRedpointRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SetRedpointResponse>(){
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (null != listener) {
                            // The listener is null-checked only on this error path.
                            listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(SetRedpointResponse setRedpointResponse) {
                        if (setRedpointResponse.getCode().equals("200")){
                            // pageId is read from the request when the response arrives, not when
                            // the call is made. A change to the request's pageId in between would
                            // be seen here.
                            listener.setRedpointSuccess(setRedpointRequest.pageId,setRedpointResponse);
                        }else if(setRedpointResponse.getCode().equals("202")){
                            listener.tokenUnUsed(setRedpointResponse.getMsg());
                        }else{
                            listener.basicFailure(setRedpointResponse.getMsg());
                        }
                    }
                });
        // Keeps the subscription with the presenter's others.
        mSubscriptions.add(subscription);
    }
}
