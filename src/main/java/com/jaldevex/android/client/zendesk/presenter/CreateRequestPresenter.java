/*
 * Opens a new support request for the user identified by email and the stored API token. The
 * request carries a subject, a first comment, optional upload tokens and two custom fields holding
 * the local user id and a requester id. The JSON body is built first. The call then runs on an IO
 * thread, and the new request's id is handed to the CreateRequestListener on the main thread. The
 * subscription is added to the inherited mSubscriptions.
 */
package com.jaldevex.android.client.zendesk.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.zendesk.ZendeskHelper;
import cn.com.zenvifen.httpclient.network.zendesk.ZendeskUtils;
import cn.com.zenvifen.httpclient.network.zendesk.model.CreateRequestResponse;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.google.gson.Gson;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.zendesk.listener.CreateRequestListener;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CreateRequestPresenter extends BasePresenter {

    private CreateRequestListener listener;
    private Context context;
    /**
     * Both fields are read once at construction; userId is the local id as a string.
     */
    private String apiToken, userId;

    public CreateRequestPresenter(CreateRequestListener listener, Context context) {
        this.listener = listener;
        this.context = context;
        this.apiToken = UserLocalData.getInstance(context).getZendeskApiToken();
        this.userId = String.valueOf(UserLocalData.getInstance(context).getId());
    }

    /**
     * 创建请求
     */
    public void createRequest(String subject, String requesterId, String email, String body, List<String> uploads) {
        JSONObject json = new JSONObject();
        try {
            JSONObject request = new JSONObject();
            JSONObject comment = new JSONObject();
            comment.put("body", body);
            Gson gson = new Gson();
            // A null or empty uploads list omits the uploads key.
            if (uploads != null && uploads.size() > 0) {
                // Gson turns the list into JSON array text, which JSONArray parses back, so a list
                // [t1, t2] becomes ["t1","t2"].
                JSONArray array = new JSONArray(gson.toJson(uploads));
                comment.put("uploads", array);
            }
            request.put("comment", comment);
            // There are two fixed custom field ids: the first carries the local userId and the
            // second the requesterId argument, in that order.
            JSONArray customFields = new JSONArray();
            JSONObject obj_1 = new JSONObject();
            JSONObject obj_2 = new JSONObject();
            obj_1.put("id", "360020653212");
            obj_1.put("value", userId);
            obj_2.put("id", "360020702691");
            obj_2.put("value", requesterId);
            customFields.put(obj_1);
            customFields.put(obj_2);
            request.put("custom_fields", customFields);
            request.put("subject", subject);
            // Resulting shape:
            // {"request":{"comment":{...},"custom_fields":[...],"subject":subject}}.
            json.put("request", request);
        } catch (JSONException e) {
            // The exception is only printed; the body is still sent as far as it was built.
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json.toString());
        String auth = ZendeskUtils.formatApiToken(email, apiToken);

        Subscription subscription = ZendeskHelper.getInstance("https://helpdesk.example").createRequest(auth, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CreateRequestResponse>() {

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
                    public void onNext(CreateRequestResponse response) {
                        // Success requires a request object, and only its id is passed on; a null
                        // response or a null request reports unknown_failure.
                        if (response != null && response.getRequest() != null) {
                            listener.createRequestSuccess(response.getRequest().getId());
                        } else {
                            listener.basicFailure(context.getResources().getString(R.string.unknown_failure));
                        }

                    }
                });
        mSubscriptions.add(subscription);
    }

}
