/*
 * Shows bills by month: a horizontal month strip, a swipeable calendar grid for each month, and
 * three bill lists (all, paid, unpaid) that give way to a single day's list when a day is tapped.
 * Month changes from the strip, the calendar pager or a click all go through
 * loadTransactionDetail, which asks the presenters for that month's bills and day map. Their
 * callbacks apply a result only while its month still equals mCurrentMonth. A progress timer and
 * an account-status poller update the credit entries, and an entry's errorType picks a reusable
 * dialog whose input is sent through UpdateStatementCrawlerPresenter.
 */
package com.jaldevex.android.client.activity.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.helper.DisplayHelper;
import cn.com.zenvifen.comm.secret.security.RSACipherStrategy;
import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.comm.util.TelNumMatch;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.CodeConfigDTOBean;
import cn.com.zenvifen.httpclient.network.model.ListAccountStatusResponse;
import cn.com.zenvifen.httpclient.network.model.ListBoletosByMonthResponse;
import cn.com.zenvifen.httpclient.network.model.ListCalendarBillMonthsResponse;
import cn.com.zenvifen.httpclient.network.model.ListCalendarCreditInfosResponse;
import cn.com.zenvifen.httpclient.network.model.ListCheckingFuturesResponse;
import cn.com.zenvifen.httpclient.network.model.ListManualStatementsByMonthResponse;
import cn.com.zenvifen.httpclient.network.model.LocalBoletoIconBean;
import cn.com.zenvifen.httpclient.network.model.LocalFutureIconBean;
import cn.com.zenvifen.httpclient.network.model.LocalManualBillIconBean;
import cn.com.zenvifen.httpclient.network.model.SubmitFirstNameRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateStatementByCrawlerRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateStatementByCrawlerResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.util.DisplayUtils;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;
import cn.com.zenvifen.ui.util.ScreenUtils;
import cn.com.zenvifen.ui.view.TitleBar;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.bank.BankBillDetailActivity;
import com.jaldevex.android.client.activity.bank.future.FutureBillDetailActivity;
import com.jaldevex.android.client.activity.boleto.BoletoDetailActivity;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.activity.manual.ManualOrReceiveBillDetailActivity;
import com.jaldevex.android.client.activity.setting.WebsiteActivity;
import com.jaldevex.android.client.adapter.CalendarBillAdapter;
import com.jaldevex.android.client.adapter.CalendarPreviewAdapter;
import com.jaldevex.android.client.adapter.HorizontalMonthAdapter;
import com.jaldevex.android.client.listener.CalendarBillCombineListener;
import com.jaldevex.android.client.listener.CalendarBillMapDayListener;
import com.jaldevex.android.client.listener.CalendarBillOptionListener;
import com.jaldevex.android.client.listener.DialogDismissListener;
import com.jaldevex.android.client.listener.ListAccountStatusListener;
import com.jaldevex.android.client.listener.ListCalendarBillMonthsListener;
import com.jaldevex.android.client.listener.SubmitFirstNameListener;
import com.jaldevex.android.client.listener.UpdateStatementCrawlerListener;
import com.jaldevex.android.client.presenter.CalendarBillCombinePresenter;
import com.jaldevex.android.client.presenter.CalendarBillMapDayPresenter;
import com.jaldevex.android.client.presenter.ListAccountStatusPresenter;
import com.jaldevex.android.client.presenter.ListCalendarBillMonthsPresenter;
import com.jaldevex.android.client.presenter.SubmitFirstNamePresenter;
import com.jaldevex.android.client.presenter.UpdateStatementCrawlerPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.service.MyDBHelper;
import com.jaldevex.android.client.service.ProgressTimerManager;
import com.jaldevex.android.client.ui.ChooseAccountNameDialog;
import com.jaldevex.android.client.ui.CommonEnterCodeDialog;
import com.jaldevex.android.client.ui.EnterThreeCodeDialog;
import com.jaldevex.android.client.ui.MercadoPagoVerifyTypeDialog;
import com.jaldevex.android.client.ui.OptionConfirmDialog;
import com.jaldevex.android.client.util.CenterLayoutManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Implements every listener and callback interface itself, so presenters, adapters, dialogs and
 * the progress timer all report back to this one activity, which owns the shared view and month
 * state.
 */
public class CalendarBillPreviewActivity extends MutualBaseActivity implements
        ListCalendarBillMonthsListener, CalendarBillAdapter.Callback, CalendarBillOptionListener, CalendarBillCombineListener,
        CalendarBillMapDayListener, CalendarPreviewAdapter.Callback, ProgressTimerManager.ProgressTimerListener,
        ListAccountStatusListener, DialogDismissListener, UpdateStatementCrawlerListener, SubmitFirstNameListener {

    /**
     * ButterKnife fills these views in onCreate. rvDayBill takes the place of clTab and
     * vpMonthBill while a calendar day is selected, and many methods read rvDayBill's visibility
     * to decide which list is on screen.
     */
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_month)
    RecyclerView rvMonth;
    @BindView(R.id.rv_day_bill)
    RecyclerView rvDayBill;
    @BindView(R.id.vp_calendar)
    ViewPager vpCalendar;
    @BindView(R.id.cl_tab)
    ConstraintLayout clTab;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_paid)
    TextView tvPaid;
    @BindView(R.id.tv_not_pay)
    TextView tvNotPay;
    /**
     * Holds three pages whose indices are used throughout: 0 is the total list, 1 the paid list
     * and 2 the not-paid list, matching tvTotal, tvPaid and tvNotPay in onClick.
     */
    @BindView(R.id.vp_month_bill)
    ViewPager vpMonthBill;

    /**
     * Loads the list of months that have bills; its answer arrives in
     * listCalendarBillMonthsSuccess.
     */
    private ListCalendarBillMonthsPresenter listCalendarBillMonthsPresenter;
    /**
     * Loads one month's bills split into total, paid and not-paid lists; its answer arrives in
     * combineCalendarBillSuccess.
     */
    private CalendarBillCombinePresenter calendarBillCombinePresenter;
    /**
     * Turns a month's bill list into calendar cells; answers arrive in calendarBillMapDaySuccess
     * and syncRefreshCalendarSuccess.
     */
    private CalendarBillMapDayPresenter calendarBillMapDayPresenter;
    private Subscription subscription;
    /**
     * Month key in the "yyyyMM" form produced by mSimpleDateFormat, for example "202403".
     * Callbacks compare their month against it to drop results for a month the user has already
     * left. It stays null until the first month is loaded.
     */
    private String mCurrentMonth;
    /**
     * Lowercased month name from DisplayUtils.intMonthToStringPt, sent with bill requests and
     * shown in the day heading.
     */
    private String mCurrentMonthName;
    /**
     * Released in onDestroy after the presenters are unsubscribed.
     */
    private Unbinder bind;
    /**
     * Month-list adapters for the three vpMonthBill pages, built in initViewPager.
     */
    private CalendarBillAdapter mNotPayBillAdapter;
    private CalendarBillAdapter mPaidBillAdapter;
    private CalendarBillAdapter mTotalBillAdapter;
    /**
     * Adapter for rvDayBill, built in initRecyclerView and refilled whenever a day is selected or
     * the day map is reloaded.
     */
    private CalendarBillAdapter mDayBillAdapter;
    /**
     * Points to the adapter of the currently shown calendar page. calendarViewPagerSelect
     * reassigns it, and it is null until the month list first arrives, so every use checks for
     * null.
     */
    private CalendarPreviewAdapter mCalendarAdapter;

    /**
     * Starts this screen with the caller's bundle stored under the extra key "bundle".
     */
    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, CalendarBillPreviewActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Creates collections, date formats, presenters and dialogs. The icon maps and presenters made
     * here are handed to the adapters and listeners that onCreate's init steps build, so they must
     * exist before those steps run.
     */
    @Override
    protected void initVariables() {
        super.initVariables();
        calendarViews = new ArrayList<>();
        // Opens the shared database helper. getDBHelper hands it out, and onDestroy closes it.
        myDBHelper = MyDBHelper.getInstance(CalendarBillPreviewActivity.this).openDB();

        // The same three map instances go to all four CalendarBillAdapter instances. The
        // updateLocal*Icon methods clear and refill them in place rather than reassigning the
        // fields.
        localManualIconMap = new HashMap<>();
        localBoletoIconMap = new HashMap<>();
        localFutureIconMap = new HashMap<>();
        mMonthList = new ArrayList<>();
        // Reused as scratch by addMonthEntry and loadTransactionDetail; each sets its time before
        // reading fields from it.
        mCalendar = Calendar.getInstance();
        mCalendar.setTimeZone(TimeZone.getDefault());
        // Parses and formats month keys: "202403" parses to the first instant of March 2024 in the
        // default time zone.
        mSimpleDateFormat = new SimpleDateFormat("yyyyMM", new Locale("pt", "BR"));
        mSimpleDateFormat.setTimeZone(TimeZone.getDefault());
        // Formats the short Brazilian Portuguese month name shown in the month strip.
        mSimpleDateFormatPr = new SimpleDateFormat("MMM", new Locale("pt", "BR"));
        mSimpleDateFormatPr.setTimeZone(TimeZone.getDefault());
        listCalendarBillMonthsPresenter = new ListCalendarBillMonthsPresenter(this,
                Injection.provideUserRepository(this), this);
        calendarBillCombinePresenter = new CalendarBillCombinePresenter(this,
                Injection.provideUserRepository(this), this);
        calendarBillMapDayPresenter = new CalendarBillMapDayPresenter(this, this);
        // Takes a shared presenter from getInstance rather than creating one; the listener
        // registered here is removed in onDestroy.
        listAccountStatusPresenter = ListAccountStatusPresenter.getInstance();
        listAccountStatusPresenter.registerListener(this, this);
        updateStatementCrawlerPresenter = new UpdateStatementCrawlerPresenter(this, Injection.provideUserRepository(this), this);
        // Each dialog is created once here; onOption later swaps in new parameters through
        // setDialogParam before showing it.
        initDialog();

        // Encrypts the password fields in the enterCrawler*ToWeb methods, set up with the public
        // key from CommonConstant.
        rsaCipherStrategy = new RSACipherStrategy();
        //设置公钥
        rsaCipherStrategy.initPublicKey(CommonConstant.RSA_PUCLIC_KEY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_bill_preview);
        // Binding has to come before every init step below, because all of them touch bound view
        // fields.
        bind = ButterKnife.bind(this);
        initTitleBar();
        //进入账单日历页面
        BuriedPointManager.getInstance(this).buriedPoint("p_calendar");
        // Created on the main thread, so presenter callbacks that post through it update adapters
        // and views on the main looper.
        mHandler = new Handler();
        // Registers this activity with the shared ProgressTimerManager; ticks arrive in
        // onUpdateProgress.
        initTimer();
        // initRecyclerView must run before initViewPager: it creates mScrollListener, which
        // initViewPager attaches to its three lists.
        initRecyclerView();
        initTabLayout();
        initViewPager();
        initSubscription();

        // Icon maps are filled before any bill data arrives, so the first rendering of the lists
        // already has them.
        updateLocalManualIcon();
        updateLocalBoletoIcon();
        updateLocalFutureIcon();
        showLoadingProgress();
        // An empty month makes listCalendarBillMonthsSuccess fall back to the current month.
        listCalendarBillMonthsPresenter.listCalendarBillMonths("");
        listAccountStatusPresenter.pollingAccountStatus();
    }

    /**
     * Wires the title bar's back and right buttons.
     */
    private void initTitleBar() {
        titleBar.setBackClickListener(this::finish);
        // Back logs a tracking event before closing the screen.
        titleBar.setBackClickListener(() -> {
            BuriedPointManager.getInstance(this).buriedPoint("back_button");
            finish();
        });
        titleBar.setRightImageRound(false);
        // The right button opens the FAQ page in WebsiteActivity; the page address carries
        // DisplayHelper.packageName as its version query value.
        titleBar.setRightClickListener(() -> {
            //open faq
            Bundle bundle = new Bundle();
            bundle.putString("URL", "https://h5.app.example/faq/4/2?version=" + DisplayHelper.packageName(this));
            WebsiteActivity.openActivity(this, bundle);
        });
    }

    /**
     * Listens on the app-wide RxBus on the main thread and acts only on the calendar refresh and
     * icon refresh flags; the subscription is cancelled in onDestroy.
     */
    private void initSubscription() {
        subscription = RxBusUtil.getDefault().toObservable(Event.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    switch (event.getFlag()) {
                        case CommonConstant.RequestCode.UPDATE_CALENDAR_MONTH_LIST://刷新数据
                            showLoadingProgress();
                            // Passes mCurrentMonth, so after the reload the month strip lands on
                            // the month the user was viewing instead of the current month.
                            listCalendarBillMonthsPresenter.listCalendarBillMonths(mCurrentMonth);
                            break;
                        case CommonConstant.RequestCode.UPDATE_LOCAL_MANUAL_BILL_ICON://更新本地人工导入账单图标
                            // After the map is refilled, the visible month page and, when shown,
                            // the day list are redrawn so their rows pick up the new icons; the
                            // boleto and future cases below follow the same steps.
                            updateLocalManualIcon();
                            notifyCurrentPageDataChanged();
                            if (rvDayBill.getVisibility() == View.VISIBLE) {
                                mDayBillAdapter.notifyDataSetChanged();
                            }
                            break;
                        case CommonConstant.RequestCode.UPDATE_LOCAL_BOLETO_ICON://更新本地boleto图标
                            updateLocalBoletoIcon();
                            notifyCurrentPageDataChanged();
                            if (rvDayBill.getVisibility() == View.VISIBLE) {
                                mDayBillAdapter.notifyDataSetChanged();
                            }
                            break;
                        case CommonConstant.RequestCode.UPDATE_LOCAL_FUTURE_ICON://更新本地FUTURE图标
                            updateLocalFutureIcon();
                            notifyCurrentPageDataChanged();
                            if (rvDayBill.getVisibility() == View.VISIBLE) {
                                mDayBillAdapter.notifyDataSetChanged();
                            }
                            break;
                        default:
                            break;
                    }
                });
    }

    /**
     * Refreshes the current month's bills and account status when the user returns from a detail
     * screen. Before the first month has loaded, both strings are empty and nothing is requested.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(mCurrentMonth) && !TextUtils.isEmpty(mCurrentMonthName)) {
            calendarBillCombinePresenter.requestCalendarBill(mCurrentMonth, mCurrentMonthName);
            listAccountStatusPresenter.pollingAccountStatus();
        }
    }

    /**
     * Number of upcoming onUpdateProgress calls to ignore. combineCalendarBillSuccess sets it to 3
     * each time fresh bills arrive, and every skipped call lowers it by one.
     */
    private int timerWaitSecond;

    /**
     * Applies a timer tick's progress to whichever list is on screen: the day list if visible,
     * otherwise the month page chosen by vpMonthBill's current index. For example, with the paid
     * tab showing, the tick goes to mPaidBillAdapter.
     */
    @Override
    public void onUpdateProgress(String account, int progress) {
        if (timerWaitSecond > 0) {
            timerWaitSecond--;
        } else {
            if (rvDayBill.getVisibility() == View.VISIBLE) {//日账单列表更新
                updateAdapterProgress(mDayBillAdapter, account, progress);
            } else {//月账单列表更新
                if (vpMonthBill.getCurrentItem() == 0) {
                    updateAdapterProgress(mTotalBillAdapter, account, progress);
                } else if (vpMonthBill.getCurrentItem() == 1) {
                    updateAdapterProgress(mPaidBillAdapter, account, progress);
                } else if (vpMonthBill.getCurrentItem() == 2) {
                    updateAdapterProgress(mNotPayBillAdapter, account, progress);
                }
            }
        }
    }

    /**
     * Scans the adapter's rows for credit entries whose "bankId_account" key matches, for example
     * bank 12 and account "abc" give "12_abc". Only entries with status 4 or 5 take the new
     * progress. Each match is redrawn through a posted notifyItemChanged carrying the "update"
     * payload, so only that row is rebound.
     */
    private void updateAdapterProgress(CalendarBillAdapter adapter, String account, int progress) {
        if (adapter != null && adapter.getData() != null) {
            for (int index = 0; index < adapter.getData().size(); index++) {
                if (adapter.getData().get(index) instanceof ListCalendarCreditInfosResponse.DataBean.CreditInfosBean) {
                    ListCalendarCreditInfosResponse.DataBean.CreditInfosBean bean = (ListCalendarCreditInfosResponse.DataBean.CreditInfosBean) adapter.getData().get(index);
                    if (TextUtils.equals(account, bean.getBankId() + "_" + bean.getAccount())) {
                        if (bean.getStatus() == 4 || bean.getStatus() == 5) {
                            bean.setProgress(progress);
                            // Copied into an effectively final local so the posted lambda captures
                            // this row's index and not the loop variable.
                            int changedIndex = index;
                            mHandler.post(() -> adapter.notifyItemChanged(changedIndex, "update"));
                        }
                    }
                }
            }
        }
    }

    /**
     * Picks a dialog from the entry's codeConfigDTO.errorType and wires its buttons to the
     * matching request method. A null codeConfigDTO, or an errorType with no case below, shows
     * nothing. Every dialog gets this activity as its dismiss listener, so closing it reaches
     * onDialogDismiss with the same accountId.
     */
    @Override
    public void onOption(ListCalendarCreditInfosResponse.DataBean.CreditInfosBean item) {
        if (item == null) return;
        CodeConfigDTOBean codeConfigDTO = item.getCodeConfigDTO();
        int bankId = item.getBankId();
        // Same "bankId_account" key used by the status map and the progress timer.
        String accountId = item.getBankId() + "_" + item.getAccount();
        if (codeConfigDTO != null) {
            switch (codeConfigDTO.getErrorType()) {
                // Confirmation dialog: its top button asks for a refresh of this bill with only
                // billLineId set. Unlike most cases, this one does not call
                // progressTimerManager.onDialogShow.
                case 1:
                    OptionConfirmDialog.DialogParams optionParams = new OptionConfirmDialog.Builder(CalendarBillPreviewActivity.this, R.style.myDialog)
                            .setTitle(codeConfigDTO.getPopupTitleText())
                            .setContent(codeConfigDTO.getPopupContentText())
                            .setTopButton(codeConfigDTO.getPopupForwardButton())
                            .setBottomButton(codeConfigDTO.getPopupReverseButton())
                            .setShowClose(true)
                            .setCanCancel(false)
                            .setBankIdAndAccout(accountId)
                            .setDialogDismissListener(CalendarBillPreviewActivity.this)
                            .setTopButtonListener(() -> {
                                if (optionConfirmDialog != null) {
                                    optionConfirmDialog.dismiss();
                                }
                                // Built here rather than through updateThisBill, but the request
                                // is the same: only billLineId is set.
                                UpdateStatementByCrawlerRequest updateStatementByCrawlerRequest = new UpdateStatementByCrawlerRequest();
                                updateStatementByCrawlerRequest.billLineId = item.getBillUniqueId();
                                updateStatementCrawlerPresenter.updateStatementByCrawler(updateStatementByCrawlerRequest);
                            })
                            .setBottomButtonListener(() -> {
                                if (optionConfirmDialog != null) {
                                    optionConfirmDialog.dismiss();
                                }
                            })
                            .buildParams();
                    // The single optionConfirmDialog instance is reused; these params replace
                    // whatever an earlier call set.
                    optionConfirmDialog.setDialogParam(optionParams);
                    optionConfirmDialog.show();
                    break;
                // Password entry: the top button passes only the password, which
                // enterCrawlerPassWordToWeb encrypts. This case does not notify the progress timer
                // either.
                case 2:
                    CommonEnterCodeDialog.DialogParams passwordParams = new CommonEnterCodeDialog.Builder(CalendarBillPreviewActivity.this, R.style.myDialog)
                            .setType("TYPE_PASSWORD_ERROR")
                            .setTitle(codeConfigDTO.getPopupTitleText())
                            .setContent(codeConfigDTO.getPopupContentText())
                            .setTopButton(codeConfigDTO.getPopupForwardButton())
                            .setBottomButton(codeConfigDTO.getPopupReverseButton())
                            .setCanCancel(false)
                            .setBankIdAndAccout(accountId)
                            .setDialogDismissListener(CalendarBillPreviewActivity.this)
                            .setTopButtonListener((code, username, password) -> {
                                enterCrawlerPassWordToWeb(item, password);
                            })
                            .setBottomButtonListener(() -> {
                                if (commonEnterCodeDialog != null) {
                                    commonEnterCodeDialog.dismiss();
                                }
                            })
                            .setBankId(bankId)
                            .buildParams();
                    commonEnterCodeDialog.setDialogParam(passwordParams);
                    commonEnterCodeDialog.show();
                    break;
                // Username and password entry; both must be non-empty, or
                // enterCrawlerUsernamePassWordToWeb sends nothing and the dialog stays open.
                case 3:
                    CommonEnterCodeDialog.DialogParams userPasswordParams = new CommonEnterCodeDialog.Builder(CalendarBillPreviewActivity.this, R.style.myDialog)
                            .setType("TYPE_USERNAME_ERROR")
                            .setTitle(codeConfigDTO.getPopupTitleText())
                            .setContent(codeConfigDTO.getPopupContentText())
                            .setTopButton(codeConfigDTO.getPopupForwardButton())
                            .setBottomButton(codeConfigDTO.getPopupReverseButton())
                            .setCanCancel(false)
                            .setBankIdAndAccout(accountId)
                            .setDialogDismissListener(CalendarBillPreviewActivity.this)
                            .setTopButtonListener((code, username, password) -> {
                                enterCrawlerUsernamePassWordToWeb(item, username, password);
                            })
                            .setBottomButtonListener(() -> {
                                if (commonEnterCodeDialog != null) {
                                    commonEnterCodeDialog.dismiss();
                                }
                            })
                            .setBankId(bankId)
                            .buildParams();
                    commonEnterCodeDialog.setDialogParam(userPasswordParams);
                    commonEnterCodeDialog.show();
                    // Tells the timer a dialog is open for this account; onDialogDismiss later
                    // reports false for the same accountId.
                    progressTimerManager.onDialogShow(accountId, true);
                    break;
                // Message-only dialog with the bottom button hidden: both buttons just dismiss,
                // and no request is sent.
                case 4:
                    OptionConfirmDialog.DialogParams errorOptionParams = new OptionConfirmDialog.Builder(CalendarBillPreviewActivity.this, R.style.myDialog)
                            .setTitle(codeConfigDTO.getPopupTitleText())
                            .setContent(codeConfigDTO.getPopupContentText())
                            .setTopButton(codeConfigDTO.getPopupForwardButton())
                            .setBottomButton(codeConfigDTO.getPopupReverseButton())
                            .setShowClose(true)
                            .setHideBottom(true)
                            .setCanCancel(false)
                            .setBankIdAndAccout(accountId)
                            .setDialogDismissListener(CalendarBillPreviewActivity.this)
                            .setTopButtonListener(() -> {
                                if (optionConfirmDialog != null) {
                                    optionConfirmDialog.dismiss();
                                }
                            })
                            .setBottomButtonListener(() -> {
                                if (optionConfirmDialog != null) {
                                    optionConfirmDialog.dismiss();
                                }
                            })
                            .buildParams();
                    optionConfirmDialog.setDialogParam(errorOptionParams);
                    optionConfirmDialog.show();
                    break;
                // Three-code dialog shown with setCodeError(false); the code goes out through
                // enterCodeToWeb with no type field.
                case 5:
                    EnterThreeCodeDialog.DialogParams threeCodeParams = new EnterThreeCodeDialog.Builder(CalendarBillPreviewActivity.this, R.style.myDialog)
                            .setTitle(codeConfigDTO.getPopupTitleText())
                            .setContent(codeConfigDTO.getPopupContentText())
                            .setSubContent(codeConfigDTO.getPopupSubTitleText())
                            .setTopButton(codeConfigDTO.getPopupForwardButton())
                            .setBottomButton(codeConfigDTO.getPopupReverseButton())
                            .setCodeError(false)
                            .setExtendInfo(codeConfigDTO.getExtendInfo())
                            .setCanCancel(false)
                            .setBankIdAndAccout(accountId)
                            .setDialogDismissListener(CalendarBillPreviewActivity.this)
                            .setTopButtonListener((code) -> {
                                enterCodeToWeb(item, code);
                            })
                            .setBottomButtonListener(() -> {
                                if (enterThreeCodeDialog != null) {
                                    enterThreeCodeDialog.dismiss();
                                }
                            })
                            .buildParams();
                    enterThreeCodeDialog.setDialogParam(threeCodeParams);
                    enterThreeCodeDialog.show();
                    progressTimerManager.onDialogShow(accountId, true);
                    break;
                // Same three-code dialog with setCodeError(true). Its code goes through
                // enterCodeTwoTimesToWeb, which adds type "2" to the request.
                case 6:
                    EnterThreeCodeDialog.DialogParams errorThreeCodeParams = new EnterThreeCodeDialog.Builder(CalendarBillPreviewActivity.this, R.style.myDialog)
                            .setTitle(codeConfigDTO.getPopupTitleText())
                            .setContent(codeConfigDTO.getPopupContentText())
                            .setSubContent(codeConfigDTO.getPopupSubTitleText())
                            .setTopButton(codeConfigDTO.getPopupForwardButton())
                            .setBottomButton(codeConfigDTO.getPopupReverseButton())
                            .setCodeError(true)
                            .setExtendInfo(codeConfigDTO.getExtendInfo())
                            .setCanCancel(false)
                            .setBankIdAndAccout(accountId)
                            .setDialogDismissListener(CalendarBillPreviewActivity.this)
                            .setTopButtonListener((code) -> {
                                enterCodeTwoTimesToWeb(item, code);
                            })
                            .setBottomButtonListener(() -> {
                                if (enterThreeCodeDialog != null) {
                                    enterThreeCodeDialog.dismiss();
                                }
                            })
                            .buildParams();
                    enterThreeCodeDialog.setDialogParam(errorThreeCodeParams);
                    enterThreeCodeDialog.show();
                    progressTimerManager.onDialogShow(accountId, true);
                    break;
                // Code dialog of type "TYPE_SIX_ERROR"; the code is sent with type "2".
                case 8:
                    CommonEnterCodeDialog.DialogParams sixParams = new CommonEnterCodeDialog.Builder(CalendarBillPreviewActivity.this, R.style.myDialog)
                            .setType("TYPE_SIX_ERROR")
                            .setTitle(codeConfigDTO.getPopupTitleText())
                            .setContent(codeConfigDTO.getPopupContentText())
                            .setTopButton(codeConfigDTO.getPopupForwardButton())
                            .setBottomButton(codeConfigDTO.getPopupReverseButton())
                            .setCanCancel(false)
                            .setBankIdAndAccout(accountId)
                            .setDialogDismissListener(CalendarBillPreviewActivity.this)
                            .setTopButtonListener((code, username, password) -> {
                                enterCodeTwoTimesToWeb(item, code);
                            })
                            .setBottomButtonListener(() -> {
                                if (commonEnterCodeDialog != null) {
                                    commonEnterCodeDialog.dismiss();
                                }
                            })
                            .setBankId(bankId)
                            .buildParams();
                    commonEnterCodeDialog.setDialogParam(sixParams);
                    commonEnterCodeDialog.show();
                    progressTimerManager.onDialogShow(accountId, true);
                    break;
                // Email entry: the entered text travels in the code field through enterCodeToWeb.
                case 9:
                    CommonEnterCodeDialog.DialogParams emailParams = new CommonEnterCodeDialog.Builder(CalendarBillPreviewActivity.this, R.style.myDialog)
                            .setType("TYPE_ENTER_EMAIL")
                            .setTitle(codeConfigDTO.getPopupTitleText())
                            .setContent(codeConfigDTO.getPopupContentText())
                            .setTopButton(codeConfigDTO.getPopupForwardButton())
                            .setBottomButton(codeConfigDTO.getPopupReverseButton())
                            .setCanCancel(false)
                            .setBankIdAndAccout(accountId)
                            .setDialogDismissListener(CalendarBillPreviewActivity.this)
                            .setTopButtonListener((code, username, password) -> {
                                enterCodeToWeb(item, code);
                            })
                            .setBottomButtonListener(() -> {
                                if (commonEnterCodeDialog != null) {
                                    commonEnterCodeDialog.dismiss();
                                }
                            })
                            .setBankId(bankId)
                            .buildParams();
                    commonEnterCodeDialog.setDialogParam(emailParams);
                    commonEnterCodeDialog.show();
                    progressTimerManager.onDialogShow(accountId, true);
                    break;
                // Email-error variant of the case above; the value is sent with type "2".
                case 10:
                    CommonEnterCodeDialog.DialogParams emailErrorParams = new CommonEnterCodeDialog.Builder(CalendarBillPreviewActivity.this, R.style.myDialog)
                            .setType("TYPE_EMAIL_ERROR")
                            .setTitle(codeConfigDTO.getPopupTitleText())
                            .setContent(codeConfigDTO.getPopupContentText())
                            .setTopButton(codeConfigDTO.getPopupForwardButton())
                            .setBottomButton(codeConfigDTO.getPopupReverseButton())
                            .setCanCancel(false)
                            .setBankIdAndAccout(accountId)
                            .setDialogDismissListener(CalendarBillPreviewActivity.this)
                            .setTopButtonListener((code, username, password) -> {
                                enterCodeTwoTimesToWeb(item, code);
                            })
                            .setBottomButtonListener(() -> {
                                if (commonEnterCodeDialog != null) {
                                    commonEnterCodeDialog.dismiss();
                                }
                            })
                            .setBankId(bankId)
                            .buildParams();
                    commonEnterCodeDialog.setDialogParam(emailErrorParams);
                    commonEnterCodeDialog.show();
                    progressTimerManager.onDialogShow(accountId, true);
                    break;
                // Account-name choice dialog. The chosen value is sent with the entry's traceId
                // through SubmitFirstNamePresenter, whose answer arrives in submitFirstNameSuccess
                // or submitFirstNameFail.
                case 11:
                    ChooseAccountNameDialog.DialogParams chooseAccountParams = new ChooseAccountNameDialog.Builder(CalendarBillPreviewActivity.this, R.style.myDialog)
                            .setTitle(codeConfigDTO.getPopupTitleText())
                            .setExtendInfo(codeConfigDTO.getExtendInfo())
                            .setTopButton(codeConfigDTO.getPopupForwardButton())
                            .setBottomButton(codeConfigDTO.getPopupReverseButton())
                            .setCanCancel(false)
                            .setBankIdAndAccout(accountId)
                            .setDialogDismissListener(CalendarBillPreviewActivity.this)
                            .setTopButtonListener((code) -> {
                                // Created on first use only, which is why onDestroy checks it for
                                // null before unsubscribing.
                                if (submitFirstNamePresenter == null) {
                                    submitFirstNamePresenter = new SubmitFirstNamePresenter(CalendarBillPreviewActivity.this,
                                            Injection.provideUserRepository(CalendarBillPreviewActivity.this), this);
                                }
                                SubmitFirstNameRequest submitFirstNameRequest = new SubmitFirstNameRequest();
                                submitFirstNameRequest.traceId = item.getTraceId();
                                submitFirstNameRequest.code = code;
                                submitFirstNamePresenter.submitFirstName(submitFirstNameRequest);
                            })
                            .setBottomButtonListener(() -> {
                                if (chooseAccountNameDialog != null) {
                                    chooseAccountNameDialog.dismiss();
                                }
                            })
                            .buildParams();
                    chooseAccountNameDialog.setDialogParam(chooseAccountParams);
                    chooseAccountNameDialog.show();
                    progressTimerManager.onDialogShow(accountId, true);
                    break;
                // Code dialog of type "TYPE_BANCO_INTER_I_SAFE", sent through enterCodeToWeb.
                case 12:
                    CommonEnterCodeDialog.DialogParams iSafeParams = new CommonEnterCodeDialog.Builder(CalendarBillPreviewActivity.this, R.style.myDialog)
                            .setType("TYPE_BANCO_INTER_I_SAFE")
                            .setTitle(codeConfigDTO.getPopupTitleText())
                            .setContent(codeConfigDTO.getPopupContentText())
                            .setTopButton(codeConfigDTO.getPopupForwardButton())
                            .setBottomButton(codeConfigDTO.getPopupReverseButton())
                            .setCanCancel(false)
                            .setBankIdAndAccout(accountId)
                            .setDialogDismissListener(CalendarBillPreviewActivity.this)
                            .setTopButtonListener((code, username, password) -> {
                                enterCodeToWeb(item, code);
                            })
                            .setBottomButtonListener(() -> {
                                if (commonEnterCodeDialog != null) {
                                    commonEnterCodeDialog.dismiss();
                                }
                            })
                            .setBankId(bankId)
                            .buildParams();
                    commonEnterCodeDialog.setDialogParam(iSafeParams);
                    commonEnterCodeDialog.show();
                    progressTimerManager.onDialogShow(accountId, true);
                    break;
                // Error types 13 and 15 share one two-step flow. The first dialog sends a code
                // with type "2", and its ISafe error listener can replace the dialog's contents
                // with a code-plus-password step.
                case 13:
                case 15:
                    CommonEnterCodeDialog.DialogParams iSafeErrorPasswordParams = new CommonEnterCodeDialog.Builder(CalendarBillPreviewActivity.this, R.style.myDialog)
                            .setType("TYPE_BANCO_INTER_I_SAFE_ERROR")
                            .setTitle(codeConfigDTO.getPopupTitleText())
                            .setContent(codeConfigDTO.getPopupContentText())
                            .setTopButton(codeConfigDTO.getPopupForwardButton())
                            .setBottomButton(codeConfigDTO.getPopupReverseButton())
                            .setCanCancel(false)
                            .setBankIdAndAccout(accountId)
                            .setDialogDismissListener(CalendarBillPreviewActivity.this)
                            .setTopButtonListener((code, username, password) -> {
                                enterCodeTwoTimesToWeb(item, code);
                            })
                            .setBottomButtonListener(() -> {
                                if (commonEnterCodeDialog != null) {
                                    commonEnterCodeDialog.dismiss();
                                }
                            })
                            .setISafeErrorListener(() -> {
                                // The second step's texts come from extendInfo, parsed as JSON
                                // into another CodeConfigDTOBean. With empty extendInfo, or a null
                                // parse result, the listener does nothing. The follow-up reuses
                                // commonEnterCodeDialog and sends code plus encrypted password.
                                if (!TextUtils.isEmpty(codeConfigDTO.getExtendInfo())) {
                                    CodeConfigDTOBean extendCodeConfigDTOBean = new Gson().fromJson(codeConfigDTO.getExtendInfo(), CodeConfigDTOBean.class);
                                    if (extendCodeConfigDTOBean != null) {
                                        CommonEnterCodeDialog.DialogParams iSafePasswordParams = new CommonEnterCodeDialog.Builder(CalendarBillPreviewActivity.this, R.style.myDialog)
                                                .setType("TYPE_BANCO_INTER_I_SAFE_PASSWORD")
                                                .setTitle(extendCodeConfigDTOBean.getPopupTitleText())
                                                .setContent(extendCodeConfigDTOBean.getPopupContentText())
                                                .setTopButton(extendCodeConfigDTOBean.getPopupForwardButton())
                                                .setBottomButton(extendCodeConfigDTOBean.getPopupReverseButton())
                                                .setCanCancel(false)
                                                .setBankIdAndAccout(accountId)
                                                .setDialogDismissListener(CalendarBillPreviewActivity.this)
                                                .setTopButtonListener((code, username, password) -> {
                                                    enterCrawlerCodePassWordToWeb(item, code, password);
                                                })
                                                .setBottomButtonListener(() -> {
                                                    if (commonEnterCodeDialog != null) {
                                                        commonEnterCodeDialog.dismiss();
                                                    }
                                                })
                                                .setBankId(bankId)
                                                .buildParams();
                                        commonEnterCodeDialog.setDialogParam(iSafePasswordParams);
                                        commonEnterCodeDialog.show();
                                        progressTimerManager.onDialogShow(accountId, true);
                                    }
                                }
                            })
                            .setBankId(bankId)
                            .buildParams();
                    commonEnterCodeDialog.setDialogParam(iSafeErrorPasswordParams);
                    commonEnterCodeDialog.show();
                    progressTimerManager.onDialogShow(accountId, true);
                    break;
                // Token dialog with the same two-step pattern as cases 13 and 15: the first step
                // sends a code with type "2", and the ISafe error listener can switch to a
                // code-plus-password step built from extendInfo.
                case 21:
                    CommonEnterCodeDialog.DialogParams token1Params = new CommonEnterCodeDialog.Builder(CalendarBillPreviewActivity.this, R.style.myDialog)
                            .setType("TYPE_BRADESCO_TOKEN_ERROR")
                            .setTitle(codeConfigDTO.getPopupTitleText())
                            .setContent(codeConfigDTO.getPopupContentText())
                            .setTopButton(codeConfigDTO.getPopupForwardButton())
                            .setBottomButton(codeConfigDTO.getPopupReverseButton())
                            .setCanCancel(false)
                            .setBankIdAndAccout(accountId)
                            .setDialogDismissListener(CalendarBillPreviewActivity.this)
                            .setTopButtonListener((code, username, password) -> {
                                enterCodeTwoTimesToWeb(item, code);
                            })
                            .setBottomButtonListener(() -> {
                                if (commonEnterCodeDialog != null) {
                                    commonEnterCodeDialog.dismiss();
                                }
                            })
                            .setISafeErrorListener(() -> {
                                // Same extendInfo parsing as the case 13/15 listener; the
                                // follow-up step sends the code and the password, encrypted,
                                // through enterCrawlerCodePassWordToWeb.
                                if (!TextUtils.isEmpty(codeConfigDTO.getExtendInfo())) {
                                    CodeConfigDTOBean extendCodeConfigDTOBean = new Gson().fromJson(codeConfigDTO.getExtendInfo(), CodeConfigDTOBean.class);
                                    if (extendCodeConfigDTOBean != null) {
                                        CommonEnterCodeDialog.DialogParams token1ErrorPasswordParams = new CommonEnterCodeDialog.Builder(CalendarBillPreviewActivity.this, R.style.myDialog)
                                                .setType("TYPE_BRADESCO_TOKEN_PASSWORD")
                                                .setTitle(extendCodeConfigDTOBean.getPopupTitleText())
                                                .setContent(extendCodeConfigDTOBean.getPopupContentText())
                                                .setTopButton(extendCodeConfigDTOBean.getPopupForwardButton())
                                                .setBottomButton(extendCodeConfigDTOBean.getPopupReverseButton())
                                                .setCanCancel(false)
                                                .setBankIdAndAccout(accountId)
                                                .setDialogDismissListener(CalendarBillPreviewActivity.this)
                                                .setTopButtonListener((code, username, password) -> {
                                                    enterCrawlerCodePassWordToWeb(item, code, password);
                                                })
                                                .setBottomButtonListener(() -> {
                                                    if (commonEnterCodeDialog != null) {
                                                        commonEnterCodeDialog.dismiss();
                                                    }
                                                })
                                                .setBankId(bankId)
                                                .buildParams();
                                        commonEnterCodeDialog.setDialogParam(token1ErrorPasswordParams);
                                        commonEnterCodeDialog.show();
                                        progressTimerManager.onDialogShow(accountId, true);
                                    }
                                }
                            })
                            .setBankId(bankId)
                            .buildParams();
                    commonEnterCodeDialog.setDialogParam(token1Params);
                    commonEnterCodeDialog.show();
                    progressTimerManager.onDialogShow(accountId, true);
                    break;
                // Token dialog of type "TYPE_BTG_TOKEN"; the code goes out through enterCodeToWeb
                // with no type field.
                case 22:
                    CommonEnterCodeDialog.DialogParams token2Params = new CommonEnterCodeDialog.Builder(CalendarBillPreviewActivity.this, R.style.myDialog)
                            .setType("TYPE_BTG_TOKEN")
                            .setTitle(codeConfigDTO.getPopupTitleText())
                            .setContent(codeConfigDTO.getPopupContentText())
                            .setTopButton(codeConfigDTO.getPopupForwardButton())
                            .setBottomButton(codeConfigDTO.getPopupReverseButton())
                            .setCanCancel(false)
                            .setBankIdAndAccout(accountId)
                            .setDialogDismissListener(CalendarBillPreviewActivity.this)
                            .setTopButtonListener((code, username, password) -> {
                                enterCodeToWeb(item, code);
                            })
                            .setBottomButtonListener(() -> {
                                if (commonEnterCodeDialog != null) {
                                    commonEnterCodeDialog.dismiss();
                                }
                            })
                            .setBankId(bankId)
                            .buildParams();
                    commonEnterCodeDialog.setDialogParam(token2Params);
                    commonEnterCodeDialog.show();
                    progressTimerManager.onDialogShow(accountId, true);
                    break;
                // Verification-type choice dialog that receives extendInfo; the selection it
                // returns is sent as the code.
                case 24:
                    MercadoPagoVerifyTypeDialog.DialogParams payParams = new MercadoPagoVerifyTypeDialog.Builder(CalendarBillPreviewActivity.this, R.style.myDialog)
                            .setTitle(codeConfigDTO.getPopupTitleText())
                            .setContent(codeConfigDTO.getPopupContentText())
                            .setExtendInfo(codeConfigDTO.getExtendInfo())
                            .setTopButton(codeConfigDTO.getPopupForwardButton())
                            .setBottomButton(codeConfigDTO.getPopupReverseButton())
                            .setCanCancel(false)
                            .setBankIdAndAccout(accountId)
                            .setDialogDismissListener(CalendarBillPreviewActivity.this)
                            .setTopButtonListener((code) -> {
                                enterCodeToWeb(item, code);
                            })
                            .setBottomButtonListener(() -> {
                                if (mercadoPagoVerifyTypeDialog != null) {
                                    mercadoPagoVerifyTypeDialog.dismiss();
                                }
                            })
                            .buildParams();
                    mercadoPagoVerifyTypeDialog.setDialogParam(payParams);
                    mercadoPagoVerifyTypeDialog.show();

                    progressTimerManager.onDialogShow(accountId, true);
                    break;
                // Code dialog of type "TYPE_MERCADOPAGO_CODE", sent through enterCodeToWeb.
                case 25:
                    CommonEnterCodeDialog.DialogParams payEmailCodeParams = new CommonEnterCodeDialog.Builder(CalendarBillPreviewActivity.this, R.style.myDialog)
                            .setType("TYPE_MERCADOPAGO_CODE")
                            .setTitle(codeConfigDTO.getPopupTitleText())
                            .setContent(codeConfigDTO.getPopupContentText())
                            .setTopButton(codeConfigDTO.getPopupForwardButton())
                            .setBottomButton(codeConfigDTO.getPopupReverseButton())
                            .setCanCancel(false)
                            .setBankIdAndAccout(accountId)
                            .setDialogDismissListener(CalendarBillPreviewActivity.this)
                            .setTopButtonListener((code, username, password) -> {
                                enterCodeToWeb(item, code);
                            })
                            .setBottomButtonListener(() -> {
                                if (commonEnterCodeDialog != null) {
                                    commonEnterCodeDialog.dismiss();
                                }
                            })
                            .setBankId(bankId)
                            .buildParams();
                    commonEnterCodeDialog.setDialogParam(payEmailCodeParams);
                    commonEnterCodeDialog.show();
                    progressTimerManager.onDialogShow(accountId, true);
                    break;
                // Unlike the other code dialogs, this one takes pageTitleText as its content and
                // popupContentText as a tip. Its top button ignores any input and only asks for a
                // refresh through updateThisBill.
                case 37:
                    CommonEnterCodeDialog.DialogParams picPayParams = new CommonEnterCodeDialog.Builder(CalendarBillPreviewActivity.this, R.style.myDialog)
                            .setType("TYPE_CAIXA_DEVICE")
                            .setTitle(codeConfigDTO.getPopupTitleText())
                            .setContent(codeConfigDTO.getPageTitleText())
                            .setTip(codeConfigDTO.getPopupContentText())
                            .setExtendInfo(codeConfigDTO.getExtendInfo())
                            .setTopButton(codeConfigDTO.getPopupForwardButton())
                            .setBottomButton(codeConfigDTO.getPopupReverseButton())
                            .setCanCancel(false)
                            .setBankIdAndAccout(accountId)
                            .setDialogDismissListener(CalendarBillPreviewActivity.this)
                            .setTopButtonListener((code, username, password) -> {
                                updateThisBill(item);
                            })
                            .setBottomButtonListener(() -> {
                                if (commonEnterCodeDialog != null) {
                                    commonEnterCodeDialog.dismiss();
                                }
                            })
                            .setBankId(bankId)
                            .buildParams();
                    commonEnterCodeDialog.setDialogParam(picPayParams);
                    commonEnterCodeDialog.show();
                    progressTimerManager.onDialogShow(accountId, true);
                    break;
                // Five error types share one dialog of type "TYPE_ENTER_SIX". The errorType itself
                // is passed in so the dialog can tell them apart, and the code goes through
                // enterCodeToWeb.
                case 7:
                case 29:
                case 30:
                case 31:
                case 44:
                    CommonEnterCodeDialog.DialogParams cnpjParams = new CommonEnterCodeDialog.Builder(CalendarBillPreviewActivity.this, R.style.myDialog)
                            .setType("TYPE_ENTER_SIX")
                            .setTitle(codeConfigDTO.getPopupTitleText())
                            .setErrorType(codeConfigDTO.getErrorType())
                            .setExtendInfo(codeConfigDTO.getExtendInfo())
                            .setContent(codeConfigDTO.getPopupContentText())
                            .setTopButton(codeConfigDTO.getPopupForwardButton())
                            .setBottomButton(codeConfigDTO.getPopupReverseButton())
                            .setCanCancel(false)
                            .setBankIdAndAccout(accountId)
                            .setDialogDismissListener(CalendarBillPreviewActivity.this)
                            .setTopButtonListener((code, username, password) -> {
                                enterCodeToWeb(item, code);
                            })
                            .setBottomButtonListener(() -> {
                                if (commonEnterCodeDialog != null) {
                                    commonEnterCodeDialog.dismiss();
                                }
                            })
                            .setBankId(bankId)
                            .buildParams();
                    commonEnterCodeDialog.setDialogParam(cnpjParams);
                    commonEnterCodeDialog.show();
                    progressTimerManager.onDialogShow(accountId, true);
                    break;
            }
        }
    }

    /**
     * Called by every dialog built in onOption when it closes, so the timer learns that no dialog
     * is open for that account.
     */
    @Override
    public void onDialogDismiss(String accountId) {
        progressTimerManager.onDialogShow(accountId, false);
    }

    /**
     * Applies a month's bill lists, but only if that month is still the one selected. The lists
     * come back from the presenter without current statuses, so each credit entry takes its status
     * and codeConfigDTO from the status presenter's map before the lists are shown.
     */
    @Override
    public void combineCalendarBillSuccess(String month, boolean hasAccount, List<Object> totalData,
                                           List<Object> paidData, List<Object> notPayData,
                                           String totalTitle, String paidTitle, String notPayTitle) {
        if (TextUtils.equals(month, mCurrentMonth)) {
            // Holds off timer progress for the next three ticks, so progress applied to the
            // previous list contents does not write over freshly loaded entries.
            timerWaitSecond = 3;
            for (Object object : totalData) {
                if (object instanceof ListCalendarCreditInfosResponse.DataBean.CreditInfosBean) {
                    ListCalendarCreditInfosResponse.DataBean.CreditInfosBean bean = (ListCalendarCreditInfosResponse.DataBean.CreditInfosBean) object;
                    String accountId = bean.getBankId() + "_" + bean.getAccount();
                    // Accounts missing from the status map keep whatever status the bill response
                    // carried.
                    ListAccountStatusResponse.DataBean.AccountStatusBean accountStatusBean = listAccountStatusPresenter.getCurrentStatusMap().get(accountId);
                    if (accountStatusBean != null) {
                        bean.setStatus(accountStatusBean.getStatus());
                        bean.setCodeConfigDTO(accountStatusBean.getCodeConfigDTO());
                    }
                }
            }
            // Posted to the main thread; the day map is rebuilt from the total list, so the
            // calendar shows every bill of the month whatever tab is selected.
            mHandler.post(() -> {
                calendarBillMapDayPresenter.calendarBillMapDay(mCurrentMonth, totalData);
                mTotalBillAdapter.refresh(totalTitle, totalData);
                mPaidBillAdapter.refresh(paidTitle, paidData);
                mNotPayBillAdapter.refresh(notPayTitle, notPayData);
            });
        }
    }

    /**
     * True until the first status callback has been handled. On that first callback, every credit
     * account in the month is asked for again, not only the ones whose status changed.
     */
    private boolean firstLoadStatusData = true;

    /**
     * Routes a status update to the list that is on screen, chosen the same way as in
     * onUpdateProgress.
     */
    @Override
    public void listAccountStatusSuccess(List<String> accounts) {
        if (rvDayBill.getVisibility() == View.VISIBLE) {
            updateAdapterStatusAndCodeConfigDTO(mDayBillAdapter, accounts);
        } else {
            if (vpMonthBill.getCurrentItem() == 0) {
                updateAdapterStatusAndCodeConfigDTO(mTotalBillAdapter, accounts);
            } else if (vpMonthBill.getCurrentItem() == 1) {
                updateAdapterStatusAndCodeConfigDTO(mPaidBillAdapter, accounts);
            } else if (vpMonthBill.getCurrentItem() == 2) {
                updateAdapterStatusAndCodeConfigDTO(mNotPayBillAdapter, accounts);
            }
        }
    }

    /**
     * Copies status and codeConfigDTO from the status map onto the credit entries of the total
     * list, whichever adapter was passed in. Only the passed adapter is redrawn, and only if
     * something differed. It then asks for fresh bills for the collected accounts, one entry per
     * matching row.
     */
    private void updateAdapterStatusAndCodeConfigDTO(CalendarBillAdapter mAdapter, List<String> accounts) {
        List<String> needUpdateBill = new ArrayList<>();
        boolean refresh = false;
        for (int index = 0; index < mTotalBillAdapter.getData().size(); index++) {
            if (mTotalBillAdapter.getData().get(index) instanceof ListCalendarCreditInfosResponse.DataBean.CreditInfosBean) {
                ListCalendarCreditInfosResponse.DataBean.CreditInfosBean lastBean = (ListCalendarCreditInfosResponse.DataBean.CreditInfosBean) mTotalBillAdapter.getData().get(index);
                String accountId = lastBean.getBankId() + "_" + lastBean.getAccount();
                ListAccountStatusResponse.DataBean.AccountStatusBean accountStatusBean = listAccountStatusPresenter.getCurrentStatusMap().get(accountId);
                if (accountStatusBean != null) {
                    if (lastBean.getStatus() != accountStatusBean.getStatus()) {
                        lastBean.setStatus(accountStatusBean.getStatus());
                        refresh = true;
                    }
                    // codeConfigDTO is compared with equals, so a fresh but equal object from the
                    // status map causes no redraw; a null on either side is handled separately
                    // below.
                    if (lastBean.getCodeConfigDTO() != null) {
                        if (!lastBean.getCodeConfigDTO().equals(accountStatusBean.getCodeConfigDTO())) {
                            lastBean.setCodeConfigDTO(accountStatusBean.getCodeConfigDTO());
                            refresh = true;
                        }
                    } else {
                        if (accountStatusBean.getCodeConfigDTO() != null) {
                            lastBean.setCodeConfigDTO(accountStatusBean.getCodeConfigDTO());
                            refresh = true;
                        }
                    }
                }
                // On the first pass every credit account is queued. Later passes queue only
                // accounts named in this callback's list: if accounts holds "12_abc", only rows
                // with that key are queued.
                if (firstLoadStatusData) {
                    needUpdateBill.add(accountId);
                } else {
                    for (String accoutStatus : accounts) {
                        if (TextUtils.equals(accountId, accoutStatus)) {
                            needUpdateBill.add(accoutStatus);
                        }
                    }
                }
            }
        }
        if (firstLoadStatusData) {
            firstLoadStatusData = false;
        }
        // Posting the redraw lets the loop finish all field updates before the list rebinds.
        if (refresh) {
            mHandler.post(() -> mAdapter.notifyDataSetChanged());
        }
        // Nothing is requested when no account qualified, such as a month with no credit entries.
        if (needUpdateBill.size() > 0) {
            calendarBillCombinePresenter.requestCalendarBill(mCurrentMonth, mCurrentMonthName, needUpdateBill);
        }
    }

    /**
     * Rebuilds the month strip from the server's month list and jumps to the requested month. A
     * null response only hides the loading indicator and leaves the strip unchanged.
     */
    @Override
    public void listCalendarBillMonthsSuccess(String months, ListCalendarBillMonthsResponse response) {
        hideLoadingProgress();
        if (response != null) {
            mMonthList.clear();
            // Two blank entries at each end of the strip let the first and last real months reach
            // the center. Real months sit at strip positions 2 to size minus 3, and strip position
            // p maps to calendar page p minus 2.
            mMonthList.add(new HorizontalMonthAdapter.Entry("", "", ""));
            mMonthList.add(new HorizontalMonthAdapter.Entry("", "", ""));
            if (TextUtils.isEmpty(months)) {
                // With no month requested, the current month is used, formatted as "yyyyMM".
                months = mSimpleDateFormat.format(new Date(System.currentTimeMillis()));
            }
            int targetPosition = 0;
            // With no months from the server, the strip still gets one entry for the requested
            // month, and targetPosition stays 0.
            if (response.getData() == null || response.getData().size() <= 0) {
                addMonthEntry(months);
            } else {
                // Finds the requested month's index, for example ["202301","202302","202303"] with
                // "202302" gives 1. If the month is absent, targetPosition stays 0 and the first
                // listed month is chosen.
                for (int index = 0; index < response.getData().size(); index++) {
                    String mouthName = response.getData().get(index);
                    if (TextUtils.equals(months, mouthName)) {
                        targetPosition = index;
                    }
                    addMonthEntry(mouthName);
                }
            }
            mMonthList.add(new HorizontalMonthAdapter.Entry("", "", ""));
            mMonthList.add(new HorizontalMonthAdapter.Entry("", "", ""));
            mHorizontalMonthAdapter.refresh(mMonthList);
            // Shifted by the two leading placeholders: index 1 becomes strip position 3.
            scrollAndLoadData(targetPosition + 2);
            // The calendar pages are rebuilt with one page per real month, and the same index
            // picks the page.
            initCalendarViewPager(targetPosition);
        }
    }

    /**
     * Adds one strip entry for a "yyyyMM" key: its label is the short month name with the first
     * letter raised. A year is attached only to January, so "202401" carries "2024" and "202402"
     * carries null.
     */
    private void addMonthEntry(String months) {
        try {
            long time = mSimpleDateFormat.parse(months).getTime();
            String date = mSimpleDateFormatPr.format(new Date(time));
            mCalendar.setTimeInMillis(time);
            String year = mCalendar.get(Calendar.MONTH) + 1 == 1 ? String.valueOf(mCalendar.get(Calendar.YEAR)) : null;
            mMonthList.add(new HorizontalMonthAdapter.Entry(toUpperFirstChar(date), months, year));
        } catch (ParseException e) {
            // An unparsable key still gets an entry with a blank label, so strip positions stay
            // aligned with the server's month list.
            mMonthList.add(new HorizontalMonthAdapter.Entry("", months, ""));
        }
    }

    /**
     * Jumps the strip to the position, then smooth-scrolls there to center it, loads that month,
     * and marks it selected.
     */
    private void scrollAndLoadData(int targetPosition) {
        rvMonth.scrollToPosition(targetPosition);
        smoothScrollAndLoadData(targetPosition);
        mHorizontalMonthAdapter.setSelectPosition(targetPosition);
    }

    /**
     * Reached when the strip settles after a scroll; loads with isClick false, so landing on the
     * month already shown keeps an open day list.
     */
    private void smoothScrollAndLoadData(int targetPosition) {
        rvMonth.smoothScrollToPosition(targetPosition);
        loadTransactionDetail(false, targetPosition);
    }

    /**
     * Reached from a tap on a month; loads with isClick true, so tapping the month already shown
     * returns from the day list to the month tabs.
     */
    private void clickSmoothScrollAndLoadData(int targetPosition) {
        rvMonth.smoothScrollToPosition(targetPosition);
        loadTransactionDetail(true, targetPosition);
    }

    /**
     * Loads the month at a strip position, first moving the calendar pager to the matching page. A
     * new month resets the day selection and requests both the day map and the bill lists.
     * Selecting a calendar page can call back into scrollAndLoadData, and the comparison with
     * mCurrentMonth keeps a repeated call for the same month from requesting again.
     */
    private void loadTransactionDetail(boolean isClick, int targetPosition) {
        //联动日历
        calendarViewPagerSelect(targetPosition - 2);
        // Placeholder positions are ignored: with 7 strip entries, only positions 2, 3 and 4 pass.
        if (targetPosition > 1 && targetPosition < mMonthList.size() - 2) {
            if (!TextUtils.equals(mCurrentMonth, mMonthList.get(targetPosition).getXDate())) {
                mCurrentMonth = mMonthList.get(targetPosition).getXDate();
                try {
                    mCalendar.setTimeInMillis(mSimpleDateFormat.parse(mCurrentMonth).getTime());
                    // Calendar.MONTH is zero-based, so March gives 2 and the helper receives "3".
                    mCurrentMonthName = DisplayUtils.intMonthToStringPt(this, String.valueOf((mCalendar.get(Calendar.MONTH) + 1))).toLowerCase();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (mCalendarAdapter != null) {
                    mCalendarAdapter.setCurrentMonth(mCurrentMonth);
                    mCalendarAdapter.clearSelect();
                }
                // A new month always starts with the tabbed month lists showing and the day list
                // hidden.
                clTab.setVisibility(View.VISIBLE);
                vpMonthBill.setVisibility(View.VISIBLE);
                rvDayBill.setVisibility(View.GONE);

                // Fills the calendar grid straight away, before the combined bill request below
                // comes back.
                calendarBillMapDayPresenter.syncRefreshCalendar(mCurrentMonth);
                calendarBillCombinePresenter.requestCalendarBill(mCurrentMonth, mCurrentMonthName);
                notifyCurrentPageDataChanged();
            } else {
                // For the month already shown, only a tap resets the view; a settled scroll leaves
                // an open day list alone.
                if (isClick) {
                    if (mCalendarAdapter != null) {
                        mCalendarAdapter.clearSelect();
                    }
                    clTab.setVisibility(View.VISIBLE);
                    vpMonthBill.setVisibility(View.VISIBLE);
                    rvDayBill.setVisibility(View.GONE);
                    notifyCurrentPageDataChanged();
                }
            }
        }
    }

    /**
     * Redraws only the vpMonthBill page that is showing; the other two pages are redrawn when
     * their tab is chosen in onClick.
     */
    private void notifyCurrentPageDataChanged() {
        if (vpMonthBill.getCurrentItem() == 0) {
            mTotalBillAdapter.notifyDataSetChanged();
        } else if (vpMonthBill.getCurrentItem() == 1) {
            mPaidBillAdapter.notifyDataSetChanged();
        } else if (vpMonthBill.getCurrentItem() == 2) {
            mNotPayBillAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Applies a month's calendar cells, dropping results for a month no longer selected. The pager
     * height fits the grid: rows are the cell count divided by 7, rounded up, times 40dp, plus a
     * fixed 41dp. For example, 35 cells give 5 rows and 241dp, while 36 cells give 6 rows and
     * 281dp.
     */
    @Override
    public void calendarBillMapDaySuccess(String month, List<CalendarPreviewAdapter.CalendarEntry> data) {
        if (TextUtils.equals(month, mCurrentMonth)) {
            mHandler.post(() -> {
                if (mCalendarAdapter != null) {
                    mCalendarAdapter.setData(data);
                    ViewGroup.LayoutParams params = vpCalendar.getLayoutParams();
                    params.height = ScreenUtils.dp2px(this,
                            (data.size() / 7 + (data.size() % 7 > 0 ? 1 : 0)) * 40 + 41);
                    vpCalendar.setLayoutParams(params);
                    // If a day is still selected, the day list and its heading are refilled from
                    // the new cells. The total amount is divided by 100 before formatting, so
                    // 12345 is shown through formatDoublePrice(123.45).
                    if (mCalendarAdapter.getSelectIndex() >= 0 && mCalendarAdapter.getSelectIndex() < mCalendarAdapter.getData().size()) {
                        String day = mCalendarAdapter.getData().get(mCalendarAdapter.getSelectIndex()).getDay();
                        String dayHead = getString(R.string.select_day_head_start) + " " + day + " " + getString(R.string.select_day_head_end) + " " +
                                mCurrentMonthName + " : R$ " +
                                TelNumMatch.formatDoublePrice((double) mCalendarAdapter.getData().get(mCalendarAdapter.getSelectIndex()).getTotalAmount() / 100);
                        mDayBillAdapter.refresh(dayHead, mCalendarAdapter.getData().get(mCalendarAdapter.getSelectIndex()).getBillList() == null ?
                                new ArrayList<>() : mCalendarAdapter.getData().get(mCalendarAdapter.getSelectIndex()).getBillList());
                    }
                }
            });
        }
    }

    /**
     * Runs without posting to the handler, unlike calendarBillMapDaySuccess. The pager height uses
     * the same rows-times-40dp-plus-41dp rule, and it is set before the adapter gets the data.
     */
    @Override
    public void syncRefreshCalendarSuccess(String month, List<CalendarPreviewAdapter.CalendarEntry> data) {
        if (TextUtils.equals(month, mCurrentMonth)) {
            if (mCalendarAdapter != null) {
                ViewGroup.LayoutParams params = vpCalendar.getLayoutParams();
                params.height = ScreenUtils.dp2px(this,
                        (data.size() / 7 + (data.size() % 7 > 0 ? 1 : 0)) * 40 + 41);
                vpCalendar.setLayoutParams(params);
                mCalendarAdapter.setData(data);
            }
        }
    }

    /**
     * Handles a tap on a calendar cell. Out-of-range positions and cells with an empty day string
     * are ignored.
     */
    @Override
    public void onDaySelect(int position) {
        if (mCalendarAdapter != null && position >= 0 && position < mCalendarAdapter.getData().size()) {
            if (!TextUtils.isEmpty(mCalendarAdapter.getData().get(position).getDay())) {
                mCalendarAdapter.setSelectIndex(position);
                // The adapter decides whether the tap leaves this cell selected. If it does, the
                // day list replaces the month tabs; otherwise the month tabs come back.
                if (mCalendarAdapter.getSelectIndex() == position) {
                    clTab.setVisibility(View.GONE);
                    vpMonthBill.setVisibility(View.GONE);
                    rvDayBill.setVisibility(View.VISIBLE);
                    String day = mCalendarAdapter.getData().get(position).getDay();
                    // Heading built from two string resources, the day, the month name and the
                    // day's total divided by 100, for example 5000 shown as R$ 50.00 through
                    // formatDoublePrice.
                    String dayHead = getString(R.string.select_day_head_start) + " " + day + " " + getString(R.string.select_day_head_end) + " " +
                            mCurrentMonthName + " : R$ " +
                            TelNumMatch.formatDoublePrice((double) mCalendarAdapter.getData().get(position).getTotalAmount() / 100);
                    // Tracking value: "1" for a day with no bill list, then from payFlag: "4" for
                    // -1, "3" for 0 and "2" for any other value.
                    if (mCalendarAdapter.getData().get(position).getBillList() == null) {
                        BuriedPointManager.getInstance(this).buriedPoint("calendar_day", "1");
                    } else {
                        if (mCalendarAdapter.getData().get(position).getPayFlag() == -1) {
                            BuriedPointManager.getInstance(this).buriedPoint("calendar_day", "4");
                        } else if (mCalendarAdapter.getData().get(position).getPayFlag() == 0) {
                            BuriedPointManager.getInstance(this).buriedPoint("calendar_day", "3");
                        } else {
                            BuriedPointManager.getInstance(this).buriedPoint("calendar_day", "2");
                        }
                    }
                    // A day with no bill list shows an empty list under its heading, rather than
                    // keeping the previous day's bills.
                    mDayBillAdapter.refresh(dayHead, mCalendarAdapter.getData().get(position).getBillList() == null ?
                            new ArrayList<>() : mCalendarAdapter.getData().get(position).getBillList());
                } else {
                    clTab.setVisibility(View.VISIBLE);
                    vpMonthBill.setVisibility(View.VISIBLE);
                    notifyCurrentPageDataChanged();
                    rvDayBill.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 列表内容点击
     *
     * @param object object
     */
    @Override
    public void onItemClick(Object object) {
        // Opens the detail screen that matches the row's type, with the matching tracking event.
        // Month-based detail screens also get CALENDAR_BILL_MONTH set to mCurrentMonth.
        Bundle bundle = new Bundle();
        if (object instanceof ListBoletosByMonthResponse.DataBean) {
            BuriedPointManager.getInstance(this).buriedPoint("calendar_cardclick", "3");
            bundle.putString("BOLETO_ID", String.valueOf(((ListBoletosByMonthResponse.DataBean) object).getId()));
            BoletoDetailActivity.openActivity(this, bundle);
        } else if (object instanceof ListManualStatementsByMonthResponse.DataBean) {
            // Tracking value "5" when statementFlag is 0, otherwise "2".
            BuriedPointManager.getInstance(this).buriedPoint("calendar_cardclick",
                    ((ListManualStatementsByMonthResponse.DataBean) object).getStatementFlag() == 0 ? "5" : "2");
            bundle.putString("MANUAL_OR_RECEIVE_BILL_ID", String.valueOf(((ListManualStatementsByMonthResponse.DataBean) object).getStatementdefId()));
            bundle.putString("CALENDAR_BILL_MONTH", mCurrentMonth);
            ManualOrReceiveBillDetailActivity.openActivity(this, bundle);
        } else if (object instanceof ListCalendarCreditInfosResponse.DataBean.CreditInfosBean) {
            BuriedPointManager.getInstance(this).buriedPoint("calendar_cardclick", "1");
            bundle.putString("BANK_BILL_ID", ((ListCalendarCreditInfosResponse.DataBean.CreditInfosBean) object).getBillUniqueId());
            bundle.putString("CALENDAR_BILL_MONTH", mCurrentMonth);
            BankBillDetailActivity.openActivity(this, bundle);
        } else if (object instanceof ListCheckingFuturesResponse.DataBean) {
            BuriedPointManager.getInstance(this).buriedPoint("calendar_cardclick", "4");
            BuriedPointManager.getInstance(this).buriedPoint("calendar_bankimport");
            bundle.putSerializable("FUTURE_BILL_BEAN", (ListCheckingFuturesResponse.DataBean) object);
            FutureBillDetailActivity.openActivity(this, bundle);
        } else if (object instanceof CalendarBillAdapter.EmptyData) {
            // For an empty-data row, a JUMP_TO_ADD_BILL event goes out on the bus and this screen
            // closes.
            BuriedPointManager.getInstance(this).buriedPoint("calendar_bankimport");
            RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.JUMP_TO_ADD_BILL));
            finish();
        }
    }

    /**
     * After a successful request, whichever input dialogs are showing are closed, and status
     * polling restarts so the refreshed status reaches the lists.
     */
    @Override
    public void updateStatementCrawlerSuccess(UpdateStatementByCrawlerResponse response) {
        if (optionConfirmDialog.isShowing()) {
            optionConfirmDialog.dismiss();
        }
        if (commonEnterCodeDialog.isShowing()) {
            commonEnterCodeDialog.dismiss();
        }
        if (enterThreeCodeDialog.isShowing()) {
            enterThreeCodeDialog.dismiss();
        }
        if (mercadoPagoVerifyTypeDialog.isShowing()) {
            mercadoPagoVerifyTypeDialog.dismiss();
        }
        listAccountStatusPresenter.pollingAccountStatus();
    }

    /**
     * After a failed request, the dialogs stay open: each one that is showing has stopRotate
     * called on it so the user can try again.
     */
    @Override
    public void updateStatementCrawlerFail() {
        if (enterThreeCodeDialog != null && enterThreeCodeDialog.isShowing()) {
            enterThreeCodeDialog.stopRotate();
        }
        if (commonEnterCodeDialog != null && commonEnterCodeDialog.isShowing()) {
            commonEnterCodeDialog.stopRotate();
        }
        if (mercadoPagoVerifyTypeDialog != null && mercadoPagoVerifyTypeDialog.isShowing()) {
            mercadoPagoVerifyTypeDialog.stopRotate();
        }
    }

    /**
     * Closes the name dialog and restarts status polling after the chosen name is accepted.
     */
    @Override
    public void submitFirstNameSuccess() {
        if (chooseAccountNameDialog != null && chooseAccountNameDialog.isShowing()) {
            chooseAccountNameDialog.dismiss();
        }
        listAccountStatusPresenter.pollingAccountStatus();
    }

    /**
     * Leaves the name dialog open after a failure, calling stopRotate on it.
     */
    @Override
    public void submitFirstNameFail() {
        if (chooseAccountNameDialog != null && chooseAccountNameDialog.isShowing()) {
            chooseAccountNameDialog.stopRotate();
        }
    }

    /**
     * Requests a refresh of this bill with only billLineId set; a null item sends nothing.
     */
    private void updateThisBill(ListCalendarCreditInfosResponse.DataBean.CreditInfosBean item) {
        if (item != null) {
            UpdateStatementByCrawlerRequest updateStatementByCrawlerRequest = new UpdateStatementByCrawlerRequest();
            updateStatementByCrawlerRequest.billLineId = item.getBillUniqueId();
            updateStatementCrawlerPresenter.updateStatementByCrawler(updateStatementByCrawlerRequest);
        }
    }

    /**
     * Sends username and password with the bill id. The password is encrypted with the RSA
     * strategy and the username is sent as typed. If either is empty, nothing is sent and the
     * dialog stays open.
     */
    private void enterCrawlerUsernamePassWordToWeb(ListCalendarCreditInfosResponse.DataBean.CreditInfosBean item,
                                                   String username, String password) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            return;
        }
        if (item != null) {
            UpdateStatementByCrawlerRequest updateStatementByCrawlerRequest = new UpdateStatementByCrawlerRequest();
            updateStatementByCrawlerRequest.billLineId = item.getBillUniqueId();
            updateStatementByCrawlerRequest.password = rsaCipherStrategy.encrypt(password);
            updateStatementByCrawlerRequest.username = username;
            updateStatementCrawlerPresenter.updateStatementByCrawler(updateStatementByCrawlerRequest);
        }
    }

    /**
     * Sends a code and an encrypted password together; both must be non-empty, as in the username
     * variant.
     */
    private void enterCrawlerCodePassWordToWeb(ListCalendarCreditInfosResponse.DataBean.CreditInfosBean item,
                                               String code, String password) {
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(password)) {
            return;
        }
        if (item != null) {
            UpdateStatementByCrawlerRequest updateStatementByCrawlerRequest = new UpdateStatementByCrawlerRequest();
            updateStatementByCrawlerRequest.billLineId = item.getBillUniqueId();
            updateStatementByCrawlerRequest.password = rsaCipherStrategy.encrypt(password);
            updateStatementByCrawlerRequest.code = code;
            updateStatementCrawlerPresenter.updateStatementByCrawler(updateStatementByCrawlerRequest);
        }
    }

    /**
     * Sends only the encrypted password with the bill id; an empty password sends nothing.
     */
    private void enterCrawlerPassWordToWeb(ListCalendarCreditInfosResponse.DataBean.CreditInfosBean item, String password) {
        if (TextUtils.isEmpty(password)) {
            return;
        }
        if (item != null) {
            UpdateStatementByCrawlerRequest updateStatementByCrawlerRequest = new UpdateStatementByCrawlerRequest();
            updateStatementByCrawlerRequest.billLineId = item.getBillUniqueId();
            updateStatementByCrawlerRequest.password = rsaCipherStrategy.encrypt(password);
            updateStatementCrawlerPresenter.updateStatementByCrawler(updateStatementByCrawlerRequest);
        }

    }

    /**
     * Sends the typed code with the bill id and no type field; an empty code sends nothing.
     */
    private void enterCodeToWeb(ListCalendarCreditInfosResponse.DataBean.CreditInfosBean item, String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        if (item != null) {
            UpdateStatementByCrawlerRequest updateStatementByCrawlerRequest = new UpdateStatementByCrawlerRequest();
            updateStatementByCrawlerRequest.billLineId = item.getBillUniqueId();
            updateStatementByCrawlerRequest.code = code;
            updateStatementCrawlerPresenter.updateStatementByCrawler(updateStatementByCrawlerRequest);
        }
    }

    /**
     * Same as enterCodeToWeb, but sets type "2" on the request; an empty code sends nothing.
     */
    private void enterCodeTwoTimesToWeb(ListCalendarCreditInfosResponse.DataBean.CreditInfosBean item, String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        if (item != null) {
            UpdateStatementByCrawlerRequest updateStatementByCrawlerRequest = new UpdateStatementByCrawlerRequest();
            updateStatementByCrawlerRequest.billLineId = item.getBillUniqueId();
            updateStatementByCrawlerRequest.code = code;
            updateStatementByCrawlerRequest.type = "2";
            updateStatementCrawlerPresenter.updateStatementByCrawler(updateStatementByCrawlerRequest);
        }
    }

    /**
     * Builds the three month-list pages. The page views are created once and kept in viewList, so
     * destroyItem only detaches a view and instantiateItem later re-attaches the same view with
     * its adapter and data.
     */
    private void initViewPager() {
        List<RecyclerView> viewList = new ArrayList<>();
        RecyclerView totalRecyclerView = new RecyclerView(this);
        RecyclerView paidRecyclerView = new RecyclerView(this);
        RecyclerView notPayRecyclerView = new RecyclerView(this);

        // The month adapters are built with true, where the day adapter in initRecyclerView uses
        // false, and all share the three icon maps.
        mTotalBillAdapter = new CalendarBillAdapter(this, true, this,
                localManualIconMap, localBoletoIconMap, localFutureIconMap, this);
        mPaidBillAdapter = new CalendarBillAdapter(this, true, this,
                localManualIconMap, localBoletoIconMap, localFutureIconMap, this);
        mNotPayBillAdapter = new CalendarBillAdapter(this, true, this,
                localManualIconMap, localBoletoIconMap, localFutureIconMap, this);

        totalRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        paidRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        notPayRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        totalRecyclerView.setAdapter(mTotalBillAdapter);
        paidRecyclerView.setAdapter(mPaidBillAdapter);
        notPayRecyclerView.setAdapter(mNotPayBillAdapter);

        // With no item animator, the frequent notifyItemChanged calls from progress updates rebind
        // rows in place without change animations.
        totalRecyclerView.setItemAnimator(null);
        paidRecyclerView.setItemAnimator(null);
        notPayRecyclerView.setItemAnimator(null);

        // One listener serves all four bill lists, logging a tracking event when any of them
        // starts being dragged.
        totalRecyclerView.addOnScrollListener(mScrollListener);
        paidRecyclerView.addOnScrollListener(mScrollListener);
        notPayRecyclerView.addOnScrollListener(mScrollListener);
        viewList.add(totalRecyclerView);
        viewList.add(paidRecyclerView);
        viewList.add(notPayRecyclerView);
        PagerAdapter adapter = new PagerAdapter() {


            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(viewList.get(position));
                return viewList.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are the views themselves, so a view matches its object only by identity.
                return view == object;
            }
        };
        vpMonthBill.setAdapter(adapter);
    }

    /**
     * 初始化TabLayout
     */
    private void initTabLayout() {
        // The total tab starts selected, matching vpMonthBill's first page.
        tvTotal.setSelected(true);
    }


    /**
     * Created in initRecyclerView and attached to all four bill lists.
     */
    private RecyclerView.OnScrollListener mScrollListener;


    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // Sets up the day list and the month strip. The scroll listener made here is also used by
        // initViewPager, so this method has to run first.
        rvDayBill.setLayoutManager(new LinearLayoutManager(this));
        mDayBillAdapter = new CalendarBillAdapter(this, false, this,
                localManualIconMap, localBoletoIconMap, localFutureIconMap, this);
        rvDayBill.setAdapter(mDayBillAdapter);
        rvDayBill.setItemAnimator(null);
        mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    BuriedPointManager.getInstance(CalendarBillPreviewActivity.this).buriedPoint("calendar_swipebii");
                }
            }
        };
        rvDayBill.addOnScrollListener(mScrollListener);

        // Centers the selected month when smoothScrollToPosition is called on the strip.
        mLinearLayoutManager = new CenterLayoutManager(rvMonth.getContext(), RecyclerView.HORIZONTAL, false);
        rvMonth.setLayoutManager(mLinearLayoutManager);
        mHorizontalMonthAdapter = new HorizontalMonthAdapter<>(this);
        mHorizontalMonthAdapter.setItemClickListener(position -> {
            //前后两个占位项不响应点击
            if (position <= 1 || position >= mHorizontalMonthAdapter.getItemCount() - 2) {
                return;
            }
            // Only real months reach this point; they load with isClick true.
            BuriedPointManager.getInstance(this).buriedPoint("calendar_clickmonth");
            clickSmoothScrollAndLoadData(position);
        });
        rvMonth.setAdapter(mHorizontalMonthAdapter);
        rvMonth.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // While scrolling, the highlighted month is the item two past the first visible
                // one, matching the two leading placeholders.
                int targetPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                mHorizontalMonthAdapter.setSelectPosition(targetPosition + 2);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int targetPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                // Loading waits until the strip stops, so a fling through several months requests
                // only the month it ends on.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Guards against a scroll callback that arrives when the bound view field is
                    // no longer set.
                    if (rvMonth == null) {
                        return;
                    }
                    //平滑滚动
                    smoothScrollAndLoadData(targetPosition + 2);
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {//拖动
                    BuriedPointManager.getInstance(CalendarBillPreviewActivity.this).buriedPoint("calendar_swipemonth");
                }
            }
        });
        rvMonth.setItemAnimator(null);
    }

    /**
     * Builds one calendar page per real month, skipping the placeholders, for example 3 pages for
     * a 7-entry strip. Each page has its own 7-column grid and CalendarPreviewAdapter. The pager
     * adapter is created once and afterwards told that the page list changed.
     */
    private void initCalendarViewPager(int targetPosition) {
        calendarViews.clear();
        for (int index = 0; index < mMonthList.size(); index++) {
            if (index > 1 && index < mMonthList.size() - 2) {
                View itemView = getLayoutInflater().inflate(R.layout.item_calendar_view, vpCalendar, false);
                RecyclerView rvCalendar = itemView.findViewById(R.id.rv_calendar);
                GridLayoutManager layoutManager = new GridLayoutManager(this, 7);
                rvCalendar.setLayoutManager(layoutManager);
                CalendarPreviewAdapter adapter = new CalendarPreviewAdapter(this, this);
                rvCalendar.setAdapter(adapter);
                rvCalendar.setItemAnimator(null);
                calendarViews.add(itemView);
            }
        }
        if (vpCalendar.getAdapter() == null) {
            PagerAdapter adapter = new PagerAdapter() {
                @Override
                public int getCount() {
                    return calendarViews.size();
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    container.addView(calendarViews.get(position));
                    return calendarViews.get(position);
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }

                @Override
                public int getItemPosition(Object object) {
                    // POSITION_NONE makes the ViewPager drop and re-create every page on
                    // notifyDataSetChanged, so a rebuilt calendarViews list replaces the old
                    // pages.
                    return POSITION_NONE;
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }
            };
            vpCalendar.setAdapter(adapter);
        } else {
            vpCalendar.getAdapter().notifyDataSetChanged();
        }
        // Old listeners are cleared before a new one is added, so repeated month reloads do not
        // stack listeners.
        calendarViewPagerSelect(targetPosition);
        vpCalendar.clearOnPageChangeListeners();
        vpCalendar.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //日历滚动
                BuriedPointManager.getInstance(CalendarBillPreviewActivity.this).buriedPoint("calendar_swipecalendar");
                // A swiped calendar page moves the month strip to the matching month, adding back
                // the two placeholders.
                scrollAndLoadData(position + 2);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Pages of vpCalendar, one per real month, in the same order as the real months in mMonthList.
     */
    private List<View> calendarViews;
    private MyDBHelper myDBHelper;
    private ProgressTimerManager progressTimerManager;

    /**
     * Calendar and date formats created in initVariables.
     */
    private Calendar mCalendar;
    private SimpleDateFormat mSimpleDateFormat;
    private SimpleDateFormat mSimpleDateFormatPr;
    /**
     * Strip entries, including the two blank placeholders at each end.
     */
    private List<HorizontalMonthAdapter.Entry<String>> mMonthList;
    private CenterLayoutManager mLinearLayoutManager;
    private HorizontalMonthAdapter<String> mHorizontalMonthAdapter;
    /**
     * Icon URL lookups: manual bills keyed by id, boletos by prefix and futures by name.
     */
    private HashMap<String, String> localManualIconMap;
    private HashMap<String, String> localBoletoIconMap;
    private HashMap<String, String> localFutureIconMap;


    /**
     * Moves the calendar pager to a page and points mCalendarAdapter at that page's grid adapter.
     * Indices outside the page list are ignored, so a placeholder position minus 2 or a call
     * before pages exist does nothing.
     */
    private void calendarViewPagerSelect(int targetPosition) {
        if (targetPosition < 0 || targetPosition >= calendarViews.size()) {
            return;
        }
        vpCalendar.setCurrentItem(targetPosition);
        RecyclerView rvCalendar = calendarViews.get(targetPosition).findViewById(R.id.rv_calendar);
        mCalendarAdapter = (CalendarPreviewAdapter) rvCalendar.getAdapter();
    }


    /**
     * Uses the shared ProgressTimerManager; this listener is removed again in onDestroy.
     */
    private void initTimer() {
        progressTimerManager = ProgressTimerManager.getInstance();
        progressTimerManager.startTimer(this);
    }


    /**
     * Selects a tab and its vpMonthBill page and redraws that page. Tapping the tab that is
     * already selected does nothing.
     */
    @OnClick({R.id.tv_total, R.id.tv_paid, R.id.tv_not_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_total:
                if (!tvTotal.isSelected()) {
                    BuriedPointManager.getInstance(this).buriedPoint("calendar_billall");
                    tvTotal.setSelected(true);
                    tvPaid.setSelected(false);
                    tvNotPay.setSelected(false);
                    vpMonthBill.setCurrentItem(0);
                    mTotalBillAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_paid:
                if (!tvPaid.isSelected()) {
                    BuriedPointManager.getInstance(this).buriedPoint("calendar_billpaid");
                    tvTotal.setSelected(false);
                    tvPaid.setSelected(true);
                    tvNotPay.setSelected(false);
                    vpMonthBill.setCurrentItem(1);
                    mPaidBillAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_not_pay:
                if (!tvNotPay.isSelected()) {
                    BuriedPointManager.getInstance(this).buriedPoint("calendar_billtopay");
                    tvTotal.setSelected(false);
                    tvPaid.setSelected(false);
                    tvNotPay.setSelected(true);
                    vpMonthBill.setCurrentItem(2);
                    mNotPayBillAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Single reusable dialog instances created in initDialog; onOption reconfigures one of them
     * each time it is called.
     */
    private MercadoPagoVerifyTypeDialog mercadoPagoVerifyTypeDialog;
    private CommonEnterCodeDialog commonEnterCodeDialog;
    private EnterThreeCodeDialog enterThreeCodeDialog;
    private ChooseAccountNameDialog chooseAccountNameDialog;
    private OptionConfirmDialog
            optionConfirmDialog;
    /**
     * Shared status poller whose status map also feeds combineCalendarBillSuccess and
     * updateAdapterStatusAndCodeConfigDTO.
     */
    private ListAccountStatusPresenter listAccountStatusPresenter;
    private RSACipherStrategy rsaCipherStrategy;

    /**
     * Sends bill refresh requests carrying codes and passwords; results arrive in
     * updateStatementCrawlerSuccess and updateStatementCrawlerFail.
     */
    private UpdateStatementCrawlerPresenter updateStatementCrawlerPresenter;
    /**
     * Null until onOption first handles error type 11.
     */
    private SubmitFirstNamePresenter submitFirstNamePresenter;
    /**
     * Set in onCreate; its pending posts are removed in onDestroy.
     */
    private Handler mHandler;

    /**
     * Each dialog starts with default parameters; onOption supplies titles, buttons and listeners
     * before showing one.
     */
    private void initDialog() {
        chooseAccountNameDialog = new ChooseAccountNameDialog.Builder(this, R.style.myDialog).create();
        optionConfirmDialog = new OptionConfirmDialog.Builder(this, R.style.myDialog).create();
        commonEnterCodeDialog = new CommonEnterCodeDialog.Builder(this, R.style.myDialog).create();
        mercadoPagoVerifyTypeDialog = new MercadoPagoVerifyTypeDialog.Builder(this, R.style.myDialog).create();
        enterThreeCodeDialog = new EnterThreeCodeDialog.Builder(this, R.style.myDialog).create();
    }


    /**
     * Rebuilds the manual-bill icon map from the JSON list in UserLocalData, keyed by id. An empty
     * stored string leaves the map as it was; malformed JSON is logged and leaves the map empty,
     * because it was cleared first.
     */
    public void updateLocalManualIcon() {
        if (!TextUtils.isEmpty(UserLocalData.getInstance(this).getLocalManualBillIcon())) {
            localManualIconMap.clear();
            try {
                ArrayList<LocalManualBillIconBean> list = new Gson()
                        .fromJson(UserLocalData.getInstance(this).getLocalManualBillIcon(),
                                new TypeToken<ArrayList<LocalManualBillIconBean>>() {
                                }.getType());
                for (LocalManualBillIconBean iconBean : list) {
                    localManualIconMap.put(iconBean.getId(), iconBean.getIconUrl());
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same steps for boleto icons, keyed by ifPrefix.
     */
    public void updateLocalBoletoIcon() {
        if (!TextUtils.isEmpty(UserLocalData.getInstance(this).getLocalBoletoIcon())) {
            localBoletoIconMap.clear();
            try {
                ArrayList<LocalBoletoIconBean> list = new Gson()
                        .fromJson(UserLocalData.getInstance(this).getLocalBoletoIcon(),
                                new TypeToken<ArrayList<LocalBoletoIconBean>>() {
                                }.getType());
                for (LocalBoletoIconBean iconBean : list) {
                    localBoletoIconMap.put(iconBean.getIfPrefix(), iconBean.getIconUrl());
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same steps for future icons, keyed by futureName.
     */
    public void updateLocalFutureIcon() {
        if (!TextUtils.isEmpty(UserLocalData.getInstance(this).getLocalFutureIcon())) {
            localFutureIconMap.clear();
            try {
                ArrayList<LocalFutureIconBean> list = new Gson()
                        .fromJson(UserLocalData.getInstance(this).getLocalFutureIcon(),
                                new TypeToken<ArrayList<LocalFutureIconBean>>() {
                                }.getType());
                for (LocalFutureIconBean iconBean : list) {
                    localFutureIconMap.put(iconBean.getFutureName(), iconBean.getIconUrl());
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Raises the first character by subtracting 32 from its char code, so 'j' (106) becomes 'J'
     * (74). Callers must pass a non-empty string whose first character is a lowercase ASCII
     * letter.
     */
    public static String toUpperFirstChar(String str) {
        char[] chars = str.toCharArray();
        chars[0] -= 32;
        return String.valueOf(chars);
    }

    /**
     * Bill-combine failures may arrive off the main thread, so the message is shown through the
     * handler.
     */
    @Override
    public void combineBasicFailure(String message) {
        mHandler.post(() -> DTLog.showMessageShort(this, message));
    }

    /**
     * An expired token from the combine presenter shows the message, opens GuideActivity and
     * clears the stored user info, all on the main thread.
     */
    @Override
    public void combineTokenUnUsed(String message) {
        mHandler.post(() -> {
            hideLoadingProgress();
            DTLog.showMessageShort(this, message);
            GuideActivity.openActivityOut(this, new Bundle());
            UserLocalData.getInstance(this).clearUserInfo();
        });
    }

    /**
     * Day-mapping failure, shown through the handler like combineBasicFailure.
     */
    @Override
    public void mapDayBasicFailure(String message) {
        mHandler.post(() -> DTLog.showMessageShort(this, message));
    }

    /**
     * Hands the database helper opened in initVariables to the presenters that ask for it.
     */
    @Override
    public MyDBHelper getDBHelper() {
        return myDBHelper;
    }

    /**
     * Failure from the month-list request: hides the loading indicator shown before it and shows
     * the message.
     */
    @Override
    public void basicFailure(String message) {
        hideLoadingProgress();
        DTLog.showMessageShort(this, message);
    }

    /**
     * Same token handling as combineTokenUnUsed, but run directly on the calling thread.
     */
    @Override
    public void tokenUnUsed(String message) {
        hideLoadingProgress();
        DTLog.showMessageShort(this, message);
        GuideActivity.openActivityOut(this, new Bundle());
        UserLocalData.getInstance(this).clearUserInfo();
    }

    /**
     * Releases everything registered during setup: the status and timer listeners, the bus
     * subscription and the presenters' requests. The order matters because the handler, database
     * and view bindings are released only after all callback sources are detached.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        listAccountStatusPresenter.unRegisterListener(this);
        subscription.unsubscribe();
        updateStatementCrawlerPresenter.unSubscribe();
        if (submitFirstNamePresenter != null) {
            submitFirstNamePresenter.unSubscribe();
        }
        progressTimerManager.unRegisterListener(this);
        listCalendarBillMonthsPresenter.unSubscribe();
        calendarBillCombinePresenter.unSubscribe();
        // Drops pending posted updates so none of them touches adapters or views after the screen
        // is gone.
        mHandler.removeCallbacksAndMessages(null);
        // Closes the database opened in initVariables.
        myDBHelper.closeDB();
        bind.unbind();
    }
}
