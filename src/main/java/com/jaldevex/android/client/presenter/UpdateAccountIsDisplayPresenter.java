/*
 * Changes whether an account is displayed through UserRepository and reports to an
 * UpdateAccountIsDisplayListener on the Android main thread. The subscriber keeps the request
 * object so that, on success, its id and isDisplay values go back to the listener with the
 * response. Code "202" is routed to tokenUnUsed, and any other non-"200" code or error goes to
 * basicFailure. The subscription joins the base presenter's mSubscriptions.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.UpdateAccountIsDisplayRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateAccountIsDisplayResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.UpdateAccountIsDisplayListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/*
 * 设置账号是否显示
 */

public class UpdateAccountIsDisplayPresenter extends BasePresenter {
    private UpdateAccountIsDisplayListener listener;
    private UserRepository userRepository;
    private Context context;

    public UpdateAccountIsDisplayPresenter(UpdateAccountIsDisplayListener basicListener, UserRepository userRepository, Context context) {
        listener = basicListener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * The request is final because onNext reads it when the response arrives, so its fields are
     * read at that moment rather than at call time.
     */
    public void updateAccountIsDisplay(final UpdateAccountIsDisplayRequest updateAccountIsDisplayRequest){
        Subscription subscription = userRepository.updateAccountIsDisplay(updateAccountIsDisplayRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpdateAccountIsDisplayResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Uses the context to convert the throwable into an exception carrying the
                        // prompt for basicFailure.
                        MagicBoxResponseException convertApiThrowable = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(convertApiThrowable.getResultMessage().prompt);
                        }

                    }

                    @Override
                    public void onNext(UpdateAccountIsDisplayResponse updateAccountIsDisplayResponse) {
                        String code = updateAccountIsDisplayResponse.getCode();
                        if (code.equals("200")){
                            // Echoes the request's id and isDisplay, so the listener learns which
                            // account and which value were sent without reading them from the
                            // response.
                            listener.updateAccountIsDisplaySuccess(updateAccountIsDisplayResponse, updateAccountIsDisplayRequest.id, updateAccountIsDisplayRequest.isDisplay);
                        }else if(code.equals("202")){
                            listener.tokenUnUsed(updateAccountIsDisplayResponse.getMsg());
                        }else {
                            listener.basicFailure(updateAccountIsDisplayResponse.getMsg());
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }
}
