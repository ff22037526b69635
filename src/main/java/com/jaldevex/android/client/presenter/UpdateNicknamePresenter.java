/*
 * Sends an update-nickname request through UserRepository and reports the outcome on the main
 * thread to an UpdateNicknameListener. A response code of "200" calls updateNicknameSuccess and
 * "202" calls tokenUnUsed. Any other code calls updateNicknameFail first and then basicFailure. A
 * stream error only calls basicFailure with a MagicBoxResponseException prompt. The Subscription
 * is added to the inherited mSubscriptions.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.UpdateNicknameRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateNicknameResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.UpdateNicknameListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class UpdateNicknamePresenter extends BasePresenter {
    private UserRepository userRepository;
    private Context context;
    private UpdateNicknameListener listener;

    public UpdateNicknamePresenter(UpdateNicknameListener listener,
                                   UserRepository userRepository,
                                   Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void updateNickName(UpdateNicknameRequest updateNicknameRequest) {
        // Only observeOn is applied, so callback delivery is on the main thread while the
        // subscribing thread is left as is.
        Subscription subscription = userRepository.updateNickName(updateNicknameRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpdateNicknameResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(UpdateNicknameResponse updateNicknameResponse) {
                        // Exact string match on the response code. For example, "200 " with a
                        // trailing space would fall through to the failure branch.
                        if (updateNicknameResponse.getCode().equals("200")) {
                            listener.updateNicknameSuccess(updateNicknameResponse);
                        } else if (updateNicknameResponse.getCode().equals("202")) {
                            listener.tokenUnUsed(updateNicknameResponse.getMsg());
                        } else {
                            // Here the fail callback comes before basicFailure, which is the
                            // reverse of the order used on the mobile path.
                            listener.updateNicknameFail();
                            listener.basicFailure(updateNicknameResponse.getMsg());
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }
}
