/*
 * Shows a screen where the user enters a code sent to an email address, one character in each of
 * four boxes. The email and a reset flag arrive in a nested Bundle and pass unchanged to
 * ModifyOrResetPasswordActivity on success. A java.util.Timer counts down a 30-second wait before
 * the resend link appears, and a successful resend restarts that countdown. When all four boxes
 * each hold one character, the joined code is sent to VerifyCodePresenter when no access token is
 * stored, and to UpdateEmailPresenter otherwise. The presenters report back through the three
 * listener methods, and onDestroy releases the presenters, the timer and the view bindings.
 */
package com.jaldevex.android.client.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.CommonUserRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateEmailRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateEmailResponse;
import cn.com.zenvifen.httpclient.network.model.VerifyCodeRequest;
import cn.com.zenvifen.httpclient.network.model.VerifyCodeResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.listener.SendCodeListener;
import com.jaldevex.android.client.listener.UpdateEmailListener;
import com.jaldevex.android.client.listener.VerifyCodeListener;
import com.jaldevex.android.client.presenter.SendCodePresenter;
import com.jaldevex.android.client.presenter.UpdateEmailPresenter;
import com.jaldevex.android.client.presenter.VerifyCodePresenter;
import com.jaldevex.android.client.service.BuriedPointManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the three listener interfaces so each presenter, built with this instance as its
 * listener, calls back into the methods below.
 */
public class ForgetPasswordVerifyEmailActivity extends MutualBaseActivity implements SendCodeListener, VerifyCodeListener, UpdateEmailListener {

    /**
     * Read from the intent extras in initVariables and stays null when no bundle was supplied; it
     * is both the displayed address and the target of every request.
     */
    private String email;

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.et_code1)
    EditText etCode1;
    @BindView(R.id.et_code2)
    EditText etCode2;
    @BindView(R.id.et_code3)
    EditText etCode3;
    @BindView(R.id.et_code4)
    EditText etCode4;
    @BindView(R.id.tv_code_error)
    TextView tvCodeError;
    @BindView(R.id.tv_resend_code)
    TextView tvResendCode;
    @BindView(R.id.tv_wait_time)
    TextView tvWaitTime;
    /**
     * Seconds left before resend is allowed; it is counted down on the Timer thread and reset to
     * 30 by sendCodeSuccess, hence volatile. It runs 30 to 0, then drops to -1, where neither
     * timer branch acts until a reset.
     */
    private volatile int waitTime = 30;
    private String waitTimePrefix;

    private Timer timer;
    private SendCodePresenter sendCodeLoginPresenter;
    private VerifyCodePresenter verifyCodePresenter;
    private UpdateEmailPresenter updateEmailPresenter;

    private Unbinder bind;
    private boolean resetAppLock;

    /**
     * The extras are nested under the key "bundle"; initVariables reads "EMAIL" and
     * "RESET_APP_LOCK" from that inner Bundle, so callers must use those keys.
     */
    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ForgetPasswordVerifyEmailActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        if (getIntent() != null) {
            // Without the inner bundle, email stays null and resetAppLock keeps its default of
            // false.
            if (getIntent().getBundleExtra("bundle") != null) {
                email = getIntent().getBundleExtra("bundle").getString("EMAIL");
                resetAppLock = getIntent().getBundleExtra("bundle").getBoolean("RESET_APP_LOCK");
            }
        }

        // All three presenters get the same user repository from Injection and this activity as
        // their callback target.
        sendCodeLoginPresenter = new SendCodePresenter(this, Injection.provideUserRepository(this), 
                this);
        verifyCodePresenter = new VerifyCodePresenter(this, Injection.provideUserRepository(this), 
                this);
        updateEmailPresenter = new UpdateEmailPresenter(this, Injection.provideUserRepository(this), 
                this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password_verify_email);
        bind = ButterKnife.bind(this);
        // Records this screen's entry point through BuriedPointManager under a fixed name.
        BuriedPointManager.getInstance(this).buriedPoint("p_resetpwemailactive");

        // Title
        titleBar.setBackClickListener(() -> {
            BuriedPointManager.getInstance(ForgetPasswordVerifyEmailActivity.this).buriedPoint("back_button");
            finish();
        });

        tvContent.setText(getString(R.string.forget_password_verify_email_content) + " " + email);
        waitTimePrefix = getString(R.string.kyc_resend_code_wait_time);
        timer = new Timer();
        // Runs at once and then every 1000 ms. Tick 1 shows 30s and leaves 29, tick 31 shows 1s
        // and leaves 0, and tick 32 swaps the wait label for the resend link and leaves -1, after
        // which ticks do nothing.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (waitTime > 0) {
                    // The value is copied before the decrement because the UI runnable runs later
                    // on the main thread and would otherwise show an already-reduced number.
                    final int time = waitTime;
                    runOnUiThread(() -> {
                        // View fields become null after onDestroy unbinds them, and a queued
                        // runnable may still arrive then.
                        if (tvWaitTime != null) {
                            tvWaitTime.setText(waitTimePrefix + " " + time + "s");
                        }
                    });
                    waitTime--;
                } else if (waitTime == 0) {
                    //倒计时结束，重置状态
                    runOnUiThread(() -> {
                        if (tvResendCode != null && tvWaitTime != null) {
                            tvResendCode.setVisibility(View.VISIBLE);
                            tvWaitTime.setVisibility(View.GONE);
                        }
                    });
                    waitTime--;
                }

            }
        }, 0, 1000);

        initEditTextWatcher();
        requestFocus(etCode1);

    }

    /**
     * Wires the four boxes as one code field: typing moves focus forward, focus cannot skip an
     * empty box, and delete clears the last filled box from the end.
     */
    private void initEditTextWatcher() {

        etCode1.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // count 1 replaced by after 0 means one character is about to be removed, for
                // example when the key listener calls setText(""). Focus is pulled to the box
                // being cleared so the next deletion or typing continues from there.
                if (count == 1 && after == 0) {
                    if (!etCode1.hasFocus()) {
                        etCode1.requestFocus();
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a single character advances focus; clearing the box yields length 0 and
                // does nothing here.
                if (s.toString().length() == 1) {
                    etCode2.requestFocus();
                    checkInputOk();
                }
            }
        });

        etCode2.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (count == 1 && after == 0) {
                    if (!etCode2.hasFocus()) {
                        etCode2.requestFocus();
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 1) {
                    etCode3.requestFocus();
                    checkInputOk();
                }
            }
        });

        etCode3.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (count == 1 && after == 0) {
                    if (!etCode3.hasFocus()) {
                        etCode3.requestFocus();
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 1) {
                    etCode4.requestFocus();
                    checkInputOk();
                }
            }
        });

        etCode4.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (count == 1 && after == 0) {
                    if (!etCode4.hasFocus()) {
                        etCode4.requestFocus();
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The last box has no next box, so it only checks whether the code is complete.
                if (s.toString().length() == 1) {
                    checkInputOk();
                }
            }
        });

        // Redirects focus to the first empty earlier box. For example, tapping box 4 while box 1
        // is filled and box 2 is empty lands in box 2.
        etCode2.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (etCode1.length() != 1) {
                    requestFocus(etCode1);
                }
            }
        });

        etCode3.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {

                if (etCode1.length() != 1) {
                    requestFocus(etCode1);
                } else if (etCode2.length() != 1) {
                    requestFocus(etCode2);
                }
            }
        });

        etCode4.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {

                if (etCode1.length() != 1) {
                    requestFocus(etCode1);
                } else if (etCode2.length() != 1) {
                    requestFocus(etCode2);
                } else if (etCode3.length() != 1) {
                    requestFocus(etCode3);
                }
            }
        });

        // Shared by all four boxes, so delete always clears the last filled box, whichever box has
        // focus. For example, with boxes 1 to 3 filled and focus in empty box 4, delete clears box
        // 3, and that box's beforeTextChanged moves focus there.
        View.OnKeyListener onKeyListener = (v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                //只有当有值时才把值删除
                if (etCode4.getText().length() == 1) {
                    etCode4.setText("");
                    // Returning true consumes the key so the focused EditText does not also apply
                    // its own deletion; when all boxes are empty, false lets the default handling
                    // run.
                    return true;
                } else if (etCode3.getText().length() == 1) {
                    etCode3.setText("");
                    return true;
                } else if (etCode2.getText().length() == 1) {
                    etCode2.setText("");
                    return true;
                } else if (etCode1.getText().length() == 1) {
                    etCode1.setText("");
                    return true;
                }
            }
            return false;
        };

        etCode1.setOnKeyListener(onKeyListener);
        etCode2.setOnKeyListener(onKeyListener);
        etCode3.setOnKeyListener(onKeyListener);
        etCode4.setOnKeyListener(onKeyListener);
    }

    /**
     * Shows the loading state, and every callback below hides it again, so each request must end
     * in one of them.
     */
    private void verifyCode() {
        showLoadingProgress();

        // Without an access token only the code is verified; otherwise the email is updated with it
        if (TextUtils.isEmpty(UserLocalData.getInstance(this).getAccessToken())) {
            VerifyCodeRequest verifyCodeRequest = new VerifyCodeRequest();
            verifyCodeRequest.mobile = email;
            // Joins the boxes in order 1 to 4 to form the code.
            verifyCodeRequest.code = etCode1.getText().toString() + etCode2.getText().toString()
                    + etCode3.getText().toString() + etCode4.getText().toString();
            verifyCodePresenter.verifyCode(verifyCodeRequest);
        } else {
            UpdateEmailRequest updateEmailRequest = new UpdateEmailRequest();
            updateEmailRequest.code = etCode1.getText().toString() + etCode2.getText().toString()
                    + etCode3.getText().toString() + etCode4.getText().toString();
            updateEmailRequest.mobile = email;
            updateEmailRequest.password = etCode1.getText().toString() + etCode2.getText().toString()
                    + etCode3.getText().toString() + etCode4.getText().toString();
            // A fixed type value of 1 is sent with the update request.
            updateEmailRequest.type = 1;
            updateEmailPresenter.updateEmail(updateEmailRequest);

        }
    }

    /**
     * Restarts the countdown. The timer is still scheduled and idle at -1, so its next tick
     * continues from 30; the label is set at once so it doesn't show a stale value until then.
     */
    @Override
    public void sendCodeSuccess() {
        hideLoadingProgress();
        waitTime = 30;
        tvWaitTime.setText(waitTimePrefix + " " + waitTime + "s");
        tvResendCode.setVisibility(View.GONE);
        tvWaitTime.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateEmailSuccess(UpdateEmailResponse updateEmailResponse) {
        hideLoadingProgress();
        // Records a completion point only on the update-email path; verifyCodeSuccess opens the
        // same next screen without recording it.
        BuriedPointManager.getInstance(ForgetPasswordVerifyEmailActivity.this).buriedPoint("resetpwemail_done");
        Bundle bundle = new Bundle();
        bundle.putString("EMAIL", email);
        bundle.putBoolean("RESET_APP_LOCK", resetAppLock);
        // Hands the same email and flag on in the same key layout that initVariables expects, then
        // closes this screen so back does not return to it.
        ModifyOrResetPasswordActivity.openActivity(this, bundle);
        finish();
    }

    @Override
    public void verifyCodeSuccess(VerifyCodeResponse verifyCodeResponse) {
        hideLoadingProgress();
        Bundle bundle = new Bundle();
        bundle.putString("EMAIL", email);
        bundle.putBoolean("RESET_APP_LOCK", resetAppLock);
        ModifyOrResetPasswordActivity.openActivity(this, bundle);
        finish();
    }

    /**
     * Clearing the boxes fires their watchers; length 0 does not resubmit, and focus is then put
     * back on the first box with the error label shown.
     */
    @Override
    public void verifyCodeFail(String msg) {
        hideLoadingProgress();
        if (!TextUtils.isEmpty(msg)) {
            DTLog.showMessageShort(this, msg);
        }
        etCode1.setText("");
        etCode2.setText("");
        etCode3.setText("");
        etCode4.setText("");
        requestFocus(etCode1);
        tvCodeError.setVisibility(View.VISIBLE);
    }

    /**
     * Resending is ignored when no email was supplied. emailType follows the same token check as
     * verifyCode: 1 without a stored access token, 2 with one.
     */
    @OnClick({R.id.tv_resend_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_resend_code:
                if (!TextUtils.isEmpty(email)) {
                    BuriedPointManager.getInstance(ForgetPasswordVerifyEmailActivity.this).buriedPoint("resetpwemail_resend");
                    showLoadingProgress();
                    CommonUserRequest sendCodeRequest = new CommonUserRequest();
                    sendCodeRequest.mobile = email;
                    sendCodeRequest.type = 1;


                    if (TextUtils.isEmpty(UserLocalData.getInstance(this).getAccessToken())) {
                        sendCodeRequest.emailType = 1;
                    } else {
                        sendCodeRequest.emailType = 2;
                    }

                    showLoadingProgress();
                    sendCodeLoginPresenter.sendCode(sendCodeRequest);

                }
                break;
        }
    }

    /**
     * Called from each box's afterTextChanged and submits only when all four boxes hold exactly
     * one character. INVISIBLE hides the error label but keeps its space in the layout.
     */
    private void checkInputOk() {
        if (etCode1.getText().toString().length() == 1 && etCode2.getText().toString().length() == 1 && etCode3.getText().toString().length() == 1 && etCode4.getText().toString().length() == 1) {
            tvCodeError.setVisibility(View.INVISIBLE);
            hideSoftInput();
            verifyCode();
        }
    }

    /**
     * Uses the window token of whichever view has focus; with no focused view the keyboard is left
     * as it is.
     */
    private void hideSoftInput() {
        View localView = getCurrentFocus();
        if (localView != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(localView.getWindowToken(), 0);
        }

    }

    /**
     * Pairs focus with explicitly asking for the keyboard, which is needed when focus moves from
     * code rather than by a tap.
     */
    private void requestFocus(EditText editText) {
        editText.requestFocus();
        showSoftInput(editText);
    }

    private void showSoftInput(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, 0);
        }
    }

    /**
     * The hardware back key closes the screen without the point that the title bar's back button
     * records.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Unlike verifyCodeFail, this only hides loading and shows the message, so the entered code
     * stays in the boxes.
     */
    @Override
    public void basicFailure(String msg) {
        hideLoadingProgress();
        if (!TextUtils.isEmpty(msg)) {
            DTLog.showMessageShort(this, msg);
        }
    }

    /**
     * Opens GuideActivity with an empty bundle, then clears the stored user info, so the token
     * check in verifyCode and onClick finds no token afterwards.
     */
    @Override
    public void tokenUnUsed(String msg) {
        hideLoadingProgress();
        if (!TextUtils.isEmpty(msg)) {
            DTLog.showMessageShort(this, msg);
        }

        GuideActivity.openActivityOut(this, new Bundle());
        UserLocalData.getInstance(this).clearUserInfo();
    }

    /**
     * Ends presenter subscriptions, then cancels the timer so no further ticks are scheduled, and
     * unbinds the views last. After unbinding, the view fields are null, which the timer runnables
     * check for.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        verifyCodePresenter.unSubscribe();
        sendCodeLoginPresenter.unSubscribe();
        updateEmailPresenter.unSubscribe();

        timer.cancel();
        bind.unbind();
    }

}
