/*
 * Shows the signed-in user's account details (nickname, masked mobile, email, and the linked
 * Facebook and Google names) and routes each row tap to a screen for editing, linking or
 * unlinking, deleting the account, or logging out. Every resume refetches the user through
 * getUserInfoPresenter, and getUserInfoSuccess caches the response in data and in the two link
 * flags that onClick later reads. Linking starts in FaceBookManager or GoogleLoginManager, and the
 * result arrives in fbLoginSuccess or through onActivityResult. It is then sent with
 * saveUserSocialitePresenter, whose success refetches the user after two seconds. All four
 * presenters report back to this activity as their listener, and onDestroy unsubscribes them and
 * releases the view bindings.
 */
package com.jaldevex.android.client.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.GetUserInfoResponse;
import cn.com.zenvifen.httpclient.network.model.LoginOutRequest;
import cn.com.zenvifen.httpclient.network.model.LoginOutResponse;
import cn.com.zenvifen.httpclient.network.model.SaveUserSocialiteRequest;
import cn.com.zenvifen.httpclient.network.model.SaveUserSocialiteResponse;
import cn.com.zenvifen.httpclient.network.model.SetRedpointRequest;
import cn.com.zenvifen.httpclient.network.model.SetRedpointResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.view.TitleBar;

import com.facebook.CallbackManager;
import com.facebook.GraphResponse;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.activity.setting.accountdelete.AccountOptionActivity;
import com.jaldevex.android.client.activity.setting.modify.name.ModifyNickNameActivity;
import com.jaldevex.android.client.activity.user.FaceBookUnlinkActivity;
import com.jaldevex.android.client.listener.FbLoginListener;
import com.jaldevex.android.client.listener.GetUserInfoListener;
import com.jaldevex.android.client.listener.LoginOutListener;
import com.jaldevex.android.client.listener.SaveUserSocialiteListener;
import com.jaldevex.android.client.listener.SetRedpointListener;
import com.jaldevex.android.client.presenter.GetUserInfoPresenter;
import com.jaldevex.android.client.presenter.LoginOutPresenter;
import com.jaldevex.android.client.presenter.SaveUserSocialitePresenter;
import com.jaldevex.android.client.presenter.SetRedpointPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.service.FaceBookManager;
import com.jaldevex.android.client.service.GoogleLoginManager;
import com.youngfeng.snake.annotations.EnableDragToClose;

import org.json.JSONObject;

/**
 * Modify Account Setting
 */
@EnableDragToClose()
public class AccountSettingActivity extends MutualBaseActivity implements GetUserInfoListener,
        SaveUserSocialiteListener, LoginOutListener, FbLoginListener, SetRedpointListener {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rl_account_setting_modify_pwd)
    RelativeLayout rlModifyPwd;
    @BindView(R.id.rl_account_setting_cellphone)
    RelativeLayout rlCellPhone;
    @BindView(R.id.tv_account_setting_nickname)
    TextView tvAccountSettingNickname;
    @BindView(R.id.tv_account_setting_mobile)
    TextView tvAccountSettingMobile;
    @BindView(R.id.tv_account_setting_email)
    TextView tvAccountSettingEmail;
    @BindView(R.id.tv_account_setting_facebook)
    TextView tvFaceBook;
    @BindView(R.id.tv_account_setting_google)
    TextView tvGoogle;
    private Unbinder unbinder;
    private GetUserInfoPresenter getUserInfoPresenter;
    private SaveUserSocialitePresenter saveUserSocialitePresenter;
    private LoginOutPresenter loginOutPresenter;
    private SetRedpointPresenter setRedpointPresenter;
    private CallbackManager callbackManager;

    /**
     * Latest user data from getUserInfoSuccess, passed as USER_INFO to the edit screens; it is
     * null until the first response, so a tap before loading puts null in the bundle.
     */
    GetUserInfoResponse.DataBean data;
    /**
     * Read by the Facebook row: 0 starts a Facebook login, 1 opens FaceBookUnlinkActivity, and any
     * other value makes the tap do nothing; it stays 0 until user info loads.
     */
    private int facebookFlag;
    private int googleFlag;
    /**
     * Set by the last link-row tap; onActivityResultFrom parses Google results only while it is
     * true, so a Facebook tap after a Google one turns Google handling off.
     */
    private boolean isGoogleClick;

    /**
     * The caller's bundle travels under the "bundle" extra.
     */
    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, AccountSettingActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // Each presenter takes this activity as its listener, so success and failure come back
        // through the listener methods below.
        getUserInfoPresenter = new GetUserInfoPresenter(this, Injection.provideUserRepository(this), this);
        saveUserSocialitePresenter = new SaveUserSocialitePresenter(this, Injection.provideUserRepository(this), this);
        loginOutPresenter = new LoginOutPresenter(this, Injection.provideUserRepository(this), this);
        setRedpointPresenter = new SetRedpointPresenter(this,Injection.provideUserRepository(this), this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_account_setting);
        // The Unbinder is kept so onDestroy can clear the bound fields and click listeners.
        unbinder = ButterKnife.bind(this);
        initToolBar();
        initFaceBookAndGoogle();
        // Sent once each time the view is built; setRedpointSuccess ignores the response.
        SetRedpointRequest redpointRequest = new SetRedpointRequest();
        redpointRequest.pageId = "15";
        redpointRequest.display = "0";
        setRedpointPresenter.setRedpoint(redpointRequest);
    }

    private void initToolBar() {
        titleBar.setBackClickListener(this::finish);
    }

    private void initFaceBookAndGoogle() {
        // Must exist before any Facebook login starts and before onActivityResultFrom forwards
        // results to it.
        callbackManager = CallbackManager.Factory.create();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from an edit or unlink screen shows fresh values; the
        // progress is hidden again by getUserInfoSuccess or basicFailure.
        showLoadingProgress();
        getUserInfoPresenter.getUser();
    }

    @OnClick(value = {R.id.rl_account_setting_nickname, R.id.rl_account_setting_cellphone
            , R.id.rl_account_setting_email, R.id.rl_account_setting_link_google
            , R.id.rl_account_setting_link_facebook, R.id.rl_account_setting_delete_user, R.id.rl_account_setting_modify_pwd, R.id.rl_account_setting_loging_out})
    public void onClick(View view) {
        // Built for every tap with the current data, but only some branches use it; the password
        // rows pass an empty Bundle when no password is stored.
        Bundle bundle = new Bundle();
        bundle.putSerializable("USER_INFO", data);
        switch (view.getId()) {
            case R.id.rl_account_setting_loging_out:
                showLoginOutDialog();
                break;
            case R.id.rl_account_setting_nickname:
                ModifyNickNameActivity.openActivity(this, bundle);
                BuriedPointManager.getInstance(this).buriedPoint("nickname");
                break;
            case R.id.rl_account_setting_cellphone:
                // Without a stored password, the mobile, email and password rows all lead to
                // SetPasswordWithThirdLoginActivity; otherwise they verify the password first,
                // with MODIFY_TYPE 1 for mobile, 2 for email and 0 for the password itself.
                if (!isHasPassword()) {
                    SetPasswordWithThirdLoginActivity.openActivity(this, new Bundle());
                } else {
                    bundle.putInt("MODIFY_TYPE", 1);
                    PasswordVerifyActivity.openActivity(this, bundle);
                }
                BuriedPointManager.getInstance(this).buriedPoint("mobile");
                break;
            case R.id.rl_account_setting_delete_user:
                AccountOptionActivity.openActivity(this, new Bundle());
                BuriedPointManager.getInstance(this).buriedPoint("accownship_menu");
                break;
            case R.id.rl_account_setting_modify_pwd:
                if (!isHasPassword()) {
                    SetPasswordWithThirdLoginActivity.openActivity(this, new Bundle());
                } else {
                    bundle.putInt("MODIFY_TYPE", 0);
                    PasswordVerifyActivity.openActivity(this, bundle);
                }
                break;
            case R.id.rl_account_setting_email:
                if (!isHasPassword()) {
                    SetPasswordWithThirdLoginActivity.openActivity(this, new Bundle());
                } else {
                    bundle.putInt("MODIFY_TYPE", 2);
                    PasswordVerifyActivity.openActivity(this, bundle);
                }
                BuriedPointManager.getInstance(this).buriedPoint("email");
                break;
            case R.id.rl_account_setting_link_facebook:
                isGoogleClick = false;
                // facebookFlag picks between a new Facebook login (0) and the unlink screen with
                // FACEBOOK_GOOGLE_FLAG 0 (1).
                if (facebookFlag == 0) {
                    FaceBookManager.loginFacebook(this.callbackManager, this, this);
                    BuriedPointManager.getInstance(this).buriedPoint("fb_link");
                } else if (facebookFlag == 1) {
                    bundle.putInt("FACEBOOK_GOOGLE_FLAG", 0);
                    FaceBookUnlinkActivity.openActivity(this, bundle);
                    BuriedPointManager.getInstance(this).buriedPoint("google_link");
                }
                break;
            case R.id.rl_account_setting_link_google:
                isGoogleClick = true;
                // Same choice for Google, but the unlink screen gets FACEBOOK_GOOGLE_FLAG 1; the
                // sign-in result comes back through onActivityResult.
                if (googleFlag == 0) {
                    GoogleLoginManager.loginToGoogle(this);
                    BuriedPointManager.getInstance(this).buriedPoint("google_link");
                } else if (googleFlag == 1) {
                    bundle.putInt("FACEBOOK_GOOGLE_FLAG", 1);
                    FaceBookUnlinkActivity.openActivity(this, bundle);
                    BuriedPointManager.getInstance(this).buriedPoint("google_link");
                }
                break;
            default:
                break;
        }
    }


    /**
     * Confirming sends an empty LoginOutRequest and shows progress; the session is cleared later
     * in loginOutSuccess, and Cancel only closes the dialog.
     */
    private void showLoginOutDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.title_logout))
                .setMessage(getResources().getString(R.string.title_message))
                .setPositiveButton(getResources().getString(R.string.sim), (dialog, which) -> {
                    dialog.dismiss();
                    LoginOutRequest loginOutRequest = new LoginOutRequest();
                    loginOutPresenter.logoutApp(loginOutRequest);
                    showLoadingProgress();
                })
                .setNegativeButton(getResources().getString(R.string.Cancel), (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Returns false when the cached password is null, empty or the literal text "null", and true
     * otherwise; the cache is filled by getUserInfoSuccess.
     */
    public Boolean isHasPassword() {
        String currentPassword = UserLocalData.getInstance(this).getCurrentPassword();
        if (TextUtils.isEmpty(currentPassword) || "null".equals(currentPassword)) {
            return false;
        }
        return true;
    }

    @Override
    public void getUserInfoSuccess(GetUserInfoResponse getUserInfoResponse) {
        hideLoadingProgress();
        // data is replaced before the null check, so a response without data clears it while the
        // link flags keep their previous values.
        data = getUserInfoResponse.getData();
        if (data == null) {
            return;
        }
        String nickname = data.getNickName();
        String mobile = data.getMobile();
        String email = data.getEmail();
        String mailAddressStr2 = data.getGoogleNickname();
        String mailAddressStr3 = data.getFacebookNickname();
        facebookFlag = data.getFacebookFlag();
        googleFlag = data.getGoogleFlag();

        // The binding's unbind sets these fields to null, so a response that arrives after that
        // returns here, and the password below is then not cached either.
        if (tvAccountSettingEmail == null || tvAccountSettingNickname == null || tvAccountSettingMobile == null
                || tvFaceBook == null || tvGoogle == null) {
            return;
        }

        if (!TextUtils.isEmpty(nickname)) {
            tvAccountSettingNickname.setText(nickname);
        }
        if (!TextUtils.isEmpty(mobile)) {
            // Keeps the first three and last two characters, e.g. "13812345678" becomes
            // "138***78"; numbers shorter than five characters are shown unmasked.
            if (mobile.length() >= 5) {
                mobile = mobile.substring(0, 3) + "***" + mobile.substring(mobile.length() - 2);
            }
        }

        // An empty mobile leaves the old text in place, whereas email and the two social names are
        // cleared to "".
        if (!TextUtils.isEmpty(mobile))
            tvAccountSettingMobile.setText(mobile);

        if (TextUtils.isEmpty(mailAddressStr3)) {
            tvFaceBook.setText("");
        } else {
            tvFaceBook.setText(mailAddressStr3);
        }
        if (TextUtils.isEmpty(mailAddressStr2)) {
            tvGoogle.setText("");
        } else {
            tvGoogle.setText(mailAddressStr2);
        }
        // This cache is what isHasPassword reads when a password row is tapped.
        if (data.getPassword() != null)
            UserLocalData.getInstance(this).setCurrentPassword(data.getPassword());

        if (TextUtils.isEmpty(email)) {
            tvAccountSettingEmail.setText("");
        } else {
            tvAccountSettingEmail.setText(email);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onActivityResultFrom(requestCode, resultCode, data);
    }

    /**
     * Every result goes to the Facebook callbackManager first. While isGoogleClick is set, request
     * code 999 is parsed as a Google sign-in, and any other request code shows a failure toast
     * with the result code.
     */
    private void onActivityResultFrom(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (isGoogleClick) {
            if (requestCode == 999) {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleSignInResult(task);
            } else {
                DTLog.showMessageShort(this, "google signIn failure  errorCode:" + resultCode);
            }
        }
    }

    @Override
    public void saveUserSocialiteSuccess(SaveUserSocialiteResponse saveUserSocialiteResponse) {
        // Reload the user info after a 2s delay
        new Handler().postDelayed(() -> {
            hideLoadingProgress();
            getUserInfoPresenter.getUser();
        }, 2000);
    }

    /**
     * getResult throws ApiException when sign-in failed, and the catch shows its status code. On
     * success the account id is sent as token with openType 1, where the Facebook path uses 0.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            SaveUserSocialiteRequest saveUserSocialiteRequest = new SaveUserSocialiteRequest();
            String emailAddress = account != null ? account.getEmail() : null;
            String photoUrl = String.valueOf(account != null ? account.getPhotoUrl() : null);
            if (TextUtils.isEmpty(photoUrl)) {
                saveUserSocialiteRequest.icon = "";
            } else {
                saveUserSocialiteRequest.icon = String.valueOf(account != null ? account.getPhotoUrl() : null);
            }

            saveUserSocialiteRequest.email = emailAddress;
            saveUserSocialiteRequest.openType = 1;
            saveUserSocialiteRequest.token = account != null ? account.getId() : null;
            saveUserSocialiteRequest.nickname = account != null ? account.getDisplayName() : null;
            saveUserSocialitePresenter.saveUserSocialite(saveUserSocialiteRequest);
            showLoadingProgress();
        } catch (ApiException e) {
            DTLog.showMessageShort(this, "google signIn failure  errorCode:" + e.getStatusCode());
        }
    }

    @Override
    public void loginOutSuccess(LoginOutResponse loginOutResponse) {
        // Login out after 2s delay
        new Handler().postDelayed(() -> {
            hideLoadingProgress();
            GuideActivity.openActivityOut(AccountSettingActivity.this, new Bundle());
            UserLocalData.getInstance(this).clearUserInfo();
        }, 2000);
    }

    @Override
    public void fbLoginSuccess(JSONObject object, GraphResponse response) {
        // The request is sent only when both objects exist. name and id default to "", and the
        // icon is read from picture.data.url in the raw Graph response JSON.
        if (object != null && response != null) {
            String emailStr = object.optString("email");
            String nicknameStr = object.optString("name", "");
            String tokenStr = object.optString("id", "");
            String iconStr = response.getJSONObject().optJSONObject("picture").optJSONObject("data").optString("url");
            SaveUserSocialiteRequest saveUserSocialiteRequest = new SaveUserSocialiteRequest();
            saveUserSocialiteRequest.email = emailStr;
            saveUserSocialiteRequest.openType = 0;
            saveUserSocialiteRequest.token = tokenStr;
            saveUserSocialiteRequest.nickname = nicknameStr;
            saveUserSocialiteRequest.icon = iconStr;
            saveUserSocialitePresenter.saveUserSocialite(saveUserSocialiteRequest);
            showLoadingProgress();
        }
    }

    /**
     * Shared failure path for the presenters: it hides the progress and shows the message as a
     * short toast.
     */
    @Override
    public void basicFailure(String message) {
        hideLoadingProgress();
        DTLog.showMessageShort(this, message);
    }

    /**
     * Same exit as logout (guide screen, local data cleared), but immediately and without a logout
     * request to the server.
     */
    @Override
    public void tokenUnUsed(String message) {
        hideLoadingProgress();
        DTLog.showMessageShort(this, message);
        GuideActivity.openActivityOut(AccountSettingActivity.this, new Bundle());
        UserLocalData.getInstance(this).clearUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops presenter callbacks after the activity is gone; unbind then nulls
        // the bound fields.
        getUserInfoPresenter.unSubscribe();
        saveUserSocialitePresenter.unSubscribe();
        loginOutPresenter.unSubscribe();
        setRedpointPresenter.unSubscribe();
        this.unbinder.unbind();
    }

    /**
     * Left empty; the red-point result needs no UI change.
     */
    @Override
    public void setRedpointSuccess(String pageId, SetRedpointResponse setRedpointResponse) {

    }
}
