/*
 * Uploads a boleto image as raw bytes through the user repository and reports the server's verdict
 * to a listener. The request is subscribed on the IO scheduler and observed on the main thread.
 * Response codes and thrown errors are routed to listener callbacks, and the subscription is kept
 * in the collection inherited from BasePresenter.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.UploadBoletoFileResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.UploadBoletoFileListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UploadBoletoFilePresenter extends BasePresenter {
    private UploadBoletoFileListener listener;
    private UserRepository userRepository;
    /**
     * Needed only so MagicBoxResponseException can turn a thrown error into a prompt string.
     */
    private Context context;

    public UploadBoletoFilePresenter(UploadBoletoFileListener listener, UserRepository userRepository,
                                     Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * The byte array goes to the repository unchanged; this presenter does no size or format
     * checks of its own.
     */
    public void uploadBoletoFile(byte[] imageArr) {
        // subscribeOn(Schedulers.io()) moves the upload off the calling thread, and observeOn
        // brings the callbacks back to the main thread.
        Subscription subscription = userRepository.uploadBoletoFile(imageArr).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<UploadBoletoFileResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure outside the normal reply, such as a dropped connection,
                        // becomes basicFailure with the converted exception's prompt.
                        MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException
                                .convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(UploadBoletoFileResponse uploadBoletoFileResponse) {
                        // On "200" the whole response goes to the listener so it can read the
                        // upload result. "202" goes to tokenUnUsed, and any other code goes to
                        // basicFailure, each with the server message.
                        if (uploadBoletoFileResponse.getCode().equals("200")) {
                            listener.uploadBoletoFileSuccess(uploadBoletoFileResponse);
                        } else if (uploadBoletoFileResponse.getCode().equals("202")) {
                            listener.tokenUnUsed(uploadBoletoFileResponse.getMsg());
                        } else {
                            listener.basicFailure(uploadBoletoFileResponse.getMsg());
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }
}
