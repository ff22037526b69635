/*
 * Requests an iugu card token and reports the outcome to a CreateIuguTokenListener. createToken
 * builds the call through IuguHelper against the iugu API host, runs it on the IO scheduler and
 * delivers the result on the Android main thread, so listener callbacks can update views directly.
 * Errors and null responses both end in basicFailure with a message for the user, while a non-null
 * response goes to createTokenSuccess.
 */
package com.jaldevex.android.client.iugu;

import android.content.Context;

import cn.com.zenvifen.httpclient.network.iugu.CreateIuguTokenRequest;
import cn.com.zenvifen.httpclient.network.iugu.CreateIuguTokenResponse;
import cn.com.zenvifen.httpclient.network.iugu.IuguHelper;
import cn.com.zenvifen.httpclient.network.iugu.MagicBoxResponseIuguException;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.R;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CreateIuguTokenPresenter extends BasePresenter {
    private Context context;
    private CreateIuguTokenListener listener;

    public CreateIuguTokenPresenter(CreateIuguTokenListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    public void createToken(CreateIuguTokenRequest createTokenRequest){
        Subscription createToken =
                IuguHelper.getInstance("https://api.iugu.com").createToken(createTokenRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CreateIuguTokenResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The throwable is converted using the context, and only the prompt of its
                        // result message reaches the listener; with a null listener the error is
                        // dropped.
                        MagicBoxResponseIuguException iuguException = MagicBoxResponseIuguException.convertApiThrowable(e, context);
                        if (listener != null) listener.basicFailure(iuguException.getResultMessage().prompt);
                    }

                    @Override
                    public void onNext(CreateIuguTokenResponse response) {
                        // A null response is treated as a failure and shown with the
                        // create_iugu_token_error string resource.
                        if (response != null) listener.createTokenSuccess(response);
                        else listener.basicFailure(context.getResources().getString(R.string.create_iugu_token_error));
                    }
                });
        // The subscription joins the inherited mSubscriptions rather than being discarded, so it
        // stays tracked with the presenter's other requests.
        mSubscriptions.add(createToken);
    }
}
