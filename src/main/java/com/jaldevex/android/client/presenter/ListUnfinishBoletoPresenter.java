/*
 * Loads the user's unfinished boletos from the repository and reports the result to a listener on
 * the Android main thread. listUnfinishBoleto subscribes on the io scheduler and maps the reply's
 * code to one listener callback. It adds the subscription to the inherited mSubscriptions. Each
 * server answer, and each error while a listener is set, ends with listUnfinishBoletoReply, so
 * that call works as a single "request finished" signal.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.ListUnfinishBoletoResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.ListUnfinishBoletoListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ListUnfinishBoletoPresenter extends BasePresenter {

    private Context context;
    private UserRepository userRepository;
    private ListUnfinishBoletoListener listener;

    public ListUnfinishBoletoPresenter(ListUnfinishBoletoListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void listUnfinishBoleto() {
        // Each call starts a new request, and nothing cancels an earlier one, so two quick calls
        // can deliver two replies.
        Subscription subscription = userRepository.listUnfinishBoleto()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ListUnfinishBoletoResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The raw throwable becomes a MagicBoxResponseException, whose result
                        // message supplies the prompt shown to the user. The context is passed
                        // along for that conversion.
                        MagicBoxResponseException exception = MagicBoxResponseException.convertApiThrowable(e,context);

                        if (listener != null){
                            listener.basicFailure(exception.getResultMessage().prompt);
                            // Follows basicFailure so that the error path ends with the same reply
                            // signal as onNext.
                            listener.listUnfinishBoletoReply();
                        }
                    }

                    @Override
                    public void onNext(ListUnfinishBoletoResponse listUnfinishBoletoResponse) {

                        // "200" is success and "202" is a rejected token. Any other code, for
                        // example "500", goes to basicFailure with the server's own message.
                        if(listUnfinishBoletoResponse.getCode().equals("200")){
                            listener.listUnfinishBoletoSuccess(listUnfinishBoletoResponse);
                        }else if(listUnfinishBoletoResponse.getCode().equals("202")){
                            listener.tokenUnUsed(listUnfinishBoletoResponse.getMsg());
                        }else{
                            listener.basicFailure(listUnfinishBoletoResponse.getMsg());
                        }
                        listener.listUnfinishBoletoReply();
                    }
                });
        mSubscriptions.add(subscription);
    }
}
