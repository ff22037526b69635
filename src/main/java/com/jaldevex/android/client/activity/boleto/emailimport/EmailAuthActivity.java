/*
 * Screen for linking Gmail and Outlook mailboxes so their mail can be imported. On create it shows
 * a loading indicator and fetches a category config, which decides which provider tiles are
 * visible. It then chains into loading the linked email list, which picks between the empty state
 * and the list. Tapping a provider tile, or re-import on a list row, runs an OAuth flow: AppAuth
 * plus a Gmail profile lookup for Gmail, MSAL for Outlook. The resulting tokens and address go to
 * the save-and-crawl presenter, which opens the import loading screen and reloads the list.
 * Deleting goes through a bottom sheet and then a confirm dialog, which share the deletePosition
 * index with the delete success callback.
 */
package com.jaldevex.android.client.activity.boleto.emailimport;

import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.HttpClientHelper;
import cn.com.zenvifen.httpclient.network.model.DeleteUserEmailRequest;
import cn.com.zenvifen.httpclient.network.model.DeleteUserEmailResponse;
import cn.com.zenvifen.httpclient.network.model.GetAppCategoryCfgResponse;
import cn.com.zenvifen.httpclient.network.model.ListUserEmailInfosResponse;
import cn.com.zenvifen.httpclient.network.model.SaveAndCrawlUserEmailRequest;
import cn.com.zenvifen.httpclient.network.model.SaveAndCrawlUserEmailResponse;
import cn.com.zenvifen.httpclient.network.model.SetRedpointRequest;
import cn.com.zenvifen.httpclient.network.model.SetRedpointResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.util.ScreenUtils;
import cn.com.zenvifen.ui.view.TitleBar;

import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.SingleAccountPublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;
import com.microsoft.identity.common.internal.result.ILocalAuthenticationResult;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.activity.setting.FaqActivity;
import com.jaldevex.android.client.adapter.EmailAuthAdapter;
import com.jaldevex.android.client.listener.DeleteUserEmailListener;
import com.jaldevex.android.client.listener.GetAppCategoryCfgListener;
import com.jaldevex.android.client.listener.ListUserEmailInfosListener;
import com.jaldevex.android.client.listener.SaveAndCrawlUserEmailListener;
import com.jaldevex.android.client.listener.SetRedpointListener;
import com.jaldevex.android.client.presenter.DeleteUserEmailPresenter;
import com.jaldevex.android.client.presenter.GetAppCategoryCfgPresenter;
import com.jaldevex.android.client.presenter.ListUserEmailInfosPresenter;
import com.jaldevex.android.client.presenter.SaveAndCrawlUserEmailPresenter;
import com.jaldevex.android.client.presenter.SetRedpointPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.ui.BottomSheetOptionDialog;
import com.jaldevex.android.client.ui.OptionConfirmDialog;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.TokenResponse;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 邮箱授权
 * */
@EnableDragToClose
public class EmailAuthActivity extends MutualBaseActivity implements SaveAndCrawlUserEmailListener,
        ListUserEmailInfosListener, DeleteUserEmailListener, EmailAuthAdapter.EmailAuthListener, GetAppCategoryCfgListener, SetRedpointListener {
    /**
     * ButterKnife binding handle, created in onCreate after the layout is set and released at the
     * end of onDestroy.
     */
    private Unbinder bind;

    /**
     * Request code that ties the AppAuth browser result back to this screen; onActivityResult
     * ignores results with any other code.
     */
    private static final int RC_AUTH = 100;

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    /**
     * Gmail tile in the empty state; it is shown or hidden together with clHasEmailGmail by the
     * category config.
     */
    @BindView(R.id.cl_empty_gmail)
    ConstraintLayout clEmptyGmail;

    @BindView(R.id.cl_empty_outlook)
    ConstraintLayout clEmptyOutlook;

    @BindView(R.id.cl_has_email_gmail)
    ConstraintLayout clHasEmailGmail;

    @BindView(R.id.cl_has_email_outlook)
    ConstraintLayout clHasEmailOutlook;

    /**
     * Empty-state container; listUserEmailInfosSuccess and deleteUserEmailSuccess make it and
     * nsvHasEmail mutually exclusive.
     */
    @BindView(R.id.cl_empty_email)
    ConstraintLayout clEmptyEmail;

    @BindView(R.id.rv_email)
    RecyclerView rvEmail;

    /**
     * Scroll container holding the email list and the add tiles; it is shown only when at least
     * one email is linked.
     */
    @BindView(R.id.nsv_has_email)
    NestedScrollView nsvHasEmail;

    private EmailAuthAdapter emailAuthAdapter;
    /**
     * Backing list for the adapter. It is replaced wholesale on each successful listing, and
     * adapter positions from onDelete and onReImport index into it.
     */
    private List<ListUserEmailInfosResponse.DataBean> emailList;
    private ListUserEmailInfosPresenter listUserEmailInfosPresenter;
    private SaveAndCrawlUserEmailPresenter saveAndCrawlUserEmailPresenter;
    private BottomSheetOptionDialog bottomSheetOptionDialog;
    private DeleteUserEmailPresenter deleteUserEmailPresenter;
    /**
     * Row index chosen in onDelete. The confirm dialog and deleteUserEmailSuccess read it later,
     * so each use re-checks that it is within emailList's bounds.
     */
    private int deletePosition;
    /**
     * Built lazily on first use and then reused; its button listeners read deletePosition and
     * emailList when tapped, not when built.
     */
    private OptionConfirmDialog deleteConfirmDialog;
    private GetAppCategoryCfgPresenter getAppCategoryCfgPresenter;
    private SetRedpointPresenter setRedpointPresenter;
    private Handler mHandler;

    /**
     * Wraps the caller's extras under the "bundle" key rather than merging them into the intent.
     */
    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, EmailAuthActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Each presenter gets this activity as its listener, so its results return to the matching
     * *Success method here, or to basicFailure or tokenUnUsed.
     */
    @Override
    protected void initVariables() {
        super.initVariables();
        // The no-argument Handler binds to the creating thread's looper; its only other use is
        // clearing queued callbacks in onDestroy.
        mHandler = new Handler();

        emailList = new ArrayList<>();
        listUserEmailInfosPresenter = new ListUserEmailInfosPresenter(this,
                Injection.provideUserRepository(this), this);
        deleteUserEmailPresenter = new DeleteUserEmailPresenter(this,
                Injection.provideUserRepository(this), this);
        saveAndCrawlUserEmailPresenter = new SaveAndCrawlUserEmailPresenter(this,
                Injection.provideUserRepository(this), this);
        getAppCategoryCfgPresenter = new GetAppCategoryCfgPresenter(this,
                Injection.provideUserRepository(this), this);
        setRedpointPresenter = new SetRedpointPresenter(this,
                Injection.provideUserRepository(this), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_auth);
        // Binding must follow setContentView, because ButterKnife looks the views up in the
        // inflated layout; binding earlier would leave the view fields null.
        bind = ButterKnife.bind(this);

        this.titleBar.setBackClickListener(this::finish);
        this.titleBar.setRightImageRound(false);
        // The right title button logs an analytics event and opens the FAQ screen with empty
        // extras.
        this.titleBar.setRightClickListener(() -> {
            BuriedPointManager.getInstance(this).buriedPoint("email_question");
            FaqActivity.openActivity(this, new Bundle());
        });

        // initView must run before any network result arrives, because listUserEmailInfosSuccess
        // and deleteUserEmailSuccess call into the adapter it creates.
        initView();

        // The red-point update is sent on every open; its success callback does nothing, and a
        // failure goes to basicFailure like the other calls.
        SetRedpointRequest setRedpointRequest = new SetRedpointRequest();
        setRedpointRequest.pageId = "33";
        setRedpointRequest.display = "0";
        setRedpointPresenter.setRedpoint(setRedpointRequest);

        // This loading indicator is not hidden when the config loads. getAppCategoryCfgSuccess
        // chains straight into the listing, so listUserEmailInfosSuccess or basicFailure is what
        // hides it.
        showLoadingProgress();
        getAppCategoryCfgPresenter.getAppCategoryCfg("18");
    }

    /**
     * Walks the config entries. For an entry named "gmail" or "outlook", a cfgValue0 of exactly
     * "0" hides both tiles of that provider, and any other value, null included, shows them. For
     * example, {gmail,"0"} and {outlook,"1"} hide the Gmail tiles and show the Outlook ones. A
     * provider with no entry keeps its layout default.
     */
    @Override
    public void getAppCategoryCfgSuccess(String categoryId, GetAppCategoryCfgResponse getAppCategoryCfgResponse) {
        if (getAppCategoryCfgResponse != null && getAppCategoryCfgResponse.getData() != null) {
            for (GetAppCategoryCfgResponse.DataBean datum : getAppCategoryCfgResponse.getData()) {
                if (TextUtils.equals("gmail", datum.getCfgName())) {
                    if (TextUtils.equals("0", datum.getCfgValue0())) {
                        this.clEmptyGmail.setVisibility(View.GONE);
                        this.clHasEmailGmail.setVisibility(View.GONE);
                    } else {
                        this.clEmptyGmail.setVisibility(View.VISIBLE);
                        this.clHasEmailGmail.setVisibility(View.VISIBLE);
                    }
                } else if (TextUtils.equals("outlook", datum.getCfgName())) {
                    if (TextUtils.equals("0", datum.getCfgValue0())) {
                        this.clEmptyOutlook.setVisibility(View.GONE);
                        this.clHasEmailOutlook.setVisibility(View.GONE);
                    } else {
                        this.clEmptyOutlook.setVisibility(View.VISIBLE);
                        this.clHasEmailOutlook.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // Runs even when the config response or its data is null, so the list always loads after
        // the config step succeeds.
        listUserEmailInfosPresenter.listUserEmailInfos();
    }

    @Override
    public void listUserEmailInfosSuccess(ListUserEmailInfosResponse listUserEmailInfosResponse) {
        // Ends the loading indicator that was started in onCreate or by a save/delete chain.
        hideLoadingProgress();

        // A null response or null data shows the empty state without touching emailList; only a
        // non-null data list replaces its contents.
        if (listUserEmailInfosResponse == null || listUserEmailInfosResponse.getData() == null) {
            this.clEmptyEmail.setVisibility(View.VISIBLE);
            this.nsvHasEmail.setVisibility(View.GONE);
        } else {
            this.emailList.clear();
            this.emailList.addAll(listUserEmailInfosResponse.getData());
            // A non-empty list shows the scroll view and pushes the new contents to the adapter.
            // An empty one shows the empty state; each branch logs a different analytics event.
            if (this.emailList.size() > 0) {
                BuriedPointManager.getInstance(this).buriedPoint("p_email_old");
                this.clEmptyEmail.setVisibility(View.GONE);
                this.nsvHasEmail.setVisibility(View.VISIBLE);
                this.emailAuthAdapter.refresh(this.emailList);
            } else {
                BuriedPointManager.getInstance(this).buriedPoint("p_email_new");
                this.clEmptyEmail.setVisibility(View.VISIBLE);
                this.nsvHasEmail.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The empty-state tile and the has-email tile of a provider start the same flow; two ids per
     * provider exist only because each layout state has its own tile.
     */
    @OnClick({R.id.cl_empty_gmail, R.id.cl_has_email_gmail, R.id.cl_empty_outlook, R.id.cl_has_email_outlook})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cl_empty_gmail:
            case R.id.cl_has_email_gmail:
                BuriedPointManager.getInstance(this).buriedPoint("add_gmail");
                requestGmailAuth();
                break;
            case R.id.cl_empty_outlook:
            case R.id.cl_has_email_outlook:
                BuriedPointManager.getInstance(this).buriedPoint("add_outlook");
                requestOutlookAuth();
                break;
            default:
                break;
        }
    }

    /**
     * Creating the single-account MSAL client is blocking and can throw, so it runs on a new
     * thread. acquireToken then runs the interactive sign-in with "offline_access", which yields a
     * refresh token, and "Mail.Read". Every callback hops back to the UI thread before touching
     * views or presenters.
     */
    private void requestOutlookAuth() {
        showLoadingProgress();
        new Thread() {
            @Override
            public void run() {
                try {
                    SingleAccountPublicClientApplication.create(getApplicationContext(), R.raw.msal_config_release)
                            .acquireToken(EmailAuthActivity.this, new String[]{"offline_access", "Mail.Read"}, new AuthenticationCallback() {
                                @Override
                                public void onSuccess(ILocalAuthenticationResult authenticationResult) {
                                    // The Outlook request uses emailType "1", the tokens from the
                                    // result and the account's username as the address. The
                                    // loading indicator stays up until the presenter's success or
                                    // failure callback hides it.
                                    if (saveAndCrawlUserEmailPresenter != null && !isDestroyed()) {
                                        runOnUiThread(() -> {
                                            SaveAndCrawlUserEmailRequest saveAndCrawlUserEmailRequest = new SaveAndCrawlUserEmailRequest();
                                            saveAndCrawlUserEmailRequest.emailType = "1";
                                            saveAndCrawlUserEmailRequest.accessToken = authenticationResult.getAccessToken();
                                            saveAndCrawlUserEmailRequest.refreshToken = authenticationResult.getRefreshToken();
                                            saveAndCrawlUserEmailRequest.email = authenticationResult.getAccountRecord().getUsername();
                                            saveAndCrawlUserEmailPresenter.saveAndCrawlUserEmail(saveAndCrawlUserEmailRequest);
                                        });
                                    }
                                }

                                @Override
                                public void onError(MsalException exception) {
                                    if (!isDestroyed()) {
                                        runOnUiThread(() -> {
                                            hideLoadingProgress();

                                            // Only the network-unavailable error code shows a
                                            // message; other MSAL errors just hide the loading
                                            // indicator.
                                            if (TextUtils.equals("device_network_not_available", exception.getErrorCode())) {
                                                DTLog.showMessageShort(EmailAuthActivity.this, getString(R.string.check_web));
                                            }
                                        });
                                    }

                                }

                                @Override
                                public void onCancel() {
                                    // Unlike the other two callbacks, cancel does not check
                                    // isDestroyed before hiding the loading indicator.
                                    runOnUiThread(() -> hideLoadingProgress());
                                }
                            });
                } catch (InterruptedException e) {
                    // Failures while creating the client are only printed; neither catch touches
                    // the loading indicator.
                    e.printStackTrace();
                } catch (MsalException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Builds an AppAuth authorization-code request with the gmail.readonly scope and launches its
     * browser intent under RC_AUTH. The loading indicator is hidden right after launch;
     * handleAuthorizationResponse shows it again when the result comes back.
     */
    private void requestGmailAuth() {
        showLoadingProgress();

        new Thread() {
            @Override
            public void run() {
                super.run();

                // Both endpoints go through HttpClientHelper.baseUrl, so the actual hosts depend
                // on that helper rather than on the literals alone.
                AuthorizationServiceConfiguration serviceConfiguration = new AuthorizationServiceConfiguration(
                        Uri.parse(HttpClientHelper.baseUrl("https://accounts.google.com") + "/o/oauth2/v2/auth") /* 授权URL */,
                        Uri.parse(HttpClientHelper.baseUrl("https://www.googleapis.com") + "/oauth2/v4/token") /* 换取 token URL*/);

                // The redirect URI must match one registered for this client, or the authorization
                // server rejects the request and no result reaches onActivityResult.
                Uri redirectUri = Uri.parse("com.jaldevex.android.client:/oauth2callback");

                String clientId = "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com";

                // Response type "code" asks for an authorization code, which
                // handleAuthorizationResponse later exchanges for access and refresh tokens.
                AuthorizationRequest.Builder builder = new AuthorizationRequest.Builder(
                        serviceConfiguration,
                        clientId,
                        "code",
                        redirectUri);

                builder.setScopes("https://www.googleapis.com/auth/gmail.readonly");

                AuthorizationRequest request = builder.build();
                AuthorizationService authorizationService = new AuthorizationService(EmailAuthActivity.this);
                Intent authIntent = authorizationService.getAuthorizationRequestIntent(request);
                startActivityForResult(authIntent, RC_AUTH);

                runOnUiThread(() -> {
                    hideLoadingProgress();
                });
            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the Gmail flow uses startActivityForResult here, so RC_AUTH identifies its result.
        if (requestCode == RC_AUTH) {
            handleAuthorizationResponse(data);
        }
    }

    /**
     * Parses the AppAuth response and error from the result intent. If a response is present, it
     * exchanges the code for tokens, then hands the tokens to GetGmailAddressAsyncTask to find the
     * address. A missing response (cancelled or failed sign-in) or a token error just hides the
     * loading indicator.
     */
    private void handleAuthorizationResponse(Intent intent) {
        showLoadingProgress();
        AuthorizationResponse authorizationResponse = AuthorizationResponse.fromIntent(intent);
        AuthorizationException authorizationException = AuthorizationException.fromIntent(intent);
        // authState is only non-null when a response exists, and the token callback is registered
        // only in that branch.
        AuthState authState = authorizationResponse != null ? new AuthState(authorizationResponse, authorizationException) : null;

        if (authorizationResponse != null) {
            AuthorizationService authorizationService = new AuthorizationService(this);
            authorizationService.performTokenRequest(
                    authorizationResponse.createTokenExchangeRequest(),
                    new AuthorizationService.TokenResponseCallback() {
                        @Override
                        public void onTokenRequestCompleted(
                                TokenResponse tokenResponse, AuthorizationException authException) {
                            // Disposing first releases the service in every outcome of the token
                            // exchange.
                            authorizationService.dispose();
                            if (authException != null) {
                                hideLoadingProgress();
                            } else if (tokenResponse != null) {
                                // If the exchange returns neither an error nor a token response,
                                // no branch runs and the loading indicator stays visible.
                                authState.update(tokenResponse, authException);
                                new GetGmailAddressAsyncTask(EmailAuthActivity.this).execute(tokenResponse);
                            }
                        }
                    });
        } else {
            hideLoadingProgress();
        }
    }

    /**
     * A null request means the Gmail profile lookup failed, so a check-network message is shown
     * instead of calling the presenter.
     */
    private void saveUserEmailAndToken(SaveAndCrawlUserEmailRequest saveAndCrawlUserEmailRequest) {
        if (saveAndCrawlUserEmailRequest == null) {
            DTLog.showMessageShort(this, getString(R.string.check_web));
        } else {
            saveAndCrawlUserEmailPresenter.saveAndCrawlUserEmail(saveAndCrawlUserEmailRequest);
        }
    }

    /**
     * Holds the activity weakly so the background lookup does not keep a closed screen alive, and
     * resolves the account's Gmail address from its access token.
     */
    private static class GetGmailAddressAsyncTask extends AsyncTask<TokenResponse, Void, SaveAndCrawlUserEmailRequest> {
        private WeakReference<EmailAuthActivity> activityReference;

        GetGmailAddressAsyncTask(EmailAuthActivity context) {
            activityReference = new WeakReference<>(context);
        }

        @Override
        protected SaveAndCrawlUserEmailRequest doInBackground(TokenResponse... args) {
            // execute is always called with exactly one TokenResponse, so only args[0] is read.
            TokenResponse response = args[0];
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(HttpClientHelper.baseUrl("https://www.googleapis.com") + "/gmail/v1/users/me/profile")
                    .addHeader("Authorization", String.format("Bearer %s", response.accessToken))
                    .build();
            ResponseBody body = null;
            try {
                body = client.newCall(request).execute().body();
                if (body != null) {
                    String json = body.string();
                    JSONObject obj = new JSONObject(json);
                    if (!TextUtils.isEmpty(obj.optString("emailAddress"))) {
                        SaveAndCrawlUserEmailRequest saveAndCrawlUserEmailRequest = new SaveAndCrawlUserEmailRequest();
                        saveAndCrawlUserEmailRequest.emailType = "0";
                        saveAndCrawlUserEmailRequest.accessToken = response.accessToken;
                        saveAndCrawlUserEmailRequest.refreshToken = response.refreshToken;
                        saveAndCrawlUserEmailRequest.email = obj.optString("emailAddress");
                        return saveAndCrawlUserEmailRequest;
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            } finally {
                // Closing in finally covers both return paths and the exception path once a body
                // exists.
                if (body != null) {
                    body.close();
                }
            }
        }

        @Override
        protected void onPostExecute(SaveAndCrawlUserEmailRequest saveAndCrawlUserEmailRequest) {
            EmailAuthActivity activity = activityReference.get();
            // onPostExecute runs on the UI thread; a collected or finishing activity means there
            // is no screen to update, so the result is dropped.
            if (activity == null || activity.isFinishing()) return;

            activity.saveUserEmailAndToken(saveAndCrawlUserEmailRequest);
        }
    }

    /**
     * Hides the loading indicator. When data is present, it opens the import loading screen with
     * the server's trace id under "BOLETO_EMAIL_IMPORT_TRACE_ID". It always reloads the list so
     * the new address appears.
     */
    @Override
    public void saveAndCrawlUserEmailSuccess(SaveAndCrawlUserEmailResponse saveAndCrawlUserEmailResponse) {
        hideLoadingProgress();

        if (saveAndCrawlUserEmailResponse != null && saveAndCrawlUserEmailResponse.getData() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("BOLETO_EMAIL_IMPORT_TRACE_ID", saveAndCrawlUserEmailResponse.getData().getTraceId());
            EmailImportLoadingActivity.openActivity(this, bundle);
        }

        listUserEmailInfosPresenter.listUserEmailInfos();
    }

    /**
     * Remembers the tapped row before showing the sheet. The sheet is built once, so later taps
     * reuse it with the updated deletePosition. Its left option dismisses the sheet and then opens
     * the confirm dialog.
     */
    @Override
    public void onDelete(int position) {
        BuriedPointManager.getInstance(this).buriedPoint("email_more");
        deletePosition = position;
        if (bottomSheetOptionDialog == null) {
            bottomSheetOptionDialog = new BottomSheetOptionDialog.Builder(this, R.style.myDialog)
                    .setLeftImageResource(R.drawable.ic_delete_background_tip)
                    .setLeftText(getString(R.string.Delete))
                    .setLeftListener(v -> {
                        bottomSheetOptionDialog.dismiss();
                        showDeleteConfirmDialog();
                    }).create();
        }
        bottomSheetOptionDialog.show();
    }

    /**
     * Re-import repeats the add flow for the row's provider: emailType 0 runs the Gmail flow and
     * any other value runs Outlook. Out-of-range positions are ignored.
     */
    @Override
    public void onReImport(int position) {
        if (position >= 0 && position < emailList.size()) {
            if (emailList.get(position).getEmailType() == 0) {
                requestGmailAuth();
            } else {
                requestOutlookAuth();
            }
        }
    }

    /**
     * The analytics event is logged even when deletePosition is out of range; the dialog itself
     * appears only for a valid row. It has no close button and cannot be cancelled, so one of its
     * two buttons must dismiss it.
     */
    private void showDeleteConfirmDialog() {
        BuriedPointManager.getInstance(this).buriedPoint("email_delete");
        if (deletePosition >= 0 && deletePosition < emailList.size()) {
            if (deleteConfirmDialog == null) {
                // The cast requires this drawable resource to inflate as a GradientDrawable; any
                // other drawable type throws ClassCastException.
                GradientDrawable gradientDrawable = (GradientDrawable) getDrawable(R.drawable.bg_background_tip_2_radius_23);
                deleteConfirmDialog = new OptionConfirmDialog.Builder(this, R.style.myDialog)
                        .setTitle(getResources().getString(R.string.email_auth_delete_confirm_dialog_title))
                        .setContent(getResources().getString(R.string.email_auth_delete_confirm_dialog_content))
                        .setTopButton(getResources().getString(R.string.Excluir))
                        .setTopButtonBgDrawable(gradientDrawable)
                        .setBottomButton(getResources().getString(R.string.cancel))
                        .setShowClose(false)
                        .setCanCancel(false)
                        .setTopButtonListener(() -> {
                            if (deleteConfirmDialog != null) {
                                deleteConfirmDialog.dismiss();
                            }
                            BuriedPointManager.getInstance(this).buriedPoint("email_delete_confirm");
                            showLoadingProgress();
                            DeleteUserEmailRequest deleteUserEmailRequest = new DeleteUserEmailRequest();
                            // Reads the row at tap time and sends its id as a string; the list is
                            // updated only in deleteUserEmailSuccess.
                            deleteUserEmailRequest.id = String.valueOf(emailList.get(deletePosition).getId());
                            deleteUserEmailPresenter.deleteUserEmail(deleteUserEmailRequest);
                        })
                        .setBottomButtonListener(() -> {
                            if (deleteConfirmDialog != null) {
                                deleteConfirmDialog.dismiss();
                            }
                            BuriedPointManager.getInstance(this).buriedPoint("email_delete_cancel");
                        }).create();
            }
            deleteConfirmDialog.show();
        }
    }

    /**
     * Removes the row locally instead of reloading the list. The index is checked again because
     * the list may have been replaced between confirm and response. Removing the last row switches
     * to the empty state; otherwise the adapter is refreshed.
     */
    @Override
    public void deleteUserEmailSuccess(DeleteUserEmailResponse deleteUserEmailResponse) {
        hideLoadingProgress();

        if (deletePosition >= 0 && deletePosition < emailList.size()) {
            emailList.remove(deletePosition);
            if (emailList.size() == 0) {
                clEmptyEmail.setVisibility(View.VISIBLE);
                nsvHasEmail.setVisibility(View.GONE);
            } else {
                emailAuthAdapter.refresh(emailList);
            }
        }
    }

    /**
     * Gives the four provider tiles one shared outline with 5 dp rounded corners and 0.5 shadow
     * alpha. The email list scrolls with the outer NestedScrollView rather than on its own.
     */
    private void initView() {
        ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), ScreenUtils.dp2px(EmailAuthActivity.this, 5.0f));
                outline.setAlpha(0.5f);
            }
        };

        clEmptyGmail.setOutlineProvider(viewOutlineProvider);
        clEmptyOutlook.setOutlineProvider(viewOutlineProvider);
        clHasEmailGmail.setOutlineProvider(viewOutlineProvider);
        clHasEmailOutlook.setOutlineProvider(viewOutlineProvider);

        rvEmail.setLayoutManager(new LinearLayoutManager(this));
        // Turning off the list's nested scrolling lets the enclosing NestedScrollView handle all
        // scrolling.
        rvEmail.setNestedScrollingEnabled(false);
        emailAuthAdapter = new EmailAuthAdapter(this);
        rvEmail.setAdapter(emailAuthAdapter);
        emailAuthAdapter.setEmailAuthListener(this);
    }

    /**
     * Shared failure callback for every presenter: it hides whichever loading indicator is up and
     * shows the server message.
     */
    @Override
    public void basicFailure(String msg) {
        hideLoadingProgress();
        DTLog.showMessageShort(this, msg);
    }

    /**
     * Called when the session token is rejected. It opens the guide screen and clears the stored
     * user info.
     */
    @Override
    public void tokenUnUsed(String msg) {
        hideLoadingProgress();
        DTLog.showMessageShort(this, msg);
        GuideActivity.openActivityOut(this, new Bundle());
        UserLocalData.getInstance(this).clearUserInfo();
    }

    /**
     * Clears queued handler callbacks and unsubscribes every presenter before unbinding, because
     * the result callbacks touch the bound views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        mHandler.removeCallbacksAndMessages(null);

        setRedpointPresenter.unSubscribe();
        saveAndCrawlUserEmailPresenter.unSubscribe();
        listUserEmailInfosPresenter.unSubscribe();
        deleteUserEmailPresenter.unSubscribe();
        getAppCategoryCfgPresenter.unSubscribe();

        bind.unbind();
    }

    /**
     * The red-point result needs no UI reaction, so this callback is empty.
     */
    @Override
    public void setRedpointSuccess(String pageId, SetRedpointResponse setRedpointResponse) {

    }
}
