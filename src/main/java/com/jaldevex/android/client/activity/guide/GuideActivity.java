/*
 * Entry screen where the user registers by email, logs in, or signs in with Facebook or Google,
 * and which optionally plays a splash-to-logo animation when opened from the splash screen. A
 * third-party sign-in produces a ThirdAccountLoginRequest for thirdLoginPresenter. Its success
 * stores the access token and new-user flag in fields, then fetches user info. That reply routes
 * to the deleted-account screen, the tutorial, or the main screen. A Facebook profile without an
 * email first asks getNewUserFlagPresenter whether the id is new, keeping the profile in
 * localFacebookInfoBean between the two callbacks. On load it also requests app config category
 * "7" and may show an update dialog for the running version.
 */
package com.jaldevex.android.client.activity.guide;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.VersionHelper;
import cn.com.zenvifen.httpclient.network.model.GetAppCategoryCfgResponse;
import cn.com.zenvifen.httpclient.network.model.GetNewUserFlagResponse;
import cn.com.zenvifen.httpclient.network.model.GetUserInfoResponse;
import cn.com.zenvifen.httpclient.network.model.ThirdAccountLoginRequest;
import cn.com.zenvifen.httpclient.network.model.ThirdAccountLoginResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.util.ScreenUtils;

import com.facebook.CallbackManager;
import com.facebook.GraphResponse;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.jaldevex.android.client.MainActivity;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.setting.accountdelete.AccountDeletedActivity;
import com.jaldevex.android.client.activity.user.AddFacebookEmailActivity;
import com.jaldevex.android.client.activity.user.LoginActivity;
import com.jaldevex.android.client.activity.user.RegisterActivity;
import com.jaldevex.android.client.listener.FbLoginListener;
import com.jaldevex.android.client.listener.GetAppCategoryCfgListener;
import com.jaldevex.android.client.listener.GetNewUserFlagListener;
import com.jaldevex.android.client.listener.GetUserInfoListener;
import com.jaldevex.android.client.listener.ThirdLoginListener;
import com.jaldevex.android.client.model.LocalFacebookInfoBean;
import com.jaldevex.android.client.presenter.GetAppCategoryCfgPresenter;
import com.jaldevex.android.client.presenter.GetNewUserFlagPresenter;
import com.jaldevex.android.client.presenter.GetUserInfoTwoPresenter;
import com.jaldevex.android.client.presenter.ThirdLoginPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.service.FaceBookManager;
import com.jaldevex.android.client.service.GoogleLoginManager;
import com.jaldevex.android.client.ui.OptionConfirmDialog;
import com.jaldevex.android.client.util.SpannerTextUtil;

import java.util.Objects;

import org.json.JSONObject;

/**
 * Implements each presenter's listener interface so that every presenter built in initVariables,
 * which receives this activity as its listener, reports its results to the callbacks below.
 */
public class GuideActivity extends MutualBaseActivity implements
        ThirdLoginListener, FbLoginListener, GetUserInfoListener,
        GetAppCategoryCfgListener, GetNewUserFlagListener {
    @BindView(R.id.view_splash_bg)
    View viewSplashBg;
    @BindView(R.id.sdv_logo_splash)
    SimpleDraweeView sdvLogoSplash;
    @BindView(R.id.sdv_logo)
    SimpleDraweeView sdvLogo;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    /**
     * Holds the view binding made in initView; released in onDestroy.
     */
    private Unbinder unbinder;

    /**
     * google or facebook callback
     */
    private CallbackManager callbackManager;

    /**
     * third login
     */
    private ThirdLoginPresenter thirdLoginPresenter;
    private GetUserInfoTwoPresenter getUserInfoTwoPresenter;
    private GetAppCategoryCfgPresenter getAppCategoryCfgPresenter;
    private GetNewUserFlagPresenter getNewUserFlagPresenter;

    /**
     * Access token from the third login
     */
    private String accessToken;

    /**
     * Created once on the first showUpdateDialog call and reused; each later call only replaces
     * its parameters before showing it again.
     */
    private OptionConfirmDialog updateDialog;

    /**
     * Whether new users
     */
    private String newUserFlag;

    /**
     * Set only when Facebook returns no email. It carries the id, name and picture URL from
     * fbLoginSuccess to getNewUserFlagSuccess, which either forwards it to the add-email screen or
     * logs in with it.
     */
    private LocalFacebookInfoBean localFacebookInfoBean;

    /**
     * True after the Google button and false after the Facebook button; onActivityResultFrom
     * treats a result as a Google sign-in only while it is true.
     */
    private boolean isGoogleClick;

    private Handler mHandler;

    /**
     * Read from the "SPLASH_DIRECT_TO_GUIDE" key of the "bundle" extra in initVariables; initView
     * relies on it to choose the splash layout and animation.
     */
    private boolean splashDirectToGuide = false;

    /**
     * Writes the splash flag into the caller's bundle itself, so bundle must be non-null, and
     * nests it under the "bundle" extra that initVariables reads.
     */
    public static void openFromSplashActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, GuideActivity.class);
        bundle.putBoolean("SPLASH_DIRECT_TO_GUIDE", true);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Clears the existing task so this screen becomes its only activity; the splash flag is set
     * only if b already carries it.
     */
    public static void openActivityOut(Context context, Bundle b) {
        Intent intent = new Intent(context, GuideActivity.class);
        intent.putExtra("bundle", b);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * get data from the Intent
     */
    @Override
    protected void initVariables() {
        super.initVariables();
        Intent intent = getIntent();
        // With no extra or no "bundle" extra the flag keeps its default of false, giving the plain
        // layout.
        if (intent != null && intent.getBundleExtra("bundle") != null) {
            splashDirectToGuide = intent.getBundleExtra("bundle").getBoolean("SPLASH_DIRECT_TO_GUIDE", false);
        }
        mHandler = new Handler();
        //init
        initFaceBookAndGoogle();
        //Initialize the presenter
        thirdLoginPresenter = new ThirdLoginPresenter(this, Injection.provideUserRepository(this), this);
        getUserInfoTwoPresenter = new GetUserInfoTwoPresenter(this, Injection.provideUserRepository(this), this);
        getAppCategoryCfgPresenter = new GetAppCategoryCfgPresenter(this, Injection.provideUserRepository(this), this);
        getNewUserFlagPresenter = new GetNewUserFlagPresenter(this, Injection.provideUserRepository(this), this);
    }

    private void initFaceBookAndGoogle() {
        // The manager must exist before a Facebook login starts and before any result is forwarded
        // to it in onActivityResultFrom.
        callbackManager = CallbackManager.Factory.create();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onActivityResultFrom(requestCode, resultCode, data);
    }

    /**
     * Every result is passed to the Facebook callback manager first, whichever button started it.
     * A Google sign-in result is parsed afterwards only when the Google button was the last one
     * pressed.
     */
    private void onActivityResultFrom(int requestCode, int resultCode,
                                      Intent data) {
        //facebook or google callback
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (isGoogleClick) {
            // Only request code 999 is parsed as a Google sign-in. Any other code while
            // isGoogleClick is true shows a toast with the result code instead.
            if (requestCode == 999) {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleSignInResult(task);
            } else {
                DTLog.showMessageShort(this, "google signIn failure" + "  errorCode:" + resultCode);
            }
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_guide);
        unbinder = ButterKnife.bind(this);
        // The splash variant shows the background overlay and the separate splash logo and
        // animates them. The plain variant hides both and shows the static logo.
        if (splashDirectToGuide) {
            viewSplashBg.setVisibility(View.VISIBLE);
            sdvLogo.setVisibility(View.GONE);
            sdvLogoSplash.setVisibility(View.VISIBLE);
            startAlphaAndTranslateAnimation();
        } else {
            viewSplashBg.setVisibility(View.GONE);
            sdvLogo.setVisibility(View.VISIBLE);
            sdvLogoSplash.setVisibility(View.GONE);
        }
        // The Firebase token can be null if it has not been generated yet; it is stored as given.
        String token = FirebaseInstanceId.getInstance().getToken();
        UserLocalData.getInstance(this).setDeviceToken(token);
        BuriedPointManager.getInstance(this).buriedPoint("p_register");
        SpannerTextUtil.setAgreementWithSpan(this, tvAgreement, getResources().getString(R.string.TermsOfUse), getResources().getString(R.string.PrivacyPolicy), getResources().getString(R.string.TermsOfUse), getResources().getString(R.string.PrivacyPolicy));
    }

    /**
     * Fades out the splash background (fill-after keeps it hidden) while moving the splash logo
     * from its current translation to (-mapCenterX, -mapCenterY), with a wobble of -3, +2 and -1
     * dp around the target. Example: if getScreenWidth returns 1080 and dp2px(this, 59) returns
     * 177, then mapCenterX = 540 - 177 = 363. With dp2px of 3, 2 and 1 dp returning 9, 6 and 3,
     * the X keyframes are -372, -357, -366 and then -363.
     */
    private void startAlphaAndTranslateAnimation() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_out_1500);
        anim.setFillAfter(true);
        viewSplashBg.startAnimation(anim);

        // The same three offsets serve both axes, so the X and Y overshoots stay in step.
        int xOffset_1 = ScreenUtils.dp2px(this, 3);
        int xOffset_2 = ScreenUtils.dp2px(this, 2);
        int xOffset_3 = ScreenUtils.dp2px(this, 1);

        float mapCenterX = (float) (ScreenUtils.getScreenWidth(this) / 2 - ScreenUtils.dp2px(this, 59));
        float mapCenterY = (float) (ScreenUtils.getScreenHeight(this) / 2 - ScreenUtils.dp2px(this, 69));

        // Always 0, so the Y path starts at the logo's current translationY.
        float translateYPosition = 0; //current y position

        PropertyValuesHolder xValuesHolder = PropertyValuesHolder.ofFloat("translationX",
                sdvLogoSplash.getTranslationX(),
                -mapCenterX - xOffset_1,
                -mapCenterX + xOffset_2,
                -mapCenterX - xOffset_3,
                -mapCenterX
        );

        PropertyValuesHolder yValuesHolder = PropertyValuesHolder.ofFloat("translationY",
                translateYPosition + sdvLogoSplash.getTranslationY(),
                -mapCenterY - xOffset_1,
                -mapCenterY + xOffset_2,
                -mapCenterY - xOffset_3,
                -mapCenterY
        );


        ObjectAnimator moveAnim = ObjectAnimator.ofPropertyValuesHolder(sdvLogoSplash, xValuesHolder, yValuesHolder);
        moveAnim.setDuration(1800);
        // The pace starts slow and speeds up across the whole keyframe list, so the final wobble
        // runs fastest.
        moveAnim.setInterpolator(new AccelerateInterpolator());
        moveAnim.start();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The reply is handled in getAppCategoryCfgSuccess, which acts only when the returned
        // category id equals this same "7".
        getAppCategoryCfgPresenter.getAppCategoryCfg("7");
    }

    /**
     * Email register and login only open their screens. The Facebook and Google buttons first set
     * isGoogleClick so that the later activity result is routed correctly. Each branch also
     * records its own tracking event.
     */
    @OnClick({R.id.rl_sign_email, R.id.tv_login, R.id.rl_continue_facebook, R.id.rl_continue_google})
    public void onClick(View view) {
        switch (view.getId()) {
            //register
            case R.id.rl_sign_email:
                RegisterActivity.openActivity(this, new Bundle());
                BuriedPointManager.getInstance(this).buriedPoint("register_email");
                break;
            //login
            case R.id.tv_login:
                LoginActivity.openActivity(this, new Bundle());
                BuriedPointManager.getInstance(this).buriedPoint("register_login");
                break;
            //facebook login
            case R.id.rl_continue_facebook:
                isGoogleClick = false;
                FaceBookManager.loginFacebook(callbackManager, GuideActivity.this, this);
                BuriedPointManager.getInstance(this).buriedPoint("register_fb");
                break;
            //google login
            case R.id.rl_continue_google:
                isGoogleClick = true;
                GoogleLoginManager.loginToGoogle(GuideActivity.this);
                BuriedPointManager.getInstance(this).buriedPoint("register_google");
                break;
            default:
                break;
        }
    }


    /**
     * getResult throws ApiException when sign-in failed, which shows a toast with the status code.
     * On success the request uses openType 1, the Google account id as token, and an empty icon
     * when there is no photo. The loading indicator is shown after the request is sent and is
     * hidden by the user-info, failure or token callbacks.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            ThirdAccountLoginRequest thirdAccountLoginRequest = new ThirdAccountLoginRequest();
            thirdAccountLoginRequest.email = account != null ? account.getEmail() : null;
            if (account == null || account.getPhotoUrl() == null) {
                thirdAccountLoginRequest.icon = "";
            } else {
                thirdAccountLoginRequest.icon = String.valueOf(account.getPhotoUrl());
            }
            thirdAccountLoginRequest.openType = 1;
            thirdAccountLoginRequest.token = account != null ? account.getId() : null;
            Objects.requireNonNull(account);
            thirdAccountLoginRequest.nickname = ((GoogleSignInAccount) account).getDisplayName();
            thirdLoginPresenter.thirdPartyAccountLogin(thirdAccountLoginRequest);
            showLoadingProgress();
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            DTLog.showMessageShort(this, "google signIn failure" + "  errorCode:" + e.getStatusCode());
        }
    }

    //-----------------third login callback------------------

    //---------------google and facebook login  start------------------------

    @Override
    public void thirdLoginSuccess(ThirdAccountLoginResponse response) {
        // The access token stays only in the field until getUserInfoSuccess confirms the account
        // is not deleted; only then is it persisted.
        accessToken = response.getData().getAccessToken();
        newUserFlag = response.getData().getNewUserFlag();
        String resRefreshToken = response.getData().getRefreshToken();
        // An empty refresh token leaves any previously stored one in place.
        if (!TextUtils.isEmpty(resRefreshToken)) {
            UserLocalData.getInstance(this).setRefreshToken(resRefreshToken);
        }

        getUserInfoTwoPresenter.getUserTwo(accessToken);
    }

    @Override
    public void fbLoginSuccess(JSONObject object, GraphResponse response) {
        // If either the profile object or the Graph response is null, nothing happens and no
        // loading indicator is shown.
        if (object != null && response != null) {
            String email = object.optString("email");
            String nickName = object.optString("name", "");
            String token = object.optString("id", "");
            // The picture URL comes from the raw response JSON under picture.data.url, not from
            // object.
            JSONObject pictureObj = response.getJSONObject().optJSONObject("picture");
            JSONObject dataObj = pictureObj.optJSONObject("data");
            String pictureUrl = dataObj.optString("url");

            // Without an email the profile cannot go straight to third-party login. It is kept and
            // the Facebook id is checked with the new-user flag request first.
            if (TextUtils.isEmpty(email)) {
                localFacebookInfoBean = new LocalFacebookInfoBean(token, nickName, pictureUrl);
                showLoadingProgress();
                getNewUserFlagPresenter.getNewUserFlag(token);
            } else {
                ThirdAccountLoginRequest thirdAccountLoginRequest = new ThirdAccountLoginRequest();
                thirdAccountLoginRequest.email = email;
                thirdAccountLoginRequest.openType = 0;
                thirdAccountLoginRequest.token = token;
                thirdAccountLoginRequest.nickname = nickName;
                thirdAccountLoginRequest.icon = pictureUrl;
                thirdLoginPresenter.thirdPartyAccountLogin(thirdAccountLoginRequest);
                showLoadingProgress();
            }
        }
    }

    @Override
    public void getNewUserFlagSuccess(GetNewUserFlagResponse response) {
        // If no Facebook profile is pending, the reply is ignored apart from hiding the loading
        // indicator.
        if (localFacebookInfoBean != null) {
            // Only a flag of exactly "1" counts as new, sending the user to enter an email. Any
            // other value, a null response or null data logs in with the stored profile and no
            // email, and the loading indicator stays up for the login callbacks.
            if (response != null && response.getData() != null && TextUtils.equals("1", response.getData().getNewUserFlag())) {
                hideLoadingProgress();
                Bundle bundle = new Bundle();
                bundle.putSerializable("FACEBOOK_INFO", localFacebookInfoBean);
                AddFacebookEmailActivity.openActivity(this, bundle);
            } else {
                ThirdAccountLoginRequest thirdAccountLoginRequest = new ThirdAccountLoginRequest();
                thirdAccountLoginRequest.openType = 0;
                thirdAccountLoginRequest.token = localFacebookInfoBean.getToken();
                thirdAccountLoginRequest.nickname = localFacebookInfoBean.getNickName();
                thirdAccountLoginRequest.icon = localFacebookInfoBean.getIcon();
                thirdLoginPresenter.thirdPartyAccountLogin(thirdAccountLoginRequest);
            }
        } else {
            hideLoadingProgress();
        }
    }

    //---------------google and facebook login  end------------------------

    /**
     * authorizationToken request interface callback
     * get user  login info
     */
    @Override
    public void getUserInfoSuccess(GetUserInfoResponse getUserInfoResponse) {
        // A null response or null data only hides the loading indicator, so the user stays on this
        // screen.
        if (getUserInfoResponse != null && getUserInfoResponse.getData() != null) {
            //Deleted accounts
            if (getUserInfoResponse.getData().getStatus() == 2) {
                hideLoadingProgress();
                Bundle bundle = new Bundle();
                bundle.putString("USER_AUTHORIZATION", accessToken);
                bundle.putLong("ACCOUNT_DELETE_TIME", getUserInfoResponse.getData().getDeleteTime());
                AccountDeletedActivity.openActivity(this, bundle);
            } else {
                // This is the only place the access token from thirdLoginSuccess is persisted, and
                // only when non-empty.
                if (!TextUtils.isEmpty(accessToken)) {
                    UserLocalData.getInstance(this).setAccessToken(accessToken);
                }
                UserLocalData.getInstance(this).setId(getUserInfoResponse.getData().getId());
                UserLocalData.getInstance(this).setEmail(getUserInfoResponse.getData().getEmail());
                UserLocalData.getInstance(this).setName(getUserInfoResponse.getData().getNickName());
                UserLocalData.getInstance(this).setLockType(getUserInfoResponse.getData().getLockType());
                hideLoadingProgress();

                Bundle bundle = new Bundle();
                // newUserFlag comes from the third-party login reply; "1" opens the tutorial, and
                // any other value, including null, opens the main screen.
                if (TextUtils.equals("1", newUserFlag)) {
                    TutorialActivity.openActivity(this, bundle);
                } else {
                    bundle.putBoolean("IS_RUN_IN_BACKGROUND", true);
                    MainActivity.openActivity(this, bundle);
                }
                // Finishing happens only on this path, so the back button cannot return to the
                // guide after a successful login.
                finish();
            }
        } else {
            hideLoadingProgress();
        }
    }

    /*get app category config*/
    @Override
    public void getAppCategoryCfgSuccess(String categoryId, GetAppCategoryCfgResponse response) {
        if (response != null && response.getData() != null) {
            if (TextUtils.equals("7", categoryId)) {
                for (GetAppCategoryCfgResponse.DataBean dataBean : response.getData()) {
                    // Only the first entry named "Android_APP_VERSION" whose cfgValue0 equals the
                    // running version name is examined; the break ends the loop after it whether
                    // or not a dialog is shown.
                    if (TextUtils.equals(dataBean.getCfgName(), "Android_APP_VERSION") && TextUtils.equals(dataBean.getCfgValue0(), VersionHelper.getAppVersionName(this))) {
                        // only the first entry for the current version is considered
                        if (TextUtils.equals("1", dataBean.getCfgValue2()) || TextUtils.equals("1", dataBean.getCfgValue1())) {
                            // Either value being "1" shows a dialog, and cfgValue2 decides its
                            // kind. Example: cfgValue1 "1" with cfgValue2 "0" gives the optional
                            // dialog, while cfgValue2 "1" gives the forced one regardless of
                            // cfgValue1.
                            showUpdateDialog(dataBean.getCfgValue2());
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * A new builder is configured on every call. The dialog itself is created only from the first
     * builder, and later builders only supply parameters through buildParams. The forced variant
     * cannot be cancelled or closed, hides the bottom button, and its top button opens the store
     * without dismissing, so the dialog stays up. The optional variant dismisses before opening
     * the store and offers a dismiss-only bottom button.
     */
    private void showUpdateDialog(final String cfgValue2) {
        OptionConfirmDialog.Builder builder = new OptionConfirmDialog.Builder(this, R.style.myDialog);
        if (updateDialog == null) {
            updateDialog = builder.create();
        }
        builder.setTitle(getString(R.string.need_update_dialog_title))
                .setCanCancel(false)
                .setShowClose(false);
        if (TextUtils.equals("1", cfgValue2)) {
            builder
                    .setHideBottom(true)
                    .setTopButton(getString(R.string.Atualizar_agora))
                    .setTopButtonListener(this::jumpToGooglePlay)
                    .setContent(getString(R.string.force_update_dialog_content));
        } else {
            builder
                    .setTopButton(getString(R.string.Update))
                    .setTopButtonListener(() -> {
                        if (updateDialog != null) {
                            updateDialog.dismiss();

                        }
                        jumpToGooglePlay();
                    })
                    .setBottomButton(getString(R.string.Agora_não))
                    .setBottomButtonListener(() -> {
                        if (updateDialog != null) {
                            updateDialog.dismiss();

                        }
                    })
                    .setContent(getString(R.string.need_update_dialog_content));
        }
        // Parameters are applied after all builder calls above, so they carry the variant chosen
        // for this call.
        updateDialog.setDialogParam(builder.buildParams());
        updateDialog.show();
    }

    /**
     * Tries the store app first by pinning the intent to its package. If that throws, for example
     * when no activity matches, it retries with a plain view intent that any browser can handle; a
     * second failure is only printed.
     */
    private void jumpToGooglePlay() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.jaldevex.android.client"));
            intent.setPackage("com.android.vending");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.jaldevex.android.client")));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Failed to request interface
     *
     * @param errorInfo Error message
     */
    @Override
    public void basicFailure(String errorInfo) {
        // Hides the loading indicator from any presenter's request and shows the message only when
        // it is non-empty.
        hideLoadingProgress();
        if (!TextUtils.isEmpty(errorInfo)) {
            DTLog.showMessageShort(this, errorInfo);
        }
    }

    /**
     * token失效时，隐藏加载进度
     */
    @Override
    public void tokenUnUsed(String message) {
        // The message is not shown; the loading indicator is hidden so the screen stays usable.
        hideLoadingProgress();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each of the four presenters created in initVariables is unsubscribed, and then the view
        // binding is released.
        thirdLoginPresenter.unSubscribe();
        getUserInfoTwoPresenter.unSubscribe();
        getAppCategoryCfgPresenter.unSubscribe();
        getNewUserFlagPresenter.unSubscribe();
        mHandler.removeCallbacksAndMessages(null);
        if (unbinder != null) unbinder.unbind();
    }
}
