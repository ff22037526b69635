/*
 * Creates or updates the remote user record for the locally stored user, using the stored admin
 * token. createOrUpdate upserts the user keyed by the local user id as external_id. update
 * attaches a verified email identity to a given user id. Both report success through
 * createOrUpdateSuccess with an email. The admin token, user id and name are read once when the
 * presenter is built. Calls run on an IO thread, results arrive on the main thread, and each
 * subscription goes into the inherited mSubscriptions.
 */
package com.jaldevex.android.client.zendesk.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.zendesk.ZendeskHelper;
import cn.com.zenvifen.httpclient.network.zendesk.model.CreateOrUpdateResponse;
import cn.com.zenvifen.httpclient.network.zendesk.model.UpdateResponse;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.zendesk.listener.CreateOrUpdateListener;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CreateOrUpdatePresenter extends BasePresenter {

    private CreateOrUpdateListener listener;
    private Context context;
    /**
     * These fields hold a snapshot of local user data taken in the constructor; later changes to
     * the stored user are not reflected.
     */
    private String zendeskAdminToken, userId, userName;

    public CreateOrUpdatePresenter(CreateOrUpdateListener listener, Context context) {
        this.listener = listener;
        this.context = context;

        this.zendeskAdminToken = UserLocalData.getInstance(context).getZendeskAdminToken();
        // The id is turned into a string with String.valueOf, so 1024 becomes "1024", and that
        // string is later sent as external_id.
        this.userId = String.valueOf(UserLocalData.getInstance(context).getId());
        this.userName = UserLocalData.getInstance(context).getName();
    }

    /**
     * 更新用户
     */
    public void update(String id, String email) {
        // Body shape: {"identity":{"verified":true,"value":email,"type":"email"}}.
        JSONObject json = new JSONObject();
        try {
            JSONObject identity = new JSONObject();
            identity.put("verified", true);
            identity.put("value", email);
            identity.put("type", "email");
            json.put("identity", identity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json.toString());
        // The admin token is passed as is, unlike the email-plus-API-token auth used by the
        // request and comment presenters.
        Subscription subscription = ZendeskHelper.getInstance("https://helpdesk.example").update(zendeskAdminToken, id, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpdateResponse>() {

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
                    public void onNext(UpdateResponse response) {
                        // Success needs an identity in the response; the listener then gets the
                        // email argument, not a value read back from the response.
                        if (response != null && response.getIdentity() != null) {
                            listener.createOrUpdateSuccess(email);
                        } else {
                            listener.basicFailure(context.getResources().getString(R.string.unknown_failure));
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * 创建或更新用户
     */
    public void createOrUpdate(String email) {
        JSONObject json = new JSONObject();
        try {
            JSONObject user = new JSONObject();
            user.put("external_id", userId);
            user.put("email", email);
            if (TextUtils.isEmpty(userName)) {
                user.put("name", email);
            } else {
                user.put("name", userName);
            }

            // Each upsert marks the user as a verified end-user.
            user.put("role", "end-user");
            user.put("verified", true);
            // Body shape: {"user":{"external_id","email","name","role","verified"}}.
            json.put("user", user);
        } catch (JSONException e) {
            // The exception is only printed; the request is still sent with the JSON built so far.
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json.toString());
        Subscription subscription = ZendeskHelper.getInstance("https://helpdesk.example").createOrUpdate(zendeskAdminToken, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CreateOrUpdateResponse>() {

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
                    public void onNext(CreateOrUpdateResponse response) {
                        // Here the reported email comes from the returned user object rather than
                        // from the argument.
                        if (response != null && response.getUser() != null) {
                            listener.createOrUpdateSuccess(response.getUser().getEmail());
                        } else {
                            listener.basicFailure(context.getResources().getString(R.string.unknown_failure));
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

}
