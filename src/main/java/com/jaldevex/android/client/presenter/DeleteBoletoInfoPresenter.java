/*
 * Deletes boleto records through the user repository and reports the outcome to one shared
 * listener. Two methods, one for a regular record and one for an unidentified one, call different
 * repository methods with the same request type. Both subscribe on the io scheduler, observe on
 * the main thread and use identical code routing. Because they end in the same callbacks, the
 * listener cannot tell from a callback alone which deletion it answers. Each subscription goes
 * into the inherited mSubscriptions.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.DeleteBoletoInfoRequest;
import cn.com.zenvifen.httpclient.network.model.DeleteBoletoInfoResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.DeleteBoletoInfoListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeleteBoletoInfoPresenter extends BasePresenter {

    /**
     * Shared by both delete methods, so it gets the same success, tokenUnUsed and basicFailure
     * calls for either request.
     */
    private DeleteBoletoInfoListener listener;

    private UserRepository userRepository;

    /**
     * Needed only to build the error prompt in onError.
     */
    private Context context;

    public DeleteBoletoInfoPresenter(DeleteBoletoInfoListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * Deletes a regular boleto record. It returns immediately, and the result comes back as one
     * listener callback on the main thread.
     */
    public void deleteBoloteInfo(DeleteBoletoInfoRequest deleteBoletoInfoRequest) {
        Subscription subscription = userRepository.deleteBoloteInfo(deleteBoletoInfoRequest).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<DeleteBoletoInfoResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Turns the failure into an exception object whose result message prompt
                        // is passed to basicFailure.
                        MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(
                                e, context);

                        if(listener != null) {
                            listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(DeleteBoletoInfoResponse response) {
                        // "200" passes the response to deleteBoletoInfoSuccess, "202" passes the
                        // message to tokenUnUsed, and any other code, say "500", passes the server
                        // message to basicFailure.
                        if(response.getCode().equals("200")) {
                            listener.deleteBoletoInfoSuccess(response);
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

    /**
     * Deletes an unidentified boleto with the same request type as deleteBoloteInfo, but through
     * the repository's deleteUnIdentifyBolote.
     */
    public void deleteUnIdentifyBolote(DeleteBoletoInfoRequest deleteBoletoInfoRequest) {
        Subscription subscription = userRepository.deleteUnIdentifyBolote(deleteBoletoInfoRequest).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<DeleteBoletoInfoResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same conversion as in deleteBoloteInfo: the Throwable becomes a prompt
                        // string for the listener.
                        MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(
                                e, context);

                        if(listener != null) {
                            listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(DeleteBoletoInfoResponse response) {
                        // Reports success through deleteBoletoInfoSuccess, the same callback the
                        // regular delete uses, so the listener handles both alike.
                        if(response.getCode().equals("200")) {
                            listener.deleteBoletoInfoSuccess(response);
                        }
                        else if(response.getCode().equals("202")) {
                            listener.tokenUnUsed(response.getMsg());
                        }
                        else {
                            listener.basicFailure(response.getMsg());
                        }
                    }
                });

        // Each call adds its own subscription, so several deletions in flight are all held by the
        // base presenter.
        mSubscriptions.add(subscription);
    }
}
