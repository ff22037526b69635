/*
 * Lets the user add a new manual bill or receivable bill, or edit an existing one, with a name, an
 * amount, a date and a monthly recurrence count. initVariables reads the launch bundle to choose
 * add or edit mode and the bill kind, and creates only the matching add or update presenter;
 * onCreate reads those flags, so they must already be set when it builds the views. Text watchers
 * re-check each field on every change and enable the submit button only when name, amount and date
 * all pass. Errors also appear when a field loses focus, or after the soft keyboard hides, through
 * a global layout listener and a delayed Handler message. Submitting turns the formatted amount
 * into a digits-only integer and the date into epoch millis, and the presenter callbacks then
 * close or redirect the screen.
 */
package com.jaldevex.android.client.activity.manual;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.AddManualStatementDefRequest;
import cn.com.zenvifen.httpclient.network.model.AddManualStatementDefResponse;
import cn.com.zenvifen.httpclient.network.model.ListManualStatementsResponse;
import cn.com.zenvifen.httpclient.network.model.SetRedpointRequest;
import cn.com.zenvifen.httpclient.network.model.SetRedpointResponse;
import cn.com.zenvifen.httpclient.network.model.UpdateManualStatementDefRequest;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.ui.wheelchart.Utils;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;
import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.MainActivity;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.listener.AddManualStatementDefListener;
import com.jaldevex.android.client.listener.SetRedpointListener;
import com.jaldevex.android.client.listener.UpdateManualStatementDefListener;
import com.jaldevex.android.client.presenter.AddManualStatementDefPresenter;
import com.jaldevex.android.client.presenter.SetRedpointPresenter;
import com.jaldevex.android.client.presenter.UpdateManualStatementDefPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.service.MyDBHelper;
import com.jaldevex.android.client.ui.OptionConfirmDialog;
import com.jaldevex.android.client.util.FormatInputTextUtil;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Runs in one of two modes chosen by mImportOrEdit. In edit mode the stored bill in manualBillBean
 * fills the fields and guards against leaving with unsaved changes; in add mode a blank form is
 * saved through the add presenter.
 */
@EnableDragToClose
public class ImportManualOrReceiveBillActivity extends MutualBaseActivity implements AddManualStatementDefListener, UpdateManualStatementDefListener, SetRedpointListener{

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_value)
    EditText etValue;
    @BindView(R.id.et_date)
    EditText etDate;
    @BindView(R.id.btn_next)
    Button btnSubmit;
    @BindView(R.id.tv_name_length)
    TextView tvNameLength;
    @BindView(R.id.tv_value_pre)
    TextView tvValuePre;
    @BindView(R.id.tv_date_eg)
    TextView tvDateEg;
    @BindView(R.id.tv_name_error)
    TextView tvNameError;
    @BindView(R.id.tv_date_error)
    TextView tvDateError;
    @BindView(R.id.tv_value_error)
    TextView tvValueError;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.tv_reduce)
    TextView tvReduce;
    @BindView(R.id.switch_never_end)
    Switch switchNeverEnd;

    /**
     * Only one of the add and update presenters is created for a given mode, so the other stays
     * null; onDestroy null-checks both.
     */
    private AddManualStatementDefPresenter addManualStatementDefPresenter;
    private UpdateManualStatementDefPresenter updateManualStatementDefPresenter;
    private SetRedpointPresenter setRedpointPresenter;

    private Unbinder bind;
    private MyDBHelper myDBHelper;

    /**
     * Shows a stored amount as two decimals with grouping, e.g. 123456 becomes 1234.56 and then
     * "1,234.56"; stripping both ',' and '.' later gives back "123456" whichever locale symbols
     * the format used.
     */
    private DecimalFormat decimalFormat;
    /**
     * Scratch calendar reused by checkDateInputOk, which overwrites it on every call, so it holds
     * no state between checks.
     */
    private Calendar mCalendar;
    /**
     * True while the amount field is non-empty; afterTextChanged sets it, and the next
     * formatMoneyInput call reads it.
     */
    private boolean mHasInputMoney;
    /**
     * Set in beforeTextChanged when the removed character is '.', handed to formatMoneyInput in
     * onTextChanged, then cleared, so it lasts for one edit only.
     */
    private boolean mDeleteFuHao;
    /**
     * Pattern "dd/MM/yy" gives exactly 8 characters, which is why the date checks test length 8.
     */
    private SimpleDateFormat sdfText;
    /**
     * True selects the receive titles and hints, red-point page "34" and statementFlag "0"; false
     * selects the manual-bill ones, page "22" and flag "1".
     */
    private boolean mManualOrReceive;

    /**
     * True means editing the bill passed as "IMPORT_MANUAL_BILL"; false means adding a new one.
     */
    private boolean mImportOrEdit;
    /**
     * Months of recurrence sent when the never-end switch is off; the + button caps it at 999.
     */
    private int mRecurrenceCnt = 1;
    /**
     * Lower bound for the - button; in edit mode it is the stored recurrence, so the count cannot
     * drop below it.
     */
    private int mMinRecurrence = 1;
    private ListManualStatementsResponse.DataBean manualBillBean;
    /**
     * Built lazily on first use and then reused for every later leave attempt.
     */
    private OptionConfirmDialog modifyLeaveConfirmDialog;

    /**
     * The caller's bundle travels under the "bundle" extra, which initVariables unwraps.
     */
    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ImportManualOrReceiveBillActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Uses EDIT_MANUAL_BILL as the request code; updateManualStatementDefSuccess answers it with
     * RESULT_OK.
     */
    public static void openActivityForResult(Activity context, Bundle bundle) {
        Intent intent = new Intent(context, ImportManualOrReceiveBillActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivityForResult(intent, CommonConstant.RequestCode.EDIT_MANUAL_BILL);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        myDBHelper = MyDBHelper.getInstance(this).openDB();
        // Without a bundle both flags stay false, so the screen opens in add mode for a manual
        // bill.
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            mImportOrEdit = getIntent().getBundleExtra("bundle").getBoolean("IMPORT_OR_EDIT_MANUAL_BILL");
            if (mImportOrEdit) {
                manualBillBean = (ListManualStatementsResponse.DataBean) (getIntent().getBundleExtra("bundle").getSerializable("IMPORT_MANUAL_BILL"));
                if (manualBillBean != null) {
                    // In edit mode the kind comes from the stored bill, where flag 0 means true;
                    // if the bean is null the flag stays false.
                    mManualOrReceive = manualBillBean.getStatementFlag() == 0;
                }
            } else {
                mManualOrReceive = getIntent().getBundleExtra("bundle").getBoolean("IMPORT_MANUAL_OR_RECEIVE_BILL");
            }
        }

        if (mImportOrEdit) {
            updateManualStatementDefPresenter = new UpdateManualStatementDefPresenter(this, Injection.provideUserRepository(this), this);
        } else {
            addManualStatementDefPresenter = new AddManualStatementDefPresenter(this, Injection.provideUserRepository(this), this);
        }
        // The calendar and the date format share the default time zone, so a parsed date and the
        // computed midnight limits line up.
        mCalendar = Calendar.getInstance(TimeZone.getDefault());
        sdfText = new SimpleDateFormat("dd/MM/yy", new Locale("pt", "BR"));
        sdfText.setTimeZone(TimeZone.getDefault());
        decimalFormat = new DecimalFormat("#,##0.00");
        setRedpointPresenter = new SetRedpointPresenter(this, Injection.provideUserRepository(this), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_manual_or_receive_bill);
        bind = ButterKnife.bind(this);
        // In edit mode with changed fields the title-bar back button asks for confirmation instead
        // of closing.
        titleBar.setBackClickListener(() -> {
            BuriedPointManager.getInstance(ImportManualOrReceiveBillActivity.this).buriedPoint("back_button");
            if (mImportOrEdit && checkIfModify()) {
                showModifyLeaveConfirmDialog();
            } else {
                finish();
            }
        });

        //埋点
        if (mManualOrReceive) {
            BuriedPointManager.getInstance(ImportManualOrReceiveBillActivity.this).buriedPoint("p_receive_add");

        } else {
            BuriedPointManager.getInstance(ImportManualOrReceiveBillActivity.this).buriedPoint("p_bill_add");
        }
        titleBar.setTitle(getString(mManualOrReceive ? R.string.add_receive_bill : R.string.add_manual_bill));
        etName.setHint(getString(mManualOrReceive ? R.string.add_receive_bill_name_hint : R.string.add_manual_bill_name_hint));
        etDate.setHint(getString(mManualOrReceive ? R.string.add_receive_bill_date_hint : R.string.add_manual_bill_date_hint));
        initTextListener();
        initSoftKeyboardListener();

        initSwitchViewListener();

        if (mImportOrEdit) {
            if (manualBillBean != null) {
                etName.setText(manualBillBean.getStatementName());
                // Stored amount is in hundredths, so it is divided by 100.0 before formatting;
                // e.g. 5000 shows as "50.00".
                etValue.setText(String.valueOf(decimalFormat.format(manualBillBean.getAmount() / 100.0)));
                etDate.setText(sdfText.format(manualBillBean.getExpiryDate()));
                etName.setSelection(etName.getText().length());
                etValue.setSelection(etValue.getText().length());
                // Cursor moves to the end of each prefilled field so typing continues after the
                // existing text.
                etDate.setSelection(etDate.getText().length());
                // A stored recurrence count of 0 means never-ending, so the switch is checked and
                // the +/- buttons are disabled.
                switchNeverEnd.setChecked(manualBillBean.getRecurrenceCnt() == 0);
                tvAdd.setEnabled(manualBillBean.getRecurrenceCnt() != 0);
                tvReduce.setEnabled(manualBillBean.getRecurrenceCnt() != 0);
                // Takes the larger of the two stored values; e.g. recurrenceCnt 0 with recurrence
                // 3 gives 3, and the label reads "3 Meses".
                mRecurrenceCnt = Math.max(manualBillBean.getRecurrenceCnt(), manualBillBean.getRecurrence());
                mMinRecurrence = manualBillBean.getRecurrence();
                tvDuration.setText(mRecurrenceCnt == 0 || mRecurrenceCnt == 1 ? "1 Mês" : mRecurrenceCnt + " Meses");
            }
        }

        //设置红点
        SetRedpointRequest request = new SetRedpointRequest();
        // Sends display "0" for the page id of the current bill kind; the success callback ignores
        // the reply.
        request.pageId = mManualOrReceive ? "34" : "22";
        request.display = "0";
        setRedpointPresenter.setRedpoint(request);
    }

    private void initSwitchViewListener() {
        // Turning on never-end disables +/- but keeps mRecurrenceCnt, so turning it off again
        // restores the earlier count.
        switchNeverEnd.setOnCheckedChangeListener((buttonView, isChecked) -> {
            BuriedPointManager.getInstance(ImportManualOrReceiveBillActivity.this).buriedPoint("manual_neverend", isChecked ? "1" : "0");
            tvAdd.setEnabled(!isChecked);
            tvReduce.setEnabled(!isChecked);
        });
    }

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
                //输入后调整字体
                FormatInputTextUtil.modifyFontFamilyAfterChange(etName);

                // The length hint is shown only while the name is empty.
                if (!TextUtils.isEmpty(s.toString())) {
                    tvNameLength.setVisibility(View.GONE);
                } else {
                    tvNameLength.setVisibility(View.VISIBLE);
                }
                // While typing, a valid name hides its error, but an invalid one does not show it;
                // that waits for focus loss or the keyboard hiding.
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
                // Flags a deletion (count > after) whose last removed character, at start + count
                // - 1, is '.'; the bounds checks keep charAt inside the current text.
                if (!TextUtils.isEmpty(s.toString()) && (start + count - 1) > 0 && s.toString().length() > (start + count - 1) && count > after && s.toString().charAt(start + count - 1) == '.')//正在删除符号
                    mDeleteFuHao = true;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Formatting may rewrite etValue, which fires this watcher again; mDeleteFuHao is
                // cleared right after so a nested or later call does not see a stale flag.
                FormatInputTextUtil.formatMoneyInput(s.toString(), etValue, mDeleteFuHao, mHasInputMoney, start, before, count);
                mDeleteFuHao = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
                //输入后调整字体
                FormatInputTextUtil.modifyFontFamilyAfterChange(etValue);

                // The currency prefix label sits over the field's left edge, so the field is
                // shifted by its width when non-empty and back to 0 when empty.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) etValue.getLayoutParams();
                if (TextUtils.isEmpty(s.toString())) {
                    mHasInputMoney = false;
                    tvValuePre.setVisibility(View.GONE);
                    layoutParams.leftMargin = 0;
                } else {
                    mHasInputMoney = true;
                    tvValuePre.setVisibility(View.VISIBLE);
                    Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                    p.setTextSize(Utils.sp2px(ImportManualOrReceiveBillActivity.this, 16));
                    // Margin equals the width of "R$ " measured at 16sp with an anti-aliased
                    // paint.
                    layoutParams.leftMargin = (int) p.measureText("R$ ");
                }
                etValue.setLayoutParams(layoutParams);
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
                // Only runs when text was added or replaced, not on pure deletions, so backspacing
                // is not reformatted; 8 is the full date length.
                if (count >= before) {
                    FormatInputTextUtil.insertLineTwoOrFour(s.toString(), etDate, start, count, 8);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                //输入后调整字体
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
                    // Unlike name and amount, a bad date shows its error while typing, but only
                    // once all 8 characters are present.
                    if (etDate.getText().length() == 8) {
                        tvDateError.setVisibility(View.VISIBLE);
                    }
                    btnSubmit.setEnabled(false);
                }
            }
        });

        // Null checks guard focus changes that arrive after the views are unbound.
        etDate.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus && etDate != null) {
                if (!checkDateInputOk()) {
                    tvDateError.setVisibility(View.VISIBLE);
                }
            }
        });

        etName.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus && etName != null) {
                if (!checkNameInputOk()) {
                    tvNameError.setVisibility(View.VISIBLE);
                }
            }
        });

        etValue.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus && etValue != null) {
                if (!checkValueInputOk()) {
                    tvValueError.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 添加键盘开启的监听，用来显示错误，避免键盘收起时光标跳动到设定光标位置造成的抖动
     */
    private void initSoftKeyboardListener() {
        // Infers keyboard state from changes in the window's visible height, since there is no
        // direct callback for it.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Last visible height seen; 0 means no baseline yet, so the first layout only records
            // it.
            private int rootViewVisibleHeight;
            private long lastHiddenSoftKeyboardTime;
            private Rect rect = new Rect();

            @Override
            public void onGlobalLayout() {
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

                int height = rect.height();
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = height;
                    return;
                }

                //根视图显示高度没有变化，可以看作软键盘显示／隐藏状态没有改变
                if (rootViewVisibleHeight == height) {
                    // Changes of 200 px or less never reach the checks below and leave the
                    // baseline as it is.
                    return;
                }

                //根视图显示高度变小超过200，可以看作软键盘显示了
                if (rootViewVisibleHeight - height > 200) {
                    // E.g. baseline 1800 dropping to 1000 counts as shown. If it reopens within
                    // 500 ms of a hide, the flag makes the pending hide message skip validation.
                    rootViewVisibleHeight = height;
                    if (System.currentTimeMillis() - lastHiddenSoftKeyboardTime < 500) {
                        softKeyboardInputSwitch = true;
                    }
                    return;
                }

                //根视图显示高度变大超过200，可以看作软键盘隐藏了
                if (height - rootViewVisibleHeight > 200) {
                    // Rising more than 200 px counts as hidden. The message is posted 600 ms later
                    // through a delayed runnable, so a quick reopen can still cancel its effect.
                    rootViewVisibleHeight = height;
                    lastHiddenSoftKeyboardTime = System.currentTimeMillis();
                    //延迟执行隐藏软件盘的代码，避免键盘已经收起了，但是光标还没有调整位置，先抖一下
                    mHandler.postDelayed(() -> mHandler.sendEmptyMessage(MSG_HIDE_SOFT_KEYBOARD), 600L);
                }

            }
        });
    }

    /**
     * Submit re-checks all fields even though the button is only enabled when they pass.
     */
    @OnClick({R.id.btn_next, R.id.tv_add, R.id.tv_reduce})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                if (checkInputOk()) {
                    BuriedPointManager.getInstance(ImportManualOrReceiveBillActivity.this).buriedPoint("bill_save");
                    makeAddOrEditRequest();
                }
                break;
            case R.id.tv_add:
                // Caps the count at 999.
                if (mRecurrenceCnt < 999) {
                    BuriedPointManager.getInstance(ImportManualOrReceiveBillActivity.this).buriedPoint("manual_plus");
                    mRecurrenceCnt++;
                    tvDuration.setText(mRecurrenceCnt + " Meses");
                }
                break;
            case R.id.tv_reduce:
                // Stops at mMinRecurrence, which is 1 in add mode.
                if (mRecurrenceCnt > mMinRecurrence) {
                    BuriedPointManager.getInstance(ImportManualOrReceiveBillActivity.this).buriedPoint("manual_minus");
                    mRecurrenceCnt--;
                    tvDuration.setText(mRecurrenceCnt == 1 ? "1 Mês" : mRecurrenceCnt + " Meses");
                }
                break;
        }
    }

    private void makeAddOrEditRequest() {
        // The loading indicator is hidden again in the success, basicFailure or tokenUnUsed
        // callback.
        showLoadingProgress();
        if (mImportOrEdit) {
            UpdateManualStatementDefRequest updateManualStatementDefRequest = new UpdateManualStatementDefRequest();
            updateManualStatementDefRequest.statementFlag = mManualOrReceive ? "0" : "1";
            updateManualStatementDefRequest.statementName = etName.getText().toString();
            if (!TextUtils.isEmpty(etValue.getText().toString())) {
                // Strips grouping and decimal separators to get the amount in hundredths; e.g.
                // "1,234.56" becomes "123456" and "0.50" becomes "050", which Long.valueOf turns
                // into 50.
                String inputAmount = etValue.getText().toString().replaceAll(",", "").replaceAll("\\.", "");
                if (!TextUtils.isEmpty(inputAmount)) {
                    updateManualStatementDefRequest.amount = String.valueOf(Long.valueOf(inputAmount));
                }
            }
            try {
                // The date parses to local midnight and is sent as epoch millis; on a parse
                // failure expiryDate is left unset.
                updateManualStatementDefRequest.expiryDate = String.valueOf(sdfText.parse(etDate.getText().toString()).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A checked never-end switch sends "0", matching how onCreate reads 0 as never-ending.
            updateManualStatementDefRequest.recurrenceCnt = !switchNeverEnd.isChecked() ? String.valueOf(mRecurrenceCnt) : "0";

            if (manualBillBean != null) {
                // The update targets the stored definition by its id.
                updateManualStatementDefRequest.id = String.valueOf(manualBillBean.getStatementdefId());
            }
            updateManualStatementDefPresenter.updateManualStatementDef(updateManualStatementDefRequest);
        } else {
            AddManualStatementDefRequest addManualStatementDefRequest = new AddManualStatementDefRequest();
            addManualStatementDefRequest.statementFlag = mManualOrReceive ? "0" : "1";
            addManualStatementDefRequest.statementName = etName.getText().toString();
            if (!TextUtils.isEmpty(etValue.getText().toString())) {
                // Same amount conversion as in the update branch.
                String inputAmount = etValue.getText().toString().replaceAll(",", "").replaceAll("\\.", "");
                if (!TextUtils.isEmpty(inputAmount)) {
                    addManualStatementDefRequest.amount = String.valueOf(Long.valueOf(inputAmount));
                }
            }


            try {
                addManualStatementDefRequest.expiryDate = String.valueOf(sdfText.parse(etDate.getText().toString()).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            addManualStatementDefRequest.recurrenceCnt = !switchNeverEnd.isChecked() ? String.valueOf(mRecurrenceCnt) : "0";

            // The second argument reaches addManualStatementDefSuccess as its type parameter,
            // which that method does not read.
            addManualStatementDefPresenter.addManualStatementDef(addManualStatementDefRequest, true);
        }
    }

    @Override
    public void updateManualStatementDefSuccess(AddManualStatementDefResponse updateManualStatementDefResponse) {
        hideLoadingProgress();
        // Posts refresh events on the bus so screens listening for them reload after the edit.
        RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.REFRESH_EXPENSE_ANALYSIS_ALL_DATA));
        RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.UPDATE_CALENDAR_MONTH_LIST));
        //修改成功提示
        DTLog.showMessageShort(ImportManualOrReceiveBillActivity.this, getString(R.string.SaveSuccessfully));
        // RESULT_OK tells the screen started through openActivityForResult that the bill changed.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void addManualStatementDefSuccess(AddManualStatementDefResponse getAddManualStatementDefResponse, boolean type) {
        hideLoadingProgress();
        //提交成功提示
        DTLog.showMessageShort(ImportManualOrReceiveBillActivity.this, getString(R.string.SaveSuccessfully));
        // Unlike the update path, this activity is not finished here; control moves to
        // MainActivity.
        RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.IMPORT_BILL_SUCCESS));
        // Clears the register-bar flag for the current user only if it is set.
        if (myDBHelper.getNeedShowRegisterBar(UserLocalData.getInstance(ImportManualOrReceiveBillActivity.this).getId())) {
            myDBHelper.setNeedShowRegisterBar(UserLocalData.getInstance(ImportManualOrReceiveBillActivity.this).getId(), false);
        }

        MainActivity.openActivity(ImportManualOrReceiveBillActivity.this, new Bundle());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Intercepts back only in edit mode and only when checkIfModify reports a change;
        // otherwise the default handling closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && mImportOrEdit) {
            if (checkIfModify()) {
                showModifyLeaveConfirmDialog();
                return true;
            }
        }


        return super.onKeyDown(keyCode, event);
    }

    /**
     * Compares each field with the stored bean in turn and returns true on the first difference;
     * with no bean it always returns false.
     */
    private boolean checkIfModify() {
        if (manualBillBean != null) {
            if (!TextUtils.equals(manualBillBean.getStatementName(), etName.getText().toString())) {
                return true;
            }

            if (!TextUtils.isEmpty(etValue.getText().toString())) {
                // Digits-only text read as a number is compared with the stored amount in
                // hundredths; e.g. "50.00" gives 5000, which equals a stored 5000.
                double existValue = Double.valueOf(etValue.getText().toString().replaceAll(",", "").replaceAll("\\.", ""));
                if (existValue != manualBillBean.getAmount()) {
                    return true;
                }
            } else {
                // An empty amount counts as a change unless the stored amount is 0.
                if (manualBillBean.getAmount() != 0) {
                    return true;
                }
            }

            // Compares formatted strings, so only day, month and two-digit year matter, not time
            // of day.
            if (!TextUtils.equals(sdfText.format(manualBillBean.getExpiryDate()), etDate.getText().toString())) {
                return true;
            }

            // With never-end on, only a stored non-zero count is a change; with it off, the
            // current counter is compared with the stored count.
            if (switchNeverEnd.isChecked()) {
                if (manualBillBean.getRecurrenceCnt() != 0) {
                    return true;
                }
            } else {
                if (mRecurrenceCnt != manualBillBean.getRecurrenceCnt()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void showModifyLeaveConfirmDialog() {
        if (modifyLeaveConfirmDialog == null) {
            // Top "no" button only closes the dialog; bottom "sim" closes it and finishes the
            // activity. The dialog cannot be cancelled by touching outside but shows a close
            // control.
            GradientDrawable bgDrawable2 = (GradientDrawable) getDrawable(R.drawable.bg_background_tip_2_radius_23);
            modifyLeaveConfirmDialog = new OptionConfirmDialog.Builder(ImportManualOrReceiveBillActivity.this, R.style.myDialog)
                    .setTitle(getResources().getString(R.string.Do_not_give_up))
                    .setContent(getResources().getString(R.string.Do_not_give_up_manual_bill_content))
                    .setTopButton(getResources().getString(R.string.no))
                    .setTopButtonBgDrawable(bgDrawable2)
                    .setCanCancel(false)
                    .setShowClose(true)
                    .setTopButtonListener(() -> {
                        if (modifyLeaveConfirmDialog != null) {
                            modifyLeaveConfirmDialog.dismiss();
                        }
                    })
                    .setBottomButton(getResources().getString(R.string.sim))
                    .setBottomButtonListener(() -> {
                        if (modifyLeaveConfirmDialog != null) {
                            modifyLeaveConfirmDialog.dismiss();
                        }
                        finish();
                    })
                    .create();
        }
        modifyLeaveConfirmDialog.show();
    }

    private String getInputAmount() {
        // Returns null for an empty field, otherwise the digits-only amount in hundredths.
        return !TextUtils.isEmpty(etValue.getText().toString()) ? etValue.getText().toString().replaceAll(",", "").replaceAll("\\.", "") : null;
    }

    private boolean checkInputOk() {
        return checkNameInputOk() && checkValueInputOk() && checkDateInputOk();

    }

    private boolean checkNameInputOk() {
        return !TextUtils.isEmpty(etName.getText().toString());
    }

    private boolean checkValueInputOk() {
        boolean amountResult;
        try {
            // Non-digit input or a value beyond long range raises NumberFormatException and fails
            // the check, and a zero amount also fails.
            amountResult = !TextUtils.isEmpty(getInputAmount()) && Long.parseLong(getInputAmount()) != 0;
        } catch (NumberFormatException e) {
            amountResult = false;
        }
        return amountResult;
    }

    /**
     * Rejects input that is not 8 characters, does not parse, or parses leniently; e.g. day 31 in
     * a 30-day month rolls into the next month, formats differently from the input, and fails the
     * round-trip comparison.
     */
    private boolean checkDateInputOk() {
        //判断输入的日期长度是否为8位
        if (etDate.getText().toString().length() != 8) {
            return false;
        } else {
            try {
                //解析输入的日期
                Date result = sdfText.parse(etDate.getText().toString());
                //判断生成的date日期是否和输入的相同
                if (!TextUtils.equals(sdfText.format(result), etDate.getText().toString())) {
                    // Round-trip mismatch means the parser adjusted the input, so it is not a real
                    // calendar date.
                    return false;
                }

                //获取当前时间
                mCalendar.setTimeInMillis(System.currentTimeMillis());
                // Lower bound is today at local midnight, so today's date is allowed.
                resetCalendar();

                long minDate;
                // When editing, a non-zero stored last expiry date replaces today as the earliest
                // allowed date.
                if (mImportOrEdit && manualBillBean != null && manualBillBean.getLastExpiryDate() != 0) {
                    minDate = manualBillBean.getLastExpiryDate();
                } else {
                    minDate = mCalendar.getTimeInMillis();
                }

                //最大时间限制在两年后的12月31日，清空日历
                int year = mCalendar.get(Calendar.YEAR);
                // Clearing drops the current month and day before the upper bound is set; if the
                // current year is Y, maxDate is 31 December of Y + 2 at midnight.
                mCalendar.clear();
                mCalendar.set(Calendar.YEAR, year + 2);
                mCalendar.set(Calendar.MONTH, Calendar.DECEMBER);
                mCalendar.set(Calendar.DAY_OF_MONTH, 31);
                resetCalendar();
                long maxDate = mCalendar.getTimeInMillis();

                // Both limits are inclusive, so a date equal to minDate or maxDate passes.
                return !(result.getTime() < minDate || result.getTime() > maxDate);
            } catch (ParseException e) {
                //日期无法解析
                return false;
            }
        }
    }


    /**
     * Zeroes the time of day so limits compare against midnight, the same instant the "dd/MM/yy"
     * parser produces.
     */
    private void resetCalendar() {
        mCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
    }


    @Override
    public void basicFailure(String reason) {
        // Hides the loading indicator and shows the reason as a short message.
        hideLoadingProgress();
        DTLog.showMessageShort(ImportManualOrReceiveBillActivity.this, reason);
    }

    @Override
    public void updateManualStatementDefReply() {

    }

    @Override
    public void tokenUnUsed(String reason) {
        hideLoadingProgress();
        // Opens the guide screen and then clears stored user data.
        GuideActivity.openActivityOut(ImportManualOrReceiveBillActivity.this, new Bundle());
        UserLocalData.getInstance(ImportManualOrReceiveBillActivity.this).clearUserInfo();
    }

    /**
     * Set when the keyboard reopens within 500 ms of hiding; the next hide message then clears it
     * instead of validating.
     */
    private boolean softKeyboardInputSwitch = false;
    private static final int MSG_HIDE_SOFT_KEYBOARD = 1;

    /**
     * Handles only MSG_HIDE_SOFT_KEYBOARD, posted 600 ms after the keyboard hides.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_HIDE_SOFT_KEYBOARD) {
                // Only the focused field is re-checked, and its error is either shown or hidden to
                // match.
                if (!softKeyboardInputSwitch) {//软键盘收起的话检测输入情况并显示错误信息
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
                    // Swallows one hide message, so a quick hide-and-reopen shows no error flash.
                    softKeyboardInputSwitch = false;
                }
            }
        }
    };

    @Override
    public void setRedpointSuccess(String pageId, SetRedpointResponse setRedpointResponse) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Add and update presenters are null-checked because only the one for the current mode was
        // created.
        setRedpointPresenter.unSubscribe();
        if (addManualStatementDefPresenter != null) {
            addManualStatementDefPresenter.unSubscribe();
        }
        if (updateManualStatementDefPresenter != null) {
            updateManualStatementDefPresenter.unSubscribe();
        }

        // Drops any pending hide message so it cannot touch views after they are unbound.
        mHandler.removeCallbacksAndMessages(null);
        myDBHelper.closeDB();
        bind.unbind();
    }
}
