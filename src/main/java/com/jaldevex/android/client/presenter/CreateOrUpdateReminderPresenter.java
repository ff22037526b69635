/*
 * Creates or updates a reminder through the user repository and tells a listener how it went. The
 * repository Observable is subscribed on the io scheduler and observed on the Android main thread,
 * so listener callbacks run on the UI thread. A reply is routed by its code string. Errors thrown
 * along the chain are converted, with the stored context, into a prompt for basicFailure. The
 * resulting subscription joins the inherited mSubscriptions collection.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.CreateOrUpdateReminderRequest;
import cn.com.zenvifen.httpclient.network.model.CreateOrUpdateReminderResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.CreateOrUpdateReminderListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CreateOrUpdateReminderPresenter extends BasePresenter {

    /**
     * Target of every result callback in createOrUpdateReminder.
     */
    private CreateOrUpdateReminderListener listener;

    private UserRepository userRepository;

    private Context context;

    public CreateOrUpdateReminderPresenter(CreateOrUpdateReminderListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        // Stored for MagicBoxResponseException.convertApiThrowable, which needs it to build the
        // error prompt.
        this.context = context;
    }

    /**
     * Starts the request and returns immediately; a single request produces exactly one listener
     * callback through onNext or onError.
     */
    public void createOrUpdateReminder(CreateOrUpdateReminderRequest createOrUpdateReminderRequest) {
        Subscription subscription = userRepository.createOrUpdateReminder(createOrUpdateReminderRequest).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<CreateOrUpdateReminderResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Maps the raw Throwable, for example a timeout, to a result message whose
                        // prompt is shown to the user.
                        MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(
                                e, context);

                        if(listener != null) {
                            listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(CreateOrUpdateReminderResponse response) {
                        // "200" yields the success callback with the full response, and "202"
                        // yields tokenUnUsed with the message. Any other code, for instance "400",
                        // goes to basicFailure carrying the server's own message, unlike the error
                        // path, which carries a converted prompt.
                        if(response.getCode().equals("200")) {
                            listener.createOrUpdateReminderSuccess(response);
                        }
                        else if(response.getCode().equals("202")) {
                            listener.tokenUnUsed(response.getMsg());
                        }
                        else {
                            listener.basicFailure(response.getMsg());
                        }
                    }
                });

        // Held by the base presenter along with its other subscriptions.
        mSubscriptions.add(subscription);
    }
}
