/*
 * Asks the user repository to decrypt a boleto PDF and reports the result to a listener. The
 * request runs on the io scheduler and its results are delivered on the main thread.
 * decryptBoletoPdfReply always fires first, on success and on failure, before the callback that
 * names the outcome. Two special codes are checked before the usual "200" and "202" handling, so
 * they never reach the generic failure path. The subscription is then kept in the inherited
 * mSubscriptions.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.DecryptBoletoPdfRequest;
import cn.com.zenvifen.httpclient.network.model.DecryptBoletoPdfResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.DecryptBoletoPdfListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DecryptBoletoPdfPresenter extends BasePresenter {

    private DecryptBoletoPdfListener listener;

    private UserRepository userRepository;

    private Context context;

    public DecryptBoletoPdfPresenter(DecryptBoletoPdfListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * Returns without waiting; every outcome, including a thrown error, first triggers
     * decryptBoletoPdfReply and then one specific callback.
     */
    public void decryptBoletoPdf(DecryptBoletoPdfRequest decryptBoletoPdfRequest) {
        Subscription subscription = userRepository.decryptBoletoPdf(decryptBoletoPdfRequest).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<DecryptBoletoPdfResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(
                                e, context);

                        if(listener != null) {
                            // The reply notice comes before the failure prompt, so the listener
                            // hears of a reply even when the request failed outright.
                            listener.decryptBoletoPdfReply();
                            listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(DecryptBoletoPdfResponse response) {
                        // Called before the code is inspected, so it runs for every response,
                        // whatever code the server sends back.
                        listener.decryptBoletoPdfReply();
                        // TextUtils.equals accepts a null code, so these first two checks do not
                        // throw on a missing code. "3001" goes to the password callback and "3003"
                        // to the no-boleto callback.
                        if(TextUtils.equals("3001", response.getCode())) {
                            listener.decryptBoletoPdfPasswordIncorrect();
                        }
                        else if(TextUtils.equals("3003", response.getCode())) {
                            listener.decryptNoBoletoInPdf();
                        }
                        else if(response.getCode().equals("200")) {
                            listener.decryptBoletoPdfSuccess(response);
                        }
                        else if(response.getCode().equals("202")) {
                            listener.tokenUnUsed(response.getMsg());
                        }
                        else {
                            listener.basicFailure(response.getMsg());
                        }
                    }
                });

        mSubscriptions.add(subscription);
    }
}
