/*
 * Saves or updates a user-defined category through UserRepository and reports the result to a
 * SaveOrUpdateUserDefineCategoryListener on the Android main thread. The request is kept by the
 * subscriber because the success and duplicate-name callbacks report its id and name, not values
 * from the response. Response codes pick the callback, and errors are turned into a prompt.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.SaveOrUpdateUserDefineCategoryRequest;
import cn.com.zenvifen.httpclient.network.model.SaveOrUpdateUserDefineCategoryResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.SaveOrUpdateUserDefineCategoryListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SaveOrUpdateUserDefineCategoryPresenter extends BasePresenter {
    private Context context;
    private SaveOrUpdateUserDefineCategoryListener listener;
    private UserRepository userRepository;

    public SaveOrUpdateUserDefineCategoryPresenter(
            SaveOrUpdateUserDefineCategoryListener listener,
            UserRepository userRepository,
            Context context)
    {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * The request is final so the anonymous Subscriber can read its id and name in onNext.
     */
    public void saveOrUpdateUserDefineCategory(final SaveOrUpdateUserDefineCategoryRequest saveOrUpdateUserDefineCategoryRequest)
    {
        // No subscribeOn is applied, so the upstream runs on the calling thread unless the
        // repository observable switches threads itself; observeOn moves the callbacks to the main
        // thread.
        Subscription subscription = userRepository.saveOrUpdateUserDefineCategory(saveOrUpdateUserDefineCategoryRequest).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<SaveOrUpdateUserDefineCategoryResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        MagicBoxResponseException exception = MagicBoxResponseException.convertApiThrowable(throwable,
                                context);
                        if (listener != null) {
                            // Errors reach the listener only as the converted prompt, after a null
                            // check.
                            listener.basicFailure(exception.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(SaveOrUpdateUserDefineCategoryResponse saveOrUpdateUserDefineCategoryResponse) {
                        // getCode() must be non-null; on "200" the listener gets the id and name
                        // it sent in the request together with the response.
                        if (saveOrUpdateUserDefineCategoryResponse.getCode().equals("200")) {
                            listener.saveOrUpdateUserDefineCategorySuccess(saveOrUpdateUserDefineCategoryRequest.id, saveOrUpdateUserDefineCategoryRequest.name,saveOrUpdateUserDefineCategoryResponse);
                        } else if(saveOrUpdateUserDefineCategoryResponse.getCode().equals("5001"))
                        {
                            // Code "5001" is checked before "202" and reports the requested name
                            // to categoryNameRepeat, with no server message.
                            listener.categoryNameRepeat(saveOrUpdateUserDefineCategoryRequest.name);
                        }else if (saveOrUpdateUserDefineCategoryResponse.getCode().equals("202")) {
                            // "202" passes the server message to tokenUnUsed.
                            listener.tokenUnUsed(saveOrUpdateUserDefineCategoryResponse.getMsg());
                        } else {
                            // Any other code, for example "500", goes to basicFailure with the
                            // server message.
                            listener.basicFailure(saveOrUpdateUserDefineCategoryResponse.getMsg());
                        }
                    }
                });
        // Stored in the base presenter's subscription collection like the other presenters'
        // requests.
        mSubscriptions.add(subscription);

    }


}
