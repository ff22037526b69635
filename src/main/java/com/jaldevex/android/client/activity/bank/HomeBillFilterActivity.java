/*
 * Lets the user choose how statements are filtered: type 1 month to month, type 2 from a typed day
 * of the month, or type 3 a rolling 7, 15 or 30 day range. The choice is then sent through
 * SaveOrUpdateStatementConfigPresenter. Taps go through onClick into checkFilterType or
 * checkDateRange, which open and close the three panels through the change* helpers. The confirm
 * and reset buttons are shown only once a choice is complete. The shared fields mFilterType,
 * mDateRangeDay and mSelectDate hold that choice until the confirm button builds the request, and
 * the presenter answers through the listener callbacks at the end. The bundle flag read in
 * initVariables switches texts, event names and the presenter method, and onCreate reads it after
 * super.onCreate, so it must be set by then.
 */
package com.jaldevex.android.client.activity.bank;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.SaveOrUpdateStatementConfigRequest;
import cn.com.zenvifen.httpclient.network.model.SaveOrUpdateStatementConfigResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.listener.SaveOrUpdateStatementConfigListener;
import com.jaldevex.android.client.presenter.SaveOrUpdateStatementConfigPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.youngfeng.snake.annotations.EnableDragToClose;

/**
 * Screen that edits the statement filter, or the expense-analysis date range when launched with
 * the EDIT_EXPENSE_ANALYSIS_DATE_RANGE flag.
 */
@EnableDragToClose()
public class HomeBillFilterActivity extends MutualBaseActivity implements SaveOrUpdateStatementConfigListener {

    /**
     * ButterKnife binding created in onCreate and released in onDestroy.
     */
    private Unbinder bind;

    /**
     * Runs the delayed scroll-to-bottom tasks; onDestroy clears its queue so no scroll runs after
     * the views are unbound.
     */
    private Handler mHandler;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_month_to_month)
    TextView tvMonthToMonth;
    @BindView(R.id.tv_one_day_of_month)
    TextView tvOneDayOfMonth;
    @BindView(R.id.ll_one_day_of_month)
    LinearLayout llOneDayOfMonth;
    @BindView(R.id.tv_date_range)
    TextView tvDateRange;
    @BindView(R.id.tv_welcome)
    TextView tvWelcome;
    @BindView(R.id.tv_welcome_title)
    TextView tvWelcomeTitle;
    @BindView(R.id.tv_select_date)
    TextView tvSelectDate;
    @BindView(R.id.tv_one_day_of_month_title)
    TextView tvOneDayOfMonthTitle;
    @BindView(R.id.edt_one_day)
    EditText edtOneDay;
    @BindView(R.id.iv_one_day_confirm)
    ImageView ivOneDayConfirm;
    @BindView(R.id.ll_date_range)
    LinearLayout llDateRange;
    @BindView(R.id.tv_date_range7)
    TextView tvDateRange7;
    @BindView(R.id.tv_date_range15)
    TextView tvDateRange15;
    @BindView(R.id.tv_date_range30)
    TextView tvDateRange30;
    @BindView(R.id.tv_date_range_title)
    TextView tvDateRangeTitle;
    @BindView(R.id.tv_reset)
    TextView tvReset;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.tv_option_intro)
    TextView tvOptionIntro;
    @BindView(R.id.nsv_container)
    ScrollView nsvContainer;

    /**
     * Chosen filter type: 0 for none (start and after reset), otherwise 1, 2 or 3; sent as its
     * decimal string in the request.
     */
    private int mFilterType;
    /**
     * Rolling range length, 7, 15 or 30, or 0 when no range is picked; changeDateRange(false) puts
     * it back to 0 so a later pick of the same length is not ignored.
     */
    private int mDateRangeDay;
    @BindView(R.id.tv_date_error)
    TextView tvDateError;
    /**
     * Day text copied from the input only when the confirm icon accepts it; cleared to "" whenever
     * the day panel closes.
     */
    private String mSelectDate;

    private SaveOrUpdateStatementConfigPresenter saveOrUpdateStatementConfigPresenter;
    @BindView(R.id.ll_one_day_input)
    LinearLayout llOneDayInput;

    /**
     * Wraps the caller's bundle under the "bundle" key, the same key initVariables reads back.
     */
    public static void openActivity(Context fromActivity, Bundle bundle) {
        Intent intent = new Intent(fromActivity, HomeBillFilterActivity.class);
        intent.putExtra("bundle", bundle);
        fromActivity.startActivity(intent);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        mHandler = new Handler();
        // The activity is passed both as the context and as the listener that receives success and
        // failure callbacks.
        saveOrUpdateStatementConfigPresenter = new SaveOrUpdateStatementConfigPresenter(this, Injection.provideUserRepository(this), this);
        // Without the bundle or the flag, mEditExpenseAnalysis stays false and the screen runs in
        // plain statement-filter mode.
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            mEditExpenseAnalysis = getIntent().getBundleExtra("bundle").getBoolean("EDIT_EXPENSE_ANALYSIS_DATE_RANGE");
        }
    }
    @BindView(R.id.tv_month_to_month_title)
    TextView tvMonthToMonthTitle;
    @BindView(R.id.tv_one_day_of_month_intro_title)
    TextView tvOneDayOfMonthIntroTitle;
    @BindView(R.id.tv_date_range_intro_title)
    TextView tvDateRangeIntroTitle;
    @BindView(R.id.tv_one_day_of_month_example)
    TextView tvOneDayOfMonthExample;
    @BindView(R.id.ll_guide)
    LinearLayout llGuide;
    /**
     * Selects the expense-analysis texts, the "categoryfilter_" event names and
     * saveOrUpdateExpenseAnalysisConfig instead of saveOrUpdateStatementConfig.
     */
    private boolean mEditExpenseAnalysis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_bill_filter);
        bind = ButterKnife.bind(this);
        titleBar.setBackClickListener(() -> {
            BuriedPointManager.getInstance(HomeBillFilterActivity.this).buriedPoint("back_button");
            HomeBillFilterActivity.this.finish();
        });

        String name = UserLocalData.getInstance(this).getName();
        // Greeting is "Oi " plus the stored user name plus a mode-dependent string resource.
        tvWelcomeTitle.setText("Oi " + name + getString(mEditExpenseAnalysis ? R.string.home_bill_filter_category : R.string.home_bill_filter_welcome));

        // Stays disabled until the text watcher sees a day from 1 to 31.
        ivOneDayConfirm.setEnabled(false);
        // In expense-analysis mode the welcome prompt is skipped and the guide is shown at once;
        // in the other mode the guide appears only after tapping tv_welcome.
        if (mEditExpenseAnalysis) {
            tvWelcome.setVisibility(View.GONE);
            tvOptionIntro.setVisibility(View.GONE);
            llGuide.setVisibility(View.VISIBLE);
            tvMonthToMonthTitle.setText(getString(R.string.category_filter_month_to_month_title));
            tvOneDayOfMonthIntroTitle.setText(getString(R.string.category_filter_one_day_of_month_intro_title));
            tvDateRangeIntroTitle.setText(getString(R.string.category_filter_date_range_intro_title));
            tvOneDayOfMonthExample.setText(getString(R.string.category_filter_one_day_of_month_intro_content));
        }
        BuriedPointManager.getInstance(HomeBillFilterActivity.this).buriedPoint(mEditExpenseAnalysis ? "p_categoryfilter" : "p_filter");
        initInputListener();
        initSoftInputLayoutListener();
    }

    private void initInputListener() {

        // Reports the fixed-type event each time the day input gains focus.
        edtOneDay.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                BuriedPointManager.getInstance(HomeBillFilterActivity.this).buriedPoint(mEditExpenseAnalysis ? "categoryfilter_fixed_type" : "filter_fixed_type");
            }
        });
        edtOneDay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Re-evaluates the typed day on every edit. Typing "0" starts with '0', so the text
            // turns to the tip color and the error shows; "32" parses but is out of range, with
            // the same result. "15" passes, so the normal color returns and the error hides. An
            // empty field matches neither branch, so the previous color and error state are kept
            // while the icon is disabled.
            @Override
            public void afterTextChanged(Editable s) {
                ivOneDayConfirm.setEnabled(checkDateInputOk());
                if (s.toString().length() > 0 && (TextUtils.equals("0", s.toString().substring(0, 1)) || !checkDateInputOk())) {
                    edtOneDay.setTextColor(getResources().getColor(R.color.background_tip));
                    tvDateError.setVisibility(View.VISIBLE);
                } else if (checkDateInputOk()) {
                    edtOneDay.setTextColor(getResources().getColor(R.color.tv_color_22));
                    tvDateError.setVisibility(View.INVISIBLE);
                }
            }
        });
    }


    /**
     * Detects the soft keyboard by watching the window's visible height against a stored baseline,
     * since the layout gives no direct keyboard event.
     */
    private void initSoftInputLayoutListener() {
        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            // Reused on every layout pass to receive the visible frame.
            private Rect rect = new Rect();

            private int rootViewVisibleHeight;

            @Override
            public void onGlobalLayout() {
                HomeBillFilterActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int visibleHeight = rect.height();

                // The first layout pass only records the baseline.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }

                // Layout passes with no height change are ignored.
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }

                // Soft keyboard shown
                if (rootViewVisibleHeight - visibleHeight > 200) {
                    // Example: height drops from 1800 to 1000, a gap of 800, which is over 200, so
                    // the keyboard counts as shown. The baseline becomes 1000 and, after 250 ms,
                    // the view scrolls to the bottom so the input stays above the keyboard.
                    // Changes of 200 or less leave the baseline untouched.
                    rootViewVisibleHeight = visibleHeight;
                    mHandler.postDelayed(() -> {
                        nsvContainer.fullScroll(ScrollView.FOCUS_DOWN);// Scrolls the scroll view to the bottom.
                    }, 250);
                    return;
                }

                // Soft keyboard hidden
                if (visibleHeight - rootViewVisibleHeight > 200) {
                    // Restores the baseline when the height grows by more than 200, so the next
                    // keyboard opening is detected again.
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        };

        // Registered on the decor view so it sees every layout of the whole window.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    /**
     * Single ButterKnife click handler for every tappable view, dispatched by view id.
     */
    @OnClick({R.id.tv_month_to_month, R.id.tv_one_day_of_month, R.id.tv_date_range, R.id.tv_date_range7,
            R.id.tv_date_range15, R.id.tv_date_range30, R.id.tv_reset, R.id.tv_welcome, R.id.iv_one_day_confirm, R.id.btn_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_welcome:
                // Acts only on the first tap; the reset button clears the selected state so it can
                // fire again.
                if (!tvWelcome.isSelected()) {
                    BuriedPointManager.getInstance(HomeBillFilterActivity.this).buriedPoint("filter_ok");
                    tvWelcome.setSelected(true);
                    llGuide.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.tv_month_to_month:
                checkFilterType(1);
                break;
            case R.id.tv_one_day_of_month:
                checkFilterType(2);
                break;
            case R.id.tv_date_range:
                checkFilterType(3);
                break;
            case R.id.tv_date_range7:
                checkDateRange(7);
                break;
            case R.id.tv_date_range15:
                checkDateRange(15);
                break;
            case R.id.tv_date_range30:
                checkDateRange(30);
                break;
            case R.id.tv_reset:
                // Returns to the empty state: no type, welcome unselected, all panels closed and
                // both bottom buttons hidden. The guide stays visible only in expense-analysis
                // mode.
                mFilterType = 0;
                tvWelcome.setSelected(false);
                llGuide.setVisibility(mEditExpenseAnalysis ? View.VISIBLE : View.GONE);
                changeMonthToMonth(false);
                changeOneDayOfMonth(false);
                changeDateRange(false);
                changeBottomButton(false);

                break;
            case R.id.iv_one_day_confirm:
                // The icon is also disabled while the input is invalid, but the check is repeated
                // before the value is used.
                if (checkDateInputOk()) {
                    mSelectDate = edtOneDay.getText().toString();
                    BuriedPointManager.getInstance(HomeBillFilterActivity.this).buriedPoint(mEditExpenseAnalysis ? "categoryfilter_fixed_days" : "filter_fixed_days", mSelectDate);
                    hideSoftInput(edtOneDay);
                    // Collapses the input row and shows the chosen day as text, e.g. "A partir do
                    // dia 10".
                    llOneDayInput.setVisibility(View.GONE);
                    tvSelectDate.setText("A partir do dia " + mSelectDate);
                    if (mEditExpenseAnalysis) {
                        tvOneDayOfMonthTitle.setText(getString(R.string.category_filter_one_day_of_month_title) + " " + mSelectDate + ".");
                    } else {
                        tvOneDayOfMonthTitle.setText(getString(R.string.home_bill_filter_one_day_of_month_title) + " " + mSelectDate + "!");
                    }
                    tvSelectDate.setVisibility(View.VISIBLE);
                    tvOneDayOfMonthTitle.setVisibility(View.VISIBLE);
                    // Type 2 becomes complete only here, so the confirm and reset buttons appear
                    // now and not in checkFilterType.
                    changeBottomButton(true);
                    smoothScrollToBottom();
                }
                break;
            case R.id.btn_confirm:
                // The loading indicator is hidden again by whichever callback the presenter
                // invokes.
                showLoadingProgress();

                SaveOrUpdateStatementConfigRequest saveOrUpdateStatementConfigRequest = new SaveOrUpdateStatementConfigRequest();
                // The confirm button is visible only after a complete choice, so mFilterType is 1,
                // 2 or 3 here.
                saveOrUpdateStatementConfigRequest.filterType = String.valueOf(mFilterType);

                // The day field carries the typed day for type 2 and the range length for type 3,
                // and stays unset for type 1.
                if (mFilterType == 2) {
                    saveOrUpdateStatementConfigRequest.day = mSelectDate;
                    BuriedPointManager.getInstance(HomeBillFilterActivity.this).buriedPoint(mEditExpenseAnalysis ? "categoryfilter_fixed_confirm" : "filter_fixed_confirm", mSelectDate);
                    //固定日期
                } else if (mFilterType == 3) {
                    saveOrUpdateStatementConfigRequest.day = String.valueOf(mDateRangeDay);
                    if (mDateRangeDay == 7) {
                        BuriedPointManager.getInstance(HomeBillFilterActivity.this).buriedPoint(mEditExpenseAnalysis ? "categoryfilter_run_7_confirm" : "filter_run_7_confirm");
                    } else if (mDateRangeDay == 15) {
                        BuriedPointManager.getInstance(HomeBillFilterActivity.this).buriedPoint(mEditExpenseAnalysis ? "categoryfilter_run_15_confirm" : "filter_run_15_confirm");
                    } else {
                        BuriedPointManager.getInstance(HomeBillFilterActivity.this).buriedPoint(mEditExpenseAnalysis ? "categoryfilter_run_30_confirm" : "filter_run_30_confirm");
                    }
                } else {
                    //每月账单
                    BuriedPointManager.getInstance(HomeBillFilterActivity.this).buriedPoint(mEditExpenseAnalysis ? "categoryfilter_month_confirm" : "filter_month_confirm");
                }
                // The same request goes to a different presenter method depending on the launch
                // mode.
                if (mEditExpenseAnalysis) {
                    saveOrUpdateStatementConfigPresenter.saveOrUpdateExpenseAnalysisConfig(saveOrUpdateStatementConfigRequest);
                } else {
                    saveOrUpdateStatementConfigPresenter.saveOrUpdateStatementConfig(saveOrUpdateStatementConfigRequest);
                }
                break;
        }
    }

    /**
     * The 100 ms delay lets the visibility changes made just before the call be laid out, so the
     * scroll reaches the new bottom.
     */
    private void smoothScrollToBottom() {
        mHandler.postDelayed(() -> {
            nsvContainer.fullScroll(ScrollView.FOCUS_DOWN);// Scrolls the scroll view to the bottom.
        }, 100);
    }

    /**
     * Tapping the already-chosen type returns early, so a typed day or picked range is kept. Type
     * 1 needs no further input, so it shows the bottom buttons at once. Types 2 and 3 hide them
     * until a day is confirmed or a range is picked.
     */
    private void checkFilterType(int filterType) {
        if (mFilterType == filterType) {
            return;
        }

        mFilterType = filterType;

        if (filterType == 1) {
            changeMonthToMonth(true);
            changeOneDayOfMonth(false);
            changeDateRange(false);
            changeBottomButton(true);
        } else if (filterType == 2) {
            changeMonthToMonth(false);
            changeOneDayOfMonth(true);
            changeDateRange(false);
            changeBottomButton(false);
        } else if (filterType == 3) {
            changeMonthToMonth(false);
            changeOneDayOfMonth(false);
            changeDateRange(true);
            changeBottomButton(false);
        }
    }

    /**
     * Re-tapping the current range is a no-op. Otherwise it records the length, reports its event,
     * marks only the matching chip, and writes a title such as "... 15 corridos!". Picking a range
     * completes type 3, so the bottom buttons appear.
     */
    private void checkDateRange(int dateRange) {
        if (mDateRangeDay == dateRange) {
            return;
        }
        mDateRangeDay = dateRange;
        if (mDateRangeDay == 7) {
            BuriedPointManager.getInstance(HomeBillFilterActivity.this).buriedPoint(mEditExpenseAnalysis ? "categoryfilter_run_7" : "filter_run_7");
        } else if (mDateRangeDay == 15) {
            BuriedPointManager.getInstance(HomeBillFilterActivity.this).buriedPoint(mEditExpenseAnalysis ? "categoryfilter_run_15" : "filter_run_15");
        } else {
            BuriedPointManager.getInstance(HomeBillFilterActivity.this).buriedPoint(mEditExpenseAnalysis ? "categoryfilter_run_30" : "filter_run_30");
        }
        tvDateRange7.setSelected(dateRange == 7);
        tvDateRange15.setSelected(dateRange == 15);
        tvDateRange30.setSelected(dateRange == 30);
        tvDateRangeTitle.setVisibility(View.VISIBLE);
        if (mEditExpenseAnalysis) {
            tvDateRangeTitle.setText(getString(R.string.category_filter_date_range_title) + " " + dateRange + " corridos.");
        } else {
            tvDateRangeTitle.setText(getString(R.string.home_bill_filter_date_range_title) + " " + dateRange + " corridos!");
        }

        changeBottomButton(true);
        smoothScrollToBottom();

    }


    /**
     * Presenter success closes the screen; the response content is not used.
     */
    @Override
    public void saveOrUpdateStatementConfigSuccess(SaveOrUpdateStatementConfigResponse saveOrUpdateStatementConfigResponse) {
        hideLoadingProgress();
        finish();
    }

    /**
     * Shows or hides the month-to-month title; the selection event and scroll fire only when
     * selecting.
     */
    private void changeMonthToMonth(boolean isSelect) {
        tvMonthToMonth.setSelected(isSelect);
        tvMonthToMonthTitle.setVisibility(isSelect ? View.VISIBLE : View.GONE);
        if (isSelect) {
            BuriedPointManager.getInstance(HomeBillFilterActivity.this).buriedPoint(mEditExpenseAnalysis ? "categoryfilter_month" : "filter_month");
            smoothScrollToBottom();
        }
    }

    /**
     * Closing wipes the day, the input text, the error state and the keyboard, so reopening starts
     * from an empty, disabled input. Opening shows the input, focuses it and raises the keyboard,
     * then scrolls after 250 ms to leave time for the keyboard.
     */
    private void changeOneDayOfMonth(boolean isSelect) {
        tvOneDayOfMonth.setSelected(isSelect);

        llOneDayOfMonth.setVisibility(isSelect ? View.VISIBLE : View.GONE);
        if (!isSelect) {
            mSelectDate = "";
            edtOneDay.setText("");
            llOneDayInput.setVisibility(View.GONE);
            hideSoftInput(edtOneDay);
            tvSelectDate.setVisibility(View.GONE);
            tvOneDayOfMonthTitle.setVisibility(View.GONE);
            ivOneDayConfirm.setEnabled(false);
            edtOneDay.setTextColor(getResources().getColor(R.color.tv_color_22));
            tvDateError.setVisibility(View.INVISIBLE);
        } else {
            BuriedPointManager.getInstance(HomeBillFilterActivity.this).buriedPoint(mEditExpenseAnalysis ? "categoryfilter_run" : "filter_run");
            llOneDayInput.setVisibility(View.VISIBLE);
            showSoftInput(edtOneDay);
            mHandler.postDelayed(() -> {
                nsvContainer.fullScroll(ScrollView.FOCUS_DOWN);// Scrolls the scroll view to the bottom.
            }, 250);
        }
    }

    /**
     * Opening or closing both clear the 7/15/30 chips, so the panel never opens with a stale chip
     * marked. Only closing zeroes mDateRangeDay and hides the range title.
     */
    private void changeDateRange(boolean isSelect) {
        tvDateRange.setSelected(isSelect);

        llDateRange.setVisibility(isSelect ? View.VISIBLE : View.GONE);

        tvDateRange7.setSelected(false);
        tvDateRange15.setSelected(false);
        tvDateRange30.setSelected(false);
        if (!isSelect) {
            mDateRangeDay = 0;
            tvDateRangeTitle.setVisibility(View.GONE);
        } else {
            BuriedPointManager.getInstance(HomeBillFilterActivity.this).buriedPoint(mEditExpenseAnalysis ? "categoryfilter_fixed" : "filter_fixed");
            smoothScrollToBottom();
        }
    }

    /**
     * Confirm and reset are always shown or hidden together.
     */
    private void changeBottomButton(boolean isShow) {
        btnConfirm.setVisibility(isShow ? View.VISIBLE : View.GONE);
        tvReset.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Accepts only whole numbers from 1 to 31, with no check against the current month's length.
     * Empty or non-numeric text throws NumberFormatException and leaves day at 0, so "", "abc" and
     * "0" all return false, while "31" returns true.
     */
    private boolean checkDateInputOk() {
        int day = 0;
        try {
            day = Integer.parseInt(edtOneDay.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return day >= 1 && day <= 31;
    }

    /**
     * Hides the keyboard attached to the input's window; a null input is ignored.
     */
    private void hideSoftInput(EditText editText) {
        if (editText != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Focus is requested before showSoftInput, because the keyboard is shown for the focused view.
     */
    private void showSoftInput(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, 0);
        }
    }

    /**
     * Generic failure: the loader is removed and any non-empty message is shown briefly; the
     * screen stays open so the user can confirm again.
     */
    @Override
    public void basicFailure(final String errorMessage) {
        hideLoadingProgress();
        if (!TextUtils.isEmpty(errorMessage)) {
            DTLog.showMessageShort(this, errorMessage);
        }
    }

    /**
     * Session rejected by the server: shows the message, opens GuideActivity with an empty bundle
     * and clears the stored user info.
     */
    @Override
    public void tokenUnUsed(String message) {
        hideLoadingProgress();
        if (!TextUtils.isEmpty(message)) {
            DTLog.showMessageShort(this, message);
        }
        GuideActivity.openActivityOut(this, new Bundle());
        UserLocalData.getInstance(this).clearUserInfo();

    }

    /**
     * Drops pending delayed scrolls, ends the presenter's subscriptions and unbinds views, in that
     * order, after the base teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        saveOrUpdateStatementConfigPresenter.unSubscribe();
        bind.unbind();
    }

}
