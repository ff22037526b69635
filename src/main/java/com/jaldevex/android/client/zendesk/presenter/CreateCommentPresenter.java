/*
 * Posts a new comment, optionally with one attachment token, to an existing support request and
 * reports the server's response to a CreateCommentListener. The constructor reads the stored API
 * token once. createComment combines that token with the caller's email into an auth value and
 * builds a nested JSON body. It then runs the call on an IO thread and delivers results on the
 * main thread, and the subscription is added to the inherited mSubscriptions.
 */
package com.jaldevex.android.client.zendesk.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.zendesk.ZendeskHelper;
import cn.com.zenvifen.httpclient.network.zendesk.ZendeskUtils;
import cn.com.zenvifen.httpclient.network.zendesk.model.CreateCommentResponse;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.zendesk.listener.CreateCommentListener;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CreateCommentPresenter extends BasePresenter {

    private CreateCommentListener listener;
    private Context context;
    /**
     * Read once in the constructor, so a token stored later is not seen by this instance.
     */
    private String apiToken;

    public CreateCommentPresenter(CreateCommentListener listener, Context context) {
        this.listener = listener;
        this.context = context;
        this.apiToken = UserLocalData.getInstance(context).getZendeskApiToken();
    }

    /**
     * 提交评论
     */
    public void createComment(String email, String requestId, String body, String token) {
        // The auth value is built from the caller's email plus the stored API token, not from an
        // admin token.
        String auth = ZendeskUtils.formatApiToken(email, apiToken);

        JSONObject json = new JSONObject();
        JSONObject comment = new JSONObject();
        JSONObject value = new JSONObject();
        try {
            // A null or empty token leaves out the uploads key entirely, so the comment is text
            // only.
            if (!TextUtils.isEmpty(token)) {
                JSONArray ja = new JSONArray();
                ja.put(token);
                comment.put("uploads", ja);
            }
            comment.put("body", body);
            value.put("comment", comment);
            // Resulting shape: {"request":{"comment":{"body":...,"uploads":[token]}}}.
            json.put("request", value);
        } catch (JSONException e) {
            // The exception is only printed; the request is still sent with whatever JSON was
            // built.
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json.toString());

        // Network work runs on an IO thread, and the callbacks below run on the Android main
        // thread, so listener calls happen on the UI thread.
        Subscription subscription = ZendeskHelper.getInstance("https://helpdesk.example").createComment(auth, requestId, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CreateCommentResponse>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MagicBoxResponseException convertApiThrowable = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(convertApiThrowable.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(CreateCommentResponse response) {
                        // A null body counts as failure and reports the localized unknown_failure
                        // string.
                        if (response != null) {
                            listener.createCommentSuccess(response);
                        } else {
                            listener.basicFailure(context.getResources().getString(R.string.unknown_failure));
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

}
