/*
 * Shows a month-by-month spending chart and, for the month picked on it, that month's transactions
 * and installments split into three tabs. Once the views are set up, it asks the summary presenter
 * for monthly totals. The summary callback builds one chart entry per month, preselects the
 * current calendar month and asks the detail presenter for that month's items. The detail callback
 * refills the total, transaction and installment lists that the three adapters read, then shows
 * the selected tab's page or the empty view. Scrolling the chart or tapping a tab changes
 * currentMonthIndex or selectTabIndex and re-runs the matching step.
 */
package com.jaldevex.android.client.activity.bank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.util.TelNumMatch;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.GetMonthlyConsumptionSummaryInfoResponse;
import cn.com.zenvifen.httpclient.network.model.GetMonthlyTransactionDetailResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.ui.CannotScrollViewPager;
import cn.com.zenvifen.ui.ui.wheelchart.Entry;
import cn.com.zenvifen.ui.ui.wheelchart.WheelChartLayout;
import cn.com.zenvifen.ui.util.ScreenUtils;
import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.adapter.MonthlyTransactionDetailAdapter;
import com.jaldevex.android.client.listener.GetMonthlyConsumptionSummaryInfoListener;
import com.jaldevex.android.client.listener.GetMonthlyTransactionDetailListener;
import com.jaldevex.android.client.presenter.GetMonthlyConsumptionSummaryInfoPresenter;
import com.jaldevex.android.client.presenter.GetMonthlyTransactionDetailPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Acts as the listener for both presenters and for its adapters' row status changes, so every
 * network result arrives through the callback methods below.
 */
@EnableDragToClose()
public class MonthlyTransactionDetailActivity extends MutualBaseActivity implements GetMonthlyTransactionDetailListener, MonthlyTransactionDetailAdapter.ChangeStatusListener, GetMonthlyConsumptionSummaryInfoListener {
    /**
     * Parses and formats months as yyyyMM. The same pattern serves the server's month strings and
     * today's month, so the two can be compared as plain text.
     */
    private SimpleDateFormat simpleDateFormat;
    /**
     * Formats a parsed month as its abbreviated month name in Brazilian Portuguese, for the chart
     * labels.
     */
    private SimpleDateFormat simpleDateFormatPr;

    /**
     * Holds one chart entry per summary month, in the same order as summaryInfoResponseData, so a
     * chart index is also an index into that list.
     */
    private List<Entry> entryList;

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.wheel_chart_layout)
    WheelChartLayout wheelChartLayout;
    @BindView(R.id.ll_tab)
    LinearLayout llTab;
    @BindView(R.id.view_pager)
    CannotScrollViewPager viewPager;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.view_indicator_total)
    View viewIndicatorTotal;
    @BindView(R.id.cl_total)
    ConstraintLayout clTotal;
    @BindView(R.id.tv_transaction)
    TextView tvTransaction;
    @BindView(R.id.tv_installment)
    TextView tvInstallment;
    @BindView(R.id.view_indicator_transaction)
    View viewIndicatorTransaction;
    @BindView(R.id.view_indicator_installment)
    View viewIndicatorInstallment;
    @BindView(R.id.cl_transaction)
    ConstraintLayout clTransaction;
    @BindView(R.id.cl_installment)
    ConstraintLayout clInstallment;
    @BindView(R.id.view_empty)
    View viewEmpty;


    private Unbinder unbinder;

    private GetMonthlyTransactionDetailPresenter getMonthlyTransactionDetailPresenter;
    private GetMonthlyConsumptionSummaryInfoPresenter getMonthlyConsumptionSummaryInfoPresenter;

    //当前选中的月份
    private int currentMonthIndex = -1;
    //选中的Tab
    private int selectTabIndex = 0;

    /**
     * Reused scratch calendar for reading the month and year of each parsed summary month.
     */
    private Calendar calendar;

    /**
     * Orders items by bill date, newest first.
     */
    private Comparator<GetMonthlyTransactionDetailResponse.DataBean.TransactionDetailBean> comparator;

    private List<GetMonthlyTransactionDetailResponse.DataBean.TransactionDetailBean> transactionDetailList;
    private List<GetMonthlyTransactionDetailResponse.DataBean.TransactionDetailBean> installmentList;
    /**
     * Holds the selected month's transaction items plus its installment items, so each item here
     * also sits in one of the two lists above.
     */
    private List<GetMonthlyTransactionDetailResponse.DataBean.TransactionDetailBean> totalList;

    /**
     * Each adapter is built over its own list and refreshed with it after every detail load.
     */
    private MonthlyTransactionDetailAdapter transactionDetailAdapter;
    private MonthlyTransactionDetailAdapter installmentAdapter;
    private MonthlyTransactionDetailAdapter totalAdapter;

    private RecyclerView totalRecyclerView;
    private RecyclerView transactionDetailRecyclerView;
    private RecyclerView installmentRecyclerView;

    /**
     * Starts empty and is replaced by the server's list only when that list is non-empty. Until a
     * summary arrives, the range check in loadCurrentMonthData therefore fails.
     */
    private List<GetMonthlyConsumptionSummaryInfoResponse.DataBean> summaryInfoResponseData;

    /**
     * Wraps the caller's bundle under the "bundle" extra key and starts this screen from the given
     * context.
     */
    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, MonthlyTransactionDetailActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        getMonthlyConsumptionSummaryInfoPresenter = new GetMonthlyConsumptionSummaryInfoPresenter(this, Injection.provideUserRepository(this), this);
        getMonthlyTransactionDetailPresenter = new GetMonthlyTransactionDetailPresenter(this, Injection.provideUserRepository(this), this);
        simpleDateFormat = new SimpleDateFormat("yyyyMM", new Locale("pt", "BR"));
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        simpleDateFormatPr = new SimpleDateFormat("MMM", new Locale("pt", "BR"));
        simpleDateFormatPr.setTimeZone(TimeZone.getDefault());
        calendar = Calendar.getInstance(TimeZone.getDefault());

        // The lists are created here because initViewPager hands them to the adapters, so
        // initVariables must run before initView.
        summaryInfoResponseData = new ArrayList<>();
        entryList = new ArrayList<>();
        transactionDetailList = new ArrayList<>();
        installmentList = new ArrayList<>();
        totalList = new ArrayList<>();
        // Returns 1 when o2's bill date is later, so sorting puts later dates first: for dates 5
        // and 9, the item dated 9 comes first. Equal dates give 0, and Collections.sort keeps such
        // items in their input order because it is stable.
        comparator = (o1, o2) -> {
            if (o2.getBillDate() - o1.getBillDate() == 0) {
                return 0;
            }
            if (o2.getBillDate() - o1.getBillDate() > 0) {
                return 1;
            }
            return -1;
        };
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // ButterKnife.bind must follow setContentView, because the binding looks the views up in
        // the window's view tree; every bound field is null before it.
        setContentView(R.layout.activity_monthly_transaction_detail);
        unbinder = ButterKnife.bind(this);

        titleBar.setBackClickListener(this::finish);
        BuriedPointManager.getInstance(this).buriedPoint("p_monthly");
        // The tabs and pager are set up before the summary request, so the adapters and lists
        // exist by the time a detail response fills them.
        initTabLayout();
        initViewPager();
        initChartView();
        getMonthlyConsumptionSummaryInfoPresenter.getMonthlyConsumptionSummaryInfo();
    }

    private void initChartView() {
        // Spaces the month labels a quarter of the screen width apart, e.g. 270 px on a 1080 px
        // wide screen.
        wheelChartLayout.setXLabelInterval(ScreenUtils.getScreenWidth(this) / 4.0F);
        wheelChartLayout.setXLabelTextHasExtra(true);
        // Only a change of the settled index triggers a request, so landing again on the month
        // already shown does not reload it.
        wheelChartLayout.setScrollBackListener(selectIndex -> {
            if (currentMonthIndex != selectIndex) {
                currentMonthIndex = selectIndex;
                loadCurrentMonthData();
            }
        });
    }

    private void initViewPager() {
        // Each adapter receives a list that getMonthlyTransactionDetailSuccess later clears and
        // refills; this activity also serves as each adapter's status listener.
        totalAdapter = new MonthlyTransactionDetailAdapter(this, totalList, this);
        transactionDetailAdapter = new MonthlyTransactionDetailAdapter(this, transactionDetailList, this);
        installmentAdapter = new MonthlyTransactionDetailAdapter(this, installmentList, this);
        List<RecyclerView> recyclerViews = new ArrayList<>();
        totalRecyclerView = new RecyclerView(this);
        totalRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        totalRecyclerView.setAdapter(totalAdapter);
        transactionDetailRecyclerView = new RecyclerView(this);
        transactionDetailRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        transactionDetailRecyclerView.setAdapter(transactionDetailAdapter);
        installmentRecyclerView = new RecyclerView(this);
        installmentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        installmentRecyclerView.setAdapter(installmentAdapter);
        // The add order fixes the page positions (0 total, 1 transactions, 2 installments), which
        // match selectTabIndex.
        recyclerViews.add(totalRecyclerView);
        recyclerViews.add(transactionDetailRecyclerView);
        recyclerViews.add(installmentRecyclerView);
        // The pages are the three RecyclerViews built above, so instantiateItem adds an existing
        // view instead of inflating one, and destroyItem only detaches it.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return recyclerViews.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                RecyclerView recyclerView = recyclerViews.get(position);
                container.addView(recyclerView);
                return recyclerView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // The page key returned by instantiateItem is the view itself, so an identity
                // comparison is enough.
                return view == o;
            }
        });
    }

    @Override
    public void getMonthlyConsumptionSummaryInfoSuccess(GetMonthlyConsumptionSummaryInfoResponse getMonthlyConsumptionSummaryInfoResponse) {
        // A null or empty list leaves the chart, the earlier data and the selection untouched.
        if (getMonthlyConsumptionSummaryInfoResponse.getData() != null && getMonthlyConsumptionSummaryInfoResponse.getData().size() > 0) {
            summaryInfoResponseData = getMonthlyConsumptionSummaryInfoResponse.getData();
            // Today's month in the same yyyyMM form as the server months, used to preselect the
            // matching entry.
            String today = simpleDateFormat.format(new Date(System.currentTimeMillis()));
            // Reset so that, if no month matches today, nothing is preselected and no detail
            // request goes out until the chart is scrolled.
            currentMonthIndex = -1;
            entryList.clear();
            for (int i = 0; i < summaryInfoResponseData.size(); i++) {
                GetMonthlyConsumptionSummaryInfoResponse.DataBean dataBean = summaryInfoResponseData.get(i);
                if (TextUtils.equals(today, dataBean.getMonth())) {
                    currentMonthIndex = i;
                }
                try {
                    long time = simpleDateFormat.parse(dataBean.getMonth()).getTime();
                    String date = simpleDateFormatPr.format(new Date(time));
                    calendar.setTimeInMillis(time);
                    String extra = null;
                    // Calendar.MONTH counts from 0, so adding 1 and testing for 1 picks the first
                    // month of the year, whose entry also carries the year as its extra label.
                    if ((calendar.get(Calendar.MONTH) + 1) == 1) {
                        extra = String.valueOf(calendar.get(Calendar.YEAR));
                    }
                    // Amounts arrive in cents and are divided by 100, e.g. 15990 becomes 159.9.
                    entryList.add(new Entry(toUpperFirstChar(date), dataBean.getAmount() / 100.0, extra));
                } catch (ParseException e) {
                    // A month string that fails to parse still gets an entry, with blank labels,
                    // so entries stay aligned index by index with summaryInfoResponseData.
                    entryList.add(new Entry("", dataBean.getAmount() / 100.0, ""));
                }
            }
            if (entryList.size() > 0) {
                // The selection is set before setData, and the detail request is sent as soon as
                // today's month has been found in range.
                if (currentMonthIndex >= 0 && currentMonthIndex < entryList.size()) {
                    wheelChartLayout.setSelectIndex(currentMonthIndex);
                    loadCurrentMonthData();
                }
                wheelChartLayout.setData(entryList);
            }
        }
    }

    /**
     * Subtracting 32 from the first char turns a lowercase ASCII letter into its uppercase form,
     * e.g. 'a' (97) becomes 'A' (65), and leaves the rest unchanged. An empty string has no first
     * char, so the array access throws.
     */
    public static String toUpperFirstChar(String src) {
        char[] cs = src.toCharArray();
        cs[0] -= 32;
        return String.valueOf(cs);
    }

    private void initTabLayout() {
        // Highlights the container of selectTabIndex and shows only its indicator; any value other
        // than 0 or 1 selects the installment tab.
        if (selectTabIndex == 0) {
            clTotal.setSelected(true);
            clTransaction.setSelected(false);
            clInstallment.setSelected(false);
            viewIndicatorTotal.setVisibility(View.VISIBLE);
            viewIndicatorTransaction.setVisibility(View.GONE);
            viewIndicatorInstallment.setVisibility(View.GONE);
        } else if (selectTabIndex == 1) {
            clTotal.setSelected(false);
            clTransaction.setSelected(true);
            clInstallment.setSelected(false);
            viewIndicatorTotal.setVisibility(View.GONE);
            viewIndicatorTransaction.setVisibility(View.VISIBLE);
            viewIndicatorInstallment.setVisibility(View.GONE);
        } else {
            clTotal.setSelected(false);
            clTransaction.setSelected(false);
            clInstallment.setSelected(true);
            viewIndicatorTotal.setVisibility(View.GONE);
            viewIndicatorTransaction.setVisibility(View.GONE);
            viewIndicatorInstallment.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves the pager to the selected tab's page, checking the page count first. It then shows the
     * empty view instead of the pager when that tab's list has no items.
     */
    private void refreshCurrentTabData() {
        if (selectTabIndex == 0) {
            if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 0) {
                if (viewPager.getCurrentItem() != 0) {
                    viewPager.setCurrentItem(0);
                }
            }
            if (totalList.isEmpty()) {
                viewEmpty.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
            } else {
                viewEmpty.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
            }
        } else if (selectTabIndex == 1) {
            if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 1) {
                if (viewPager.getCurrentItem() != 1) {
                    viewPager.setCurrentItem(1);
                }
            }
            if (transactionDetailList.isEmpty()) {
                viewEmpty.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
            } else {
                viewEmpty.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
            }
        } else {
            if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 2) {
                if (viewPager.getCurrentItem() != 2) {
                    viewPager.setCurrentItem(2);
                }
            }
            if (installmentList.isEmpty()) {
                viewEmpty.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
            } else {
                viewEmpty.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
            }
        }
    }

    private void loadCurrentMonthData() {
        // Does nothing until the summary list holds the selected index. The index is sent along
        // with the month so the response can be matched to the month it was asked for.
        if (currentMonthIndex >= 0 && currentMonthIndex < summaryInfoResponseData.size()) {
            getMonthlyTransactionDetailPresenter.getMonthlyTransactionDetail(summaryInfoResponseData.get(currentMonthIndex).getMonth(), currentMonthIndex);
        }
    }

    @Override
    public void getMonthlyTransactionDetailSuccess(GetMonthlyTransactionDetailResponse getMonthlyTransactionDetailResponse, int index) {
        // The loading indicator is hidden even when the response is dropped below.
        hideLoadingProgress();
        //只加载最后一次回调的数据
        if (currentMonthIndex == index) {
            // For example, a reply for index 2 that arrives after the chart moved to 3 fails the
            // check above and is dropped. A null response or null data likewise leaves the screen
            // as it was.
            if (getMonthlyTransactionDetailResponse != null && getMonthlyTransactionDetailResponse.getData() != null) {
                GetMonthlyTransactionDetailResponse.DataBean dataBean = getMonthlyTransactionDetailResponse.getData();
                if (dataBean.getTransactionDetailSummary() != null) {
                    // Totals arrive in cents and are shown without sign: -2500 shows as the
                    // formatted value of 25.0 after "R$ ".
                    tvTotal.setText("R$ " + TelNumMatch.formatDoublePrice(Math.abs(dataBean.getTransactionDetailSummary().getTotal() / 100.0)));
                    tvTransaction.setText("R$ " + TelNumMatch.formatDoublePrice(Math.abs(dataBean.getTransactionDetailSummary().getTransactionTotal() / 100.0)));
                    tvInstallment.setText("R$ " + TelNumMatch.formatDoublePrice(Math.abs(dataBean.getTransactionDetailSummary().getInstallmentTotal() / 100.0)));
                }
                // All three lists are cleared even when part of the response is null, so a missing
                // part shows as an empty tab rather than the previous month's items.
                transactionDetailList.clear();
                installmentList.clear();
                totalList.clear();
                if (getMonthlyTransactionDetailResponse.getData().getTransactionDetail() != null) {
                    transactionDetailList.addAll(getMonthlyTransactionDetailResponse.getData().getTransactionDetail());
                    // The total tab gets both parts, transactions first, and the sort below merges
                    // them by date.
                    totalList.addAll(getMonthlyTransactionDetailResponse.getData().getTransactionDetail());
                }
                if (getMonthlyTransactionDetailResponse.getData().getInstallmentDetail() != null) {
                    installmentList.addAll(getMonthlyTransactionDetailResponse.getData().getInstallmentDetail());
                    totalList.addAll(getMonthlyTransactionDetailResponse.getData().getInstallmentDetail());
                }
                Collections.sort(transactionDetailList, comparator);
                Collections.sort(installmentList, comparator);
                Collections.sort(totalList, comparator);
                // Each adapter is refreshed with the same list it was built over.
                totalAdapter.refresh(totalList);
                transactionDetailAdapter.refresh(transactionDetailList);
                installmentAdapter.refresh(installmentList);
                // Each page scrolls back to its first row, so a new month starts at its newest
                // item.
                if (totalRecyclerView != null) {
                    totalRecyclerView.scrollToPosition(0);
                }
                if (transactionDetailRecyclerView != null) {
                    transactionDetailRecyclerView.scrollToPosition(0);
                }
                if (installmentRecyclerView != null) {
                    installmentRecyclerView.scrollToPosition(0);
                }
                refreshCurrentTabData();
            }
        }
    }

    @OnClick({R.id.cl_total, R.id.cl_transaction, R.id.cl_installment})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cl_total:
                BuriedPointManager.getInstance(this).buriedPoint("total_expense_click");
                selectTabIndex = 0;
                initTabLayout();
                refreshCurrentTabData();
                break;
            case R.id.cl_transaction:
                BuriedPointManager.getInstance(this).buriedPoint("variable_expense");
                selectTabIndex = 1;
                initTabLayout();
                refreshCurrentTabData();
                break;
            case R.id.cl_installment:
                BuriedPointManager.getInstance(this).buriedPoint("installment_expense");
                selectTabIndex = 2;
                initTabLayout();
                refreshCurrentTabData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onChangeStatus(int position) {

    }

    @Override
    public void basicFailure(String errorMessage) {
        // Shows the error text as a short message only when it is non-empty; the loading indicator
        // is hidden either way.
        if (!TextUtils.isEmpty(errorMessage)) {
            DTLog.showMessageShort(this, errorMessage);
        }
        hideLoadingProgress();
    }

    @Override
    public void tokenUnUsed(String errorMessage) {
        // An unusable token sends the user to the guide screen with an empty bundle and clears the
        // stored user info.
        hideLoadingProgress();
        GuideActivity.openActivityOut(this, new Bundle());
        UserLocalData.getInstance(this).clearUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings, after which the bound view fields are null and the
        // tab click listeners are removed.
        unbinder.unbind();
    }
}
