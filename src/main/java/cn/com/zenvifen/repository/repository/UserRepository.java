/*
 * Passes each request from callers straight to one remote data source and returns the
 * rx.Observable that source produces. Callers first get the shared instance from getInstance; the
 * two sources given on that first call are kept for good, and arguments on later calls are
 * ignored. Each public method other than getInstance passes its arguments, in declared order, to
 * the remote method of the same name and returns the result untouched. Nothing here subscribes,
 * maps, caches, retries or switches threads, so subscribing and choosing schedulers is left to the
 * caller.
 */
package cn.com.zenvifen.repository.repository;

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
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.repository.datasource.remote.UserRemoteData;

import okhttp3.ResponseBody;

import rx.Observable;

/**
 * Holds the two data sources behind a lazily created singleton. No method writes a field after
 * construction, so the instance keeps no per-call state and every call depends only on its
 * arguments and the remote source.
 */
public class UserRepository {

    /**
     * Assigned only inside getInstance and never cleared or replaced here, so once built it lives
     * as long as the class stays loaded.
     */
    private static UserRepository INSTANCE;
    /**
     * Set once by the constructor from the first getInstance call and not reassigned afterwards.
     */
    private UserLocalData mUserLocalData;
    /**
     * Receives every delegating call. Nothing here checks it, so if null was passed on the first
     * getInstance call, each delegating method throws NullPointerException as soon as it is
     * invoked.
     */
    private UserRemoteData mUserRemoteData;

    /**
     * The first call wins. For example, getInstance(a, b) followed by getInstance(c, d) returns
     * the object built from a and b both times, and c and d are silently dropped. Callers cannot
     * swap sources without a new class load.
     */
    public static UserRepository getInstance(UserLocalData userLocalData, UserRemoteData userRemoteData) {
        // Builds only while the field is still null. After the first assignment this branch is
        // skipped and the arguments go unused.
        if(INSTANCE==null){
            INSTANCE = new UserRepository(userLocalData,userRemoteData);
        }
        return INSTANCE;
    }

    /**
     * Private, so getInstance is the only way to obtain an object. It stores both references
     * exactly as given, without null checks or copies.
     */
    private UserRepository(UserLocalData userLocalData, UserRemoteData userRemoteData) {
        this.mUserLocalData = userLocalData;
        this.mUserRemoteData = userRemoteData;
    }

    /**
     * Shares the CommonUserRequest type with saveLock, registerSimple, resetPassword and
     * sendCodeLogin. Only the method called decides which remote operation runs, so sending a
     * request through the wrong one still compiles.
     */
    public Observable<CommonUserResponse> sendCode(CommonUserRequest sendCodeRequest) {
        return mUserRemoteData.sendCode(sendCodeRequest);
    }

    /**
     * Takes the same CommonUserRequest as sendCode but yields SaveLockResponse instead of
     * CommonUserResponse, so one subscriber type cannot serve both calls.
     */
    public Observable<SaveLockResponse> saveLock(CommonUserRequest sendCodeRequest) {
        return mUserRemoteData.saveLock(sendCodeRequest);
    }

    /**
     * Returns the remote Observable as is, with no retry, timeout or scheduler added. A failure
     * reaches the subscriber's onError unchanged.
     */
    public Observable<CommonUserResponse> registerSimple(CommonUserRequest sendCodeRequest) {
        return mUserRemoteData.registerSimple(sendCodeRequest);
    }

    /**
     * Forwards the same LoginRequest reference. The LoginResponse is neither read nor stored here,
     * so any session state has to be kept by the caller or the remote source.
     */
    public Observable<LoginResponse> login(LoginRequest loginRequest) {
        return mUserRemoteData.login(loginRequest);
    }

    /**
     * Separate from resetPwd further down, which takes ResetPwdRequest and returns
     * ResetPwdResponse. The two reach different remote methods and cannot stand in for each other.
     */
    public Observable<CommonUserResponse> resetPassword(CommonUserRequest sendCodeRequest) {
        return mUserRemoteData.resetPassword(sendCodeRequest);
    }

    /**
     * The fifth method fed a CommonUserRequest. Its result type matches sendCode and
     * registerSimple, so a mix-up between them shows up only at runtime.
     */
    public Observable<CommonUserResponse> sendCodeLogin(CommonUserRequest sendCodeRequest) {
        return mUserRemoteData.sendCodeLogin(sendCodeRequest);
    }

    /**
     * Takes no argument, so any user context has to be supplied by the remote source itself.
     */
    public Observable<GetBankPageResponse> getBankPage() {
        return mUserRemoteData.getBankPage();
    }

    /**
     * The trace id string goes through unchecked. A null or empty value reaches the remote source
     * as is.
     */
    public Observable<GetSyncAccountResultResponse> getSyncAccountResult(String traceId) {
        return mUserRemoteData.getSyncAccountResult(traceId);
    }

    /**
     * Passes the request object through untouched. Any field validation must happen before this
     * call or in the remote source.
     */
    public Observable<SubmitFirstNameResponse> submitFirstName(SubmitFirstNameRequest submitFirstNameRequest) {
        return mUserRemoteData.submitFirstName(submitFirstNameRequest);
    }

    /**
     * Hands its request to the remote source without a preceding call of its own. Any order it
     * needs relative to sendCode is up to the caller.
     */
    public Observable<SubmitEmailCodeResponse> submitEmailCode(SubmitEmailCodeRequest submitEmailCodeRequest) {
        return mUserRemoteData.submitEmailCode(submitEmailCodeRequest);
    }

    /**
     * Pairs by name with getLoginKey, but this class does not tie the two together. The caller
     * must bring over any value obtained from getLoginKey.
     */
    public Observable<SubmitLoginKeyResponse> submitLoginKey(SubmitLoginKeyRequest submitLoginKeyRequest) {
        return mUserRemoteData.submitLoginKey(submitLoginKeyRequest);
    }

    /**
     * Its request and response types are used by no other method here.
     */
    public Observable<ChangeEmailLoginResponse> changeEmailLogin(ChangeEmailLoginRequest changeEmailLoginRequest) {
        return mUserRemoteData.changeEmailLogin(changeEmailLoginRequest);
    }

    /**
     * Forwards the removal request directly. The instance and its sources stay as they were
     * afterwards.
     */
    public Observable<RemoveAccountResponse> removeAccount(RemoveAccountRequest removeAccountRequest) {
        return mUserRemoteData.removeAccount(removeAccountRequest);
    }

    /**
     * Its result type is SaveUserConnectionResponse, used by no other method here.
     */
    public Observable<SaveUserConnectionResponse> saveUserConnection(SaveUserConnectionRequest saveUserConnectionRequest) {
        return mUserRemoteData.saveUserConnection(saveUserConnectionRequest);
    }

    /**
     * No argument, so the remote source alone decides whose statements are listed.
     */
    public Observable<ListCurrentStatementsResponse> listCurrentStatements() {
        return mUserRemoteData.listCurrentStatements();
    }

    /**
     * Takes a billLineId, and its result type is DeleteStatementResponse rather than a
     * credit-named type. Handlers must expect that type.
     */
    public Observable<DeleteStatementResponse> deleteCreditInfo(String billLineId) {
        return mUserRemoteData.deleteCreditInfo(billLineId);
    }

    /**
     * Not the same as updateStatementStatus below. Each has its own request and response types.
     */
    public Observable<UpdateStatementByCrawlerResponse> updateStatementByCrawler(UpdateStatementByCrawlerRequest updateStatementByCrawlerRequest) {
        return mUserRemoteData.updateStatementByCrawler(updateStatementByCrawlerRequest);
    }

    /**
     * Its request and response types differ from updateStatementByCrawler, so the two calls are
     * not interchangeable.
     */
    public Observable<UpdateStatementStatusResponse> updateStatementStatus(UpdateStatementStatusRequest updateStatementStatusRequest) {
        return mUserRemoteData.updateStatementStatus(updateStatementStatusRequest);
    }

    /**
     * Takes no token, unlike getUserTwo. Both yield GetUserInfoResponse, so a subscriber written
     * for one also accepts the other.
     */
    public Observable<GetUserInfoResponse> getUser() {
        return mUserRemoteData.getUser();
    }

    /**
     * Passes the token string as given. A null or empty token is not rejected here.
     */
    public Observable<GetUserInfoResponse> getUserTwo(String token) {
        return mUserRemoteData.getUserTwo(token);
    }

    /**
     * The singleton and its sources are not reset here, so the same instance serves whatever calls
     * come after logout.
     */
    public Observable<LoginOutResponse> logoutApp(LoginOutRequest loginOutRequest) {
        return mUserRemoteData.logoutApp(loginOutRequest);
    }

    /**
     * Forwards the request as is. Its result type appears in no other method.
     */
    public Observable<SaveUserSocialiteResponse> saveUserSocialite(SaveUserSocialiteRequest saveUserSocialiteRequest) {
        return mUserRemoteData.saveUserSocialite(saveUserSocialiteRequest);
    }

    /**
     * The request class spells UnBind with a capital B, while the response class is
     * UnbindFacebookResponse. Keep both spellings when importing.
     */
    public Observable<UnbindFacebookResponse> unBindFacebook(UnBindFacebookRequest unBindFacebookRequest) {
        return mUserRemoteData.unBindFacebook(unBindFacebookRequest);
    }

    /**
     * Not the same as saveEmail and changeEmailLogin. Each of the three has its own request and
     * response types.
     */
    public Observable<UpdateEmailResponse> updateEmail(UpdateEmailRequest updateEmailRequest) {
        return mUserRemoteData.updateEmail(updateEmailRequest);
    }

    /**
     * Forwards the request without reading any field.
     */
    public Observable<UpdateMobileResponse> updateMobile(UpdateMobileRequest updateMobileRequest) {
        return mUserRemoteData.updateMobile(updateMobileRequest);
    }

    /**
     * The method says NickName, but both types say Nickname. Search on both spellings when tracing
     * uses.
     */
    public Observable<UpdateNicknameResponse> updateNickName(UpdateNicknameRequest updateNicknameRequest) {
        return mUserRemoteData.updateNickName(updateNicknameRequest);
    }

    /**
     * Uses the UpdatePwd types even though the method name spells Password out.
     */
    public Observable<UpdatePwdResponse> updatePassword(UpdatePwdRequest updatePwdRequest) {
        return mUserRemoteData.updatePassword(updatePwdRequest);
    }

    /**
     * Uses the ValidatePwd types. Its outcome comes only from the returned Observable; nothing
     * here throws or returns a boolean.
     */
    public Observable<ValidatePwdResponse> validatePassword(ValidatePwdRequest validatePwdRequest) {
        return mUserRemoteData.validatePassword(validatePwdRequest);
    }

    /**
     * Same request and response types as getBankAccountsWithAccount, but a different remote
     * method, so picking between them matters even though both compile.
     */
    public Observable<GetBankAccountsResponse> getBankAccounts(GetBankAccountsRequest getBankAccountsRequest) {
        return mUserRemoteData.getBankAccounts(getBankAccountsRequest);
    }

    /**
     * Shares both types with getBankAccounts. Which remote variant runs depends only on calling
     * this method.
     */
    public Observable<GetBankAccountsResponse> getBankAccountsWithAccount(GetBankAccountsRequest getBankAccountsRequest) {
        return mUserRemoteData.getBankAccountsWithAccount(getBankAccountsRequest);
    }

    /**
     * Its response type differs from getBankAccounts, so read and write results are handled
     * separately.
     */
    public Observable<UpdateBankAccountsResponse> updateBankAccounts(UpdateBankAccountsRequest updateBankAccountsRequest) {
        return mUserRemoteData.updateBankAccounts(updateBankAccountsRequest);
    }

    /**
     * Forwards the GetViewRequest unchanged.
     */
    public Observable<GetViewResponse> getView(GetViewRequest getViewRequest) {
        return mUserRemoteData.getView(getViewRequest);
    }

    /**
     * Forwards the GetTipPageRequest unchanged.
     */
    public Observable<GetTipPageResponse> getTipPage(GetTipPageRequest getTipPageRequest) {
        return mUserRemoteData.getTipPage(getTipPageRequest);
    }

    /**
     * One request object carries the whole update. Nothing here splits it into smaller calls.
     */
    public Observable<UpdateAllResponse> updateAll(UpdateAllRequest updateAllRequest) {
        return mUserRemoteData.updateAll(updateAllRequest);
    }

    /**
     * The method name says thirdParty while its types say ThirdAccount. Search on both when
     * tracing uses.
     */
    public Observable<ThirdAccountLoginResponse> thirdPartyAccountLogin(ThirdAccountLoginRequest thirdAccountLoginRequest) {
        return mUserRemoteData.thirdPartyAccountLogin(thirdAccountLoginRequest);
    }

    /**
     * Takes a categoryId and returns GetAppCategoryCfgResponse, like getAppCategoryCfg, but
     * reaches a different remote method.
     */
    public Observable<GetAppCategoryCfgResponse> getAppCategoryCfgManualStatementCfg(String categoryId) {
        return mUserRemoteData.getAppCategoryCfgManualStatementCfg(categoryId);
    }

    /**
     * Same argument and result type as getAppCategoryCfgManualStatementCfg. Only the method called
     * picks the remote endpoint.
     */
    public Observable<GetAppCategoryCfgResponse> getAppCategoryCfg(String categoryId) {
        return mUserRemoteData.getAppCategoryCfg(categoryId);
    }

    /**
     * Its response type is reused by updateManualStatementDef, so one handler can process the
     * results of both.
     */
    public Observable<AddManualStatementDefResponse> addManualStatementDef(AddManualStatementDefRequest addManualStatementDefRequest) {
        return mUserRemoteData.addManualStatementDef(addManualStatementDefRequest);
    }

    /**
     * Takes UpdateManualStatementDefRequest but returns AddManualStatementDefResponse, the same
     * type as addManualStatementDef.
     */
    public Observable<AddManualStatementDefResponse> updateManualStatementDef(UpdateManualStatementDefRequest updateManualStatementDefRequest) {
        return mUserRemoteData.updateManualStatementDef(updateManualStatementDefRequest);
    }

    /**
     * Not filtered by month, unlike listManualStatementsByMonth.
     */
    public Observable<ListManualStatementsResponse> listManualStatements() {
        return mUserRemoteData.listManualStatements();
    }

    /**
     * Returns ListManualStatementsResponse, the same type as listManualStatements. The
     * statementdefId string is passed without checks.
     */
    public Observable<ListManualStatementsResponse> listManualStatementDetail(String statementdefId) {
        return mUserRemoteData.listManualStatementDetail(statementdefId);
    }

    /**
     * The method and request say del; the response type is DelManualStatementDefResponse.
     */
    public Observable<DelManualStatementDefResponse> delManualStatementDef(DelManualStatementDefRequest delManualStatementDefRequest) {
        return mUserRemoteData.delManualStatementDef(delManualStatementDefRequest);
    }

    /**
     * Takes the same request type as updateManualOpenStatementstatus. Whether this closes or opens
     * is decided by the method chosen, not by a field set here.
     */
    public Observable<UpdateManualStatementstatusResponse> updateManualCloseStatementstatus(UpdateManualStatementstatusRequest updateManualStatementstatusRequest) {
        return mUserRemoteData.updateManualCloseStatementstatus(updateManualStatementstatusRequest);
    }


    /**
     * The open counterpart of updateManualCloseStatementstatus. Both request and response types
     * are shared with it.
     */
    public Observable<UpdateManualStatementstatusResponse> updateManualOpenStatementstatus(UpdateManualStatementstatusRequest updateManualStatementstatusRequest) {
        return mUserRemoteData.updateManualOpenStatementstatus(updateManualStatementstatusRequest);
    }

    /**
     * No argument. The account scope is left to the remote source.
     */
    public Observable<GetCreditAccountInfoResponse> getCreditAccountInfo() {
        return mUserRemoteData.getCreditAccountInfo();
    }

    /**
     * Gives the summary with no month argument, unlike getMonthlyTransactionDetail.
     */
    public Observable<GetMonthlyConsumptionSummaryInfoResponse> getMonthlyConsumptionSummaryInfo() {
        return mUserRemoteData.getMonthlyConsumptionSummaryInfo();
    }

    /**
     * The month string is forwarded without any format check, so an ill-formed value fails only in
     * the remote source.
     */
    public Observable<GetMonthlyTransactionDetailResponse> getMonthlyTransactionDetail(String month) {
        return mUserRemoteData.getMonthlyTransactionDetail(month);
    }

    /**
     * The method says Redpoint while the response type says RedPoint. The page id is passed
     * unchecked.
     */
    public Observable<GetRedPointNewResponse> getRedpointNew(String pageId) {
        return mUserRemoteData.getRedpointNew(pageId);
    }

    /**
     * Its request and response types both spell Redpoint, unlike getRedpointNew's response.
     */
    public Observable<SetRedpointResponse> setRedpoint(SetRedpointRequest setRedpointRequest) {
        return mUserRemoteData.setRedpoint(setRedpointRequest);
    }

    /**
     * No argument. Its result type differs from createOrUpdateReminder.
     */
    public Observable<GetReminderResponse> getReminder() {
        return mUserRemoteData.getReminder();
    }

    /**
     * One call covers both create and update. This class does not tell them apart.
     */
    public Observable<CreateOrUpdateReminderResponse> createOrUpdateReminder(CreateOrUpdateReminderRequest createOrUpdateReminderRequest) {
        return mUserRemoteData.createOrUpdateReminder(createOrUpdateReminderRequest);
    }

    /**
     * Local state and the singleton are left alone after this call.
     */
    public Observable<DeleteUserResponse> deleteUser(DeleteUserRequest deleteUserRequest) {
        return mUserRemoteData.deleteUser(deleteUserRequest);
    }

    /**
     * Takes a token string rather than a request object, and forwards it unchanged.
     */
    public Observable<RecoveryUserResponse> recoveryUser(String token) {
        return mUserRemoteData.recoveryUser(token);
    }

    /**
     * No argument. The returned key is not kept here, so a caller that needs it for submitLoginKey
     * must hold it.
     */
    public Observable<GetLoginKeyResponse> getLoginKey() {
        return mUserRemoteData.getLoginKey();
    }

    /**
     * Its request and response types are distinct from saveBoletoInfo.
     */
    public Observable<ParseBoletoInfoResponse> parseBoletoInfo(ParseBoletoInfoRequest parseBoletoInfoRequest) {
        return mUserRemoteData.parseBoletoInfo(parseBoletoInfoRequest);
    }

    /**
     * Forwards the SaveBoletoInfoRequest unchanged.
     */
    public Observable<SaveBoletoInfoResponse> saveBoletoInfo(SaveBoletoInfoRequest saveBoletoInfoRequest) {
        return mUserRemoteData.saveBoletoInfo(saveBoletoInfoRequest);
    }

    /**
     * The id string goes through without validation.
     */
    public Observable<QueryBoletoByIdResponse> queryBoletoById(String id) {
        return mUserRemoteData.queryBoletoById(id);
    }

    /**
     * The spelling is Bolote, not Boleto. It shares both types with updateBoletoInfo below but
     * calls a different remote method, so the two must not be swapped.
     */
    public Observable<UpdateBoletoInfoResponse> updateBoloteInfo(UpdateBoletoInfoRequest updateBoletoInfoRequest) {
        return mUserRemoteData.updateBoloteInfo(updateBoletoInfoRequest);
    }

    /**
     * Same request and response types as deleteUnIdentifyBolote. The method chosen alone decides
     * which remote delete runs.
     */
    public Observable<DeleteBoletoInfoResponse> deleteBoloteInfo(DeleteBoletoInfoRequest deleteBoletoInfoRequest) {
        return mUserRemoteData.deleteBoloteInfo(deleteBoletoInfoRequest);
    }

    /**
     * Shares DeleteBoletoInfoRequest and DeleteBoletoInfoResponse with deleteBoloteInfo while
     * reaching a separate remote method.
     */
    public Observable<DeleteBoletoInfoResponse> deleteUnIdentifyBolote(DeleteBoletoInfoRequest deleteBoletoInfoRequest) {
        return mUserRemoteData.deleteUnIdentifyBolote(deleteBoletoInfoRequest);
    }

    /**
     * Forwards the SetBoletoPaidRequest unchanged.
     */
    public Observable<SetBoletoPaidResponse> setBoletoPaid(SetBoletoPaidRequest setBoletoPaidRequest) {
        return mUserRemoteData.setBoletoPaid(setBoletoPaidRequest);
    }

    /**
     * Yields a raw OkHttp ResponseBody rather than a model type. The subscriber must read and
     * close it, since OkHttp holds the connection until the body is closed.
     */
    public Observable<ResponseBody> boletoToPdf(String id) {
        return mUserRemoteData.boletoToPdf(id);
    }

    /**
     * Also returns a raw ResponseBody, so the same closing rule applies.
     */
    public Observable<ResponseBody> getBoletoReceipt(String id) {
        return mUserRemoteData.getBoletoReceipt(id);
    }

    /**
     * The third raw-body call. Its stream is single-use, so it can be read only once.
     */
    public Observable<ResponseBody> getBoletoOrderFile(String id) {
        return mUserRemoteData.getBoletoOrderFile(id);
    }

    /**
     * No argument, so the remote source alone decides which boletos count as unfinished.
     */
    public Observable<ListUnfinishBoletoResponse> listUnfinishBoleto() {
        return mUserRemoteData.listUnfinishBoleto();
    }

    /**
     * Forwards the VerifiedBoletoPaymentRequest unchanged.
     */
    public Observable<VerifiedBoletoPaymentResponse> verifiedBoletoPayment(VerifiedBoletoPaymentRequest verifiedBoletoPaymentRequest) {
        return mUserRemoteData.verifiedBoletoPayment(verifiedBoletoPaymentRequest);
    }

    /**
     * Takes a boleto id string. The result is not saved, so persisting a choice needs
     * saveBoletoInstallment.
     */
    public Observable<CalcBoletoInstallmentResponse> calcBoletoInstallment(String boletoId) {
        return mUserRemoteData.calcBoletoInstallment(boletoId);
    }

    /**
     * Forwards the request without reading or changing its fields.
     */
    public Observable<VerifyUserCpfResponse> verifyUserCpf(VerifyUserCpfRequest verifyUserCpfRequest) {
        return mUserRemoteData.verifyUserCpf(verifyUserCpfRequest);
    }

    /**
     * Its response type differs from getPaySLA, so the write and read results cannot share a
     * handler type.
     */
    public Observable<UpdatePaySLAResponse> updatePaySLA(UpdatePaySLARequest updatePaySLARequest) {
        return mUserRemoteData.updatePaySLA(updatePaySLARequest);
    }

    /**
     * No argument.
     */
    public Observable<GetPaySLAResponse> getPaySLA() {
        return mUserRemoteData.getPaySLA();
    }

    /**
     * Independent of calcBoletoInstallment here. Any required order between the two is up to the
     * caller.
     */
    public Observable<SaveBoletoInstallmentResponse> saveBoletoInstallment(SaveBoletoInstallmentRequest saveBoletoInstallmentRequest) {
        return mUserRemoteData.saveBoletoInstallment(saveBoletoInstallmentRequest);
    }

    /**
     * No argument. The returned data is not cached, so each call reaches the remote source again.
     */
    public Observable<QueryKycInfoResponse> queryKycInfo() {
        return mUserRemoteData.queryKycInfo();
    }

    /**
     * One call covers both save and update.
     */
    public Observable<SaveOrUpdateKycInfoResponse> saveOrUpdateKycInfo(SaveOrUpdateKycInfoRequest saveOrUpdateKycInfoRequest) {
        return mUserRemoteData.saveOrUpdateKycInfo(saveOrUpdateKycInfoRequest);
    }

    /**
     * The byte array reference is passed on without being copied here. Changing the array before
     * the remote source has used it could change what gets sent.
     */
    public Observable<UploadBoletoFileResponse> uploadBoletoFile(byte[] imageArr) {
        return mUserRemoteData.uploadBoletoFile(imageArr);
    }

    /**
     * No state is kept between this call and verifyKycEmail, so the caller must carry anything the
     * verify step needs.
     */
    public Observable<SendKycEmailVerifyCodeResponse> sendKycEmailVerifyCode(SendKycEmailVerifyCodeRequest sendKycEmailVerifyCodeRequest) {
        return mUserRemoteData.sendKycEmailVerifyCode(sendKycEmailVerifyCodeRequest);
    }

    /**
     * Forwards the VerifyKycEmailRequest unchanged.
     */
    public Observable<VerifyKycEmailResponse> verifyKycEmail(VerifyKycEmailRequest verifyKycEmailRequest) {
        return mUserRemoteData.verifyKycEmail(verifyKycEmailRequest);
    }

    /**
     * Its request and response types are distinct from createIuguPayment.
     */
    public Observable<SaveIuguPaymentTokenResponse> saveIuguPaymentToken(SaveIuguPaymentTokenRequest saveIuguPaymentTokenRequest) {
        return mUserRemoteData.saveIuguPaymentToken(saveIuguPaymentTokenRequest);
    }

    /**
     * Forwards the CreateIuguPaymentRequest unchanged.
     */
    public Observable<CreateIuguPaymentResponse> createIuguPayment(CreateIuguPaymentRequest createIuguPaymentRequest) {
        return mUserRemoteData.createIuguPayment(createIuguPaymentRequest);
    }

    /**
     * No argument. The list is fetched again on every call.
     */
    public Observable<ListIuguPaymentTokensResponse> listIuguPaymentTokens() {
        return mUserRemoteData.listIuguPaymentTokens();
    }

    /**
     * Forwards the delete request without changing it.
     */
    public Observable<DeleteIuguPaymentTokenResponse> deleteIuguPaymentToken(DeleteIuguPaymentTokenRequest deleteIuguPaymentTokenRequest) {
        return mUserRemoteData.deleteIuguPaymentToken(deleteIuguPaymentTokenRequest);
    }

    /**
     * The order id string goes through without validation.
     */
    public Observable<QueryBoletoOrderDetailResponse> queryBoletoOrderDetail(String orderId) {
        return mUserRemoteData.queryBoletoOrderDetail(orderId);
    }

    /**
     * No argument. No paging is handled here.
     */
    public Observable<ListAllBoletoOrderResponse> listAllBoletoOrder() {
        return mUserRemoteData.listAllBoletoOrder();
    }

    /**
     * No argument.
     */
    public Observable<GetActivityBarResponse> getActivityBar() {
        return mUserRemoteData.getActivityBar();
    }

    /**
     * Forwards the RemoveActivityBarRequest unchanged.
     */
    public Observable<RemoveActivityBarResponse> removeActivityBar(RemoveActivityBarRequest removeActivityBarRequest) {
        return mUserRemoteData.removeActivityBar(removeActivityBarRequest);
    }

    /**
     * No argument. No sum is computed in this class.
     */
    public Observable<GetCheckingAccountSumResponse> getCheckingAccountSum() {
        return mUserRemoteData.getCheckingAccountSum();
    }

    /**
     * Forwards the request unchanged.
     */
    public Observable<SaveAndCrawlUserEmailResponse> saveAndCrawlUserEmail(SaveAndCrawlUserEmailRequest saveAndCrawlUserEmailRequest) {
        return mUserRemoteData.saveAndCrawlUserEmail(saveAndCrawlUserEmailRequest);
    }

    /**
     * The trace id is passed unchecked. Each call is independent, so any polling loop belongs to
     * the caller.
     */
    public Observable<QueryCrawlStatusResponse> queryCrawlStatus(String traceId) {
        return mUserRemoteData.queryCrawlStatus(traceId);
    }

    /**
     * Both strings are passed in the order traceId, entryId. Swapping them compiles silently
     * because they share a type.
     */
    public Observable<QueryCrawlBoletoResultResponse> queryCrawlBoletoResult(String traceId, String entryId) {
        return mUserRemoteData.queryCrawlBoletoResult(traceId, entryId);
    }

    /**
     * No argument.
     */
    public Observable<ListUserEmailInfosResponse> listUserEmailInfos() {
        return mUserRemoteData.listUserEmailInfos();
    }

    /**
     * Forwards the delete request unchanged.
     */
    public Observable<DeleteUserEmailResponse> deleteUserEmail(DeleteUserEmailRequest deleteUserEmailRequest) {
        return mUserRemoteData.deleteUserEmail(deleteUserEmailRequest);
    }

    /**
     * Spelled Boleto, unlike updateBoloteInfo above, which takes and returns the same types but
     * reaches a different remote method.
     */
    public Observable<UpdateBoletoInfoResponse> updateBoletoInfo(UpdateBoletoInfoRequest updateBoletoInfoRequest) {
        return mUserRemoteData.updateBoletoInfo(updateBoletoInfoRequest);
    }

    /**
     * The id string goes through without validation.
     */
    public Observable<QueryEmailDetailByBoletoIdResponse> queryEmailDetailByBoletoId(String id) {
        return mUserRemoteData.queryEmailDetailByBoletoId(id);
    }

    /**
     * Returns a DecryptBoletoPdfResponse model rather than a raw body, unlike boletoToPdf.
     */
    public Observable<DecryptBoletoPdfResponse> decryptBoletoPdf(DecryptBoletoPdfRequest decryptBoletoPdfRequest) {
        return mUserRemoteData.decryptBoletoPdf(decryptBoletoPdfRequest);
    }

    /**
     * Shares its request and response types with saveOrUpdateExpenseAnalysisConfig. Only the
     * method called decides which remote target is used.
     */
    public Observable<SaveOrUpdateStatementConfigResponse> saveOrUpdateStatementConfig(SaveOrUpdateStatementConfigRequest saveOrUpdateStatementConfigRequest) {
        return mUserRemoteData.saveOrUpdateStatementConfig(saveOrUpdateStatementConfigRequest);
    }

    /**
     * Reuses the statement config request and response types for a separate remote call.
     */
    public Observable<SaveOrUpdateStatementConfigResponse> saveOrUpdateExpenseAnalysisConfig(SaveOrUpdateStatementConfigRequest saveOrUpdateStatementConfigRequest) {
        return mUserRemoteData.saveOrUpdateExpenseAnalysisConfig(saveOrUpdateStatementConfigRequest);
    }

    /**
     * Its response type differs from queryExpenseAnalysisConfig, even though the matching save
     * methods share one type.
     */
    public Observable<QueryStatementConfigResponse> queryStatementConfig() {
        return mUserRemoteData.queryStatementConfig();
    }

    /**
     * The bankId and account strings are passed in that order. Swapping them compiles because both
     * are strings.
     */
    public Observable<GetCheckingAccountResponse> getCheckingAccount(String bankId, String account) {
        return mUserRemoteData.getCheckingAccount(bankId, account);
    }

    /**
     * Same (bankId, account) argument order as getCheckingAccount.
     */
    public Observable<GetGigAccountResponse> getGigAccount(String bankId, String account) {
        return mUserRemoteData.getGigAccount(bankId, account);
    }

    /**
     * Takes only bankId, unlike the other account getters that also need an account.
     */
    public Observable<GetVirtualCheckingAccountResponse> getVirtualCheckingAccount(String bankId) {
        return mUserRemoteData.getVirtualCheckingAccount(bankId);
    }

    /**
     * Same (bankId, account) order as the other account getters.
     */
    public Observable<GetInvestmentAccountResponse> getInvestmentAccount(String bankId, String account) {
        return mUserRemoteData.getInvestmentAccount(bankId, account);
    }

    /**
     * Forwards bankId then account.
     */
    public Observable<ListCheckingBillMonthsResponse> listCheckingBillMonths(String bankId, String account) {
        return mUserRemoteData.listCheckingBillMonths(bankId, account);
    }

    /**
     * Forwards bankId then account.
     */
    public Observable<ListGigBillMonthsResponse> listGigBillMonths(String bankId, String account) {
        return mUserRemoteData.listGigBillMonths(bankId, account);
    }

    /**
     * Forwards bankId then account.
     */
    public Observable<ListInvestmentBillMonthsResponse> listInvestmentBillMonths(String bankId, String account) {
        return mUserRemoteData.listInvestmentBillMonths(bankId, account);
    }

    /**
     * Takes a single id rather than the bankId and account pair used by the other bill-month
     * lists.
     */
    public Observable<ListVirtualCheckingBillMonthsResponse> listVirtualCheckingBillMonths(String id) {
        return mUserRemoteData.listVirtualCheckingBillMonths(id);
    }

    /**
     * The three strings go through in the order bankId, account, billMonth. No month format check
     * is done here.
     */
    public Observable<ListCheckingTransactionDetailsResponse> listCheckingTransactionDetails(String bankId, String account, String billMonth) {
        return mUserRemoteData.listCheckingTransactionDetails(bankId, account, billMonth);
    }

    /**
     * Same argument order as listCheckingTransactionDetails, but with its own response type.
     */
    public Observable<ListGigTransactionDetailsResponse> listGigTransactionDetails(String bankId, String account, String billMonth) {
        return mUserRemoteData.listGigTransactionDetails(bankId, account, billMonth);
    }

    /**
     * Takes only bankId and billMonth, and returns the checking transaction response type.
     */
    public Observable<ListCheckingTransactionDetailsResponse> listVirtualCheckingTransDetails(String bankId, String billMonth) {
        return mUserRemoteData.listVirtualCheckingTransDetails(bankId, billMonth);
    }

    /**
     * Also returns ListCheckingTransactionDetailsResponse, so investment and checking results
     * arrive in the same type.
     */
    public Observable<ListCheckingTransactionDetailsResponse> listInvestmentTransactionDetails(String bankId, String account, String billMonth) {
        return mUserRemoteData.listInvestmentTransactionDetails(bankId, account, billMonth);
    }

    /**
     * Keyed by billLineId alone.
     */
    public Observable<ListCreditBillMonthsResponse> listCreditBillMonths(String billLineId) {
        return mUserRemoteData.listCreditBillMonths(billLineId);
    }

    /**
     * billMonthType is an int here, while listTransactionDetails takes it as a String. Callers
     * must convert between the two.
     */
    public Observable<GetCreditInfoResponse> getCreditInfo(String billLineId, String billMonth,int billMonthType) {
        return mUserRemoteData.getCreditInfo(billLineId, billMonth,billMonthType);
    }

    /**
     * billMonthType is a String here. It is forwarded as given, with no parsing.
     */
    public Observable<ListTransactionDetailsResponse> listTransactionDetails(String billLineId, String billMonth,String billMonthType) {
        return mUserRemoteData.listTransactionDetails(billLineId, billMonth,billMonthType);
    }

    /**
     * No argument.
     */
    public Observable<ListCheckingFuturesResponse> listCheckingFutures() {
        return mUserRemoteData.listCheckingFutures();
    }

    /**
     * The id string is passed unchecked.
     */
    public Observable<GetCheckingFutureInfoResponse> getCheckingFutureInfo(String id) {
        return mUserRemoteData.getCheckingFutureInfo(id);
    }

    /**
     * The id string is passed unchecked.
     */
    public Observable<DeleteCheckingFutureResponse> deleteCheckingFuture(String id) {
        return mUserRemoteData.deleteCheckingFuture(id);
    }

    /**
     * Forwards the update request unchanged.
     */
    public Observable<UpdateCheckingFutureInfoResponse> updateCheckingFutureInfo(UpdateCheckingFutureInfoRequest updateCheckingFutureInfoRequest) {
        return mUserRemoteData.updateCheckingFutureInfo(updateCheckingFutureInfoRequest);
    }

    /**
     * No argument.
     */
    public Observable<ListCalendarBillMonthsResponse> listCalendarBillMonths() {
        return mUserRemoteData.listCalendarBillMonths();
    }

    /**
     * The billMonth string is forwarded without a format check.
     */
    public Observable<ListCalendarCreditInfosResponse> listCalendarCreditInfos(String billMonth) {
        return mUserRemoteData.listCalendarCreditInfos(billMonth);
    }

    /**
     * The billMonth string is forwarded without a format check.
     */
    public Observable<ListBoletosByMonthResponse> listBoletosByMonth(String billMonth) {
        return mUserRemoteData.listBoletosByMonth(billMonth);
    }

    /**
     * Unlike listManualStatements, this one is filtered by the given month.
     */
    public Observable<ListManualStatementsByMonthResponse> listManualStatementsByMonth(String billMonth) {
        return mUserRemoteData.listManualStatementsByMonth(billMonth);
    }

    /**
     * Arguments go in the order statementdefId, then month.
     */
    public Observable<ListManualStatementDetailByMonthResponse> listManualStatementDetailByMonth(String statementdefId,String month) {
        return mUserRemoteData.listManualStatementDetailByMonth(statementdefId,month);
    }

    /**
     * No argument.
     */
    public Observable<ListAccountStatusResponse> listAccountStatus() {
        return mUserRemoteData.listAccountStatus();
    }

    /**
     * No argument. It complements getBankFeeDetail, which needs a month.
     */
    public Observable<ListBankFeeMonthsResponse> listBankFeeMonths() {
        return mUserRemoteData.listBankFeeMonths();
    }

    /**
     * The month string is forwarded without a format check.
     */
    public Observable<GetBankFeeDetailResponse> getBankFeeDetail(String month) {
        return mUserRemoteData.getBankFeeDetail(month);
    }

    /**
     * Takes a token explicitly rather than a request object.
     */
    public Observable<GetNewUserFlagResponse> getNewUserFlag(String token) {
        return mUserRemoteData.getNewUserFlag(token);
    }

    /**
     * Its types are distinct from verifyKycEmail.
     */
    public Observable<VerifyCodeResponse> verifyCode(VerifyCodeRequest verifyCodeRequest) {
        return mUserRemoteData.verifyCode(verifyCodeRequest);
    }

    /**
     * Not the same as resetPassword above, which takes CommonUserRequest.
     */
    public Observable<ResetPwdResponse> resetPwd(ResetPwdRequest resetPwdRequest) {
        return mUserRemoteData.resetPwd(resetPwdRequest);
    }

    /**
     * Forwards the SaveEmailRequest unchanged.
     */
    public Observable<SaveEmailResponse> saveEmail(SaveEmailRequest saveEmailRequest) {
        return mUserRemoteData.saveEmail(saveEmailRequest);
    }

    /**
     * Forwards the suggestion request unchanged.
     */
    public Observable<SaveUserBankSuggestionResponse> saveUserBankSuggestion(SaveUserBankSuggestionRequest saveUserBankSuggestionRequest) {
        return mUserRemoteData.saveUserBankSuggestion(saveUserBankSuggestionRequest);
    }

    /**
     * Forwards the display flag request unchanged.
     */
    public Observable<UpdateAccountIsDisplayResponse> updateAccountIsDisplay(UpdateAccountIsDisplayRequest updateAccountIsDisplayRequest) {
        return mUserRemoteData.updateAccountIsDisplay(updateAccountIsDisplayRequest);
    }

    /**
     * The trace id is passed unchecked.
     */
    public Observable<ListImportAccountsResponse> listImportAccounts(String traceId) {
        return mUserRemoteData.listImportAccounts(traceId);
    }

    /**
     * No argument.
     */
    public Observable<QueryTimeLineResponse> queryTimeLine() {
        return mUserRemoteData.queryTimeLine();
    }

    /**
     * No argument.
     */
    public Observable<QueryExpenseAnalysisConfigResponse> queryExpenseAnalysisConfig() {
        return mUserRemoteData.queryExpenseAnalysisConfig();
    }

    /**
     * startDate and endDate are passed in that order with no range check, so a reversed range
     * reaches the remote source.
     */
    public Observable<QueryCategoryStatsResponse> queryCategoryStats(String startDate,String endDate) {
        return mUserRemoteData.queryCategoryStats(startDate,endDate);
    }

    /**
     * The same appCategoryId parameter feeds three list methods, each with its own response type.
     */
    public Observable<ListSystemSubcategorysResponse> listSystemSubcategorys(String appCategoryId) {
        return mUserRemoteData.listSystemSubcategorys(appCategoryId);
    }

    /**
     * Takes an appCategoryId like listSystemSubcategorys, but returns the user-defined list type.
     */
    public Observable<ListUserDefineSubcategorysResponse> listUserDefineSubcategorys(String appCategoryId) {
        return mUserRemoteData.listUserDefineSubcategorys(appCategoryId);
    }

    /**
     * Takes an appCategoryId and returns the summary list type.
     */
    public Observable<ListSystemSubcategorySummarysResponse> listSystemSubcategorySummarys(String appCategoryId) {
        return mUserRemoteData.listSystemSubcategorySummarys(appCategoryId);
    }

    /**
     * Four strings are passed in the order type, showDetail, startDate, endDate. Any reordering
     * compiles silently.
     */
    public Observable<QuerySingleLevelCategoryStatsResponse> querySingleLevelCategoryStats(String type,String showDetail,String startDate,String endDate) {
        return mUserRemoteData.querySingleLevelCategoryStats(type,showDetail,startDate,endDate);
    }

    /**
     * One call covers both save and update.
     */
    public Observable<SaveOrUpdateTransactionDetailResponse> saveOrUpdateTransactionDetail(SaveOrUpdateTransactionDetailRequest saveOrUpdateTransactionDetailRequest) {
        return mUserRemoteData.saveOrUpdateTransactionDetail(saveOrUpdateTransactionDetailRequest);
    }

    /**
     * One call covers both save and update.
     */
    public Observable<SaveOrUpdateUserDefineCategoryResponse> saveOrUpdateUserDefineCategory(SaveOrUpdateUserDefineCategoryRequest saveOrUpdateUserDefineCategoryRequest) {
        return mUserRemoteData.saveOrUpdateUserDefineCategory(saveOrUpdateUserDefineCategoryRequest);
    }

    /**
     * The id string is passed unchecked.
     */
    public Observable<DeleteManualDetailResponse> deleteManualDetail(String id) {
        return mUserRemoteData.deleteManualDetail(id);
    }

    /**
     * The id string is passed unchecked.
     */
    public Observable<DeleteUserDefineCategoryResponse> deleteUserDefineCategory(String id) {
        return mUserRemoteData.deleteUserDefineCategory(id);
    }

    /**
     * The id string is passed unchecked.
     */
    public Observable<DeleteVirtualCheckingAccountResponse> deleteVirtualCheckingAccount(String id) {
        return mUserRemoteData.deleteVirtualCheckingAccount(id);
    }

    /**
     * One call covers both save and update.
     */
    public Observable<SaveOrUpdateVirtualCheckingAccountResponse> saveOrUpdateVirtualCheckingAccount(SaveOrUpdateVirtualCheckingAccountRequest saveOrUpdateVirtualCheckingAccountRequest) {
        return mUserRemoteData.saveOrUpdateVirtualCheckingAccount(saveOrUpdateVirtualCheckingAccountRequest);
    }

    /**
     * No argument.
     */
    public Observable<ListVirtualCheckingAccountsResponse> listVirtualCheckingAccounts() {
        return mUserRemoteData.listVirtualCheckingAccounts();
    }
}
