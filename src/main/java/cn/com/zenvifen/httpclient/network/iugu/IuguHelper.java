/*
 * Wraps one Retrofit-generated IIuguRestService in a lazily built singleton and exposes its token
 * call as an Rx Observable. The private constructor sets 20-second read and write timeouts, Gson
 * conversion and the RxJava call adapter. It resolves the base URL through
 * HttpClientHelper.baseUrl, so the singleton's later calls all go to that one address.
 */
package cn.com.zenvifen.httpclient.network.iugu;

import cn.com.zenvifen.httpclient.network.HttpClientHelper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Single shared entry point to IIuguRestService, built like ZendeskHelper. Only the first host
 * passed is used.
 */
public class IuguHelper {

    private IIuguRestService service;

    private static volatile IuguHelper iuguHelper;

    private IuguHelper(String host) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HttpClientHelper.baseUrl(host))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .build();
        service = retrofit.create(IIuguRestService.class);
    }

    public static IuguHelper getInstance(String host) {
        if (iuguHelper == null) {
            synchronized (IuguHelper.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each building a client; volatile makes the finished instance visible to other
                // threads.
                if (iuguHelper == null) {
                    iuguHelper = new IuguHelper(host);
                }
            }
        }
        return iuguHelper;
    }

    public Observable<CreateIuguTokenResponse> createToken(CreateIuguTokenRequest createIuguTokenRequest) {
        // subscribeOn moves the network call onto the io scheduler; choosing the thread that
        // observes the result is left to the caller.
        return service.createToken(createIuguTokenRequest).subscribeOn(Schedulers.io());
    }
}
