/*
 * Gives the repository layer one object through which remote requests for users, logins, bank
 * accounts, statements, boletos, KYC data, payment tokens and spending categories are issued. A
 * single lazily created instance keeps the Context from its first getInstance call. Each public
 * method asks HttpClientHelper.getInstance for a client bound to one fixed base URL string and
 * that Context, then calls the helper method of the same name with its arguments unchanged and in
 * the same order. The Observable comes back exactly as the helper returns it, with no threading,
 * retries, caching, mapping or error handling added, so subscribers own all of that. Three methods
 * hand over a token differently from the rest, and three return raw OkHttp bodies instead of typed
 * responses.
 */
package cn.com.zenvifen.repository.datasource.remote;

import android.content.Context;

import cn.com.zenvifen.httpclient.network.HttpClientHelper;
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

import okhttp3.ResponseBody;

import rx.Observable;

/**
 * Holds no per-call state apart from the Context, so one instance can serve every caller. Adding
 * an endpoint means adding a same-named method to HttpClientHelper and a one-line forwarder here
 * that follows the same getInstance pattern, so the base URL and Context stay the same across
 * calls.
 */
public class UserRemoteData {

    /**
     * Shared instance, null until the first getInstance call; nothing in this class resets or
     * replaces it after that.
     */
    private static UserRemoteData INSTANCE;
    /**
     * Passed to HttpClientHelper.getInstance on every forwarded call. It is the Context given when
     * INSTANCE was first built; later getInstance arguments do not replace it.
     */
    private Context context;

    /**
     * Private so that instances come only from getInstance; the Context is stored as given, with
     * no conversion.
     */
    private UserRemoteData(Context context) {
        this.context = context;
    }

    /**
     * Builds the instance on the first call and returns that same object afterwards, ignoring the
     * context argument once INSTANCE is set. Example: getInstance(a) followed by getInstance(b)
     * returns the object built with a both times, so every later request still passes a to the
     * helper.
     */
    public static UserRemoteData getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new UserRemoteData(context);
        }
        return INSTANCE;
    }

    /**
     * Sends the CommonUserRequest to the helper's sendCode. The same request class also feeds
     * saveLock, registerSimple, resetPassword and sendCodeLogin, so the class alone does not say
     * which operation is meant; the method called decides it.
     */
    public Observable<CommonUserResponse> sendCode(CommonUserRequest sendCodeRequest) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).sendCode(sendCodeRequest);
    }

    /**
     * Takes the same CommonUserRequest as sendCode but yields a SaveLockResponse, so a subscriber
     * written for CommonUserResponse cannot be reused here.
     */
    public Observable<SaveLockResponse> saveLock(CommonUserRequest sendCodeRequest) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).saveLock(sendCodeRequest);
    }

    /**
     * Returns the same CommonUserResponse type as sendCode, resetPassword and sendCodeLogin, so a
     * subscriber shared across them cannot tell from the type alone which call produced a result.
     */
    public Observable<CommonUserResponse> registerSimple(CommonUserRequest sendCodeRequest) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).registerSimple(sendCodeRequest);
    }


    /**
     * Passes the LoginRequest through untouched. Nothing here reads the LoginResponse, so any
     * device state that a login should change has to be updated by the subscriber.
     */
    public Observable<LoginResponse> login(LoginRequest loginRequest) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).login(loginRequest);
    }

    /**
     * Takes a CommonUserRequest, unlike resetPwd further down, which takes a ResetPwdRequest and
     * returns ResetPwdResponse. The two call different helper methods and cannot stand in for each
     * other.
     */
    public Observable<CommonUserResponse> resetPassword(CommonUserRequest sendCodeRequest) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).resetPassword(sendCodeRequest);
    }

    /**
     * Calls a helper method separate from sendCode even though the argument and result types
     * match, so swapping one for the other compiles but issues a different call.
     */
    public Observable<CommonUserResponse> sendCodeLogin(CommonUserRequest sendCodeRequest) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).sendCodeLogin(sendCodeRequest);
    }


    /**
     * Takes no arguments; the request is fixed entirely by the helper's getBankPage and by the
     * client getInstance returns for the shared base URL and Context.
     */
    public Observable<GetBankPageResponse> getBankPage() {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).getBankPage();
    }

    /**
     * The traceId is handed over as is. Nothing here checks it, so a null or empty id reaches the
     * helper unchanged.
     */
    public Observable<GetSyncAccountResultResponse> getSyncAccountResult(String traceId) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).getSyncAccountResult(traceId);
    }

    /**
     * The request object goes on unchanged; this method reads and fills in none of its fields.
     */
    public Observable<SubmitFirstNameResponse> submitFirstName(SubmitFirstNameRequest submitFirstNameRequest) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).submitFirstName(submitFirstNameRequest);
    }

    /**
     * No operator is added to the helper's Observable, so a failure reaches the subscriber as
     * onError. Under RxJava 1, subscribing without an error handler turns such a failure into an
     * OnErrorNotImplementedException.
     */
    public Observable<SubmitEmailCodeResponse> submitEmailCode(SubmitEmailCodeRequest submitEmailCodeRequest) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).submitEmailCode(submitEmailCodeRequest);
    }

    /**
     * This class keeps no order between getLoginKey and submitLoginKey; any sequence the flow
     * needs has to be kept by the caller.
     */
    public Observable<SubmitLoginKeyResponse> submitLoginKey(SubmitLoginKeyRequest submitLoginKeyRequest) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).submitLoginKey(submitLoginKeyRequest);
    }

    /**
     * Returns ChangeEmailLoginResponse. It is separate from updateEmail and saveEmail, which use
     * their own request and response types and helper methods.
     */
    public Observable<ChangeEmailLoginResponse> changeEmailLogin(ChangeEmailLoginRequest changeEmailLoginRequest) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).changeEmailLogin(changeEmailLoginRequest);
    }

    /**
     * This class keeps no local list of accounts, so any on-device data tied to the removed
     * account has to be updated by whoever subscribes.
     */
    public Observable<RemoveAccountResponse> removeAccount(RemoveAccountRequest removeAccountRequest) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).removeAccount(removeAccountRequest);
    }

    /**
     * Forwards the connection request unchanged and stores nothing from the reply.
     */
    public Observable<SaveUserConnectionResponse> saveUserConnection(SaveUserConnectionRequest saveUserConnectionRequest) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).saveUserConnection(saveUserConnectionRequest);
    }

    /**
     * Takes no arguments and returns the helper's ListCurrentStatementsResponse stream directly.
     */
    public Observable<ListCurrentStatementsResponse> listCurrentStatements() {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).listCurrentStatements();
    }

    /**
     * Takes a billLineId directly and returns DeleteStatementResponse. The same billLineId key
     * also drives listCreditBillMonths and getCreditInfo below.
     */
    public Observable<DeleteStatementResponse> deleteCreditInfo(String billLineId) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).deleteCreditInfo(billLineId);
    }

    /**
     * The request goes to the helper's updateStatementByCrawler unchanged, without any check here
     * on what it holds.
     */
    public Observable<UpdateStatementByCrawlerResponse> updateStatementByCrawler(UpdateStatementByCrawlerRequest updateStatementByCrawlerRequest) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).updateStatementByCrawler(updateStatementByCrawlerRequest);
    }


    /**
     * Status changes for statements go through this request type; the manual-statement status
     * methods below use UpdateManualStatementstatusRequest instead.
     */
    public Observable<UpdateStatementStatusResponse> updateStatementStatus(UpdateStatementStatusRequest updateStatementStatusRequest) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).updateStatementStatus(updateStatementStatusRequest);
    }


    /**
     * Uses the two-argument getInstance like most methods here, unlike getUserTwo, which supplies
     * an explicit token; both yield GetUserInfoResponse.
     */
    public Observable<GetUserInfoResponse> getUser() {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).getUser();
    }

    /**
     * Passes the token as a third argument to HttpClientHelper.getInstance instead of to the call,
     * and the helper's getUserTwo takes no parameters. Example: getUserTwo(t) asks getInstance for
     * a client built from the base URL, Context and t, then calls getUserTwo() on it. recoveryUser
     * follows the same pattern.
     */
    public Observable<GetUserInfoResponse> getUserTwo(String token) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context,token).getUserTwo();
    }


    /**
     * The LoginOutRequest is forwarded unchanged. This class holds no session data of its own, so
     * there is nothing here to clear after the call.
     */
    public Observable<LoginOutResponse> logoutApp(LoginOutRequest loginOutRequest) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).logoutApp(loginOutRequest);
    }

    /**
     * Forwards the socialite request unchanged and returns the helper's typed response stream.
     */
    public Observable<SaveUserSocialiteResponse> saveUserSocialite(SaveUserSocialiteRequest saveUserSocialiteRequest) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).saveUserSocialite(saveUserSocialiteRequest);
    }

    /**
     * The request and response classes are imported under the names shown; this method only
     * forwards between them.
     */
    public Observable<UnbindFacebookResponse> unBindFacebook(UnBindFacebookRequest unBindFacebookRequest) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).unBindFacebook(unBindFacebookRequest);
    }

    /**
     * Returns UpdateEmailResponse. It is separate from changeEmailLogin and saveEmail, which take
     * other request types.
     */
    public Observable<UpdateEmailResponse> updateEmail(UpdateEmailRequest updateEmailRequest) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).updateEmail(updateEmailRequest);
    }

    /**
     * Forwards the mobile update request unchanged; this method runs no format check on it.
     */
    public Observable<UpdateMobileResponse> updateMobile(UpdateMobileRequest updateMobileRequest) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).updateMobile(updateMobileRequest);
    }

    /**
     * The request goes straight to the helper's updateNickName and the typed response comes back
     * unchanged.
     */
    public Observable<UpdateNicknameResponse> updateNickName(UpdateNicknameRequest updateNicknameRequest) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).updateNickName(updateNicknameRequest);
    }

    /**
     * This class does not make updatePassword wait on a prior validatePassword; any such order
     * lives in the caller.
     */
    public Observable<UpdatePwdResponse> updatePassword(UpdatePwdRequest updatePwdRequest) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).updatePassword(updatePwdRequest);
    }

    /**
     * Returns ValidatePwdResponse. The result only reaches whoever subscribes; nothing here stores
     * it or uses it to gate other calls.
     */
    public Observable<ValidatePwdResponse> validatePassword(ValidatePwdRequest validatePwdRequest) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).validatePassword(validatePwdRequest);
    }


    /**
     * Shares GetBankAccountsRequest and GetBankAccountsResponse with getBankAccountsWithAccount;
     * the two differ only in which helper method they call.
     */
    public Observable<GetBankAccountsResponse> getBankAccounts(GetBankAccountsRequest getBankAccountsRequest) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).getBankAccounts(getBankAccountsRequest);
    }

    /**
     * Same argument and result types as getBankAccounts, so picking the wrong one still compiles;
     * the helper method named here decides the call.
     */
    public Observable<GetBankAccountsResponse> getBankAccountsWithAccount(GetBankAccountsRequest getBankAccountsRequest) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).getBankAccountsWithAccount(getBankAccountsRequest);
    }

    /**
     * Forwards the bank account update unchanged; no local copy of the accounts exists in this
     * class to keep in sync.
     */
    public Observable<UpdateBankAccountsResponse> updateBankAccounts(UpdateBankAccountsRequest updateBankAccountsRequest) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).updateBankAccounts(updateBankAccountsRequest);
    }

    /**
     * The GetViewRequest goes on unchanged, and the response type is GetViewResponse.
     */
    public Observable<GetViewResponse> getView(GetViewRequest getViewRequest) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).getView(getViewRequest);
    }

    /**
     * Forwards the tip page request and returns GetTipPageResponse without mapping it.
     */
    public Observable<GetTipPageResponse> getTipPage(GetTipPageRequest getTipPageRequest) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).getTipPage(getTipPageRequest);
    }

    /**
     * Takes a single UpdateAllRequest and passes it on as one call; this method does not split it
     * into per-account requests.
     */
    public Observable<UpdateAllResponse> updateAll(UpdateAllRequest updateAllRequest) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).updateAll(updateAllRequest);
    }


    /**
     * A separate login path from login, with its own request and response types; the two do not
     * share a subscriber type.
     */
    public Observable<ThirdAccountLoginResponse> thirdPartyAccountLogin(ThirdAccountLoginRequest thirdAccountLoginRequest) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).thirdPartyAccountLogin(thirdAccountLoginRequest);
    }

    /**
     * Takes the same categoryId and returns the same GetAppCategoryCfgResponse type as
     * getAppCategoryCfg, but calls a separate helper method.
     */
    public Observable<GetAppCategoryCfgResponse> getAppCategoryCfgManualStatementCfg(String categoryId) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).getAppCategoryCfgManualStatementCfg(categoryId);
    }

    /**
     * The categoryId string is passed through unchecked, so null or empty values reach the helper
     * as given.
     */
    public Observable<GetAppCategoryCfgResponse> getAppCategoryCfg(String categoryId) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).getAppCategoryCfg(categoryId);
    }

    /**
     * AddManualStatementDefResponse is also what updateManualStatementDef returns, so one
     * subscriber type can serve both add and update.
     */
    public Observable<AddManualStatementDefResponse> addManualStatementDef(AddManualStatementDefRequest addManualStatementDefRequest) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).addManualStatementDef(addManualStatementDefRequest);
    }

    /**
     * Takes UpdateManualStatementDefRequest yet yields AddManualStatementDefResponse, the add
     * method's result type.
     */
    public Observable<AddManualStatementDefResponse> updateManualStatementDef(UpdateManualStatementDefRequest updateManualStatementDefRequest) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).updateManualStatementDef(updateManualStatementDefRequest);
    }

    /**
     * Takes no arguments and shares its response type with listManualStatementDetail.
     */
    public Observable<ListManualStatementsResponse> listManualStatements() {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).listManualStatements();
    }

    /**
     * Takes a statementdefId and returns ListManualStatementsResponse, the same type as
     * listManualStatements. listManualStatementDetailByMonth also takes a month and has its own
     * response type.
     */
    public Observable<ListManualStatementsResponse> listManualStatementDetail(String statementdefId) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).listManualStatementDetail(statementdefId);
    }

    /**
     * Deletion goes by request object here, while deleteManualDetail below takes a bare id string.
     */
    public Observable<DelManualStatementDefResponse> delManualStatementDef(DelManualStatementDefRequest delManualStatementDefRequest) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).delManualStatementDef(delManualStatementDefRequest);
    }

    /**
     * Shares request and response types with updateManualOpenStatementstatus. The only difference
     * in this class is the helper method called, so the choice of method, not a field set here,
     * tells the two apart.
     */
    public Observable<UpdateManualStatementstatusResponse> updateManualCloseStatementstatus(UpdateManualStatementstatusRequest updateManualStatementstatusRequest) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).updateManualCloseStatementstatus(updateManualStatementstatusRequest);
    }

    /**
     * Same types as updateManualCloseStatementstatus; calling the wrong one of the pair compiles
     * but calls the other helper method.
     */
    public Observable<UpdateManualStatementstatusResponse> updateManualOpenStatementstatus(UpdateManualStatementstatusRequest updateManualStatementstatusRequest) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).updateManualOpenStatementstatus(updateManualStatementstatusRequest);
    }

    /**
     * Takes no arguments and returns the helper's GetCreditAccountInfoResponse stream directly.
     */
    public Observable<GetCreditAccountInfoResponse> getCreditAccountInfo() {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).getCreditAccountInfo();
    }

    /**
     * Takes no month argument, unlike getMonthlyTransactionDetail, so the range comes from the
     * helper call alone.
     */
    public Observable<GetMonthlyConsumptionSummaryInfoResponse> getMonthlyConsumptionSummaryInfo() {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).getMonthlyConsumptionSummaryInfo();
    }

    /**
     * The month string is passed as is. Nothing here parses or checks its format, so callers must
     * send whatever form the helper expects.
     */
    public Observable<GetMonthlyTransactionDetailResponse> getMonthlyTransactionDetail(String month) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).getMonthlyTransactionDetail(month);
    }

    /**
     * The pageId goes to the helper unchanged and picks which page's data is asked for.
     */
    public Observable<GetRedPointNewResponse> getRedpointNew(String pageId) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).getRedpointNew(pageId);
    }

    /**
     * Forwards the SetRedpointRequest; this class keeps no cached red-point state to refresh after
     * it.
     */
    public Observable<SetRedpointResponse> setRedpoint(SetRedpointRequest setRedpointRequest) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).setRedpoint(setRedpointRequest);
    }

    /**
     * Takes no arguments; createOrUpdateReminder is the write path for the same data.
     */
    public Observable<GetReminderResponse> getReminder() {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).getReminder();
    }

    /**
     * One method covers both create and update; whatever tells them apart travels in the request
     * object, which is not inspected here.
     */
    public Observable<CreateOrUpdateReminderResponse> createOrUpdateReminder(CreateOrUpdateReminderRequest createOrUpdateReminderRequest) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).createOrUpdateReminder(createOrUpdateReminderRequest);
    }

    /**
     * Deletion request forwarded unchanged. recoveryUser takes a token instead of a request object
     * and so goes through a different getInstance call.
     */
    public Observable<DeleteUserResponse> deleteUser(DeleteUserRequest deleteUserRequest) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).deleteUser(deleteUserRequest);
    }

    /**
     * Like getUserTwo, hands the token to getInstance instead of to the call; the helper's
     * recoveryUser takes no arguments.
     */
    public Observable<RecoveryUserResponse> recoveryUser(String token) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context,token).recoveryUser();
    }

    /**
     * Takes no arguments. The key in the response reaches only the subscriber, because this class
     * does not store it.
     */
    public Observable<GetLoginKeyResponse> getLoginKey() {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).getLoginKey();
    }

    /**
     * Forwards the parse request unchanged. saveBoletoInfo is a separate call, and this class does
     * not chain the two.
     */
    public Observable<ParseBoletoInfoResponse> parseBoletoInfo(ParseBoletoInfoRequest parseBoletoInfoRequest) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).parseBoletoInfo(parseBoletoInfoRequest);
    }

    /**
     * Save is separate from parseBoletoInfo; a caller wanting both must subscribe to each in turn.
     */
    public Observable<SaveBoletoInfoResponse> saveBoletoInfo(SaveBoletoInfoRequest saveBoletoInfoRequest) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).saveBoletoInfo(saveBoletoInfoRequest);
    }

    /**
     * The id string goes straight through; nothing here checks it against ids returned by earlier
     * boleto calls.
     */
    public Observable<QueryBoletoByIdResponse> queryBoletoById(String id) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).queryBoletoById(id);
    }

    /**
     * Calls the helper's updateBoloteInfo. updateBoletoInfo below takes the same request and
     * response types but calls a different helper method, so the choice depends on the helper call
     * wanted.
     */
    public Observable<UpdateBoletoInfoResponse> updateBoloteInfo(UpdateBoletoInfoRequest updateBoletoInfoRequest) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).updateBoloteInfo(updateBoletoInfoRequest);
    }

    /**
     * Shares DeleteBoletoInfoRequest and DeleteBoletoInfoResponse with deleteUnIdentifyBolote;
     * only the helper method differs.
     */
    public Observable<DeleteBoletoInfoResponse> deleteBoloteInfo(DeleteBoletoInfoRequest deleteBoletoInfoRequest) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).deleteBoloteInfo(deleteBoletoInfoRequest);
    }

    /**
     * Same types as deleteBoloteInfo; passing the request here calls the helper's
     * deleteUnIdentifyBolote instead.
     */
    public Observable<DeleteBoletoInfoResponse> deleteUnIdentifyBolote(DeleteBoletoInfoRequest deleteBoletoInfoRequest) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).deleteUnIdentifyBolote(deleteBoletoInfoRequest);
    }

    /**
     * Forwards the paid flag request; no local boleto list is updated here, so the subscriber must
     * refresh whatever it shows.
     */
    public Observable<SetBoletoPaidResponse> setBoletoPaid(SetBoletoPaidRequest setBoletoPaidRequest) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).setBoletoPaid(setBoletoPaidRequest);
    }


    /**
     * Returns an OkHttp ResponseBody rather than a typed model. The subscriber reads the bytes
     * itself and must close the body once done, which releases the connection behind it.
     */
    public Observable<ResponseBody> boletoToPdf(String id) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).boletoToPdf(id);
    }


    /**
     * Also yields a raw ResponseBody, so the same rule holds: read the stream once and close it.
     */
    public Observable<ResponseBody> getBoletoReceipt(String id){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).getBoletoReceipt(id);
    }

    /**
     * Third of the methods that return a raw ResponseBody; the subscriber handles bytes and
     * closing, as with boletoToPdf.
     */
    public Observable<ResponseBody> getBoletoOrderFile(String id){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).getBoletoOrderFile(id);
    }

    /**
     * Takes no arguments and returns ListUnfinishBoletoResponse unchanged.
     */
    public Observable<ListUnfinishBoletoResponse> listUnfinishBoleto(){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).listUnfinishBoleto();
    }

    /**
     * The verification request goes on unchanged; this method adds no retry if the call fails.
     */
    public Observable<VerifiedBoletoPaymentResponse> verifiedBoletoPayment(VerifiedBoletoPaymentRequest verifiedBoletoPaymentRequest){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).verifiedBoletoPayment(verifiedBoletoPaymentRequest);
    }

    /**
     * Takes only the boletoId. saveBoletoInstallment is a separate call, and nothing here links a
     * calculation to a later save.
     */
    public Observable<CalcBoletoInstallmentResponse> calcBoletoInstallment(String boletoId){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).calcBoletoInstallment(boletoId);
    }

    /**
     * Forwards the CPF verification request; this method does no local format check on it.
     */
    public  Observable<VerifyUserCpfResponse> verifyUserCpf(VerifyUserCpfRequest verifyUserCpfRequest){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).verifyUserCpf(verifyUserCpfRequest);
    }

    /**
     * Write side of the pay SLA data; getPaySLA reads it, and this class does not chain them.
     */
    public Observable<UpdatePaySLAResponse> updatePaySLA(UpdatePaySLARequest updatePaySLARequest){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).updatePaySLA(updatePaySLARequest);
    }

    /**
     * Takes no arguments and returns GetPaySLAResponse as the helper produces it.
     */
    public Observable<GetPaySLAResponse> getPaySLA(){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).getPaySLA();
    }

    /**
     * Forwards the installment choice unchanged; any link to calcBoletoInstallment lies in the
     * request the caller builds.
     */
    public Observable<SaveBoletoInstallmentResponse> saveBoletoInstallment(SaveBoletoInstallmentRequest saveBoletoInstallmentRequest){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).saveBoletoInstallment(saveBoletoInstallmentRequest);
    }

    /**
     * Takes no arguments; saveOrUpdateKycInfo is the write path for the same data.
     */
    public Observable<QueryKycInfoResponse> queryKycInfo(){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).queryKycInfo();
    }

    /**
     * One method covers both save and update; the request object, not inspected here, carries
     * whatever tells them apart.
     */
    public Observable<SaveOrUpdateKycInfoResponse> saveOrUpdateKycInfo(SaveOrUpdateKycInfoRequest saveOrUpdateKycInfoRequest){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).saveOrUpdateKycInfo(saveOrUpdateKycInfoRequest);
    }

    /**
     * Passes the byte array reference straight on; this method neither copies nor checks it, so an
     * empty or null array reaches the helper as given.
     */
    public Observable<UploadBoletoFileResponse> uploadBoletoFile(byte[] imageArr){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).uploadBoletoFile(imageArr);
    }

    /**
     * Sends the KYC email code request. verifyKycEmail is separate, and any order between the two
     * is up to the caller.
     */
    public Observable<SendKycEmailVerifyCodeResponse> sendKycEmailVerifyCode(SendKycEmailVerifyCodeRequest sendKycEmailVerifyCodeRequest){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).sendKycEmailVerifyCode(sendKycEmailVerifyCodeRequest);
    }

    /**
     * Forwards the verification request; nothing here records whether sendKycEmailVerifyCode ran
     * before it.
     */
    public  Observable<VerifyKycEmailResponse> verifyKycEmail(VerifyKycEmailRequest verifyKycEmailRequest){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).verifyKycEmail(verifyKycEmailRequest);
    }

    /**
     * Forwards the token save request unchanged; listIuguPaymentTokens reads tokens back as a
     * separate call.
     */
    public Observable<SaveIuguPaymentTokenResponse> saveIuguPaymentToken(SaveIuguPaymentTokenRequest saveIuguPaymentTokenRequest){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).saveIuguPaymentToken(saveIuguPaymentTokenRequest);
    }

    /**
     * The payment request goes through as is; no retry or duplicate guard is added here, so each
     * subscription is a separate request to the helper.
     */
    public Observable<CreateIuguPaymentResponse> createIuguPayment(CreateIuguPaymentRequest createIuguPaymentRequest){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).createIuguPayment(createIuguPaymentRequest);
    }

    /**
     * Takes no arguments and returns the token list stream directly.
     */
    public Observable<ListIuguPaymentTokensResponse> listIuguPaymentTokens(){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).listIuguPaymentTokens();
    }

    /**
     * Deletion goes by request object; nothing is removed from any local token list here.
     */
    public Observable<DeleteIuguPaymentTokenResponse> deleteIuguPaymentToken(DeleteIuguPaymentTokenRequest deleteIuguPaymentTokenRequest){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).deleteIuguPaymentToken(deleteIuguPaymentTokenRequest);
    }

    /**
     * The orderId string passes through unchecked to the helper's queryBoletoOrderDetail.
     */
    public Observable<QueryBoletoOrderDetailResponse> queryBoletoOrderDetail(String orderId){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).queryBoletoOrderDetail(orderId);
    }

    /**
     * Takes no arguments and returns ListAllBoletoOrderResponse without filtering.
     */
    public Observable<ListAllBoletoOrderResponse> listAllBoletoOrder(){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).listAllBoletoOrder();
    }

    /**
     * Takes no arguments; removeActivityBar is the separate write call.
     */
    public Observable<GetActivityBarResponse> getActivityBar(){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).getActivityBar();
    }

    /**
     * Forwards the removal request; this class keeps no local activity bar state.
     */
    public  Observable<RemoveActivityBarResponse> removeActivityBar(RemoveActivityBarRequest removeActivityBarRequest){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).removeActivityBar(removeActivityBarRequest);
    }


    /**
     * Takes no arguments and returns GetCheckingAccountSumResponse unchanged.
     */
    public Observable<GetCheckingAccountSumResponse> getCheckingAccountSum(){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).getCheckingAccountSum();
    }

    /**
     * Save and crawl start in one call. Progress is read with queryCrawlStatus, and this class
     * does not poll on its own.
     */
    public Observable<SaveAndCrawlUserEmailResponse> saveAndCrawlUserEmail(SaveAndCrawlUserEmailRequest saveAndCrawlUserEmailRequest){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).saveAndCrawlUserEmail(saveAndCrawlUserEmailRequest);
    }

    /**
     * This class keeps no traceId between calls; the caller supplies it each time, here and in
     * queryCrawlBoletoResult.
     */
    public Observable<QueryCrawlStatusResponse> queryCrawlStatus(String traceId){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).queryCrawlStatus(traceId);
    }

    /**
     * Both ids are passed in the given order, traceId then entryId. Since both are strings,
     * swapping them at a call site compiles.
     */
    public Observable<QueryCrawlBoletoResultResponse> queryCrawlBoletoResult(String traceId, String entryId){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).queryCrawlBoletoResult( traceId,  entryId);
    }

    /**
     * Takes no arguments and returns the helper's ListUserEmailInfosResponse stream.
     */
    public Observable<ListUserEmailInfosResponse> listUserEmailInfos( ){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).listUserEmailInfos();
    }

    /**
     * The deletion request goes on unchanged; no local email list is updated here.
     */
    public Observable<DeleteUserEmailResponse> deleteUserEmail(DeleteUserEmailRequest deleteUserEmailRequest){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).deleteUserEmail(deleteUserEmailRequest);
    }

    /**
     * Same request and response types as updateBoloteInfo above, but calls the helper's
     * updateBoletoInfo.
     */
    public Observable<UpdateBoletoInfoResponse> updateBoletoInfo(UpdateBoletoInfoRequest updateBoletoInfoRequest){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).updateBoletoInfo(updateBoletoInfoRequest);
    }

    /**
     * The boleto id string goes on as given, and the result is QueryEmailDetailByBoletoIdResponse.
     */
    public Observable<QueryEmailDetailByBoletoIdResponse> queryEmailDetailByBoletoId(String id){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).queryEmailDetailByBoletoId(id);
    }

    /**
     * Returns a typed DecryptBoletoPdfResponse, unlike boletoToPdf, which yields a raw
     * ResponseBody.
     */
    public Observable<DecryptBoletoPdfResponse> decryptBoletoPdf(DecryptBoletoPdfRequest decryptBoletoPdfRequest){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).decryptBoletoPdf(decryptBoletoPdfRequest);
    }

    /**
     * Shares SaveOrUpdateStatementConfigRequest and its response with
     * saveOrUpdateExpenseAnalysisConfig; only the helper method differs.
     */
    public Observable<SaveOrUpdateStatementConfigResponse> saveOrUpdateStatementConfig(SaveOrUpdateStatementConfigRequest saveOrUpdateStatementConfigRequest){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).saveOrUpdateStatementConfig(saveOrUpdateStatementConfigRequest);
    }

    /**
     * Uses the statement config request and response types while calling the helper's
     * saveOrUpdateExpenseAnalysisConfig; queryExpenseAnalysisConfig has its own response type.
     */
    public Observable<SaveOrUpdateStatementConfigResponse> saveOrUpdateExpenseAnalysisConfig(SaveOrUpdateStatementConfigRequest saveOrUpdateStatementConfigRequest){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).saveOrUpdateExpenseAnalysisConfig(saveOrUpdateStatementConfigRequest);
    }

    /**
     * Takes no arguments; its result type differs from queryExpenseAnalysisConfig's.
     */
    public Observable<QueryStatementConfigResponse> queryStatementConfig(){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).queryStatementConfig();
    }

    /**
     * bankId and account go to the helper in this order. getGigAccount and getInvestmentAccount
     * take the same pair, while getVirtualCheckingAccount takes only bankId.
     */
    public Observable<GetCheckingAccountResponse> getCheckingAccount(String bankId, String account){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).getCheckingAccount( bankId,  account);
    }

    /**
     * Same bankId and account pair as getCheckingAccount, returning GetGigAccountResponse.
     */
    public Observable<GetGigAccountResponse> getGigAccount(String bankId, String account){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).getGigAccount( bankId,  account);
    }

    /**
     * Takes only bankId, with no account argument, unlike the other single-account getters here.
     */
    public Observable<GetVirtualCheckingAccountResponse> getVirtualCheckingAccount(String bankId){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).getVirtualCheckingAccount( bankId);
    }

    /**
     * Same bankId and account pair as getCheckingAccount, returning GetInvestmentAccountResponse.
     */
    public Observable<GetInvestmentAccountResponse> getInvestmentAccount(String bankId, String account){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).getInvestmentAccount( bankId,  account);
    }

    /**
     * Bill months for a checking account keyed by bankId and account;
     * listCheckingTransactionDetails adds a billMonth to the same pair.
     */
    public Observable<ListCheckingBillMonthsResponse> listCheckingBillMonths(String bankId, String account){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).listCheckingBillMonths( bankId,  account);
    }

    /**
     * Same key pair as listCheckingBillMonths, with its own response type.
     */
    public Observable<ListGigBillMonthsResponse> listGigBillMonths(String bankId, String account){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).listGigBillMonths( bankId,  account);
    }

    /**
     * Same key pair as listCheckingBillMonths, returning ListInvestmentBillMonthsResponse.
     */
    public Observable<ListInvestmentBillMonthsResponse> listInvestmentBillMonths(String bankId, String account){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).listInvestmentBillMonths( bankId,  account);
    }

    /**
     * Takes a single id instead of the bankId and account pair used by the other bill-month lists.
     */
    public Observable<ListVirtualCheckingBillMonthsResponse> listVirtualCheckingBillMonths(String id){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).listVirtualCheckingBillMonths( id);
    }

    /**
     * Three strings passed by position. Because they share one type, swapping bankId, account or
     * billMonth at a call site compiles but sends the wrong values.
     */
    public Observable<ListCheckingTransactionDetailsResponse> listCheckingTransactionDetails(String bankId,
                                                                                            String account,
                                                                                            String billMonth){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).listCheckingTransactionDetails( bankId,  account,  billMonth);
    }

    /**
     * Same three-string order as listCheckingTransactionDetails, returning
     * ListGigTransactionDetailsResponse.
     */
    public Observable<ListGigTransactionDetailsResponse> listGigTransactionDetails(String bankId,
                                                                                    String account,
                                                                                    String billMonth){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).listGigTransactionDetails( bankId,  account,  billMonth);
    }

    /**
     * Takes bankId and billMonth with no account, and returns
     * ListCheckingTransactionDetailsResponse, the checking detail type.
     */
    public Observable<ListCheckingTransactionDetailsResponse> listVirtualCheckingTransDetails(String bankId,String billMonth){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).listVirtualCheckingTransDetails(bankId, billMonth);
    }

    /**
     * Also returns ListCheckingTransactionDetailsResponse, so code that reads checking details can
     * take its result as well.
     */
    public Observable<ListCheckingTransactionDetailsResponse> listInvestmentTransactionDetails(String bankId,
                                                                                               String account,
                                                                                               String billMonth){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).listInvestmentTransactionDetails( bankId,  account,  billMonth);
    }

    /**
     * Keyed by billLineId, the same key deleteCreditInfo and getCreditInfo take.
     */
    public Observable<ListCreditBillMonthsResponse> listCreditBillMonths(String billLineId){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).listCreditBillMonths( billLineId);
    }

    /**
     * Three arguments passed unchanged. billMonthType is an int that nothing here limits, so any
     * value, including zero or negative, reaches the helper.
     */
    public Observable<GetCreditInfoResponse> getCreditInfo(String billLineId,
                                                           String billMonth,
                                                           int billMonthType){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).getCreditInfo( billLineId,  billMonth,  billMonthType);
    }

    /**
     * Same bankId, account and billMonth order as the checking and gig detail lists, with its own
     * response type.
     */
    public Observable<ListTransactionDetailsResponse> listTransactionDetails(String bankId, String account, String billMonth){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).listTransactionDetails(bankId, account,billMonth);
    }

    /**
     * Takes no arguments; getCheckingFutureInfo, deleteCheckingFuture and updateCheckingFutureInfo
     * act on single entries.
     */
    public Observable<ListCheckingFuturesResponse> listCheckingFutures(){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).listCheckingFutures();
    }

    /**
     * The id string passes through unchecked and picks one entry.
     */
    public Observable<GetCheckingFutureInfoResponse> getCheckingFutureInfo(String id){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).getCheckingFutureInfo(id);
    }

    /**
     * Deletion by bare id, unlike updateCheckingFutureInfo, which takes a request object.
     */
    public Observable<DeleteCheckingFutureResponse> deleteCheckingFuture(String id){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).deleteCheckingFuture(id);
    }

    /**
     * Forwards the update request; no local list from listCheckingFutures is refreshed here.
     */
    public Observable<UpdateCheckingFutureInfoResponse> updateCheckingFutureInfo(UpdateCheckingFutureInfoRequest updateCheckingFutureInfoRequest){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).updateCheckingFutureInfo(updateCheckingFutureInfoRequest);
    }

    /**
     * Takes no arguments; the months it returns can be passed as billMonth to
     * listCalendarCreditInfos.
     */
    public Observable<ListCalendarBillMonthsResponse> listCalendarBillMonths(){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).listCalendarBillMonths();
    }

    /**
     * The billMonth string goes on unchanged, with no format check here.
     */
    public Observable<ListCalendarCreditInfosResponse> listCalendarCreditInfos(String billMonth){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).listCalendarCreditInfos(billMonth);
    }

    /**
     * Month-scoped boleto list; the billMonth string passes through unchecked.
     */
    public Observable<ListBoletosByMonthResponse> listBoletosByMonth(String billMonth){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).listBoletosByMonth(billMonth);
    }

    /**
     * Month-scoped manual statement list with its own response type, apart from
     * listManualStatements.
     */
    public Observable<ListManualStatementsByMonthResponse> listManualStatementsByMonth(String billMonth){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).listManualStatementsByMonth(billMonth);
    }

    /**
     * statementdefId then month, both strings, in that order; swapping them compiles.
     */
    public Observable<ListManualStatementDetailByMonthResponse> listManualStatementDetailByMonth(String statementdefId,String month){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).listManualStatementDetailByMonth( statementdefId,  month);
    }

    /**
     * Takes no arguments and returns ListAccountStatusResponse unchanged.
     */
    public Observable<ListAccountStatusResponse> listAccountStatus(){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).listAccountStatus();
    }

    /**
     * Takes no arguments; a month it returns can be passed to getBankFeeDetail.
     */
    public Observable<ListBankFeeMonthsResponse> listBankFeeMonths(){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).listBankFeeMonths();
    }

    /**
     * The month string goes through unchanged.
     */
    public Observable<GetBankFeeDetailResponse> getBankFeeDetail(String month){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).getBankFeeDetail(month);
    }

    /**
     * Unlike getUserTwo and recoveryUser, passes the token to the helper method while asking
     * getInstance for the ordinary two-argument client.
     */
    public Observable<GetNewUserFlagResponse> getNewUserFlag(String token){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).getNewUserFlag(token);
    }

    /**
     * Forwards the code check; this class records no result that resetPwd could rely on.
     */
    public Observable<VerifyCodeResponse> verifyCode(VerifyCodeRequest verifyCodeRequest){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).verifyCode(verifyCodeRequest);
    }

    /**
     * Separate from resetPassword: it takes ResetPwdRequest and calls the helper's resetPwd.
     */
    public Observable<ResetPwdResponse> resetPwd(ResetPwdRequest resetPwdRequest){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).resetPwd(resetPwdRequest);
    }

    /**
     * Third email-writing path next to updateEmail and changeEmailLogin, each with its own request
     * type.
     */
    public Observable<SaveEmailResponse> saveEmail(SaveEmailRequest saveEmailRequest){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).saveEmail(saveEmailRequest);
    }

    /**
     * Forwards the suggestion request unchanged and stores nothing from the reply.
     */
    public Observable<SaveUserBankSuggestionResponse> saveUserBankSuggestion(SaveUserBankSuggestionRequest saveUserBankSuggestionRequest){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).saveUserBankSuggestion(saveUserBankSuggestionRequest);
    }

    /**
     * Display flag change goes by request object; no local account list is updated here.
     */
    public Observable<UpdateAccountIsDisplayResponse> updateAccountIsDisplay(UpdateAccountIsDisplayRequest updateAccountIsDisplayRequest){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).updateAccountIsDisplay(updateAccountIsDisplayRequest);
    }

    /**
     * Takes a traceId like getSyncAccountResult; this class does not carry ids from one call to
     * the next.
     */
    public Observable<ListImportAccountsResponse> listImportAccounts(String traceId){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).listImportAccounts(traceId);
    }

    /**
     * Takes no arguments and returns QueryTimeLineResponse unchanged.
     */
    public Observable<QueryTimeLineResponse> queryTimeLine(){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).queryTimeLine();
    }

    /**
     * Read side for the data saveOrUpdateExpenseAnalysisConfig writes, with its own response type.
     */
    public Observable<QueryExpenseAnalysisConfigResponse> queryExpenseAnalysisConfig(){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).queryExpenseAnalysisConfig();
    }

    /**
     * startDate then endDate, both strings passed unchecked; nothing here checks that start comes
     * before end.
     */
    public Observable<QueryCategoryStatsResponse> queryCategoryStats(String startDate, String endDate){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).queryCategoryStats(startDate, endDate);
    }

    /**
     * Takes an appCategoryId and returns system subcategories; listUserDefineSubcategorys takes
     * the same argument.
     */
    public Observable<ListSystemSubcategorysResponse> listSystemSubcategorys(String appCategoryId){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).listSystemSubcategorys(appCategoryId);
    }

    /**
     * Same appCategoryId argument as listSystemSubcategorys, with its own response type.
     */
    public Observable<ListUserDefineSubcategorysResponse> listUserDefineSubcategorys(String appCategoryId){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).listUserDefineSubcategorys(appCategoryId);
    }

    /**
     * Same appCategoryId argument, returning ListSystemSubcategorySummarysResponse.
     */
    public Observable<ListSystemSubcategorySummarysResponse> listSystemSubcategorySummarys(String appCategoryId){
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).listSystemSubcategorySummarys(appCategoryId);
    }

    /**
     * Four strings passed in the order type, showDetail, startDate, endDate. showDetail is a
     * String here, not a boolean, so its form is set by the caller.
     */
    public Observable<QuerySingleLevelCategoryStatsResponse> querySingleLevelCategoryStats(String type,  String showDetail,
                                                                                           String startDate, String endDate) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).querySingleLevelCategoryStats(type, showDetail, startDate, endDate);
    }

    /**
     * Save and update share one method; the request object decides which, and it is not inspected
     * here.
     */
    public Observable<SaveOrUpdateTransactionDetailResponse> saveOrUpdateTransactionDetail(SaveOrUpdateTransactionDetailRequest saveOrUpdateTransactionDetailRequest) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).saveOrUpdateTransactionDetail(saveOrUpdateTransactionDetailRequest);
    }

    /**
     * One method for save and update of user-defined categories; deleteUserDefineCategory removes
     * by id.
     */
    public Observable<SaveOrUpdateUserDefineCategoryResponse> saveOrUpdateUserDefineCategory(SaveOrUpdateUserDefineCategoryRequest saveOrUpdateUserDefineCategoryRequest) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).saveOrUpdateUserDefineCategory(saveOrUpdateUserDefineCategoryRequest);
    }

    /**
     * Deletion by bare id string, unlike delManualStatementDef, which takes a request object.
     */
    public Observable<DeleteManualDetailResponse> deleteManualDetail(String id) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).deleteManualDetail(id);
    }

    /**
     * The id string goes on unchecked to the helper's deleteUserDefineCategory.
     */
    public Observable<DeleteUserDefineCategoryResponse> deleteUserDefineCategory(String id) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).deleteUserDefineCategory(id);
    }

    /**
     * Deletion by id; saveOrUpdateVirtualCheckingAccount and listVirtualCheckingAccounts are the
     * matching write and list calls.
     */
    public Observable<DeleteVirtualCheckingAccountResponse> deleteVirtualCheckingAccount(String id) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).deleteVirtualCheckingAccount(id);
    }

    /**
     * Save and update share one method; the request carries whatever tells them apart.
     */
    public Observable<SaveOrUpdateVirtualCheckingAccountResponse> saveOrUpdateVirtualCheckingAccount(SaveOrUpdateVirtualCheckingAccountRequest saveOrUpdateVirtualCheckingAccountRequest) {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).saveOrUpdateVirtualCheckingAccount(saveOrUpdateVirtualCheckingAccountRequest);
    }

    /**
     * Takes no arguments and returns ListVirtualCheckingAccountsResponse unchanged.
     */
    public Observable<ListVirtualCheckingAccountsResponse> listVirtualCheckingAccounts() {
        return HttpClientHelper.getInstance("https://api.finance-app.example", context).listVirtualCheckingAccounts();
    }

}
