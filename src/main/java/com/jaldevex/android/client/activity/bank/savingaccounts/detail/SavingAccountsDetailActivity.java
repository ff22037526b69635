/*
 * Shows one checking account: the bank header and balance, a horizontal strip of bill months, and
 * the transactions of the selected month. onCreate asks for the account. Its success callback, if
 * the balance may be displayed, asks for the bill months. That reply builds the padded month list
 * and selects the current month, and each month selection either reads monthDetailCache or asks
 * the details presenter. The details reply is cached and shown only if its month is still
 * mCurrentMonth. Bus events clear the cache or replace the category maps shared with the
 * transaction adapter.
 */
package com.jaldevex.android.client.activity.bank.savingaccounts.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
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
import cn.com.zenvifen.httpclient.network.model.GetCheckingAccountResponse;
import cn.com.zenvifen.httpclient.network.model.ListCheckingBillMonthsResponse;
import cn.com.zenvifen.httpclient.network.model.ListCheckingTransactionDetailsResponse;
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
import com.jaldevex.android.client.adapter.SavingAccountsTransactionDetailAdapter;
import com.jaldevex.android.client.listener.GetCheckingAccountListener;
import com.jaldevex.android.client.listener.ListCheckingBillMonthsListener;
import com.jaldevex.android.client.listener.ListCheckingTransactionDetailsListener;
import com.jaldevex.android.client.presenter.GetCheckingAccountPresenter;
import com.jaldevex.android.client.presenter.ListCheckingBillMonthsPresenter;
import com.jaldevex.android.client.presenter.ListCheckingTransactionDetailsPresenter;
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
public class SavingAccountsDetailActivity extends MutualBaseActivity
        implements GetCheckingAccountListener,
        ListCheckingBillMonthsListener,
        ListCheckingTransactionDetailsListener,
        SavingAccountsTransactionDetailAdapter.SavingAccountsTransactionListener {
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

    private Unbinder bind;
    private GetCheckingAccountPresenter getCheckingAccountPresenter;
    private ListCheckingBillMonthsPresenter listCheckingBillMonthsPresenter;
    private ListCheckingTransactionDetailsPresenter listCheckingTransactionDetailsPresenter;

    /**
     * Read from the launch bundle and passed unchanged to every presenter request; both stay null
     * when the activity is started without that bundle.
     */
    private String bankId;
    private String account;

    private Subscription subscription;
    private Subscription categoryUpdateSubscription;

    private CenterLayoutManager mLinearLayoutManager;

    private HorizontalMonthAdapter<String> horizontalMonthAdapter;

    /**
     * Holds two empty padding entries at each end around the real months, so a month at data index
     * i sits at position i + 2, and positions 0, 1, size-2 and size-1 are never loadable.
     */
    private List<HorizontalMonthAdapter.Entry<String>> monthList;
    /**
     * Transaction lists keyed by yyyyMM bill month; an entry is written only when the month has no
     * entry yet, and the whole map is cleared on a refresh event.
     */
    private HashMap<String, List<QueryCategoryStatsResponse.DetailsBean>> monthDetailCache;
    /**
     * The yyyyMM month whose details are shown or being fetched; it filters out late replies for
     * months the user has already scrolled past.
     */
    private String mCurrentMonth;

    private SavingAccountsTransactionDetailAdapter transactionDetailAdapter;
    /**
     * Filled from SystemData and handed to the transaction adapter; the category event handler
     * refills them in place instead of replacing the fields.
     */
    private HashMap<Integer, ListSystemSubcategorysResponse.DataBean> mCategorySystemMap;
    private HashMap<Integer, ListUserDefineSubcategorysResponse.DataBean> mCategoryCustomMap;
    private Calendar calendar;
    /**
     * The yyyyMM format both formats today's month and parses the server's month strings, so
     * server months must use this form to be matched and labelled.
     */
    private SimpleDateFormat simpleDateFormat;
    private SimpleDateFormat simpleDateFormatPr;

    /**
     * Wraps the caller's bundle under the key "bundle"; initVariables reads BANK_ID and ACCOUNT
     * from it.
     */
    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, SavingAccountsDetailActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initVariables() {
        super.initVariables();

        mCategorySystemMap = SystemData.getInstance().getCategorySystemMap();
        mCategoryCustomMap = SystemData.getInstance().getCategoryCustomMap();
        monthDetailCache = new HashMap<>();
        monthList = new ArrayList<>();
        calendar = Calendar.getInstance(TimeZone.getDefault());
        simpleDateFormat = new SimpleDateFormat("yyyyMM", new Locale("pt", "BR"));
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        simpleDateFormatPr = new SimpleDateFormat("MMM", new Locale("pt", "BR"));
        simpleDateFormatPr.setTimeZone(TimeZone.getDefault());

        // Without the bundle, bankId and account stay null and the presenters are still created
        // and called with them.
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            bankId = getIntent().getBundleExtra("bundle").getString("BANK_ID");
            account = getIntent().getBundleExtra("bundle").getString("ACCOUNT");
        }
        // The three presenters get this activity as their listener, so their replies arrive in the
        // callbacks below; they must exist before onCreate makes its first request.
        getCheckingAccountPresenter = new GetCheckingAccountPresenter(this,
                Injection.provideUserRepository(this), this);
        listCheckingBillMonthsPresenter = new ListCheckingBillMonthsPresenter(this,
                Injection.provideUserRepository(this), this);
        listCheckingTransactionDetailsPresenter = new ListCheckingTransactionDetailsPresenter(this,
                Injection.provideUserRepository(this), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saving_accounts_detail);
        BuriedPointManager.getInstance(this).buriedPoint("p_checkaccountdetail");
        // Binding has to precede the title bar listener and initRecyclerView, which use the bound
        // views.
        bind = ButterKnife.bind(this);
        titleBar.setBackClickListener(() -> {
            BuriedPointManager.getInstance(this).buriedPoint("back_button");
            finish();
        });

        // The adapters are built before any request, because the month and details callbacks write
        // into them.
        initRecyclerView();
        receiveEvent();
        showLoadingProgress();
        getCheckingAccountPresenter.getCheckingAccount(bankId, account);
    }

    private void receiveEvent() {
        // A full-refresh event drops every cached month and asks the details presenter to refresh,
        // so stale lists are not served from the cache.
        subscription = RxBusUtil.getDefault().toObservable(Event.class).subscribe(
                event -> {
                    if (event.getFlag() == CommonConstant.RequestCode.REFRESH_EXPENSE_ANALYSIS_ALL_DATA) {
                        monthDetailCache.clear();
                        listCheckingTransactionDetailsPresenter.refreshListCheckingTransactionDetails();

                    }
                });
        categoryUpdateSubscription = RxBusUtil.getDefault()
                .toObservable(ExpenseCategoryEvent.class)
                .subscribe(customEvent -> {
                    if (customEvent.getCategorySystemMap() != null) {
                        // The maps are cleared and refilled in place so the map objects given to
                        // the adapter in initRecyclerView keep their identity.
                        mCategorySystemMap.clear();
                        mCategorySystemMap.putAll(customEvent.getCategorySystemMap());
                        transactionDetailAdapter.notifyDataSetChanged();
                    }
                    if (customEvent.getCustomSystemMap() != null) {
                        mCategoryCustomMap.clear();
                        mCategoryCustomMap.putAll(customEvent.getCustomSystemMap());
                        transactionDetailAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void initRecyclerView() {
        rvDetail.setLayoutManager(new LinearLayoutManager(this));
        transactionDetailAdapter = new SavingAccountsTransactionDetailAdapter(this, false, mCategorySystemMap, mCategoryCustomMap, this);
        rvDetail.setAdapter(transactionDetailAdapter);
        rvDetail.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                BuriedPointManager.getInstance(SavingAccountsDetailActivity.this).buriedPoint("checkdetail_slidetransaction");
            }
        });
        rvDetail.setItemAnimator(null);

        // Horizontal month strip; the item two places after the first visible one is treated as
        // the selected month.
        mLinearLayoutManager = new CenterLayoutManager(rvMonth.getContext(), LinearLayoutManager.HORIZONTAL, false);
        rvMonth.setLayoutManager(mLinearLayoutManager);
        horizontalMonthAdapter = new HorizontalMonthAdapter<>(this);
        horizontalMonthAdapter.setItemClickListener(position -> {
            // Taps on the padding entries are ignored; with 3 months (7 items) only positions 2 to
            // 4 pass this check.
            if (position <= 1 || position >= (horizontalMonthAdapter.getItemCount() - 2)) {
                return;
            }
            BuriedPointManager.getInstance(this).buriedPoint("checkdetail_clickmonth");
            smoothScrollAndLoadData(position);
        });
        rvMonth.setAdapter(horizontalMonthAdapter);
        rvMonth.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                BuriedPointManager.getInstance(SavingAccountsDetailActivity.this).buriedPoint("checkdetail_swipemonth");
                // Moves the highlight continuously while scrolling, but data is loaded only once
                // scrolling stops.
                int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                SavingAccountsDetailActivity.this.horizontalMonthAdapter.setSelectPosition(firstVisibleItemPosition + 2);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                // On idle, loads the month under the highlight; the null check covers callbacks
                // arriving after unbind has cleared the view field.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && rvMonth != null) {
                    smoothScrollAndLoadData(firstVisibleItemPosition + 2);
                }
            }
        });
        rvMonth.setItemAnimator(null);
        // Pulling the detail list down reopens a collapsed header: ACTION_DOWN records the start
        // Y, and a later move counts only if it is further down than that start by more than
        // IGNORE_MOVE_OFFSET pixels.
        rvDetail.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Dragging down expands the collapsed header
                    if (mLastY < event.getY() && Math.abs(mLastY - event.getY()) > IGNORE_MOVE_OFFSET && transactionDetailAdapter.isHeaderClose()) {
                        BuriedPointManager.getInstance(SavingAccountsDetailActivity.this).buriedPoint("checkdetail_expand");
                        transactionDetailAdapter.setHeaderClose(false);
                        // Only item 0, the header row, is rebound; with the item animator off this
                        // is a plain redraw.
                        transactionDetailAdapter.notifyItemChanged(0);
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mLastY = 0;
                    break;
                case MotionEvent.ACTION_DOWN:
                    mLastY = event.getY();
                    break;
            }
            // Returning false leaves the event to the RecyclerView, so it still scrolls normally.
            return false;
        });
    }

    /**
     * Jumps straight to the position, then also starts a smooth scroll and loads the data, so the
     * month is selected without waiting for a scroll to go idle.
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
        // Rejects padding positions; with monthList size 7, position 5 fails because 5 >= 7 - 2.
        if (position <= 1 || position >= monthList.size() - 2) {
            return;
        }
        // Reselecting the month already shown, for example when the scroll goes idle again, issues
        // no request.
        if (TextUtils.equals(mCurrentMonth, monthList.get(position).getXDate())) {
            return;
        }
        mCurrentMonth = monthList.get(position).getXDate();
        // A missing or empty cache entry leads to a network request, so months that returned no
        // transactions are asked for again on every reselection.
        if (monthDetailCache.get(mCurrentMonth) == null || monthDetailCache.get(mCurrentMonth).isEmpty()) {
            listCheckingTransactionDetailsPresenter.listCheckingTransactionDetails(bankId, account, mCurrentMonth);
        } else {
            loadDetailData(monthDetailCache.get(mCurrentMonth));
        }
    }

    /**
     * Threshold in touch-event pixels that a downward drag must exceed before it opens the header;
     * mLastY is 0 when no gesture is in progress.
     */
    private float IGNORE_MOVE_OFFSET = 2.5F;
    private float mLastY = 0;

    /**
     * A null or empty list shows the empty-state layout instead of the list; otherwise the adapter
     * is refreshed only when the list differs from its current data.
     */
    private void loadDetailData(List<QueryCategoryStatsResponse.DetailsBean> detailBean) {
        if (detailBean == null || detailBean.size() == 0) {
            rvDetail.setVisibility(View.GONE);
            clEmpty.setVisibility(View.VISIBLE);
        } else {
            rvDetail.setVisibility(View.VISIBLE);
            clEmpty.setVisibility(View.GONE);
            if (!detailBean.equals(transactionDetailAdapter.getData())) {
                transactionDetailAdapter.refresh(detailBean);
            }
        }
    }

    @Override
    public void listCheckingTransactionDetailsSuccess(ListCheckingTransactionDetailsResponse response, String billMonth) {
        List<QueryCategoryStatsResponse.DetailsBean> detailsBean = null;
        if (response != null && response.getData() != null) {
            detailsBean = response.getData();
            // An existing entry is kept, so only the first reply for a month after a cache clear
            // is stored.
            if (monthDetailCache.get(billMonth) == null) {
                monthDetailCache.put(billMonth, detailsBean);
            }
        }
        if (TextUtils.equals(mCurrentMonth, billMonth)) {
            loadDetailData(detailsBean);
        }
    }

    @Override
    public void onItemClick(int editType, QueryCategoryStatsResponse.DetailsBean detailsBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("TRANSACTION_BEAN", detailsBean);
        AddOrEditTransactionActivity.openActivity(this, editType, bundle);
    }

    @Override
    public void listCheckingBillMonths(ListCheckingBillMonthsResponse response) {
        if (response != null && response.getData() != null && response.getData().size() > 0) {
            monthList.clear();
            viewDivider1.setVisibility(View.VISIBLE);
            viewDivider2.setVisibility(View.VISIBLE);
            rvMonth.setVisibility(View.VISIBLE);
            // Leading padding so the first real month can reach the highlighted slot two places
            // after the first visible item.
            monthList.add(new HorizontalMonthAdapter.Entry<>("", "", ""));
            monthList.add(new HorizontalMonthAdapter.Entry<>("", "", ""));
            String currentMonth = simpleDateFormat.format(new Date(System.currentTimeMillis()));
            // Stays 0 if today's month is not in the list, so the first month returned is
            // selected.
            int currentMonthPosition = 0;
            for (int i = 0; i < response.getData().size(); i++) {
                String month = response.getData().get(i);
                if (TextUtils.equals(currentMonth, month)) {
                    currentMonthPosition = i;
                }
                try {
                    long parse = simpleDateFormat.parse(month).getTime();
                    // Each entry's label is the month abbreviation in Brazilian Portuguese with
                    // its first letter raised; its value is the yyyyMM string used as the cache
                    // key.
                    String format = simpleDateFormatPr.format(new Date(parse));
                    calendar.setTimeInMillis(parse);
                    int precMonth = calendar.get(Calendar.MONTH) + 1;
                    String year = null;
                    // Only January entries carry a year, which marks where a new year starts in
                    // the strip; other months get null.
                    if (precMonth == 1) {
                        year = String.valueOf(calendar.get(Calendar.YEAR));
                    }
                    monthList.add(new HorizontalMonthAdapter.Entry<>(toUpperFirstChar(format), month, year));
                } catch (ParseException e) {
                    monthList.add(new HorizontalMonthAdapter.Entry<>("", month, ""));
                }
            }
            monthList.add(new HorizontalMonthAdapter.Entry<>("", "", ""));
            monthList.add(new HorizontalMonthAdapter.Entry<>("", "", ""));
            horizontalMonthAdapter.refresh(monthList);
            // The +2 turns a data index into a list position; today at index 2 of 3 months selects
            // position 4.
            scrollAndLoadData(currentMonthPosition + 2);
        } else {
            viewDivider1.setVisibility(View.GONE);
            viewDivider2.setVisibility(View.GONE);
            rvMonth.setVisibility(View.GONE);
        }
    }

    @Override
    public void getCheckingAccountSuccess(GetCheckingAccountResponse response) {
        hideLoadingProgress();
        // A null response or data only hides the progress and leaves the header empty.
        if (response != null && response.getData() != null) {
            GetCheckingAccountResponse.DataBean data = response.getData();
            tvBank.setText(data.getBankName());
            tvCard.setText(data.getAccount());
            FrescoHelper.loadUrl(sdvBank, data.getBankLogo());
            // When the balance is not to be displayed, the months request is never made, so no
            // transactions load and the strip stays hidden.
            if (TextUtils.equals("1", data.getIsDisplay())) {
                setMoneyTextView(tvChecking, data.getBalance());
                listCheckingBillMonthsPresenter.listCheckingBillMonths(bankId, account);
            } else {
                tvChecking.setText("--");
                tvChecking.setTextColor(ContextCompat.getColor(this, R.color.tv_color_30));
                viewDivider1.setVisibility(View.GONE);
                viewDivider2.setVisibility(View.GONE);
                rvMonth.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The amount is in cents and is shown in reais. For example, -12345 becomes "- R$ " plus the
     * formatted 123.45, coloured with the negative colour.
     */
    private void setMoneyTextView(TextView tvMoney, double money) {
        if (tvMoney != null) {
            if (money >= 0) {
                tvMoney.setText("R$ " + TelNumMatch.formatDoublePrice(money / 100));
                tvMoney.setTextColor(ContextCompat.getColor(this, R.color.tv_color_14));
            } else {
                tvMoney.setText("- R$ " + TelNumMatch.formatDoublePrice(Math.abs(money) / 100));
                tvMoney.setTextColor(ContextCompat.getColor(this, R.color.background_tip));
            }
        }
    }

    /**
     * Subtracts 32 from the first character's code, which turns an ASCII lowercase letter into its
     * capital, for example 'f' (102) into 'F' (70). It expects a non-empty string.
     */
    public static String toUpperFirstChar(String input) {
        char[] chars = input.toCharArray();
        chars[0] -= 32;
        return String.valueOf(chars);
    }

    @Override
    public void basicFailure(String errorMsg) {
        hideLoadingProgress();
        DTLog.showMessageShort(this, errorMsg);
    }

    @Override
    public void tokenUnUsed(String s) {
        hideLoadingProgress();
        Bundle bundle = new Bundle();
        GuideActivity.openActivityOut(this, bundle);
        UserLocalData.getInstance(this).clearUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes the presenters and bus listeners before unbind nulls the views, so late
        // callbacks that would touch cleared fields are cancelled first.
        getCheckingAccountPresenter.unSubscribe();
        listCheckingBillMonthsPresenter.unSubscribe();
        listCheckingTransactionDetailsPresenter.unSubscribe();
        subscription.unsubscribe();
        categoryUpdateSubscription.unsubscribe();
        bind.unbind();
    }
}
