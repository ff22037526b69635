/*
 * Runs a form that collects a cardholder name, card number, MM/yy expiry and CVV, then turns them
 * into a stored payment token in two network steps. Each text change re-checks every field and
 * enables the submit button only when all four pass; error labels appear when a field loses focus
 * or about 600 ms after the soft keyboard hides. On submit, CreateIuguTokenPresenter gets the card
 * data, its createTokenSuccess callback builds a request for SaveIuguPaymentTokenPresenter, and
 * savePaymentTokenSuccess picks the exit path from the mode read out of the launch bundle. The
 * layout listener and mHandler share the softKeyboardInputSwitch flag, and checkDateInputOk reuses
 * the calendar and sdfText fields.
 */
package com.jaldevex.android.client.activity.boleto.kyc;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.iugu.CreateIuguTokenRequest;
import cn.com.zenvifen.httpclient.network.iugu.CreateIuguTokenResponse;
import cn.com.zenvifen.httpclient.network.model.QueryBoletoByIdResponse;
import cn.com.zenvifen.httpclient.network.model.SaveIuguPaymentTokenRequest;
import cn.com.zenvifen.httpclient.network.model.SaveIuguPaymentTokenResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;
import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.boleto.camera.KycCameraIntroCommonActivity;
import com.jaldevex.android.client.activity.boleto.pay.BoletoPayConfirmActivity;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.iugu.CreateIuguTokenListener;
import com.jaldevex.android.client.iugu.CreateIuguTokenPresenter;
import com.jaldevex.android.client.listener.SaveIuguPaymentTokenListener;
import com.jaldevex.android.client.presenter.SaveIuguPaymentTokenPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.ui.WhatIsCVVDialog;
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
 * Acts as the listener for both presenters, so results arrive here in order: createTokenSuccess,
 * then savePaymentTokenSuccess or savePaymentTokenFail. basicFailure and tokenUnUsed are the paths
 * that hide the loading progress on failure.
 */
@EnableDragToClose
public class KycCreditCardInfoActivity extends MutualBaseActivity implements CreateIuguTokenListener, SaveIuguPaymentTokenListener {
    private Unbinder bind;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_name_error)
    TextView tvNameError;
    @BindView(R.id.et_card)
    EditText etCard;
    @BindView(R.id.iv_card_logo)
    ImageView ivCardLogo;
    @BindView(R.id.tv_card_error)
    TextView tvCardError;
    @BindView(R.id.et_date)
    EditText etDate;
    @BindView(R.id.tv_date_error)
    TextView tvDateError;
    @BindView(R.id.et_cvv)
    EditText etCvv;
    @BindView(R.id.tv_cvv_error)
    TextView tvCvvError;
    @BindView(R.id.iv_cvv)
    ImageView ivCvv;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    /**
     * Built on the first tap of the CVV icon and reused on later taps, so its cancel settings are
     * applied only once.
     */
    private WhatIsCVVDialog whatIsCVVDialog;
    //Calendar对象
    private Calendar calendar;
    //日期格式定义
    private SimpleDateFormat sdfText;
    /**
     * Created in initVariables with this activity as both context and listener; onDestroy
     * unsubscribes it.
     */
    private CreateIuguTokenPresenter createIuguTokenPresenter;
    /**
     * Read from the bundle only when no add-card mode string is present, so it stays null in both
     * add-card modes; savePaymentTokenSuccess uses it to choose the next screen.
     */
    private QueryBoletoByIdResponse.DataBean dataBean;
    private SaveIuguPaymentTokenPresenter saveIuguPaymentTokenPresenter;

    /**
     * The only message mHandler handles; it is sent 600 ms after a keyboard hide is detected and
     * validates whichever field then has focus.
     */
    private static final int MSG_HIDE_SOFT_KEYBOARD = 1;
    //目前软键盘是否是弹出状态
    private boolean softKeyboardInputSwitch = false;
    /**
     * Validates at most one field per message, the first of name, card, date and CVV that has
     * focus, and shows or hides only that field's error label.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_HIDE_SOFT_KEYBOARD:
                    // The flag is true when the keyboard reopened within 500 ms of hiding; that
                    // pending check is then dropped and the flag reset, so one quick reopen
                    // cancels one check.
                    if (!softKeyboardInputSwitch) {
                        //软键盘隐藏
                        if (etName.hasFocus()) {
                            //验证name框输入
                            if (checkNameInputOk()) {
                                tvNameError.setVisibility(View.INVISIBLE);
                            } else {
                                setTextViewErrorVisible(tvNameError, getString(R.string.kyc_input_name_error));
                            }
                        } else if (etCard.hasFocus()) {
                            //验证card框输入
                            if (checkCardInputOk()) {
                                tvCardError.setVisibility(View.INVISIBLE);
                            } else {
                                setTextViewErrorVisible(tvCardError, getString(R.string.input_card_number_error));
                            }
                        } else if (etDate.hasFocus()) {
                            //验证date框输入
                            if (checkDateInputOk()) {
                                tvDateError.setVisibility(View.INVISIBLE);
                            } else {
                                setTextViewErrorVisible(tvDateError, getString(R.string.input_card_out_date_error));
                            }
                        } else if (etCvv.hasFocus()) {
                            //验证cvv框输入
                            if (checkCVVInputOk()) {
                                tvCvvError.setVisibility(View.INVISIBLE);
                            } else {
                                setTextViewErrorVisible(tvCvvError, getString(R.string.kyc_input_cvv_error));
                            }
                        }
                    } else {
                        //软键盘展开状态
                        softKeyboardInputSwitch = false;
                    }
                    break;
            }
        }
    };

    /**
     * Wraps the caller's bundle under the "bundle" key, which initVariables reads back.
     */
    public static void openActivity(Context mContext, Bundle bundle) {
        Intent intent = new Intent(mContext, KycCreditCardInfoActivity.class);
        intent.putExtra("bundle", bundle);
        mContext.startActivity(intent);
    }

    /**
     * Same extra as openActivity; the caller gets RESULT_OK only in the
     * BOLETO_ADD_CREDIT_CARD_DIRECT mode, since no other path sets a result.
     */
    public static void openActivityForResult(Activity mContext, Bundle bundle, int requestCode) {
        Intent intent = new Intent(mContext, KycCreditCardInfoActivity.class);
        intent.putExtra("bundle", bundle);
        mContext.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // A missing intent or bundle leaves addBoletoCard and dataBean null, so a saved token then
        // only hides the progress and the screen stays open.
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            addBoletoCard = getIntent().getBundleExtra("bundle").getString("BOLETO_ADD_CREDIT_CARD");
            if (TextUtils.isEmpty(addBoletoCard)) {
                dataBean = (QueryBoletoByIdResponse.DataBean) getIntent().getBundleExtra("bundle").getSerializable("BOLETO_DETAIL_BEAN");
            }
        }
        calendar = Calendar.getInstance(TimeZone.getDefault());
        // Pattern and locale must match the expiry text exactly, because checkDateInputOk formats
        // the parsed date back and compares strings.
        sdfText = new SimpleDateFormat("MM/yy", new Locale("pt", "BR"));
        sdfText.setTimeZone(TimeZone.getDefault());
        createIuguTokenPresenter = new CreateIuguTokenPresenter(this, this);
        saveIuguPaymentTokenPresenter = new SaveIuguPaymentTokenPresenter(this, Injection.provideUserRepository(this), this);
    }

    /**
     * Mode string from the launch bundle: "BOLETO_ADD_CREDIT_CARD" or
     * "BOLETO_ADD_CREDIT_CARD_DIRECT" select the add-card exits in savePaymentTokenSuccess; any
     * other value falls through to the dataBean routing.
     */
    private String addBoletoCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kyc_credit_card_info);
        bind = ButterKnife.bind(this);
        // Records the back event before finishing, so the event is sent even though the screen
        // closes.
        titleBar.setBackClickListener(() -> {
            BuriedPointManager.getInstance(this).buriedPoint("back_button");
            finish();
        });
        BuriedPointManager.getInstance(this).buriedPoint("p_paycard");
        // Both setups use the bound EditTexts, so they must run after ButterKnife.bind.
        initTextWatcher();
        initSoftKeyboardListener();
    }


    private void initSoftKeyboardListener() {
        // Infers the keyboard state from the window's visible height: a drop of more than 200 px
        // means it opened, a rise of more than 200 px means it closed. Smaller changes are ignored
        // and do not move the baseline.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new
                                                                                           ViewTreeObserver.OnGlobalLayoutListener() {
                                                                                               //用来保存前一次跟当前跟布局大小
                                                                                               private int rootViewVisibleHeight;
                                                                                               private Rect rect = new Rect();
                                                                                               //用来记录软键盘上次隐藏的时间
                                                                                               private long lastHiddenSoftKeyboardTime;

                                                                                               @Override
                                                                                               public void onGlobalLayout() {
                                                                                                   //获取当前窗口的可视部分显示高度
                                                                                                   getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                                                                                                   int height = rect.height();
                                                                                                   // The first layout only records the baseline height,
                                                                                                   // so no open or close is reported then.
                                                                                                   if (rootViewVisibleHeight == 0) {
                                                                                                       rootViewVisibleHeight = height;
                                                                                                       return;
                                                                                                   }
                                                                                                   //两次高度一致则不处理
                                                                                                   if (rootViewVisibleHeight == height) {
                                                                                                       return;
                                                                                                   }
                                                                                                   //如果当前可见部分的高度比之前小，说明键盘显示了
                                                                                                   if (rootViewVisibleHeight - height > 200) {
                                                                                                       // Keyboard opened; the new height becomes the
                                                                                                       // baseline for the next hide.
                                                                                                       rootViewVisibleHeight = height;
                                                                                                       //软键盘隐藏后很快又弹出时，跳过下一次输入校验
                                                                                                       long currentTimeMillis = System.currentTimeMillis();
                                                                                                       // For example, a hide followed by a show 300 ms
                                                                                                       // later sets the flag, so the validation posted by
                                                                                                       // that hide is skipped.
                                                                                                       if (currentTimeMillis - lastHiddenSoftKeyboardTime < 500) {
                                                                                                           softKeyboardInputSwitch = true;
                                                                                                       }
                                                                                                       return;
                                                                                                   }
                                                                                                   //如果当前可见部分的高度比之前大，说明键盘隐藏了
                                                                                                   if (height - rootViewVisibleHeight > 200) {
                                                                                                       rootViewVisibleHeight = height;
                                                                                                       // The hide time feeds the 500 ms check above; the
                                                                                                       // validation message is posted 600 ms later, so a
                                                                                                       // reopen inside 500 ms is seen before the message is
                                                                                                       // handled.
                                                                                                       lastHiddenSoftKeyboardTime = System.currentTimeMillis();
                                                                                                       //延迟校验当前焦点输入框
                                                                                                       mHandler.postDelayed(() -> mHandler.sendEmptyMessage(MSG_HIDE_SOFT_KEYBOARD), 600);
                                                                                                       return;
                                                                                                   }
                                                                                               }
                                                                                           });
    }

    private void initTextWatcher() {
        // All four watchers follow one pattern: on a valid field, clear its own error and enable
        // submit only if the other three also pass; on an invalid field, disable submit. Watchers
        // never show errors, which happens only on focus loss or keyboard hide.
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etName);
                if (checkNameInputOk()) {
                    tvNameError.setVisibility(View.INVISIBLE);
                    if (checkCardInputOk() && checkDateInputOk() && checkCVVInputOk()) {
                        btnSubmit.setEnabled(true);
                    } else {
                        btnSubmit.setEnabled(false);
                    }
                } else {
                    btnSubmit.setEnabled(false);
                }
            }
        });

        etCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs only when the edit adds at least as many characters as it removes, such as
                // typing or pasting; deletions are not reformatted. The final argument is 24 for
                // this field.
                if (count >= before) {
                    //大于等于的时候就是在加
                    FormatInputTextUtil.insertSpaceEveryFourNum(s.toString(), etCard, start, count, 24);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etCard);
                // The logo check and the card check both use the number with all whitespace
                // removed, so the grouping spaces never reach them.
                FormatInputTextUtil.checkCreditCardLogo(ivCardLogo, s.toString().replaceAll("\\s+", ""));
                if (checkCardInputOk()) {
                    tvCardError.setVisibility(View.INVISIBLE);
                    if (checkNameInputOk() && checkDateInputOk() && checkCVVInputOk()) {
                        btnSubmit.setEnabled(true);
                    } else {
                        btnSubmit.setEnabled(false);
                    }
                } else {
                    btnSubmit.setEnabled(false);
                }
            }
        });

        etDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same add-only rule as the card field; the final argument 5 equals the exact
                // length checkDateInputOk requires for MM/yy.
                if (count >= before) {
                    //大于等于的时候就是在加
                    FormatInputTextUtil.insertLineTwo(s.toString(), etDate, start, count, 5);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etDate);
                if (checkDateInputOk()) {
                    tvDateError.setVisibility(View.INVISIBLE);
                    if (checkNameInputOk() && checkCardInputOk() && checkCVVInputOk()) {
                        btnSubmit.setEnabled(true);
                    } else {
                        btnSubmit.setEnabled(false);
                    }
                } else {
                    btnSubmit.setEnabled(false);
                }
            }
        });

        etCvv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etCvv);
                if (checkCVVInputOk()) {
                    tvCvvError.setVisibility(View.INVISIBLE);
                    if (checkNameInputOk() && checkCardInputOk() && checkDateInputOk()) {
                        btnSubmit.setEnabled(true);
                    } else {
                        btnSubmit.setEnabled(false);
                    }
                } else {
                    btnSubmit.setEnabled(false);
                }
            }
        });

        // Each focus listener checks its field when focus leaves it and shows the error if the
        // field is invalid, and records an analytics event when focus enters. A valid field's
        // error label is cleared by the text watchers.
        etName.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (!checkNameInputOk()) {
                    setTextViewErrorVisible(tvNameError, getString(R.string.kyc_input_name_error));
                }
            } else {
                BuriedPointManager.getInstance(this).buriedPoint("creditcard_name");
            }
        });

        etCard.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (!checkCardInputOk()) {
                    setTextViewErrorVisible(tvCardError, getString(R.string.input_card_number_error));
                }
            } else {
                BuriedPointManager.getInstance(this).buriedPoint("creditcard_number");
            }
        });

        etDate.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (!checkDateInputOk()) {
                    setTextViewErrorVisible(tvDateError, getString(R.string.input_card_out_date_error));
                }
            } else {
                BuriedPointManager.getInstance(this).buriedPoint("creditcard_date");
            }
        });

        etCvv.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (!checkCVVInputOk()) {
                    setTextViewErrorVisible(tvCvvError, getString(R.string.kyc_input_cvv_error));
                }
            } else {
                BuriedPointManager.getInstance(this).buriedPoint("creditcard_cvv");
            }
        });
    }


    @OnClick({R.id.iv_cvv, R.id.btn_submit})
    public void onClick(View view) {
        // Records the tap, then shows the cached CVV help dialog, creating it on first use.
        if (view.getId() == R.id.iv_cvv) {
            BuriedPointManager.getInstance(this).buriedPoint("creditcard_cvvquestion");
            if (whatIsCVVDialog == null) {
                whatIsCVVDialog = new WhatIsCVVDialog(this);
                whatIsCVVDialog.setCancelable(true);
                whatIsCVVDialog.setCanceledOnTouchOutside(true);
            }
            whatIsCVVDialog.show();
        } else if (view.getId() == R.id.btn_submit) {
            BuriedPointManager.getInstance(this).buriedPoint("creditcard_confirm");
            // Re-checks all fields even though the button is enabled only when they pass. The
            // loading progress shown here is hidden by the failure callbacks or by
            // savePaymentTokenSuccess.
            if (checkInputOk()) {
                showLoadingProgress();
                CreateIuguTokenRequest iuguTokenRequest = new CreateIuguTokenRequest();
                iuguTokenRequest.account_id = UserLocalData.getInstance(this).getIuguAccountId();
                iuguTokenRequest.test = false;
                CreateIuguTokenRequest.DataBean dataBean = new CreateIuguTokenRequest.DataBean();
                dataBean.number = etCard.getText().toString().replaceAll("\\s+", "");
                // checkNameInputOk guarantees at least two tokens, so this branch always runs
                // after checkInputOk. Middle tokens are dropped: "Ana Maria Silva" sends
                // first_name "Ana" and last_name "Silva".
                String[] arrayName = etName.getText().toString().trim().split("\\s+");
                if (arrayName.length > 1) {
                    dataBean.first_name = arrayName[0];
                    dataBean.last_name = arrayName[arrayName.length - 1];
                }
                dataBean.verification_value = etCvv.getText().toString();
                // The expiry is split at the slash and the year gets "20" prepended: "12/34" sends
                // month "12" and year "2034".
                String[] arrayDate = etDate.getText().toString().split("/");
                if (arrayDate.length == 2) {
                    dataBean.year = "20" + arrayDate[1];
                    dataBean.month = arrayDate[0];
                }
                iuguTokenRequest.data = dataBean;
                // Asynchronous; the result arrives through createTokenSuccess or a failure
                // callback.
                createIuguTokenPresenter.createToken(iuguTokenRequest);
            }
        }
    }

    @Override
    public void createTokenSuccess(CreateIuguTokenResponse createIuguTokenResponse) {
        // A null response or missing extra info only hides the progress and shows no message.
        // Otherwise the token id and the card details from the response's extra info, not the
        // typed fields, are saved with method "credit_card", and month and year are turned into
        // strings.
        if (createIuguTokenResponse != null && createIuguTokenResponse.getExtra_info() != null) {
            SaveIuguPaymentTokenRequest saveIuguPaymentTokenRequest = new SaveIuguPaymentTokenRequest();
            saveIuguPaymentTokenRequest.tokenId = createIuguTokenResponse.getId();
            saveIuguPaymentTokenRequest.method = "credit_card";
            saveIuguPaymentTokenRequest.brand = createIuguTokenResponse.getExtra_info().getBrand();
            saveIuguPaymentTokenRequest.holdName = createIuguTokenResponse.getExtra_info().getHolder_name();
            saveIuguPaymentTokenRequest.displayNumber = createIuguTokenResponse.getExtra_info().getDisplay_number();
            saveIuguPaymentTokenRequest.month = String.valueOf(createIuguTokenResponse.getExtra_info().getMonth());
            saveIuguPaymentTokenRequest.year = String.valueOf(createIuguTokenResponse.getExtra_info().getYear());
            saveIuguPaymentTokenPresenter.saveIuguPaymentToken(saveIuguPaymentTokenRequest);
        } else {
            hideLoadingProgress();
        }
    }

    @Override
    public void savePaymentTokenSuccess(SaveIuguPaymentTokenResponse saveIuguPaymentTokenResponse) {
        BuriedPointManager.getInstance(this).buriedPoint("creditcard_success");
        // Plain add-card mode finishes with no result; the DIRECT mode finishes with RESULT_OK for
        // a caller that used openActivityForResult.
        if (TextUtils.equals("BOLETO_ADD_CREDIT_CARD", addBoletoCard)) {
            hideLoadingProgress();
            finish();
        } else if (TextUtils.equals("BOLETO_ADD_CREDIT_CARD_DIRECT", addBoletoCard)) {
            hideLoadingProgress();
            setResult(RESULT_OK);
            finish();
        } else if (dataBean != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("BOLETO_DETAIL_BEAN", dataBean);
            // Source type 2 with a non-empty local PDF path goes straight to payment confirmation;
            // every other boleto goes to the camera intro with the KYC_BOLETO_PHOTO type. Both
            // receive the same boleto bean.
            if (dataBean.getSourceType() == 2 && !TextUtils.isEmpty(dataBean.getLocalOriginPdfUrl())) {
                BoletoPayConfirmActivity.openActivity(this, bundle);
            } else {
                bundle.putInt("KYC_CAMERA_TYPE", CommonConstant.RequestCode.KYC_BOLETO_PHOTO);
                KycCameraIntroCommonActivity.openActivity(this, bundle);
            }
            // Posted after the next screen is opened and before this one finishes.
            RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.SAVE_BOLETO_CARD_SUCCESS));
            finish();
        } else if (dataBean == null) {
            hideLoadingProgress();
        }
    }

    @Override
    public void savePaymentTokenFail() {
        // Only records the failure event.
        BuriedPointManager.getInstance(this).buriedPoint("creditcard_fail");
    }

    private void setTextViewErrorVisible(TextView textView, String content) {
        // An empty or null message keeps the label's previous text but still makes it visible.
        if (!TextUtils.isEmpty(content)) {
            textView.setText(content);
        }
        textView.setVisibility(View.VISIBLE);
    }


    private boolean checkInputOk() {
        // Short-circuits in name, card, date, CVV order, so later checks run only if earlier ones
        // pass.
        return checkNameInputOk() && checkCardInputOk() && checkDateInputOk() && checkCVVInputOk();
    }

    private boolean checkCVVInputOk() {
        // Counts characters only: any 3- or 4-character entry passes.
        return etCvv.getText().toString().length() == 3 || etCvv.getText().toString().length() == 4;
    }

    private boolean checkDateInputOk() {
        // Exactly five characters are required, so "1/30" or "012/30" fail before parsing.
        if (etDate.getText().toString().length() != 5) {
            return false;
        } else {
            try {
                Date date = sdfText.parse(etDate.getText().toString());
                //再转换回来比对
                if (!TextUtils.equals(sdfText.format(date), etDate.getText().toString())) {
                    return false;
                }
                // The parsed date is the first of the typed month, and its year and month are
                // compared with the current clock. A later year passes; the same year passes only
                // when the month is the current month or later, so a card in its final month is
                // still accepted.
                calendar.setTimeInMillis(System.currentTimeMillis());
                int beforeYear = calendar.get(Calendar.YEAR);
                int beforeMonth = calendar.get(Calendar.MONTH);
                calendar.setTimeInMillis(date.getTime());
                int afterYear = calendar.get(Calendar.YEAR);
                if (afterYear > beforeYear) {
                    return true;
                } else if (afterYear == beforeYear) {
                    return calendar.get(Calendar.MONTH) >= beforeMonth;
                }
            } catch (ParseException ignore) {
            }
            return false;
        }
    }

    private boolean checkCardInputOk() {
        // The empty check runs before stripping spaces; the number checked has all whitespace
        // removed.
        return !TextUtils.isEmpty(etCard.getText().toString()) && TextInputVerifyUtil.checkBankCard(etCard.getText().toString().replaceAll("\\s+", ""));
    }

    private boolean checkNameInputOk() {
        // Needs at least two whitespace-separated words after trimming: "Ana" fails and " Ana
        // Silva " passes.
        return !TextUtils.isEmpty(etName.getText().toString()) && etName.getText().toString().trim().split("\\s+").length > 1;
    }

    //主请求接口  请求失败
    @Override
    public void basicFailure(String msg) {
        // Shared failure callback for both requests; it hides the progress and shows a short
        // message only when one is given.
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
        // Opens the guide screen, then clears the stored user info; the progress is hidden first
        // so it does not outlive the session.
        GuideActivity.openActivityOut(this, new Bundle());
        UserLocalData.getInstance(this).clearUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bind.unbind();
        // Removes the delayed validation runnable and any queued message, so neither runs against
        // views already unbound above; then both presenters are unsubscribed.
        mHandler.removeCallbacksAndMessages(null);
        saveIuguPaymentTokenPresenter.unSubscribe();
        createIuguTokenPresenter.unSubscribe();
    }
}
