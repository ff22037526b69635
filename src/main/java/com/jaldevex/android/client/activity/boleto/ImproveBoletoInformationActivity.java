/*
 * Shows a form where the user enters or edits a boleto's remark and, depending on modifyType, also
 * an amount and an expiration date, then sends it through one of two presenters. The launching
 * Intent carries a Bundle under "bundle". initVariables reads it to pick edit mode, which uses
 * UpdateBoletoInfoPresenter and a detail bean, or create mode, which uses SaveBoletoInfoPresenter
 * and a prepared request. onCreate then uses that state to show and prefill the fields. Text
 * watchers revalidate on each change and enable submit only when checkInputOk passes, while focus
 * loss and a keyboard-hide detector reveal per-field error labels. Presenter callbacks arrive in
 * the listener methods, which close the screen or report failures.
 */
package com.jaldevex.android.client.activity.boleto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.QueryBoletoByIdResponse;
import cn.com.zenvifen.httpclient.network.model.SaveBoletoInfoRequest;
import cn.com.zenvifen.httpclient.network.model.SaveBoletoInfoResponse;
import cn.com.zenvifen.httpclient.network.model.UpdateBoletoInfoRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateBoletoInfoResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.ui.wheelchart.Utils;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;
import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.listener.SaveBoletoInfoListener;
import com.jaldevex.android.client.listener.UpdateBoletoInfoListener;
import com.jaldevex.android.client.presenter.SaveBoletoInfoPresenter;
import com.jaldevex.android.client.presenter.UpdateBoletoInfoPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.service.MyDBHelper;
import com.jaldevex.android.client.util.FormatInputTextUtil;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Acts as the listener for both presenters but holds only one of them; which one exists is fixed
 * by isEdit once initVariables has run.
 */
@EnableDragToClose()
public class ImproveBoletoInformationActivity extends MutualBaseActivity implements SaveBoletoInfoListener, UpdateBoletoInfoListener {
    @BindView(R.id.tv_name_error)
    TextView tvNameError;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_date_error)
    TextView tvDateError;
    @BindView(R.id.et_date)
    EditText etDate;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.tv_name_length)
    TextView tvNameLength;
    @BindView(R.id.tv_date_eg)
    TextView tvDateEg;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_value_pre)
    TextView tvValuePre;
    @BindView(R.id.et_value)
    EditText etValue;
    @BindView(R.id.tv_value_error)
    TextView tvValueError;
    @BindView(R.id.tv_improve_boleto_title)
    TextView tvImproveBoletoTitle;
    @BindView(R.id.rl_date)
    RelativeLayout rlDate;
    @BindView(R.id.rl_value)
    RelativeLayout rlValue;
    /**
     * Butter Knife binding created in onCreate and released last in onDestroy.
     */
    private Unbinder bind;
    /**
     * Shared database helper opened in initVariables and closed in onDestroy; used after a
     * successful save to clear the register-bar flag for the current user.
     */
    private MyDBHelper myDBHelper;
    /**
     * Parses and prints two-digit day, month and year separated by slashes, so any text it formats
     * is exactly 8 characters long, such as 10/10/10.
     */
    private SimpleDateFormat sdfText;
    /**
     * True while the amount field holds text; set in afterTextChanged and handed to the next
     * formatMoneyInput call.
     */
    private boolean mHasInputMoney;
    /**
     * Set in beforeTextChanged when a deletion removes a '.' from the amount, then consumed and
     * cleared by the following onTextChanged.
     */
    private boolean mDeleteFuHao;
    /**
     * True when the Bundle flag EDIT_BOLETO_INFORMATION is set; chooses between updating an
     * existing boleto and saving a new one.
     */
    private boolean isEdit;

    private String boletoId;
    private QueryBoletoByIdResponse.DataBean dataBean;
    /**
     * Taken from the detail bean or the save request. "0" shows only the name, "1" shows name,
     * amount and date, and "2" shows name and date. Any other value, null included, matches no
     * layout branch in onCreate, and checkInputOk then requires name and date.
     */
    private String modifyType;
    /**
     * Turns a stored amount in cents, after division by 100, into two-decimal text; for example
     * 123456 becomes 1,234.56. Its separators follow the default locale.
     */
    private DecimalFormat decimalFormat;
    private SaveBoletoInfoRequest saveBoletoInfoRequest;

    private SaveBoletoInfoPresenter saveBoletoInfoPresenter;
    private UpdateBoletoInfoPresenter updateBoletoInfoPresenter;

    /**
     * Set when the keyboard reappears within 500 ms of hiding, so that the queued hide check in
     * mHandler is skipped once.
     */
    private boolean softKeyboardInputSwitch = false;

    private static final int MSG_HIDE_SOFT_KEYBOARD = 1;

    /**
     * Runs the delayed keyboard-hidden check, validating only the focused field and showing or
     * hiding its error label. Because the check goes through the handler rather than running at
     * once, a quick reopen of the keyboard has time to set softKeyboardInputSwitch first.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_HIDE_SOFT_KEYBOARD) {
                if (!softKeyboardInputSwitch) {
                    if (etName.hasFocus()) {
                        if (!checkNameInputOk()) {
                            tvNameError.setVisibility(View.VISIBLE);
                        } else {
                            tvNameError.setVisibility(View.INVISIBLE);
                        }
                    } else if (etValue.hasFocus()) {
                        if (!checkValueInputOk()) {
                            tvValueError.setVisibility(View.VISIBLE);
                        } else {
                            tvValueError.setVisibility(View.INVISIBLE);
                        }
                    } else if (etDate.hasFocus()) {
                        if (!checkDateInputOk()) {
                            tvDateError.setVisibility(View.VISIBLE);
                        } else {
                            tvDateError.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    // Consume the skip request so that the next hide is checked normally.
                    softKeyboardInputSwitch = false;
                }
            }
        }
    };

    /**
     * Starts the screen with the caller's Bundle nested under the key "bundle", the only key
     * initVariables reads.
     */
    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ImproveBoletoInformationActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Same as openActivity but for a result; RESULT_OK is set only after a successful update in
     * edit mode.
     */
    public static void openActivityForResult(Activity activity, Bundle bundle, int code) {
        Intent intent = new Intent(activity, ImproveBoletoInformationActivity.class);
        intent.putExtra("bundle", bundle);
        activity.startActivityForResult(intent, code);
    }

    /**
     * Builds the formatters and reads the launch Bundle. When the Bundle is missing, isEdit stays
     * false, no presenter is created and modifyType stays null.
     */
    @Override
    protected void initVariables() {
        super.initVariables();
        myDBHelper = MyDBHelper.getInstance(this).openDB();
        sdfText = new SimpleDateFormat("dd/MM/yy", new Locale("pt", "BR"));
        sdfText.setTimeZone(TimeZone.getDefault());
        decimalFormat = new DecimalFormat("#,##0.00");

        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            isEdit = getIntent().getBundleExtra("bundle").getBoolean("EDIT_BOLETO_INFORMATION");
            // Edit mode creates only the update presenter and takes modifyType from the serialized
            // detail bean; a null bean leaves modifyType null.
            if (isEdit) {
                updateBoletoInfoPresenter = new UpdateBoletoInfoPresenter(this, Injection.provideUserRepository(this), this);
                dataBean = (QueryBoletoByIdResponse.DataBean) getIntent().getBundleExtra("bundle").getSerializable("BOLETO_DETAIL_BEAN");
                if (dataBean != null) {
                    modifyType = dataBean.getModifyType();
                }
            } else {
                // Create mode keeps the prepared request from the previous screen, which onClick
                // later fills in and sends as is.
                saveBoletoInfoPresenter = new SaveBoletoInfoPresenter(this, Injection.provideUserRepository(this), this);
                saveBoletoInfoRequest = (SaveBoletoInfoRequest) getIntent().getBundleExtra("bundle")
                        .getSerializable("IMPROVE_BOLETO_INFORMATION_REQUEST");
                if (saveBoletoInfoRequest != null) {
                    modifyType = saveBoletoInfoRequest.modifyType;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_improve_boleto_information);
        bind = ButterKnife.bind(this);

        // The name field is shown for every modifyType, so it takes focus first.
        etName.requestFocus();

        // These branches depend on modifyType from initVariables; GONE on the error labels keeps
        // hidden fields from reserving space.
        if (TextUtils.equals("0", modifyType)) {
            tvImproveBoletoTitle.setText(getString(R.string.improve_boleto_name_title));
            rlValue.setVisibility(View.GONE);
            tvValueError.setVisibility(View.GONE);
            rlDate.setVisibility(View.GONE);
            tvDateError.setVisibility(View.GONE);
            btnSubmit.setText(R.string.Confirm);
        } else if (TextUtils.equals("1", modifyType)) {
            tvImproveBoletoTitle.setText(getString(R.string.improve_boleto_information_title));
            rlValue.setVisibility(View.VISIBLE);
            rlDate.setVisibility(View.VISIBLE);
            btnSubmit.setText(R.string.Next);
        } else if (TextUtils.equals("2", modifyType)) {
            tvImproveBoletoTitle.setText(getString(R.string.improve_boleto_information_title));
            rlValue.setVisibility(View.GONE);
            tvValueError.setVisibility(View.GONE);
            rlDate.setVisibility(View.VISIBLE);
            btnSubmit.setText(R.string.Next);
        }

        titleBar.setBackClickListener(() -> finish());

        // Listeners are attached before prefilling, so the setText calls below run the watchers,
        // and submit starts enabled when the prefilled data already passes checkInputOk.
        initTextListener();

        initSoftKeyboardListener();

        if (isEdit) {
            if (dataBean != null) {
                boletoId = String.valueOf(dataBean.getId());
                if (!TextUtils.isEmpty(dataBean.getBoletoRemark())) {
                    etName.setText(dataBean.getBoletoRemark());
                    etName.setSelection(etName.getText().toString().length());
                }
                // The amount is stored in cents and shown only for modifyType "1", with zero
                // treated as absent. For example, 5000 is shown as 50.00 with default-locale
                // separators.
                if (TextUtils.equals("1", modifyType) && dataBean.getCurrencyAmount() != 0) {
                    etValue.setText(String.valueOf(decimalFormat.format((double) dataBean.getCurrencyAmount() / 100)));
                    etValue.setSelection(etValue.getText().toString().length());
                }
                // The expiration date is epoch milliseconds, with zero treated as absent;
                // otherwise it is formatted in the default time zone into 8-character text.
                if (dataBean.getExpirationDate() != 0) {
                    etDate.setText(sdfText.format(new Date(dataBean.getExpirationDate())));
                    etDate.setSelection(etDate.getText().toString().length());
                }
            }
        } else {
            if (saveBoletoInfoRequest != null && !TextUtils.isEmpty(saveBoletoInfoRequest.boletoRemark)) {
                etName.setText(saveBoletoInfoRequest.boletoRemark);
                etName.setSelection(etName.getText().toString().length());
            }
        }

        BuriedPointManager.getInstance(this).buriedPoint("p_boletotitle");
    }

    /**
     * Infers keyboard visibility from the window's visible height on each global layout. The first
     * call only stores a baseline. A drop of more than 200 px counts as shown and a rise of more
     * than 200 px as hidden, each moving the baseline, while smaller changes leave it as is. For
     * example, with a baseline of 1800, opening at 1000 is a drop of 800, so shown, and returning
     * to 1800 is a rise of 800, so hidden.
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
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }
                // Shown: if this comes less than 500 ms after a hide, the switch cancels the check
                // queued for 600 ms. For example, with a hide at 0 ms and a show at 300 ms, the
                // message at 600 ms only resets the switch.
                if (rootViewVisibleHeight - visibleHeight > 200) {
                    rootViewVisibleHeight = visibleHeight;
                    if (System.currentTimeMillis() - lastHiddenSoftKeyboardTime < 500) {
                        softKeyboardInputSwitch = true;
                    }
                    return;
                }
                // Hidden: record the time and queue the field check for 600 ms later, which is
                // longer than the 500 ms window above, so a quick reopen can still suppress it.
                if (visibleHeight - rootViewVisibleHeight > 200) {
                    rootViewVisibleHeight = visibleHeight;
                    lastHiddenSoftKeyboardTime = System.currentTimeMillis();
                    mHandler.postDelayed(() -> mHandler.sendEmptyMessage(MSG_HIDE_SOFT_KEYBOARD), 600);
                }
            }
        });
    }

    /**
     * Each watcher revalidates its own field, hides that field's error label once it is valid, and
     * then sets submit from checkInputOk. While typing an error is only ever hidden; it is shown
     * again only by focus loss or the keyboard check.
     */
    private void initTextListener() {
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
                // The length hint is visible only while the name is empty.
                if (!TextUtils.isEmpty(s.toString())) {
                    tvNameLength.setVisibility(View.GONE);
                } else {
                    tvNameLength.setVisibility(View.VISIBLE);
                }
                if (checkNameInputOk()) {
                    tvNameError.setVisibility(View.INVISIBLE);
                    if (checkInputOk()) {
                        btnSubmit.setEnabled(true);
                    } else {
                        btnSubmit.setEnabled(false);
                    }
                } else {
                    btnSubmit.setEnabled(false);
                }
            }
        });

        etValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Detects a deletion (count > after) whose last removed character, at index start
                // + count - 1, is '.', and flags it for formatMoneyInput. Index 0 is excluded by
                // the > 0 test, and the length test keeps charAt in range. For example, deleting
                // the '.' in "12.5" gives start 2, count 1 and after 0, and index 2 holds '.'.
                if (!TextUtils.isEmpty(s.toString())) {
                    if (start + count - 1 > 0) {
                        if (s.toString().length() > start + count - 1) {
                            if (count > after) {
                                if (s.toString().charAt(start + count - 1) == '.') {
                                    mDeleteFuHao = true;
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                FormatInputTextUtil.formatMoneyInput(s.toString(), etValue, mDeleteFuHao, mHasInputMoney, start, before, count);
                // Reset right after use so the flag applies only to the deletion that set it.
                mDeleteFuHao = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etValue);

                // With text present, the field is shifted right by the measured width of "R$ " at
                // 16 sp so that tvValuePre fits in front of it. When the field is empty, the
                // prefix view is hidden and the margin is zero.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) etValue.getLayoutParams();
                if (TextUtils.isEmpty(s.toString())) {
                    mHasInputMoney = false;
                    tvValuePre.setVisibility(View.GONE);
                    params.leftMargin = 0;
                } else {
                    mHasInputMoney = true;
                    tvValuePre.setVisibility(View.VISIBLE);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setTextSize(Utils.sp2px(ImproveBoletoInformationActivity.this, 16));
                    int marginPx = (int) (paint.measureText("R$ "));
                    params.leftMargin = marginPx;
                }
                etValue.setLayoutParams(params);

                if (checkValueInputOk()) {
                    tvValueError.setVisibility(View.INVISIBLE);
                    if (checkInputOk()) {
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
                // Only insertions and replacements (count >= before) go through
                // insertLineTwoOrFour, with 8 as the limit, matching the length checkDateInputOk
                // demands; pure deletions pass through untouched.
                if (count >= before) {
                    FormatInputTextUtil.insertLineTwoOrFour(s.toString(), etDate, start, count, 8);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etDate);

                if (!TextUtils.isEmpty(s.toString())) {
                    tvDateEg.setVisibility(View.GONE);
                } else {
                    tvDateEg.setVisibility(View.VISIBLE);
                }
                if (checkDateInputOk()) {
                    tvDateError.setVisibility(View.INVISIBLE);
                    if (checkInputOk()) {
                        btnSubmit.setEnabled(true);
                    } else {
                        btnSubmit.setEnabled(false);
                    }
                } else {
                    btnSubmit.setEnabled(false);
                }
            }
        });

        // The three focus listeners show a field's error when focus leaves it while it is invalid;
        // hiding the error is left to the watchers.
        etDate.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (!checkDateInputOk()) {
                    tvDateError.setVisibility(View.VISIBLE);
                }
            }
        });

        etName.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (!checkNameInputOk()) {
                    tvNameError.setVisibility(View.VISIBLE);
                }
            }
        });

        etValue.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (!checkValueInputOk()) {
                    tvValueError.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Submit proceeds only when checkInputOk passes, then shows the loading indicator, which each
     * listener callback hides again. The name is always sent; modifyType "1" adds amount and date,
     * "2" adds only the date, and "0" adds neither.
     */
    @OnClick({R.id.btn_submit})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_submit) {
            if (checkInputOk()) {
                BuriedPointManager.getInstance(this).buriedPoint("boletotitle_save");

                showLoadingProgress();

                if (isEdit) {
                    UpdateBoletoInfoRequest request = new UpdateBoletoInfoRequest();
                    request.id = boletoId;
                    request.boletoRemark = etName.getText().toString();
                    if (TextUtils.equals("1", modifyType)) {
                        // The amount is sent as the digits-only string from getInputAmount.
                        request.currencyAmount = getInputAmount();
                        try {
                            // The date is sent as the epoch-millisecond string of midnight of the
                            // entered day in the default time zone.
                            request.expirationDate = String.valueOf(sdfText.parse(etDate.getText().toString()).getTime());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else if (TextUtils.equals("2", modifyType)) {
                        try {
                            request.expirationDate = String.valueOf(sdfText.parse(etDate.getText().toString()).getTime());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    updateBoletoInfoPresenter.updateBoloteInfo(request);
                } else {
                    // The request received at launch is updated in place, so fields the previous
                    // screen already set on it are sent along.
                    if (saveBoletoInfoRequest != null) {
                        saveBoletoInfoRequest.boletoRemark = etName.getText().toString();
                        if (TextUtils.equals("1", modifyType)) {
                            saveBoletoInfoRequest.currencyAmount = getInputAmount();
                            try {
                                saveBoletoInfoRequest.expirationDate = String.valueOf(sdfText.parse(etDate.getText().toString()).getTime());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } else if (TextUtils.equals("2", modifyType)) {
                            try {
                                saveBoletoInfoRequest.expirationDate = String.valueOf(sdfText.parse(etDate.getText().toString()).getTime());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        saveBoletoInfoPresenter.saveBoletoInfo(saveBoletoInfoRequest);
                    }
                }
            }
        }
    }

    /**
     * Edit-mode success returns RESULT_OK to the caller and closes the screen.
     */
    @Override
    public void updateBoletoInfoSuccess(UpdateBoletoInfoResponse response) {
        hideLoadingProgress();
        BuriedPointManager.getInstance(this).buriedPoint("boletotitle_savesuccess");
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Create-mode success: only when the response carries a non-empty id does this open the detail
     * screen with that id, post IMPORT_BOLETO_SUCCESS on RxBusUtil, clear the register-bar flag
     * for the current user and close; otherwise the screen stays open.
     */
    @Override
    public void saveBoletoInfoSuccess(SaveBoletoInfoResponse response) {
        hideLoadingProgress();
        BuriedPointManager.getInstance(this).buriedPoint("boletotitle_savesuccess");

        if (response != null && !TextUtils.isEmpty(response.getData())) {
            Bundle bundle = new Bundle();
            bundle.putString("BOLETO_ID", response.getData());
            BoletoDetailActivity.openActivity(this, bundle);

            RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.IMPORT_BOLETO_SUCCESS));

            if (myDBHelper.getNeedShowRegisterBar(UserLocalData.getInstance(this).getId())) {
                myDBHelper.setNeedShowRegisterBar(UserLocalData.getInstance(this).getId(), false);
            }

            finish();
        }
    }

    /**
     * 获取输入的金额
     */
    private String getInputAmount() {
        // Returns null for an empty field; otherwise returns the text with each ',' and '.'
        // removed. This reverses the prefill in onCreate, where cents were divided by 100 and
        // printed with two decimals, and it works whichever separator the locale uses for
        // grouping: 1,234.56 and 1.234,56 both give 123456.
        String value = null;
        if (!TextUtils.isEmpty(etValue.getText().toString())) {
            value = etValue.getText().toString().replaceAll(",", "").replaceAll("\\.", "");
        }
        return value;
    }

    /**
     * Requires only the fields visible for the current modifyType. For example, with modifyType
     * "2", the name "Rent" and the date 10/10/10, it passes even though the amount field is empty.
     */
    private boolean checkInputOk() {
        if (TextUtils.equals("0", modifyType)) {
            return checkNameInputOk();
        } else {
            boolean dateAndNameInputOK = checkDateInputOk() && checkNameInputOk();
            if (TextUtils.equals(modifyType, "1")) {
                return dateAndNameInputOK && checkValueInputOk();
            } else {
                return dateAndNameInputOK;
            }
        }
    }

    private boolean checkNameInputOk() {
        return !TextUtils.isEmpty(etName.getText().toString());
    }

    /**
     * Requires digits that parse to a non-zero long, so "0,00" becomes "000" and fails. Text
     * containing other characters, or beyond the long range, throws NumberFormatException and also
     * fails.
     */
    private boolean checkValueInputOk() {
        try {
            return !TextUtils.isEmpty(getInputAmount()) && Long.parseLong(getInputAmount()) != 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Requires a length of exactly 8 and a round trip in which the text parses and formats back to
     * the same string. This rejects dates that SimpleDateFormat rolls over leniently, so 31/02/10
     * parses but formats as 03/03/10. It also rejects 1/1/2010, which formats as 01/01/10.
     */
    private boolean checkDateInputOk() {
        if (etDate.getText().toString().length() != 8) {
            return false;
        }
        try {
            Date parseDate = sdfText.parse(etDate.getText().toString());
            return TextUtils.equals(sdfText.format(parseDate), etDate.getText().toString());
        } catch (ParseException e) {
            return false;
        }
    }

    @Override
    public void basicFailure(String e) {
        hideLoadingProgress();
        if (!TextUtils.isEmpty(e)) {
            DTLog.showMessageShort(this, e);
        }
    }

    @Override
    public void tokenUnUsed(String tokenUnused) {
        hideLoadingProgress();
        if (!TextUtils.isEmpty(tokenUnused)) {
            DTLog.showMessageShort(this, tokenUnused);
        }
        GuideActivity.openActivityOut(ImproveBoletoInformationActivity.this, new Bundle());
        UserLocalData.getInstance(this).clearUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (saveBoletoInfoPresenter != null) {
            saveBoletoInfoPresenter.unSubscribe();
        }
        if (updateBoletoInfoPresenter != null) {
            updateBoletoInfoPresenter.unSubscribe();
        }
        myDBHelper.closeDB();
        bind.unbind();
    }
}
