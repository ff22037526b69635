/*
 * Runs an email sign-up screen with three fields (email, password, confirmation) that are checked
 * as the user types, when a field loses focus, and when the soft keyboard closes. Submitting sends
 * the trimmed email and raw password through RegisterSimplePresenter. On success the returned
 * tokens are stored and GetUserInfoPresenter loads the profile, which is saved to UserLocalData
 * and MyDBHelper before the tutorial screen opens. A global layout listener spots the keyboard
 * opening and closing from changes in visible height and posts a delayed message to mHandler,
 * which then shows the error for the focused field.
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
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.util.TelNumMatch;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.CommonUserRequest;
import cn.com.zenvifen.httpclient.network.model.CommonUserResponse;
import cn.com.zenvifen.httpclient.network.model.GetUserInfoResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.view.TitleBar;

import com.appsflyer.AppsFlyerLib;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.guide.TutorialActivity;
import com.jaldevex.android.client.listener.GetUserInfoListener;
import com.jaldevex.android.client.listener.RegisterBySimpleListener;
import com.jaldevex.android.client.presenter.GetUserInfoPresenter;
import com.jaldevex.android.client.presenter.RegisterSimplePresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.service.MyDBHelper;
import com.jaldevex.android.client.util.FormatInputTextUtil;
import com.jaldevex.android.client.util.SpannerTextUtil;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.util.Objects;

@EnableDragToClose
public class RegisterActivity extends MutualBaseActivity implements RegisterBySimpleListener, GetUserInfoListener{


    /**
     * Message code for the delayed keyboard-closed check; the layout listener posts it and
     * mHandler handles it.
     */
    private final static int MSG_HIDE_SOFT_KEYBOARD = 1;
    @BindView(R.id.et_email)
    EditText etEmail;

    @BindView(R.id.et_password)
    EditText etPassword;

    @BindView(R.id.et_password_confirm)
    EditText etPasswordConfirm;

    @BindView(R.id.tv_email_error)
    TextView tvEmailError;

    @BindView(R.id.tv_password_error)
    TextView tvPasswordError;

    @BindView(R.id.tv_password_error_confirm)
    TextView tvPasswordErrorConfirm;

    @BindView(R.id.tv_agreement)
    TextView tvAgreementTwo;

    @BindView(R.id.btn_register)
    Button btnRegister;

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    private RegisterSimplePresenter registerSimplePresenter;
    private GetUserInfoPresenter getUserInfoPresenter;

    private Unbinder unbinder;
    private MyDBHelper myDBHelper;

    /**
     * Set when the keyboard reopens within 500 ms of closing; the next keyboard-closed message is
     * then used up without showing any error, and the flag is cleared.
     */
    private boolean softKeyboardInputSwitch = false;

    /**
     * Passes the caller's bundle under the "bundle" extra key.
     */
    public static void openActivity(Context context, Bundle bundle){
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initVariables(){
        super.initVariables();
        // The DB helper opened here is used in getUserInfoSuccess and closed in onDestroy.
        myDBHelper = MyDBHelper.getInstance(this).openDB();
        // Results come back through this activity's RegisterBySimpleListener callbacks,
        // registerSimpleSuccess or basicFailure.
        registerSimplePresenter = new RegisterSimplePresenter(this, Injection.provideUserRepository(this), this);
    }

    @Override
    protected void initView(Bundle savedInstanceState){
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding has to follow setContentView; until then the @BindView fields are null, and
        // every listener setup below relies on them.
        unbinder = ButterKnife.bind(this);

        titleBar.setBackClickListener(this::finish);

        setTextChangeListener();
        setFocusChangeListener();
        setOnEditActionListener();
        initSoftKeyboardListener();
        // Opening the page logs both the mobile and the email sign-up page events.
        BuriedPointManager.getInstance(this).buriedPoint("p_signupMobile");
        BuriedPointManager.getInstance(this).buriedPoint("p_signupEmail");
        //打开注册页面
        BuriedPointManager.getInstance(this).buriedPoint("launch_signup");

        SpannerTextUtil.setAgreementWithSpan(this, tvAgreementTwo, getResources().getString(R.string.TermsOfUse), getResources().getString(R.string.PrivacyPolicy), getResources().getString(R.string.TermsOfUse), getResources().getString(R.string.PrivacyPolicy));
    }

    @OnClick({R.id.btn_register, R.id.tv_login})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_register: //注册按钮
                // The full check runs again on click, not only through the button's enabled state.
                if (checkInputOk()) {
                    signUpEmail();
                }
                break;
            case R.id.tv_login://登录按钮
                LoginActivity.openActivity(this, new Bundle());
                //点击登录按钮
                BuriedPointManager.getInstance(this).buriedPoint("signupEmail_login");
                break;
        }
    }

    /**
     * 发起注册请求
     */
    private void signUpEmail(){
        // Only the email is trimmed; the password is sent as typed, so spaces count toward the
        // 8-character minimum.
        String email_tail = etEmail.getText().toString().trim();
        String password = etPassword.getText().toString();
        CommonUserRequest request = new CommonUserRequest();
        request.email = email_tail;
        request.password = password;
        // The progress shown here is hidden by basicFailure, tokenUnUsed, or the delayed
        // navigation after the profile loads.
        showLoadingProgress();
        registerSimplePresenter.registerSimple(request);
        //提交注册
        BuriedPointManager.getInstance(this).buriedPoint("signupEmail_submit");
    }

    /**
     * 注册成功, 保存令牌并获取用户信息
     */
    @Override
    public void registerSimpleSuccess(CommonUserResponse commonUserResponse) {
        BuriedPointManager.getInstance(this).buriedPoint("signupEmail_success");

        // Each token is saved only when non-empty, so an empty value leaves any stored token as it
        // was.
        String accessToken = commonUserResponse.getData().getAccessToken();
        if (!TextUtils.isEmpty(accessToken)) {
            UserLocalData.getInstance(this).setAccessToken(accessToken);
        }
        String refreshToken = commonUserResponse.getData().getRefreshToken();
        if(!TextUtils.isEmpty(refreshToken)) {
            UserLocalData.getInstance(this).setRefreshToken(refreshToken);
        }

        // Created lazily on the first success and reused after that; onDestroy unsubscribes it
        // only when it exists.
        if (getUserInfoPresenter == null) {
            getUserInfoPresenter = new GetUserInfoPresenter(this, Injection.provideUserRepository(this), this);
        }
        getUserInfoPresenter.getUser();
    }

    @Override
    public void getUserInfoSuccess(GetUserInfoResponse getUserInfoResponse) {
        // Concatenating with "" turns the numeric id into the string that setCustomerUserId
        // expects.
        AppsFlyerLib.getInstance().setCustomerUserId("" + getUserInfoResponse.getData().getId());
        UserLocalData.getInstance(this).setName(getUserInfoResponse.getData().getNickName());
        myDBHelper.setLastUpdateAllTime(getUserInfoResponse.getData().getId());
        UserLocalData.getInstance(this).setId(getUserInfoResponse.getData().getId());
        UserLocalData.getInstance(this).setEmail(getUserInfoResponse.getData().getEmail());
        loginToMainActivity();
    }

    private void loginToMainActivity() {
        // Posted through mHandler, so removeCallbacksAndMessages in onDestroy cancels it if the
        // activity goes away first. The progress stays visible for the one-second wait, and this
        // activity is not finished after the tutorial opens.
        mHandler.postDelayed(() -> {
            hideLoadingProgress();
            TutorialActivity.openActivity(this, new Bundle());
        }, 1000);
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
                // A valid email hides its error and rechecks the whole form. An invalid one only
                // disables the button, and the error appears later, on focus loss or when the
                // keyboard closes.
                FormatInputTextUtil.modifyFontFamilyAfterChange(etEmail);
                if (checkEmail()) {
                    tvEmailError.setVisibility(View.INVISIBLE);
                    btnRegister.setEnabled(checkInputOk());
                } else {
                    btnRegister.setEnabled(false);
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
                // Follows the same pattern as the email watcher. A password change does not
                // recheck the confirmation field's error label.
                FormatInputTextUtil.modifyFontFamilyAfterChange(etPassword);
                if (checkPassword()) {
                    tvPasswordError.setVisibility(View.INVISIBLE);
                    btnRegister.setEnabled(checkInputOk());
                } else {
                    btnRegister.setEnabled(false);
                }
            }
        });

        etPasswordConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etPasswordConfirm);
                if (checkPasswordConfirm()) {
                    tvPasswordErrorConfirm.setVisibility(View.INVISIBLE);
                    btnRegister.setEnabled(checkInputOk());
                } else {
                    // While the user types the confirmation, its error appears only once it is at
                    // least as long as the password. Example: with password "abcdefgh", typing
                    // "abcd" shows nothing, while "abcdefgx" (8 characters) shows the error.
                    if(!TextUtils.isEmpty(etPassword.getText().toString())
                            && etPasswordConfirm.getText().toString().length() >= etPassword.getText().toString().length()) {
                        tvPasswordErrorConfirm.setVisibility(View.VISIBLE);
                    }
                    btnRegister.setEnabled(false);
                }
            }
        });
    }

    private void setFocusChangeListener() {
        // The error is shown only when focus leaves the field, and only when the input is invalid;
        // hiding it is left to the text watcher.
        etEmail.setOnFocusChangeListener((view, b) -> {
            if (!b) {
                if (!checkEmail()) {
                    tvEmailError.setVisibility(View.VISIBLE);
                }
            }

        });

        etPassword.setOnFocusChangeListener(((view, b) -> {
            if(!b) {
                if(!checkPassword()) {
                    tvPasswordError.setVisibility(View.VISIBLE);
                }
            }

        }));

        etPasswordConfirm.setOnFocusChangeListener((view, b) -> {
            if(!b) {
                if(!checkPasswordConfirm()) {
                    tvPasswordErrorConfirm.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setOnEditActionListener() {
        // Done on the confirmation field hides the keyboard and submits if the form is valid.
        // Returning true consumes Done; any other action falls through to default handling.
        etPasswordConfirm.setOnEditorActionListener((textView, i, keyEvent) -> {
            if(i == EditorInfo.IME_ACTION_DONE) {
                InputMethodManager imm=(InputMethodManager)textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // requireNonNull throws if the input method service is unavailable.
                if (Objects.requireNonNull(imm).isActive()){
                    imm.hideSoftInputFromWindow(textView.getApplicationWindowToken(),0);
                }
                if (checkInputOk()) {
                    signUpEmail();
                }
                return true;
            }
            return false;
        });
    }

    private void initSoftKeyboardListener() {
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            // State lives inside the listener object and persists across layout passes; rect is
            // reused to avoid allocating on every layout.
            private Rect rect = new Rect();
            private int rootViewVisibleHeight;//纪录根视图的显示高度
            private long lastHiddenSoftKeyboardTime;

            @Override
            public void onGlobalLayout() {
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                //计算出可见屏幕的高度
                int displayHeight = rect.height();
                // The first layout pass only records a baseline height.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = displayHeight;
                    return;
                }
                if (rootViewVisibleHeight == displayHeight) {
                    return;
                }
                // Example: baseline 1800 px, keyboard opens, and the visible height drops to 1100.
                // The difference of 700 exceeds 200, so the baseline becomes 1100. Changes of 200
                // px or less leave the baseline untouched.
                if (rootViewVisibleHeight - displayHeight > 200) {
                    rootViewVisibleHeight = displayHeight;
                    if (System.currentTimeMillis() - lastHiddenSoftKeyboardTime < 500) {
                        softKeyboardInputSwitch = true;
                    }
                    return;
                }
                // The height grew by more than 200 px, which is treated as the keyboard closing;
                // the closing time is recorded for the 500 ms reopen check above.
                if (displayHeight - rootViewVisibleHeight > 200) {
                    rootViewVisibleHeight = displayHeight;
                    lastHiddenSoftKeyboardTime = System.currentTimeMillis();
                    //监听到软键盘关闭
                    mHandler.postDelayed(() -> mHandler.sendEmptyMessage(MSG_HIDE_SOFT_KEYBOARD), 600);
                    return;
                }

            }
        });
    }
    /**
     * 校验输入项
     */
    private boolean checkInputOk() {
        // checkPasswordConfirm already includes checkPassword, so this covers all three fields.
        return checkEmail() && checkPasswordConfirm();
    }

    private boolean checkPassword() {
        // The length of 8 or more already implies non-empty.
        return !TextUtils.isEmpty(etPassword.getText().toString()) && etPassword.getText().length() >= 8;
    }

    private boolean checkPasswordConfirm() {
        // This is an exact, case-sensitive match of the untrimmed strings.
        return checkPassword() && TextUtils.equals(etPassword.getText().toString(), etPasswordConfirm.getText().toString());
    }

    private boolean checkEmail() {
        // The email is trimmed before matching, consistent with what signUpEmail sends.
        return TelNumMatch.isEmail(etEmail.getText().toString().trim());
    }

    /**
     * The no-argument Handler uses the looper of the thread that builds the activity, so
     * handleMessage and posted runnables run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_HIDE_SOFT_KEYBOARD:
                    // Only the error for the field that currently has focus is updated; if no
                    // field has focus, nothing changes.
                    if (!softKeyboardInputSwitch) {
                        if (etEmail.hasFocus()) {
                            tvEmailError.setVisibility(checkEmail() ? View.INVISIBLE : View.VISIBLE);
                        } else if(etPassword.hasFocus()) {
                            tvPasswordError.setVisibility(checkPassword() ? View.INVISIBLE : View.VISIBLE);
                        } else if(etPasswordConfirm.hasFocus()) {
                            tvPasswordErrorConfirm.setVisibility(checkPasswordConfirm() ? View.INVISIBLE : View.VISIBLE);
                        }
                    } else {
                        softKeyboardInputSwitch = false;
                    }
                    break;
            }

        }
    };


    @Override
    public void tokenUnUsed(String s) {
        // Only dismisses the progress; no navigation or message happens here.
        hideLoadingProgress();
    }

    @Override
    public void basicFailure(String prompt) {
        DTLog.showMessageShort(this, prompt);
        hideLoadingProgress();
        //注册失败
        BuriedPointManager.getInstance(this).buriedPoint("signupMobile_submit", "0");
        BuriedPointManager.getInstance(this).buriedPoint("signupEmail_submit", "0");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // registerSimplePresenter is always set in initVariables, so it needs no null check here,
        // unlike the lazily created profile presenter.
        registerSimplePresenter.unSubscribe();
        if (getUserInfoPresenter != null) {
            getUserInfoPresenter.unSubscribe();
        }
        // Passing null removes every pending message and runnable, including the delayed tutorial
        // navigation and keyboard checks.
        mHandler.removeCallbacksAndMessages(null);
        myDBHelper.closeDB();
        unbinder.unbind();
    }
}
