/*
 * Exposes the backend calls as RxJava Observables built by Retrofit over IMainRestService, with
 * Gson converting bodies and an OkHttp interceptor adding the Authorization header. baseUrl picks
 * the server from system properties. The constructor builds one OkHttp client and Retrofit service
 * per helper, and getInstance keeps one shared helper per host while the token overload builds a
 * fresh one. Apart from uploadBoletoFile, which builds a multipart part first, each call method
 * forwards its arguments unchanged to the service method of the same name and passes the result
 * through map. Nothing is sent until an Observable is subscribed, and each subscription sends its
 * own request.
 */
package cn.com.zenvifen.httpclient.network;

import android.content.Context;
import android.text.TextUtils;

import cn.com.zenvifen.httpclient.network.model.AddManualStatementDefRequest;
import cn.com.zenvifen.httpclient.network.model.AddManualStatementDefResponse;
import cn.com.zenvifen.httpclient.network.model.CalcBoletoInstallmentResponse;
import cn.com.zenvifen.httpclient.network.model.ChangeEmailLoginRequest;
import cn.com.zenvifen.httpclient.network.model.ChangeEmailLoginResponse;
import cn.com.zenvifen.httpclient.network.model.CommonUserRequest;
import cn.com.zenvifen.httpclient.network.model.CommonUserResponse;
import cn.com.zenvifen.httpclient.network.model.CreateIuguPaymentRequest;
import cn.com.zenvifen.httpclient.network.model.CreateIuguPaymentResponse;
import cn.com.zenvifen.httpclient.network.model.CreateOrUpdateReminderRequest;
import cn.com.zenvifen.httpclient.network.model.CreateOrUpdateReminderResponse;
import cn.com.zenvifen.httpclient.network.model.DecryptBoletoPdfRequest;
import cn.com.zenvifen.httpclient.network.model.DecryptBoletoPdfResponse;
import cn.com.zenvifen.httpclient.network.model.DelManualStatementDefRequest;
import cn.com.zenvifen.httpclient.network.model.DelManualStatementDefResponse;
import cn.com.zenvifen.httpclient.network.model.DeleteBoletoInfoRequest;
import cn.com.zenvifen.httpclient.network.model.DeleteBoletoInfoResponse;
import cn.com.zenvifen.httpclient.network.model.DeleteCheckingFutureResponse;
import cn.com.zenvifen.httpclient.network.model.DeleteIuguPaymentTokenRequest;
import cn.com.zenvifen.httpclient.network.model.DeleteIuguPaymentTokenResponse;
import cn.com.zenvifen.httpclient.network.model.DeleteManualDetailResponse;
import cn.com.zenvifen.httpclient.network.model.DeleteStatementResponse;
import cn.com.zenvifen.httpclient.network.model.DeleteUserDefineCategoryResponse;
import cn.com.zenvifen.httpclient.network.model.DeleteUserEmailRequest;
import cn.com.zenvifen.httpclient.network.model.DeleteUserEmailResponse;
import cn.com.zenvifen.httpclient.network.model.DeleteUserRequest;
import cn.com.zenvifen.httpclient.network.model.DeleteUserResponse;
import cn.com.zenvifen.httpclient.network.model.DeleteVirtualCheckingAccountResponse;
import cn.com.zenvifen.httpclient.network.model.GetActivityBarResponse;
import cn.com.zenvifen.httpclient.network.model.GetAppCategoryCfgResponse;
import cn.com.zenvifen.httpclient.network.model.GetBankAccountsRequest;
import cn.com.zenvifen.httpclient.network.model.GetBankAccountsResponse;
import cn.com.zenvifen.httpclient.network.model.GetBankFeeDetailResponse;
import cn.com.zenvifen.httpclient.network.model.GetBankPageResponse;
import cn.com.zenvifen.httpclient.network.model.GetCheckingAccountResponse;
import cn.com.zenvifen.httpclient.network.model.GetCheckingAccountSumResponse;
import cn.com.zenvifen.httpclient.network.model.GetCheckingFutureInfoResponse;
import cn.com.zenvifen.httpclient.network.model.GetCreditAccountInfoResponse;
import cn.com.zenvifen.httpclient.network.model.GetCreditInfoResponse;
import cn.com.zenvifen.httpclient.network.model.GetGigAccountResponse;
import cn.com.zenvifen.httpclient.network.model.GetInvestmentAccountResponse;
import cn.com.zenvifen.httpclient.network.model.GetLoginKeyResponse;
import cn.com.zenvifen.httpclient.network.model.GetMonthlyConsumptionSummaryInfoResponse;
import cn.com.zenvifen.httpclient.network.model.GetMonthlyTransactionDetailResponse;
import cn.com.zenvifen.httpclient.network.model.GetNewUserFlagResponse;
import cn.com.zenvifen.httpclient.network.model.GetPaySLAResponse;
import cn.com.zenvifen.httpclient.network.model.GetRedPointNewResponse;
import cn.com.zenvifen.httpclient.network.model.GetReminderResponse;
import cn.com.zenvifen.httpclient.network.model.GetSyncAccountResultResponse;
import cn.com.zenvifen.httpclient.network.model.GetTipPageRequest;
import cn.com.zenvifen.httpclient.network.model.GetTipPageResponse;
import cn.com.zenvifen.httpclient.network.model.GetUserInfoResponse;
import cn.com.zenvifen.httpclient.network.model.GetViewRequest;
import cn.com.zenvifen.httpclient.network.model.GetViewResponse;
import cn.com.zenvifen.httpclient.network.model.GetVirtualCheckingAccountResponse;
import cn.com.zenvifen.httpclient.network.model.ListAccountStatusResponse;
import cn.com.zenvifen.httpclient.network.model.ListAllBoletoOrderResponse;
import cn.com.zenvifen.httpclient.network.model.ListBankFeeMonthsResponse;
import cn.com.zenvifen.httpclient.network.model.ListBoletosByMonthResponse;
import cn.com.zenvifen.httpclient.network.model.ListCalendarBillMonthsResponse;
import cn.com.zenvifen.httpclient.network.model.ListCalendarCreditInfosResponse;
import cn.com.zenvifen.httpclient.network.model.ListCheckingBillMonthsResponse;
import cn.com.zenvifen.httpclient.network.model.ListCheckingFuturesResponse;
import cn.com.zenvifen.httpclient.network.model.ListCheckingTransactionDetailsResponse;
import cn.com.zenvifen.httpclient.network.model.ListCreditBillMonthsResponse;
import cn.com.zenvifen.httpclient.network.model.ListCurrentStatementsResponse;
import cn.com.zenvifen.httpclient.network.model.ListGigBillMonthsResponse;
import cn.com.zenvifen.httpclient.network.model.ListGigTransactionDetailsResponse;
import cn.com.zenvifen.httpclient.network.model.ListImportAccountsResponse;
import cn.com.zenvifen.httpclient.network.model.ListInvestmentBillMonthsResponse;
import cn.com.zenvifen.httpclient.network.model.ListIuguPaymentTokensResponse;
import cn.com.zenvifen.httpclient.network.model.ListManualStatementDetailByMonthResponse;
import cn.com.zenvifen.httpclient.network.model.ListManualStatementsByMonthResponse;
import cn.com.zenvifen.httpclient.network.model.ListManualStatementsResponse;
import cn.com.zenvifen.httpclient.network.model.ListSystemSubcategorySummarysResponse;
import cn.com.zenvifen.httpclient.network.model.ListSystemSubcategorysResponse;
import cn.com.zenvifen.httpclient.network.model.ListTransactionDetailsResponse;
import cn.com.zenvifen.httpclient.network.model.ListUnfinishBoletoResponse;
import cn.com.zenvifen.httpclient.network.model.ListUserDefineSubcategorysResponse;
import cn.com.zenvifen.httpclient.network.model.ListUserEmailInfosResponse;
import cn.com.zenvifen.httpclient.network.model.ListVirtualCheckingAccountsResponse;
import cn.com.zenvifen.httpclient.network.model.ListVirtualCheckingBillMonthsResponse;
import cn.com.zenvifen.httpclient.network.model.LoginOutRequest;
import cn.com.zenvifen.httpclient.network.model.LoginOutResponse;
import cn.com.zenvifen.httpclient.network.model.LoginRequest;
import cn.com.zenvifen.httpclient.network.model.LoginResponse;
import cn.com.zenvifen.httpclient.network.model.ParseBoletoInfoRequest;
import cn.com.zenvifen.httpclient.network.model.ParseBoletoInfoResponse;
import cn.com.zenvifen.httpclient.network.model.QueryBoletoByIdResponse;
import cn.com.zenvifen.httpclient.network.model.QueryBoletoOrderDetailResponse;
import cn.com.zenvifen.httpclient.network.model.QueryCategoryStatsResponse;
import cn.com.zenvifen.httpclient.network.model.QueryCrawlBoletoResultResponse;
import cn.com.zenvifen.httpclient.network.model.QueryCrawlStatusResponse;
import cn.com.zenvifen.httpclient.network.model.QueryEmailDetailByBoletoIdResponse;
import cn.com.zenvifen.httpclient.network.model.QueryExpenseAnalysisConfigResponse;
import cn.com.zenvifen.httpclient.network.model.QueryKycInfoResponse;
import cn.com.zenvifen.httpclient.network.model.QuerySingleLevelCategoryStatsResponse;
import cn.com.zenvifen.httpclient.network.model.QueryStatementConfigResponse;
import cn.com.zenvifen.httpclient.network.model.QueryTimeLineResponse;
import cn.com.zenvifen.httpclient.network.model.RecoveryUserResponse;
import cn.com.zenvifen.httpclient.network.model.RemoveAccountRequest;
import cn.com.zenvifen.httpclient.network.model.RemoveAccountResponse;
import cn.com.zenvifen.httpclient.network.model.RemoveActivityBarRequest;
import cn.com.zenvifen.httpclient.network.model.RemoveActivityBarResponse;
import cn.com.zenvifen.httpclient.network.model.ResetPwdRequest;
import cn.com.zenvifen.httpclient.network.model.ResetPwdResponse;
import cn.com.zenvifen.httpclient.network.model.SaveAndCrawlUserEmailRequest;
import cn.com.zenvifen.httpclient.network.model.SaveAndCrawlUserEmailResponse;
import cn.com.zenvifen.httpclient.network.model.SaveBoletoInfoRequest;
import cn.com.zenvifen.httpclient.network.model.SaveBoletoInfoResponse;
import cn.com.zenvifen.httpclient.network.model.SaveBoletoInstallmentRequest;
import cn.com.zenvifen.httpclient.network.model.SaveBoletoInstallmentResponse;
import cn.com.zenvifen.httpclient.network.model.SaveEmailRequest;
import cn.com.zenvifen.httpclient.network.model.SaveEmailResponse;
import cn.com.zenvifen.httpclient.network.model.SaveIuguPaymentTokenRequest;
import cn.com.zenvifen.httpclient.network.model.SaveIuguPaymentTokenResponse;
import cn.com.zenvifen.httpclient.network.model.SaveLockResponse;
import cn.com.zenvifen.httpclient.network.model.SaveOrUpdateKycInfoRequest;
import cn.com.zenvifen.httpclient.network.model.SaveOrUpdateKycInfoResponse;
import cn.com.zenvifen.httpclient.network.model.SaveOrUpdateStatementConfigRequest;
import cn.com.zenvifen.httpclient.network.model.SaveOrUpdateStatementConfigResponse;
import cn.com.zenvifen.httpclient.network.model.SaveOrUpdateTransactionDetailRequest;
import cn.com.zenvifen.httpclient.network.model.SaveOrUpdateTransactionDetailResponse;
import cn.com.zenvifen.httpclient.network.model.SaveOrUpdateUserDefineCategoryRequest;
import cn.com.zenvifen.httpclient.network.model.SaveOrUpdateUserDefineCategoryResponse;
import cn.com.zenvifen.httpclient.network.model.SaveOrUpdateVirtualCheckingAccountRequest;
import cn.com.zenvifen.httpclient.network.model.SaveOrUpdateVirtualCheckingAccountResponse;
import cn.com.zenvifen.httpclient.network.model.SaveUserBankSuggestionRequest;
import cn.com.zenvifen.httpclient.network.model.SaveUserBankSuggestionResponse;
import cn.com.zenvifen.httpclient.network.model.SaveUserConnectionRequest;
import cn.com.zenvifen.httpclient.network.model.SaveUserConnectionResponse;
import cn.com.zenvifen.httpclient.network.model.SaveUserSocialiteRequest;
import cn.com.zenvifen.httpclient.network.model.SaveUserSocialiteResponse;
import cn.com.zenvifen.httpclient.network.model.SendKycEmailVerifyCodeRequest;
import cn.com.zenvifen.httpclient.network.model.SendKycEmailVerifyCodeResponse;
import cn.com.zenvifen.httpclient.network.model.SetBoletoPaidRequest;
import cn.com.zenvifen.httpclient.network.model.SetBoletoPaidResponse;
import cn.com.zenvifen.httpclient.network.model.SetRedpointRequest;
import cn.com.zenvifen.httpclient.network.model.SetRedpointResponse;
import cn.com.zenvifen.httpclient.network.model.SubmitEmailCodeRequest;
import cn.com.zenvifen.httpclient.network.model.SubmitEmailCodeResponse;
import cn.com.zenvifen.httpclient.network.model.SubmitFirstNameRequest;
import cn.com.zenvifen.httpclient.network.model.SubmitFirstNameResponse;
import cn.com.zenvifen.httpclient.network.model.SubmitLoginKeyRequest;
import cn.com.zenvifen.httpclient.network.model.SubmitLoginKeyResponse;
import cn.com.zenvifen.httpclient.network.model.ThirdAccountLoginRequest;
import cn.com.zenvifen.httpclient.network.model.ThirdAccountLoginResponse;
import cn.com.zenvifen.httpclient.network.model.UnBindFacebookRequest;
import cn.com.zenvifen.httpclient.network.model.UnbindFacebookResponse;
import cn.com.zenvifen.httpclient.network.model.UpdateAccountIsDisplayRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateAccountIsDisplayResponse;
import cn.com.zenvifen.httpclient.network.model.UpdateAllRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateAllResponse;
import cn.com.zenvifen.httpclient.network.model.UpdateBankAccountsRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateBankAccountsResponse;
import cn.com.zenvifen.httpclient.network.model.UpdateBoletoInfoRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateBoletoInfoResponse;
import cn.com.zenvifen.httpclient.network.model.UpdateCheckingFutureInfoRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateCheckingFutureInfoResponse;
import cn.com.zenvifen.httpclient.network.model.UpdateEmailRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateEmailResponse;
import cn.com.zenvifen.httpclient.network.model.UpdateLoginHistoryRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateLoginHistoryResponse;
import cn.com.zenvifen.httpclient.network.model.UpdateManualStatementDefRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateManualStatementstatusRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateManualStatementstatusResponse;
import cn.com.zenvifen.httpclient.network.model.UpdateMobileRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateMobileResponse;
import cn.com.zenvifen.httpclient.network.model.UpdateNicknameRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateNicknameResponse;
import cn.com.zenvifen.httpclient.network.model.UpdatePaySLARequest;
import cn.com.zenvifen.httpclient.network.model.UpdatePaySLAResponse;
import cn.com.zenvifen.httpclient.network.model.UpdatePwdRequest;
import cn.com.zenvifen.httpclient.network.model.UpdatePwdResponse;
import cn.com.zenvifen.httpclient.network.model.UpdateStatementByCrawlerRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateStatementByCrawlerResponse;
import cn.com.zenvifen.httpclient.network.model.UpdateStatementStatusRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateStatementStatusResponse;
import cn.com.zenvifen.httpclient.network.model.UploadBoletoFileResponse;
import cn.com.zenvifen.httpclient.network.model.ValidatePwdRequest;
import cn.com.zenvifen.httpclient.network.model.ValidatePwdResponse;
import cn.com.zenvifen.httpclient.network.model.VerifiedBoletoPaymentRequest;
import cn.com.zenvifen.httpclient.network.model.VerifiedBoletoPaymentResponse;
import cn.com.zenvifen.httpclient.network.model.VerifyCodeRequest;
import cn.com.zenvifen.httpclient.network.model.VerifyCodeResponse;
import cn.com.zenvifen.httpclient.network.model.VerifyKycEmailRequest;
import cn.com.zenvifen.httpclient.network.model.VerifyKycEmailResponse;
import cn.com.zenvifen.httpclient.network.model.VerifyUserCpfRequest;
import cn.com.zenvifen.httpclient.network.model.VerifyUserCpfResponse;

import cn.com.zenvifen.repository.datasource.local.UserLocalData;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Single entry point to IMainRestService. Every request carries the access token in the
 * "Authorization" header: the stored one (read at request time) for getInstance(host, context),
 * the given one for getInstance(host, context, token). No header is sent when the token is empty.
 */
public class HttpClientHelper {

    /**
     * The host this helper was built for. getInstance compares it with equals to decide whether
     * the shared helper can be reused.
     */
    private final String host;
    /**
     * Retrofit-generated implementation, created once per helper and shared by all of its calls.
     * Its methods only describe requests and send nothing until the returned Observable is
     * subscribed.
     */
    private final IMainRestService service;

    /**
     * token is captured by the interceptor. A null token means the stored access token is read on
     * every request; any other value, even an empty one, is used as is for the helper's whole
     * life.
     */
    private HttpClientHelper(String host, Context context, String token) {
        this.host = host;
        // Write and read timeouts are 20 seconds each, and the connect timeout stays at OkHttp's
        // default. A timeout reaches subscribers as onError on the returned Observable.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    // Worked cases: token "abc" always sends "abc". Token null with a stored token
                    // "xyz" sends "xyz", and if the stored token later becomes empty, later
                    // requests go out without the header. The value forms the whole header; no
                    // scheme prefix is added here.
                    String authorization = token != null ? token : UserLocalData.getInstance(context).getAccessToken();
                    Request request = chain.request();
                    // An empty or null value leaves the request untouched rather than sending an
                    // empty header. header() replaces any Authorization value the service method
                    // may already have set.
                    if (!TextUtils.isEmpty(authorization)) {
                        request = request.newBuilder().header("Authorization", authorization).build();
                    }
                    // The interceptor runs on the thread that performs the call, which map makes
                    // an IO scheduler thread, so the UserLocalData read happens off the main
                    // thread.
                    return chain.proceed(request);
                })
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        // The base URL comes from baseUrl(host), not from host directly, so system properties can
        // redirect every call. Retrofit rejects a base URL whose path does not end with "/", and
        // building the helper would throw here.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl(host))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .build();
        // Typed responses are converted by Gson. A non-2xx status reaches subscribers as an
        // HttpException error rather than through onNext.
        service = retrofit.create(IMainRestService.class);
    }

    /**
     * The shared helper for the host most recently requested. It is volatile so that the unlocked
     * first read in getInstance sees a fully built helper.
     */
    private static volatile HttpClientHelper httpClientHelper;

    /**
     * The base URL for a host the code names: the system property server.url when set, else host. Google's
     * sign-in and Gmail hosts take server.https.url when set (AppAuth's connections allow https only).
     */
    public static String baseUrl(String host) {
        String httpsUrl = host.endsWith(".google.com") || host.endsWith(".googleapis.com") ? System.getProperty("server.https.url") : null;
        // An empty server.https.url still counts as set here, so the next line returns host
        // instead of using server.url.
        String serverUrl = httpsUrl != null ? httpsUrl : System.getProperty("server.url");
        // With server.url unset or empty, host is used unchanged. With server.url set, every
        // non-Google host goes to that one URL, and so do Google hosts when server.https.url is
        // unset.
        return serverUrl == null || serverUrl.isEmpty() ? host : serverUrl;
    }

    /**
     * Kept and reused while the host stays the same; the stored token is read on each request.
     */
    public static HttpClientHelper getInstance(String host, Context context) {
        // The first check runs without the lock, so the common case of the same host as before
        // never locks.
        HttpClientHelper helper = httpClientHelper;
        // A different host replaces the shared helper, so callers alternating between two hosts
        // rebuild the OkHttp client and Retrofit service each time. Helpers already handed out
        // keep working.
        if (helper == null || !helper.host.equals(host)) {
            synchronized (HttpClientHelper.class) {
                // Read again under the lock so that two threads asking for the same new host build
                // only one helper.
                helper = httpClientHelper;
                if (helper == null || !helper.host.equals(host)) {
                    // The interceptor keeps the context of the first call for a host and uses it
                    // for every later token read. Contexts passed to later calls that reuse this
                    // helper are ignored.
                    helper = new HttpClientHelper(host, context, null);
                    httpClientHelper = helper;
                }
            }
        }
        return helper;
    }

    /**
     * A helper of its own for a token that is not (yet) the stored one.
     */
    public static HttpClientHelper getInstance(String host, Context context, String token) {
        // Never cached, so each call builds a new OkHttp client and Retrofit service. A null token
        // makes this behave like the shared helper without being shared, and an empty token sends
        // no header at all instead of falling back to the stored one.
        return new HttpClientHelper(host, context, token);
    }

    /**
     * Requests go out on the IO scheduler, so callers that set no subscribeOn stay off the main
     * thread.
     */
    private static <T> Observable<T> map(Observable<T> call) {
        // In RxJava 1 the subscribeOn closest to the source wins, so a caller's own subscribeOn
        // does not move the request off IO. Results are still emitted on the IO thread, so UI code
        // needs observeOn.
        return call.subscribeOn(Schedulers.io());
    }

    /**
     * Shares CommonUserRequest and CommonUserResponse with registerSimple, resetPassword and
     * sendCodeLogin; Gson serializes the request object as given.
     */
    public Observable<CommonUserResponse> sendCode(CommonUserRequest sendCodeRequest) {
        return map(service.sendCode(sendCodeRequest));
    }

    /**
     * Takes the same CommonUserRequest type as sendCode but decodes the reply as SaveLockResponse.
     */
    public Observable<SaveLockResponse> saveLock(CommonUserRequest sendCodeRequest) {
        return map(service.saveLock(sendCodeRequest));
    }

    /**
     * Request and response types match sendCode; only the service method differs.
     */
    public Observable<CommonUserResponse> registerSimple(CommonUserRequest sendCodeRequest) {
        return map(service.registerSimple(sendCodeRequest));
    }

    /**
     * Passes through the same interceptor as every other call, so an existing stored token is
     * still attached. With an empty stored token the request goes out without Authorization.
     */
    public Observable<LoginResponse> login(LoginRequest loginRequest) {
        return map(service.login(loginRequest));
    }

    /**
     * Separate from resetPwd further down, which uses ResetPwdRequest and ResetPwdResponse.
     */
    public Observable<CommonUserResponse> resetPassword(CommonUserRequest sendCodeRequest) {
        return map(service.resetPassword(sendCodeRequest));
    }

    public Observable<CommonUserResponse> sendCodeLogin(CommonUserRequest sendCodeRequest) {
        return map(service.sendCodeLogin(sendCodeRequest));
    }

    /**
     * Takes no arguments: the request is described entirely by the service method plus the
     * Authorization header.
     */
    public Observable<GetBankPageResponse> getBankPage() {
        return map(service.getBankPage());
    }

    /**
     * traceId is forwarded as given, with no null or empty check here.
     */
    public Observable<GetSyncAccountResultResponse> getSyncAccountResult(String traceId) {
        return map(service.getSyncAccountResult(traceId));
    }

    public Observable<SubmitFirstNameResponse> submitFirstName(SubmitFirstNameRequest submitFirstNameRequest) {
        return map(service.submitFirstName(submitFirstNameRequest));
    }

    public Observable<SubmitEmailCodeResponse> submitEmailCode(SubmitEmailCodeRequest submitEmailCodeRequest) {
        return map(service.submitEmailCode(submitEmailCodeRequest));
    }

    public Observable<SubmitLoginKeyResponse> submitLoginKey(SubmitLoginKeyRequest submitLoginKeyRequest) {
        return map(service.submitLoginKey(submitLoginKeyRequest));
    }

    public Observable<ChangeEmailLoginResponse> changeEmailLogin(ChangeEmailLoginRequest changeEmailLoginRequest) {
        return map(service.changeEmailLogin(changeEmailLoginRequest));
    }

    public Observable<RemoveAccountResponse> removeAccount(RemoveAccountRequest removeAccountRequest) {
        return map(service.removeAccount(removeAccountRequest));
    }

    public Observable<SaveUserConnectionResponse> saveUserConnection(SaveUserConnectionRequest saveUserConnectionRequest) {
        return map(service.saveUserConnection(saveUserConnectionRequest));
    }

    public Observable<ListCurrentStatementsResponse> listCurrentStatements() {
        return map(service.listCurrentStatements());
    }

    /**
     * Takes a billLineId and decodes the reply as DeleteStatementResponse rather than a
     * credit-specific type.
     */
    public Observable<DeleteStatementResponse> deleteCreditInfo(String billLineId) {
        return map(service.deleteCreditInfo(billLineId));
    }

    public Observable<UpdateStatementByCrawlerResponse> updateStatementByCrawler(UpdateStatementByCrawlerRequest updateStatementByCrawlerRequest) {
        return map(service.updateStatementByCrawler(updateStatementByCrawlerRequest));
    }

    public Observable<UpdateStatementStatusResponse> updateStatementStatus(UpdateStatementStatusRequest updateStatementStatusRequest) {
        return map(service.updateStatementStatus(updateStatementStatusRequest));
    }

    /**
     * getUser and getUserTwo both decode into GetUserInfoResponse and differ only in the service
     * method called.
     */
    public Observable<GetUserInfoResponse> getUser() {
        return map(service.getUser());
    }

    public Observable<GetUserInfoResponse> getUserTwo() {
        return map(service.getUserTwo());
    }

    /**
     * On the shared helper the token is read when the request runs, not when this method is
     * called. The stored token must therefore stay in place until the Observable has been
     * subscribed and the request sent, or the call goes out without Authorization.
     */
    public Observable<LoginOutResponse> logoutApp(LoginOutRequest loginOutRequest) {
        return map(service.logoutApp(loginOutRequest));
    }

    public Observable<SaveUserSocialiteResponse> saveUserSocialite(SaveUserSocialiteRequest saveUserSocialiteRequest) {
        return map(service.saveUserSocialite(saveUserSocialiteRequest));
    }

    public Observable<UnbindFacebookResponse> unBindFacebook(UnBindFacebookRequest unBindFacebookRequest) {
        return map(service.unBindFacebook(unBindFacebookRequest));
    }

    public Observable<UpdateEmailResponse> updateEmail(UpdateEmailRequest updateEmailRequest) {
        return map(service.updateEmail(updateEmailRequest));
    }

    public Observable<UpdateMobileResponse> updateMobile(UpdateMobileRequest updateMobileRequest) {
        return map(service.updateMobile(updateMobileRequest));
    }

    public Observable<UpdateNicknameResponse> updateNickName(UpdateNicknameRequest updateNicknameRequest) {
        return map(service.updateNickName(updateNicknameRequest));
    }

    public Observable<UpdatePwdResponse> updatePassword(UpdatePwdRequest updatePwdRequest) {
        return map(service.updatePassword(updatePwdRequest));
    }

    public Observable<ValidatePwdResponse> validatePassword(ValidatePwdRequest validatePwdRequest) {
        return map(service.validatePassword(validatePwdRequest));
    }

    /**
     * getBankAccounts and getBankAccountsWithAccount take the same request and decode the same
     * response type; only the service method differs.
     */
    public Observable<GetBankAccountsResponse> getBankAccounts(GetBankAccountsRequest getBankAccountsRequest) {
        return map(service.getBankAccounts(getBankAccountsRequest));
    }

    public Observable<GetBankAccountsResponse> getBankAccountsWithAccount(GetBankAccountsRequest getBankAccountsRequest) {
        return map(service.getBankAccountsWithAccount(getBankAccountsRequest));
    }

    public Observable<UpdateBankAccountsResponse> updateBankAccounts(UpdateBankAccountsRequest updateBankAccountsRequest) {
        return map(service.updateBankAccounts(updateBankAccountsRequest));
    }

    public Observable<GetViewResponse> getView(GetViewRequest getViewRequest) {
        return map(service.getView(getViewRequest));
    }

    public Observable<GetTipPageResponse> getTipPage(GetTipPageRequest getTipPageRequest) {
        return map(service.getTipPage(getTipPageRequest));
    }

    public Observable<UpdateAllResponse> updateAll(UpdateAllRequest updateAllRequest) {
        return map(service.updateAll(updateAllRequest));
    }

    /**
     * To send a token the app has not stored yet, call this on a helper obtained from
     * getInstance(host, context, token).
     */
    public Observable<ThirdAccountLoginResponse> thirdPartyAccountLogin(ThirdAccountLoginRequest thirdAccountLoginRequest) {
        return map(service.thirdPartyAccountLogin(thirdAccountLoginRequest));
    }

    /**
     * Both category-config calls take a categoryId and return GetAppCategoryCfgResponse.
     */
    public Observable<GetAppCategoryCfgResponse> getAppCategoryCfgManualStatementCfg(String categoryId) {
        return map(service.getAppCategoryCfgManualStatementCfg(categoryId));
    }

    public Observable<GetAppCategoryCfgResponse> getAppCategoryCfg(String categoryId) {
        return map(service.getAppCategoryCfg(categoryId));
    }

    public Observable<AddManualStatementDefResponse> addManualStatementDef(AddManualStatementDefRequest addManualStatementDefRequest) {
        return map(service.addManualStatementDef(addManualStatementDefRequest));
    }

    /**
     * Reuses AddManualStatementDefResponse as its reply type, the same as addManualStatementDef.
     */
    public Observable<AddManualStatementDefResponse> updateManualStatementDef(UpdateManualStatementDefRequest updateManualStatementDefRequest) {
        return map(service.updateManualStatementDef(updateManualStatementDefRequest));
    }

    public Observable<ListManualStatementsResponse> listManualStatements() {
        return map(service.listManualStatements());
    }

    /**
     * Decodes into the same ListManualStatementsResponse as listManualStatements, not a
     * detail-specific class.
     */
    public Observable<ListManualStatementsResponse> listManualStatementDetail(String statementdefId) {
        return map(service.listManualStatementDetail(statementdefId));
    }

    public Observable<DelManualStatementDefResponse> delManualStatementDef(DelManualStatementDefRequest delManualStatementDefRequest) {
        return map(service.delManualStatementDef(delManualStatementDefRequest));
    }

    /**
     * The close and open calls use the same request and response types; the method called decides
     * which one happens.
     */
    public Observable<UpdateManualStatementstatusResponse> updateManualCloseStatementstatus(UpdateManualStatementstatusRequest updateManualStatementstatusRequest) {
        return map(service.updateManualCloseStatementstatus(updateManualStatementstatusRequest));
    }

    public Observable<UpdateManualStatementstatusResponse> updateManualOpenStatementstatus(UpdateManualStatementstatusRequest updateManualStatementstatusRequest) {
        return map(service.updateManualOpenStatementstatus(updateManualStatementstatusRequest));
    }

    public Observable<GetCreditAccountInfoResponse> getCreditAccountInfo() {
        return map(service.getCreditAccountInfo());
    }

    public Observable<GetMonthlyConsumptionSummaryInfoResponse> getMonthlyConsumptionSummaryInfo() {
        return map(service.getMonthlyConsumptionSummaryInfo());
    }

    /**
     * month is forwarded as given. Its format is whatever the service expects, and nothing checks
     * it here.
     */
    public Observable<GetMonthlyTransactionDetailResponse> getMonthlyTransactionDetail(String month) {
        return map(service.getMonthlyTransactionDetail(month));
    }

    /**
     * Keyed by a pageId string; setRedpoint takes a request object instead.
     */
    public Observable<GetRedPointNewResponse> getRedpointNew(String pageId) {
        return map(service.getRedpointNew(pageId));
    }

    public Observable<SetRedpointResponse> setRedpoint(SetRedpointRequest setRedpointRequest) {
        return map(service.setRedpoint(setRedpointRequest));
    }

    public Observable<GetReminderResponse> getReminder() {
        return map(service.getReminder());
    }

    public Observable<CreateOrUpdateReminderResponse> createOrUpdateReminder(CreateOrUpdateReminderRequest createOrUpdateReminderRequest) {
        return map(service.createOrUpdateReminder(createOrUpdateReminderRequest));
    }

    public Observable<DeleteUserResponse> deleteUser(DeleteUserRequest deleteUserRequest) {
        return map(service.deleteUser(deleteUserRequest));
    }

    /**
     * Carries no request data of its own beyond what the service method declares, so the
     * Authorization header is what identifies the caller.
     */
    public Observable<RecoveryUserResponse> recoveryUser() {
        return map(service.recoveryUser());
    }

    public Observable<GetLoginKeyResponse> getLoginKey() {
        return map(service.getLoginKey());
    }

    public Observable<ParseBoletoInfoResponse> parseBoletoInfo(ParseBoletoInfoRequest parseBoletoInfoRequest) {
        return map(service.parseBoletoInfo(parseBoletoInfoRequest));
    }

    public Observable<SaveBoletoInfoResponse> saveBoletoInfo(SaveBoletoInfoRequest saveBoletoInfoRequest) {
        return map(service.saveBoletoInfo(saveBoletoInfoRequest));
    }

    public Observable<QueryBoletoByIdResponse> queryBoletoById(String id) {
        return map(service.queryBoletoById(id));
    }

    /**
     * updateBoloteInfo and updateBoletoInfo, further down, take the same request and response
     * types but call separate service methods.
     */
    public Observable<UpdateBoletoInfoResponse> updateBoloteInfo(UpdateBoletoInfoRequest updateBoletoInfoRequest) {
        return map(service.updateBoloteInfo(updateBoletoInfoRequest));
    }

    public Observable<DeleteBoletoInfoResponse> deleteBoloteInfo(DeleteBoletoInfoRequest deleteBoletoInfoRequest) {
        return map(service.deleteBoloteInfo(deleteBoletoInfoRequest));
    }

    /**
     * Shares DeleteBoletoInfoRequest and DeleteBoletoInfoResponse with deleteBoloteInfo.
     */
    public Observable<DeleteBoletoInfoResponse> deleteUnIdentifyBolote(DeleteBoletoInfoRequest deleteBoletoInfoRequest) {
        return map(service.deleteUnIdentifyBolote(deleteBoletoInfoRequest));
    }

    public Observable<SetBoletoPaidResponse> setBoletoPaid(SetBoletoPaidRequest setBoletoPaidRequest) {
        return map(service.setBoletoPaid(setBoletoPaidRequest));
    }

    /**
     * Returns the raw OkHttp body without Gson conversion. The subscriber reads the bytes and must
     * close the body when done.
     */
    public Observable<ResponseBody> boletoToPdf(String id) {
        return map(service.boletoToPdf(id));
    }

    /**
     * Also a raw body, handled the same way as boletoToPdf.
     */
    public Observable<ResponseBody> getBoletoReceipt(String id) {
        return map(service.getBoletoReceipt(id));
    }

    /**
     * Also a raw body; the subscriber reads and closes it.
     */
    public Observable<ResponseBody> getBoletoOrderFile(String id) {
        return map(service.getBoletoOrderFile(id));
    }

    public Observable<ListUnfinishBoletoResponse> listUnfinishBoleto() {
        return map(service.listUnfinishBoleto());
    }

    public Observable<VerifiedBoletoPaymentResponse> verifiedBoletoPayment(VerifiedBoletoPaymentRequest verifiedBoletoPaymentRequest) {
        return map(service.verifiedBoletoPayment(verifiedBoletoPaymentRequest));
    }

    /**
     * Keyed by a boletoId string, while saveBoletoInstallment takes a request object.
     */
    public Observable<CalcBoletoInstallmentResponse> calcBoletoInstallment(String boletoId) {
        return map(service.calcBoletoInstallment(boletoId));
    }

    public Observable<VerifyUserCpfResponse> verifyUserCpf(VerifyUserCpfRequest verifyUserCpfRequest) {
        return map(service.verifyUserCpf(verifyUserCpfRequest));
    }

    public Observable<UpdatePaySLAResponse> updatePaySLA(UpdatePaySLARequest updatePaySLARequest) {
        return map(service.updatePaySLA(updatePaySLARequest));
    }

    public Observable<GetPaySLAResponse> getPaySLA() {
        return map(service.getPaySLA());
    }

    public Observable<SaveBoletoInstallmentResponse> saveBoletoInstallment(SaveBoletoInstallmentRequest saveBoletoInstallmentRequest) {
        return map(service.saveBoletoInstallment(saveBoletoInstallmentRequest));
    }

    public Observable<QueryKycInfoResponse> queryKycInfo() {
        return map(service.queryKycInfo());
    }

    public Observable<SaveOrUpdateKycInfoResponse> saveOrUpdateKycInfo(SaveOrUpdateKycInfoRequest saveOrUpdateKycInfoRequest) {
        return map(service.saveOrUpdateKycInfo(saveOrUpdateKycInfoRequest));
    }

    /**
     * Wraps the given bytes as a single multipart part; no size limit or content check is applied
     * here.
     */
    public Observable<UploadBoletoFileResponse> uploadBoletoFile(byte[] imageArr) {
        // The type is always image/jpeg, whatever the bytes hold. The array is read only when the
        // request body is written, so it must not be changed before the request runs.
        RequestBody image = RequestBody.create(MediaType.parse("image/jpeg"), imageArr);
        // The form field name is "file" and the file name is always "image.jpg".
        return map(service.uploadBoletoFile(MultipartBody.Part.createFormData("file", "image.jpg", image)));
    }

    public Observable<SendKycEmailVerifyCodeResponse> sendKycEmailVerifyCode(SendKycEmailVerifyCodeRequest sendKycEmailVerifyCodeRequest) {
        return map(service.sendKycEmailVerifyCode(sendKycEmailVerifyCodeRequest));
    }

    public Observable<VerifyKycEmailResponse> verifyKycEmail(VerifyKycEmailRequest verifyKycEmailRequest) {
        return map(service.verifyKycEmail(verifyKycEmailRequest));
    }

    public Observable<SaveIuguPaymentTokenResponse> saveIuguPaymentToken(SaveIuguPaymentTokenRequest saveIuguPaymentTokenRequest) {
        return map(service.saveIuguPaymentToken(saveIuguPaymentTokenRequest));
    }

    public Observable<CreateIuguPaymentResponse> createIuguPayment(CreateIuguPaymentRequest createIuguPaymentRequest) {
        return map(service.createIuguPayment(createIuguPaymentRequest));
    }

    public Observable<ListIuguPaymentTokensResponse> listIuguPaymentTokens() {
        return map(service.listIuguPaymentTokens());
    }

    public Observable<DeleteIuguPaymentTokenResponse> deleteIuguPaymentToken(DeleteIuguPaymentTokenRequest deleteIuguPaymentTokenRequest) {
        return map(service.deleteIuguPaymentToken(deleteIuguPaymentTokenRequest));
    }

    public Observable<QueryBoletoOrderDetailResponse> queryBoletoOrderDetail(String orderId) {
        return map(service.queryBoletoOrderDetail(orderId));
    }

    public Observable<ListAllBoletoOrderResponse> listAllBoletoOrder() {
        return map(service.listAllBoletoOrder());
    }

    public Observable<GetActivityBarResponse> getActivityBar() {
        return map(service.getActivityBar());
    }

    public Observable<RemoveActivityBarResponse> removeActivityBar(RemoveActivityBarRequest removeActivityBarRequest) {
        return map(service.removeActivityBar(removeActivityBarRequest));
    }

    public Observable<GetCheckingAccountSumResponse> getCheckingAccountSum() {
        return map(service.getCheckingAccountSum());
    }

    public Observable<SaveAndCrawlUserEmailResponse> saveAndCrawlUserEmail(SaveAndCrawlUserEmailRequest saveAndCrawlUserEmailRequest) {
        return map(service.saveAndCrawlUserEmail(saveAndCrawlUserEmailRequest));
    }

    /**
     * queryCrawlStatus and queryCrawlBoletoResult take a traceId, and the latter also an entryId;
     * both are forwarded unchanged.
     */
    public Observable<QueryCrawlStatusResponse> queryCrawlStatus(String traceId) {
        return map(service.queryCrawlStatus(traceId));
    }

    public Observable<QueryCrawlBoletoResultResponse> queryCrawlBoletoResult(String traceId, String entryId) {
        return map(service.queryCrawlBoletoResult(traceId, entryId));
    }

    public Observable<ListUserEmailInfosResponse> listUserEmailInfos() {
        return map(service.listUserEmailInfos());
    }

    public Observable<DeleteUserEmailResponse> deleteUserEmail(DeleteUserEmailRequest deleteUserEmailRequest) {
        return map(service.deleteUserEmail(deleteUserEmailRequest));
    }

    /**
     * Same types as updateBoloteInfo above, but a different service method.
     */
    public Observable<UpdateBoletoInfoResponse> updateBoletoInfo(UpdateBoletoInfoRequest updateBoletoInfoRequest) {
        return map(service.updateBoletoInfo(updateBoletoInfoRequest));
    }

    public Observable<QueryEmailDetailByBoletoIdResponse> queryEmailDetailByBoletoId(String id) {
        return map(service.queryEmailDetailByBoletoId(id));
    }

    public Observable<DecryptBoletoPdfResponse> decryptBoletoPdf(DecryptBoletoPdfRequest decryptBoletoPdfRequest) {
        return map(service.decryptBoletoPdf(decryptBoletoPdfRequest));
    }

    public Observable<SaveOrUpdateStatementConfigResponse> saveOrUpdateStatementConfig(SaveOrUpdateStatementConfigRequest saveOrUpdateStatementConfigRequest) {
        return map(service.saveOrUpdateStatementConfig(saveOrUpdateStatementConfigRequest));
    }

    /**
     * Reuses the statement-config request and response types; only the service method differs from
     * saveOrUpdateStatementConfig.
     */
    public Observable<SaveOrUpdateStatementConfigResponse> saveOrUpdateExpenseAnalysisConfig(SaveOrUpdateStatementConfigRequest saveOrUpdateStatementConfigRequest) {
        return map(service.saveOrUpdateExpenseAnalysisConfig(saveOrUpdateStatementConfigRequest));
    }

    public Observable<QueryStatementConfigResponse> queryStatementConfig() {
        return map(service.queryStatementConfig());
    }

    /**
     * The checking, gig and investment account lookups take a bankId plus an account, while the
     * virtual checking lookup takes only a bankId.
     */
    public Observable<GetCheckingAccountResponse> getCheckingAccount(String bankId, String account) {
        return map(service.getCheckingAccount(bankId, account));
    }

    public Observable<GetGigAccountResponse> getGigAccount(String bankId, String account) {
        return map(service.getGigAccount(bankId, account));
    }

    public Observable<GetVirtualCheckingAccountResponse> getVirtualCheckingAccount(String bankId) {
        return map(service.getVirtualCheckingAccount(bankId));
    }

    public Observable<GetInvestmentAccountResponse> getInvestmentAccount(String bankId, String account) {
        return map(service.getInvestmentAccount(bankId, account));
    }

    /**
     * The bill-month lists follow the same split: bankId plus account, or a single id for virtual
     * checking accounts.
     */
    public Observable<ListCheckingBillMonthsResponse> listCheckingBillMonths(String bankId, String account) {
        return map(service.listCheckingBillMonths(bankId, account));
    }

    public Observable<ListGigBillMonthsResponse> listGigBillMonths(String bankId, String account) {
        return map(service.listGigBillMonths(bankId, account));
    }

    public Observable<ListInvestmentBillMonthsResponse> listInvestmentBillMonths(String bankId, String account) {
        return map(service.listInvestmentBillMonths(bankId, account));
    }

    public Observable<ListVirtualCheckingBillMonthsResponse> listVirtualCheckingBillMonths(String id) {
        return map(service.listVirtualCheckingBillMonths(id));
    }

    public Observable<ListCheckingTransactionDetailsResponse> listCheckingTransactionDetails(String bankId, String account, String billMonth) {
        return map(service.listCheckingTransactionDetails(bankId, account, billMonth));
    }

    public Observable<ListGigTransactionDetailsResponse> listGigTransactionDetails(String bankId, String account, String billMonth) {
        return map(service.listGigTransactionDetails(bankId, account, billMonth));
    }

    /**
     * listVirtualCheckingTransDetails and listInvestmentTransactionDetails both decode into
     * ListCheckingTransactionDetailsResponse; the gig variant has its own type.
     */
    public Observable<ListCheckingTransactionDetailsResponse> listVirtualCheckingTransDetails(String bankId, String billMonth) {
        return map(service.listVirtualCheckingTransDetails(bankId, billMonth));
    }

    public Observable<ListCheckingTransactionDetailsResponse> listInvestmentTransactionDetails(String bankId, String account, String billMonth) {
        return map(service.listInvestmentTransactionDetails(bankId, account, billMonth));
    }

    public Observable<ListCreditBillMonthsResponse> listCreditBillMonths(String billLineId) {
        return map(service.listCreditBillMonths(billLineId));
    }

    /**
     * billMonthType is passed through as an int. Its allowed values are set by the service and are
     * not checked here.
     */
    public Observable<GetCreditInfoResponse> getCreditInfo(String billLineId, String billMonth, int billMonthType) {
        return map(service.getCreditInfo(billLineId, billMonth, billMonthType));
    }

    public Observable<ListTransactionDetailsResponse> listTransactionDetails(String bankId, String account, String billMonth) {
        return map(service.listTransactionDetails(bankId, account, billMonth));
    }

    public Observable<ListCheckingFuturesResponse> listCheckingFutures() {
        return map(service.listCheckingFutures());
    }

    public Observable<GetCheckingFutureInfoResponse> getCheckingFutureInfo(String id) {
        return map(service.getCheckingFutureInfo(id));
    }

    /**
     * Takes just an id string, with no request object.
     */
    public Observable<DeleteCheckingFutureResponse> deleteCheckingFuture(String id) {
        return map(service.deleteCheckingFuture(id));
    }

    public Observable<UpdateCheckingFutureInfoResponse> updateCheckingFutureInfo(UpdateCheckingFutureInfoRequest updateCheckingFutureInfoRequest) {
        return map(service.updateCheckingFutureInfo(updateCheckingFutureInfoRequest));
    }

    public Observable<ListCalendarBillMonthsResponse> listCalendarBillMonths() {
        return map(service.listCalendarBillMonths());
    }

    /**
     * billMonth is forwarded unchanged here and in the other calendar calls.
     */
    public Observable<ListCalendarCreditInfosResponse> listCalendarCreditInfos(String billMonth) {
        return map(service.listCalendarCreditInfos(billMonth));
    }

    public Observable<ListBoletosByMonthResponse> listBoletosByMonth(String billMonth) {
        return map(service.listBoletosByMonth(billMonth));
    }

    public Observable<ListManualStatementsByMonthResponse> listManualStatementsByMonth(String billMonth) {
        return map(service.listManualStatementsByMonth(billMonth));
    }

    /**
     * Both strings go out unchanged, in the order statementdefId then month.
     */
    public Observable<ListManualStatementDetailByMonthResponse> listManualStatementDetailByMonth(String statementdefId, String month) {
        return map(service.listManualStatementDetailByMonth(statementdefId, month));
    }

    public Observable<ListAccountStatusResponse> listAccountStatus() {
        return map(service.listAccountStatus());
    }

    public Observable<ListBankFeeMonthsResponse> listBankFeeMonths() {
        return map(service.listBankFeeMonths());
    }

    public Observable<GetBankFeeDetailResponse> getBankFeeDetail(String month) {
        return map(service.getBankFeeDetail(month));
    }

    /**
     * token is an explicit argument to the service method, separate from the Authorization header,
     * which still comes from this helper's own token source.
     */
    public Observable<GetNewUserFlagResponse> getNewUserFlag(String token) {
        return map(service.getNewUserFlag(token));
    }

    public Observable<VerifyCodeResponse> verifyCode(VerifyCodeRequest verifyCodeRequest) {
        return map(service.verifyCode(verifyCodeRequest));
    }

    /**
     * The ResetPwdRequest-based call, separate from resetPassword above.
     */
    public Observable<ResetPwdResponse> resetPwd(ResetPwdRequest resetPwdRequest) {
        return map(service.resetPwd(resetPwdRequest));
    }

    public Observable<SaveEmailResponse> saveEmail(SaveEmailRequest saveEmailRequest) {
        return map(service.saveEmail(saveEmailRequest));
    }

    public Observable<SaveUserBankSuggestionResponse> saveUserBankSuggestion(SaveUserBankSuggestionRequest saveUserBankSuggestionRequest) {
        return map(service.saveUserBankSuggestion(saveUserBankSuggestionRequest));
    }

    public Observable<UpdateAccountIsDisplayResponse> updateAccountIsDisplay(UpdateAccountIsDisplayRequest updateAccountIsDisplayRequest) {
        return map(service.updateAccountIsDisplay(updateAccountIsDisplayRequest));
    }

    /**
     * Keyed by a traceId, like getSyncAccountResult.
     */
    public Observable<ListImportAccountsResponse> listImportAccounts(String traceId) {
        return map(service.listImportAccounts(traceId));
    }

    public Observable<QueryTimeLineResponse> queryTimeLine() {
        return map(service.queryTimeLine());
    }

    public Observable<QueryExpenseAnalysisConfigResponse> queryExpenseAnalysisConfig() {
        return map(service.queryExpenseAnalysisConfig());
    }

    /**
     * startDate and endDate are plain strings; nothing here parses them, checks their order or
     * converts their format.
     */
    public Observable<QueryCategoryStatsResponse> queryCategoryStats(String startDate, String endDate) {
        return map(service.queryCategoryStats(startDate, endDate));
    }

    /**
     * The three subcategory calls share the appCategoryId parameter but decode into different
     * response types.
     */
    public Observable<ListSystemSubcategorysResponse> listSystemSubcategorys(String appCategoryId) {
        return map(service.listSystemSubcategorys(appCategoryId));
    }

    public Observable<ListUserDefineSubcategorysResponse> listUserDefineSubcategorys(String appCategoryId) {
        return map(service.listUserDefineSubcategorys(appCategoryId));
    }

    public Observable<ListSystemSubcategorySummarysResponse> listSystemSubcategorySummarys(String appCategoryId) {
        return map(service.listSystemSubcategorySummarys(appCategoryId));
    }

    /**
     * All four filters are strings, showDetail included, and they go out as given.
     */
    public Observable<QuerySingleLevelCategoryStatsResponse> querySingleLevelCategoryStats(String type, String showDetail, String startDate, String endDate) {
        return map(service.querySingleLevelCategoryStats(type, showDetail, startDate, endDate));
    }

    public Observable<SaveOrUpdateTransactionDetailResponse> saveOrUpdateTransactionDetail(SaveOrUpdateTransactionDetailRequest saveOrUpdateTransactionDetailRequest) {
        return map(service.saveOrUpdateTransactionDetail(saveOrUpdateTransactionDetailRequest));
    }

    public Observable<SaveOrUpdateUserDefineCategoryResponse> saveOrUpdateUserDefineCategory(SaveOrUpdateUserDefineCategoryRequest saveOrUpdateUserDefineCategoryRequest) {
        return map(service.saveOrUpdateUserDefineCategory(saveOrUpdateUserDefineCategoryRequest));
    }

    /**
     * Deletes by a single id string, with no request object, like the other delete-by-id calls
     * below.
     */
    public Observable<DeleteManualDetailResponse> deleteManualDetail(String id) {
        return map(service.deleteManualDetail(id));
    }

    public Observable<DeleteUserDefineCategoryResponse> deleteUserDefineCategory(String id) {
        return map(service.deleteUserDefineCategory(id));
    }

    public Observable<DeleteVirtualCheckingAccountResponse> deleteVirtualCheckingAccount(String id) {
        return map(service.deleteVirtualCheckingAccount(id));
    }

    /**
     * One request type serves both saving and updating a virtual checking account;
     * listVirtualCheckingAccounts takes no arguments.
     */
    public Observable<SaveOrUpdateVirtualCheckingAccountResponse> saveOrUpdateVirtualCheckingAccount(SaveOrUpdateVirtualCheckingAccountRequest saveOrUpdateVirtualCheckingAccountRequest) {
        return map(service.saveOrUpdateVirtualCheckingAccount(saveOrUpdateVirtualCheckingAccountRequest));
    }

    public Observable<ListVirtualCheckingAccountsResponse> listVirtualCheckingAccounts() {
        return map(service.listVirtualCheckingAccounts());
    }

    /**
     * Like every call here, it sends nothing until subscribed and runs on the IO scheduler.
     */
    public Observable<UpdateLoginHistoryResponse> updateLoginHistory(UpdateLoginHistoryRequest updateLoginHistoryRequest) {
        return map(service.updateLoginHistory(updateLoginHistoryRequest));
    }
}
