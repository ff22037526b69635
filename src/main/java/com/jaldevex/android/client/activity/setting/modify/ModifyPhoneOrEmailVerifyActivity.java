/*
 * Second step of changing the account's phone number or email. The user types a code into four
 * single-character boxes, and once all four are filled it is sent through UpdateMobilePresenter or
 * UpdateEmailPresenter, chosen by mType. A Timer ticking once a second counts waitTime down, then
 * swaps the countdown label for a resend link; a successful resend through SendCodePresenter
 * restarts the count at 30. Text watchers, focus listeners and one shared delete-key listener keep
 * the boxes filled strictly left to right. Presenter callbacks hide the loading indicator; an
 * update success posts an RxBus event and closes the screen.
 */
package com.jaldevex.android.client.activity.setting.modify;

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

import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.CommonUserRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateEmailRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateEmailResponse;
import cn.com.zenvifen.httpclient.network.model.UpdateMobileRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateMobileResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;
import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.listener.SendCodeListener;
import com.jaldevex.android.client.listener.UpdateEmailListener;
import com.jaldevex.android.client.listener.UpdateMobileListener;
import com.jaldevex.android.client.presenter.SendCodePresenter;
import com.jaldevex.android.client.presenter.UpdateEmailPresenter;
import com.jaldevex.android.client.presenter.UpdateMobilePresenter;
import com.jaldevex.android.client.service.BuriedPointManager;

import java.util.Timer;
import java.util.TimerTask;

public class ModifyPhoneOrEmailVerifyActivity extends MutualBaseActivity implements SendCodeListener,
        UpdateMobileListener, UpdateEmailListener {

    @BindView(R.id.et_code1)
    EditText etCode1;
    @BindView(R.id.et_code2)
    EditText etCode2;
    @BindView(R.id.et_code3)
    EditText etCode3;
    @BindView(R.id.et_code4)
    EditText etCode4;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_resend_code)
    TextView tvResendCode;
    @BindView(R.id.tv_wait_time)
    TextView tvWaitTime;
    @BindView(R.id.tv_code_error)
    TextView tvCodeError;
    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;

    private int mType = 2; // 1-修改电话 2-修改邮箱
    private Unbinder bind;
    private String email;
    private Timer timer;
    /**
     * The Timer thread reads and decrements this, and sendCodeSuccess resets it on the UI thread,
     * hence volatile. Above 0 it is shown as seconds left, 0 triggers the switch to the resend
     * link, and below 0 the timer task does nothing.
     */
    private volatile int waitTime = 30; // 默认等待时间
    /**
     * Set in onCreate before the timer is scheduled, so the first tick never sees it null.
     */
    private String waitTimePrefix;
    private SendCodePresenter sendCodeLoginPresenter;
    private UpdateMobilePresenter updateMobilePresenter;
    private UpdateEmailPresenter updateEmailPresenter;

    @Override
    protected void initVariables() {
        super.initVariables();
        // Both extras come from the bundle that openActivity stores under "bundle". A bundle
        // without MODIFY_TYPE gives getInt's default of 0, which every mType check treats like 2,
        // since only 1 is tested. When mType is 1, the EMAIL extra holds the phone number.
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            mType = getIntent().getBundleExtra("bundle").getInt("MODIFY_TYPE");
            email = getIntent().getBundleExtra("bundle").getString("EMAIL");
        }
        sendCodeLoginPresenter = new SendCodePresenter(
                this,
                Injection.provideUserRepository(this),
                this
        );
        updateMobilePresenter = new UpdateMobilePresenter(
                this,
                Injection.provideUserRepository(this),
                this
        );
        updateEmailPresenter = new UpdateEmailPresenter(
                this,
                Injection.provideUserRepository(this),
                this
        );
    }

    /**
     * Wraps the caller's bundle under the "bundle" key so that initVariables can read MODIFY_TYPE
     * and EMAIL back out of it.
     */
    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ModifyPhoneOrEmailVerifyActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone_or_email_verify);
        bind = ButterKnife.bind(this);
        // Logs the back tap as an analytics event before closing.
        titleBar.setBackClickListener(() -> {
            BuriedPointManager.getInstance(this).buriedPoint("back_button");
            finish();
        });
        if (mType == 1) {
            titleBar.setTitle(getString(R.string.modify_phone_verify_title_bar));
            tvSubTitle.setText(getString(R.string.modify_phone_verify_title));
            BuriedPointManager.getInstance(this).buriedPoint("p_mobileactive");
        } else {
            titleBar.setTitle(getString(R.string.modify_email_verify_title_bar));
            tvSubTitle.setText(getString(R.string.modify_email_verify_title));
            BuriedPointManager.getInstance(this).buriedPoint("p_emailactive");
        }
        // 初始化等待的提示信息
        waitTimePrefix = getString(R.string.kyc_resend_code_wait_time);
        // 启动定时器，每隔1秒刷新数字
        timer = new Timer();
        // Runs first at once, then every 1000 ms on the Timer's own thread, so view updates go
        // through runOnUiThread. Starting at 30, ticks one to thirty show 30s down to 1s, the
        // thirty-first tick shows the resend link, and waitTime then sits at -1 until a resend
        // succeeds.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (waitTime > 0) {
                    // Copied before the decrement so the posted runnable shows the value of this
                    // tick, not whatever waitTime holds when the UI thread runs it.
                    final int shownTime = waitTime;
                    runOnUiThread(() -> {
                        // The views can already be null if this runnable runs after onDestroy has
                        // called unbind.
                        if (tvWaitTime != null) {
                            tvWaitTime.setText(waitTimePrefix + " " + shownTime + "s");
                        }
                    });
                    waitTime--;
                } else if (waitTime == 0) {
                    runOnUiThread(() -> {
                        if (tvResendCode != null && tvWaitTime != null) {
                            tvResendCode.setVisibility(View.VISIBLE);
                            tvWaitTime.setVisibility(View.GONE);
                        }
                    });
                    // Moving past 0 keeps the visibility swap from being posted again on every
                    // later tick.
                    waitTime--;
                }
            }
        }, 0, 1000);
        initEditTextWatcher();
        requestFocus(etCode1);
    }

    private void verifyCode() {
        showLoadingProgress();
        if (mType == 1) {
            UpdateMobileRequest updateMobileRequest = new UpdateMobileRequest();
            // The code is the four boxes joined in order, e.g. "4", "7", "0", "2" gives "4702";
            // checkInputOk has already made sure each holds exactly one character.
            updateMobileRequest.code = etCode1.getText().toString() + etCode2.getText().toString()
                    + etCode3.getText().toString() + etCode4.getText().toString();
            // Removes spaces, dashes and parentheses from the stored number, e.g. "(555) 123-4567"
            // becomes "5551234567".
            updateMobileRequest.mobile = email.replace(" ", "").replace("-", "").replace("(", "").
                    replace(")", "");
            updateMobileRequest.password = etCode1.getText().toString() + etCode2.getText().toString()
                    + etCode3.getText().toString() + etCode4.getText().toString();
            updateMobileRequest.type = 0;
            updateMobilePresenter.updateMobile(updateMobileRequest);
        } else {
            UpdateEmailRequest updateEmailRequest = new UpdateEmailRequest();
            updateEmailRequest.code = etCode1.getText().toString() + etCode2.getText().toString()
                    + etCode3.getText().toString() + etCode4.getText().toString();
            updateEmailRequest.mobile = email;
            updateEmailRequest.password = etCode1.getText().toString() + etCode2.getText().toString()
                    + etCode3.getText().toString() + etCode4.getText().toString();
            updateEmailRequest.type = 1;
            updateEmailPresenter.updateEmail(updateEmailRequest);
        }
    }

    @Override
    public void updateMobileSuccess(UpdateMobileResponse response) {
        hideLoadingProgress();
        // Records "1" here; updateMobileFail records the same event with "0".
        BuriedPointManager.getInstance(this).buriedPoint("mobile_done", "1");
        // Tells any RxBus subscriber that the change went through, before this screen closes.
        RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.MODIFY_PHONE_OR_EMAIL_SUCCESS));
        finish();
    }

    @Override
    public void updateMobileFail() {
        BuriedPointManager.getInstance(this).buriedPoint("mobile_done", "0");
    }

    @Override
    public void updateEmailSuccess(UpdateEmailResponse updateEmailResponse) {
        hideLoadingProgress();
        BuriedPointManager.getInstance(this).buriedPoint("email_done");
        RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.MODIFY_PHONE_OR_EMAIL_SUCCESS));
        finish();
    }

    @OnClick({R.id.tv_resend_code})
    public void onClick(View view) {
        switch (view.getId()) {
            // 重新发送验证码
            case R.id.tv_resend_code:
                // Nothing is sent, and no progress indicator is shown, when there is no phone
                // number or email to send the code to.
                if (!TextUtils.isEmpty(email)) {
                    CommonUserRequest commonUserRequest = new CommonUserRequest();
                    if (mType == 1) {
                        BuriedPointManager.getInstance(this).buriedPoint("mobile_resend");
                        // replaceAll takes a regex, so the parentheses are escaped. This removes
                        // dashes and parentheses but leaves spaces, e.g. "(555)123-4567" becomes
                        // "5551234567".
                        commonUserRequest.mobile = email.replaceAll("-", "").
                                replaceAll("\\(", "").replaceAll("\\)", "");
                    } else {
                        BuriedPointManager.getInstance(this).buriedPoint("email_resend");
                        commonUserRequest.type = 1;
                        commonUserRequest.emailType = 2;
                        commonUserRequest.mobile = email.replaceAll("-", "");
                    }
                    sendCodeLoginPresenter.sendCode(commonUserRequest);
                    showLoadingProgress();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void sendCodeSuccess() {
        hideLoadingProgress();
        // Restarts the countdown that the still-running timer left at -1. The label is set here at
        // once so it shows 30s without waiting up to a second for the next tick.
        waitTime = 30;
        tvWaitTime.setText(waitTimePrefix + " " + waitTime + "s");
        tvResendCode.setVisibility(View.GONE);
        tvWaitTime.setVisibility(View.VISIBLE);
    }

    private void initEditTextWatcher() {
        etCode1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // count 1 with after 0 means one character is being deleted. When the shared key
                // listener clears this box while another box has focus, this pulls focus back to
                // the box just emptied.
                if (count == 1 && after == 0 && !etCode1.hasFocus()) {
                    etCode1.requestFocus();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // A box reaching one character moves focus to the next box and checks whether the
                // whole code is now present.
                if (s.toString().length() == 1) {
                    etCode2.requestFocus();
                    checkInputOk();
                }
            }
        });
        etCode2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (count == 1 && after == 0 && !etCode2.hasFocus()) {
                    etCode2.requestFocus();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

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
                if (count == 1 && after == 0 && !etCode3.hasFocus()) {
                    etCode3.requestFocus();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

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
                if (count == 1 && after == 0 && !etCode4.hasFocus()) {
                    etCode4.requestFocus();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // The last box has no next box, so it only checks for a complete code.
                if (s.toString().length() == 1) {
                    checkInputOk();
                }
            }
        });
        // Stops the user from skipping ahead: focusing a box while an earlier box is empty sends
        // focus to the first empty box instead. For example, tapping box 4 with boxes 1 and 2
        // filled and box 3 empty lands on box 3.
        etCode2.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && etCode1.length() != 1) {
                requestFocus(etCode1);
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
        // Shared by all four boxes. On delete key down it clears the rightmost filled box,
        // whichever box has focus, and consumes the key; clearing that box fires its
        // beforeTextChanged, which moves focus there. With all boxes empty it returns false, so
        // the key is handled normally.
        View.OnKeyListener onKeyListener = (v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (etCode4.getText().length() == 1) {
                    etCode4.setText("");
                    return true;
                }
                if (etCode3.getText().length() == 1) {
                    etCode3.setText("");
                    return true;
                }
                if (etCode2.getText().length() == 1) {
                    etCode2.setText("");
                    return true;
                }
                if (etCode1.getText().length() == 1) {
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

    private void checkInputOk() {
        // Runs after any box becomes one character long. Submission happens only when every box
        // holds exactly one character, and it runs again on each later edit that leaves all four
        // filled.
        if (etCode1.getText().toString().length() == 1 && etCode2.getText().toString().length() == 1
                && etCode3.getText().toString().length() == 1 && etCode4.getText().toString().length() == 1) {
            tvCodeError.setVisibility(View.INVISIBLE);
            // 隐藏虚拟键盘
            hideSoftInput();
            verifyCode();
        }
    }

    private void hideSoftInput() {
        // The keyboard is hidden using the focused view's window token; with no focused view there
        // is nothing to hide.
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    /**
     * Focus alone does not raise the keyboard, so it is also shown explicitly; onCreate uses this
     * to open on the first box with the keyboard up.
     */
    private void requestFocus(EditText editText) {
        editText.requestFocus();
        showSoftInput(editText);
    }

    private void showSoftInput(EditText editText) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null)
            inputMethodManager.showSoftInput(editText, 0);
    }

    @Override
    public void basicFailure(String message) {
        hideLoadingProgress();
        // Failures from any of the three presenters land here; an empty message only dismisses the
        // loading indicator.
        if (!TextUtils.isEmpty(message))
            DTLog.showMessageShort(this, message);
    }

    @Override
    public void tokenUnUsed(String message) {
        hideLoadingProgress();
        if (!TextUtils.isEmpty(message))
            DTLog.showMessageShort(this, message);
        // Unlike basicFailure, this also opens GuideActivity with an empty bundle and clears the
        // locally stored user info.
        GuideActivity.openActivityOut(this, new Bundle());
        UserLocalData.getInstance(this).clearUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presenter subscriptions are released and the timer is cancelled before the views are
        // unbound, so no further ticks are scheduled against views that unbind clears.
        sendCodeLoginPresenter.unSubscribe();
        updateMobilePresenter.unSubscribe();
        updateEmailPresenter.unSubscribe();
        timer.cancel();
        bind.unbind();
    }
}
