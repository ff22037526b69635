/*
 * Collects an email address to complete a Facebook sign-in, using the token, nickname and icon
 * carried in the launching bundle. A valid email is sent in a third-party login request through
 * ThirdLoginPresenter. Its success callback keeps the access token and new-user flag in fields and
 * fetches user info with that token through GetUserInfoTwoPresenter. The user-info callback then
 * either routes to the account-deleted screen, or saves the account locally and opens the tutorial
 * or main screen, so the two callbacks depend on that order. Email validation and soft keyboard
 * detection share mHandler and softKeyboardInputSwitch, the same way as on the nickname screen.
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
import android.view.KeyEvent;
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
import cn.com.zenvifen.httpclient.network.model.GetUserInfoResponse;
import cn.com.zenvifen.httpclient.network.model.ThirdAccountLoginRequest;
import cn.com.zenvifen.httpclient.network.model.ThirdAccountLoginResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;

import com.jaldevex.android.client.MainActivity;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.activity.guide.TutorialActivity;
import com.jaldevex.android.client.activity.setting.accountdelete.AccountDeletedActivity;
import com.jaldevex.android.client.listener.GetUserInfoListener;
import com.jaldevex.android.client.listener.ThirdLoginListener;
import com.jaldevex.android.client.model.LocalFacebookInfoBean;
import com.jaldevex.android.client.presenter.GetUserInfoTwoPresenter;
import com.jaldevex.android.client.presenter.ThirdLoginPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.util.FormatInputTextUtil;

import java.util.Objects;

public class AddFacebookEmailActivity extends MutualBaseActivity implements ThirdLoginListener, GetUserInfoListener {


    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.btn_register)
    Button btnRegister;
    @BindView(R.id.tv_email_error)
    TextView tvEmailError;

    /**
     * Null when the launch bundle lacks FACEBOOK_INFO; addFacebookEmail then sends nothing.
     */
    private LocalFacebookInfoBean localFacebookInfoBean;
    private ThirdLoginPresenter thirdLoginPresenter;
    private GetUserInfoTwoPresenter getUserInfoTwoPresenter;
    /**
     * Set by thirdLoginSuccess and read later by getUserInfoSuccess. It is stored locally only
     * once the account is known not to be in status 2.
     */
    private String accessToken;
    /**
     * Compared against "1" in getUserInfoSuccess to choose between the tutorial and the main
     * screen.
     */
    private String newUserFlag;
    private Unbinder bind;

    public static void openActivity(Context activity, Bundle bundle) {
        Intent intent = new Intent(activity, AddFacebookEmailActivity.class);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // Both the intent and its bundle are checked, so a launch without the extra leaves
        // localFacebookInfoBean null instead of throwing.
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            localFacebookInfoBean = (LocalFacebookInfoBean) getIntent().getBundleExtra("bundle").getSerializable("FACEBOOK_INFO");
        }
        thirdLoginPresenter = new ThirdLoginPresenter(this, Injection.provideUserRepository(this), this);
        getUserInfoTwoPresenter = new GetUserInfoTwoPresenter(this, Injection.provideUserRepository(this), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind so the annotated views can be found.
        setContentView(R.layout.activity_add_facebook_email);
        bind = ButterKnife.bind(this);
        setTextChangeListener();
        setEditorActionListener();
        setFocusChangeListener();
        initSoftKeyboardListener();
        BuriedPointManager.getInstance(this).buriedPoint("p_fbemail");
    }

    @OnClick({R.id.btn_register})
    public void onClick(View view) {
        // Only valid input is logged and submitted. The button's enabled state is also driven by
        // afterTextChanged.
        if (view.getId() == R.id.btn_register) {
            if (checkInputOk()) {
                BuriedPointManager.getInstance(this).buriedPoint("fbemail_submit");
                addFacebookEmail();
            }
        }

    }

    /**
     * The email is trimmed before sending, which matches what checkInputOk validated. The loading
     * indicator is shown only when a request is actually issued.
     */
    private void addFacebookEmail() {
        if (localFacebookInfoBean != null) {
            ThirdAccountLoginRequest thirdAccountLoginRequest = new ThirdAccountLoginRequest();
            thirdAccountLoginRequest.email = etEmail.getText().toString().trim();
            thirdAccountLoginRequest.openType = 0;
            thirdAccountLoginRequest.token = localFacebookInfoBean.getToken();
            thirdAccountLoginRequest.nickname = localFacebookInfoBean.getNickName();
            thirdAccountLoginRequest.icon = localFacebookInfoBean.getIcon();
            thirdLoginPresenter.thirdPartyAccountLogin(thirdAccountLoginRequest);
            showLoadingProgress();
        }
    }


    @Override
    public void thirdLoginSuccess(ThirdAccountLoginResponse thirdAccountLoginResponse) {
        // The access token waits in a field until getUserInfoSuccess. A non-empty refresh token is
        // saved right away.
        accessToken = thirdAccountLoginResponse.getData().getAccessToken();
        newUserFlag = thirdAccountLoginResponse.getData().getNewUserFlag();
        String refreshToken = thirdAccountLoginResponse.getData().getRefreshToken();
        if (!TextUtils.isEmpty(refreshToken)) {
            UserLocalData.getInstance(this).setRefreshToken(refreshToken);
        }
        // This is the second request in the chain. The loading indicator stays up until
        // getUserInfoSuccess or a failure callback hides it.
        getUserInfoTwoPresenter.getUserTwo(accessToken);

    }

    @Override
    public void getUserInfoSuccess(GetUserInfoResponse getUserInfoResponse) {
        if (getUserInfoResponse != null && getUserInfoResponse.getData() != null) {
            // Status 2 routes to the account-deleted screen, with the access token and deletion
            // time in the bundle. On this branch the token is not saved locally and this screen is
            // not finished.
            if (getUserInfoResponse.getData().getStatus() == 2) {
                hideLoadingProgress();
                Bundle bundle = new Bundle();
                bundle.putString("USER_AUTHORIZATION", accessToken);
                bundle.putLong("ACCOUNT_DELETE_TIME", getUserInfoResponse.getData().getDeleteTime());
                AccountDeletedActivity.openActivity(this, bundle);
            } else {
                // Only here is the account persisted: the access token if it is non-empty, then
                // id, email, nickname and lock type.
                if (!TextUtils.isEmpty(accessToken)) {
                    UserLocalData.getInstance(this).setAccessToken(accessToken);
                }
                UserLocalData.getInstance(this).setId(getUserInfoResponse.getData().getId());
                UserLocalData.getInstance(this).setEmail(getUserInfoResponse.getData().getEmail());
                UserLocalData.getInstance(this).setName(getUserInfoResponse.getData().getNickName());
                UserLocalData.getInstance(this).setLockType(getUserInfoResponse.getData().getLockType());
                hideLoadingProgress();
                Bundle bundle = new Bundle();
                // Exactly "1" opens the tutorial. Any other value, including null, opens the main
                // screen with IS_RUN_IN_BACKGROUND set, because TextUtils.equals accepts null.
                if (TextUtils.equals("1", newUserFlag)) {
                    TutorialActivity.openActivity(this, bundle);
                } else {
                    bundle.putBoolean("IS_RUN_IN_BACKGROUND", true);
                    MainActivity.openActivity(this, bundle);
                }
                finish();
            }
        } else {
            // A null response or null data only hides the indicator and leaves the user on this
            // screen.
            hideLoadingProgress();
        }

    }

    private static final int MSG_HIDE_SOFT_KEYBOARD = 1;
    /**
     * Set when the keyboard reopens within 500 ms of closing, so that the next delayed check is
     * skipped once instead of showing the error.
     */
    private boolean softKeyboardInputSwitch = false;

    /**
     * When the flag is clear and the email field still has focus, the delayed check sets the error
     * label from checkInputOk. Otherwise it just resets the flag.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_HIDE_SOFT_KEYBOARD:
                    if (!softKeyboardInputSwitch) {
                        if (etEmail.hasFocus()) {
                            tvEmailError.setVisibility(checkInputOk() ? View.INVISIBLE : View.VISIBLE);
                        }
                    } else {
                        softKeyboardInputSwitch = false;
                    }
                    break;
            }
        }
    };

    private void initSoftKeyboardListener() {
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            private Rect rect = new Rect();// 当前可视区域
            // Zero until the first layout pass, which only records the height and returns.
            private int rootViewVisibleHeight;
            private long lastHiddenSoftKeyboardTime;

            @Override
            public void onGlobalLayout() {
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int currentVisibleHeight = rect.height();
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = currentVisibleHeight;
                    return;
                }
                if (rootViewVisibleHeight == currentVisibleHeight) {
                    return;
                }

                // The keyboard is treated as open when the visible height shrinks by more than 200
                // px. Example: a baseline of 1700 and a visible height of 900 give 800, so the
                // baseline becomes 900. A reopen within 500 ms of the last close marks the pending
                // check to be skipped.
                if ((rootViewVisibleHeight - currentVisibleHeight) > 200) {
                    rootViewVisibleHeight = currentVisibleHeight;
                    if (System.currentTimeMillis() - lastHiddenSoftKeyboardTime < 500) {
                        softKeyboardInputSwitch = true;
                    }
                } else if ((currentVisibleHeight - rootViewVisibleHeight) > 200) {  //软键盘隐藏
                    // The keyboard is treated as closed when the height grows by more than 200 px.
                    // The 600 ms delay is longer than the 500 ms reopen window, so a quick reopen
                    // can set the flag before the check runs.
                    rootViewVisibleHeight = currentVisibleHeight;
                    lastHiddenSoftKeyboardTime = System.currentTimeMillis();
                    mHandler.postDelayed(() -> mHandler.sendEmptyMessage(MSG_HIDE_SOFT_KEYBOARD), 600);
                }
            }
        });
    }

    //输入框文本变化监听
    private void setTextChangeListener() {
        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etEmail);
                // The error is only hidden while typing. It appears on focus loss or after the
                // keyboard closes, and the register button is enabled just for a valid email.
                if (checkInputOk()) {
                    tvEmailError.setVisibility(View.INVISIBLE);
                    btnRegister.setEnabled(checkInputOk());

                } else {
                    btnRegister.setEnabled(false);
                }
            }
        });

    }

    //输入框回车监听
    private void setEditorActionListener() {
        etEmail.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // Done hides the keyboard and submits only a valid email. Returning true consumes the
            // action, and other actions fall through with false.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (Objects.requireNonNull(imm).isActive()) {
                    imm.hideSoftInputFromWindow(textView.getApplicationWindowToken(), 0);
                }
                if (checkInputOk()) {
                    addFacebookEmail();
                }
                return true;
            }
            return false;
        });
    }

    //输入框焦点变化监听
    private void setFocusChangeListener() {
        etEmail.setOnFocusChangeListener((view, b) -> {
            // Leaving the field with an invalid email shows the error. A later valid edit hides it
            // again in afterTextChanged.
            if (!b) {
                if (!checkInputOk()) {
                    tvEmailError.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key press, so the hardware back button does not leave this screen.
        // Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private boolean checkInputOk() {
        // Valid means the trimmed text passes TelNumMatch.isEmail, so surrounding spaces do not
        // affect the result.
        return TelNumMatch.isEmail(etEmail.getText().toString().trim());
    }

    @Override
    public void basicFailure(String e) {
        // Hides the indicator and shows the error message without navigating, so the user can
        // retry with the same email.
        hideLoadingProgress();
        DTLog.showMessageShort(this, e);
    }

    @Override
    public void tokenUnUsed(String e) {
        // After showing the message, a rejected token sends the user to the guide screen and
        // clears the stored user info.
        hideLoadingProgress();
        DTLog.showMessageShort(this, e);
        GuideActivity.openActivityOut(this, new Bundle());
        UserLocalData.getInstance(this).clearUserInfo();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending keyboard checks are removed and both presenters are unsubscribed before unbind
        // clears the view fields, so no late message or callback touches those views.
        mHandler.removeCallbacksAndMessages(null);
        thirdLoginPresenter.unSubscribe();
        getUserInfoTwoPresenter.unSubscribe();
        bind.unbind();
    }
}
