/*
 * Screen where the user enters a code from five one-character boxes that was emailed to the
 * address passed in the launching bundle. Each filled box moves focus to the next one. Once all
 * five hold a character, the keyboard is hidden and the joined code goes to
 * VerifyKycEmailPresenter. On success it posts a KYC_EMAIL_SUCCESS event, deletes the user's local
 * KYC info, opens KycCreditCardInfoActivity with the boleto detail, returns RESULT_OK and
 * finishes. On failure it clears the boxes and shows the error text. A Timer counts down waitTime
 * to reveal the resend link, and a successful resend resets that same field to restart the
 * countdown.
 */
package com.jaldevex.android.client.activity.boleto.kyc;

import android.app.Activity;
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
import cn.com.zenvifen.httpclient.network.model.QueryBoletoByIdResponse;
import cn.com.zenvifen.httpclient.network.model.SendKycEmailVerifyCodeRequest;
import cn.com.zenvifen.httpclient.network.model.SendKycEmailVerifyCodeResponse;
import cn.com.zenvifen.httpclient.network.model.VerifyKycEmailRequest;
import cn.com.zenvifen.httpclient.network.model.VerifyKycEmailResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;
import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.listener.SendKycEmailVerifyCodeListener;
import com.jaldevex.android.client.listener.VerifyKycEmailListener;
import com.jaldevex.android.client.presenter.SendKycEmailVerifyCodePresenter;
import com.jaldevex.android.client.presenter.VerifyKycEmailPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.service.MyDBHelper;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.util.Timer;
import java.util.TimerTask;

/**
 * KYC Email Verify Page
 */
@EnableDragToClose()
public class KycVerifyEmailActivity extends MutualBaseActivity implements VerifyKycEmailListener, SendKycEmailVerifyCodeListener {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_content)
    TextView tvContent;
    /**
     * The five boxes form one code in order 1 to 5; verifyKycEmail concatenates their texts in
     * that order.
     */
    @BindView(R.id.et_code1)
    EditText etCode1;
    @BindView(R.id.et_code2)
    EditText etCode2;
    @BindView(R.id.et_code3)
    EditText etCode3;
    @BindView(R.id.et_code4)
    EditText etCode4;
    @BindView(R.id.et_code5)
    EditText etCode5;
    @BindView(R.id.tv_code_error)
    TextView tvCodeError;
    @BindView(R.id.tv_resend_code)
    TextView tvResendCode;
    @BindView(R.id.tv_wait_time)
    TextView tvWaitTime;

    private Unbinder bind;
    private VerifyKycEmailPresenter verifyKycEmailPresenter;
    private SendKycEmailVerifyCodePresenter sendKycEmailVerifyCodePresenter;
    /**
     * Boleto detail read from the launching bundle and handed on unchanged to
     * KycCreditCardInfoActivity after success; stays null if the bundle extra is missing.
     */
    private QueryBoletoByIdResponse.DataBean dataBean;
    private String waitTimePrefix;

    private String email;
    private Timer timer;
    /**
     * Seconds left before resend is offered. The timer shows and decrements it down to 0, then
     * moves it to -1 once so the swap to the resend link happens a single time.
     * sendKycEmailVerifyCodeSuccess sets it back to 30, which restarts the countdown on the same
     * timer.
     */
    private int waitTime = 30;
    private String userId;
    private MyDBHelper myDBHelper;

    /**
     * Wraps the caller's bundle under the "bundle" extra, from which initVariables reads EMAIL and
     * BOLETO_DETAIL_BEAN; the caller gets RESULT_OK only through verifyKycEmailSuccess.
     */
    public static void openActivityForResult(Activity activity, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, KycVerifyEmailActivity.class);
        intent.putExtra("bundle", bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // Opened here and closed in onDestroy; used after success to delete the user's local KYC
        // info.
        myDBHelper = MyDBHelper.getInstance(this).openDB();
        // Without the bundle extra, email and dataBean stay null, and the resend click then does
        // nothing because email is empty.
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            email = getIntent().getBundleExtra("bundle").getString("EMAIL");
            dataBean = (QueryBoletoByIdResponse.DataBean)
                    getIntent().getBundleExtra("bundle").getSerializable("BOLETO_DETAIL_BEAN");
        }
        userId = String.valueOf(UserLocalData.getInstance(this).getId());
        verifyKycEmailPresenter = new VerifyKycEmailPresenter(this, Injection
                .provideUserRepository(this), this);
        sendKycEmailVerifyCodePresenter = new SendKycEmailVerifyCodePresenter(this, Injection
                .provideUserRepository(this), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kyc_verify_email);
        bind = ButterKnife.bind(this);
        // Title-bar back logs "back_button" and finishes without setResult, so the caller sees
        // RESULT_CANCELED.
        titleBar.setBackClickListener(() -> {
            BuriedPointManager.getInstance(KycVerifyEmailActivity.this).buriedPoint("back_button");
            finish();
        });
        BuriedPointManager.getInstance(this).buriedPoint("p_kycverify");
        tvContent.setText(getString(R.string.kyc_verify_email_content) + '\n' + email);
        waitTimePrefix = getString(R.string.kyc_resend_code_wait_time);
        // The task runs on the Timer's background thread every 1000 ms, starting at once; view
        // changes are posted with runOnUiThread, and the null checks cover ticks that land after
        // unbind has cleared the views.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (waitTime > 0) {
                    // Copied before the decrement so the posted update shows this tick's value:
                    // the first tick shows 30s, the thirtieth shows 1s, and the 31st (waitTime 0)
                    // swaps in the resend link.
                    final int seconds = waitTime;
                    runOnUiThread(() -> {
                        if (tvWaitTime != null) {
                            tvWaitTime.setText(waitTimePrefix + " " + seconds + "s");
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
                    // Going to -1 makes later ticks match neither branch, so they do nothing until
                    // a resend resets the count.
                    waitTime--;
                }
            }
        }, 0, 1000);
        initEditTextWatcher();
        // Starts with focus and the keyboard on the first box.
        requestFocus(etCode1);
    }

    /**
     * Makes the five boxes act as one field: a typed character advances focus, focus can never sit
     * past the first empty box, and a delete key clears boxes from the last filled one backwards.
     */
    private void initEditTextWatcher() {
        etCode1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // count 1 with after 0 means one character is about to be removed. If this box is
                // not focused, which happens when the shared delete listener clears it from
                // another box, focus moves here so the cursor follows the deletion.
                if (count == 1 && after == 0 && !etCode1.hasFocus()) {
                    etCode1.requestFocus();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a length of exactly 1 advances; clearing the box to empty does not.
                // checkInputOk runs on each fill, so whichever box is filled last can trigger
                // verification.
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
                if (count == 1 && after == 0 && !etCode3.hasFocus()) {
                    etCode3.requestFocus();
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
                if (count == 1 && after == 0 && !etCode4.hasFocus()) {
                    etCode4.requestFocus();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 1) {
                    etCode5.requestFocus();
                    checkInputOk();
                }
            }
        });
        etCode5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (count == 1 && after == 0 && !etCode5.hasFocus()) {
                    etCode5.requestFocus();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The last box has no next box to focus, so it only checks whether all five are
                // filled.
                if (s.toString().length() == 1) {
                    checkInputOk();
                }
            }
        });
        // Logs "kyc_code" each time the first box gains focus, including the refocus after a wrong
        // code.
        etCode1.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                BuriedPointManager.getInstance(KycVerifyEmailActivity.this).buriedPoint("kyc_code");
            }
        });
        // Focus may not skip ahead: a box gaining focus while an earlier box is empty sends focus
        // to the first empty one. For example, tapping box 4 with boxes 1 and 2 filled moves focus
        // to box 3.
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
        etCode5.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (etCode1.length() != 1) {
                    requestFocus(etCode1);
                } else if (etCode2.length() != 1) {
                    requestFocus(etCode2);
                } else if (etCode3.length() != 1) {
                    requestFocus(etCode3);
                } else if (etCode4.length() != 1) {
                    requestFocus(etCode4);
                }
            }
        });
        // Shared by all boxes, so delete clears the last filled box whichever box has focus. With
        // boxes 1–3 filled and focus on box 4, delete empties box 3, and its beforeTextChanged
        // moves focus there. Returning true consumes the key; with all boxes empty it returns
        // false and the key passes on. Only ACTION_DOWN is handled, so one press clears one box.
        View.OnKeyListener onKeyListener = (v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (etCode5.getText().length() == 1) {
                    etCode5.setText("");
                    return true;
                } else if (etCode4.getText().length() == 1) {
                    etCode4.setText("");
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
        etCode5.setOnKeyListener(onKeyListener);
    }

    /**
     * Shows the progress indicator, joins the five boxes and sends them; the outcome arrives
     * through the listener callbacks below, each of which hides the progress.
     */
    private void verifyKycEmail() {
        showLoadingProgress();
        VerifyKycEmailRequest verifyKycEmailRequest = new VerifyKycEmailRequest();
        verifyKycEmailRequest.code = etCode1.getText().toString() + etCode2.getText().toString() + etCode3.getText().toString()
                + etCode4.getText().toString() + etCode5.getText().toString();
        verifyKycEmailPresenter.verifyKycEmail(verifyKycEmailRequest);
    }

    @Override
    public void verifyKycEmailSuccess(VerifyKycEmailResponse verifyKycEmailResponse) {
        hideLoadingProgress();
        // Tells RxBus subscribers elsewhere in the app that email verification passed.
        RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.KYC_EMAIL_SUCCESS));
        BuriedPointManager.getInstance(KycVerifyEmailActivity.this).buriedPoint("kyc_correctcode");

        if (!TextUtils.isEmpty(userId)) {
            myDBHelper.deleteLocalKycInfo(userId);
        }
        // The next screen is started before this one finishes and gets the same boleto detail this
        // screen received.
        Bundle bundle = new Bundle();
        bundle.putSerializable("BOLETO_DETAIL_BEAN", dataBean);
        KycCreditCardInfoActivity.openActivity(this, bundle);
        // Must come before finish so the caller of openActivityForResult receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void verifyKycEmailFail() {
        hideLoadingProgress();
        // Clearing a box fires its beforeTextChanged, which can move focus. requestFocus runs
        // after all five are cleared so focus ends on box 1. The error text stays visible until
        // the next full entry, when checkInputOk hides it.
        etCode1.setText("");
        etCode2.setText("");
        etCode3.setText("");
        etCode4.setText("");
        etCode5.setText("");
        requestFocus(etCode1);
        BuriedPointManager.getInstance(KycVerifyEmailActivity.this).buriedPoint("kyc_wrongcode");
        tvCodeError.setVisibility(View.VISIBLE);
    }

    @Override
    public void sendKycEmailVerifyCodeSuccess(SendKycEmailVerifyCodeResponse sendKycEmailVerifyCodeResponse) {
        hideLoadingProgress();
        // The timer's next tick reads this value, so the countdown resumes from 30 and ends again
        // in a single swap back to the resend link.
        waitTime = 30;
        tvWaitTime.setText(waitTimePrefix + " " + waitTime + "s");
        tvResendCode.setVisibility(View.GONE);
        tvWaitTime.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.tv_resend_code)
    public void onClick(View view) {
        // An empty email skips the resend entirely, with no progress indicator and no request.
        if (view.getId() == R.id.tv_resend_code) {
            if (!TextUtils.isEmpty(email)) {
                BuriedPointManager.getInstance(KycVerifyEmailActivity.this).buriedPoint("kyc_resend");
                showLoadingProgress();
                SendKycEmailVerifyCodeRequest request = new SendKycEmailVerifyCodeRequest();
                request.email = email;
                sendKycEmailVerifyCodePresenter.sendKycEmailVerifyCode(request);
            }
        }
    }

    /**
     * Submits only when every box holds exactly one character. It hides the error and the keyboard
     * first so the loading state is not covered.
     */
    private void checkInputOk() {
        if (etCode1.getText().toString().length() == 1 && etCode2.getText().toString().length() == 1
                && etCode3.getText().toString().length() == 1 && etCode4.getText().toString().length() == 1
                && etCode5.getText().toString().length() == 1) {
            tvCodeError.setVisibility(View.INVISIBLE);
            BuriedPointManager.getInstance(KycVerifyEmailActivity.this).buriedPoint("kyc_vericode");
            hideSoftInput();
            verifyKycEmail();
        }
    }

    /**
     * Hide Soft Input
     */
    private void hideSoftInput() {
        // Uses the focused view's window token; if nothing has focus, the keyboard is left as it
        // is.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager methodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            methodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Moves focus and also asks for the keyboard, because focus alone does not always bring it up.
     */
    private void requestFocus(EditText editText) {
        editText.requestFocus();
        showSoftInput(editText);
    }

    /**
     * Show Soft Input
     */
    private void showSoftInput(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, 0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back finishes like the title-bar back but without logging "back_button", and it
        // also leaves the result unset.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void basicFailure(String msg) {
        hideLoadingProgress();
        if (!TextUtils.isEmpty(msg)) {
            DTLog.showMessageShort(this, msg);
        }
    }

    @Override
    public void tokenUnUsed(String msg) {
        hideLoadingProgress();
        if (!TextUtils.isEmpty(msg)) {
            DTLog.showMessageShort(this, msg);
        }
        GuideActivity.openActivityOut(KycVerifyEmailActivity.this, new Bundle());
        UserLocalData.getInstance(KycVerifyEmailActivity.this).clearUserInfo();
    }

    @Override
    protected void onDestroy() {
        // Releases what setup acquired. The presenters are unsubscribed, the timer is cancelled so
        // no further ticks are scheduled, and the DB opened in initVariables is closed. Views are
        // unbound last; an update already posted still finds null views, which its checks handle.
        super.onDestroy();
        verifyKycEmailPresenter.unSubscribe();
        sendKycEmailVerifyCodePresenter.unSubscribe();
        timer.cancel();
        myDBHelper.closeDB();
        bind.unbind();
    }
}
