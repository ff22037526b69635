/*
 * Fetches a timeline through UserRepository and forwards it to a QueryTimeLineListener.
 * queryTimeLine observes the repository observable on the Android main thread, so both onNext and
 * onError run there. The thread that does the request itself is whatever the repository observable
 * uses. Results branch on the response's string code, and errors become a user prompt.
 * queryTimeLineReply is called only from onNext, after whichever branch ran.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.QueryTimeLineResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.QueryTimeLineListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class QueryTimeLinePresenter extends BasePresenter {

    private Context context;
    private QueryTimeLineListener listener;
    private UserRepository userRepository;

    public QueryTimeLinePresenter(QueryTimeLineListener listener, UserRepository userRepository, Context context){

        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void queryTimeLine(){
        Subscription subscription = userRepository.queryTimeLine()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<QueryTimeLineResponse>() {
                    @Override
                    public void onCompleted() {}

                    @Override public void onError(Throwable e) {

                        // A failed request is converted into a MagicBoxResponseException, and its
                        // prompt is shown through basicFailure. This path makes no
                        // queryTimeLineReply call.
                        MagicBoxResponseException magicBoxException = MagicBoxResponseException.convertApiThrowable(e, context);
                        if(listener != null) {
                            listener.basicFailure(magicBoxException.getResultMessage().prompt);
                        }
                    }
                    @Override public void onNext(QueryTimeLineResponse queryTimeLineResponse) {
                        // Code "200" delivers the response as a success, and "202" passes the
                        // message to tokenUnUsed. Any other code, for example "404", reaches
                        // basicFailure.
                        if(queryTimeLineResponse.getCode().equals("200")){
                            listener.queryTimeLineSuccess(queryTimeLineResponse);
                        }else if(queryTimeLineResponse.getCode().equals("202")){
                            listener.tokenUnUsed(queryTimeLineResponse.getMsg());
                        }else{
                            listener.basicFailure(queryTimeLineResponse.getMsg());
                        }
                        listener.queryTimeLineReply();
                    }
                });

        // Stores the subscription in the inherited mSubscriptions, next to the presenter's other
        // subscriptions.
        mSubscriptions.add(subscription);
    }
}
