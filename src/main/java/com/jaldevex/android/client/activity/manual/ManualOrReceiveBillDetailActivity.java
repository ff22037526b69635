/*
 * Shows one manual bill or receivable, identified by an id from the launching bundle. It loads the
 * statements either for a given calendar month or as a general list, through presenters that
 * report back to this activity's callbacks. One statement fills a single scrolling layout inside
 * flContainer. Two or more are sorted by expiry date, and the first two are shown as side-by-side
 * ViewPager pages. mDataBean holds the chosen statement and mCanOption gates the mark button and
 * the edit/feedback options. Marking, describing, editing and deleting go through presenters whose
 * success callbacks reload the list or close the screen, while an RxBus subscription refreshes
 * icons from locally stored JSON.
 */
package com.jaldevex.android.client.activity.manual;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.comm.util.FrescoHelper;
import cn.com.zenvifen.comm.util.TelNumMatch;
import cn.com.zenvifen.comm.util.TimeUtil;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.AddManualStatementDefResponse;
import cn.com.zenvifen.httpclient.network.model.DelManualStatementDefRequest;
import cn.com.zenvifen.httpclient.network.model.DelManualStatementDefResponse;
import cn.com.zenvifen.httpclient.network.model.ListManualStatementDetailByMonthResponse;
import cn.com.zenvifen.httpclient.network.model.ListManualStatementsResponse;
import cn.com.zenvifen.httpclient.network.model.LocalManualBillIconBean;
import cn.com.zenvifen.httpclient.network.model.UpdateManualStatementDefRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateManualStatementstatusRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateManualStatementstatusResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.ui.wheelchart.Utils;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;
import cn.com.zenvifen.ui.view.TitleBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.activity.setting.FeedBackActivity;
import com.jaldevex.android.client.listener.DelManualStatementDefListener;
import com.jaldevex.android.client.listener.ListManualStatementDetailByMonthListener;
import com.jaldevex.android.client.listener.ListManualStatementDetailListener;
import com.jaldevex.android.client.listener.UpdateManualStatementDefListener;
import com.jaldevex.android.client.listener.UpdateManualStatementstatusListener;
import com.jaldevex.android.client.presenter.DelManualStatementDefPresenter;
import com.jaldevex.android.client.presenter.ListManualStatementDetailByMonthPresenter;
import com.jaldevex.android.client.presenter.ListManualStatementDetailPresenter;
import com.jaldevex.android.client.presenter.UpdateManualStatementDefPresenter;
import com.jaldevex.android.client.presenter.UpdateManualStatementstatusPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.ui.BottomSheetOptionDialog;
import com.jaldevex.android.client.ui.ManualOrReceiveBillDescDialog;
import com.jaldevex.android.client.ui.OptionConfirmDialog;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import rx.Subscription;

/**
 * Implements the listener interface of each presenter it creates, so request results arrive in the
 * Success, Reply, basicFailure and tokenUnUsed callbacks below; it also receives submit and cancel
 * from the description dialog.
 */
@EnableDragToClose()
public class ManualOrReceiveBillDetailActivity extends MutualBaseActivity
        implements DelManualStatementDefListener, ListManualStatementDetailListener
        , UpdateManualStatementstatusListener, ManualOrReceiveBillDescDialog.SubmitDescListener
        , UpdateManualStatementDefListener, ListManualStatementDetailByMonthListener {

    /**
     * Wraps the caller's bundle under the extra key "bundle". initVariables reads
     * MANUAL_OR_RECEIVE_BILL_ID and CALENDAR_BILL_MONTH back out of it, so callers must put those
     * keys inside the bundle, not directly on the intent.
     */
    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ManualOrReceiveBillDetailActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Bound by ButterKnife in onCreate after setContentView. viewPager and nsvSingleBill are shown
     * alternately, and several methods pick which one to update by checking viewPager's
     * visibility.
     */
    @BindView(R.id.fl_container)
    FrameLayout flContainer;

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.nsv_single_bill)
    NestedScrollView nsvSingleBill;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Definition id sent with every load, description update and delete; when it is empty,
     * onCreate issues no request and the screen stays unfilled.
     */
    private String mStatementdefId;
    /**
     * Holds the two inflated pages that back the pager adapter. The general load clears it so a
     * reload does not append to earlier pages.
     */
    private List<View> mViewList;

    private UpdateManualStatementstatusPresenter updateManualStatementstatusPresenter;

    private ListManualStatementDetailPresenter listManualStatementDetailPresenter;

    private UpdateManualStatementDefPresenter updateManualStatementDefPresenter;

    private DelManualStatementDefPresenter delManualStatementDefPresenter;

    private ListManualStatementDetailByMonthPresenter listManualStatementDetailByMonthPresenter;

    /**
     * sdfText renders the due date shown on each page. mSimpleDateFormat turns an expiry into a
     * six-digit year-then-month string compared with mCalendarBillMonth; both use the pt-BR locale
     * and the device time zone.
     */
    private SimpleDateFormat sdfText;
    private SimpleDateFormat mSimpleDateFormat;

    /**
     * Statement currently treated as selected. The fill methods set it before wiring listeners,
     * and it is nulled before each reload, which makes showOptionDialog and jumpToEditManualBill
     * do nothing until data returns.
     */
    private ListManualStatementsResponse.DataBean mDataBean;

    private OptionConfirmDialog theLastTimeManualDialog;

    /**
     * Maps String.valueOf(statementFlag) to an icon URL, so flag 0 looks up key "0"; filled by
     * updateLocalManualIcon.
     */
    private HashMap<String, String> localIconMap;

    private Comparator<ListManualStatementsResponse.DataBean> mComparator;

    private ManualOrReceiveBillDescDialog mManualOrReceiveBillDescDialog;

    /**
     * Last description the user submitted; it takes precedence over a page's own description when
     * the dialog reopens and is what updateManualStatementDefSuccess writes into the views.
     */
    private String mDesc;

    /**
     * When non-empty, onCreate loads by month, and the analytics names gain a past or future
     * variant.
     */
    private String mCalendarBillMonth;

    /**
     * Starts true and is set false only by the by-month callback, never back. fillData2View reads
     * it for the mark button, and showOptionDialog reads it only when it first builds its cached
     * sheet.
     */
    private boolean mCanOption = true;

    private BottomSheetOptionDialog bottomSheetOptionDialog;

    private OptionConfirmDialog deleteConfirmManualDialog;

    private Unbinder bind;

    /**
     * RxBus subscription made in receiveEvent and released in onDestroy.
     */
    private Subscription subscription;

    /**
     * 0 selects receivable strings and event names; any other value selects the manual-bill ones.
     */
    private int mStatementFlag;

    /**
     * Everything onCreate's first request needs is created here: extras, the icon map, the
     * comparator, the formatters and four presenters. The delete presenter is created lazily in
     * delManualStatementDef.
     */
    @Override
    protected void initVariables() {
        super.initVariables();

        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            mStatementdefId = getIntent().getBundleExtra("bundle").getString("MANUAL_OR_RECEIVE_BILL_ID");
            mCalendarBillMonth = getIntent().getBundleExtra("bundle").getString("CALENDAR_BILL_MONTH");
        }

        localIconMap = new HashMap<>();

        // Orders statements by expiry ascending using the sign of the difference. For expiries
        // 1000 and 3000, bet is -2000, giving -1, so the earlier one sorts first.
        mComparator = (o1, o2) -> {
            long bet = o1.getExpiryDate() - o2.getExpiryDate();
            if (bet == 0) {
                return 0;
            } else if (bet < 0) {
                return -1;
            } else {
                return 1;
            }
        };

        sdfText = new SimpleDateFormat("dd/MM/yyyy", new Locale("pt", "BR"));
        sdfText.setTimeZone(TimeZone.getDefault());

        mSimpleDateFormat = new SimpleDateFormat("yyyyMM", new Locale("pt", "BR"));
        mSimpleDateFormat.setTimeZone(TimeZone.getDefault());

        mViewList = new ArrayList<>();

        // Each presenter receives this activity both as context and as its result listener.
        updateManualStatementstatusPresenter = new UpdateManualStatementstatusPresenter(this, Injection.provideUserRepository(this), this);

        listManualStatementDetailPresenter = new ListManualStatementDetailPresenter(this, Injection.provideUserRepository(this), this);

        updateManualStatementDefPresenter = new UpdateManualStatementDefPresenter(this, Injection.provideUserRepository(this), this);

        listManualStatementDetailByMonthPresenter = new ListManualStatementDetailByMonthPresenter(this, Injection.provideUserRepository(this), this);
    }

    /**
     * Binding must happen before initTitleBar touches titleBar. The icon map is loaded before the
     * request so fillData2View can find icon URLs when results arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_manual_or_receive_bill_detail);

        bind = ButterKnife.bind(this);

        initTitleBar();

        receiveEvent();

        updateLocalManualIcon();

        if (!TextUtils.isEmpty(mStatementdefId)) {
            showLoadingProgress();
            // A calendar month routes to the by-month endpoint; otherwise the general statement
            // list is loaded. Later reloads always use the general one.
            if (!TextUtils.isEmpty(mCalendarBillMonth)) {
                listManualStatementDetailByMonthPresenter.listManualStatementDetailByMonth(mStatementdefId, mCalendarBillMonth);
            } else {
                listManualStatementDetailPresenter.listManualStatementDetail(mStatementdefId);
            }
        }
    }

    /**
     * Only the UPDATE_LOCAL_MANUAL_BILL_ICON flag is handled and other events are ignored. The map
     * is reloaded first, then the icon for mDataBean's flag is applied to every page or to the
     * single layout.
     */
    private void receiveEvent() {
        subscription = RxBusUtil.getDefault().toObservable(Event.class).subscribe(event -> {
            switch (event.getFlag()) {
                case CommonConstant.RequestCode.UPDATE_LOCAL_MANUAL_BILL_ICON:
                    updateLocalManualIcon();
                    if (mDataBean != null) {
                        String iconUrl = localIconMap.get(String.valueOf(mDataBean.getStatementFlag()));
                        if (!TextUtils.isEmpty(iconUrl)) {
                            if (viewPager.getVisibility() == View.VISIBLE) {
                                for (View view : mViewList) {
                                    SimpleDraweeView sdvTop = view.findViewById(R.id.sdv_top);
                                    FrescoHelper.loadUrl(sdvTop, iconUrl);
                                }
                            } else {
                                SimpleDraweeView sdvTop = flContainer.findViewById(R.id.sdv_top);
                                FrescoHelper.loadUrl(sdvTop, iconUrl);
                            }
                        }
                    }

                    break;
            }
        });
    }

    /**
     * A null response or null data only hides the spinner. An empty list matches neither size
     * branch, so nothing is drawn.
     */
    @Override
    public void listManualStatementDetailByMonthSuccess(ListManualStatementDetailByMonthResponse listManualStatementDetailByMonthResponse) {
        hideLoadingProgress();

        if (listManualStatementDetailByMonthResponse == null || listManualStatementDetailByMonthResponse.getData() == null)
            return;

        // With one statement, options are disabled when its recurrence differs from
        // openRecurrenceCnt or its status is 1. fillDataIfSize1 then sets mDataBean itself.
        if (listManualStatementDetailByMonthResponse.getData().size() == 1) {
            /**
             * 期数不一致或状态为1时隐藏操作按钮
             */
            if (listManualStatementDetailByMonthResponse.getData().get(0).getRecurrence() != listManualStatementDetailByMonthResponse.getData().get(0).getOpenRecurrenceCnt()
                    || listManualStatementDetailByMonthResponse.getData().get(0).getStatus() == 1) {
                mCanOption = false;
            }

            fillDataIfSize1(listManualStatementDetailByMonthResponse.getData().get(0));

        } else if (listManualStatementDetailByMonthResponse.getData().size() > 1) {
            // After sorting, page 0 is selected when the earlier statement's expiry formats to the
            // same yyyyMM as mCalendarBillMonth; any other case selects page 1.
            Collections.sort(listManualStatementDetailByMonthResponse.getData(), mComparator);

            int currentIndex;

            if (TextUtils.equals(mCalendarBillMonth, mSimpleDateFormat.format(listManualStatementDetailByMonthResponse.getData().get(0).getExpiryDate()))) {
                currentIndex = 0;
            } else {
                currentIndex = 1;
            }

            // Option availability is judged on the second, later statement whichever page is
            // selected, using the same recurrence and status test as the single case.
            if (listManualStatementDetailByMonthResponse.getData().get(1).getRecurrence() != listManualStatementDetailByMonthResponse.getData().get(1).getOpenRecurrenceCnt()
                    || listManualStatementDetailByMonthResponse.getData().get(1).getStatus() == 1) {
                mCanOption = false;
            }

            //选中与日历月份对应的账单
            mDataBean = listManualStatementDetailByMonthResponse.getData().get(currentIndex);

            // mDataBean must already be set here because fillDataIfSize2 reads its flag and
            // recurrence and stores the earlier expiry on it.
            fillDataIfSize2(listManualStatementDetailByMonthResponse.getData());

            // Called after fillDataIfSize2 has installed the adapter, so the index refers to the
            // two new pages.
            viewPager.setCurrentItem(currentIndex);
        }
    }

    @Override
    public void listManualStatementDetailSuccess(ListManualStatementsResponse listManualStatementsResponse) {
        hideLoadingProgress();

        if (listManualStatementsResponse == null || listManualStatementsResponse.getData() == null)
            return;

        mViewList.clear();

        // One statement uses the single layout. With more, sorting ascending makes index 1 the
        // later of the first two expiries, and only those two become pages.
        if (listManualStatementsResponse.getData().size() == 1) {
            fillDataIfSize1(listManualStatementsResponse.getData().get(0));
        } else if (listManualStatementsResponse.getData().size() > 1) {
            Collections.sort(listManualStatementsResponse.getData(), mComparator);

            //默认选中第二个位置
            mDataBean = listManualStatementsResponse.getData().get(1);

            fillDataIfSize2(listManualStatementsResponse.getData());

            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Requires mDataBean to be set by the caller; returns early for fewer than two beans. It
     * records a page-view event, inflates and sizes two pages, installs the adapter, switches
     * visibility, then fills both pages.
     */
    private void fillDataIfSize2(List<ListManualStatementsResponse.DataBean> dataBeans) {
        if (dataBeans == null || dataBeans.size() <= 1)
            return;

        mStatementFlag = mDataBean.getStatementFlag();

        // With a calendar month, the past name is used when recurrence is below openRecurrenceCnt
        // and the future name otherwise. For example, recurrence 2 with openRecurrenceCnt 3 gives
        // past, while 3 and 3 gives future. Without a month the plain name is used.
        if (!TextUtils.isEmpty(mCalendarBillMonth)) {
            if (mDataBean.getRecurrence() < mDataBean.getOpenRecurrenceCnt()) {
                BuriedPointManager.getInstance(this).buriedPoint(mStatementFlag == 0 ? "p_receive_past" : "p_bill_manual_past");
            } else {
                BuriedPointManager.getInstance(this).buriedPoint(mStatementFlag == 0 ? "p_receive_future" : "p_bill_manual_future");
            }
        } else {
            BuriedPointManager.getInstance(this).buriedPoint(mStatementFlag == 0 ? "p_receive" : "p_bill_manual");
        }

        // Copies the earlier statement's expiry onto the selected one; that bean is later
        // serialized into the edit screen's bundle.
        mDataBean.setLastExpiryDate(dataBeans.get(0).getExpiryDate());

        View view1 = getLayoutInflater().inflate(R.layout.item_view_pager_manual_or_receive_detail, null);
        View view2 = getLayoutInflater().inflate(R.layout.item_view_pager_manual_or_receive_detail, null);

        RelativeLayout floatRl1 = view1.findViewById(R.id.rl_container);
        RelativeLayout floatRl2 = view2.findViewById(R.id.rl_container);

        // The casts require rl_container's parent in the item layout to be a LinearLayout. The
        // first page gets a wide left margin of 5% of screen width plus 7dp and a 4dp right
        // margin, and the second page mirrors this. On a 1080px screen with 7dp equal to 21px, the
        // wide margin is 54 + 21 = 75px.
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) floatRl1.getLayoutParams();
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) floatRl2.getLayoutParams();

        layoutParams1.leftMargin = (int) ((Utils.getScreenWidth(this) * 0.05) + (Utils.dp2px(this, 7)));
        layoutParams1.rightMargin = (int) (Utils.dp2px(this, 4));

        floatRl1.setLayoutParams(layoutParams1);

        layoutParams2.leftMargin = (int) (Utils.dp2px(this, 4));
        layoutParams2.rightMargin = (int) ((Utils.getScreenWidth(this) * 0.05) + (Utils.dp2px(this, 7)));

        floatRl2.setLayoutParams(layoutParams2);

        mViewList.add(view1);
        mViewList.add(view2);

        // Installs a fresh adapter over mViewList before the pages are filled.
        setUpViewPager();

        // The pager must be VISIBLE before fillData2View runs, because that method picks the
        // amount's width budget from this visibility.
        viewPager.setVisibility(View.VISIBLE);
        nsvSingleBill.setVisibility(View.GONE);

        //数据为空 也不走填充数据到视图
        fillData2View(dataBeans.get(0), view1);
        fillData2View(dataBeans.get(1), view2);
    }

    /**
     * Sets mDataBean and records the same page-view event as the two-page path. It hides the pager
     * before filling so the amount uses the full-width budget.
     */
    private void fillDataIfSize1(ListManualStatementsResponse.DataBean dataBean) {
        mDataBean = dataBean;

        mStatementFlag = dataBean.getStatementFlag();

        if (!TextUtils.isEmpty(mCalendarBillMonth)) {
            if (mDataBean.getRecurrence() < mDataBean.getOpenRecurrenceCnt()) {
                BuriedPointManager.getInstance(this).buriedPoint(mStatementFlag == 0 ? "p_receive_past" : "p_bill_manual_past");
            } else {
                BuriedPointManager.getInstance(this).buriedPoint(mStatementFlag == 0 ? "p_receive_future" : "p_bill_manual_future");
            }
        } else {
            BuriedPointManager.getInstance(this).buriedPoint(mStatementFlag == 0 ? "p_receive" : "p_bill_manual");
        }

        viewPager.setVisibility(View.GONE);
        nsvSingleBill.setVisibility(View.VISIBLE);

        fillData2View(dataBean, flContainer);
    }

    /**
     * Fills one page or the single layout from a statement, and a null bean leaves the view
     * untouched. The placeholder depends on the flag, and a stored icon URL replaces it when one
     * exists.
     */
    private void fillData2View(ListManualStatementsResponse.DataBean dataBean, View view) {
        if (dataBean != null) {
            SimpleDraweeView sdvTop = view.findViewById(R.id.sdv_top);
            sdvTop.getHierarchy().setPlaceholderImage(dataBean.getStatementFlag() == 0 ? R.drawable.ic_place_holder_receive : R.drawable.ic_place_holder_manual);
            String iconUrl = localIconMap.get(String.valueOf(dataBean.getStatementFlag()));
            if (!TextUtils.isEmpty(iconUrl)) {
                FrescoHelper.loadUrl(sdvTop, iconUrl);
            }
            ((TextView) view.findViewById(R.id.tv_detail_title)).setText(dataBean.getStatementName());

            /**金额字号随可用宽度缩小*/
            int initFont = 48;
            String amount;
            // Amount is treated as cents and divided by 100 before formatting, so 12345 becomes
            // 123.45 via TelNumMatch. A zero amount shows a dash instead.
            if (dataBean.getAmount() == 0.000) {
                amount = "R$ --";
            } else {
                amount = "R$ " + TelNumMatch.formatDoublePrice((double) dataBean.getAmount() / 100);
            }
            // Measures the text in bold at 48sp and steps the size down by 2sp until it fits. The
            // width budget is 90% of the screen minus 59dp on a page, or the screen minus 96dp in
            // the single layout. If 48sp and 46sp are too wide but 44sp fits, the loop stops at
            // 44. TextView.setTextSize(float) treats the value as sp, matching the measurement.
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextSize(Utils.sp2px(this, initFont));

            float allowedContentViewWidth;
            if (viewPager.getVisibility() == View.VISIBLE) {
                allowedContentViewWidth = Utils.getScreenWidth(this) * 0.90f - Utils.dp2px(this, 59);
            } else {
                allowedContentViewWidth = Utils.getScreenWidth(this) - Utils.dp2px(this, 96);
            }
            float textPaintWidth = paint.measureText(amount);
            while (textPaintWidth > allowedContentViewWidth) {
                initFont = initFont - 2;
                paint.setTextSize(Utils.sp2px(this, initFont));
                textPaintWidth = paint.measureText(amount);
            }

            ((TextView) view.findViewById(R.id.tv_amount)).setTextSize(initFont);
            ((TextView) view.findViewById(R.id.tv_amount)).setText(amount);

            String period;

            // A recurrenceCnt of 0 shows the recurring label; otherwise it shows the installment
            // label with recurrence/recurrenceCnt, for example 2/10.
            if (dataBean.getRecurrenceCnt() == 0) {
                period = getString(R.string.Recorrente);
            } else {
                period = getString(R.string.Parcela) + " " + dataBean.getRecurrence() + "/" + dataBean.getRecurrenceCnt();
            }

            ((TextView) view.findViewById(R.id.tv_current_period)).setText(period);

            // An empty description leaves tv_desc with whatever text it already had.
            if (!TextUtils.isEmpty(dataBean.getDescription())) {
                ((TextView) view.findViewById(R.id.tv_desc)).setText(dataBean.getDescription());
            }

            TextView tvDuration = view.findViewById(R.id.tv_duration);
            long expiryDate = dataBean.getExpiryDate();
            // The day difference from TimeUtil drives the countdown text and colour below.
            int diffOfDate = TimeUtil.differentDaysByMillisecondTwo(expiryDate);

            // Receivable branch. Status 1 hides the countdown but keeps its space. A difference of
            // 0 shows the due-today text. Status 0 uses theme3 above 7 days and the pager colour
            // at 7 or fewer, so 10 days is theme3 and 5 days is pager. Status 2 shows the overdue
            // text in background_tip. An expiry of 0 skips both the countdown and the due-date
            // line.
            if (dataBean.getStatementFlag() == 0) {
                titleBar.setTitle(getString(R.string.receive_bill_detail_title_bar));

                ((TextView) view.findViewById(R.id.tv_mark_pay)).setText(dataBean.getStatus() == 1 ? R.string.MarkAsUnReceive : R.string.MarkAsReceive);

                if (expiryDate != 0) {
                    if (dataBean.getStatus() == 1) {
                        tvDuration.setVisibility(View.INVISIBLE);
                    } else {
                        tvDuration.setVisibility(View.VISIBLE);
                        if (diffOfDate == 0) {
                            tvDuration.setText(getString(R.string.Vencehoje));
                            tvDuration.setTextColor(ContextCompat.getColor(ManualOrReceiveBillDetailActivity.this, R.color.pager));
                        } else {
                            switch (dataBean.getStatus()) {
                                case 0:
                                    if (diffOfDate > 7) {
                                        tvDuration.setTextColor(getResources().getColor(R.color.theme3));
                                    } else {
                                        tvDuration.setTextColor(ContextCompat.getColor(ManualOrReceiveBillDetailActivity.this, R.color.pager));
                                    }
                                    tvDuration.setText(diffOfDate + " " + getString(R.string.diasParaReceber).toLowerCase());
                                    break;
                                case 2:
                                    tvDuration.setText(diffOfDate + " " + getString(R.string.dias_em_atraso).toLowerCase());
                                    tvDuration.setTextColor(ContextCompat.getColor(ManualOrReceiveBillDetailActivity.this, R.color.background_tip));
                                    break;
                                case 1:
                                    tvDuration.setText(diffOfDate + " " + getString(R.string.diasParaReceber).toLowerCase());
                                    tvDuration.setTextColor(ContextCompat.getColor(ManualOrReceiveBillDetailActivity.this, R.color.theme3));
                                    break;
                            }
                        }
                    }

                    ((TextView) view.findViewById(R.id.tv_expiry_date))
                            .setText(getString(R.string.PayDate) + ": " + sdfText.format(new Date(expiryDate)));
                }
            } else {
                // Manual-bill branch with the same status and day rules, using the pay rather than
                // receive strings.
                titleBar.setTitle(getString(R.string.manual_bill_detail_title_bar));

                ((TextView) view.findViewById(R.id.tv_mark_pay)).setText(dataBean.getStatus() == 1 ? R.string.MarkAsUnPaid : R.string.MarkAsPaid);

                if (expiryDate != 0) {
                    if (dataBean.getStatus() == 1) {
                        tvDuration.setVisibility(View.INVISIBLE);
                    } else {
                        tvDuration.setVisibility(View.VISIBLE);
                        if (diffOfDate == 0) {
                            tvDuration.setText(getString(R.string.Vencehoje));
                            tvDuration.setTextColor(ContextCompat.getColor(ManualOrReceiveBillDetailActivity.this, R.color.pager));
                        } else {
                            switch (dataBean.getStatus()) {
                                case 0:
                                    if (diffOfDate > 7) {
                                        tvDuration.setTextColor(getResources().getColor(R.color.theme3));
                                    } else {
                                        tvDuration.setTextColor(ContextCompat.getColor(ManualOrReceiveBillDetailActivity.this, R.color.pager));
                                    }
                                    tvDuration.setText(diffOfDate + " " + getString(R.string.diasParaPagar).toLowerCase());
                                    break;
                                case 2:
                                    tvDuration.setText(diffOfDate + " " + getString(R.string.dias_em_atraso).toLowerCase());
                                    tvDuration.setTextColor(ContextCompat.getColor(ManualOrReceiveBillDetailActivity.this, R.color.background_tip));
                                    break;
                                case 1:
                                    tvDuration.setText(diffOfDate + " " + getString(R.string.diasParaPagar).toLowerCase());
                                    tvDuration.setTextColor(ContextCompat.getColor(ManualOrReceiveBillDetailActivity.this, R.color.theme3));
                                    break;
                            }
                        }
                    }

                    ((TextView) view.findViewById(R.id.tv_expiry_date))
                            .setText(getString(R.string.PayDate) + ": " + sdfText.format(new Date(expiryDate)));
                }
            }

            ((ImageView) view.findViewById(R.id.iv_mark_pay)).setImageResource(dataBean.getStatus() == 1 ? R.drawable.ic_mark_not_pay : R.drawable.ic_mark_paid);

            ((TextView) view.findViewById(R.id.tv_mark_pay)).setTextColor(
                    ContextCompat.getColor(ManualOrReceiveBillDetailActivity.this, dataBean.getStatus() == 1 ? R.color.tv_color_23 : R.color.theme3));

            // The listener captures this page's statement, so each page toggles its own. An unpaid
            // last installment, with recurrence equal to recurrenceCnt such as 10/10, first asks
            // for confirmation. Other cases, such as 3/10 or any status 1, toggle directly, with
            // isOnce true when recurrenceCnt is 0.
            if (mCanOption) {
                view.findViewById(R.id.ll_mark_pay).setVisibility(View.VISIBLE);
                view.findViewById(R.id.ll_mark_pay).setOnClickListener(v -> {
                    if (dataBean.getStatus() != 1 && (dataBean.getRecurrence() == dataBean.getRecurrenceCnt())) {
                        showTheLastTimeDialog(dataBean);
                    } else {
                        updateManualOrReceiveStatus(dataBean.getId(), dataBean.getStatus(), false, dataBean.getRecurrenceCnt() == 0);
                    }
                });
            } else {
                view.findViewById(R.id.ll_mark_pay).setVisibility(View.GONE);
            }

            // The same listener is attached to the hint, the edit icon and the text. It passes
            // this page's description, which showEditDescDialog uses only when mDesc is empty.
            View.OnClickListener onClickListener = v -> showEditDescDialog(dataBean.getDescription());

            view.findViewById(R.id.tv_desc_hint).setOnClickListener(onClickListener);

            view.findViewById(R.id.iv_edit).setOnClickListener(onClickListener);

            view.findViewById(R.id.tv_desc).setOnClickListener(onClickListener);

            ((NestedScrollView) view.findViewById(R.id.nsv_container)).fullScroll(View.FOCUS_UP);
        }
    }

    /**
     * Logs an event chosen like the page-view one, then reuses a single dialog instance. mDataBean
     * is non-null here because the fill methods set it before these listeners exist.
     */
    private void showEditDescDialog(String desc) {
        if (!TextUtils.isEmpty(mCalendarBillMonth)) {
            if (mDataBean.getRecurrence() < mDataBean.getOpenRecurrenceCnt()) {
                BuriedPointManager.getInstance(this).buriedPoint(mStatementFlag == 0 ? "receive_past_description" : "bill_manual_past_description");
            } else {
                BuriedPointManager.getInstance(this).buriedPoint(mStatementFlag == 0 ? "receive_future_description" : "bill_manual_future_description");
            }
        } else {
            BuriedPointManager.getInstance(this).buriedPoint(mStatementFlag == 0 ? "receive_description" : "manual_description");
        }

        if (mManualOrReceiveBillDescDialog == null) {
            mManualOrReceiveBillDescDialog = new ManualOrReceiveBillDescDialog(this, this);
        }

        mManualOrReceiveBillDescDialog.setDesc(!TextUtils.isEmpty(mDesc) ? mDesc : desc);

        mManualOrReceiveBillDescDialog.show();
    }

    /**
     * mDesc is stored before the request so the success callback can write it into the views. The
     * request targets the definition id, so every page shows the same text afterwards.
     */
    @Override
    public void onSubmit(String desc) {
        BuriedPointManager.getInstance(this).buriedPoint(mStatementFlag == 0 ? "receive_adddescription" : "manual_adddescription");

        mDesc = desc;

        UpdateManualStatementDefRequest updateManualStatementDefRequest = new UpdateManualStatementDefRequest();

        updateManualStatementDefRequest.id = mStatementdefId;
        updateManualStatementDefRequest.description = desc;

        updateManualStatementDefPresenter.updateManualStatementDef(updateManualStatementDefRequest);
    }

    /**
     * Dismisses the dialog and writes mDesc to both pages, or looks tv_desc up from the activity
     * root in single mode.
     */
    @Override
    public void updateManualStatementDefSuccess(AddManualStatementDefResponse addManualStatementDefResponse) {
        if (mManualOrReceiveBillDescDialog != null) {
            mManualOrReceiveBillDescDialog.dismiss();
        }

        if (viewPager.getVisibility() == View.VISIBLE) {
            for (View view : mViewList) {
                ((TextView) view.findViewById(R.id.tv_desc)).setText(mDesc);
            }
        } else {
            ((TextView) findViewById(R.id.tv_desc)).setText(mDesc);
        }
    }

    /**
     * Called by the presenter when the update reply arrives; it calls the dialog's stopRotate.
     */
    @Override
    public void updateManualStatementDefReply() {
        if (mManualOrReceiveBillDescDialog != null) {
            mManualOrReceiveBillDescDialog.stopRotate();
        }
    }

    /**
     * Logs the cancel and dismisses the dialog; mDesc keeps its previous value.
     */
    @Override
    public void onCancel() {
        BuriedPointManager.getInstance(this).buriedPoint(mStatementFlag == 0 ? "receive_canceldescription" : "manual_canceldescription");

        if (mManualOrReceiveBillDescDialog != null) {
            mManualOrReceiveBillDescDialog.dismiss();
        }
    }

    /*最后一个已还 提示修改*/
    private void showTheLastTimeDialog(ListManualStatementsResponse.DataBean dataBean) {
        // A new dialog is built on each call and stored in the field so its button listeners can
        // dismiss it. Confirming sends isFinish true, so a successful update closes the screen;
        // the other button opens the edit screen.
        theLastTimeManualDialog = new OptionConfirmDialog.Builder(this, R.style.myDialog)
                .setTitle(getResources().getString(R.string.are_you_sure))
                .setContent(getResources().getString(R.string.boleto_mark_as_paid_confirm_content))
                .setTopButton(getResources().getString(R.string.SimTenhoCerteza))
                .setBottomButton(getResources().getString(R.string.EditarAConta))
                .setShowClose(true)
                .setCanCancel(false)
                .setTopButtonListener(() -> {
                    if (theLastTimeManualDialog != null) {
                        theLastTimeManualDialog.dismiss();
                    }
                    updateManualOrReceiveStatus(dataBean.getId(), dataBean.getStatus(), true, dataBean.getRecurrenceCnt() == 0);
                })
                .setBottomButtonListener(() -> {
                    //点击修改按钮
                    if (theLastTimeManualDialog != null) {
                        theLastTimeManualDialog.dismiss();
                    }
                    jumpToEditManualBill();
                }).create();
        theLastTimeManualDialog.show();
    }

    /**
     * Passes the selected statement, serialized, with the edit flag. onActivityResult reloads when
     * an EDIT_MANUAL_BILL result comes back OK.
     */
    private void jumpToEditManualBill() {
        if (mDataBean != null) {
            BuriedPointManager.getInstance(this).buriedPoint(mStatementFlag == 0 ? "receive_edit" : "manual_edit");
            Bundle bundle = new Bundle();
            bundle.putBoolean("IMPORT_OR_EDIT_MANUAL_BILL", true);
            bundle.putSerializable("IMPORT_MANUAL_BILL", mDataBean);
            ImportManualOrReceiveBillActivity.openActivityForResult(ManualOrReceiveBillDetailActivity.this, bundle);
        }
    }

    /**
     * Reloads through the general list even if the screen was opened for a calendar month.
     * Clearing mDataBean blocks the option sheet until the data returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CommonConstant.RequestCode.EDIT_MANUAL_BILL && resultCode == RESULT_OK) {
            showLoadingProgress();
            mDataBean = null;
            listManualStatementDetailPresenter.listManualStatementDetail(mStatementdefId);
        }
    }

    /**
     * Status 1 sends "0" through the close call; any other status sends "1" through the open call
     * with isOnce. An overdue status of 2, for example, is sent as "1". The analytics event
     * mirrors that choice.
     */
    private void updateManualOrReceiveStatus(int id, int status, boolean isFinish, boolean isOnce) {
        showLoadingProgress();
        UpdateManualStatementstatusRequest updateManualStatementstatusRequest = new UpdateManualStatementstatusRequest();
        updateManualStatementstatusRequest.id = String.valueOf(id);

        updateManualStatementstatusRequest.status = status == 1 ? "0" : "1";

        if (status == 1) {
            BuriedPointManager.getInstance(this).buriedPoint(mStatementFlag == 0 ? "receive_mark_unpaid" : "manual_mark_unpaid");
        } else {
            BuriedPointManager.getInstance(this).buriedPoint(mStatementFlag == 0 ? "receive_mark_paid" : "manual_mark_paid");
        }

        if (status == 1) {
            updateManualStatementstatusPresenter.updateManualCloseStatementstatus(updateManualStatementstatusRequest, isFinish);
        } else {
            updateManualStatementstatusPresenter.updateManualOpenStatementstatus(updateManualStatementstatusRequest, isFinish, isOnce);
        }
    }

    /**
     * On success, isFinish closes the screen; otherwise the spinner is shown again and the general
     * list is reloaded with mDataBean cleared.
     */
    @Override
    public void updateManualOpenStatementstatusSuccess(UpdateManualStatementstatusResponse updateManualStatementstatusResponse, boolean isFinish) {
        hideLoadingProgress();

        if (isFinish) {
            finish();
        } else {
            showLoadingProgress();
            mDataBean = null;
            listManualStatementDetailPresenter.listManualStatementDetail(mStatementdefId);
        }
    }

    /**
     * Same as the overload above, but when isOnce is true it also posts the analysis-refresh and
     * calendar-refresh events before closing or reloading.
     */
    @Override
    public void updateManualOpenStatementstatusSuccess(UpdateManualStatementstatusResponse updateManualStatementstatusResponse, boolean isFinish, boolean isOnce) {
        hideLoadingProgress();

        if (isOnce) {
            RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.REFRESH_EXPENSE_ANALYSIS_ALL_DATA));
            RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.UPDATE_CALENDAR_MONTH_LIST));
        }

        if (isFinish) {
            finish();
        } else {
            showLoadingProgress();
            mDataBean = null;
            listManualStatementDetailPresenter.listManualStatementDetail(mStatementdefId);
        }
    }

    /**
     * Each call installs a new adapter over mViewList. POSITION_NONE makes the pager rebuild pages
     * when the data set changes. A page width of 0.95 lets the neighbouring page show at the edge,
     * which the asymmetric margins in fillDataIfSize2 offset.
     */
    private void setUpViewPager() {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mViewList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(mViewList.get(position));
                return mViewList.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return PagerAdapter.POSITION_NONE;
            }

            @Override
            public float getPageWidth(int position) {
                return 0.95f;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // Cleared first so repeated reloads do not stack duplicate page listeners.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Logs a swipe with "1" for page 0 and "0" otherwise; mDataBean is not changed by
            // swiping.
            @Override
            public void onPageSelected(int position) {
                if (mDataBean != null) {
                    BuriedPointManager.getInstance(ManualOrReceiveBillDetailActivity.this).buriedPoint(mStatementFlag == 0
                            ? "receive_swipe" : "manual_swipe", position == 0 ? "1" : "0");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The back button logs an event and closes the screen; the right icon opens the option sheet.
     */
    private void initTitleBar() {
        titleBar.setBackClickListener(() -> {
            BuriedPointManager.getInstance(ManualOrReceiveBillDetailActivity.this).buriedPoint("back_button");
            finish();
        });

        titleBar.setRightImageRes(R.drawable.icon_option_tv_23);
        titleBar.setRightImageRound(false);
        titleBar.setRightClickListener(this::showOptionDialog);
    }

    /**
     * Ignores taps until a statement is loaded. The sheet is built once and cached: delete is
     * always present, while edit and feedback are added only if mCanOption was true at that first
     * build.
     */
    private void showOptionDialog() {
        if (TextUtils.isEmpty(mStatementdefId) || mDataBean == null) {
            return;
        }

        BuriedPointManager.getInstance(this).buriedPoint(mStatementFlag == 0 ? "receive_more" : "manual_more");

        if (bottomSheetOptionDialog == null) {
            BottomSheetOptionDialog.Builder builder = new BottomSheetOptionDialog.Builder(this, R.style.myDialog);
            builder.setCenterImageResource(R.drawable.ic_delete_background_tip)
                    .setCenterText(getString(R.string.Delete))
                    .setCenterListener(view -> {
                        if (bottomSheetOptionDialog != null) {
                            bottomSheetOptionDialog.dismiss();
                        }
                        showDeleteManualConfirmDialog();
                    });
            if (mCanOption) {
                builder.setLeftImageResource(R.drawable.ic_gradient_edit)
                        .setLeftText(getString(R.string.Edit))
                        .setLeftListener(view -> {
                            if (bottomSheetOptionDialog != null) {
                                bottomSheetOptionDialog.dismiss();
                            }
                            jumpToEditManualBill();
                        })
                        .setRightImageResource(R.drawable.ic_gradient_feedback)
                        .setRightText(getString(R.string.feed_back))
                        .setRightListener(view -> {
                            if (bottomSheetOptionDialog != null) {
                                bottomSheetOptionDialog.dismiss();
                            }

                            BuriedPointManager.getInstance(this).buriedPoint(mStatementFlag == 0 ? "receive_feedback" : "manual_feedback");

                            FeedBackActivity.openActivity(ManualOrReceiveBillDetailActivity.this, new Bundle());
                        });
            }
            bottomSheetOptionDialog = builder.create();
        }

        bottomSheetOptionDialog.show();
    }

    /**
     * Builds the delete confirmation once and reuses it. Confirming dismisses it and starts the
     * delete; cancelling only dismisses.
     */
    private void showDeleteManualConfirmDialog() {
        if (TextUtils.isEmpty(mStatementdefId)) {
            return;
        }

        BuriedPointManager.getInstance(this).buriedPoint(mStatementFlag == 0 ? "receive_delete" : "manual_delete");

        if (deleteConfirmManualDialog == null) {
            // The cast requires this drawable resource to be a shape that inflates to a
            // GradientDrawable.
            GradientDrawable gradientDrawable = (GradientDrawable) getDrawable(R.drawable.bg_background_tip_2_radius_23);
            deleteConfirmManualDialog = new OptionConfirmDialog.Builder(this, R.style.myDialog)
                    .setTitle(getResources().getString(R.string.Delete))
                    .setContent(getResources().getString(R.string.delete_manual_bill_confirm_content))
                    .setTopButton(getResources().getString(R.string.Delete))
                    .setTopButtonBgDrawable(gradientDrawable)
                    .setCanCancel(false)
                    .setTopButtonListener(() -> {
                        if (deleteConfirmManualDialog != null) {
                            deleteConfirmManualDialog.dismiss();
                        }
                        delManualStatementDef();
                    })
                    .setBottomButton(getResources().getString(R.string.cancel))
                    .setBottomButtonListener(() -> {
                        if (deleteConfirmManualDialog != null) {
                            deleteConfirmManualDialog.dismiss();
                        }
                    }).create();
        }
        deleteConfirmManualDialog.show();
    }

    /**
     * Creates the delete presenter on first use, which is why onDestroy null-checks it before
     * unsubscribing.
     */
    private void delManualStatementDef() {
        if (TextUtils.isEmpty(mStatementdefId)) {
            return;
        }

        showLoadingProgress();

        if (delManualStatementDefPresenter == null) {
            delManualStatementDefPresenter = new DelManualStatementDefPresenter(ManualOrReceiveBillDetailActivity.this, Injection.provideUserRepository(this), ManualOrReceiveBillDetailActivity.this);
        }

        DelManualStatementDefRequest delManualBillRequest = new DelManualStatementDefRequest();
        delManualBillRequest.id = String.valueOf(mStatementdefId);

        delManualStatementDefPresenter.delManualStatementDef(delManualBillRequest);
    }

    /**
     * Posts the same two refresh events as a one-off status change, shows a toast, and closes the
     * screen.
     */
    @Override
    public void delManualStatementDefSuccess(DelManualStatementDefResponse delManualStatementDefResponse) {
        hideLoadingProgress();

        RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.REFRESH_EXPENSE_ANALYSIS_ALL_DATA));
        RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.UPDATE_CALENDAR_MONTH_LIST));

        DTLog.showMessageShort(this, getString(R.string.DeleteSuccessfully));
        finish();
    }

    /**
     * Parses the stored JSON list into id-to-iconUrl pairs. An empty stored string leaves the
     * previous map intact. Malformed JSON is logged after the map was cleared, so it ends up
     * empty.
     */
    private void updateLocalManualIcon() {
        if (!TextUtils.isEmpty(UserLocalData.getInstance(this).getLocalManualBillIcon())) {
            try {
                localIconMap.clear();
                List<LocalManualBillIconBean> iconList = new Gson().fromJson(UserLocalData.getInstance(this).getLocalManualBillIcon(), new TypeToken<ArrayList<LocalManualBillIconBean>>() {
                }.getType());
                for (LocalManualBillIconBean bean : iconList) {
                    localIconMap.put(bean.getId(), bean.getIconUrl());
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared failure handler for all presenters: hides the spinner and shows the reason.
     */
    @Override
    public void basicFailure(String reason) {
        hideLoadingProgress();
        DTLog.showMessageShort(this, reason);
    }

    /**
     * Shows the reason, opens the guide screen and clears stored user info.
     */
    @Override
    public void tokenUnUsed(String reason) {
        hideLoadingProgress();
        DTLog.showMessageShort(this, reason);
        GuideActivity.openActivityOut(this, new Bundle());
        UserLocalData.getInstance(this).clearUserInfo();
    }

    /**
     * subscription is always set by onCreate, and only the lazily created delete presenter can
     * still be null. Unbinding comes last, after every presenter has stopped delivering results.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscription.unsubscribe();
        listManualStatementDetailPresenter.unSubscribe();
        updateManualStatementstatusPresenter.unSubscribe();
        updateManualStatementDefPresenter.unSubscribe();
        if (delManualStatementDefPresenter != null) {
            delManualStatementDefPresenter.unSubscribe();
        }
        listManualStatementDetailByMonthPresenter.unSubscribe();

        bind.unbind();
    }
}
