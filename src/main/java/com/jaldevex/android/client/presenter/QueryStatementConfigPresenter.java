/*
 * Fetches the statement configuration through UserRepository and reports the outcome to a
 * QueryStatementConfigListener. queryStatementConfig runs the request on the RxJava io scheduler
 * and delivers the callbacks on the Android main thread. It then adds the subscription to the
 * inherited mSubscriptions. Responses are routed by their string code, and thrown errors are
 * converted into a prompt for the user. queryStatementConfigReply is called after both the onNext
 * and the onError paths, so the listener hears that a request has ended whether or not it
 * succeeded.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.QueryStatementConfigResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.QueryStatementConfigListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QueryStatementConfigPresenter extends BasePresenter {

    private Context context;
    private QueryStatementConfigListener listener;
    private UserRepository userRepository;

    /**
     * The context is kept only so that onError can convert a throwable into a readable message.
     */
    public QueryStatementConfigPresenter(QueryStatementConfigListener listener, UserRepository userRepository, Context context){

        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void queryStatementConfig(){
        Subscription subscription = userRepository.queryStatementConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<QueryStatementConfigResponse>() {
                    @Override
                    public void onCompleted() {}

                    @Override public void onError(Throwable e) {

                        // Any thrown error is converted into a MagicBoxResponseException, and its
                        // result message prompt is shown. When a listener is set, it then gets the
                        // reply call.
                        MagicBoxResponseException magicBoxException = MagicBoxResponseException.convertApiThrowable(e, context);
                        if(listener != null) {
                            listener.basicFailure(magicBoxException.getResultMessage().prompt);
                            listener.queryStatementConfigReply();
                        }
                    }
                    @Override public void onNext(QueryStatementConfigResponse queryStatementConfigResponse) {
                        // Code "200" passes the whole response on as a success, and "202" hands
                        // the server message to tokenUnUsed. Any other code, such as "500", goes
                        // to basicFailure with that message.
                        if(queryStatementConfigResponse.getCode().equals("200")){
                            listener.queryStatementConfigSuccess(queryStatementConfigResponse);
                        }else if(queryStatementConfigResponse.getCode().equals("202")){
                            listener.tokenUnUsed(queryStatementConfigResponse.getMsg());
                        }else{
                            listener.basicFailure(queryStatementConfigResponse.getMsg());
                        }
                        listener.queryStatementConfigReply();
                    }
                });

        mSubscriptions.add(subscription);
    }
}
