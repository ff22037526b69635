/*
 * Declares the Retrofit call that posts a CreateIuguTokenRequest body to /v1/payment_token and
 * emits the response through an RxJava Observable.
 */
package cn.com.zenvifen.httpclient.network.iugu;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface IIuguRestService {
    @POST("/v1/payment_token")
    Observable<CreateIuguTokenResponse> createToken(@Body CreateIuguTokenRequest token_info);
}
