/*
 * Lets the user create a virtual checking account, or edit one passed in the launching bundle
 * under "VIRTUAL_ACCOUNT_DATA", and submits it through a presenter. onCreate expects initVariables
 * to have already filled virtualAccountData, the shared request object and both presenters. Text
 * watchers keep hints, the money prefix and the save button in step with the fields, while a
 * layout listener and mHandler show the account-name error once the soft keyboard closes. On save
 * the fields are copied into the reused request with a signed balance in hundredths; the success
 * callback then either posts a refresh event (edit) or opens the new account's screens (create),
 * and finishes.
 */
package com.jaldevex.android.client.activity.virtual;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.comm.util.TelNumMatch;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.GetVirtualCheckingAccountResponse;
import cn.com.zenvifen.httpclient.network.model.SaveOrUpdateVirtualCheckingAccountRequest;
import cn.com.zenvifen.httpclient.network.model.SaveOrUpdateVirtualCheckingAccountResponse;
import cn.com.zenvifen.httpclient.network.model.SetRedpointRequest;
import cn.com.zenvifen.httpclient.network.model.SetRedpointResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.ui.wheelchart.Utils;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;
import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.MainActivity;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.bank.savingaccounts.SavingAccountsActivity;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.listener.SaveOrUpdateVirtualCheckingAccountListener;
import com.jaldevex.android.client.listener.SetRedpointListener;
import com.jaldevex.android.client.presenter.SaveOrUpdateVirtualCheckingAccountPresenter;
import com.jaldevex.android.client.presenter.SetRedpointPresenter;
import com.jaldevex.android.client.util.FormatInputTextUtil;

public class AddOrEditVirtualCheckingAccountActivity extends MutualBaseActivity implements SetRedpointListener, SaveOrUpdateVirtualCheckingAccountListener {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;
    @BindView(R.id.tv_account_name_error)
    TextView tvAccountNameError;
    @BindView(R.id.et_account_name)
    EditText etAccountName;
    @BindView(R.id.tv_account_name_length)
    TextView tvAccountNameLength;
    @BindView(R.id.tv_holder_option)
    TextView tvHolderOption;
    @BindView(R.id.et_holder_name)
    EditText etHolderName;
    @BindView(R.id.tv_card_number_option)
    TextView tvCardNumberOption;
    @BindView(R.id.et_card_number)
    EditText etCardNumber;
    @BindView(R.id.tv_value_pre)
    TextView tvValuePre;
    @BindView(R.id.et_value)
    EditText etValue;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.tv_other_expense)
    TextView tvOtherExpense;
    @BindView(R.id.tv_other_income)
    TextView tvOtherIncome;
    @BindView(R.id.ll_other_type)
    LinearLayout llOtherType;
    private Unbinder bind;
    /**
     * Created once in initVariables and reused for every save tap, so values set on an earlier tap
     * stay in it.
     */
    private SaveOrUpdateVirtualCheckingAccountPresenter saveOrUpdateVirtualCheckingAccountPresenter;
    /**
     * True when the amount field was non-empty after its last change; passed to formatMoneyInput,
     * so during onTextChanged it still describes the text before the current edit.
     */
    private boolean mHasInputMoney;
    /**
     * Set in beforeTextChanged when an edit removes a '.' and cleared right after formatMoneyInput
     * uses it, so it only affects that one edit.
     */
    private boolean mDeleteFuHao;
    /**
     * In edit mode id is filled from virtualAccountData; in create mode id is never set by this
     * class.
     */
    private SaveOrUpdateVirtualCheckingAccountRequest saveOrUpdateVirtualCheckingAccountRequest;
    /**
     * Null means create mode; non-null switches onCreate to edit mode and changes what the success
     * callback does.
     */
    private GetVirtualCheckingAccountResponse.DataBean virtualAccountData;

    /**
     * Handled by mHandler after the keyboard-hidden delay to re-check the account name.
     */
    private static final int MSG_HIDE_SOFT_KEYBOARD = 1;
    private SetRedpointPresenter setRedpointPresenter;

    /**
     * Wraps the caller's bundle under the "bundle" extra, which is where initVariables reads it
     * back.
     */
    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, AddOrEditVirtualCheckingAccountActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initVariables() {
        super.initVariables();

        // Both the intent and the "bundle" extra must exist; otherwise virtualAccountData stays
        // null and the screen opens in create mode.
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            virtualAccountData = (GetVirtualCheckingAccountResponse.DataBean) getIntent().getBundleExtra("bundle").getSerializable("VIRTUAL_ACCOUNT_DATA");
        }

        saveOrUpdateVirtualCheckingAccountRequest = new SaveOrUpdateVirtualCheckingAccountRequest();
        saveOrUpdateVirtualCheckingAccountPresenter = new SaveOrUpdateVirtualCheckingAccountPresenter(this, Injection.provideUserRepository(this), this);
        setRedpointPresenter = new SetRedpointPresenter(this, Injection.provideUserRepository(this), this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_or_edit_virtual_checking_account);
        bind = ButterKnife.bind(this);

        titleBar.setBackClickListener(this::finish);
        initTextListener();

        // Sent on every creation of the screen; the success callback ignores the result and
        // failures go to basicFailure.
        removeRedPoint();

        initSoftKeyboardListener();

        // Income is the default type; edit mode below may switch it to expense.
        tvOtherIncome.setSelected(true);

        if (virtualAccountData != null) {
            titleBar.setTitle(getString(R.string.edit_virtual_bill));

            // Setting the id tells the presenter this request updates an existing account.
            saveOrUpdateVirtualCheckingAccountRequest.id = String.valueOf(virtualAccountData.getId());

            etAccountName.setText(virtualAccountData.getAccountName());
            etHolderName.setText(virtualAccountData.getHolderName());
            etCardNumber.setText(virtualAccountData.getAccount());
            // Balance is stored in hundredths with its sign, and only the magnitude is shown:
            // -12345 becomes 123.45 before formatting, with the sign carried by the expense/income
            // selection.
            etValue.setText(TelNumMatch.formatDoublePrice(Math.abs(virtualAccountData.getBalance() / 100.0)));

            tvOtherExpense.setSelected(virtualAccountData.getBalance() < 0);
            // A zero balance counts as income.
            tvOtherIncome.setSelected(virtualAccountData.getBalance() < 0 ? false : true);
        }
    }

    private void removeRedPoint() {
        SetRedpointRequest setRedpointRequest = new SetRedpointRequest();
        setRedpointRequest.pageId = "45";
        setRedpointRequest.display = "0";
        setRedpointPresenter.setRedpoint(setRedpointRequest);
    }

    /**
     * The expense and income labels act as a radio pair, leaving one selected after each tap.
     */
    @OnClick({R.id.tv_other_expense, R.id.tv_other_income, R.id.btn_save})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_other_expense) {
            if (!tvOtherExpense.isSelected()) {
                tvOtherExpense.setSelected(true);
            }

            if (tvOtherIncome.isSelected()) {
                tvOtherIncome.setSelected(false);
            }
        } else if (view.getId() == R.id.tv_other_income) {
            if (tvOtherExpense.isSelected()) {
                tvOtherExpense.setSelected(false);
            }

            if (!tvOtherIncome.isSelected()) {
                tvOtherIncome.setSelected(true);
            }
        } else if (view.getId() == R.id.btn_save) {
            // Only a non-empty account name is required; holder, card number and amount are
            // optional.
            if (checkInputOk()) {
                // Hidden again by the success callback, basicFailure or tokenUnUsed.
                showLoadingProgress();

                saveOrUpdateVirtualCheckingAccountRequest.accountName = etAccountName.getText().toString();
                saveOrUpdateVirtualCheckingAccountRequest.holderName = etHolderName.getText().toString();
                saveOrUpdateVirtualCheckingAccountRequest.account = etCardNumber.getText().toString();

                // Dropping commas and dots turns the formatted text into hundredths: "1,234.56"
                // becomes "123456", parsed as 123456.0.
                String inputAmount = etValue.getText().toString().replaceAll(",", "").replaceAll("\\.", "");

                // With an empty field the balance keeps whatever the reused request already held.
                if (!TextUtils.isEmpty(inputAmount)) {
                    saveOrUpdateVirtualCheckingAccountRequest.balance = Double.parseDouble(inputAmount);
                }

                // Zero stays unsigned; otherwise the sign comes from the selected type, so 123456
                // with expense selected is sent as -123456.
                if (saveOrUpdateVirtualCheckingAccountRequest.balance != 0) {
                    saveOrUpdateVirtualCheckingAccountRequest.balance = Math.abs(saveOrUpdateVirtualCheckingAccountRequest.balance);
                    if (tvOtherExpense.isSelected()) {
                        saveOrUpdateVirtualCheckingAccountRequest.balance = -saveOrUpdateVirtualCheckingAccountRequest.balance;
                    }
                }

                saveOrUpdateVirtualCheckingAccountPresenter.saveOrUpdateVirtualCheckingAccount(saveOrUpdateVirtualCheckingAccountRequest);
            }
        }
    }

    /**
     * In edit mode other screens are told to refresh; in create mode three screens are opened in
     * order so the new account's detail screen is on top, with saving accounts and main below it.
     */
    @Override
    public void saveOrUpdateVirtualCheckingAccountSuccess(SaveOrUpdateVirtualCheckingAccountResponse response) {
        hideLoadingProgress();

        if (virtualAccountData != null) {
            RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.REFRESH_EXPENSE_ANALYSIS_ALL_DATA));
        } else {
            // The response data is used as the new account's CARD_ID, so nothing is opened when it
            // is empty.
            if (response != null && !TextUtils.isEmpty(response.getData())) {
                // 开启MainActivity
                MainActivity.openActivity(AddOrEditVirtualCheckingAccountActivity.this, new Bundle());
                // 开启SavingAccountsActivity
                SavingAccountsActivity.openActivity(this, new Bundle());

                Bundle bundle = new Bundle();
                bundle.putString("CARD_ID", response.getData());
                // 开启VirtualCheckingAccountDetailActivity
                VirtualCheckingAccountDetailActivity.openActivity(this, bundle);
            }
        }

        // Runs in both modes, even when no screen was opened.
        finish();
    }

    /**
     * Registers the watchers and focus listener; called once from onCreate after views are bound.
     */
    private void initTextListener() {
        etAccountName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                FormatInputTextUtil.modifyFontFamilyAfterChange(etAccountName);

                // 输入账户名
                if (!TextUtils.isEmpty(s.toString())) {
                    // The length hint is shown only while the name is empty.
                    tvAccountNameLength.setVisibility(View.GONE);
                } else {
                    tvAccountNameLength.setVisibility(View.VISIBLE);
                }

                // The save button is enabled exactly when the name is non-empty; the error is
                // hidden here but only shown on focus loss or after the keyboard closes.
                if (checkNameInputOk()) {
                    tvAccountNameError.setVisibility(View.INVISIBLE);

                    if (checkInputOk()) {
                        btnSave.setEnabled(true);
                    } else {
                        btnSave.setEnabled(false);
                    }
                } else {
                    btnSave.setEnabled(false);
                }
            }
        });

        etHolderName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 输入持卡人姓名
                if (!TextUtils.isEmpty(s.toString())) {
                    tvHolderOption.setVisibility(View.GONE);
                } else {
                    tvHolderOption.setVisibility(View.VISIBLE);
                }
            }
        });

        etCardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 输入银行卡号
                if (!TextUtils.isEmpty(s.toString())) {
                    tvCardNumberOption.setVisibility(View.GONE);
                } else {
                    tvCardNumberOption.setVisibility(View.VISIBLE);
                }
            }
        });

        etValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Finds whether the edit removes a '.': count > after means characters are removed
                // and start+count-1 is the last removed index. Deleting the dot in "12.34" gives
                // start=2, count=1, after=0, and index 2 holds '.'. Index 0 is excluded by the > 0
                // check.
                if (!TextUtils.isEmpty(s.toString())
                        && (start + count - 1) > 0
                        && s.toString().length() > start + count - 1) {
                    if (count > after && s.toString().charAt(start + count - 1) == '.') {
                        mDeleteFuHao = true;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reformats the text through FormatInputTextUtil using the deletion flag and the
                // pre-edit mHasInputMoney.
                FormatInputTextUtil.formatMoneyInput(s.toString(), etValue, mDeleteFuHao, mHasInputMoney, start, before, count);

                mDeleteFuHao = false;
            }

            @Override
            public void afterTextChanged(Editable s) {

                FormatInputTextUtil.modifyFontFamilyAfterChange(etValue);

                // 输入余额
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) etValue.getLayoutParams();

                if (TextUtils.isEmpty(s.toString())) {
                    mHasInputMoney = false;
                    tvValuePre.setVisibility(View.GONE);
                    layoutParams.leftMargin = 0;
                } else {
                    mHasInputMoney = true;
                    tvValuePre.setVisibility(View.VISIBLE);

                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    // The prefix is measured with a 16sp paint, so the margin only lines up if
                    // tvValuePre uses the same size.
                    paint.setTextSize(Utils.sp2px(AddOrEditVirtualCheckingAccountActivity.this, 16));
                    float widthValuePre = paint.measureText("R$ ");
                    layoutParams.leftMargin = (int) widthValuePre;
                }

                // Reassigning the params applies the changed margin.
                etValue.setLayoutParams(layoutParams);
            }
        });

        // Losing focus only shows the error; hiding it is left to the text watcher and mHandler.
        etAccountName.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (!checkNameInputOk()) {
                    tvAccountNameError.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Set when the keyboard reappears within 500 ms of hiding, as when focus moves between fields;
     * mHandler then skips one name check and clears it.
     */
    private boolean softKeyboardInputSwitch = false;

    /**
     * Touches views, so its messages run on the thread that created it, the activity's main
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_HIDE_SOFT_KEYBOARD:
                    // Keyboard hides at t=0 and the check runs at about t=600; if it reappeared at
                    // t=300 the flag is set, this check is skipped and the flag reset.
                    if (!softKeyboardInputSwitch) {
                        if (etAccountName.hasFocus()) {
                            if (checkNameInputOk()) {
                                tvAccountNameError.setVisibility(View.INVISIBLE);
                            } else {
                                tvAccountNameError.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        softKeyboardInputSwitch = false;
                    }
                    break;
            }

        }
    };

    /**
     * Infers keyboard show/hide from changes in the window's visible height; called once from
     * onCreate.
     */
    private void initSoftKeyboardListener() {
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private Rect rect = new Rect();
            private int rootViewVisibleHeight;
            private long lastHiddenSoftKeyboardTime = 0;

            @Override
            public void onGlobalLayout() {
                // 获取当前根视图在屏幕上显示的大小
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int visibleHeight = rect.height();

                // The first layout only records the baseline height.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }

                // 根视图显示高度没有变化，可以看作软键盘显示／隐藏状态没有改变
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }

                // 根视图显示的高度变小，可以看作软键盘显示了
                if (rootViewVisibleHeight - visibleHeight > 200) {
                    rootViewVisibleHeight = visibleHeight;

                    if (System.currentTimeMillis() - lastHiddenSoftKeyboardTime < 500) {
                        softKeyboardInputSwitch = true;
                    }

                    return;
                }

                // 根视图显示的高度变大，可以看作软键盘关闭了
                if (visibleHeight - rootViewVisibleHeight > 200) {
                    // A rise over 200 px counts as the keyboard hiding; the time is kept for the
                    // 500 ms re-show check.
                    rootViewVisibleHeight = visibleHeight;

                    lastHiddenSoftKeyboardTime = System.currentTimeMillis();

                    // The 600 ms delay outlasts the 500 ms window, so a quick re-show sets
                    // softKeyboardInputSwitch before the check runs.
                    mHandler.postDelayed(() -> {
                        mHandler.sendEmptyMessage(MSG_HIDE_SOFT_KEYBOARD);
                    }, 600);

                    return;
                }
            }
        });
    }

    /**
     * Applies the same comma and dot stripping as the save path, returning null when the field is
     * empty.
     */
    private String getInputAmount() {
        String inputAmount = null;

        if (!TextUtils.isEmpty(etValue.getText().toString())) {
            inputAmount = etValue.getText().toString().replaceAll(",", "").replaceAll("\\.", "");
        }

        return inputAmount;
    }

    /**
     * Validation is the name check alone.
     */
    private boolean checkInputOk() {
        if (checkNameInputOk()) {
            return true;
        }

        return false;
    }

    private boolean checkNameInputOk() {
        if (!TextUtils.isEmpty(etAccountName.getText().toString())) {
            return true;
        }

        return false;
    }

    /**
     * Shared failure path for both presenters: clears the loading state and shows the message.
     */
    @Override
    public void basicFailure(String msg) {
        hideLoadingProgress();

        DTLog.showMessageShort(this, msg);
    }

    /**
     * Sends the user to the guide screen and clears the stored user info.
     */
    @Override
    public void tokenUnUsed(String msg) {
        hideLoadingProgress();

        DTLog.showMessageShort(this, msg);

        GuideActivity.openActivityOut(this, new Bundle());
        UserLocalData.getInstance(this).clearUserInfo();
    }

    @Override
    public void setRedpointSuccess(String pageId, SetRedpointResponse setRedpointResponse) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the pending delayed runnable and any queued message so they cannot touch views
        // after unbinding.
        mHandler.removeCallbacksAndMessages(null);

        // Stops both presenters' pending requests before the views are unbound.
        setRedpointPresenter.unSubscribe();
        saveOrUpdateVirtualCheckingAccountPresenter.unSubscribe();
        bind.unbind();
    }
}
