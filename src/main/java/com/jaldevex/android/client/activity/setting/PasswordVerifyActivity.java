/*
 * Asks the user to re-enter their account password and, once the server check passes, routes them
 * according to the MODIFY_TYPE in the launch bundle. The phone and email modes go on to change
 * that detail, the password mode goes on to a password change carrying the old password, and the
 * two app-lock modes clear the lock on the server and open the main screen. initVariables reads
 * the bundle and builds three presenters before initView inflates the layout, so mType is already
 * set when titles and texts are chosen. The presenters answer through the listener callbacks here,
 * which close the loading progress opened before each request. The input listeners, a
 * keyboard-height watcher and a Handler share softKeyboardInputSwitch to decide when the
 * too-short-password hint appears.
 */
package com.jaldevex.android.client.activity.setting;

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
import android.view.KeyEvent;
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

import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.CommonUserRequest;
import cn.com.zenvifen.httpclient.network.model.GetUserInfoResponse;
import cn.com.zenvifen.httpclient.network.model.SaveLockResponse;
import cn.com.zenvifen.httpclient.network.model.ValidatePwdRequest;
import cn.com.zenvifen.httpclient.network.model.ValidatePwdResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;
import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.MainActivity;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.activity.setting.modify.ModifyPhoneOrEmailInputActivity;
import com.jaldevex.android.client.activity.user.ForgetPasswordInputEmailActivity;
import com.jaldevex.android.client.activity.user.ForgetPasswordVerifyEmailActivity;
import com.jaldevex.android.client.activity.user.ModifyOrResetPasswordActivity;
import com.jaldevex.android.client.listener.SaveLockListener;
import com.jaldevex.android.client.listener.SendCodeListener;
import com.jaldevex.android.client.listener.ValidatePwdListener;
import com.jaldevex.android.client.presenter.SaveLockPresenter;
import com.jaldevex.android.client.presenter.SendCodePresenter;
import com.jaldevex.android.client.presenter.ValidatePwdPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.util.FormatInputTextUtil;

import java.util.Objects;

import rx.Subscription;

/**
 * 密码验证
 */
public class PasswordVerifyActivity extends MutualBaseActivity implements ValidatePwdListener, SendCodeListener, SaveLockListener {

    /**
     * Values of MODIFY_TYPE read in initVariables. Any value other than 1 to 4 takes the same path
     * as MODIFY_PASSWORD in initView and validatePwdSuccess, and that includes a missing key,
     * which getInt reads as 0.
     */
    public static final int MODIFY_PASSWORD = 0;

    public static final int MODIFY_PHONE = 1;

    public static final int MODIFY_EMAIL = 2;

    /**
     * PASSWORD_VERIFY and FINGER_VERIRY are the app-lock modes. In them, back moves the task to
     * the background instead of finishing, and a correct password clears the saved lock type.
     */
    public static final int PASSWORD_VERIFY = 3;

    public static final int FINGER_VERIRY = 4;

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.et_password)
    EditText etPassword;

    @BindView(R.id.iv_password_eye)
    ImageView ivPasswordEye;

    @BindView(R.id.btn_next)
    Button btnNext;

    @BindView(R.id.tv_password_error)
    TextView tvPasswordError;

    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;

    @BindView(R.id.tv_content)
    TextView tvContent;

    private ValidatePwdPresenter validatePwdPresenter;

    private SendCodePresenter sendCodeLoginPresenter;

    private SaveLockPresenter saveLockPresenter;

    /**
     * Bus subscription created in initEvent and released in onDestroy.
     */
    private Subscription subscription;

    /**
     * 打开软键盘时，会导致连续闪烁两次密码错误提示，此变量用来控制是否闪烁密码错误提示信息
     */
    private boolean softKeyboardInputSwitch = false;
    /**
     * Message code that the keyboard watcher sends after the keyboard closes; mHandler handles it
     * by showing or hiding the error hint.
     */
    private static final int MSG_HIDE_SOFT_KEYBOARD = 1;
    /**
     * User data passed in the launch bundle, possibly null. Its email, when non-empty, is
     * preferred over the locally stored email in the forgot-password flow.
     */
    private GetUserInfoResponse.DataBean userInfoData;

    private Unbinder unbinder;

    /**
     * Selected flow. It stays 0 (MODIFY_PASSWORD) when the activity is launched without a bundle.
     */
    private int mType = 0;

    /**
     * Callers put USER_INFO and MODIFY_TYPE into the bundle, which travels under the "bundle"
     * extra that initVariables reads back.
     */
    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, PasswordVerifyActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // Both null checks allow a launch without the bundle, which leaves userInfoData null and
        // mType at 0.
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            userInfoData = (GetUserInfoResponse.DataBean) getIntent().getBundleExtra("bundle").getSerializable("USER_INFO");
            mType = getIntent().getBundleExtra("bundle").getInt("MODIFY_TYPE");
        }
        // Each presenter gets this activity both as context and as the listener that receives its
        // results.
        validatePwdPresenter = new ValidatePwdPresenter(this, Injection.provideUserRepository(this), this);
        sendCodeLoginPresenter = new SendCodePresenter(this, Injection.provideUserRepository(this), this);
        saveLockPresenter = new SaveLockPresenter(this, Injection.provideUserRepository(this), this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_password_verify);
        unbinder = ButterKnife.bind(this);
        // Chooses the title, subtitle and analytics page event for each mode. Only the two
        // app-lock modes show tvContent, and they log no page event.
        if (mType == MODIFY_PHONE) {
            BuriedPointManager.getInstance(this).buriedPoint("p_mobilepass");
            titleBar.setTitle(getString(R.string.ModifyCellphone));
            tvSubTitle.setText(getString(R.string.verify_password_continue));
        } else if (mType == MODIFY_EMAIL) {
            BuriedPointManager.getInstance(this).buriedPoint("p_email_pw");
            titleBar.setTitle(getString(R.string.ModifyEmail));
            tvSubTitle.setText(getString(R.string.verify_password_continue));
        } else if (mType == PASSWORD_VERIFY) {
            titleBar.setTitle(getString(R.string.Acesso_com_senha));
            tvSubTitle.setText(getString(R.string.app_lock_password_sub_title));
            tvContent.setText(getString(R.string.app_lock_password_content));
            tvContent.setVisibility(View.VISIBLE);
        } else if (mType == FINGER_VERIRY) {
            titleBar.setTitle(getString(R.string.Acesso_com_senha));
            tvSubTitle.setText(getString(R.string.app_lock_pin_sub_title));
            tvContent.setText(getString(R.string.app_lock_pin_content));
            tvContent.setVisibility(View.VISIBLE);
        } else {
            BuriedPointManager.getInstance(this).buriedPoint("p_modifypass_pw");
            titleBar.setTitle(getString(R.string.modify_password_titlebar));
            tvSubTitle.setText(getString(R.string.modify_password_verify_title));
        }
        // The listeners are attached after ButterKnife.bind, so the bound views they touch are
        // already set.
        initToolBar();
        setTextChangeListener();
        setEditorActionListener();
        setFocusChangeListener();
        initSoftKeyboardListener();
        initEvent();
    }

    private void initEvent() {
        // An Event with flag 143 posted on the shared bus closes this screen, which lets other
        // screens dismiss it.
        subscription = RxBusUtil.getDefault()
                .toObservable(Event.class)
                .subscribe(event -> {
                    if (event.getFlag() == 143) {
                        finish();
                    }
                });
    }

    @OnClick({R.id.btn_next, R.id.iv_password_eye, R.id.tv_forget_pwd})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_next:
                // The button is already disabled below 8 characters, but the length is checked
                // again before sending.
                if (checkPassword()) {
                    verifyPassword();
                }
                break;
            case R.id.iv_password_eye:
                // The tag holds the visibility state: null or "hide" means the text is masked, so
                // the first tap reveals it.
                if (ivPasswordEye.getTag() == null || "hide".equals(ivPasswordEye.getTag())) {
                    ivPasswordEye.setTag("open");
                    ivPasswordEye.setImageResource(R.drawable.btn_home_see);
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ivPasswordEye.setTag("hide");
                    ivPasswordEye.setImageResource(R.drawable.btn_home_nosee);
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Swapping the transformation method can move the cursor, so it is put back at the
                // end of the text.
                etPassword.setSelection(etPassword.getText().length());
                break;
            case R.id.tv_forget_pwd:
                if (mType == MODIFY_PHONE) {
                    BuriedPointManager.getInstance(this).buriedPoint("pass_forget");
                } else if (mType == MODIFY_EMAIL) {
                    BuriedPointManager.getInstance(this).buriedPoint("email_pw_forget");
                } else {
                    BuriedPointManager.getInstance(this).buriedPoint("modifypass_forget");
                }
                // An email from the passed user info wins when non-empty; otherwise the locally
                // stored email is used.
                String email = UserLocalData.getInstance(this).getEmail();
                if (userInfoData != null && !TextUtils.isEmpty(userInfoData.getEmail())) {
                    email = userInfoData.getEmail();
                }
                // With an email, a reset code is sent and sendCodeSuccess continues the flow.
                // Without one, the user goes to an email input screen, and RESET_APP_LOCK is added
                // in the lock modes.
                if (!TextUtils.isEmpty(email)) {
                    showLoadingProgress();
                    CommonUserRequest commonUserRequest = new CommonUserRequest();
                    // The email address travels in the request's mobile field.
                    commonUserRequest.mobile = email;
                    commonUserRequest.type = 1;//使用邮箱
                    commonUserRequest.emailType = 1;//忘记密码
                    sendCodeLoginPresenter.sendCode(commonUserRequest);
                } else {
                    Bundle bundle = new Bundle();
                    if (mType == PASSWORD_VERIFY || mType == FINGER_VERIRY) {
                        bundle.putBoolean("RESET_APP_LOCK", true);
                    }
                    ForgetPasswordInputEmailActivity.openActivity(PasswordVerifyActivity.this, bundle);
                }
                break;
        }
    }

    private void verifyPassword() {
        // The progress stays up until a success callback or basicFailure hides it.
        showLoadingProgress();
        ValidatePwdRequest validatePwdRequest = new ValidatePwdRequest();
        validatePwdRequest.password = etPassword.getText().toString();
        validatePwdPresenter.validatePassword(validatePwdRequest);
    }

    @Override
    public void validatePwdSuccess(ValidatePwdResponse response) {
        // In the lock modes a correct password turns the app lock off: lockType 0 is saved for the
        // stored user id, and the progress stays visible until saveLockSuccess.
        if (mType == PASSWORD_VERIFY || mType == FINGER_VERIRY) {
            CommonUserRequest commonUserRequest = new CommonUserRequest();
            commonUserRequest.lockType = 0;//没有开启
            commonUserRequest.id = UserLocalData.getInstance(this).getId();
            saveLockPresenter.saveLock(commonUserRequest);
        } else {
            hideLoadingProgress();
            if (mType == MODIFY_PHONE) {
                BuriedPointManager.getInstance(this).buriedPoint("pass_verify", "1");
            } else if (mType == MODIFY_EMAIL) {
                BuriedPointManager.getInstance(this).buriedPoint("email_pw_submit");
            } else {
                BuriedPointManager.getInstance(this).buriedPoint("modifypass_verify", "1");
            }
            Bundle bundle = new Bundle();
            // The phone and email flows forward MODIFY_TYPE. The password flow receives the typed
            // text as OLD_PASSWORD, read before finish() closes this screen.
            if (mType == MODIFY_PHONE || mType == MODIFY_EMAIL) {
                bundle.putInt("MODIFY_TYPE", mType);
                ModifyPhoneOrEmailInputActivity.openActivity(PasswordVerifyActivity.this, bundle);
            } else {
                bundle.putBoolean("MODIFY_OR_RESET_PASSWORD", true);
                bundle.putString("OLD_PASSWORD", etPassword.getText().toString());
                ModifyOrResetPasswordActivity.openActivity(PasswordVerifyActivity.this, bundle);
            }
            finish();
        }
    }

    @Override
    public void saveLockSuccess(SaveLockResponse saveLockResponse) {
        hideLoadingProgress();
        // Stores lock type 0 locally to match the server before opening the main screen.
        UserLocalData.getInstance(this).setLockType(0);
        MainActivity.openActivityTwo(this, new Bundle());
        finish();
    }

    @Override
    public void validatePwdFail() {
        // Only records a failure analytics event for the current mode; no hint or message is shown
        // here.
        if (mType == MODIFY_PHONE) {
            BuriedPointManager.getInstance(this).buriedPoint("pass_verify", "0");
        } else if (mType == MODIFY_EMAIL) {
            BuriedPointManager.getInstance(this).buriedPoint("email_pw_submit");
        } else {
            BuriedPointManager.getInstance(this).buriedPoint("modifypass_verify", "0");
        }
    }

    @Override
    public void sendCodeSuccess() {
        hideLoadingProgress();
        // Repeats the email choice from the forgot-password click, since the chosen email is not
        // kept in a field.
        String email = UserLocalData.getInstance(this).getEmail();
        if (userInfoData != null && !TextUtils.isEmpty(userInfoData.getEmail())) {
            email = userInfoData.getEmail();
        }
        if (!TextUtils.isEmpty(email)) {
            Bundle bundle = new Bundle();
            bundle.putString("EMAIL", email);
            // Lock modes pass RESET_APP_LOCK so the email verification flow knows it came from the
            // app lock.
            if (mType == PASSWORD_VERIFY || mType == FINGER_VERIRY) {
                bundle.putBoolean("RESET_APP_LOCK", true);
            }
            ForgetPasswordVerifyEmailActivity.openActivity(PasswordVerifyActivity.this, bundle);
        }
    }

    /**
     * 更新Toolbar
     */
    private void initToolBar() {
        // In the lock modes the back arrow keeps this screen in the task and only moves the task
        // to the background; other modes simply finish.
        titleBar.setBackClickListener(() -> {
            BuriedPointManager.getInstance(PasswordVerifyActivity.this).buriedPoint("back_button");
            if (mType == PASSWORD_VERIFY || mType == FINGER_VERIRY) {
                moveTaskToBack(true);
            } else {
                finish();
            }
        });
    }

    /**
     * Watches the decor view's visible height. A drop of more than 200 px counts as the keyboard
     * opening, and a rise of more than 200 px counts as it closing. The first layout pass only
     * records the baseline. Example: the baseline is 1800; the keyboard opens and the height
     * becomes 1000, so the drop is 800 and 1000 becomes the new baseline. When the height returns
     * to 1800, the time is stamped and a hint check is scheduled 600 ms later. If the keyboard
     * reopens within 500 ms of closing, softKeyboardInputSwitch is set, so that pending check is
     * skipped instead of flashing the hint.
     */
    private void initSoftKeyboardListener() {
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            private Rect rect = new Rect();

            private int rootViewVisibleHeight;

            private long lastHiddenSoftKeyboardTime;

            @Override
            public void onGlobalLayout() {
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int visibleHeight = rect.height();
                // A baseline of 0 means this is the first callback, so it only records the height.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                //根视图显示高度没有变化，可以不用关心
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }
                //根视图显示高度变小超过200，可以看作软键盘显示了
                if (rootViewVisibleHeight - visibleHeight > 200) {
                    rootViewVisibleHeight = visibleHeight;
                    long time = System.currentTimeMillis() - lastHiddenSoftKeyboardTime;
                    if (time < 500) {
                        softKeyboardInputSwitch = true;
                    }
                    return;
                }
                //根视图显示高度变大超过200，可以看作软键盘隐藏了
                if (visibleHeight - rootViewVisibleHeight > 200) {
                    rootViewVisibleHeight = visibleHeight;
                    lastHiddenSoftKeyboardTime = System.currentTimeMillis();
                    // The delayed Runnable just sends the message, and
                    // removeCallbacksAndMessages(null) in onDestroy clears whichever stage is
                    // still pending.
                    mHandler.postDelayed(() -> mHandler.sendEmptyMessage(MSG_HIDE_SOFT_KEYBOARD), 600);
                }
            }
        });

    }

    /**
     * EditText预留的监听器，输入框状态变化监听
     */
    private void setTextChangeListener() {

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etPassword);
                // At 8 or more characters the button is enabled and the hint is hidden. Below 8
                // only the button is disabled, and the hint is left as the focus and keyboard
                // logic set it.
                if (checkPassword()) {
                    tvPasswordError.setVisibility(View.INVISIBLE);
                    btnNext.setEnabled(true);
                } else {
                    btnNext.setEnabled(false);
                }
            }
        });
    }

    /**
     * A Handler built with no arguments uses the looper of the thread that creates the activity.
     * When the switch is set, it consumes exactly one hide message and then resets the switch.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_HIDE_SOFT_KEYBOARD:
                    if (!softKeyboardInputSwitch) {
                        if (etPassword.hasFocus()) {//输入框获取了焦点才提示错误信息
                            tvPasswordError.setVisibility(checkPassword() ? View.INVISIBLE : View.VISIBLE);
                        }
                    } else {
                        softKeyboardInputSwitch = false;
                    }
                    break;
            }
        }
    };

    private void setEditorActionListener() {

        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the keyboard hides the keyboard and submits when the length is valid.
                // Returning true consumes the action; any other action returns false so it gets
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    Objects.requireNonNull(imm);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }

                    if (checkPassword()) {
                        verifyPassword();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void setFocusChangeListener() {
        etPassword.setOnFocusChangeListener((view, hasFocus) -> {
            // Leaving the field with fewer than 8 characters shows the hint; gaining focus does
            // not hide it.
            if (!hasFocus && !checkPassword()) {
                tvPasswordError.setVisibility(View.VISIBLE);
            }
        });
    }

    private boolean checkPassword() {
        // Only a length rule: 7 characters fail and 8 pass, and the server validates the content.
        return etPassword.getText().length() >= 8;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In the lock modes back is consumed with true and the task goes to the background. In the
        // other modes the screen finishes and the key still reaches super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mType == PASSWORD_VERIFY || mType == FINGER_VERIRY) {
                moveTaskToBack(true);
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * True only when mType is FINGER_VERIRY.
     */
    public boolean isFingerVerify() {
        return mType == FINGER_VERIRY;
    }

    @Override
    public void basicFailure(String msg) {
        hideLoadingProgress();
        DTLog.showMessageShort(this, msg);
    }

    /**
     * Shared by all three presenters when the token is rejected: the message is shown, the guide
     * screen opens and the stored user info is cleared.
     */
    @Override
    public void tokenUnUsed(String msg) {
        hideLoadingProgress();
        DTLog.showMessageShort(this, msg);
        GuideActivity.openActivityOut(this, new Bundle());
        UserLocalData.getInstance(this).clearUserInfo();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bus subscription, the presenter requests and pending keyboard messages
        // before unbinding, so no late callback touches the unbound views.
        subscription.unsubscribe();
        validatePwdPresenter.unSubscribe();
        saveLockPresenter.unSubscribe();
        sendCodeLoginPresenter.unSubscribe();
        mHandler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

}
