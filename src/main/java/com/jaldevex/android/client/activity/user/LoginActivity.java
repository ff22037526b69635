/*
 * Drives an email-and-password sign-in screen, checking both fields as the user types. On submit
 * it runs a chain of asynchronous calls, each started from the previous one's success callback: a
 * public key is fetched, the email and password are encrypted with it and sent as a login request,
 * and the returned access token is used to fetch the user's profile. The profile's status decides
 * whether the account-deleted screen or the main screen opens, and only the main-screen path saves
 * the token and profile fields locally. A global-layout listener and a Handler share the
 * softKeyboardInputSwitch flag to decide when field errors are shown after the keyboard closes.
 */
package com.jaldevex.android.client.activity.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.secret.security.RSACipherStrategy;
import cn.com.zenvifen.comm.util.TelNumMatch;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.GetLoginKeyResponse;
import cn.com.zenvifen.httpclient.network.model.GetUserInfoResponse;
import cn.com.zenvifen.httpclient.network.model.LoginRequest;
import cn.com.zenvifen.httpclient.network.model.LoginResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.MainActivity;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.setting.accountdelete.AccountDeletedActivity;
import com.jaldevex.android.client.listener.GetLoginKeyListener;
import com.jaldevex.android.client.listener.GetUserInfoListener;
import com.jaldevex.android.client.listener.LoginListener;
import com.jaldevex.android.client.presenter.GetLoginKeyPresenter;
import com.jaldevex.android.client.presenter.GetUserInfoTwoPresenter;
import com.jaldevex.android.client.presenter.LoginPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.util.FormatInputTextUtil;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.util.Objects;

/**
 * The activity is passed as the listener to all three presenters, so their network results come
 * back through the callback methods below.
 */
@EnableDragToClose()
public class LoginActivity extends MutualBaseActivity implements LoginListener, GetUserInfoListener, GetLoginKeyListener {

    /**
     * The only Message.what value the Handler acts on; it is sent 600 ms after the keyboard is
     * seen to close.
     */
    private static final int MSG_HIDE_SOFT_KEYBOARD = 0x01;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.tv_email_error)
    TextView tvEmailError;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.iv_password_eye)
    ImageView ivPasswordEye;
    @BindView(R.id.tv_password_error)
    TextView tvPasswordError;
    @BindView(R.id.btn_login)
    Button btnSubmit;
    @BindView(R.id.tv_forget_pwd)
    TextView tvForgetPwd;

    /**
     * Set in loginToMainActivity and read later in getUserInfoSuccess, which either saves it
     * locally or passes it to the deleted-account screen.
     */
    private String accessToken;

    private GetUserInfoTwoPresenter getUserInfoPresenter;
    private LoginPresenter loginPresenter;
    private GetLoginKeyPresenter getLoginKeyPresenter;
    /**
     * The public key is set in getLoginKeySuccess, and encrypt in loginWithEmail depends on that
     * key already being set.
     */
    protected RSACipherStrategy rsaCipherStrategy;

    private Unbinder unbinder;

    /**
     * Puts the caller's bundle under the extra key "bundle" and starts the screen in the current
     * task.
     */
    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Like openActivity, but the flags start a new task and clear the old one, so the login screen
     * becomes the only activity in that task.
     */
    public static void openActivityOut(Context context, Bundle bundle) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("bundle", bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void initVariables() {
        super.initVariables();

        // Each presenter gets this activity as both context and listener, plus a user repository
        // from Injection.
        loginPresenter = new LoginPresenter(this, Injection.provideUserRepository(this), this);
        getUserInfoPresenter = new GetUserInfoTwoPresenter(this, Injection.provideUserRepository(this), this);
        getLoginKeyPresenter = new GetLoginKeyPresenter(this, Injection.provideUserRepository(this), this);
        rsaCipherStrategy = new RSACipherStrategy();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, because binding looks up the
        // annotated views by id in it.
        setContentView(R.layout.activity_login);

        unbinder = ButterKnife.bind(this);

        // These setup calls use the bound view fields, so they have to run after bind.
        initToolBar();
        setTextChangeListener();
        setEditorActionListener();
        setFocusChangeListener();
        initSoftKeyboardListener();

        //登录页面展示次数统计
        BuriedPointManager.getInstance(this).buriedPoint("p_login");
    }

    //软键盘熄灭需要600毫秒才能判断出来，如果之前有有输入框是输入错误的，再次打开键盘的时候显示错误状态的话，会闪一下
    //所以加了个开关来控制
    private boolean softKeyboardInputSwitch = false;

    /**
     * Treats changes in the window's visible height as the keyboard opening or closing. Example: a
     * height of 1800 that drops to 1100 (a change of 700, over 200) is read as opening; a return
     * to 1800 is read as closing, which records the time and asks the Handler, 600 ms later, to
     * refresh the focused field's error.
     */
    private void initSoftKeyboardListener() {
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int rootViewVisibleHeight;
            private Rect rect = new Rect();
            private long lastHiddenSoftKeyboardTime;

            @Override
            public void onGlobalLayout() {
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

                int visibleHeight = rect.height();
                // The first layout pass only records the starting height, so nothing is inferred
                // from it.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                // Layout passes that leave the height unchanged are ignored.
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }

                // A drop of more than 200 px is read as the keyboard opening, and the new height
                // becomes the baseline. Changes of 200 px or less match neither check, so the
                // baseline stays as it was.
                if (rootViewVisibleHeight - visibleHeight > 200) {
                    rootViewVisibleHeight = visibleHeight;
                    // If the keyboard reopens within 500 ms of closing, the 600 ms message is
                    // still pending, so the switch tells it to reset the flag instead of showing
                    // the error.
                    if (System.currentTimeMillis() - lastHiddenSoftKeyboardTime < 500) {
                        softKeyboardInputSwitch = true;
                    }
                    return;
                }

                if (visibleHeight - rootViewVisibleHeight > 200) {
                    rootViewVisibleHeight = visibleHeight;
                    lastHiddenSoftKeyboardTime = System.currentTimeMillis();
                    // The runnable sends the message only after the delay, which leaves time for a
                    // quick reopen to set the switch.
                    mHandler.postDelayed(() -> mHandler.sendEmptyMessage(MSG_HIDE_SOFT_KEYBOARD), 600);
                }
            }
        });
    }

    private void initToolBar() {
        titleBar.setBackClickListener(() -> {
            //登录页面返回按钮的打点
            BuriedPointManager.getInstance(this).buriedPoint("back_button");
            finish();
        });
    }

    private void setTextChangeListener() {
        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etEmail);
                // A valid email hides its error at once, but the button also needs a valid
                // password. An invalid email only disables the button; its error text is shown on
                // focus loss or by the Handler.
                if (checkEmail()) {
                    tvEmailError.setVisibility(View.INVISIBLE);
                    btnSubmit.setEnabled(checkInputOk());
                } else {
                    btnSubmit.setEnabled(false);
                }
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etPassword);
                // Mirrors the email watcher: a password of at least 8 characters hides its error.
                if (checkPassword()) {
                    tvPasswordError.setVisibility(View.INVISIBLE);
                    btnSubmit.setEnabled(checkInputOk());
                } else {
                    btnSubmit.setEnabled(false);
                }
            }
        });
    }

    private void setEditorActionListener() {
        etPassword.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) { //点击软键盘完成按钮时先隐藏键盘
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // requireNonNull throws if the input method service is missing.
                if (Objects.requireNonNull(imm).isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }

                // The Done key starts the same chain as the login button, but without the
                // "launch_login" point. Returning true consumes the action even when the input is
                // invalid.
                if (checkInputOk()) {
                    showLoadingProgress();
                    getLoginKeyPresenter.getLoginKey();
                }
                return true;
            }
            return false;
        });
    }

    private void setFocusChangeListener() {
        // An error appears only when a field loses focus with invalid content; hiding the error is
        // left to the text watchers.
        etEmail.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (!checkEmail()) tvEmailError.setVisibility(View.VISIBLE);
            }
        });
        etPassword.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (!checkPassword()) tvPasswordError.setVisibility(View.VISIBLE);
            }
        });
    }

    @OnClick({R.id.btn_login, R.id.iv_password_eye, R.id.tv_forget_pwd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // Login starts only with valid input. The loading indicator stays on until a
                // callback hides it.
                if (checkInputOk()) {
                    showLoadingProgress();
                    getLoginKeyPresenter.getLoginKey();

                    BuriedPointManager.getInstance(this).buriedPoint("launch_login");
                }
                break;
            case R.id.iv_password_eye:
                // A null tag means the first tap, which is handled like "hide", so the first tap
                // shows the password.
                if (ivPasswordEye.getTag() == null || "hide".equals(ivPasswordEye.getTag())) {
                    ivPasswordEye.setTag("open");
                    ivPasswordEye.setImageResource(R.drawable.btn_home_see);
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ivPasswordEye.setTag("hide");
                    ivPasswordEye.setImageResource(R.drawable.btn_home_nosee);
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                //密码框里文字没有清除，为了显示和隐藏密码后光标一直处在密码文字的尾部
                etPassword.setSelection(etPassword.getText().length());
                break;
            case R.id.tv_forget_pwd:
                //打开忘记密码页面
                ForgetPasswordInputEmailActivity.openActivity(this, new Bundle());
                //忘记密码打点
                BuriedPointManager.getInstance(this).buriedPoint("login_reset");
                break;
            default:
                break;
        }
    }

    @Override
    public void getLoginKeySuccess(GetLoginKeyResponse response) {
        // A missing key ends the chain quietly: only the progress indicator is hidden, and no
        // message is shown.
        if (response == null || response.getData() == null || TextUtils.isEmpty(response.getData().getKey())) {
            hideLoadingProgress();
            return;
        }

        // The key must be set before loginWithEmail runs, because that method encrypts with it.
        rsaCipherStrategy.initPublicKey(response.getData().getKey());

        loginWithEmail();
    }

    private void loginWithEmail() {
        // The email is trimmed, as checkEmail does, but the password is sent untrimmed, so spaces
        // count just as they do in checkPassword.
        String email = etEmail.getText().toString().trim();
        String password = etPassword.getText().toString();

        LoginRequest request = new LoginRequest();
        request.username = rsaCipherStrategy.encrypt(email);
        request.password = rsaCipherStrategy.encrypt(password);
        request.loginType = "1";//1=邮箱登录
        request.encryption = "1";

        loginPresenter.login(request);

        // This point is recorded when the request is sent, whatever the result.
        BuriedPointManager.getInstance(this).buriedPoint("login_submit");
    }

    @Override
    public void loginSuccess(LoginResponse response) {
        loginToMainActivity(response);
    }

    private void loginToMainActivity(LoginResponse response) {
        // The token is kept in the field for getUserInfoSuccess. A non-empty refresh token is
        // saved right away, before the profile status is checked.
        accessToken = response.getData().getAccessToken();
        String refreshAccessToken = response.getData().getRefreshToken();
        if (!TextUtils.isEmpty(refreshAccessToken))
            UserLocalData.getInstance(this).setRefreshToken(refreshAccessToken);
        getUserInfoPresenter.getUserTwo(accessToken);
    }

    @Override
    public void getUserInfoSuccess(GetUserInfoResponse getUserInfoResponse) {
        if (getUserInfoResponse == null || getUserInfoResponse.getData() == null) {
            hideLoadingProgress();
            return;
        }
        // Status 2 passes the token and delete time to AccountDeletedActivity and closes this
        // screen; on this path the access token is not saved locally.
        if (getUserInfoResponse.getData().getStatus() == 2) {
            hideLoadingProgress();
            Bundle bundle = new Bundle();
            bundle.putString("USER_AUTHORIZATION", accessToken);
            bundle.putLong("ACCOUNT_DELETE_TIME",getUserInfoResponse.getData().getDeleteTime());
            AccountDeletedActivity.openActivity(this, bundle);
            finish();
        } else {
            // Only this path saves the token, id, email and lock type locally. This screen is not
            // finished here.
            if (!TextUtils.isEmpty(accessToken))
                UserLocalData.getInstance(this).setAccessToken(accessToken);
            UserLocalData.getInstance(this).setId(getUserInfoResponse.getData().getId());
            UserLocalData.getInstance(this).setEmail(getUserInfoResponse.getData().getEmail());
            UserLocalData.getInstance(this).setLockType(getUserInfoResponse.getData().getLockType());
            hideLoadingProgress();
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_RUN_IN_BACKGROUND", true);
            MainActivity.openActivity(this, bundle);
        }

    }

    private boolean checkInputOk() {
        return checkEmail() && checkPassword();
    }

    private boolean checkPassword() {
        // Only the length is checked: 8 or more characters of any kind pass, including spaces, and
        // 7 fail.
        return etPassword.getText().length() >= 8;
    }

    private boolean checkEmail() {
        // The text is trimmed first, so spaces around the address do not fail the check.
        return TelNumMatch.isEmail(etEmail.getText().toString().trim());
    }

    @Override
    public void basicFailure(String failure) {
        // Ends whichever step is running by hiding the progress indicator and passing the message
        // text to DTLog.showMessageShort.
        hideLoadingProgress();
        DTLog.showMessageShort(this, failure);
    }

    @Override
    public void tokenUnUsed(String msg) {
        hideLoadingProgress();
        DTLog.showMessageShort(this, msg);
    }

    @Override
    public void goToRegister() {
        // Hides the progress indicator and opens RegisterActivity on top; this screen is not
        // finished.
        hideLoadingProgress();
        RegisterActivity.openActivity(this, new Bundle());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending delayed runnables and messages, so the Handler does not touch views after
        // they are unbound.
        mHandler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

    /**
     * Uses the Looper of the thread that builds the activity, so messages run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_HIDE_SOFT_KEYBOARD) {
                // With the switch off, only the focused field's error is refreshed: shown when
                // invalid, hidden when valid. With it on, the keyboard came back quickly, so this
                // message just resets the switch.
                if (!softKeyboardInputSwitch) {
                    if (etEmail.hasFocus()) {
                        tvEmailError.setVisibility(checkEmail() ? View.INVISIBLE : View.VISIBLE);
                    } else if (etPassword.hasFocus()) {
                        tvPasswordError.setVisibility(checkPassword() ? View.INVISIBLE : View.VISIBLE);
                    }
                } else {
                    softKeyboardInputSwitch = false;
                }
            }
        }
    };

}
