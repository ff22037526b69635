/*
 * Sends an update-all request through UserRepository and reports to an UpdateALLListener on the
 * Android main thread, allowing only one request in flight at a time. The hasUpdateAll flag is set
 * before subscribing and cleared in onNext or onError, and updateAll returns early while the flag
 * is set. Code "200" passes the response to updateAllSuccess and code "202" goes to tokenUnUsed.
 * Other codes and errors go to basicFailure.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.UpdateAllRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateAllResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.UpdateALLListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class UpdateAllPresenter extends BasePresenter {
    /**
     * True from the moment a request is sent until its response or error arrives; only onNext and
     * onError clear it.
     */
    private boolean hasUpdateAll = false;

    private UpdateALLListener listener;
    private UserRepository userRepository;
    private Context context;

    public UpdateAllPresenter(UpdateALLListener basicListener, UserRepository userRepository, Context context) {
        listener = basicListener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void updateAll(UpdateAllRequest updateAllRequest) {

        // With two quick calls, the first sets the flag and subscribes. The second sees true and
        // returns without sending anything or calling the listener.
        if (this.hasUpdateAll) {
            return;
        }

        // Set before the request is made, so the guard covers the whole time the request is in
        // flight.
        this.hasUpdateAll = true;

        Subscription subscription = userRepository.updateAll(updateAllRequest)
                //在UI线程执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpdateAllResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Cleared before notifying, so the listener may start another updateAll
                        // from basicFailure.
                        hasUpdateAll = false;
                        MagicBoxResponseException convertApiThrowable = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(convertApiThrowable.getResultMessage().prompt);
                        }

                    }

                    @Override
                    public void onNext(UpdateAllResponse updateAllResponse) {
                        // Cleared before dispatching, so the listener can start a new update from
                        // any of the three callbacks.
                        hasUpdateAll = false;
                        String code = updateAllResponse.getCode();
                        if (code.equals("200")){
                            listener.updateAllSuccess(updateAllResponse);
                        }else if (code.equals("202")){
                            listener.tokenUnUsed(updateAllResponse.getMsg());
                        }else {
                            listener.basicFailure(updateAllResponse.getMsg());
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

}
