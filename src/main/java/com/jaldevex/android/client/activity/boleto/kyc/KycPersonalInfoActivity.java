/*
 * Collects a name, CPF and birth date for KYC and sends them for server verification. Each field
 * is checked as it is typed, when it loses focus, and when the soft keyboard closes. The submit
 * button is enabled only while all three checks pass. Fields are prefilled from the current user's
 * local database row, and that row is rewritten on each valid submit. On success, the boleto and
 * KYC beans from the launch bundle choose the next screen. On failure, the server's code picks
 * which field shows the returned message.
 */
package com.jaldevex.android.client.activity.boleto.kyc;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.QueryBoletoByIdResponse;
import cn.com.zenvifen.httpclient.network.model.QueryKycInfoResponse;
import cn.com.zenvifen.httpclient.network.model.VerifyUserCpfRequest;
import cn.com.zenvifen.httpclient.network.model.VerifyUserCpfResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;
import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.boleto.camera.KycCameraIntroCommonActivity;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.listener.VerifyUserCpfListener;
import com.jaldevex.android.client.model.LocalKycInfoBean;
import com.jaldevex.android.client.presenter.VerifyUserCpfPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.service.MyDBHelper;
import com.jaldevex.android.client.util.FormatInputTextUtil;
import com.jaldevex.android.client.util.TextInputVerifyUtil;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Description:kyc个人信息界面
 *
 */
@EnableDragToClose()
public class KycPersonalInfoActivity extends MutualBaseActivity implements VerifyUserCpfListener {
    /**
     * Wraps the caller's bundle under the "bundle" extra. initVariables reads "BOLETO_DETAIL_BEAN"
     * and "KYC_INFO_BEAN" from it, and both must be present for verifyUserCpfSuccess to open a
     * following screen.
     */
    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, KycPersonalInfoActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    private MyDBHelper myDBHelper;
    private String userId;
    private VerifyUserCpfPresenter verifyUserCpfPresenter;
    /**
     * Stays null when the launch bundle or its entry is absent; verifyUserCpfSuccess then returns
     * without navigating or finishing.
     */
    private QueryBoletoByIdResponse.DataBean dataBean;
    /**
     * Its selfie, certificate and email flags decide the next KYC screen after a successful
     * verification.
     */
    private QueryKycInfoResponse.DataBean kycInfoBean;
    //用于验证日期格式
    private SimpleDateFormat sdfText;

    /**
     * onCreate reads myDBHelper and userId to prefill the fields, so both must be set here before
     * that read.
     */
    @Override
    protected void initVariables() {
        super.initVariables();
        // The database opened here stays open for the activity's life and is closed in onDestroy.
        myDBHelper = MyDBHelper.getInstance(this).openDB();

        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            dataBean = (QueryBoletoByIdResponse.DataBean) getIntent().getBundleExtra("bundle").getSerializable("BOLETO_DETAIL_BEAN");
            kycInfoBean = (QueryKycInfoResponse.DataBean) getIntent().getBundleExtra("bundle").getSerializable("KYC_INFO_BEAN");
        }
        // 获取系统默认时区,此处时间无法代表巴西的时间
        sdfText = new SimpleDateFormat("dd/MM/yyyy", new Locale("pt", "BR"));
        // Parsing, formatting and the "not in the future" comparison in checkDateInputOk all use
        // the device's default zone, so a date is judged by local midnight of that device.
        sdfText.setTimeZone(TimeZone.getDefault());

        // Used as the key for the local KYC row; onCreate and onClick skip database access when it
        // is empty.
        userId = String.valueOf(UserLocalData.getInstance(this).getId());
        verifyUserCpfPresenter = new VerifyUserCpfPresenter(this, Injection.provideUserRepository(this), this);
    }

    /**
     * Released in onDestroy after the other cleanup.
     */
    private Unbinder bind;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_name_error)
    TextView tvNameError;
    @BindView(R.id.et_cpf)
    EditText etCpf;
    @BindView(R.id.tv_cpf_error)
    TextView tvCpfError;
    @BindView(R.id.et_date)
    EditText etDate;
    @BindView(R.id.tv_date_eg)
    TextView tvDateEg;
    @BindView(R.id.tv_date_error)
    TextView tvDateError;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kyc_personal_info);
        bind = ButterKnife.bind(this);
        // Reports "back_button" through BuriedPointManager before closing, so the back press is
        // recorded even though the screen ends at once.
        titleBar.setBackClickListener(() -> {
            BuriedPointManager.getInstance(KycPersonalInfoActivity.this).buriedPoint("back_button");
            finish();
        });
        BuriedPointManager.getInstance(this).buriedPoint("p_kyccpf");
        // Watchers are attached before the prefill below, so each setText runs the formatting and
        // validation code. This also sets the submit button from the restored values.
        initTextListener();
        initSoftKeyboardListener();
        if(!TextUtils.isEmpty(userId)){
            LocalKycInfoBean localKycInfo = myDBHelper.getLocalKycInfo(userId);
            if(!TextUtils.isEmpty(localKycInfo.getKycName())){
                etName.setText(localKycInfo.getKycName());
                // Moves the cursor to the end of the restored text so further typing appends.
                etName.setSelection(etName.getText().toString().length());
            }
            if(!TextUtils.isEmpty(localKycInfo.getKycCpf())){
                etCpf.setText(localKycInfo.getKycCpf());
                etCpf.setSelection(etCpf.getText().toString().length());
            }
            if(!TextUtils.isEmpty(localKycInfo.getKycBirthday())){
                etDate.setText(localKycInfo.getKycBirthday());
                etDate.setSelection(etDate.getText().toString().length());
            }
        }
    }

    /**
     * Set when the keyboard reopens within 500 ms of hiding, which usually means focus moved to
     * another field. The next pending validation message is then skipped once and the flag is
     * cleared.
     */
    private boolean softKeyboardInputSwitch = false;
    private static final int MSG_HIDE_SOFT_KEYBOARD = 1;
    /**
     * Receives MSG_HIDE_SOFT_KEYBOARD about 600 ms after the keyboard hides. It validates only the
     * field that still has focus, showing or hiding that field's error.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_HIDE_SOFT_KEYBOARD) {
                if (!softKeyboardInputSwitch) {
                    if(etName.hasFocus()){
                        if (checkNameInputOk()) {
                            tvNameError.setVisibility(View.INVISIBLE);
                        } else {
                            setTextViewErrorVisible(tvNameError, getString(R.string.kyc_input_name_error));
                        }
                    }else if(etCpf.hasFocus()){
                        if (checkCpfInputOk()) {
                            tvCpfError.setVisibility(View.INVISIBLE);
                        } else {
                            setTextViewErrorVisible(tvCpfError, getString(R.string.kyc_input_cpf_error));
                        }
                    }else if(etDate.hasFocus()){
                        if (checkDateInputOk()) {
                            tvDateError.setVisibility(View.INVISIBLE);
                        } else {
                            setTextViewErrorVisible(tvDateError, getString(R.string.kyc_input_date_error));
                        }
                    }
                } else {
                    // Consumes the skip flag, so only one delayed validation is dropped per quick
                    // reopen.
                    softKeyboardInputSwitch = false;
                }
            }
        }
    };

    /**
     * Detects the soft keyboard by changes in the window's visible height. A drop of more than 200
     * px counts as shown and a rise of more than 200 px counts as hidden. Changes of 200 px or
     * less leave the stored baseline as it was.
     */
    private void initSoftKeyboardListener() {
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private Rect rect = new Rect();
            private int rootViewVisibleHeight;
            private long lastHiddenSoftKeyboardTime;

            @Override
            public void onGlobalLayout() {
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int rootViewVisibleHeightNow = rect.height();
                // The first layout only records the baseline height, because there is nothing to
                // compare it with yet.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = rootViewVisibleHeightNow;
                    return;
                }
                if (rootViewVisibleHeight == rootViewVisibleHeightNow) {
                    return;
                }
                // Example: a baseline of 1800 and a new height of 1000 is a drop of 800, so the
                // keyboard is treated as shown and 1000 becomes the new baseline.
                if (rootViewVisibleHeight - rootViewVisibleHeightNow > 200) {
                    rootViewVisibleHeight = rootViewVisibleHeightNow;
                    // lastHiddenSoftKeyboardTime starts at 0, so the first time the keyboard shows
                    // it never sets the skip flag.
                    if (System.currentTimeMillis() - lastHiddenSoftKeyboardTime < 500) {
                        softKeyboardInputSwitch = true;
                    }
                    return;
                }
                // Example: 1000 back to 1800 is a rise of 800, so the keyboard is treated as
                // hidden. The time is stored so a quick reopen can be recognised.
                if (rootViewVisibleHeightNow - rootViewVisibleHeight > 200) {
                    rootViewVisibleHeight = rootViewVisibleHeightNow;
                    lastHiddenSoftKeyboardTime = System.currentTimeMillis();
                    // The runnable sends the message only after 600 ms. This leaves time for a
                    // reopen, which would set the skip flag before the message is handled.
                    mHandler.postDelayed(() -> {
                        mHandler.sendEmptyMessage(MSG_HIDE_SOFT_KEYBOARD);
                    }, 600);
                }
            }
        });
    }

    private void initTextListener() {
        // 监听输入框内的文字是否变化
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, including the prefill in onCreate.
                FormatInputTextUtil.modifyFontFamilyAfterChange(etName);
                if (checkNameInputOk()) {
                    tvNameError.setVisibility(View.INVISIBLE);
                    // Each watcher rechecks the other two fields as well, so the button reflects
                    // the whole form and not only the field that changed.
                    if (checkCpfInputOk() && checkDateInputOk()) {
                        btnSubmit.setEnabled(true);
                    } else {
                        btnSubmit.setEnabled(false);
                    }
                } else {
                    btnSubmit.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });

        etCpf.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Formatting runs only when at least as many characters were inserted as removed.
                // Deletions are left as typed, so removed separators are not put back at once.
                if (count >= before) {
                    FormatInputTextUtil.formatCpf(s.toString(), etCpf, start, count);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etCpf);
                // A valid CPF hides the error at once, while an invalid one gets an error only
                // under the length condition below.
                if (checkCpfInputOk()) {
                    tvCpfError.setVisibility(View.INVISIBLE);
                    if (checkNameInputOk() && checkDateInputOk()) {
                        btnSubmit.setEnabled(true);
                    } else {
                        btnSubmit.setEnabled(false);
                    }
                } else {
                    // While typing, an error appears only when the text reaches exactly 14
                    // characters, so a partly entered CPF shows nothing. Shorter invalid input is
                    // flagged on focus loss or when the keyboard hides.
                    if (!TextUtils.isEmpty(s.toString()) && s.length() == 14) {
                        setTextViewErrorVisible(tvCpfError, getString(R.string.kyc_input_cpf_error));
                    }
                    btnSubmit.setEnabled(false);
                }
            }
        });

        etDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count >= before) {
                    // The limit of 10 matches the exact length required by checkDateInputOk for
                    // the dd/MM/yyyy pattern.
                    FormatInputTextUtil.insertLineTwoOrFour(s.toString(), etDate, start, count, 10);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etDate);
                // The example hint is shown only while the date field is empty.
                if (!TextUtils.isEmpty(s.toString())) {
                    tvDateEg.setVisibility(View.GONE);
                } else {
                    tvDateEg.setVisibility(View.VISIBLE);
                }
                if (checkDateInputOk()) {
                    tvDateError.setVisibility(View.INVISIBLE);
                    if (checkNameInputOk() && checkCpfInputOk()) {
                        btnSubmit.setEnabled(true);
                    } else {
                        btnSubmit.setEnabled(false);
                    }
                } else {
                    btnSubmit.setEnabled(false);
                }
            }
        });

        // Losing focus shows an error but never hides one; errors are hidden by the text watchers
        // or the keyboard-hide handler once the field is valid.
        etName.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (!checkNameInputOk()) {
                    setTextViewErrorVisible(tvNameError, getString(R.string.kyc_input_name_error));
                }
            }else{
                BuriedPointManager.getInstance(this).buriedPoint("kyc_name");
            }
        });

        etCpf.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (!checkCpfInputOk()) {
                    setTextViewErrorVisible(tvCpfError, getString(R.string.kyc_input_cpf_error));
                }
            }else{
                BuriedPointManager.getInstance(this).buriedPoint("kyc_cpf");
            }
        });

        etDate.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (!checkDateInputOk()) {
                    setTextViewErrorVisible(tvDateError, getString(R.string.kyc_input_date_error));
                }
            }else{
                BuriedPointManager.getInstance(this).buriedPoint("kyc_birth");
            }
        });
    }

    @OnClick({R.id.btn_submit})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_submit) {
            BuriedPointManager.getInstance(this).buriedPoint("kyc_submit");
            // The button is enabled only when all checks pass, but the input is checked again here
            // before anything is saved or sent.
            if (checkInputOk()) {
                if(!TextUtils.isEmpty(userId)){
                    // The values are stored before the request, so they are kept and prefilled
                    // next time even if verification fails.
                    myDBHelper.updateLocalKycCpf(userId, etName.getText().toString(), etCpf.getText().toString(), etDate.getText().toString());
                }
                // Every outcome hides the progress again: success, fail, basicFailure and
                // tokenUnUsed.
                showLoadingProgress();
                VerifyUserCpfRequest verifyUserCpfRequest = new VerifyUserCpfRequest();
                verifyUserCpfRequest.userName = etName.getText().toString();
                verifyUserCpfRequest.cpf = etCpf.getText().toString();
                verifyUserCpfRequest.birthday = etDate.getText().toString();
                verifyUserCpfPresenter.verifyUserCpf(verifyUserCpfRequest);
            }
        }
    }

    @Override
    public void verifyUserCpfSuccess(VerifyUserCpfResponse response) {
        hideLoadingProgress();
        // The event is posted before the bean check, so listeners are told of success even when
        // this screen cannot choose a next step.
        RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.KYC_PERSONAL_INFO_SUCCESS));
        BuriedPointManager.getInstance(this).buriedPoint("kyc_cpfsuccess");
        if(dataBean == null || kycInfoBean == null){
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("BOLETO_DETAIL_BEAN", dataBean);
        // Steps are chosen in order: selfie, then document photo, then email, then credit card.
        // Only the value "1" counts as done. Example: selfie "1" and certificate "0" opens the
        // camera intro with KYC_DOCUMENT_PHOTO.
        if(!TextUtils.equals("1",kycInfoBean.getSelfieVerified())){
            bundle.putSerializable("KYC_INFO_BEAN", kycInfoBean);
            bundle.putInt("KYC_CAMERA_TYPE",CommonConstant.RequestCode.KYC_SELF_PORTRAIT);
            KycCameraIntroCommonActivity.openActivity(KycPersonalInfoActivity.this, bundle);
        }else if(!TextUtils.equals("1",kycInfoBean.getCertVerified())){
            bundle.putSerializable("KYC_INFO_BEAN", kycInfoBean);
            bundle.putInt("KYC_CAMERA_TYPE",CommonConstant.RequestCode.KYC_DOCUMENT_PHOTO);
            KycCameraIntroCommonActivity.openActivity(KycPersonalInfoActivity.this, bundle);
        }else if (!TextUtils.equals("1",kycInfoBean.getEmailVerified())){
            // The email and credit card screens get only the boleto bean, because KYC_INFO_BEAN is
            // added only on the camera branches.
            KycInputEmailActivity.openActivity(this, bundle);
        }else{
            KycCreditCardInfoActivity.openActivity(this, bundle);
        }
        // Finishes only after one next screen has been opened, so pressing back from there skips
        // this form.
        finish();
    }

    @Override
    public void verifyUserCpfFail(VerifyUserCpfResponse response) {
        hideLoadingProgress();
        BuriedPointManager.getInstance(this).buriedPoint("kyc_cpffail");
        // Any other code, or a null response, shows no field error, and the submit button keeps
        // its current state.
        if (response != null) {
            //1501-userName,1502-Birthday,1503-taxId,1504-cpf
            if (TextUtils.equals("1501", response.getCode())) {
                setTextViewErrorVisible(tvNameError, response.getMsg());
            } else if (TextUtils.equals("1502", response.getCode())) {
                setTextViewErrorVisible(tvDateError, response.getMsg());
            } else if (TextUtils.equals("1503", response.getCode()) || TextUtils.equals("1504", response.getCode())) {
                setTextViewErrorVisible(tvCpfError, response.getMsg());
            }
        }
    }

    /**
     * An empty message keeps whatever text the view already holds and only makes it visible.
     */
    private void setTextViewErrorVisible(TextView textView, String errorString) {
        if (!TextUtils.isEmpty(errorString)) {
            textView.setText(errorString);
        }
        textView.setVisibility(View.VISIBLE);
    }

    private boolean checkInputOk() {
        return (checkNameInputOk() && checkCpfInputOk() && checkDateInputOk());
    }

    private boolean checkNameInputOk() {
        return !TextUtils.isEmpty(etName.getText().toString());
    }

    private boolean checkCpfInputOk() {
        return TextInputVerifyUtil.checkCpf(etCpf.getText().toString());
    }

    /**
     * The length check rejects partial input before parsing is tried.
     */
    private boolean checkDateInputOk() {
        if (etDate.getText().toString().length() != 10) {
            return false;
        }
        try {
            Date date = sdfText.parse(etDate.getText().toString());
            // The round trip rejects dates the parser rolls over. For example, "31/02/2000" parses
            // to 2 March 2000 and formats as "02/03/2000", which does not match and returns false.
            if (!TextUtils.equals(sdfText.format(date), etDate.getText().toString())) {
                return false;
            }
            long currentTime = Calendar.getInstance(TimeZone.getDefault()).getTimeInMillis();
            long inputTime = date.getTime();
            // Future dates fail. Today's date parses to local midnight, which is not after the
            // current time, so it is accepted.
            return inputTime <= currentTime;
        } catch (ParseException e) {
            return false;
        }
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
        //token过期或被登录后返回登录页
        if (!TextUtils.isEmpty(msg)) {
            DTLog.showMessageShort(this, msg);
        }
        // Opens the guide screen and then clears the stored user info.
        GuideActivity.openActivityOut(this, new Bundle());
        UserLocalData.getInstance(this).clearUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending keyboard-hide messages and runnables so none reach views after they are
        // unbound below.
        mHandler.removeCallbacksAndMessages(null);
        // Unsubscribes the presenter so no verification callback arrives once the activity is
        // destroyed.
        verifyUserCpfPresenter.unSubscribe();
        // Closes the database opened in initVariables.
        myDBHelper.closeDB();
        bind.unbind();
    }
}
