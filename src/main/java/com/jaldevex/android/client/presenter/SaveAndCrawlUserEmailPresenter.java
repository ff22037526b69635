/*
 * Saves a user email through UserRepository's saveAndCrawlUserEmail call and reports the result to
 * a SaveAndCrawlUserEmailListener. saveAndCrawlUserEmail runs the request on the RxJava io
 * scheduler and delivers the callbacks on the Android main thread. It then adds the subscription
 * to the inherited mSubscriptions. The response's string code picks one listener call, and a
 * thrown error becomes a user prompt. No reply or progress call follows either path.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.SaveAndCrawlUserEmailRequest;
import cn.com.zenvifen.httpclient.network.model.SaveAndCrawlUserEmailResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.SaveAndCrawlUserEmailListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SaveAndCrawlUserEmailPresenter extends BasePresenter {

    private Context context;
    private SaveAndCrawlUserEmailListener listener;
    private UserRepository userRepository;

    public SaveAndCrawlUserEmailPresenter(SaveAndCrawlUserEmailListener listener, UserRepository userRepository, Context context){

        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * The request object goes to the repository unchanged. This method does no checks on its
     * content.
     */
    public void saveAndCrawlUserEmail(SaveAndCrawlUserEmailRequest saveAndCrawlUserEmailRequest){
        Subscription subscription = userRepository.saveAndCrawlUserEmail(saveAndCrawlUserEmailRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SaveAndCrawlUserEmailResponse>() {
                    @Override
                    public void onCompleted() {}

                    @Override public void onError(Throwable e) {

                        // The throwable is converted into a MagicBoxResponseException, and only
                        // its result message prompt is passed on.
                        MagicBoxResponseException magicBoxException = MagicBoxResponseException.convertApiThrowable(e, context);
                        if(listener != null) {
                            listener.basicFailure(magicBoxException.getResultMessage().prompt);
                        }
                    }
                    @Override public void onNext(SaveAndCrawlUserEmailResponse saveAndCrawlUserEmailResponse) {
                        // Code "200" hands the whole response to saveAndCrawlUserEmailSuccess, and
                        // "202" hands the msg to tokenUnUsed. Every other code, such as "403",
                        // sends the msg to basicFailure.
                        if(saveAndCrawlUserEmailResponse.getCode().equals("200")){
                            listener.saveAndCrawlUserEmailSuccess(saveAndCrawlUserEmailResponse);
                        }else if(saveAndCrawlUserEmailResponse.getCode().equals("202")){
                            listener.tokenUnUsed(saveAndCrawlUserEmailResponse.getMsg());
                        }else{
                            listener.basicFailure(saveAndCrawlUserEmailResponse.getMsg());
                        }
                    }
                });

        // Keeps the subscription in the inherited mSubscriptions with the presenter's others.
        mSubscriptions.add(subscription);
    }
}
