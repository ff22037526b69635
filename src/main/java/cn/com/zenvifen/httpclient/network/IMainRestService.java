/*
 * Declares the backend's HTTP endpoints as one Retrofit service interface; Retrofit builds the
 * implementation at runtime, and no method holds state or runs logic of its own. Paths fall under
 * five prefixes: /cums for users, login, tokens and reminders, /cbms for credit, account, email
 * and expense-analysis data, /bpay for boleto payment and KYC, /cams for app configuration, tips,
 * activity bars and red points, and /cmis for manual statements. Data goes out as @Body objects
 * serialized by the registered converter, as @Query parameters, or once as a multipart file part.
 * Only refreshToken returns a Call; the rest return RxJava Observables, three carrying a raw
 * ResponseBody.
 */
package cn.com.zenvifen.httpclient.network;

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
import cn.com.zenvifen.httpclient.network.model.RefreshTokenResponse;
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

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit resolves a path that starts with "/" against the host of the base URL and drops any
 * path segments the base URL has. Observable return types need an RxJava 1 call adapter on the
 * Retrofit builder; without one, invoking such a method fails with an exception when Retrofit
 * looks for an adapter. Each subscription to a returned Observable issues a fresh HTTP request, so
 * resubscribing or retrying repeats the call. Several methods share request or response model
 * classes, so editing one model class changes the wire format of every endpoint that uses it.
 */
public interface IMainRestService {

    /**
     * 刷新TOKEN
     *
     * @param refreshToken token
     * @return token
     */
    @GET("/cums/token/V1/refreshToken")
    Call<RefreshTokenResponse> refreshToken(@Query("refreshToken") String refreshToken);

    /**
     * 发送验证码
     *
     * @return CommonUserResponse
     */
    @POST("/cums/user/V1/sendCode")
    Observable<CommonUserResponse> sendCode(@Body CommonUserRequest req);

    /**
     * 发送登录验证码
     *
     * @return CommonUserResponse
     */
    @POST("/cums/user/V1/sendCodeLogin")
    Observable<CommonUserResponse> sendCodeLogin(@Body CommonUserRequest req);

    /**
     * 校验码
     *
     * @return VerifyCodeResponse
     */
    @POST("/cums/user/V1/verifyCode")
    Observable<VerifyCodeResponse> verifyCode(@Body VerifyCodeRequest req);

    /**
     * 重置密码
     *
     * @return CommonUserResponse
     */
    @POST("/cums/user/V1/resetPassword")
    Observable<CommonUserResponse> resetPassword(@Body CommonUserRequest request);

    /**
     * 注册
     *
     * @return CommonUserResponse
     */
    @POST("/cums/user/V1/registerSimple")
    Observable<CommonUserResponse> registerSimple(@Body CommonUserRequest request);


    /**
     * Posts a LoginOutRequest to the logout path, although the Java method is named logoutApp, so
     * searching for only one of the two names misses the other. As with every Observable method
     * here, nothing is sent until something subscribes; code that builds the Observable and never
     * subscribes never reaches the server at all.
     */
    @POST("/cums/user/V1/logout")
    Observable<LoginOutResponse> logoutApp(@Body LoginOutRequest request);

    /**
     * A parameterless GET that emits a GetLoginKeyResponse. The other call with login key in its
     * name, submitLoginKey, posts under /cbms/creditinfo/V1 instead of /cums/user/V1, so the two
     * calls belong to different path groups even though they share the name. Because this method
     * takes no arguments, the request carries nothing but the path and whatever the shared client
     * adds.
     */
    @GET("/cums/user/V1/getLoginKey")
    Observable<GetLoginKeyResponse> getLoginKey();

    /**
     * Sends a CommonUserRequest, the same body class used by sendCode, sendCodeLogin,
     * resetPassword and registerSimple. A field added to that class for one of these calls is
     * serialized into all five requests, and fields left unset go out however the configured
     * converter treats nulls, so the server sees the same shape from every one of them.
     */
    @POST("/cums/user/V1/saveLock")
    Observable<SaveLockResponse> saveLock(@Body CommonUserRequest commonUserRequest);

    /**
     * One of four password-related calls under /cums/user/V1: resetPassword sends a
     * CommonUserRequest, resetPwd a ResetPwdRequest, updatePassword an UpdatePwdRequest, and this
     * one a ValidatePwdRequest. Each has its own path, and every one except resetPassword has its
     * own request class, so a password change to one flow does not touch the body of the others.
     */
    @POST("/cums/user/V1/validatePassword")
    Observable<ValidatePwdResponse> validatePassword(@Body ValidatePwdRequest validatePwdRequest);

    /**
     * With the standard RxJava 1 adapter and a model response type, a successful reply reaches the
     * subscriber through onNext followed by onCompleted, while a transport failure or a non-2xx
     * status arrives through onError as an exception. Subscribers that only pass onNext get no
     * signal that the login history update failed.
     */
    @POST("/cums/user/V1/updateLoginHistory")
    Observable<UpdateLoginHistoryResponse> updateLoginHistory(@Body UpdateLoginHistoryRequest updateLoginHistoryRequest);


    /**
     * First of three submit calls under /cbms/creditinfo/V1, each posting its own request class
     * and emitting its own response class. The path is absolute, so it is sent to the same host as
     * the /cums user calls; both service groups share one base URL through this single interface.
     */
    @POST("/cbms/creditinfo/V1/submitLoginKey")
    Observable<SubmitLoginKeyResponse> submitLoginKey(@Body SubmitLoginKeyRequest submitLoginKeyRequest);

    /**
     * Posts a SubmitFirstNameRequest and emits a SubmitFirstNameResponse. Unless the call adapter
     * was created with a scheduler or in async mode, subscribing runs the HTTP call on the
     * subscribing thread, so callers on a UI thread need subscribeOn to move the blocking network
     * work elsewhere.
     */
    @POST("/cbms/creditinfo/V1/submitFirstName")
    Observable<SubmitFirstNameResponse> submitFirstName(@Body SubmitFirstNameRequest submitFirstNameRequest);

    /**
     * Posts a SubmitEmailCodeRequest under /cbms/creditinfo/V1. Its name resembles verifyCode and
     * sendCode, but those live under /cums/user/V1 and use different body classes, so a change to
     * one code-submission flow has no effect on the other two.
     */
    @POST("/cbms/creditinfo/V1/submitEmailCode")
    Observable<SubmitEmailCodeResponse> submitEmailCode(@Body SubmitEmailCodeRequest submitEmailCodeRequest);

    /**
     * The method name is updateStatementByCrawler while the path ends in
     * updateStatementByCrawlerNew. Only the annotation string decides which endpoint is called, so
     * pointing this method at another server path means editing that string alone, and every
     * caller follows without change.
     */
    @POST("/cbms/creditinfo/V1/updateStatementByCrawlerNew")
    Observable<UpdateStatementByCrawlerResponse> updateStatementByCrawler(@Body UpdateStatementByCrawlerRequest updateStatementByCrawlerRequest);

    /**
     * Posts an UpdateAllRequest to /cbms/creditinfo/V1/updateAll and emits an UpdateAllResponse.
     * Like the other methods in this group, it relies on the converter to map the response body
     * onto the model class; a reply whose shape does not fit surfaces as an onError from the
     * converter rather than as an onNext.
     */
    @POST("/cbms/creditinfo/V1/updateAll")
    Observable<UpdateAllResponse> updateAll(@Body UpdateAllRequest updateAllRequest);

    /**
     * Posts a SaveUserBankSuggestionRequest and emits a SaveUserBankSuggestionResponse; both
     * classes are used by this endpoint alone in this interface. Since the Observable is cold,
     * each subscriber that attaches triggers its own POST, so sharing one Observable between two
     * subscribers saves the suggestion twice.
     */
    @POST("/cbms/creditinfo/V1/saveUserBankSuggestion")
    Observable<SaveUserBankSuggestionResponse> saveUserBankSuggestion(@Body SaveUserBankSuggestionRequest saveUserBankSuggestionRequest);

    @POST("/cbms/creditinfo/V1/saveUserConnection")
    Observable<SaveUserConnectionResponse> saveUserConnection(@Body SaveUserConnectionRequest saveUserConnectionRequest);

    /**
     * Separate from resetPassword above: this posts a ResetPwdRequest to /cums/user/V1/resetPwd
     * and emits a ResetPwdResponse, while resetPassword posts a CommonUserRequest to
     * /cums/user/V1/resetPassword and emits a CommonUserResponse. The two share neither path nor
     * model classes, so callers must pick the one whose body they build.
     */
    @POST("/cums/user/V1/resetPwd")
    Observable<ResetPwdResponse> resetPwd(@Body ResetPwdRequest requestData);

    @POST("/cums/user/V1/recoveryUser")
    Observable<RecoveryUserResponse> recoveryUser();

    /**
     * 第三方账号登录接口
     */
    @POST("/cums/user/V1/thirdPartyAccountLogin")
    Observable<ThirdAccountLoginResponse> thirdPartyAccountLogin(@Body ThirdAccountLoginRequest reqMobile);

    /**
     * 保存或更新第三方账号信息
     */
    @POST("/cums/user/V1/saveUserSocialite")
    Observable<SaveUserSocialiteResponse> saveUserSocialite(@Body SaveUserSocialiteRequest request);

    /**
     * 获取新用户标识
     */
    @GET("/cums/user/V1/getNewUserFlag")
    Observable<GetNewUserFlagResponse> getNewUserFlag(@Query("token") String token);
    /**
     * 查询当前时间段邮件抓取状态
     */
    @GET("/cbms/user/email/V1/queryCrawlStatus")
    Observable<QueryCrawlStatusResponse> queryCrawlStatus(@Query("traceId") String traceId);
    /**
     * 获取邮箱类型并保存获取最新账单
     */
    @POST("/cbms/user/email/V1/saveAndCrawlUserEmail")
    Observable<SaveAndCrawlUserEmailResponse> saveAndCrawlUserEmail(@Body SaveAndCrawlUserEmailRequest request);

    /**
     * 查询抓取结果
     */
    @GET("/cbms/user/email/V1/queryCrawlBoletoResult")
    Observable<QueryCrawlBoletoResultResponse> queryCrawlBoletoResult(@Query("traceId") String traceId, @Query("entryId") String entryId);

    /**
     * 查询抓取结果
     */
    @GET("/cbms/user/email/V1/queryCrawlBoletoResult")
    Observable<QueryCrawlBoletoResultResponse> queryCrawlBoletoResultNoTraceId(@Query("entryId") String entryId);

    /**
     * Iugu Api 保存用户token
     */
    @POST("/bpay/boleto/payment/V1/savePaymentToken")
    Observable<SaveIuguPaymentTokenResponse> saveIuguPaymentToken(@Body SaveIuguPaymentTokenRequest body);

    /**
     * Iugu Api 获取用户保存的token
     */
    @GET("/bpay/boleto/payment/V1/listPaymentTokens")
    Observable<ListIuguPaymentTokensResponse> listIuguPaymentTokens();

    /**
     * Iugu Api 删除用户保存的token
     */
    @POST("/bpay/boleto/payment/V1/deletePaymentToken")
    Observable<DeleteIuguPaymentTokenResponse> deleteIuguPaymentToken(@Body DeleteIuguPaymentTokenRequest body);

    /**
     * Iugu Api 创建Iugu Payment支付账单对象
     */
    @POST("/bpay/boleto/payment/V1/createPayment")
    Observable<CreateIuguPaymentResponse> createIuguPayment(@Body CreateIuguPaymentRequest body);

    /**
     * Iugu Api 将Iugu Payment支付账单实例验证
     */
    @POST("/bpay/boleto/V1/verifiedBoletoPayment")
    Observable<VerifiedBoletoPaymentResponse> verifiedBoletoPayment(@Body VerifiedBoletoPaymentRequest body);

    /**
     * 手动同步未拉取的账户 - 查询同步进度
     */
    @POST("/cbms/creditinfo/V1/getSyncAccountResultNew")
    Observable<GetSyncAccountResultResponse> getSyncAccountResult(@Query("traceId") String traceId);

    /**
     * 查询具体账户
     */
    @GET("/cbms/creditinfo/V1/listImportAccounts")
    Observable<ListImportAccountsResponse> listImportAccounts(@Query("traceId") String traceId);


    /**
     * 查询所有账户
     */
    @POST("/cbms/creditinfo/V1/listCurrentStatements")
    Observable<ListCurrentStatementsResponse> listCurrentStatements();

    /**
     * 查询所有账单
     */
    @GET("/bpay/boleto/order/V1/listAll")
    Observable<ListAllBoletoOrderResponse> listAllBoletoOrder();


    /**
     * 查询信用卡/存款/投资 所有账号类型
     */
    @GET("/cbms/accountinfo/V2/listAccountStatus")
    Observable<ListAccountStatusResponse> listAccountStatus();

    /**
     * 查询信用卡所有账单月份日历
     */
    @GET("/cbms/calendar/V1/listCalendarBillMonths")
    Observable<ListCalendarBillMonthsResponse> listCalendarBillMonths();

    /**
     * 查询信用卡账单月份列表
     */
    @GET("/cbms/creditinfo/V1/listCreditBillMonths")
    Observable<ListCreditBillMonthsResponse> listCreditBillMonths(@Query("billLineId") String billLineId);

    /**
     * 查询信用卡账单信息
     */
    @GET("/cbms/creditinfo/V1/getCreditInfo")
    Observable<GetCreditInfoResponse> getCreditInfo(@Query("billLineId") String billLineId,
                                                    @Query("billMonth") String billMonth, @Query("billMonthType") int billMonthType);

    /**
     * 查询信用卡日历账单信息内容
     */
    @GET("/cbms/calendar/V1/listCalendarCreditInfos")
    Observable<ListCalendarCreditInfosResponse> listCalendarCreditInfos(@Query("billMonth") String billMonth);


    /**
     * 各卡信息
     */
    @GET("/cbms/creditinfo/V1/getCreditAccountInfo")
    Observable<GetCreditAccountInfoResponse> getCreditAccountInfo();


    /**
     * 信用卡账单解析
     */
    @GET("/cbms/creditinfo/V1/listTransactionDetails")
    Observable<ListTransactionDetailsResponse> listTransactionDetails(@Query("billLineId") String billLineId,
                                                                      @Query("billMonth") String billMonth, @Query("billMonthType") String billMonthType);


    /**
     * 删除信用卡账单
     */
    @GET("/cbms/creditinfo/V1/deleteCreditInfo")
    Observable<DeleteStatementResponse> deleteCreditInfo(@Query("billLineId") String billLineId);


    /**
     * 调整账户展示状态
     */
    @POST("/cbms/creditinfo/V1/updateAccountIsDisplay")
    Observable<UpdateAccountIsDisplayResponse> updateAccountIsDisplay(@Body UpdateAccountIsDisplayRequest request);

    /**
     * 获取银行页面
     */
    @POST("/cbms/creditinfo/V1/getBankPage")
    Observable<GetBankPageResponse> getBankPage();

    /**
     * 查询存款账户汇总
     */
    @GET("/cbms/creditinfo/V1/getCheckingAccountSum")
    Observable<GetCheckingAccountSumResponse> getCheckingAccountSum();

    /**
     * 月度消费汇总
     */
    @GET("/cbms/creditinfo/V1/getMonthlyConsumptionSummaryInfo")
    Observable<GetMonthlyConsumptionSummaryInfoResponse> getMonthlyConsumptionSummaryInfo();

    /**
     * 月度交易明细
     */
    @GET("/cbms/creditinfo/V1/getMonthlyTransactionDetail")
    Observable<GetMonthlyTransactionDetailResponse> getMonthlyTransactionDetail(@Query("month") String month);



    /**
     * 查询存款所有账单月份
     */
    @GET("/cbms/account/V1/listCheckingBillMonths")
    Observable<ListCheckingBillMonthsResponse> listCheckingBillMonths(@Query("bankId") String bankId, @Query("account") String account);


    /**
     * 存款账单明细
     */
    @GET("/cbms/account/V1/listCheckingTransactionDetails")
    Observable<ListCheckingTransactionDetailsResponse> listCheckingTransactionDetails(@Query("bankId") String bankId,
                                                                                      @Query("account") String account, @Query("billMonth") String billMonth);


    /**
     * 账户详情
     */
    @GET("/cbms/account/V1/getGigAccount")
    Observable<GetGigAccountResponse> getGigAccount(@Query("bankId") String bankId, @Query("account") String account);

    /**
     * Like the checking and investment calls, Gig calls identify an account by a bankId and
     * account pair passed as query parameters. A null String argument for either parameter makes
     * Retrofit omit that parameter from the URL rather than send an empty value.
     */
    @GET("/cbms/account/V1/listGigBillMonths")
    Observable<ListGigBillMonthsResponse> listGigBillMonths(@Query("bankId") String bankId, @Query("account") String account);

    /**
     * Takes the same bankId and account pair as listGigBillMonths plus a billMonth. This mirrors
     * the month-list and month-detail pairing used by the checking and investment endpoints, but
     * Gig details come back as their own ListGigTransactionDetailsResponse, while both investment
     * and virtual checking details reuse ListCheckingTransactionDetailsResponse.
     */
    @GET("/cbms/account/V1/listGigTransactionDetails")
    Observable<ListGigTransactionDetailsResponse> listGigTransactionDetails(@Query("bankId") String bankId,
                                                                            @Query("account") String account, @Query("billMonth") String billMonth);

    /**
     * 查询所有投资账单月份
     */
    @GET("/cbms/account/V1/listInvestmentBillMonths")
    Observable<ListInvestmentBillMonthsResponse> listInvestmentBillMonths(@Query("bankId") String bankId, @Query("account") String account);

    /**
     * 查询某一个投资账单具体详情
     */
    @GET("/cbms/account/V1/listInvestmentTransactionDetails")
    Observable<ListCheckingTransactionDetailsResponse> listInvestmentTransactionDetails(@Query("bankId") String bankId,
                                                                                        @Query("account") String account, @Query("billMonth") String billMonth);


    /**
     * 投资账户详情
     */
    @GET("/cbms/account/V1/getInvestmentAccount")
    Observable<GetInvestmentAccountResponse> getInvestmentAccount(@Query("bankId") String bankId, @Query("account") String account);


    /**
     * 查询用户完整信息
     */
    @GET("/cums/user/V1/getUser")
    Observable<GetUserInfoResponse> getUser();

    /**
     * 查询手续费月份列表
     */
    @GET("/cbms/bankfee/V1/listBankFeeMonths")
    Observable<ListBankFeeMonthsResponse> listBankFeeMonths();

    /**
     * 查询手续费详情
     */
    @GET("/cbms/bankfee/V1/getBankFeeDetail")
    Observable<GetBankFeeDetailResponse> getBankFeeDetail(@Query("billMonth") String billMonth);


    /**
     * 邮箱登陆接口
     */
    @POST("/cbms/mgapi/bill/V1/changeEmailLogin")
    Observable<ChangeEmailLoginResponse> changeEmailLogin(@Body ChangeEmailLoginRequest request);


    /**
     * 查询用户所有已保存邮箱
     */
    @GET("/cbms/user/email/V1/listUserEmailInfos")
    Observable<ListUserEmailInfosResponse> listUserEmailInfos();

    /**
     * 邮箱删除
     */
    @POST("/cbms/user/email/V1/deleteUserEmail")
    Observable<DeleteUserEmailResponse> deleteUserEmail(@Body DeleteUserEmailRequest request);

    /**
     * 存款账户详情
     */
    @GET("/cbms/account/V1/getCheckingAccount")
    Observable<GetCheckingAccountResponse> getCheckingAccount(@Query("bankId") String bankId, @Query("account") String account);

    /**
     * 查询用户保存的现金或债务账户
     */
    @GET("/cbms/account/V1/listCheckingFutures")
    Observable<ListCheckingFuturesResponse> listCheckingFutures();

    /**
     * 更新用户的现金或债务信息
     */
    @POST("/cbms/account/V1/updateCheckingFutureInfo")
    Observable<UpdateCheckingFutureInfoResponse> updateCheckingFutureInfo(@Body UpdateCheckingFutureInfoRequest request);

    /**
     * 查询用户保存的现金或债务账户详情
     */
    @GET("/cbms/account/V1/getCheckingFutureInfo")
    Observable<GetCheckingFutureInfoResponse> getCheckingFutureInfo(@Query("id") String id);

    /**
     * 删除用户的现金或债务账户
     */
    @GET("/cbms/account/V1/deleteCheckingFuture")
    Observable<DeleteCheckingFutureResponse> deleteCheckingFuture(@Query("id") String id);


    /**
     * 查询支持的所有银行
     */
    @POST("/cbms/account/V1/getBankAccountsNew")
    Observable<GetBankAccountsResponse> getBankAccounts(@Body GetBankAccountsRequest request);

    /**
     * 更新银行账户
     */
    @POST("/cbms/account/V1/updateBankAccountsNew")
    Observable<UpdateBankAccountsResponse> updateBankAccounts(@Body UpdateBankAccountsRequest request);

    /**
     * 查询支持的所有银行及账户
     */
    @POST("/cbms/account/V1/getBankAccountsWithAccount")
    Observable<GetBankAccountsResponse> getBankAccountsWithAccount(@Body GetBankAccountsRequest request);




    /**
     * 保存用户对账单的解析
     */
    @POST("/cbms/expenseanalysis/V1/saveOrUpdateTransactionDetail")
    Observable<SaveOrUpdateTransactionDetailResponse> saveOrUpdateTransactionDetail(@Body SaveOrUpdateTransactionDetailRequest request);


    /**
     * 查询时间线
     */
    @GET("/cbms/expenseanalysis/V1/queryTimeLine")
    Observable<QueryTimeLineResponse> queryTimeLine();

    /**
     * 分时间线类别统计
     */
    @GET("/cbms/expenseanalysis/V1/queryCategoryStats")
    Observable<QueryCategoryStatsResponse> queryCategoryStats(@Query("startDate") String startDate, @Query("endDate") String endDate);

    /**
     * 查询系统后台预设的所有子分类接口
     */
    @GET("/cbms/expenseanalysis/V1/listSystemSubcategorys")
    Observable<ListSystemSubcategorysResponse> listSystemSubcategorys(@Query("appCategoryId") String appCategoryId);

    /**
     * 查询所有子分类消费汇总接口
     */
    @GET("/cbms/expenseanalysis/V1/listSystemSubcategorySummarys")
    Observable<ListSystemSubcategorySummarysResponse> listSystemSubcategorySummarys(@Query("appCategoryId") String appCategoryId);

    /**
     * 查询用户自定义子分类接口
     */
    @GET("/cbms/expenseanalysis/V1/listUserDefineSubcategorys")
    Observable<ListUserDefineSubcategorysResponse> listUserDefineSubcategorys(@Query("appCategoryId") String appCategoryId);

    /**
     * 保存或更新用户自定义分类接口
     */
    @POST("/cbms/expenseanalysis/V1/saveOrUpdateUserDefineCategory")
    Observable<SaveOrUpdateUserDefineCategoryResponse> saveOrUpdateUserDefineCategory(@Body SaveOrUpdateUserDefineCategoryRequest request);


    /**
     * 删除用户自定义分类接口
     */
    @DELETE("/cbms/expenseanalysis/V1/deleteUserDefineCategory")
    Observable<DeleteUserDefineCategoryResponse> deleteUserDefineCategory(@Query("id") String id);

    /**
     * 保存或更新用户虚拟账号接口
     */
    @POST("/cbms/account/V1/saveOrUpdateVirtualCheckingAccount")
    Observable<SaveOrUpdateVirtualCheckingAccountResponse> saveOrUpdateVirtualCheckingAccount(@Body SaveOrUpdateVirtualCheckingAccountRequest request);


    /**
     * 获取用户虚拟账号接口
     */
    @GET("/cbms/account/V1/listVirtualCheckingAccounts")
    Observable<ListVirtualCheckingAccountsResponse> listVirtualCheckingAccounts();

    /**
     * 获取用户虚拟账号详情
     */
    @GET("/cbms/account/V1/getVirtualCheckingAccount")
    Observable<GetVirtualCheckingAccountResponse> getVirtualCheckingAccount(@Query("id") String id);


    /**
     * 删除用户虚拟账号接口
     */
    @DELETE("/cbms/account/V1/deleteVirtualCheckingAccount")
    Observable<DeleteVirtualCheckingAccountResponse> deleteVirtualCheckingAccount(@Query("id") String id);

    /**
     * 查询虚拟账号所有账单月份
     */
    @GET("/cbms/account/V1/listVirtualCheckingBillMonths")
    Observable<ListVirtualCheckingBillMonthsResponse> listVirtualCheckingBillMonths(@Query("id") String id);


    /**
     * 查询虚拟账号账单明细
     */
    @GET("/cbms/account/V1/listVirtualCheckingTransDetails")
    Observable<ListCheckingTransactionDetailsResponse> listVirtualCheckingTransDetails(@Query("id") String id, @Query("billMonth") String billMonth);


    /**
     * 获取用户单笔账单信息
     */
    @GET("/cbms/user/email/V1/queryEmailDetailByBoletoId")
    Observable<QueryEmailDetailByBoletoIdResponse> queryEmailDetailByBoletoId(@Query("id") String id);

    /**
     * 保存用户单账单信息
     */
    @POST("/bpay/boleto/V1/saveBoletoInfo")
    Observable<SaveBoletoInfoResponse> saveBoletoInfo(@Body SaveBoletoInfoRequest request);

    /**
     * 解析账单信息
     */
    @POST("/bpay/boleto/V1/parseBoletoInfo")
    Observable<ParseBoletoInfoResponse> parseBoletoInfo(@Body ParseBoletoInfoRequest request);

    /**
     * 登录
     */
    @POST("/cums/user/V1/login")
    Observable<LoginResponse> login(@Body LoginRequest loginRequest);

    /**
     * tablayout获取
     */
    @POST("/cams/appConfig/getView")
    Observable<GetViewResponse> getView(@Body GetViewRequest getViewRequest);

    /**
     * tip分类获取信息
     */
    @POST("/cams/tip/V1/getTipPage")
    Observable<GetTipPageResponse> getTipPage(@Body GetTipPageRequest getTipPageRequest);

    /**
     * 获取SLA时间
     */
    @GET("/bpay/boleto/V1/getPaySLA")
    Observable<GetPaySLAResponse> getPaySLA();

    /**
     * 获取正在支付的账单列表
     */
    @GET("/bpay/boleto/V1/listUnfinish")
    Observable<ListUnfinishBoletoResponse> listUnfinishBoleto();

    /**
     * 按月获取账单列表
     */
    @GET("/bpay/boleto/V1/listBoletosByMonth")
    Observable<ListBoletosByMonthResponse> listBoletosByMonth(@Query("month") String month);

    /**
     * 删除账单
     */
    @POST("/bpay/boleto/V1/deleteBoloteInfo")
    Observable<DeleteBoletoInfoResponse> deleteBoloteInfo(@Body DeleteBoletoInfoRequest request);

    /**
     * 上传账单文件
     */
    @Multipart
    @POST("/bpay/boleto/V1/uploadFile")
    Observable<UploadBoletoFileResponse> uploadBoletoFile(@Part MultipartBody.Part file);

    /**
     * 计算账单的手续费
     */
    @GET("/bpay/boleto/V1/calcBoletoInstallment")
    Observable<CalcBoletoInstallmentResponse> calcBoletoInstallment(@Query("boletoId") String boletoId);

    /**
     * 存储账单的分期付款方式
     */
    @POST("/bpay/boleto/V1/saveBoletoInstallment")
    Observable<SaveBoletoInstallmentResponse> saveBoletoInstallment(@Body SaveBoletoInstallmentRequest request);

    /**
     * 将账单转换为PDF
     */
    @GET("/bpay/boleto/V1/boletoToPdf")
    Observable<ResponseBody> boletoToPdf(@Query("boletoId") String boletoId);

    /**
     * 更新账单信息
     */
    @POST("/cbms/user/email/V1/updateBoletoInfo")
    Observable<UpdateBoletoInfoResponse> updateBoletoInfo(@Body UpdateBoletoInfoRequest request);

    /**
     * 设置账单为已支付状态
     */
    @POST("/bpay/boleto/V1/setPaid")
    Observable<SetBoletoPaidResponse> setBoletoPaid(@Body SetBoletoPaidRequest request);

    /**
     * 账单票据查询
     */
    @GET("/bpay/boleto/V1/getBoletoReceipt")
    Observable<ResponseBody> getBoletoReceipt(@Query("id") String id);

    /**
     * 账单文件查询
     */
    @GET("/bpay/boleto/V1/getOrderFile")
    Observable<ResponseBody> getBoletoOrderFile(@Query("id") String id);

    /**
     * Write side of the SLA pair: getPaySLA is a parameterless GET emitting a GetPaySLAResponse,
     * while this posts an UpdatePaySLARequest and emits an UpdatePaySLAResponse. The read and the
     * write use different model classes, so a value read through getPaySLA has to be placed into a
     * new request object before it is sent back.
     */
    @POST("/bpay/boleto/V1/updatePaySLA")
    Observable<UpdatePaySLAResponse> updatePaySLA(@Body UpdatePaySLARequest request);

    /**
     * 查询消费分析配置
     */
    @GET("/cbms/user/expenseConfig/V1/queryExpenseAnalysisConfig")
    Observable<QueryExpenseAnalysisConfigResponse> queryExpenseAnalysisConfig();

    /**
     * 保存或更新消费分析配置
     */
    @POST("/cbms/user/expenseConfig/V1/saveOrUpdateExpenseAnalysisConfig")
    Observable<SaveOrUpdateStatementConfigResponse> saveOrUpdateExpenseAnalysisConfig(@Body SaveOrUpdateStatementConfigRequest body);

    /**
     * 校验用户CPF
     */
    @POST("/bpay/kyc/V1/verifyUserCpf")
    Observable<VerifyUserCpfResponse> verifyUserCpf(@Body VerifyUserCpfRequest body);

    /**
     *  上传KYC校验邮箱信息
     */
    @POST("/bpay/kyc/V1/verifyEmail")
    Observable<VerifyKycEmailResponse> verifyKycEmail(@Body VerifyKycEmailRequest request);

    /**
     *  保存KYC 个人信息
     */
    @POST("/bpay/kyc/V1/saveOrUpdateKycInfo")
    Observable<SaveOrUpdateKycInfoResponse> saveOrUpdateKycInfo(@Body SaveOrUpdateKycInfoRequest request);

    /**
     *  发送KYC认证验证码
     */
    @POST("/bpay/kyc/V1/sendEmailVerifyCode")
    Observable<SendKycEmailVerifyCodeResponse> sendKycEmailVerifyCode(@Body SendKycEmailVerifyCodeRequest request);

    /**
     *  查询当前账户KYC状态
     */
    @GET("/bpay/kyc/V1/queryKycInfo")
    Observable<QueryKycInfoResponse> queryKycInfo();

    /**
     * 查询单分类消费汇总接口
     */
    @GET("/cbms/expenseanalysis/V1/querySingleLevelCategoryStats")
    Observable<QuerySingleLevelCategoryStatsResponse> querySingleLevelCategoryStats(@Query("type") String type,@Query("showDetail") String showDetail, @Query("startDate") String startDate, @Query("endDate") String endDate);


    /**
     * 查询手动账单列表
     */
    @GET("/cmis/manualStatement/V2/listManualStatements")
    Observable<ListManualStatementsResponse> listManualStatements();

    /**
     * 删除账号
     */
    @POST("/cums/user/V1/deleteUser")
    Observable<DeleteUserResponse> deleteUser(@Body DeleteUserRequest body);

    /**
     * 新增手动账单
     */
    @POST("/cmis/manualStatementDef/V1/addManualStatementDef")
    Observable<AddManualStatementDefResponse> addManualStatementDef(@Body AddManualStatementDefRequest body);


    /**
     * 查询手动账单列表By Month
     */
    @GET("/cmis/manualStatement/V2/listManualStatementsByMonth")
    Observable<ListManualStatementsByMonthResponse> listManualStatementsByMonth(@Query("month") String month);


    /**
     * 查询手动账单详情
     */
    @GET("/cmis/manualStatement/V2/listManualStatementDetail")
    Observable<ListManualStatementsResponse> listManualStatementDetail(@Query("statementdefId") String statementdefId);


    /**
     * 查询手动账单详情by month
     */
    @GET("/cmis/manualStatement/V2/listManualStatementDetailByMonth")
    Observable<ListManualStatementDetailByMonthResponse> listManualStatementDetailByMonth(@Query("statementdefId") String statementdefId,@Query("month") String month);

    /**
     * 更新手动账单开启状态
     */
    @POST("/cmis/manualOpenStatement/V1/updateManualOpenStatementstatus")
    Observable<UpdateManualStatementstatusResponse> updateManualOpenStatementstatus(@Body UpdateManualStatementstatusRequest body);


    /**
     * 删除手动账单
     */
    @POST("/cmis/manualStatementDef/V1/delManualStatementDef")
    Observable<DelManualStatementDefResponse> delManualStatementDef(@Body DelManualStatementDefRequest body);

    /**
     * 更新手动账单关闭状态
     */
    @POST("/cmis/manualCloseStatement/V1/updateManualCloseStatementstatus")
    Observable<UpdateManualStatementstatusResponse> updateManualCloseStatementstatus(@Body UpdateManualStatementstatusRequest body);

    /**
     * 更新手动账单
     */
    @POST("/cmis/manualStatementDef/V1/updateManualStatementDef")
    Observable<AddManualStatementDefResponse> updateManualStatementDef(@Body UpdateManualStatementDefRequest body);

    /**
     * 删除用户明细
     */
    @DELETE("/cbms/expenseanalysis/V1/deleteManualDetail")
    Observable<DeleteManualDetailResponse> deleteManualDetail(@Query("id") String transactionDetailId);

    /**
     * 获取图标ICON
     */
    @GET("/cams/appCategoryCfg/V1/getAppCategoryCfg")
    Observable<GetAppCategoryCfgResponse> getAppCategoryCfg(@Query("categoryId") String categoryId);

    /**
     * 获取图标ICON
     */
    @GET("/cams/appCategoryCfg/V1/getAppCategoryCfgManualStatementCfg")
    Observable<GetAppCategoryCfgResponse> getAppCategoryCfgManualStatementCfg(@Query("categoryId") String categoryId);

    /**
     * 更新用户手机号
     */
    @POST("/cums/user/V1/updateMobile")
    Observable<UpdateMobileResponse> updateMobile(@Body UpdateMobileRequest body);

    /**
     * 更新用户邮件信息
     */
    @POST("/cums/user/V1/updateEmail")
    Observable<UpdateEmailResponse> updateEmail(@Body UpdateEmailRequest body);

    /**
     * update user password
     */
    @POST("/cums/user/V1/updatePassword")
    Observable<UpdatePwdResponse> updatePassword(@Body UpdatePwdRequest body);

    /**
     * 删除 Facebook 认证
     */
    @POST("/cums/user/V1/unbind")
    Observable<UnbindFacebookResponse> unBindFacebook(@Body UnBindFacebookRequest body);

    /**
     * 更新 NICK NAME
     */
    @POST("/cums/user/V1/updateNickName")
    Observable<UpdateNicknameResponse> updateNickName(@Body UpdateNicknameRequest body);

    /**
     * 删除活动通知
     */
    @POST("/cams/activityBar/V1/removeActivityBar")
    Observable<RemoveActivityBarResponse> removeActivityBar(@Body RemoveActivityBarRequest body);

    /**
     * 获取活动通知
     */
    @GET("/cams/activityBar/V1/getActivityBar")
    Observable<GetActivityBarResponse> getActivityBar();


    /**
     * 查询用户信息
     */
    @GET("/cums/user/V1/getUser")
    Observable<GetUserInfoResponse> getUserTwo();

    /**
     * 删除账户
     */
    @POST("/cbms/account/V1/removeAccount")
    Observable<RemoveAccountResponse> removeAccount(@Body RemoveAccountRequest body);

    /**
     * 保存用户邮箱地址
     */
    @POST("/cums/user/V1/saveEmail")
    Observable<SaveEmailResponse> saveEmail(@Body SaveEmailRequest body);

    /**
     * A parameterless GET; the request carries no user identifier of its own, so which reminder
     * the server returns depends on what the shared client attaches to every request. It is paired
     * with createOrUpdateReminder below, which uses separate request and response classes.
     */
    @GET("/cums/userReminder/V1/getReminder")
    Observable<GetReminderResponse> getReminder();

    /**
     * A single POST covers both creating and updating a reminder; the method signature does not
     * separate the two cases, so whatever distinguishes them has to be carried inside
     * CreateOrUpdateReminderRequest. It emits a CreateOrUpdateReminderResponse, not the
     * GetReminderResponse that getReminder returns.
     */
    @POST("/cums/userReminder/V1/createOrUpdateReminder")
    Observable<CreateOrUpdateReminderResponse> createOrUpdateReminder(@Body CreateOrUpdateReminderRequest body);

    /**
     * Takes a pageId query parameter and emits a GetRedPointNewResponse. The path sits under /cams
     * while the user profile calls sit under /cums, yet both reach the same host because the path
     * is absolute. A null pageId is dropped from the URL entirely rather than sent empty.
     */
    @GET("/cams/userRedpointDisplay/V1/getRedpoint")
    Observable<GetRedPointNewResponse> getRedpointNew(@Query("pageId") String pageId);

    /**
     * Counterpart to getRedpointNew: it posts a SetRedpointRequest instead of a query parameter,
     * so any page identifier for the write travels inside the body. It emits its own
     * SetRedpointResponse rather than the response class of the read call.
     */
    @POST("/cams/userRedpointDisplay/V1/setRedpoint")
    Observable<SetRedpointResponse> setRedpoint(@Body SetRedpointRequest body);


    /**
     * Posts an UpdateStatementStatusRequest under /cbms/creditinfo/V1. Manual statements have
     * separate status calls under /cmis, updateManualOpenStatementstatus and
     * updateManualCloseStatementstatus, which both take UpdateManualStatementstatusRequest, so
     * this method and those two send different body classes.
     */
    @POST("/cbms/creditinfo/V1/updateStatementStatus")
    Observable<UpdateStatementStatusResponse> updateStatementStatus(@Body UpdateStatementStatusRequest body);

    /**
     * Shares both UpdateBoletoInfoRequest and UpdateBoletoInfoResponse with updateBoletoInfo, but
     * posts to /bpay/boleto/V1/updateBoloteInfo instead of /cbms/user/email/V1/updateBoletoInfo.
     * Because the request class is shared, a field added to it for one path is serialized for the
     * other as well.
     */
    @POST("/bpay/boleto/V1/updateBoloteInfo")
    Observable<UpdateBoletoInfoResponse> updateBoloteInfo(@Body UpdateBoletoInfoRequest body);


    /**
     * A parameterless GET emitting a QueryStatementConfigResponse. The expense-analysis config
     * read, queryExpenseAnalysisConfig, uses a different response class, even though the two
     * matching save calls share one request and response class.
     */
    @GET("/cbms/user/statementConfig/V1/queryStatementConfig")
    Observable<QueryStatementConfigResponse> queryStatementConfig();


    /**
     * Uses the same SaveOrUpdateStatementConfigRequest and SaveOrUpdateStatementConfigResponse as
     * saveOrUpdateExpenseAnalysisConfig, which posts to /cbms/user/expenseConfig/V1 instead of
     * /cbms/user/statementConfig/V1. The path alone decides which configuration the server
     * updates, so the body class gives no hint of which one a caller has changed.
     */
    @POST("/cbms/user/statementConfig/V1/saveOrUpdateStatementConfig")
    Observable<SaveOrUpdateStatementConfigResponse> saveOrUpdateStatementConfig(@Body SaveOrUpdateStatementConfigRequest body);

    /**
     * Emits a typed DecryptBoletoPdfResponse, unlike boletoToPdf, getBoletoReceipt and
     * getBoletoOrderFile, which hand back a raw ResponseBody. A raw body keeps its connection open
     * until it is read through or closed, whereas here the converter reads the reply and Retrofit
     * closes it.
     */
    @POST("/cbms/user/email/V1/decryptBoletoPdf")
    Observable<DecryptBoletoPdfResponse> decryptBoletoPdf(@Body DecryptBoletoPdfRequest body);

    /**
     * This path has no leading slash, so Retrofit resolves it against the full base URL including
     * any path segments, while the other paths here replace those segments. The two forms reach
     * the same URL only when the base URL's path is the root. It shares DeleteBoletoInfoRequest
     * and DeleteBoletoInfoResponse with deleteBoloteInfo.
     */
    @POST("cbms/user/email/V1/deleteUnIdentifyBolote")
    Observable<DeleteBoletoInfoResponse> deleteUnIdentifyBolote(@Body DeleteBoletoInfoRequest body);

    /**
     * Looks up a single boleto under /bpay/boleto/V1 by an id query parameter and emits a
     * QueryBoletoByIdResponse. If id is null, Retrofit leaves the parameter out of the URL, so the
     * server receives the path with no id at all rather than an empty one.
     */
    @GET("/bpay/boleto/V1/queryBoletoById")
    Observable<QueryBoletoByIdResponse> queryBoletoById(@Query("id") String id);

    /**
     * Also takes a parameter named id, but it sits under /bpay/boleto/order/V1 and emits a
     * QueryBoletoOrderDetailResponse. Nothing in these two signatures ties an id used with
     * queryBoletoById to one used here, so callers have to supply the identifier each endpoint
     * expects.
     */
    @GET("/bpay/boleto/order/V1/queryBoletoOrderDetail")
    Observable<QueryBoletoOrderDetailResponse> queryBoletoOrderDetail(@Query("id") String id);

}
