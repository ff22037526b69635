/*
 * Drives a password-reset screen: the user enters a phone number, asks for a verification code,
 * then submits the code with a new password. Three text watchers keep the send and submit buttons
 * enabled only when their inputs allow it. The phone watcher also reformats the number as it is
 * typed and saves it to UserLocalData, which initVariables reads back so that a later visit starts
 * with the number filled in. Clicks go through onClick to two presenters. Their callbacks hide the
 * loading indicator and then show an error, start a resend countdown, or move on to LoginActivity.
 */
package com.jaldevex.android.client.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.util.CountDownButtonHelper;
import cn.com.zenvifen.comm.util.PwdCheckUtil;
import cn.com.zenvifen.comm.util.TelNumMatch;
import cn.com.zenvifen.comm.util.shadow.ShadowHelper;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.CommonUserRequest;
import cn.com.zenvifen.httpclient.network.model.CommonUserResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.view.TitleBar;

import com.google.android.material.textfield.TextInputEditText;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.listener.ResetPasswordListener;
import com.jaldevex.android.client.listener.SendCodeLoginListener;
import com.jaldevex.android.client.presenter.ResetPasswordPresenter;
import com.jaldevex.android.client.presenter.SendCodeLoginPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.util.Locale;

/**
 * 重置密码
 **/
@EnableDragToClose
public class ResetPasswordActivity extends MutualBaseActivity implements
        ResetPasswordListener,
        SendCodeLoginListener {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rl_reset_pwd_username)
    RelativeLayout rlUsername;
    @BindView(R.id.ll_reset_pwd)
    LinearLayout llResetPassWord;
    @BindView(R.id.ll_reset_pwd_code)
    RelativeLayout rlCode;
    @BindView(R.id.et_reset_pwd_username)
    TextInputEditText tieUserName;
    @BindView(R.id.et_reset_pwd_code)
    TextInputEditText tieCode;
    @BindView(R.id.et_reset_password)
    TextInputEditText tiePassword;
    @BindView(R.id.iv_reset_pwd_clear)
    ImageView ivClear;
    @BindView(R.id.btn_reset_pwd_send_code)
    Button btnSendVerificationCode;
    @BindView(R.id.btn_reset_pwd_submit)
    Button btnResetPwd;

    private SendCodeLoginPresenter sendCodeLoginPresenter;
    private ResetPasswordPresenter resetPwdPresenter;
    /**
     * Starts as the number saved by the phone watcher, and is overwritten with the field text each
     * time a code is requested.
     */
    private String mobile;
    /**
     * A new helper is built on each successful code send; it runs the resend countdown on the send
     * button.
     */
    CountDownButtonHelper countDownButtonHelper;
    private Unbinder unbinder;

    /**
     * Wraps the caller's bundle under the extra key "bundle" and starts this screen from the given
     * context.
     */
    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ResetPasswordActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // Both presenters get this activity as their listener, so their results come back through
        // basicFailure, sendCodeLoginSuccess and resetPwdSuccess.
        sendCodeLoginPresenter = new SendCodeLoginPresenter(this,
                Injection.provideUserRepository(this), this);
        resetPwdPresenter = new ResetPasswordPresenter(this,
                Injection.provideUserRepository(this), this);
        // Reads the number last typed into the phone field, still in display form such as "(13)
        // 12345-6789"; initView uses it to prefill that field.
        mobile = UserLocalData.getInstance(this).getCelluar();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The layout must be set before binding, because the binding looks up every annotated view
        // in the window and fails if a required one is missing.
        setContentView(R.layout.activity_reset_password);
        unbinder = ButterKnife.bind(this);
        titleBar.setBackClickListener(this::finish);
        // Submit is enabled only when the password, phone and code are all non-empty, and an empty
        // password disables it at once. Password strength does not affect the button here; it is
        // checked in onClick.
        tiePassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputPwd = s.toString();
                if(TextUtils.isEmpty(inputPwd)) {
                    btnResetPwd.setBackground(getResources().getDrawable(R.drawable.bg_has_send_code));
                    btnResetPwd.setEnabled(false);
                    return;
                }
                int level = PwdCheckUtil.checkPasswordTwo(inputPwd);
                String language = Locale.getDefault().getLanguage();

                if(TextUtils.isEmpty(tieUserName.getText().toString()) || TextUtils.isEmpty(tieCode.getText().toString())) {
                    btnResetPwd.setBackground(getResources().getDrawable(R.drawable.bg_has_send_code));
                    btnResetPwd.setEnabled(false);
                } else {
                    btnResetPwd.setBackground(getResources().getDrawable(R.drawable.bg_btn_register));
                    btnResetPwd.setEnabled(true);
                }
            }
        });
        tieUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // A count of 1 means one character was typed. For example, typing "13" gives "(13)
                // ", and reaching "(13) 1234" appends a dash to give "(13) 1234-". At 15
                // characters, "(13) 1234-56789" is stripped to "(13)123456789", then a space and a
                // dash are inserted again to give "(13) 12345-6789".
                if (count == 1) {
                    if (s.length() == 2) {
                        // setText replaces the whole text, so the nested callback reports count
                        // equal to the new length (5, 10 or 15 here) and does not reformat again.
                        // The cursor is then moved to the end.
                        tieUserName.setText("(" + s + ") ");
                        tieUserName.setSelection(tieUserName.getText()
                                .toString().length());
                    }

                    if (s.length() == 9) {
                        tieUserName.setText(s + "-");
                        tieUserName.setSelection(tieUserName.getText()
                                .toString().length());
                    }
                    if (s.length() == 15) {
                        String str = s.toString().replace(" ", "")
                                .replace("-", "");
                        String tel = new StringBuffer(str).insert(4, " ")
                                .insert(10, "-").toString();
                        tieUserName.setText(tel);
                        tieUserName.setSelection(tieUserName.getText()
                                .toString().length());
                    }
                } else if (count == 0) {
                    // A count of 0 means text was deleted. Deleting one character from "(13)
                    // 12345-6789" leaves "(13) 12345-678"; the dash is removed and put back at
                    // index 9, giving "(13) 1234-5678".
                    if (s.length() == 14) {
                        String str = s.toString().replace("-", "");
                        String tel = new StringBuffer(str).insert(9, "-")
                                .toString();
                        tieUserName.setText(tel);
                        tieUserName.setSelection(tieUserName.getText()
                                .toString().length());
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                int inputLength = s.length();
                // The clear icon is shown only while the field has text.
                if (inputLength > 0) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                }
                // The send-code button follows TelNumMatch on the formatted text, so it switches
                // on and off as the number is typed.
                if (!TelNumMatch.isCorrectTel(s.toString())) {
                    btnSendVerificationCode.setBackground(getResources().getDrawable(R.drawable.bg_has_send_code));
                    btnSendVerificationCode.setEnabled(false);
                } else {
                    btnSendVerificationCode.setBackground(getResources().getDrawable(R.drawable.bg_btn_register));
                    btnSendVerificationCode.setEnabled(true);
                }
                // Saves the field text on every change, formatted and possibly incomplete, so this
                // is what initVariables reads next time. Clearing the field stores an empty
                // string, which makes initView skip prefilling.
                UserLocalData.getInstance(ResetPasswordActivity.this).setCelluar(s.toString());

                // Submit needs all three fields filled; for this watcher's own field the
                // inputLength test supplies the phone check.
                if(TextUtils.isEmpty(tiePassword.getText().toString()) || TextUtils.isEmpty(tieCode.getText().toString())) {
                    btnResetPwd.setBackground(getResources().getDrawable(R.drawable.bg_has_send_code));
                    btnResetPwd.setEnabled(false);
                } else {
                    if (inputLength > 0) {
                        btnResetPwd.setBackground(getResources().getDrawable(R.drawable.bg_btn_register));
                        btnResetPwd.setEnabled(true);
                    } else {
                        btnResetPwd.setEnabled(false);
                        btnResetPwd.setBackground(getResources().getDrawable(R.drawable.bg_has_send_code));
                    }
                }
            }
        });

        tieCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputCode = s.toString();
                int length = inputCode.length();


                // Seen from the code field, this is the same rule as the other watchers: submit is
                // enabled only when the code, phone and password are all non-empty.
                if(TextUtils.isEmpty(inputCode)) {
                    btnResetPwd.setBackground(getResources().getDrawable(R.drawable.bg_has_send_code));
                    btnResetPwd.setEnabled(false);
                } else {
                    if(TextUtils.isEmpty(tieUserName.getText().toString()) || TextUtils.isEmpty(tiePassword.getText().toString())) {
                        btnResetPwd.setBackground(getResources().getDrawable(R.drawable.bg_has_send_code));
                        btnResetPwd.setEnabled(false);
                    } else {
                        btnResetPwd.setBackground(getResources().getDrawable(R.drawable.bg_btn_register));
                        btnResetPwd.setEnabled(true);
                    }
                }
            }
        });

        /**
         *输入框获取焦点显示阴影
         */
        tieUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus the row gets the themed shadow and the phone hint appears; on losing
                // focus the plain shadow returns and the hint is cleared.
                if (hasFocus) {
                    ShadowHelper.addRectangleShadowNormalTheme(ResetPasswordActivity.this, rlUsername);
                    tieUserName.setHint(getResources().getString(R.string.hint_default_phone));
                    tieUserName.setHintTextColor(getResources().getColor(R.color.tv_color_1));
                } else {
                    /**
                     * 失去焦点阴影消失
                     */
                    ShadowHelper.addRectangleShadowNormal(ResetPasswordActivity.this, rlUsername);
                    tieUserName.setHint("");
                }
            }
        });

        tieCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same shadow switch as the phone row, applied to the code row, with no hint
                // change.
                if (hasFocus) {
                    ShadowHelper.addRectangleShadowNormalTheme(ResetPasswordActivity.this, rlCode);
                } else {
                    /**
                     * 失去焦点阴影消失
                     */
                    ShadowHelper.addRectangleShadowNormal(ResetPasswordActivity.this, rlCode);
                }
            }
        });

        tiePassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same shadow switch, applied to the password container.
                if (hasFocus) {
                    ShadowHelper.addRectangleShadowNormalTheme(ResetPasswordActivity.this, llResetPassWord);
                } else {
                    /**
                     * 失去焦点阴影消失
                     */
                    ShadowHelper.addRectangleShadowNormal(ResetPasswordActivity.this, llResetPassWord);
                }
            }
        });

        // With no stored number, nothing is prefilled and no analytics event is recorded.
        if (TextUtils.isEmpty(mobile)) {
            return;
        }
        // setText runs the phone watcher as a whole-text replacement, so the text is not
        // reformatted. The clear icon, the send button state and the stored number are still
        // updated.
        tieUserName.setText(mobile);
        tieUserName.setSelection(tieUserName.getText().toString().length());
        BuriedPointManager.getInstance(this).buriedPoint("p_resetpassMobile");
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding clears every bound view field, so any callback that runs later must check
        // views for null, as the countdown finish listener does.
        unbinder.unbind();
    }

    @OnClick({R.id.btn_reset_pwd_submit,R.id.btn_reset_pwd_send_code,R.id.iv_reset_pwd_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_reset_pwd_send_code:
                // Send code: the number is kept in mobile and must be non-empty and pass
                // TelNumMatch; otherwise the click does nothing.
                mobile = tieUserName.getText().toString();
                if (TextUtils.isEmpty(mobile)) {
                    return;
                }
                if (!TelNumMatch.isCorrectTel(mobile)) {
                    return;
                }
                CommonUserRequest commonRequest = new CommonUserRequest();
                // The server receives digits only, so "(13) 12345-6789" becomes "13123456789".
                commonRequest.mobile = mobile.replace(" ","").replace("-","").replace("(","").replace(")","");
                // The loading indicator is hidden again in sendCodeLoginSuccess or in
                // basicFailure.
                showLoadingProgress();
                sendCodeLoginPresenter.sendCodeLogin(commonRequest);
                BuriedPointManager.getInstance(this).buriedPoint("resetpassMobile_send");
                break;
            case R.id.btn_reset_pwd_submit:
                // Submit checks in this order: phone present and valid (silent return), password
                // present (toast), and password level from PwdCheckUtil at least 2 (silent
                // return). The code is not checked here; the watchers keep the button disabled
                // while the code is empty.
                String code = tieCode.getText().toString();
                String password = tiePassword.getText().toString();
                String phone = tieUserName.getText().toString();

                if (TextUtils.isEmpty(phone)) {
                    return;
                }
                if (!TelNumMatch.isCorrectTel(phone)) {
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    DTLog.showMessageShort(this, getResources().getString(R.string.input_pwd));
                    return;
                }
                int level = PwdCheckUtil.checkPasswordTwo(password);
                if(level < 2) {
                    return;
                }


                CommonUserRequest request = new CommonUserRequest();
                request.code = code;
                // The phone number is reduced to digits the same way as when sending a code.
                request.mobile = phone.replace(" ","").replace("-","").replace("(","").replace(")","");
                request.password = password;
                request.type = 0;
                resetPwdPresenter.resetPassword(request);
                // The loading indicator is hidden later in resetPwdSuccess or in basicFailure.
                showLoadingProgress();
                BuriedPointManager.getInstance(this).buriedPoint("resetpassMobile_submit");
                break;
            case R.id.iv_reset_pwd_clear:
                // Clearing the field runs the phone watcher, which hides this icon, disables
                // submit, re-evaluates the send button and stores an empty number.
                tieUserName.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public void basicFailure(String msg) {
        // Both presenters report failures here: the message is shown and the loading state ends.
        DTLog.showMessageShort(this, msg);
        hideLoadingProgress();
    }

    @Override
    public void tokenUnUsed(String token) {
    }

    @Override
    public void resetPwdSuccess(CommonUserResponse response) {
        // Waits 2000 ms before hiding the loading indicator, opening LoginActivity with an empty
        // bundle and closing this screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoadingProgress();
                LoginActivity.openActivity(ResetPasswordActivity.this, new Bundle());
                finish();
            }
        }, 2000);
    }

    @Override
    public void sendCodeLoginSuccess() {
        String content =  getString(R.string.Resend);
        // Each success builds a new helper for the send button, with the resend label and the
        // values 60 and 1, and starts it. The button stays disabled, with the inactive background,
        // until the finish listener restores it.
        countDownButtonHelper = new CountDownButtonHelper(btnSendVerificationCode,
                content, this, 60,1);
        countDownButtonHelper.start();
        btnSendVerificationCode.setBackground(getResources().
                getDrawable(R.drawable.bg_has_send_code));
        btnSendVerificationCode.setEnabled(false);

        countDownButtonHelper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
            @Override
            public void finish() {
                // The button field is null once onDestroy has unbound the views, so the listener
                // returns early if the countdown ends after the screen is gone.
                if (btnSendVerificationCode == null) {
                    return;
                }
                btnSendVerificationCode.setEnabled(true);
                btnSendVerificationCode.setBackground(getResources().
                        getDrawable(R.drawable.bg_btn_register));
                // Restores the white text along with the active background.
                btnSendVerificationCode.setTextColor(getResources().getColor(R.color.white));
            }
        });
        hideLoadingProgress();
    }
}
