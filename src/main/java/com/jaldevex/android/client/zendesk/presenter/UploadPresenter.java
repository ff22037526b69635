/*
 * Uploads each picked media file as its own attachment request and reports each result to an
 * UploadListener. The constructor reads the stored API token once, and upload combines it with the
 * caller's email into one auth value that every file in the list uses. Each request runs on an
 * RxJava io thread and delivers onNext and onError on the Android main thread. Its Subscription
 * goes into the inherited mSubscriptions, where the base presenter can keep track of it.
 */
package com.jaldevex.android.client.zendesk.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.zendesk.ZendeskHelper;
import cn.com.zenvifen.httpclient.network.zendesk.ZendeskUtils;
import cn.com.zenvifen.httpclient.network.zendesk.model.UploadResponse;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.zendesk.listener.UploadListener;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UploadPresenter extends BasePresenter {

    private UploadListener listener;
    private Context context;
    private String apiToken;

    public UploadPresenter(UploadListener listener, Context context) {
        this.listener = listener;
        this.context = context;
        // The token is read only here, so a token stored after the presenter is built is not seen
        // by later upload calls.
        this.apiToken = UserLocalData.getInstance(context).getZendeskApiToken();
    }

    /**
     * 上传附件：每个文件单独上传，每成功一个回调一次 uploadSuccess(email, token)
     */
    public void upload(String email, List<LocalMedia> medias) {
        String auth = ZendeskUtils.formatApiToken(email, apiToken);
        for (LocalMedia media : medias) {
            // The compressed copy is sent only when the media is flagged compressed and also has a
            // non-empty compress path. For example, isCompressed true with an empty compress path
            // falls back to getPath().
            String path = media.isCompressed() && !TextUtils.isEmpty(media.getCompressPath()) ? media.getCompressPath() : media.getPath();
            File file = new File(path);
            // A null or empty mime type becomes "application/binary", so MediaType.parse always
            // gets a type string.
            String mimeType = TextUtils.isEmpty(media.getMimeType()) ? "application/binary" : media.getMimeType();
            RequestBody body = RequestBody.create(MediaType.parse(mimeType), file);

            Subscription subscription = ZendeskHelper.getInstance("https://helpdesk.example").upload(auth, file.getName(), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<UploadResponse>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // The throwable is turned into the app's response exception, and only
                            // its prompt text reaches the listener. When the listener is null, the
                            // failure is dropped.
                            MagicBoxResponseException convertApiThrowable = MagicBoxResponseException.convertApiThrowable(e, context);
                            if (listener != null) {
                                listener.basicFailure(convertApiThrowable.getResultMessage().prompt);
                            }
                        }

                        @Override
                        public void onNext(UploadResponse response) {
                            // A reply without an upload object counts as a failure and is reported
                            // with the generic unknown-failure string.
                            if (response != null && response.getUpload() != null) {
                                listener.uploadSuccess(email, response.getUpload().getToken());
                            } else {
                                listener.basicFailure(context.getResources().getString(R.string.unknown_failure));
                            }
                        }
                    });
            // Each file gets its own request and subscription. With N medias there are N requests
            // and up to N uploadSuccess calls, in whatever order the replies arrive.
            mSubscriptions.add(subscription);
        }
    }

}
