/*
 * Shows one investment account: bank header and balance, a horizontal strip of bill months, and
 * the transactions of the selected month. `onCreate` requests the account. On success, if the
 * account is displayable, the balance is shown and the bill months are requested. The month list
 * is padded with two blank entries at each end, and the current month is selected and loaded.
 * Per-month results are cached in `monthDetailCache` under their yyyyMM key. Month clicks and
 * scroll stops both go through `smoothScrollAndLoadData`. Bus events either drop the cache and
 * reload, or refill the category maps shared with the adapter.
 */
package com.jaldevex.android.client.activity.bank.savingaccounts.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.comm.util.FrescoHelper;
import cn.com.zenvifen.comm.util.TelNumMatch;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.GetInvestmentAccountResponse;
import cn.com.zenvifen.httpclient.network.model.ListCheckingTransactionDetailsResponse;
import cn.com.zenvifen.httpclient.network.model.ListInvestmentBillMonthsResponse;
import cn.com.zenvifen.httpclient.network.model.ListSystemSubcategorysResponse;
import cn.com.zenvifen.httpclient.network.model.ListUserDefineSubcategorysResponse;
import cn.com.zenvifen.httpclient.network.model.QueryCategoryStatsResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.event.ExpenseCategoryEvent;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;
import cn.com.zenvifen.ui.view.TitleBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.expenseanalysis.AddOrEditTransactionActivity;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.adapter.HorizontalMonthAdapter;
import com.jaldevex.android.client.adapter.InvestmentAccountsTransactionDetailAdapter;
import com.jaldevex.android.client.listener.GetInvestmentAccountListener;
import com.jaldevex.android.client.listener.ListInvestmentBillMonthsListener;
import com.jaldevex.android.client.listener.ListInvestmentTransactionDetailsListener;
import com.jaldevex.android.client.presenter.GetInvestmentAccountPresenter;
import com.jaldevex.android.client.presenter.ListInvestmentBillMonthsPresenter;
import com.jaldevex.android.client.presenter.ListInvestmentTransactionDetailsPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.util.CenterLayoutManager;
import com.jaldevex.android.client.util.SystemData;
import com.youngfeng.snake.annotations.EnableDragToClose;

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

@EnableDragToClose()// 开启滑动返回功能
public class InvestmentAccountsDetailActivity extends MutualBaseActivity implements
        GetInvestmentAccountListener, ListInvestmentBillMonthsListener, ListInvestmentTransactionDetailsListener,
        InvestmentAccountsTransactionDetailAdapter.InvestmentTransactionDetailListener {

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.sdv_bank)
    SimpleDraweeView sdvBank;
    @BindView(R.id.tv_bank)
    TextView tvBank;
    @BindView(R.id.tv_card)
    TextView tvCard;
    @BindView(R.id.tv_checking)
    TextView tvChecking;
    @BindView(R.id.view_divider1)
    View viewDivider1;
    @BindView(R.id.view_divider2)
    View viewDivider2;
    @BindView(R.id.rv_month)
    RecyclerView rvMonth;
    @BindView(R.id.rv_detail)
    RecyclerView rvDetail;
    @BindView(R.id.cl_empty)
    ConstraintLayout clEmpty;

    private String bankId;
    private String account;
    private GetInvestmentAccountPresenter getInvestmentAccountPresenter;
    private ListInvestmentBillMonthsPresenter listInvestmentBillMonthsPresenter;
    private ListInvestmentTransactionDetailsPresenter listInvestmentTransactionDetailsPresenter;
    private Subscription subscription;
    private Subscription categoryUpdateSubscription;
    private Unbinder bind;
    private HorizontalMonthAdapter<String> horizontalMonthAdapter;
    private InvestmentAccountsTransactionDetailAdapter transactionDetailAdapter;
    /**
     * These map instances are shared with `transactionDetailAdapter`. `receiveEvent` refills them
     * in place so the adapter sees the new categories.
     */
    private HashMap<Integer, ListSystemSubcategorysResponse.DataBean> mCategorySystemMap;
    private HashMap<Integer, ListUserDefineSubcategorysResponse.DataBean> mCategoryCustomMap;

    /**
     * Month entries, including two blank padding entries at each end. Real months therefore start
     * at index 2.
     */
    private List<HorizontalMonthAdapter.Entry<String>> monthList;
    /**
     * Transactions already fetched, keyed by the yyyyMM string from an entry's `getXDate`.
     */
    private HashMap<String, List<QueryCategoryStatsResponse.DetailsBean>> monthDetailCache;
    /**
     * Month last selected. It is used to skip repeated selections and to ignore responses for
     * months the user has left.
     */
    private String mCurrentMonth;
    private Calendar calendar;
    private CenterLayoutManager mLinearLayoutManager;
    private SimpleDateFormat simpleDateFormat;
    private SimpleDateFormat simpleDateFormatPr;

    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, InvestmentAccountsDetailActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        //第一次启动的时候，先获取一次类别数据，后面的使用通知的方式操作
        mCategorySystemMap = SystemData.getInstance().getCategorySystemMap();
        mCategoryCustomMap = SystemData.getInstance().getCategoryCustomMap();

        monthDetailCache = new HashMap<>();// 初始化
        monthList = new ArrayList<>();// 初始化
        calendar = Calendar.getInstance(TimeZone.getDefault());
        // The yyyyMM format both builds the current-month key and parses the months sent by the
        // server. `simpleDateFormatPr` turns them into a pt-BR month abbreviation.
        simpleDateFormat = new SimpleDateFormat("yyyyMM", new Locale("pt", "BR"));
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        simpleDateFormatPr = new SimpleDateFormat("MMM", new Locale("pt", "BR"));
        simpleDateFormatPr.setTimeZone(TimeZone.getDefault());
        // Without the extra, `bankId` and `account` stay null and are passed on as null to the
        // presenters.
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            bankId = getIntent().getBundleExtra("bundle").getString("BANK_ID");
            account = getIntent().getBundleExtra("bundle").getString("ACCOUNT");
        }
        getInvestmentAccountPresenter = new GetInvestmentAccountPresenter(this, Injection.provideUserRepository(this), this);
        listInvestmentBillMonthsPresenter = new ListInvestmentBillMonthsPresenter(
                this, Injection.provideUserRepository(this), this);
        listInvestmentTransactionDetailsPresenter = new ListInvestmentTransactionDetailsPresenter(
                this, Injection.provideUserRepository(this), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investment_accounts_detail);
        BuriedPointManager.getInstance(this).buriedPoint("p_checkaccountdetail");
        bind = ButterKnife.bind(this);
        // Back records a tracking event before finishing.
        titleBar.setBackClickListener(() -> {
            BuriedPointManager.getInstance(InvestmentAccountsDetailActivity.this)
                    .buriedPoint("back_button");
            finish();
        });

        initRecyclerView();
        receiveEvent();
        // The loading indicator is hidden by `getInvestmentAccountSuccess`, `basicFailure` or
        // `tokenUnUsed`.
        showLoadingProgress();
        // Starts the request chain. Bill months are only requested after this succeeds and the
        // account is displayable.
        getInvestmentAccountPresenter.getInvestmentAccount(bankId, account);
    }

    private void receiveEvent() {
        // A refresh event drops every cached month so the reload fetches fresh data for the
        // current month.
        subscription = RxBusUtil.getDefault().toObservable(Event.class)
                .subscribe(event -> {
                    // 资源更新成功，刷新数据
                    if (event.getFlag() == CommonConstant.RequestCode.REFRESH_EXPENSE_ANALYSIS_ALL_DATA) {
                        // 清除缓存数据
                        monthDetailCache.clear();
                        // 重新加载数据
                        listInvestmentTransactionDetailsPresenter.refreshListInvestmentTransactionDetails();
                    }
                });
        categoryUpdateSubscription = RxBusUtil.getDefault().toObservable(ExpenseCategoryEvent.class)
                .subscribe(event -> {
                    //系统类目
                    if (event.getCategorySystemMap() != null) {
                        // The maps are cleared and refilled rather than replaced, so the adapter
                        // holding the same objects picks up the change. This relies on
                        // `initRecyclerView` having created the adapter before `receiveEvent` runs
                        // in `onCreate`.
                        mCategorySystemMap.clear();
                        mCategorySystemMap.putAll(event.getCategorySystemMap());
                        transactionDetailAdapter.notifyDataSetChanged();
                    }
                    //自定义类目
                    if (event.getCustomSystemMap() != null) {
                        mCategoryCustomMap.clear();
                        mCategoryCustomMap.putAll(event.getCustomSystemMap());
                        transactionDetailAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void initRecyclerView() {
        // detail
        rvDetail.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the same map objects that `receiveEvent` later updates.
        transactionDetailAdapter = new InvestmentAccountsTransactionDetailAdapter(this, mCategorySystemMap, mCategoryCustomMap, this);
        rvDetail.setAdapter(transactionDetailAdapter);//适配器
        rvDetail.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                BuriedPointManager.getInstance(InvestmentAccountsDetailActivity.this)
                        .buriedPoint("checkdetail_slidetransaction");
            }
        });
        // Item animations are turned off for the transaction list.
        rvDetail.setItemAnimator(null);
        // month
        mLinearLayoutManager = new CenterLayoutManager(rvMonth.getContext(), LinearLayoutManager.HORIZONTAL, false);
        rvMonth.setLayoutManager(mLinearLayoutManager);

        horizontalMonthAdapter = new HorizontalMonthAdapter<>(this);
        // Only real months react to a click. With 6 items, for example, only positions 2 and 3
        // qualify, because 0, 1, 4 and 5 are padding.
        horizontalMonthAdapter.setItemClickListener(position -> {
            // 两端各有两个空白占位项，点击它们不处理
            if (position > 1 && position < (horizontalMonthAdapter.getItemCount() - 2)) {
                BuriedPointManager.getInstance(InvestmentAccountsDetailActivity.this)
                        .buriedPoint("checkdetail_clickmonth");
                smoothScrollAndLoadData(position);
            }
        });
        rvMonth.setAdapter(horizontalMonthAdapter);
        rvMonth.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                BuriedPointManager.getInstance(InvestmentAccountsDetailActivity.this)
                        .buriedPoint("checkdetail_swipemonth");
                //测验那个位置显示
                int centerItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                // While scrolling, the item two places after the first visible one is marked
                // selected, matching the two leading blank entries.
                horizontalMonthAdapter.setSelectPosition(centerItemPosition + 2);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //滑动停止时，开始刷新数据
                int position = mLinearLayoutManager.findFirstVisibleItemPosition();
                // When scrolling stops, the month two places after the first visible item is
                // loaded. Repeat calls for a month that is already selected return early in
                // `loadTransactionDetail`.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && rvMonth != null) {
                    smoothScrollAndLoadData(position + 2);
                }
            }
        });
        rvMonth.setItemAnimator(null);
    }

    /**
     * Used for the initial selection: jumps straight to the month, then smooth-scrolls, loads and
     * marks it selected.
     */
    private void scrollAndLoadData(int position) {
        rvMonth.scrollToPosition(position);
        smoothScrollAndLoadData(position);
        horizontalMonthAdapter.setSelectPosition(position);
    }

    /**
     * Shared by month clicks and scroll stops. The scroll and the data load are always triggered
     * together.
     */
    private void smoothScrollAndLoadData(int position) {
        rvMonth.smoothScrollToPosition(position);
        loadTransactionDetail(position);
    }

    // 加载对应月份数据
    private void loadTransactionDetail(int position) {
        // 点击的不是有效月份，则不处理
        if (position <= 1 || position >= (monthList.size() - 2)) {
            return;
        }

        // 和上一次点击的月份一样，不再继续处理
        if (TextUtils.equals(mCurrentMonth, monthList.get(position).getXDate())) {
            return;
        }

        // `mCurrentMonth` is set before the request, so `listInvestmentTransactionDetailsSuccess`
        // can tell whether a response still matches the selection.
        mCurrentMonth = monthList.get(position).getXDate();
        // 不存在缓存数据，发起网络请求
        if (monthDetailCache.get(mCurrentMonth) == null) {
            listInvestmentTransactionDetailsPresenter.listInvestmentTransactionDetails(bankId, account, mCurrentMonth);
        } else {
            loadDetailData(monthDetailCache.get(mCurrentMonth));
        }
    }

    private void loadDetailData(List<QueryCategoryStatsResponse.DetailsBean> detailBean) {
        // A null or empty list shows the empty-state view instead of the list.
        if (detailBean != null && detailBean.size() != 0) {
            // 加载数据
            rvDetail.setVisibility(View.VISIBLE);
            clEmpty.setVisibility(View.GONE);
            // 避免重复加载数据
            if (!detailBean.equals(transactionDetailAdapter.getData())) {
                transactionDetailAdapter.refresh(detailBean);
            }
        } else {
            // 显示空提示
            rvDetail.setVisibility(View.GONE);
            clEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void listInvestmentTransactionDetailsSuccess(ListCheckingTransactionDetailsResponse response, String billMonth) {
        // A null response leaves `detailBean` null. The current month then shows the empty view,
        // and nothing is cached, so reselecting that month requests it again.
        List<QueryCategoryStatsResponse.DetailsBean> detailBean = null;
        if (response != null && response.getData() != null) {
            detailBean = response.getData();
            // 缓存起来
            if (monthDetailCache.get(billMonth) == null) {
                monthDetailCache.put(billMonth, detailBean);
            }
        }
        // A response for a month the user has moved away from is cached but not shown.
        if (TextUtils.equals(mCurrentMonth, billMonth)) {
            loadDetailData(detailBean);
        }
    }

    @Override
    public void onItemClick(int editType, QueryCategoryStatsResponse.DetailsBean detailsBean) {
        Bundle bundle = new Bundle();
        // Opens the edit screen with the tapped transaction and the edit type chosen by the
        // adapter.
        bundle.putSerializable("TRANSACTION_BEAN", detailsBean);
        AddOrEditTransactionActivity.openActivity(this, editType, bundle);
    }

    @Override
    public void listInvestmentBillMonths(ListInvestmentBillMonthsResponse response) {
        // A missing or empty month list hides the strip and its dividers. The transaction list is
        // left as it is.
        if (response != null && response.getData() != null && response.getData().size() > 0) {
            //处理当月月份
            monthList.clear();
            viewDivider1.setVisibility(View.VISIBLE);
            viewDivider2.setVisibility(View.VISIBLE);
            rvMonth.setVisibility(View.VISIBLE);

            // The two leading blanks put the first real month at index 2, the offset used by the
            // click, scroll and load code.
            monthList.add(new HorizontalMonthAdapter.Entry("", "", ""));
            monthList.add(new HorizontalMonthAdapter.Entry("", "", ""));
            // The current month is taken from the device clock in the default time zone, as a
            // yyyyMM string.
            String curMonth = simpleDateFormat.format(new Date(System.currentTimeMillis()));
            //记录当前所在月份的位置信息
            int current位置 = 0;
            for (int i = 0; i < response.getData().size(); i++) {
                String date = response.getData().get(i);
                //找到当前日期
                if (TextUtils.equals(curMonth, date)) {
                    // If no server month equals the current month, the index stays 0, so the first
                    // server month is selected.
                    current位置 = i;
                }
                try {
                    // Each month string is parsed, then formatted as an abbreviation with its
                    // first letter capitalised. A year label is attached only for January:
                    // "202301" gets year "2023", while "202302" gets null.
                    long time = simpleDateFormat.parse(date).getTime();
                    String month = simpleDateFormatPr.format(new Date(time));
                    calendar.setTimeInMillis(time);
                    String year = null;
                    if ((calendar.get(Calendar.MONTH) + 1) == 1) {
                        year = String.valueOf(calendar.get(Calendar.YEAR));
                    }
                    monthList.add(new HorizontalMonthAdapter.Entry(toUpperFirstChar(month), date, year));
                } catch (ParseException e) {
                    // A month that fails to parse keeps its raw string as the key and gets an
                    // empty label.
                    monthList.add(new HorizontalMonthAdapter.Entry("", date, ""));
                }
            }
            monthList.add(new HorizontalMonthAdapter.Entry("", "", ""));
            monthList.add(new HorizontalMonthAdapter.Entry("", "", ""));

            horizontalMonthAdapter.refresh(monthList);
            // Adding 2 turns a server index into a `monthList` position. For example, server index
            // 1 becomes position 3.
            scrollAndLoadData(current位置 + 2);
        } else {
            viewDivider1.setVisibility(View.GONE);
            viewDivider2.setVisibility(View.GONE);
            rvMonth.setVisibility(View.GONE);
        }
    }

    @Override
    public void getInvestmentAccountSuccess(GetInvestmentAccountResponse response) {
        hideLoadingProgress();
        if (response != null && response.getData() != null) {
            GetInvestmentAccountResponse.DataBean data = response.getData();
            tvBank.setText(data.getBankName());
            tvCard.setText(data.getAccount());

            FrescoHelper.loadUrl(sdvBank, data.getBankLogo());

            // If `isDisplay` is anything other than "1", the balance shows "--" and the month
            // strip is hidden. No months are requested, so no transactions are ever loaded.
            if (!TextUtils.equals("1", data.getIsDisplay())) {
                tvChecking.setText("--");
                tvChecking.setTextColor(ContextCompat.getColor(this, R.color.tv_color_30));
                viewDivider1.setVisibility(View.GONE);
                viewDivider2.setVisibility(View.GONE);
                rvMonth.setVisibility(View.GONE);
            } else {
                setMoneyTextView(tvChecking, data.getBalance());
                listInvestmentBillMonthsPresenter.listInvestmentBillMonths(bankId, account);
            }
        }
    }

    /**
     * The amount is divided by 100 before formatting. For example, -12345 shows as "- R$ " plus
     * the formatted 123.45 in the `background_tip` colour. Zero counts as non-negative.
     */
    private void setMoneyTextView(TextView tv, double money) {
        if (tv != null) {
            if (money >= 0) {
                tv.setText("R$ " + TelNumMatch.formatDoublePrice(money / 100));
                tv.setTextColor(ContextCompat.getColor(this, R.color.tv_color_14));
            } else {
                tv.setText("- R$ " + TelNumMatch.formatDoublePrice(Math.abs(money / 100)));
                tv.setTextColor(ContextCompat.getColor(this, R.color.background_tip));
            }
        }
    }

    /**
     * @param str 单词字符串
     * @return 返回首字母大写的单词字符串
     */
    public static String toUpperFirstChar(String str) {
        //将str字符串转为字符数组
        char[] chars = str.toCharArray();
        //将字符数组首字母转换为大写
        chars[0] -= 32;
        //将字符数组转为字符串返回
        return String.valueOf(chars);
    }

    @Override
    public void basicFailure(String errMessage) {
        // Failure callback shared by all three presenters: it hides loading and shows the server
        // message as a short message.
        hideLoadingProgress();
        DTLog.showMessageShort(this, errMessage);
    }

    @Override
    public void tokenUnUsed(String message) {
        // When the token is rejected, the guide screen is opened and the locally stored user info
        // is cleared.
        hideLoadingProgress();
        GuideActivity.openActivityOut(InvestmentAccountsDetailActivity.this, new Bundle());
        UserLocalData.getInstance(InvestmentAccountsDetailActivity.this).clearUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presenters and bus subscriptions are released so that late callbacks do not touch views
        // after `bind.unbind()`.
        getInvestmentAccountPresenter.unSubscribe();
        listInvestmentBillMonthsPresenter.unSubscribe();
        listInvestmentTransactionDetailsPresenter.unSubscribe();
        subscription.unsubscribe();
        categoryUpdateSubscription.unsubscribe();
        bind.unbind();
    }
}
