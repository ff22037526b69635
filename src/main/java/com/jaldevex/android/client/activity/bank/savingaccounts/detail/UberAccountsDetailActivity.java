/*
 * Shows one account's details and its transactions month by month. onCreate asks
 * getGigAccountPresenter for the account. When isDisplay is "1", getGigAccountSuccess shows the
 * balance and asks for the bill months. listGigBillMonths then builds a horizontal month strip,
 * padded by two empty entries at each end, and selects the current month. Selecting a month sets
 * mCurrentMonth and serves that month's transactions from monthDetailCache, or requests them and
 * caches the reply. Two RxBus subscriptions clear that cache or replace the category maps that the
 * transaction adapter reads, and onDestroy releases the presenters, the subscriptions and the view
 * bindings.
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
import cn.com.zenvifen.httpclient.network.model.GetGigAccountResponse;
import cn.com.zenvifen.httpclient.network.model.ListGigBillMonthsResponse;
import cn.com.zenvifen.httpclient.network.model.ListGigTransactionDetailsResponse;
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
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.adapter.HorizontalMonthAdapter;
import com.jaldevex.android.client.adapter.UberAccountsTransactionDetailAdapter;
import com.jaldevex.android.client.listener.GetGigAccountListener;
import com.jaldevex.android.client.listener.ListGigBillMonthsListener;
import com.jaldevex.android.client.listener.ListGigTransactionDetailsListener;
import com.jaldevex.android.client.presenter.GetGigAccountPresenter;
import com.jaldevex.android.client.presenter.ListGigBillMonthsPresenter;
import com.jaldevex.android.client.presenter.ListGigTransactionDetailsPresenter;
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

@EnableDragToClose
public class UberAccountsDetailActivity extends MutualBaseActivity implements GetGigAccountListener, ListGigBillMonthsListener, ListGigTransactionDetailsListener {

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
    @BindView(R.id.rv_month)
    RecyclerView rvMonth;
    @BindView(R.id.rv_detail)
    RecyclerView rvDetail;
    @BindView(R.id.cl_empty)
    ConstraintLayout clEmpty;
    @BindView(R.id.view_divider1)
    View viewDivider1;
    @BindView(R.id.view_divider2)
    View viewDivider2;

    private GetGigAccountPresenter getGigAccountPresenter;
    private ListGigBillMonthsPresenter listGigBillMonthsPresenter;
    private ListGigTransactionDetailsPresenter listGigTransactionDetailsPresenter;
    private Unbinder bind;
    private String bankId;
    private String account;
    private HorizontalMonthAdapter<String> horizontalMonthAdapter;

    /**
     * Two empty padding entries sit at each end around the months, so the month at response index
     * i sits at position i + 2.
     */
    private List<HorizontalMonthAdapter.Entry<String>> monthList;
    private SimpleDateFormat simpleDateFormat;
    private SimpleDateFormat simpleDateFormatPr;
    private Calendar calendar;
    private CenterLayoutManager mLinearLayoutManager;
    /**
     * The yyyyMM key of the selected month; it is used to skip reloading the same month and to
     * drop replies for months that are no longer selected.
     */
    private String mCurrentMonth;
    private UberAccountsTransactionDetailAdapter transactionDetailAdapter;
    /**
     * Transaction lists keyed by yyyyMM; the refresh event empties it so later selections fetch
     * again.
     */
    private HashMap<String, List<QueryCategoryStatsResponse.DetailsBean>> monthDetailCache;
    /**
     * The same map instances are handed to the transaction adapter, so they are changed in place
     * and never reassigned.
     */
    private HashMap<Integer, ListSystemSubcategorysResponse.DataBean> mCategorySystemMap;
    private HashMap<Integer, ListUserDefineSubcategorysResponse.DataBean> mCategoryCustomMap;
    private Subscription subscription;
    private Subscription categoryUpdateSubscription;

    /**
     * The caller's bundle is nested under the "bundle" extra, and initVariables reads BANK_ID and
     * ACCOUNT from it.
     */
    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, UberAccountsDetailActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * This must run before initRecyclerView, which passes both category maps to the adapter; if
     * the bundle is missing, bankId and account stay null and are passed on as null.
     */
    @Override
    protected void initVariables() {
        super.initVariables();
        mCategorySystemMap = SystemData.getInstance().getCategorySystemMap();
        mCategoryCustomMap = SystemData.getInstance().getCategoryCustomMap();
        monthDetailCache = new HashMap<>();
        monthList = new ArrayList<>();
        calendar = Calendar.getInstance(TimeZone.getDefault());
        // The yyyyMM format is used both to parse the month keys from the server and to build
        // today's key; simpleDateFormatPr gives the abbreviated pt-BR month name.
        simpleDateFormat = new SimpleDateFormat("yyyyMM", new Locale("pt", "BR"));
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        simpleDateFormatPr = new SimpleDateFormat("MMM", new Locale("pt", "BR"));
        simpleDateFormatPr.setTimeZone(TimeZone.getDefault());
        if (null != getIntent() && null != getIntent().getBundleExtra("bundle")) {
            bankId = getIntent().getBundleExtra("bundle").getString("BANK_ID");
            account = getIntent().getBundleExtra("bundle").getString("ACCOUNT");
        }
        getGigAccountPresenter = new GetGigAccountPresenter(this, Injection.provideUserRepository(this), this);
        listGigBillMonthsPresenter = new ListGigBillMonthsPresenter(this, Injection.provideUserRepository(this), this);
        listGigTransactionDetailsPresenter = new ListGigTransactionDetailsPresenter(this, Injection.provideUserRepository(this), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uber_accounts_detail);
        BuriedPointManager.getInstance(UberAccountsDetailActivity.this).buriedPoint("p_checkaccountdetail");
        bind = ButterKnife.bind(this);

        titleBar.setBackClickListener(() -> {
            BuriedPointManager.getInstance(UberAccountsDetailActivity.this).buriedPoint("back_button");
            finish();
        });

        initRecyclerView();
        receiveEvent();

        // The progress indicator stays up until getGigAccountSuccess or a failure callback hides
        // it.
        showLoadingProgress();
        getGigAccountPresenter.getGigAccount(bankId, account);
    }

    private void receiveEvent() {
        subscription = RxBusUtil.getDefault().toObservable(Event.class).subscribe(event -> {
            if (event.getFlag() == CommonConstant.RequestCode.REFRESH_EXPENSE_ANALYSIS_ALL_DATA) {
                // Emptying the cache first means later month selections request fresh lists
                // instead of reusing old ones.
                monthDetailCache.clear();
                listGigTransactionDetailsPresenter.refreshListGigTransactionDetails();
            }
        });

        categoryUpdateSubscription = RxBusUtil.getDefault().toObservable(ExpenseCategoryEvent.class).subscribe(event -> {
            if (event.getCategorySystemMap() != null) {
                // Clearing and refilling the map, rather than replacing it, keeps the adapter's
                // reference valid before it is told to redraw.
                mCategorySystemMap.clear();
                mCategorySystemMap.putAll(event.getCategorySystemMap());
                transactionDetailAdapter.notifyDataSetChanged();
            }

            if (event.getCustomSystemMap() != null) {
                mCategoryCustomMap.clear();
                mCategoryCustomMap.putAll(event.getCustomSystemMap());
                transactionDetailAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initRecyclerView() {
        rvDetail.setLayoutManager(new LinearLayoutManager(UberAccountsDetailActivity.this));
        transactionDetailAdapter = new UberAccountsTransactionDetailAdapter(UberAccountsDetailActivity.this, mCategorySystemMap, mCategoryCustomMap);
        rvDetail.setAdapter(transactionDetailAdapter);

        rvDetail.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                BuriedPointManager.getInstance(UberAccountsDetailActivity.this).buriedPoint("checkdetail_slidetransaction");
            }
        });

        // Item animations are turned off for both lists.
        rvDetail.setItemAnimator(null);

        mLinearLayoutManager = new CenterLayoutManager(rvMonth.getContext(), RecyclerView.HORIZONTAL, false);
        rvMonth.setLayoutManager(mLinearLayoutManager);
        horizontalMonthAdapter = new HorizontalMonthAdapter<>(this);
        horizontalMonthAdapter.setItemClickListener(position -> {
            // Positions 0, 1 and the last two are padding and ignore clicks; with 7 items, only 2,
            // 3 and 4 respond.
            if (position > 1 && position < horizontalMonthAdapter.getItemCount() - 2) {
                BuriedPointManager.getInstance(UberAccountsDetailActivity.this).buriedPoint("checkdetail_clickmonth");
                smoothScrollAndLoadData(position);
            }
        });

        rvMonth.setAdapter(horizontalMonthAdapter);

        rvMonth.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                BuriedPointManager.getInstance(UberAccountsDetailActivity.this).buriedPoint("checkdetail_swipemonth");
                // The item two past the first visible one is treated as the centred month, to
                // match the two leading padding entries.
                int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                horizontalMonthAdapter.setSelectPosition(firstVisibleItemPosition + 2);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                // When scrolling stops, the strip settles on the centred month and loads it;
                // loadTransactionDetail ignores padding and the already selected month, so
                // repeated idle events send no duplicate request.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && null != rvMonth) {
                    smoothScrollAndLoadData(firstVisibleItemPosition + 2);
                }
            }
        });
        rvMonth.setItemAnimator(null);
    }

    /**
     * Used for the first selection: it jumps to the position at once, then smooth-scrolls, loads
     * the month and highlights it.
     */
    private void scrollAndLoadData(int position) {
        rvMonth.scrollToPosition(position);
        smoothScrollAndLoadData(position);
        horizontalMonthAdapter.setSelectPosition(position);
    }

    private void smoothScrollAndLoadData(int position) {
        rvMonth.smoothScrollToPosition(position);
        loadTransactionDetail(position);
    }

    private void loadTransactionDetail(int position) {
        // The first two and last two entries are empty padding, not months
        if (position > 1 && position < monthList.size() - 2 && !TextUtils.equals(mCurrentMonth, monthList.get(position).getXDate())) {
            // mCurrentMonth is set before the request, so a reply for an earlier month arriving
            // later is not shown.
            mCurrentMonth = monthList.get(position).getXDate();
            if (monthDetailCache.get(mCurrentMonth) == null) {
                listGigTransactionDetailsPresenter.listGigTransactionDetails(bankId, account, mCurrentMonth);
            } else {
                // A cache hit shows the stored list without a network call.
                loadDetailData(monthDetailCache.get(mCurrentMonth));
            }
        }
    }

    private void loadDetailData(List<QueryCategoryStatsResponse.DetailsBean> detailBean) {
        // A null or empty list hides the transaction list and shows clEmpty instead.
        if (detailBean == null || detailBean.size() == 0) {
            rvDetail.setVisibility(View.GONE);
            clEmpty.setVisibility(View.VISIBLE);
        } else {
            rvDetail.setVisibility(View.VISIBLE);
            clEmpty.setVisibility(View.GONE);
            // List equality compares element by element, so an identical list does not trigger an
            // adapter refresh.
            if (!detailBean.equals(transactionDetailAdapter.getData())) {
                transactionDetailAdapter.refresh(detailBean);
            }
        }
    }

    @Override
    public void listGigTransactionDetailsSuccess(ListGigTransactionDetailsResponse listGigTransactionDetailsResponse, String billMonth) {
        // The list stays null when the reply or its data is null, which shows the empty view if
        // this month is still selected.
        List<QueryCategoryStatsResponse.DetailsBean> list = null;
        if (null != listGigTransactionDetailsResponse && null != listGigTransactionDetailsResponse.getData()) {
            list = listGigTransactionDetailsResponse.getData();
            // The first reply for a month is kept; later replies do not overwrite it until a
            // refresh event clears the cache.
            if (monthDetailCache.get(billMonth) == null) {
                monthDetailCache.put(billMonth, list);
            }
        }
        // Replies for months the user has already moved away from are cached but not shown.
        if (TextUtils.equals(mCurrentMonth, billMonth)) {
            loadDetailData(list);
        }
    }


    @Override
    public void listGigBillMonths(ListGigBillMonthsResponse listGigBillMonthsResponse) {
        // With no months, the strip and dividers are hidden and no transaction request is made.
        if (null != listGigBillMonthsResponse && null != listGigBillMonthsResponse.getData() && listGigBillMonthsResponse.getData().size() > 0) {
            monthList.clear();
            viewDivider1.setVisibility(View.VISIBLE);
            viewDivider2.setVisibility(View.VISIBLE);
            rvMonth.setVisibility(View.VISIBLE);

            // Two empty entries at each end let the first and last months reach the center
            monthList.add(new HorizontalMonthAdapter.Entry<>("", "", ""));
            monthList.add(new HorizontalMonthAdapter.Entry<>("", "", ""));

            // selPos stays 0, the first month, when today's month is not in the list; if it is at
            // index 3, the strip scrolls to position 5.
            int selPos = 0;
            String format = simpleDateFormat.format(new Date(System.currentTimeMillis()));
            for (int position = 0; position < listGigBillMonthsResponse.getData().size(); position++) {
                String date = listGigBillMonthsResponse.getData().get(position);
                if (TextUtils.equals(format, date)) {
                    selPos = position;
                }
                try {
                    // The parse gives the start of that month in the default time zone, in
                    // milliseconds.
                    long seconds = simpleDateFormat.parse(date).getTime();
                    String noMonth = simpleDateFormatPr.format(new Date(seconds));

                    calendar.setTimeInMillis(seconds);
                    String startNum = null;
                    // Only January entries carry the year as an extra label; all other months get
                    // null.
                    if ((calendar.get(Calendar.MONTH) + 1) == 1) {
                        startNum = String.valueOf(calendar.get(Calendar.YEAR));
                    }

                    monthList.add(new HorizontalMonthAdapter.Entry<>(toUpperFirstChar(noMonth), date, startNum));
                } catch (ParseException e) {
                    // A key that cannot be parsed keeps the raw value with empty labels, so it can
                    // still be selected and requested.
                    monthList.add(new HorizontalMonthAdapter.Entry<>("", date, ""));
                }
            }
            monthList.add(new HorizontalMonthAdapter.Entry<>("", "", ""));
            monthList.add(new HorizontalMonthAdapter.Entry<>("", "", ""));
            horizontalMonthAdapter.refresh(monthList);

            // Adding 2 skips the two leading padding entries.
            scrollAndLoadData(selPos + 2);
        } else {
            viewDivider1.setVisibility(View.GONE);
            viewDivider2.setVisibility(View.GONE);
            rvMonth.setVisibility(View.GONE);
        }
    }


    @Override
    public void getGigAccountSuccess(GetGigAccountResponse getGigAccountResponse) {
        hideLoadingProgress();
        if (null != getGigAccountResponse && null != getGigAccountResponse.getData()) {
            GetGigAccountResponse.DataBean data = getGigAccountResponse.getData();

            tvBank.setText(data.getBankName());
            tvCard.setText(data.getAccount());
            FrescoHelper.loadUrl(sdvBank, data.getBankLogo());

            // Any isDisplay value other than "1" shows "--" and hides the month strip; the bill
            // months are never requested, so no transactions load.
            if (!TextUtils.equals("1", data.getIsDisplay())) {
                tvChecking.setText("--");
                tvChecking.setTextColor(ContextCompat.getColor(UberAccountsDetailActivity.this, R.color.tv_color_30));
                viewDivider1.setVisibility(View.GONE);
                viewDivider2.setVisibility(View.GONE);
                rvMonth.setVisibility(View.GONE);
            } else {
                setMoneyTextView(tvChecking, data.getBalance());
                listGigBillMonthsPresenter.listGigBillMonths(bankId, account);
            }
        }
    }

    /**
     * The amount is in hundredths: 12345 formats 123.45 after "R$ ", and -500 formats 5.0 after "-
     * R$ " in the background_tip colour.
     */
    private void setMoneyTextView(TextView tv, double amount) {
        if (tv != null) {
            if (amount >= 0) {
                tv.setText("R$ " + TelNumMatch.formatDoublePrice(amount / 100));
                tv.setTextColor(ContextCompat.getColor(UberAccountsDetailActivity.this, R.color.tv_color_14));
            } else {
                tv.setText("- R$ " + TelNumMatch.formatDoublePrice(Math.abs(amount / 100)));
                tv.setTextColor(ContextCompat.getColor(UberAccountsDetailActivity.this, R.color.background_tip));
            }
        }
    }

    /**
     * Subtracting 32 turns a lowercase ASCII first letter into uppercase, so "mar" becomes "Mar".
     */
    public static String toUpperFirstChar(String s) {
        char[] cs = s.toCharArray();
        cs[0] -= 32;
        return String.valueOf(cs);
    }

    @Override
    public void basicFailure(String error) {
        hideLoadingProgress();
        DTLog.showMessageShort(UberAccountsDetailActivity.this, error);
    }

    /**
     * On this callback the app opens GuideActivity and clears the stored user info.
     */
    @Override
    public void tokenUnUsed(String error) {
        hideLoadingProgress();
        GuideActivity.openActivityOut(UberAccountsDetailActivity.this, new Bundle());
        UserLocalData.getInstance(UberAccountsDetailActivity.this).clearUserInfo();
    }

    /**
     * Presenters and bus subscriptions are released before unbind sets the view fields to null, so
     * callbacks stop reaching this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        getGigAccountPresenter.unSubscribe();
        listGigBillMonthsPresenter.unSubscribe();
        listGigTransactionDetailsPresenter.unSubscribe();
        subscription.unsubscribe();
        categoryUpdateSubscription.unsubscribe();
        bind.unbind();
    }
}
