/*
 * Holds one lazily created, process-wide client for the Zendesk endpoints. The private constructor
 * builds an OkHttpClient with 20-second read and write timeouts, then a Retrofit instance rooted
 * at HttpClientHelper.baseUrl(host) with Gson conversion and the RxJava call adapter, and from it
 * the IZendeskRestService proxy. Each public method calls the matching service method and returns
 * that Observable after passing it through MagicBoxObservableCallZendeskHelper.map. Callers must
 * obtain the instance through getInstance first, and because Retrofit's RxJava observables are
 * cold, nothing goes over the network until the returned Observable is subscribed.
 */
package cn.com.zenvifen.httpclient.network.zendesk;

import cn.com.zenvifen.httpclient.network.zendesk.model.CreateCommentResponse;
import cn.com.zenvifen.httpclient.network.zendesk.model.CreateOrUpdateResponse;
import cn.com.zenvifen.httpclient.network.zendesk.model.CreateRequestResponse;
import cn.com.zenvifen.httpclient.network.zendesk.model.ListCommentResponse;
import cn.com.zenvifen.httpclient.network.zendesk.model.ListRequestResponse;
import cn.com.zenvifen.httpclient.network.zendesk.model.SearchResponse;
import cn.com.zenvifen.httpclient.network.zendesk.model.ShowRequestResponse;
import cn.com.zenvifen.httpclient.network.zendesk.model.UpdateResponse;
import cn.com.zenvifen.httpclient.network.zendesk.model.UploadResponse;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

public class ZendeskHelper {
    /**
     * Private, so getInstance is the only way to make one. No connect timeout is set, so OkHttp's
     * default applies there.
     */
    private ZendeskHelper(String host) {
        //创建OkHttpClient对象
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .writeTimeout(20, TimeUnit.SECONDS)
                //设置读取超时时间
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        //创建Retrofit对象
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(cn.com.zenvifen.httpclient.network.HttpClientHelper.baseUrl(host))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .build();
        //通过Retrofit对象创建Api接口实例
        service = retrofit.create(IZendeskRestService.class);
    }

    /**
     * Assigned once in the constructor; every request method goes through this proxy.
     */
    private IZendeskRestService service;

    /**
     * Volatile so that a thread reading a non-null value in getInstance sees a fully constructed
     * helper.
     */
    private static volatile ZendeskHelper httpClientHelper;

    /**
     * Only the host passed on the very first call is used: a later call with another host still
     * returns the client built for the first one.
     */
    public static ZendeskHelper getInstance(String zendeskDefaultHost) {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two threads that both saw null from each building a client.
        if (httpClientHelper == null) {
            synchronized (ZendeskHelper.class) {
                if (httpClientHelper == null) {
                    httpClientHelper = new ZendeskHelper(zendeskDefaultHost);
                }
            }
        }
        return httpClientHelper;
    }

    /**
     * Authorization is the full header value, including its "Basic " prefix.
     */
    public Observable<CreateOrUpdateResponse> createOrUpdate(String Authorization, RequestBody createOrUpdateRequest) {
        Observable<CreateOrUpdateResponse> call = service.createOrUpdate(Authorization, createOrUpdateRequest);
        // A new MagicBoxObservableCallZendeskHelper is created for each call, and its map wraps
        // the service Observable while keeping the element type.
        return new MagicBoxObservableCallZendeskHelper<CreateOrUpdateResponse>().map(call);
    }

    public Observable<UpdateResponse> update(String Authorization, String userId, RequestBody updateRequest) {
        Observable<UpdateResponse> call = service.update(Authorization, userId, updateRequest);
        return new MagicBoxObservableCallZendeskHelper<UpdateResponse>().map(call);
    }

    public Observable<SearchResponse> search(String Authorization, String externalId) {
        Observable<SearchResponse> call = service.search(Authorization, externalId);
        return new MagicBoxObservableCallZendeskHelper<SearchResponse>().map(call);
    }

    public Observable<CreateRequestResponse> createRequest(String Authorization, RequestBody createRequestRequest) {
        Observable<CreateRequestResponse> call = service.createRequest(Authorization, createRequestRequest);
        return new MagicBoxObservableCallZendeskHelper<CreateRequestResponse>().map(call);
    }

    /**
     * The filename goes into the query string and the RequestBody carries the raw bytes.
     */
    public Observable<UploadResponse> upload(String Authorization, String filename, RequestBody file) {
        Observable<UploadResponse> call = service.upload(Authorization, filename, file);
        return new MagicBoxObservableCallZendeskHelper<UploadResponse>().map(call);
    }

    public Observable<ListRequestResponse> listRequest(String Authorization) {
        Observable<ListRequestResponse> call = service.listRequest(Authorization);
        return new MagicBoxObservableCallZendeskHelper<ListRequestResponse>().map(call);
    }

    public Observable<ListCommentResponse> listComment(String Authorization, String id) {
        Observable<ListCommentResponse> call = service.listComment(Authorization, id);
        return new MagicBoxObservableCallZendeskHelper<ListCommentResponse>().map(call);
    }

    public Observable<ShowRequestResponse> showRequest(String Authorization, String id) {
        Observable<ShowRequestResponse> call = service.showRequest(Authorization, id);
        return new MagicBoxObservableCallZendeskHelper<ShowRequestResponse>().map(call);
    }

    /**
     * Despite its name, createRequestRequest is the update body for the existing request with this
     * id, sent by PUT.
     */
    public Observable<CreateCommentResponse> createComment(String Authorization, String id, RequestBody createRequestRequest) {
        Observable<CreateCommentResponse> call = service.createComment(Authorization, id, createRequestRequest);
        return new MagicBoxObservableCallZendeskHelper<CreateCommentResponse>().map(call);
    }
}
