/*
 * Shows one expense category at a time from a stats query over a chosen date range: a horizontal
 * strip of category labels, with the highlighted label kept at the screen center, decides which
 * category's transactions fill the vertical list below. The chosen date range is formatted for the
 * header and sent to QuerySingleLevelCategoryStatsPresenter. querySingleLevelCategoryStatsSuccess
 * then sorts the categories, groups their details, rebuilds the labels and the per-category header
 * texts, and selects a category. Scroll callbacks, CenterSmoothScroller and the instant scroll
 * share totalOffsetX, centerX and preHighLightPosition to decide the highlight and when to reload
 * the list. Two event-bus subscriptions refill the subcategory maps or re-run the query until
 * onDestroy ends them.
 */
package com.jaldevex.android.client.activity.expenseanalysis;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.comm.util.TelNumMatch;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.ListSystemSubcategorysResponse;
import cn.com.zenvifen.httpclient.network.model.ListUserDefineSubcategorysResponse;
import cn.com.zenvifen.httpclient.network.model.LocalExpenseCategoryBean;
import cn.com.zenvifen.httpclient.network.model.QueryCategoryStatsResponse;
import cn.com.zenvifen.httpclient.network.model.QuerySingleLevelCategoryStatsResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.event.ExpenseCategoryEvent;
import cn.com.zenvifen.ui.util.DisplayUtils;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;
import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.adapter.ExpenseTransactionAdapter;
import com.jaldevex.android.client.adapter.HorizontalSelectAdapter;
import com.jaldevex.android.client.listener.QuerySingleLevelCategoryStatsListener;
import com.jaldevex.android.client.presenter.QuerySingleLevelCategoryStatsPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.ui.SelectDateRangeDialog;
import com.jaldevex.android.client.util.ScreenUtil;
import com.jaldevex.android.client.util.SystemData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import rx.Subscription;

/**
 * Receives query results and failures from the presenter, and range choices from
 * SelectDateRangeDialog.
 */
public class CategoryDetailActivity extends MutualBaseActivity implements QuerySingleLevelCategoryStatsListener, SelectDateRangeDialog.SelectDateRangeListener {

    /**
     * Half an item's width must exceed this many pixels before the idle handler starts a smooth
     * scroll to center it; an item 80px wide gives 40, which passes.
     */
    private static final float CAN_IGNORE_OFFSET = 2.0f;
    private Unbinder bind;
    /**
     * Wraps the bundle under the "bundle" extra; initVariables reads a LocalExpenseCategoryBean
     * from it under "EXPENSE_CATEGORY", so callers must put it there or the screen loads nothing.
     */
    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, CategoryDetailActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_select_date)
    TextView tvSelectDate;
    @BindView(R.id.rv_category)
    RecyclerView rvCategory;
    @BindView(R.id.rv_transaction)
    RecyclerView rvTransaction;

    private HorizontalSelectAdapter<QueryCategoryStatsResponse.CategoriesBean> mHorizontalSelectAdapter;
    private ExpenseTransactionAdapter mExpenseTransactionAdapter;
    private CenterSelectLayoutManager mCenterSelectLayoutManager;
    /**
     * Labels in adapter order: index i here is position i in rvCategory, and every position check
     * on the strip uses this list's size.
     */
    private List<HorizontalSelectAdapter.Entry<QueryCategoryStatsResponse.CategoriesBean>> mCategoryLabelList;
    /**
     * Percent text and amount text for each category, keyed by the category id as a string.
     */
    private HashMap<String, String[]> mCategoryHeadMap;
    private SimpleDateFormat mSdfyyyyMMdd;
    private Calendar mCalendar;
    private QuerySingleLevelCategoryStatsPresenter querySingleLevelCategoryStatsPresenter;

    private Subscription subscription;
    private Subscription subscriptionRefreshData;
    /**
     * Category to select on the first successful load only; it is set back to -1 once matched.
     */
    private int firstSelectCategoryId = -1;
    /**
     * Id of the category whose transactions are shown now; lets loadCurrentCategoryData skip an
     * unchanged category and lets a reload keep the same selection.
     */
    private int mPreSelectCategoryId = -1;
    /**
     * Last position a scroll was started toward; the idle handler acts only when the highlight
     * differs from it.
     */
    private int preHighLightPosition = -1;
    private Paint mPaint;
    private LocalExpenseCategoryBean mLocalExpenseCategoryBean;
    private SelectDateRangeDialog mSelectDateRangeDialog;
    private RecyclerView.SmoothScroller smoothScroller;
    /**
     * Estimated horizontal scroll of the strip in pixels, summed from onScrolled deltas or set by
     * recyclerViewScrollToPosition.
     */
    private int totalOffsetX;
    /**
     * Half the screen width; a label counts as centered when its left and right edges enclose this
     * x value.
     */
    private int centerX;
    private HashMap<Integer, ListSystemSubcategorysResponse.DataBean> mCategorySystemMap;
    private HashMap<Integer, ListUserDefineSubcategorysResponse.DataBean> mCategoryCustomMap;
    /**
     * Makes the next loadCurrentCategoryData call reload even if the category is unchanged.
     */
    private boolean needRefreshData = false;

    @Override
    protected void initVariables() {
        super.initVariables();

        // Measures label widths at the strip's 16sp text size to work out scroll offsets.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(ScreenUtil.spToPx(16));

        mCategoryLabelList = new ArrayList<>();
        mCategoryHeadMap = new HashMap<>();
        // These map references are handed to ExpenseTransactionAdapter, and the event handler in
        // onCreate refills them in place so the adapter sees the new entries.
        mCategorySystemMap = SystemData.getInstance().getCategorySystemMap();
        mCategoryCustomMap = SystemData.getInstance().getCategoryCustomMap();

        // Without a bean, no date range is applied and every query result is ignored.
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            mLocalExpenseCategoryBean = (LocalExpenseCategoryBean) getIntent().getBundleExtra("bundle").getSerializable("EXPENSE_CATEGORY");
        }

        // Parses the yyyyMMdd start and end strings of each date range.
        mSdfyyyyMMdd = new SimpleDateFormat("yyyyMMdd", new Locale("pt", "BR"));
        mSdfyyyyMMdd.setTimeZone(TimeZone.getDefault());

        // This Calendar is also handed to ExpenseTransactionAdapter, so the date formatting below
        // changes its time as well.
        mCalendar = Calendar.getInstance();
        mCalendar.setTimeZone(TimeZone.getDefault());

        querySingleLevelCategoryStatsPresenter = new QuerySingleLevelCategoryStatsPresenter(this, Injection.provideUserRepository(this), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_detail);
        BuriedPointManager.getInstance(this).buriedPoint("p_transactioncategory");
        bind = ButterKnife.bind(this);
        titleBar.setBackClickListener(()-> {
            BuriedPointManager.getInstance(this).buriedPoint("back_button");
            finish();
        });

        // The preselected category and the date range both come from the bean; the query starts
        // here before either list is set up, and its result is applied in
        // querySingleLevelCategoryStatsSuccess, which uses both adapters.
        if (mLocalExpenseCategoryBean != null) {
            if (mLocalExpenseCategoryBean.getPreSelectCategoryId() != -1) {
                firstSelectCategoryId = mLocalExpenseCategoryBean.getPreSelectCategoryId();
            }
            onSelectDateRange(mLocalExpenseCategoryBean.getSelectDateRangeIndex());
        }
        initHorizontalRecyclerView();
        initTransactionRecyclerView();

        // Each non-null map in the event replaces the content of the matching map, and the
        // transaction list is redrawn.
        subscription = RxBusUtil.getDefault().toObservable(ExpenseCategoryEvent.class).subscribe(expenseCategoryEvent -> {
            if (expenseCategoryEvent.getCategorySystemMap() != null) {
                mCategorySystemMap.clear();
                mCategorySystemMap.putAll(expenseCategoryEvent.getCategorySystemMap());
                mExpenseTransactionAdapter.notifyDataSetChanged();
            }
            if (expenseCategoryEvent.getCustomSystemMap() != null) {
                mCategoryCustomMap.clear();
                mCategoryCustomMap.putAll(expenseCategoryEvent.getCustomSystemMap());
                mExpenseTransactionAdapter.notifyDataSetChanged();
            }
        });

        // Only the full-refresh flag is handled; needRefreshData makes the next selection reload
        // even when the category id has not changed.
        subscriptionRefreshData = RxBusUtil.getDefault().toObservable(Event.class).subscribe(event -> {
            if (event.getFlag() == CommonConstant.RequestCode.REFRESH_EXPENSE_ANALYSIS_ALL_DATA) {
                needRefreshData = true;
                querySingleLevelCategoryStatsPresenter.refreshQuerySingleLevelCategoryStats();
            }
        });

    }

    private void initTransactionRecyclerView() {
        // The type stays empty when no bean was passed.
        String type = "";
        if (mLocalExpenseCategoryBean != null) {
            type = mLocalExpenseCategoryBean.getType();
        }
        rvTransaction.setLayoutManager(new LinearLayoutManager(this));
        // Tapping a transaction opens the add or edit screen with the adapter's edit type and the
        // tapped detail bean.
        mExpenseTransactionAdapter = new ExpenseTransactionAdapter(this, type,mCalendar, mCategorySystemMap, mCategoryCustomMap, (editType, detailsBean) -> {
            BuriedPointManager.getInstance(this).buriedPoint("transactioncategory_bank");
            Bundle bundle = new Bundle();
            bundle.putSerializable("TRANSACTION_BEAN", detailsBean);
            AddOrEditTransactionActivity.openActivity(this, editType, bundle);
        });
        rvTransaction.setAdapter(mExpenseTransactionAdapter);
    }


    /***
     * 初始化RecyclerView
     */
    private void initHorizontalRecyclerView() {

        // Created before the layout manager, whose smoothScrollToPosition reuses this one scroller
        // for every smooth scroll.
        smoothScroller = new CenterSmoothScroller(rvCategory.getContext());

        mCenterSelectLayoutManager = new CenterSelectLayoutManager(this, RecyclerView.HORIZONTAL, false);
        // 设置布局管理器
        rvCategory.setLayoutManager(mCenterSelectLayoutManager);

        mHorizontalSelectAdapter = new HorizontalSelectAdapter<>(this);

        rvCategory.setAdapter(mHorizontalSelectAdapter);

        // A tap marks the item as both highlight and scroll target, centers it and shows its
        // transactions at once.
        mHorizontalSelectAdapter.setItemClickListener(adapterPosition -> {
            mHorizontalSelectAdapter.setHighLightPosition(adapterPosition);
            mHorizontalSelectAdapter.setTargetPosition(adapterPosition);
            recyclerViewSmoothScrollToPosition(adapterPosition);
            loadCurrentCategoryData(adapterPosition);
        });

        this.centerX = ScreenUtil.getScreenWidth() / 2;

        rvCategory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Added even for zero deltas; CenterSmoothScroller reads it as the strip's current
                // scroll.
                totalOffsetX += dx;
                if (dx != 0) {
                    int targetPosition = mHorizontalSelectAdapter.getTargetPosition();
                    // A user drag cancels a pending tap target, so the item passing the center
                    // takes over.
                    if (targetPosition != -1 && CategoryDetailActivity.this.rvCategory.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                        mHorizontalSelectAdapter.resetTargetPosition();
                    }
                    int firstVisibleItemPosition = mCenterSelectLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = mCenterSelectLayoutManager.findLastVisibleItemPosition();

                    // The first visible item whose edges enclose centerX becomes the highlight;
                    // with centerX 540, an item spanning 480 to 620 qualifies.
                    for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                        View itemView = mCenterSelectLayoutManager.findViewByPosition(i);
                        if (itemView != null && itemView.getLeft() <= centerX && itemView.getRight() >= centerX) {
                            mHorizontalSelectAdapter.setHighLightPosition(i);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, a target that is still on screen wins over whatever item
                // passed the center.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && CategoryDetailActivity.this.rvCategory != null) {
                    int targetPosition = mHorizontalSelectAdapter.getTargetPosition();
                    int firstVisibleItemPosition = mCenterSelectLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = mCenterSelectLayoutManager.findLastVisibleItemPosition();

                    if (targetPosition != -1 && (targetPosition >= firstVisibleItemPosition && targetPosition <= lastVisibleItemPosition)) {
                        mHorizontalSelectAdapter.resetTargetPosition();
                        mHorizontalSelectAdapter.setHighLightPosition(targetPosition);
                    }

                    int highLightPosition = mHorizontalSelectAdapter.getHighLightPosition();
                    if (preHighLightPosition != highLightPosition) {
                        View itemView = mCenterSelectLayoutManager.findViewByPosition(highLightPosition);
                        if (itemView != null) {
                            // This value is half the item's width, not a height.
                            float height = (itemView.getRight() - itemView.getLeft()) / 2.0f;
                            if (height > CAN_IGNORE_OFFSET) {
                                // 缓慢滑动到 highLightPosition 对应的位置
                                recyclerViewSmoothScrollToPosition(highLightPosition);
                            }
                        }
                        // Runs even when no smooth scroll was needed; loadCurrentCategoryData
                        // itself skips an unchanged category.
                        loadCurrentCategoryData(highLightPosition);
                    }
                }
            }
        });
        // Removes the default item animator, so adapter updates redraw without animation.
        rvCategory.setItemAnimator(null);
    }

    /***
     * 使RecyclerView快速联动到指定位置
     *
     * @param position RecyclerView中项目的位置
     */
    private void recyclerViewScrollToPosition(int position) {
        // Positions outside the label list, including 0 on an empty list, do nothing.
        if (position >= 0 && position < mCategoryLabelList.size()) {

            // Recorded first, so the idle handler does not treat this item as a new highlight.
            preHighLightPosition = position;

            // Only the chosen label is measured in bold; the typeface goes back to normal before
            // the earlier labels are summed.
            mPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            float titleTextWidth = mPaint.measureText(mCategoryLabelList.get(position).getLabel());
            // Example: centerX 540, 10dp as 30px and a 120px bold label give an offset of 540 - 30
            // - 60 = 450 from the strip's left edge.
            float colleagueOffset = centerX - ScreenUtil.dpToPx(10) - (titleTextWidth / 2);
            mCenterSelectLayoutManager.scrollToPositionWithOffset(position, (int) colleagueOffset);

            mPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            // scrollToPositionWithOffset sends no onScrolled, so totalOffsetX is estimated: the
            // widths of earlier labels plus 20dp each, plus half the chosen label, less centerX.
            // Each += truncates to int. E.g. two 100px labels at 60px spacing plus 60 gives 380.
            // That is below 540, so totalOffsetX is set to 0.
            int sumOffset = 0;
            for (int i = 0; i < position; i++) {
                sumOffset += mPaint.measureText(mCategoryLabelList.get(i).getLabel()) + ScreenUtil.dpToPx(20);
            }
            sumOffset += (titleTextWidth / 2);
            if (sumOffset > centerX) {
                totalOffsetX = sumOffset - centerX;
            } else {
                totalOffsetX = 0;
            }
        }
    }

    /**
     * Used for every smooth scroll of the strip, it returns the distance that puts the target
     * view's center on the strip's center instead of just bringing the view into sight.
     */
    class CenterSmoothScroller extends LinearSmoothScroller {

        CenterSmoothScroller(Context context) {super(context);}                                    // 控制滑动到指定item到中间

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // The view's right edge in content coordinates, using totalOffsetX as the current
            // scroll.
            int itemViewRight = totalOffsetX + viewEnd;
            int boxCenter = boxStart + (boxEnd - boxStart) / 2;
            int itemViewCenter = viewStart + (viewEnd - viewStart) / 2;
            // An item whose right edge lies left of the center even at scroll zero cannot be
            // centered, so nothing moves and preHighLightPosition is cleared, which makes the next
            // idle pass treat the highlight as new. Example: box 0 to 1080, totalOffsetX 0 and
            // viewEnd 300 give 300 < 540.
            if (itemViewRight < boxCenter) {
                preHighLightPosition = -1;
                return 0;
            }
            // Example: a view from 100 to 300 in a box from 0 to 1080 returns 540 - 200 = 340.
            return (boxCenter - itemViewCenter);
        }
    }

    /***
     * 使RecyclerView缓慢移动到指定位置
     * @param position RecyclerView中项目的位置
     */
    private void recyclerViewSmoothScrollToPosition(int position) {
        // Goes through rvCategory, which passes the request to CenterSelectLayoutManager and so to
        // CenterSmoothScroller.
        if (position >= 0 && position < mCategoryLabelList.size()) {
            preHighLightPosition = position;
            rvCategory.smoothScrollToPosition(position);
        }
    }

    /***
     * 根据类目id进行对应的数据刷新
     *
     * @param position 类目位置
     */
    private void loadCurrentCategoryData(int position) {
        // Out-of-range positions are ignored, so an empty label list leaves the transactions
        // untouched here.
        if (position >= 0 && position < mCategoryLabelList.size()) {
            QueryCategoryStatsResponse.CategoriesBean categoriesBean = mCategoryLabelList.get(position).getData();
            // Reloads only when the category changes, or once after new data has set
            // needRefreshData. Categories without a header entry show "0%" and "R$ 0,00".
            if (needRefreshData || mPreSelectCategoryId != categoriesBean.getCategoryId()) {
                if (needRefreshData) {
                    needRefreshData = false;
                }
                mPreSelectCategoryId = categoriesBean.getCategoryId();
                // 同时刷新流水列表
                String[] strings = mCategoryHeadMap.get(String.valueOf(categoriesBean.getCategoryId()));
                if (strings == null) {
                    strings = new String[]{"0%", "R$ 0,00"};
                }
                // Hands the adapter the category's details, grouped in
                // querySingleLevelCategoryStatsSuccess, together with the header pair.
                mExpenseTransactionAdapter.refreshData(categoriesBean.getLocalCategoryTransactions(), strings);
            }
        }
    }

    @Override
    public void querySingleLevelCategoryStatsSuccess(QuerySingleLevelCategoryStatsResponse querySingleLevelCategoryStatsResponse) {
        hideLoadingProgress();
        // Without data or a bean, only the progress indicator is hidden and the previous lists
        // stay as they were.
        if (querySingleLevelCategoryStatsResponse.getData() != null && mLocalExpenseCategoryBean != null) {
            QuerySingleLevelCategoryStatsResponse.DataBean data = querySingleLevelCategoryStatsResponse.getData();
            mCategoryLabelList.clear();
            mCategoryHeadMap.clear();
            // Sorts in place with the highest percent first; equal percents compare as 0 and keep
            // their order, since Collections.sort is stable.
            Collections.sort(data.getCategories(), (o1, o2) -> {
                if (o1.getPercent() > o2.getPercent()) {
                    return -1;
                } else {
                    if (o1.getPercent() < o2.getPercent()) {
                        return 1;
                    }
                    return 0;
                }
            });
            int preSelectCategoryPosition = 0;
            for (int i = 0; i < data.getCategories().size(); i++) {
                QueryCategoryStatsResponse.CategoriesBean categoryItem = data.getCategories().get(i);
                List<QueryCategoryStatsResponse.DetailsBean> categoryItemDetailList = new ArrayList<>();
                // Each category scans all details and keeps those whose subcategory id equals its
                // category id; a detail that matches no category is dropped.
                for (QueryCategoryStatsResponse.DetailsBean detail : data.getDetails()) {
                    if (detail.getSubcategoryId() == categoryItem.getCategoryId()) {
                        categoryItemDetailList.add(detail);
                    }
                }
                // The initial preselection wins the first time it is found and is then consumed;
                // on later loads the category shown now keeps its selection after re-sorting, if
                // it is still present. With no match, position 0 is selected.
                if (categoryItem.getCategoryId() == firstSelectCategoryId) {
                    firstSelectCategoryId = -1;
                    preSelectCategoryPosition = i;
                } else if (categoryItem.getCategoryId() == mPreSelectCategoryId) {
                    preSelectCategoryPosition = i;
                }
                categoryItem.setLocalCategoryTransactions(categoryItemDetailList);
                mCategoryLabelList.add(new HorizontalSelectAdapter.Entry<>(categoryItem.getName(), categoryItem));

                String categoryPercent = TelNumMatch.getCategoryPercent(categoryItem.getPercent());
                // The total is shown without its sign, in units of one hundredth; -12345 becomes
                // 123.45 before formatting.
                String totalValue = "R$ " + TelNumMatch.formatDoublePrice(Math.abs(categoryItem.getTotal()) / 100.0);
                mCategoryHeadMap.put(String.valueOf(categoryItem.getCategoryId()), new String[]{categoryPercent, totalValue});
            }
            // With an empty category list, position 0 fails the size checks below, so nothing
            // scrolls and the transaction list is cleared here instead.
            mHorizontalSelectAdapter.refresh(mCategoryLabelList);
            if (mCategoryLabelList.isEmpty()) {
                mExpenseTransactionAdapter.refreshData(new ArrayList<>(), new String[]{"0%", "R$ 0,00"});
            }
            // Highlight and target are set before the instant scroll, which also records this
            // position as preHighLightPosition.
            mHorizontalSelectAdapter.setHighLightPosition(preSelectCategoryPosition);
            mHorizontalSelectAdapter.setTargetPosition(preSelectCategoryPosition);
            recyclerViewScrollToPosition(preSelectCategoryPosition);
            // Forces a reload even when the selected category id is unchanged, so the new
            // transactions replace the old ones.
            needRefreshData = true;
            loadCurrentCategoryData(preSelectCategoryPosition);
        }
    }

    /**
     * Callers must have a non-null bean, because it is read here without a check.
     */
    private void loadCategoryData(int position) {
        if (position >= 0 && position < mLocalExpenseCategoryBean.getDateRangeList().size()) {
            // The success and failure callbacks both hide this progress indicator.
            showLoadingProgress();
            String[] dateRangeItem = mLocalExpenseCategoryBean.getDateRangeList().get(position);
            querySingleLevelCategoryStatsPresenter.querySingleLevelCategoryStats(mLocalExpenseCategoryBean.getType(), "1", dateRangeItem[0], dateRangeItem[1]);
        }
    }

    @Override
    public void onSelectDateRange(int position) {
        BuriedPointManager.getInstance(this).buriedPoint("transactioncategory_change_period");
        // A range picked in the dialog arrives here, so the dialog is closed first.
        if (mSelectDateRangeDialog != null && mSelectDateRangeDialog.isShowing()) {
            mSelectDateRangeDialog.dismiss();
        }
        if (mLocalExpenseCategoryBean != null && position >= 0 && position < mLocalExpenseCategoryBean.getDateRangeList().size()) {
            // The index is written back to the bean, and the dialog opens at this choice when it
            // is first built.
            mLocalExpenseCategoryBean.setSelectDateRangeIndex(position);
            String[] dateRangeItem = mLocalExpenseCategoryBean.getDateRangeList().get(position);
            StringBuilder stringBuilder = new StringBuilder();
            try {
                // The label reads day and short month of the start, the joining text, then day,
                // short month and year of the end; the start's year is never shown. Day 5 prints
                // as 05.
                Date dateStart = mSdfyyyyMMdd.parse(dateRangeItem[0]);
                mCalendar.setTimeInMillis(dateStart.getTime());
                stringBuilder.append(String.format("%02d", mCalendar.get(Calendar.DAY_OF_MONTH)));
                stringBuilder.append("/");
                stringBuilder.append(DisplayUtils.intMonthToStringPtShort(this, mCalendar.get(Calendar.MONTH) + 1));

                stringBuilder.append(" at\u00e9 ");
                Date dateEnd = mSdfyyyyMMdd.parse(dateRangeItem[1]);
                mCalendar.setTimeInMillis(dateEnd.getTime());
                stringBuilder.append(String.format("%02d", mCalendar.get(Calendar.DAY_OF_MONTH)));
                stringBuilder.append("/");
                stringBuilder.append(DisplayUtils.intMonthToStringPtShort(this, mCalendar.get(Calendar.MONTH) + 1));
                stringBuilder.append(" de ");
                stringBuilder.append(mCalendar.get(Calendar.YEAR));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tvSelectDate.setText(stringBuilder);
            loadCategoryData(position);
        }
    }

    @OnClick({R.id.ll_select_date})
    public void onClick(View view) {
        if (view.getId() == R.id.ll_select_date) {
            BuriedPointManager.getInstance(this).buriedPoint("transactioncategory_period");
            if (mLocalExpenseCategoryBean != null && mLocalExpenseCategoryBean.getDateRangeList() != null) {
                // The dialog is built once; later clicks reuse it without reloading its list or
                // its selected index.
                if (mSelectDateRangeDialog == null) {
                    mSelectDateRangeDialog = new SelectDateRangeDialog(this, R.style.myDialog, false, this);
                    mSelectDateRangeDialog.updateList(buildDateRangeDialogData(mLocalExpenseCategoryBean.getDateRangeList()));
                    mSelectDateRangeDialog.setSelectIndex(mLocalExpenseCategoryBean.getSelectDateRangeIndex());
                }
                mSelectDateRangeDialog.show();
            }
        }
    }

    @Override
    public void onEditDateRange() {
    }

    /**
     * Formats every range the same way as onSelectDateRange, one string per entry and in order, so
     * dialog indexes match date range indexes even when a failed parse leaves a partial string.
     */
    private List<String> buildDateRangeDialogData(List<String[]> beans) {
        List<String> data = new ArrayList<>();
        for (String[] bean : beans) {
            StringBuilder stringBuilder = new StringBuilder();
            try {
                Date dateStart = mSdfyyyyMMdd.parse(bean[0]);
                mCalendar.setTimeInMillis(dateStart.getTime());
                stringBuilder.append(String.format("%02d", mCalendar.get(Calendar.DAY_OF_MONTH)));
                stringBuilder.append("/");
                stringBuilder.append(DisplayUtils.intMonthToStringPtShort(this, mCalendar.get(Calendar.MONTH) + 1));

                stringBuilder.append(" at\u00e9 ");
                Date dateEnd = mSdfyyyyMMdd.parse(bean[1]);
                mCalendar.setTimeInMillis(dateEnd.getTime());
                stringBuilder.append(String.format("%02d", mCalendar.get(Calendar.DAY_OF_MONTH)));
                stringBuilder.append("/");
                stringBuilder.append(DisplayUtils.intMonthToStringPtShort(this, mCalendar.get(Calendar.MONTH) + 1));
                stringBuilder.append(" de ");
                stringBuilder.append(mCalendar.get(Calendar.YEAR));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            data.add(stringBuilder.toString());
        }
        return data;
    }

    @Override
    public void basicFailure(String message) {
        hideLoadingProgress();
        DTLog.showMessageShort(this, message);
    }

    /**
     * Shows the message, opens GuideActivity and then clears the stored user info.
     */
    @Override
    public void tokenUnUsed(String message) {
        hideLoadingProgress();
        DTLog.showMessageShort(this, message);
        GuideActivity.openActivityOut(this, new Bundle());
        UserLocalData.getInstance(this).clearUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends both bus subscriptions and the presenter's subscription, then releases the view
        // bindings.
        subscription.unsubscribe();
        subscriptionRefreshData.unsubscribe();
        querySingleLevelCategoryStatsPresenter.unSubscribe();
        bind.unbind();
    }

    /**
     * This inner class reads the activity's smoothScroller, so that field must be set before any
     * smooth scroll.
     */
    public class CenterSelectLayoutManager extends LinearLayoutManager {
        public CenterSelectLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            // The same scroller instance gets a new target and is restarted each time.
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }
}
