/*
 * Lets the user enter a new phone number or email address and request a verification code for
 * changing it. The MODIFY_TYPE value in the launch bundle picks the mode: 1 means phone, and any
 * other value means email. onCreate then shows only that input row and attaches the text,
 * editor-action and focus listeners to that field alone. The send button is enabled only while the
 * input passes the TelNumMatch check. sendCode builds a CommonUserRequest for SendCodePresenter,
 * whose callbacks hide the progress indicator and then open the verify screen or show a message.
 * The screen closes itself on a matching RxBus event, and onDestroy releases the subscription, the
 * presenter, pending handler work and the view bindings.
 */
package com.jaldevex.android.client.activity.setting.modify;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.comm.util.TelNumMatch;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.CommonUserRequest;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;
import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.listener.SendCodeListener;
import com.jaldevex.android.client.presenter.SendCodePresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.util.FormatInputTextUtil;
import com.jaldevex.android.client.util.TextInputVerifyUtil;

import java.util.Objects;

import rx.Subscription;

public class ModifyPhoneOrEmailInputActivity extends MutualBaseActivity implements SendCodeListener {
    /**
     * Only the value 1 selects phone mode; every other value, including this default, falls
     * through to the email branches.
     */
    private int mType = 2;//默认修改邮箱
    private Unbinder bind;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.ll_email)
    LinearLayout llEmail;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_phone_error)
    TextView tvPhoneError;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.tv_email_error)
    TextView tvEmailError;
    @BindView(R.id.btn_send_code)
    Button btnSendCode;
    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;
    private SendCodePresenter sendCodeLoginPresenter;
    private Subscription subscription;

    /**
     * The caller's bundle is nested under the "bundle" extra, which initVariables reads back; it
     * should carry an int MODIFY_TYPE.
     */
    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ModifyPhoneOrEmailInputActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        //获取类型
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            // Bundle.getInt returns 0 when MODIFY_TYPE is absent, so a bundle without it yields
            // email mode.
            mType = getIntent().getBundleExtra("bundle").getInt("MODIFY_TYPE");
        }
        // The activity is passed as the listener, so the presenter's results come back through
        // sendCodeSuccess, basicFailure and tokenUnUsed.
        sendCodeLoginPresenter = new SendCodePresenter(this, Injection.provideUserRepository(this), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone_or_email_input);
        // Binding must follow setContentView; until then every @BindView field is null.
        bind = ButterKnife.bind(this);
        titleBar.setBackClickListener(() -> {
            BuriedPointManager.getInstance(this).buriedPoint("back_button");
            finish();
        });
        if (mType == 1) {
            //修改手机号
            BuriedPointManager.getInstance(this).buriedPoint("p_mobilemodify");
            titleBar.setTitle(getString(R.string.ModifyCellphone));
            llPhone.setVisibility(View.VISIBLE);
            tvSubTitle.setText(getString(R.string.modify_phone_title));
            llEmail.setVisibility(View.GONE);
        } else {
            //修改邮箱
            BuriedPointManager.getInstance(this).buriedPoint("p_email");
            titleBar.setTitle(getString(R.string.ModifyEmail));
            llEmail.setVisibility(View.VISIBLE);
            tvSubTitle.setText(getString(R.string.modify_email_title));
            llPhone.setVisibility(View.GONE);
        }
        // Each of the listener setups below checks mType again and wires only the field that was
        // just made visible.
        setTextChangeListener();
        setEditorActionListener();
        setFocusChangeListener();
        initSoftKeyboardListener();
        initEvent();
    }

    private void initEvent() {
        // Every Event on the bus reaches this subscriber, and all flags except the success flag
        // are ignored. The Subscription is kept so onDestroy can unsubscribe it.
        subscription = RxBusUtil.getDefault().toObservable(Event.class)
                .subscribe(event -> {
                    //收到标记为144的事件时关闭界面
                    if (event.getFlag() == CommonConstant.RequestCode.MODIFY_PHONE_OR_EMAIL_SUCCESS) {
                        finish();
                    }
                });
    }

    @OnClick({R.id.btn_send_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send_code:
                //发送修改邮箱/手机号的验证码
                sendCode();
                break;
        }
    }

    private void sendCode() {
        CommonUserRequest sendCodeOrForgetCodeRequest = new CommonUserRequest();
        // The phone branch strips the characters that on-screen formatting may add. For example,
        // "(555) 123-4567" is sent as "5551234567".
        if (mType == 1) {
            //修改手机号
            BuriedPointManager.getInstance(this).buriedPoint("mobile_send");
            sendCodeOrForgetCodeRequest.mobile = etPhone.getText().toString().replaceAll(" ", "").replaceAll("-", "")
                    .replaceAll("\\(", "").replaceAll("\\)", "");
        } else {
            //修改邮箱
            BuriedPointManager.getInstance(this).buriedPoint("email_send");
            // The email address also travels in the mobile field, with type and emailType set only
            // in this branch.
            sendCodeOrForgetCodeRequest.type = 1;
            sendCodeOrForgetCodeRequest.emailType = 2;
            sendCodeOrForgetCodeRequest.mobile = etEmail.getText().toString().replaceAll(" ", "");
        }
        sendCodeLoginPresenter.sendCode(sendCodeOrForgetCodeRequest);
        // The progress indicator stays up until one of the presenter callbacks hides it.
        showLoadingProgress();
    }

    @Override
    public void sendCodeSuccess() {
        hideLoadingProgress();
        //发送验证码成功，跳转到验证页面
        Bundle bundle = new Bundle();
        bundle.putInt("MODIFY_TYPE", mType);
        EditText editText = mType == 1 ? etPhone : etEmail;
        // The raw field text, with no characters stripped, is passed under the "EMAIL" key in both
        // modes. This screen is not finished here; it stays open until the success event arrives.
        bundle.putString("EMAIL", editText.getText().toString());
        ModifyPhoneOrEmailVerifyActivity.openActivity(this, bundle);
    }

    /**
     * This flag is set when the keyboard reappears within 500 ms of hiding. The pending hide
     * message then clears it instead of validating the field.
     */
    private boolean softKeyboardInputSwitch = false;
    private static final int MSG_HIDE_SOFT_KEYBOARD = 1;

    /**
     * This handler runs after the keyboard is hidden and shows or hides the error label of
     * whichever field still has focus.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_HIDE_SOFT_KEYBOARD) {
                if (!softKeyboardInputSwitch) {
                    if (etEmail.hasFocus()) {
                        tvEmailError.setVisibility(checkEmailOk() ? View.INVISIBLE : View.VISIBLE);
                    } else if (etPhone.hasFocus()) {
                        tvPhoneError.setVisibility(checkPhoneOk() ? View.INVISIBLE : View.VISIBLE);
                    }
                } else {
                    softKeyboardInputSwitch = false;
                }
            }
        }
    };


    /**
     * The listener infers keyboard visibility from the height of the visible window frame. The
     * first layout only records a baseline, and changes of 200 px or less are ignored without
     * moving that baseline. Example: with a baseline of 1800, the keyboard opening gives 1000, a
     * drop of 800, which counts as shown. Closing it returns to 1800, which stores the time and
     * schedules validation 600 ms later. If the keyboard reopens before 500 ms pass, the flag
     * suppresses that validation.
     */
    private void initSoftKeyboardListener() {
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    private Rect rect = new Rect();
                    private int rootViewVisibleHeight;
                    private long lastHiddenSoftKeyboardTime;

                    @Override
                    public void onGlobalLayout() {
                        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                        final int visibleHeight = rect.height();
                        if (rootViewVisibleHeight == 0) {
                            rootViewVisibleHeight = visibleHeight;
                            return;
                        }

                        if (rootViewVisibleHeight == visibleHeight) {
                            return;
                        }
                        if (rootViewVisibleHeight - visibleHeight > 200) {
                            rootViewVisibleHeight = visibleHeight;
                            if (System.currentTimeMillis() - lastHiddenSoftKeyboardTime < 500) {
                                softKeyboardInputSwitch = true;
                            }
                            return;
                        }
                        if (visibleHeight - rootViewVisibleHeight > 200) {
                            rootViewVisibleHeight = visibleHeight;
                            lastHiddenSoftKeyboardTime = System.currentTimeMillis();
                            // The runnable and the message it sends are both cleared by
                            // removeCallbacksAndMessages in onDestroy, so validation cannot touch
                            // views after unbinding.
                            mHandler.postDelayed(() -> mHandler.sendEmptyMessage(MSG_HIDE_SOFT_KEYBOARD), 600);
                        }
                    }

                });
    }

    private void setTextChangeListener() {
        if (mType == 1) {
            etPhone.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    TextInputVerifyUtil.setCellPhoneWithBrl(s, etPhone);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    FormatInputTextUtil.modifyFontFamilyAfterChange(etPhone);
                    // Valid input hides the error at once, but invalid input does not show it
                    // while typing. The error only appears on focus loss or after the keyboard
                    // hides.
                    if (checkPhoneOk()) {
                        tvPhoneError.setVisibility(View.INVISIBLE);
                        // checkPhoneOk is called again here, and it is true in this branch.
                        btnSendCode.setEnabled(checkPhoneOk());
                    } else {
                        btnSendCode.setEnabled(false);
                    }
                }
            });
        } else {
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
                    if (checkEmailOk()) {
                        tvEmailError.setVisibility(View.INVISIBLE);
                        btnSendCode.setEnabled(checkEmailOk());
                    } else {
                        btnSendCode.setEnabled(false);
                    }
                }
            });
        }
    }

    private void setEditorActionListener() {
        //设置键盘回车事件监听
        if (mType == 1) {
            etPhone.setOnEditorActionListener((v, actionId, event) -> {
                // IME_ACTION_DONE closes the keyboard and sends only when the input is valid. It
                // returns true to consume the action; other actions return false and keep default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(INPUT_METHOD_SERVICE);
                    // Throws NullPointerException if the input method service is unavailable.
                    Objects.requireNonNull(imm);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    if (checkPhoneOk()) {
                        sendCode();
                    }
                    return true;
                }
                return false;
            });
        } else {
            etEmail.setOnEditorActionListener((v, actionId, event) -> {
                // Same flow as the phone field: hide the keyboard, then send only a valid email
                // address.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(INPUT_METHOD_SERVICE);
                    Objects.requireNonNull(imm);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    if (checkEmailOk()) {
                        sendCode();
                    }
                    return true;
                }
                return false;
            });
        }
    }

    private void setFocusChangeListener() {
        //设置输入框焦点变化监听
        if (mType == 1) {
            etPhone.setOnFocusChangeListener((v, hasFocus) -> {
                // Regaining focus does not hide the error; only a text change that makes the input
                // valid does.
                if (!hasFocus && !checkPhoneOk()) {
                    tvPhoneError.setVisibility(View.VISIBLE);
                }
            });
        } else {
            etEmail.setOnFocusChangeListener((v, hasFocus) -> {
                if (!hasFocus && !checkEmailOk()) {
                    tvEmailError.setVisibility(View.VISIBLE);
                }
            });
        }
    }


    private boolean checkPhoneOk() {
        // trim removes only leading and trailing whitespace, so any inner formatting characters
        // are still checked. sendCode, by contrast, strips them before sending.
        return TelNumMatch.isCorrectTel(etPhone.getText().toString().trim());
    }

    private boolean checkEmailOk() {
        // The same trim-then-match check is used for the email field.
        return TelNumMatch.isEmail(etEmail.getText().toString().trim());
    }

    @Override
    public void basicFailure(String msg) {
        hideLoadingProgress();
        // A null or empty message only dismisses the progress indicator.
        if (!TextUtils.isEmpty(msg)) {
            DTLog.showMessageShort(this, msg);
        }
    }

    @Override
    public void tokenUnUsed(String msg) {
        hideLoadingProgress();
        if (!TextUtils.isEmpty(msg)) {
            // The message is shown first; then the guide screen opens and the stored user info is
            // cleared.
            DTLog.showMessageShort(this, msg);
        }
        Bundle bundle = new Bundle();
        GuideActivity.openActivityOut(this, bundle);
        UserLocalData.getInstance(this).clearUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The subscription is assigned in initEvent, which onCreate always calls, so it is
        // non-null here once onCreate has completed.
        subscription.unsubscribe();
        sendCodeLoginPresenter.unSubscribe();
        mHandler.removeCallbacksAndMessages(null);
        bind.unbind();
    }
}
