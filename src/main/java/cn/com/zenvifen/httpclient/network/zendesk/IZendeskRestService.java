/*
 * Declares the Zendesk REST v2 endpoints that Retrofit turns into a working client: user
 * create-or-update, search and identities, requests with their comments, and file uploads. Every
 * method takes the complete Authorization header value, such as the one
 * ZendeskUtils.formatApiToken builds, and returns an RxJava 1 Observable made by the RxJava call
 * adapter, with Gson filling the model class from the response JSON. The paths begin with "/", so
 * Retrofit resolves them against the host root of the base URL and drops any path part that URL
 * carries.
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

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface IZendeskRestService {


    /**
     * The body is an already built RequestBody; the Content-Type declared here replaces whatever
     * media type that body was created with.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/v2/users/create_or_update.json")
    Observable<CreateOrUpdateResponse> createOrUpdate(@Header("Authorization") String authorization, @Body RequestBody createOrUpdateRequest);

    @Headers("Content-Type: application/json")
    @POST("/api/v2/requests.json")
    Observable<CreateRequestResponse> createRequest(@Header("Authorization") String authorization, @Body RequestBody createRequestRequest);

    @GET("/api/v2/requests.json")
    @Headers("Content-Type: application/json")
    Observable<ListRequestResponse> listRequest(@Header("Authorization") String authorization);

    /**
     * Retrofit URL-encodes the id before putting it into the path, so a value containing "/" or
     * spaces stays inside one path segment.
     */
    @GET("/api/v2/requests/{id}/comments.json")
    @Headers("Content-Type: application/json")
    Observable<ListCommentResponse> listComment(@Header("Authorization") String authorization, @Path("id") String id);

    @GET("/api/v2/requests/{id}.json")
    @Headers("Content-Type: application/json")
    Observable<ShowRequestResponse> showRequest(@Header("Authorization") String authorization, @Path("id") String id);

    /**
     * A comment is added with a PUT to the request itself; the caller's body must hold the update
     * that carries the comment.
     */
    @Headers("Content-Type: application/json")
    @PUT("/api/v2/requests/{id}.json")
    Observable<CreateCommentResponse> createComment(@Header("Authorization") String authorization, @Path("id") String id, @Body RequestBody createCommentRequest);


    /**
     * The external id goes in the query string; Retrofit leaves out a query parameter whose value
     * is null.
     */
    @GET("/api/v2/users/search.json")
    @Headers("Content-Type: application/json")
    Observable<SearchResponse> search(@Header("Authorization") String authorization, @Query("external_id") String external_id);

    /**
     * The file is sent as raw bytes under the declared binary type, with its name passed as the
     * filename query parameter.
     */
    @Headers("Content-Type: application/binary")
    @POST("/api/v2/uploads.json")
    Observable<UploadResponse> upload(@Header("Authorization") String authorization, @Query("filename") String filename, @Body RequestBody file);

    /**
     * Posts a new identity for the user whose id fills the path.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/v2/users/{id}/identities.json")
    Observable<UpdateResponse> update(@Header("Authorization") String authorization, @Path("id") String id, @Body RequestBody updateRequest);


    /**
     * Interface fields are implicitly public static final, so these two strings are constants that
     * callers share; no method here reads them.
     */
    public static final String SOLVE = "solved";
    public static final String CLOSE = "closed";
}
