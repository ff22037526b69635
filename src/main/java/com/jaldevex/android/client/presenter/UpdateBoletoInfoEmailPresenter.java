/*
 * Saves the Boleto email setting through UserRepository and reports to an
 * UpdateBoletoInfoEmailListener. The request is subscribed on the IO scheduler and its results are
 * delivered on the Android main thread. Code "200" calls updateBoletoInfoEmailSuccess with the
 * response and code "202" calls tokenUnUsed. Other codes and errors call basicFailure. The
 * subscription is kept in the base presenter's mSubscriptions.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.UpdateBoletoInfoRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateBoletoInfoResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.UpdateBoletoInfoEmailListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/*
 * 设置Boleto email
 */

public class UpdateBoletoInfoEmailPresenter extends BasePresenter {
    private UpdateBoletoInfoEmailListener listener;
    private UserRepository userRepository;
    private Context context;

    public UpdateBoletoInfoEmailPresenter(UpdateBoletoInfoEmailListener basicListener, UserRepository userRepository, Context context) {
        listener = basicListener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void updateBoletoInfo(UpdateBoletoInfoRequest updateBoletoInfoRequest){
        // Uses the repository's updateBoletoInfo, which takes the same request type that
        // UpdateBoletoInfoPresenter sends through updateBoloteInfo. subscribeOn moves the request
        // work onto the IO pool, and observeOn brings the results back to the main thread.
        Subscription subscription = userRepository.updateBoletoInfo(updateBoletoInfoRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpdateBoletoInfoResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The context-based conversion supplies the prompt text passed to
                        // basicFailure, and only when a listener is set.
                        MagicBoxResponseException convertApiThrowable = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(convertApiThrowable.getResultMessage().prompt);
                        }

                    }

                    @Override
                    public void onNext(UpdateBoletoInfoResponse updateBoletoInfoResponse) {
                        // For example, code "500" matches neither branch, so its msg goes to
                        // basicFailure.
                        String code = updateBoletoInfoResponse.getCode();
                        if (code.equals("200")){
                            listener.updateBoletoInfoEmailSuccess(updateBoletoInfoResponse);
                        }else if(code.equals("202")){
                            listener.tokenUnUsed(updateBoletoInfoResponse.getMsg());
                        }else {
                            listener.basicFailure(updateBoletoInfoResponse.getMsg());
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }
}
