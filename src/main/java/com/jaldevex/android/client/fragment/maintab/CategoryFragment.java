/*
 * Shows a user's category statistics for expense, income and other transactions, one page each in
 * a pager that only changes page through the tab buttons, for a date range the user picks. Each
 * onResume or refreshTabData call sends a timeline query and a config query at the same time. Each
 * reply sets its own flag and calls calculateTimeList, which waits for both and then builds a list
 * of {start, end} yyyyMMdd pairs, newest first. When that list changes, a range is selected, which
 * sends the stats query whose result fills the three adapters. All date helpers move the one
 * shared mCalendar, so the order in which they are called decides the dates they return.
 */
package com.jaldevex.android.client.fragment.maintab;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.ListSystemSubcategorysResponse;
import cn.com.zenvifen.httpclient.network.model.ListUserDefineSubcategorysResponse;
import cn.com.zenvifen.httpclient.network.model.LocalExpenseCategoryBean;
import cn.com.zenvifen.httpclient.network.model.QueryCategoryStatsResponse;
import cn.com.zenvifen.httpclient.network.model.QueryExpenseAnalysisConfigResponse;
import cn.com.zenvifen.httpclient.network.model.QueryTimeLineResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.event.ExpenseCategoryEvent;
import cn.com.zenvifen.ui.fragment.AbstractBaseFragment;
import cn.com.zenvifen.ui.ui.CannotScrollViewPager;
import cn.com.zenvifen.ui.util.DisplayUtils;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;
import cn.com.zenvifen.ui.view.TitleBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.bank.HomeBillFilterActivity;
import com.jaldevex.android.client.activity.bank.importbank.ConnectAccountActivity;
import com.jaldevex.android.client.activity.expenseanalysis.AddOrEditTransactionActivity;
import com.jaldevex.android.client.activity.expenseanalysis.CategoryDetailActivity;
import com.jaldevex.android.client.activity.expenseanalysis.ListAllCategoryActivity;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.activity.setting.FaqActivity;
import com.jaldevex.android.client.adapter.ExpenseAnalysisAdapter;
import com.jaldevex.android.client.adapter.ExpenseCategoryHorizontalAdapter;
import com.jaldevex.android.client.listener.QueryCategoryStatsListener;
import com.jaldevex.android.client.listener.QueryExpenseAnalysisConfigListener;
import com.jaldevex.android.client.listener.QueryTimeLineListener;
import com.jaldevex.android.client.presenter.QueryCategoryStatsPresenter;
import com.jaldevex.android.client.presenter.QueryExpenseAnalysisConfigPresenter;
import com.jaldevex.android.client.presenter.QueryTimeLinePresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.service.MyDBHelper;
import com.jaldevex.android.client.ui.OptionConfirmDialog;
import com.jaldevex.android.client.ui.SelectDateRangeDialog;
import com.jaldevex.android.client.util.SystemData;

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
 * Acts as the callback target for the three presenters, the date range dialog and the adapters, so
 * most public methods here are called by those objects rather than by the fragment itself.
 */
public class CategoryFragment extends AbstractBaseFragment implements ExpenseAnalysisAdapter.ExpenseAnalysisListener
        , QueryTimeLineListener, QueryExpenseAnalysisConfigListener, SelectDateRangeDialog.SelectDateRangeListener, QueryCategoryStatsListener, ExpenseCategoryHorizontalAdapter.ExpenseCategoryHorizontalListener {

    private Context mContext;
    private Unbinder bind;

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_expense)
    TextView tvExpense;
    @BindView(R.id.tv_income)
    TextView tvIncome;
    @BindView(R.id.tv_other)
    TextView tvOther;
    @BindView(R.id.vp_category)
    CannotScrollViewPager vpCategory;
    @BindView(R.id.tv_select_date)
    TextView tvSelectDate;
    @BindView(R.id.iv_ring_loading)
    ImageView ivRingLoading;
    @BindView(R.id.iv_category_loading1)
    ImageView ivCategoryLoading1;
    @BindView(R.id.iv_category_loading2)
    ImageView ivCategoryLoading2;
    @BindView(R.id.iv_category_loading3)
    ImageView ivCategoryLoading3;
    @BindView(R.id.cl_loading)
    ConstraintLayout clLoading;

    /**
     * Stays true until calculateTimeList builds a non-empty list from the timeline, and is set
     * back to true whenever it falls back to a single range ending today. Most analytics calls
     * read it to choose between "categoryblank_" and "category_" event names.
     */
    private boolean mEmptyTimeLine = true;

    private Subscription subscription;

    private QueryTimeLinePresenter queryTimeLinePresenter;
    private QueryExpenseAnalysisConfigPresenter queryExpenseAnalysisConfigPresenter;
    private QueryCategoryStatsPresenter queryCategoryStatsPresenter;

    /**
     * Both flags are cleared in loadTimeLineData before the queries are sent, and each reply sets
     * its own flag back to true. calculateTimeList does nothing until both are true, so the range
     * list is never built from a half-updated pair of timeline and config values.
     */
    private boolean mHasQueryTimeLine;
    private boolean mHasQueryExpenseAnalysisConfig;
    /**
     * Timeline bounds in yyyyMMdd form, taken from the timeline response. They are set to empty
     * strings when the response has no data, which sends calculateTimeList to its single-range
     * fallback.
     */
    private String mStartTime;
    private String mEndTime;

    /**
     * Moving cursor used by every get...Format helper, and also as scratch space when labels are
     * parsed. Each helper changes it as a side effect, so each call starts from where the previous
     * call left it. The same instance is also handed to all three adapters in initViewPager.
     */
    private Calendar mCalendar;
    private int mFilterType = 1;//1:按月 2:按每月指定日 3:按天数范围, 默认1
    private int mDateRangeOrSelectDate = 0;//当mFilterType=2或者3时设置的值
    private SimpleDateFormat mSdfyyyyMMdd;
    /**
     * Current {start, end} pairs with index 0 the newest. It is only changed in calculateTimeList,
     * by clear and addAll, so the list object itself is never replaced. Indices here match the
     * entries shown in the date range dialog.
     */
    private List<String[]> mDateRangeList;
    /**
     * Index into mDateRangeList of the range shown now, or -1 when none is selected.
     */
    private int mSelectDateRangeIndex = -1;

    private ExpenseAnalysisAdapter mExpenseAdapter;
    private ExpenseAnalysisAdapter mIncomeAdapter;
    private ExpenseAnalysisAdapter mOtherAdapter;

    /**
     * Taken from SystemData and later changed in place by ExpenseCategoryEvent, using clear and
     * putAll. The adapters are given these same map instances, so an update followed by
     * notifyDataSetChanged is enough for them to show it.
     */
    private HashMap<Integer, ListSystemSubcategorysResponse.DataBean> mCategorySystemMap;
    private HashMap<Integer, ListUserDefineSubcategorysResponse.DataBean> mCategoryCustomMap;
    private HashMap<Integer, Boolean> mExpenseCategoryGrayMap;//expense type category gray state map
    private HashMap<Integer, Boolean> mIncomeCategoryGrayMap;//income type category gray state map
    private HashMap<Integer, Boolean> mOtherCategoryGrayMap;//other type category gray state map

    private SelectDateRangeDialog mSelectDateRangeDialog;

    private Subscription categoryUpdateSubscription;

    private MyDBHelper myDBHelper;

    private OptionConfirmDialog mFirstPopOthersDialog;

    private Handler mHandler;

    /**
     * Returns a fragment with an empty arguments bundle; nothing reads those arguments.
     */
    public static CategoryFragment newInstance() {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores the host activity rather than the context parameter. basicFailure and tokenUnUsed
        // return early while this is still null.
        this.mContext = getActivity();
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // Opens the database helper that judgePopOtherDialog uses; onDestroy closes it.
        myDBHelper = MyDBHelper.getInstance(mContext).openDB();
        mDateRangeList = new ArrayList<>();
        mCategorySystemMap = SystemData.getInstance().getCategorySystemMap();
        mCategoryCustomMap = SystemData.getInstance().getCategoryCustomMap();
        mExpenseCategoryGrayMap = new HashMap<>();
        mIncomeCategoryGrayMap = new HashMap<>();
        mOtherCategoryGrayMap = new HashMap<>();
        // Parses and formats the digits-only yyyyMMdd strings used in every range pair. Both this
        // formatter and mCalendar use the default time zone, so a parsed midnight and a Calendar
        // value reset to midnight can be compared directly.
        mSdfyyyyMMdd = new SimpleDateFormat("yyyyMMdd", new Locale("pt", "BR"));
        mSdfyyyyMMdd.setTimeZone(TimeZone.getDefault());
        mCalendar = Calendar.getInstance();
        mCalendar.setTimeZone(TimeZone.getDefault());

        queryTimeLinePresenter = new QueryTimeLinePresenter(this, Injection.provideUserRepository(mContext), mContext);
        queryExpenseAnalysisConfigPresenter = new QueryExpenseAnalysisConfigPresenter(this, Injection.provideUserRepository(mContext), mContext);
        queryCategoryStatsPresenter = new QueryCategoryStatsPresenter(this, Injection.provideUserRepository(mContext), mContext);
        mHandler = new Handler();

        // The dialog reports back through onSelectDateRange and onEditDateRange on this fragment.
        mSelectDateRangeDialog = new SelectDateRangeDialog(mContext, R.style.myDialog, true, this);
        receiveEvent();
    }

    private void receiveEvent() {
        // Runs on the main thread. A REFRESH_EXPENSE_ANALYSIS_ALL_DATA event makes the stats
        // presenter refresh; all other Event flags are ignored.
        subscription = RxBusUtil.getDefault()
                .toObservable(Event.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (event.getFlag() == CommonConstant.RequestCode.REFRESH_EXPENSE_ANALYSIS_ALL_DATA) {
                        queryCategoryStatsPresenter.refreshCategoryStats();
                    }
                });
        // This subscription has no observeOn, so its handler runs on whichever thread posts the
        // event. It calls notifyDataSetChanged on all three adapters, so the adapters must already
        // exist when such an event arrives.
        categoryUpdateSubscription = RxBusUtil.getDefault()
                .toObservable(ExpenseCategoryEvent.class)
                .subscribe(event -> {
                    if (event.getCategorySystemMap() != null) {
                        // Clearing and refilling, instead of assigning a new map, keeps the map
                        // instance the adapters hold.
                        mCategorySystemMap.clear();
                        mCategorySystemMap.putAll(event.getCategorySystemMap());
                        mExpenseAdapter.notifyDataSetChanged();
                        mIncomeAdapter.notifyDataSetChanged();
                        mOtherAdapter.notifyDataSetChanged();
                    }
                    if (event.getCustomSystemMap() != null) {
                        mCategoryCustomMap.clear();
                        mCategoryCustomMap.putAll(event.getCustomSystemMap());
                        mExpenseAdapter.notifyDataSetChanged();
                        mIncomeAdapter.notifyDataSetChanged();
                        mOtherAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        bind = ButterKnife.bind(this, view);
        titleBar.setRightImageRound(false);
        // Logs an event whose name depends on whether the timeline is empty, then opens the FAQ at
        // its category section.
        titleBar.setRightClickListener(() -> {
            if (mEmptyTimeLine) {
                BuriedPointManager.getInstance(mContext).buriedPoint("categoryblank_questionmark");
            } else {
                BuriedPointManager.getInstance(mContext).buriedPoint("category_questionmark");
            }

            Bundle params = new Bundle();
            params.putString("FAQ_INNER_PATH", "/categorias");
            FaqActivity.openActivity(mContext, params);
        });
        initTabLayout();
        initViewPager();
        // The loading placeholder is clLoading; queryCategoryStatsSuccess hides it once stats
        // arrive, and calculateTimeList hides it when there is no range to query.
        displayLoadingGif();
        return view;
    }

    private void displayLoadingGif() {
        // Skipping both disk and memory caches makes every load decode the GIF resource again. The
        // same options object is shared by all four requests.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);

        Glide.with(this)
                .asGif()
                .load(R.drawable.ic_expense_analysis_ring_loading)
                .apply(options)
                .into(ivRingLoading);

        Glide.with(this)
                .asGif()
                .load(R.drawable.ic_expense_analysis_category_loading)
                .apply(options)
                .into(ivCategoryLoading1);

        Glide.with(this)
                .asGif()
                .load(R.drawable.ic_expense_analysis_category_loading)
                .apply(options)
                .into(ivCategoryLoading2);

        Glide.with(this)
                .asGif()
                .load(R.drawable.ic_expense_analysis_category_loading)
                .apply(options)
                .into(ivCategoryLoading3);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment becomes visible. If the resulting range list is
        // unchanged, no new stats query is sent.
        loadTimeLineData();
    }

    private void loadTimeLineData() {
        // Each flag is cleared just before its query is sent, so a reply left over from an earlier
        // load cannot count as the new reply.
        mHasQueryTimeLine = false;
        queryTimeLinePresenter.queryTimeLine();

        mHasQueryExpenseAnalysisConfig = false;
        queryExpenseAnalysisConfigPresenter.queryExpenseAnalysisConfig();
    }

    @Override
    public void onTransactionClick(int editType, QueryCategoryStatsResponse.DetailsBean detailsBean) {
        // Passes the tapped transaction as a Serializable so the edit screen opens with its data.
        BuriedPointManager.getInstance(mContext).buriedPoint("category_bank");
        Bundle params = new Bundle();
        params.putSerializable("TRANSACTION_BEAN", detailsBean);
        AddOrEditTransactionActivity.openActivity(mContext, editType, params);
    }

    @Override
    public void onConnectBank() {
        if (mEmptyTimeLine) {
            BuriedPointManager.getInstance(mContext).buriedPoint("categoryblank_add_bank");
        } else {
            BuriedPointManager.getInstance(mContext).buriedPoint("category_add_bank");
        }
        ConnectAccountActivity.openActivity(mContext, new Bundle());
    }

    @Override
    public void onListAllCategory(String type) {
        // The analytics event only separates "expense" from everything else, so an "other" type
        // also logs the income event. The gray map below, by contrast, is chosen from all three
        // types.
        if (TextUtils.equals("expense", type)) {
            BuriedPointManager.getInstance(mContext).buriedPoint("category_expense_fulllist");
        } else {
            BuriedPointManager.getInstance(mContext).buriedPoint("category_income_fulllist");
        }
        // Carries the current range index, which may be -1, and the whole range list, so the next
        // screen can open on the same period.
        LocalExpenseCategoryBean localExpenseCategoryBean = new LocalExpenseCategoryBean();
        localExpenseCategoryBean.setType(type);
        localExpenseCategoryBean.setSelectDateRangeIndex(mSelectDateRangeIndex);
        localExpenseCategoryBean.setDateRangeList(mDateRangeList);
        if (TextUtils.equals("expense", type)) {
            localExpenseCategoryBean.setCategoryGrayMap(mExpenseCategoryGrayMap);
        } else if (TextUtils.equals("income", type)) {
            localExpenseCategoryBean.setCategoryGrayMap(mIncomeCategoryGrayMap);
        } else {
            localExpenseCategoryBean.setCategoryGrayMap(mOtherCategoryGrayMap);
        }

        Bundle params = new Bundle();
        params.putSerializable("EXPENSE_CATEGORY", localExpenseCategoryBean);
        ListAllCategoryActivity.openActivity(mContext, params);
    }

    @Override
    public void onAddManual(int type) {
        // Type 0 logs expense events, 2 logs income events and any other value logs others. The
        // type is passed on unchanged to AddOrEditTransactionActivity.
        if (type == 0) {
            if (mEmptyTimeLine) {
                BuriedPointManager.getInstance(mContext).buriedPoint("categoryblank_add_expense");
            } else {
                BuriedPointManager.getInstance(mContext).buriedPoint("category_add_expense");
            }
        } else if (type == 2) {
            if (mEmptyTimeLine) {
                BuriedPointManager.getInstance(mContext).buriedPoint("categoryblank_add_income");
            } else {
                BuriedPointManager.getInstance(mContext).buriedPoint("category_add_income");
            }
        } else {
            if (mEmptyTimeLine) {
                BuriedPointManager.getInstance(mContext).buriedPoint("categoryblank_add_others");
            } else {
                BuriedPointManager.getInstance(mContext).buriedPoint("category_add_others");
            }
        }
        AddOrEditTransactionActivity.openActivity(mContext, type, new Bundle());
    }

    @Override
    public void onCategoryClick(String type, int categoryId) {
        // Same bundle as onListAllCategory, without a gray map but with the tapped category
        // preselected.
        LocalExpenseCategoryBean localExpenseCategoryBean = new LocalExpenseCategoryBean();
        localExpenseCategoryBean.setType(type);
        localExpenseCategoryBean.setSelectDateRangeIndex(mSelectDateRangeIndex);
        localExpenseCategoryBean.setDateRangeList(mDateRangeList);
        localExpenseCategoryBean.setPreSelectCategoryId(categoryId);

        Bundle params = new Bundle();
        params.putSerializable("EXPENSE_CATEGORY", localExpenseCategoryBean);
        CategoryDetailActivity.openActivity(mContext, params);
    }

    @Override
    public void queryCategoryStatsSuccess(QueryCategoryStatsResponse response) {
        // Hides both the progress indicator and the first-load placeholder. clLoading is checked
        // for null because this callback can arrive after the views have been unbound.
        hideLoadingProgress();

        if (clLoading != null) {
            clLoading.setVisibility(View.GONE);
        }

        // When data is null, the gray maps and adapters keep their previous contents. Otherwise
        // all three maps are cleared first, so categories missing from the new response lose their
        // entries.
        if (response.getData() != null) {
            QueryCategoryStatsResponse.DataBean dataBean = response.getData();
            mExpenseCategoryGrayMap.clear();
            mIncomeCategoryGrayMap.clear();
            mOtherCategoryGrayMap.clear();
            if (dataBean.getExpense() != null) {
                if (dataBean.getExpense().getCategories() != null) {
                    for (QueryCategoryStatsResponse.CategoriesBean categoriesBean : dataBean.getExpense().getCategories()) {
                        // A category is gray when its percent, rounded to two decimals, is below
                        // 0.05. For example, 0.044 rounds to 4, then 4/100 gives 0.04, so it is
                        // gray; 0.046 rounds to 5, giving 0.05, so it is not gray.
                        mExpenseCategoryGrayMap.put(categoriesBean.getCategoryId(), Math.round(categoriesBean.getPercent() * 100.0) / 100.0F < 0.05);
                    }
                }
                mExpenseAdapter.refreshData(dataBean.getExpense().getDetails(), dataBean.getExpense().getCategories(), dataBean.getExpense().getTotal());
            } else {
                // A missing section still clears its page, using null lists and a zero total.
                mExpenseAdapter.refreshData(null, null, 0.0);
            }
            if (dataBean.getIncome() != null) {
                if (dataBean.getIncome().getCategories() != null) {
                    for (QueryCategoryStatsResponse.CategoriesBean categoriesBean : dataBean.getIncome().getCategories()) {
                        mIncomeCategoryGrayMap.put(categoriesBean.getCategoryId(), Math.round(categoriesBean.getPercent() * 100.0) / 100.0F < 0.05);
                    }
                }
                mIncomeAdapter.refreshData(dataBean.getIncome().getDetails(), dataBean.getIncome().getCategories(), dataBean.getIncome().getTotal());
            } else {
                mIncomeAdapter.refreshData(null, null, 0.0);
            }
            if (dataBean.getOther() != null) {
                if (dataBean.getOther().getCategories() != null) {
                    for (QueryCategoryStatsResponse.CategoriesBean categoriesBean : dataBean.getOther().getCategories()) {
                        mOtherCategoryGrayMap.put(categoriesBean.getCategoryId(), Math.round(categoriesBean.getPercent() * 100.0) / 100.0F < 0.05);
                    }
                }
                mOtherAdapter.refreshData(dataBean.getOther().getDetails(), dataBean.getOther().getCategories(), dataBean.getOther().getTotal());
            } else {
                mOtherAdapter.refreshData(null, null, 0.0);
            }
        }
    }

    @Override
    public void pollQueryCategoryStats(String startTime, String endTime) {
        // Sends the same range query again 2 seconds later. onDestroy removes any pending run by
        // clearing the handler.
        mHandler.postDelayed(() -> queryCategoryStatsPresenter.queryCategoryStats(startTime, endTime), 2000L);
    }

    @Override
    public void queryExpenseAnalysisConfigSuccess(QueryExpenseAnalysisConfigResponse response) {
        // With no data, the previous filter type and day are kept. Before any response these are 1
        // and 0.
        if (response.getData() != null) {
            mFilterType = response.getData().getFilterType();
            mDateRangeOrSelectDate = response.getData().getDay();
        }
    }

    @Override
    public void queryExpenseAnalysisConfigReply() {
        mHasQueryExpenseAnalysisConfig = true;
        calculateTimeList();
    }

    @Override
    public void queryTimeLineSuccess(QueryTimeLineResponse response) {
        if (response.getData() != null) {
            mStartTime = response.getData().getStartTime();
            mEndTime = response.getData().getEndTime();
        } else {
            mStartTime = "";
            mEndTime = "";
        }
    }

    @Override
    public void queryTimeLineReply() {
        mHasQueryTimeLine = true;
        calculateTimeList();
    }

    /**
     * Builds the new range list in tempList, newest range first, from the timeline bounds and the
     * filter settings. It falls back to a single range ending today when no range could be built,
     * and applies the list only if it differs from mDateRangeList.
     */
    private void calculateTimeList() {
        if (mHasQueryTimeLine && mHasQueryExpenseAnalysisConfig) {
            List<String[]> tempList = new ArrayList<>();
            if (!TextUtils.isEmpty(mStartTime) && !TextUtils.isEmpty(mEndTime)) {
                try {
                    Date startDate = mSdfyyyyMMdd.parse(mStartTime);
                    Date endDate = mSdfyyyyMMdd.parse(mEndTime);
                    // The cursor starts at the timeline end and each loop below walks it
                    // backwards. Each loop stops once the cursor is no longer after the start
                    // date. If start and end are the same day, no range is added.
                    mCalendar.setTimeInMillis(endDate.getTime());

                    if (mFilterType == 1) {
                        // By month. Example: start 20240115, end 20240320 gives
                        // [20240301,20240331], then [20240201,20240229], then [20240101,20240131].
                        // After that the cursor reaches 20231231, which is not after the start, so
                        // the loop stops. Calling the max helper leaves the cursor on the month's
                        // last day before the month is subtracted.
                        while (startDate.before(mCalendar.getTime())) {
                            String minDate = getCurrentMonthMinDayFormat();
                            String maxDate = getCurrentMonthMaxDayFormat();
                            tempList.add(new String[]{minDate, maxDate});
                            mCalendar.add(Calendar.MONTH, -1);
                        }
                        if (tempList.size() > 0) {
                            String[] timeArray = tempList.get(0);
                            // The newest range is shortened to end on the timeline end instead of
                            // the month's last day. In the example it becomes [20240301,20240320].
                            timeArray[1] = mEndTime;
                        }
                    } else if (mFilterType == 2) {
                        if (mDateRangeOrSelectDate > 0) {
                            // By a chosen day D each month, with ranges running from D to D-1 of
                            // the next month. If the end date is on or after D, the range
                            // containing it ends next month, so the cursor moves ahead one month
                            // first. Example: D=10, end 20240320 gives [20240310,20240409], which
                            // later becomes [20240310,20240320].
                            if (mCalendar.get(Calendar.DATE) > mDateRangeOrSelectDate - 1) {
                                mCalendar.add(Calendar.MONTH, 1);

                                String maxDate = getCurrentMonthSelectDayFormat();
                                tempList.add(new String[]{getPreviousMonthSelectDayFormat(), maxDate});
                            }
                            // Each pass first moves the cursor to D-1 of its month, then to D of
                            // the month before. Continuing the example with start 20240115, this
                            // adds [20240210,20240309] and [20240110,20240209], and then stops at
                            // 20240110.
                            while (startDate.before(mCalendar.getTime())) {
                                String maxDate = getCurrentMonthSelectDayFormat();
                                tempList.add(new String[]{getPreviousMonthSelectDayFormat(), maxDate});
                            }
                            if (tempList.size() > 0) {
                                String[] timeArray = tempList.get(0);
                                timeArray[1] = mEndTime;
                            }
                        }
                    } else if (mFilterType == 3) {
                        if (mDateRangeOrSelectDate > 0) {
                            // By windows of D days. The cursor starts one day after the end date,
                            // so the first window ends on the end date itself. Example: D=7, end
                            // 20240320, start 20240305 gives [20240314,20240320],
                            // [20240307,20240313] and [20240229,20240306].
                            mCalendar.add(Calendar.DATE, 1);
                            while (startDate.before(mCalendar.getTime())) {
                                String maxDate = getPreviousOneDayFormat();
                                tempList.add(new String[]{getPreviousDateRangeDayFormat(), maxDate});
                            }
                            if (tempList.size() > 0) {
                                String[] timeArray = tempList.get(0);
                                timeArray[1] = mEndTime;

                                String[] lastTimeArray = tempList.get(tempList.size() - 1);
                                Date minTimeDate = mSdfyyyyMMdd.parse(lastTimeArray[0]);
                                Date maxTimeDate = mSdfyyyyMMdd.parse(lastTimeArray[1]);
                                // The oldest window's span, taken as a difference of getTime
                                // values, is compared with (D-1)*24*60*60. When it is smaller, the
                                // window's start is recomputed as D-1 days before its end.
                                if ((maxTimeDate.getTime() - minTimeDate.getTime()) < (mDateRangeOrSelectDate - 1) * 24 * 60 * 60) {
                                    mCalendar.setTimeInMillis(maxTimeDate.getTime());
                                    lastTimeArray[0] = getPreviousDateRangeDayFormat();
                                }
                            }
                        }
                    }
                } catch (ParseException e) {
                    // On a parse failure, whatever tempList holds so far is used as it is.
                    e.printStackTrace();
                }
            }
            if (tempList.size() == 0) {
                mEmptyTimeLine = true;
                // Fallback: a single range that ends today. Its start depends on the filter type,
                // and is the current month's first day when the type is 1.
                mCalendar.setTimeInMillis(System.currentTimeMillis());
                BuriedPointManager.getInstance(mContext).buriedPoint("p_categoryblank");
                String maxDate = getCurrentDayFormat();
                String minDate = "";
                if (mFilterType == 1) {
                    minDate = getCurrentMonthMinDayFormat();
                } else if (mFilterType == 2) {
                    if (mDateRangeOrSelectDate > 0) {
                        // getCurrentDayFormat has just put the cursor on today. Example: D=10 and
                        // today 20240305; 5 is below 10, so the start is the previous month's D
                        // and the range is [20240210,20240305].
                        if (mCalendar.get(Calendar.DATE) >= mDateRangeOrSelectDate) {
                            minDate = getTrueCurrentMonthSelectDayFormat();
                        } else {
                            minDate = getPreviousMonthSelectDayFormat();
                        }
                    }
                } else if (mFilterType == 3) {
                    if (mDateRangeOrSelectDate > 0) {
                        minDate = getPreviousDateRangeDayFormat();
                    }
                }
                // With filter type 2 or 3 and D not above 0, or with an unknown filter type, the
                // start stays empty and no range is added.
                if (!TextUtils.isEmpty(minDate)) {
                    tempList.add(new String[]{minDate, maxDate});
                }
            } else {
                mEmptyTimeLine = false;
                BuriedPointManager.getInstance(mContext).buriedPoint("p_category");
            }
            if (tempList.size() == 0) {
                // No range means onSelectDateRange will not send a stats query, so the placeholder
                // is hidden here instead of by the stats result.
                clLoading.setVisibility(View.GONE);
            }
            // The dialog list is refreshed on every pass, even when the ranges have not changed,
            // and uses the same order and indices as tempList.
            mSelectDateRangeDialog.updateList(buildDateRangeDialogData(tempList));
            // Only a changed list resets state and sends a new stats query, so an onResume that
            // finds the same ranges leaves the current selection and stats as they are.
            if (checkDateRangeListModify(tempList)) {
                //判断当前选中的日期之间是否发生变化了
                if (mSelectDateRangeIndex >= 0 && tempList.size() > mSelectDateRangeIndex && mDateRangeList.size() > mSelectDateRangeIndex) {
                    // The current selection is kept only when the range at the same index has the
                    // same start and end in both lists. Otherwise the selection falls back to the
                    // newest range at index 0.
                    String[] newTimeArray = tempList.get(mSelectDateRangeIndex);
                    String[] originTimeArray = mDateRangeList.get(mSelectDateRangeIndex);
                    if (!TextUtils.equals(newTimeArray[0], originTimeArray[0]) || !TextUtils.equals(newTimeArray[1], originTimeArray[1])) {
                        //修改了选择的日期范围
                        mSelectDateRangeIndex = -1;
                        mSelectDateRangeDialog.setSelectIndex(0);
                    }
                } else {
                    mSelectDateRangeIndex = -1;
                    mSelectDateRangeDialog.setSelectIndex(0);
                }
                mDateRangeList.clear();
                mDateRangeList.addAll(tempList);
                // Also logs the "category_change_period" event, since that method does so for
                // every call, including this one.
                onSelectDateRange(mSelectDateRangeIndex != -1 ? mSelectDateRangeIndex : 0);
            }
        }
    }

    /**
     * Reports whether the two lists differ in size or in any start or end string at the same
     * index.
     */
    private boolean checkDateRangeListModify(List<String[]> tempList) {
        if (tempList.size() != mDateRangeList.size()) {
            return true;
        } else {
            for (int i = 0; i < tempList.size(); i++) {
                String[] newTimeArray = tempList.get(i);
                String[] originTimeArray = mDateRangeList.get(i);
                if (!TextUtils.equals(newTimeArray[0], originTimeArray[0])) {
                    return true;
                }
                if (!TextUtils.equals(newTimeArray[1], originTimeArray[1])) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public void onSelectDateRange(int selectDateRangeIndex) {
        BuriedPointManager.getInstance(mContext).buriedPoint("category_change_period");
        if (mSelectDateRangeDialog != null && mSelectDateRangeDialog.isShowing()) {
            mSelectDateRangeDialog.dismiss();
        }
        if (selectDateRangeIndex >= 0 && selectDateRangeIndex < mDateRangeList.size()) {
            mSelectDateRangeIndex = selectDateRangeIndex;
            String[] timeArray = mDateRangeList.get(selectDateRangeIndex);
            StringBuilder dateBuilder = new StringBuilder();
            try {
                Date startDate = mSdfyyyyMMdd.parse(timeArray[0]);
                mCalendar.setTimeInMillis(startDate.getTime());
                // The label reads as day/month "até" day/month "de" year, taking the year from the
                // end date only. For [20240310,20240320] it gives "10/" plus the short month, "
                // até 20/" plus the short month, and " de 2024", with month names from
                // DisplayUtils. The mCalendar cursor is reused to read these fields.
                dateBuilder.append(String.format("%02d", mCalendar.get(Calendar.DAY_OF_MONTH)));
                dateBuilder.append("/");
                dateBuilder.append(DisplayUtils.intMonthToStringPtShort(mContext, mCalendar.get(Calendar.MONTH) + 1));
                dateBuilder.append(" até ");
                Date endDate = mSdfyyyyMMdd.parse(timeArray[1]);
                mCalendar.setTimeInMillis(endDate.getTime());
                dateBuilder.append(String.format("%02d", mCalendar.get(Calendar.DAY_OF_MONTH)));
                dateBuilder.append("/");
                dateBuilder.append(DisplayUtils.intMonthToStringPtShort(mContext, mCalendar.get(Calendar.MONTH) + 1));
                dateBuilder.append(" de ");
                dateBuilder.append(mCalendar.get(Calendar.YEAR));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tvSelectDate.setText(dateBuilder);
            // The smaller progress indicator is shown only when the full-screen placeholder is not
            // already visible.
            if (clLoading.getVisibility() != View.VISIBLE) {
                showLoadingProgress();
            }
            // Called even after a parse error, in which case the label is only partly written.
            queryCategoryStatsPresenter.queryCategoryStats(timeArray[0], timeArray[1]);
        }
    }

    @Override
    public void onEditDateRange() {
        if (mEmptyTimeLine) {
            BuriedPointManager.getInstance(mContext).buriedPoint("categoryblank_change_filter");
        } else {
            BuriedPointManager.getInstance(mContext).buriedPoint("category_change_filter");
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("EDIT_EXPENSE_ANALYSIS_DATE_RANGE", true);
        HomeBillFilterActivity.openActivity(mContext, bundle);
        if (mSelectDateRangeDialog != null && mSelectDateRangeDialog.isShowing()) {
            mSelectDateRangeDialog.dismiss();
        }
    }

    private String getPreviousOneDayFormat() {
        // Moves the cursor back one day; the window helpers use it to get a window's end day.
        mCalendar.add(Calendar.DAY_OF_MONTH, -1);
        resetCalendarTime();
        return mSdfyyyyMMdd.format(mCalendar.getTimeInMillis());
    }

    private String getPreviousDateRangeDayFormat() {
        // Moves back D-1 days, so a window's start and end span D days counting both ends. From
        // 20240320 with D=7 it gives 20240314 and leaves the cursor there.
        mCalendar.add(Calendar.DAY_OF_MONTH, -(mDateRangeOrSelectDate - 1));
        resetCalendarTime();
        return mSdfyyyyMMdd.format(mCalendar.getTimeInMillis());
    }

    /**
     * Sets the cursor to D-1 of its current month, the end of a by-day range. When D is past the
     * month's last day, the end is set to that last day instead of D-1.
     */
    private String getCurrentMonthSelectDayFormat() {
        int selectDate = mDateRangeOrSelectDate;
        int maxDayOfMonth = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (mDateRangeOrSelectDate > maxDayOfMonth) {
            selectDate = maxDayOfMonth;
            mCalendar.set(Calendar.DATE, selectDate);
        } else {
            mCalendar.set(Calendar.DATE, selectDate - 1);
        }
        resetCalendarTime();
        return mSdfyyyyMMdd.format(mCalendar.getTime());
    }

    /**
     * Sets the cursor to day D itself of its current month, capped at the month's last day. The
     * fallback uses it as a range start.
     */
    private String getTrueCurrentMonthSelectDayFormat() {
        int trueSelectDate = mDateRangeOrSelectDate;
        int maxDayOfMonth = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (mDateRangeOrSelectDate > maxDayOfMonth) {
            trueSelectDate = maxDayOfMonth;
            mCalendar.set(Calendar.DATE, trueSelectDate);
        } else {
            mCalendar.set(Calendar.DATE, trueSelectDate);
        }
        resetCalendarTime();
        return mSdfyyyyMMdd.format(mCalendar.getTime());
    }

    /**
     * Steps back one month and sets day D as a range start. If that month has fewer than D days,
     * the start becomes the 1st of the following month, and the cursor is then moved back to the
     * short month's last day. Example for February 2024 with D=31: it returns 20240301 and leaves
     * the cursor on 20240229.
     */
    private String getPreviousMonthSelectDayFormat() {
        mCalendar.add(Calendar.MONTH, -1);
        int selectDate = mDateRangeOrSelectDate;
        boolean addMonth = false;
        int maxDayOfMonth = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (mDateRangeOrSelectDate > maxDayOfMonth) {
            selectDate = 1;
            addMonth = true;
            mCalendar.add(Calendar.MONTH, 1);
        }
        mCalendar.set(Calendar.DATE, selectDate);
        resetCalendarTime();
        String selectTimeStr = mSdfyyyyMMdd.format(mCalendar.getTime());
        if (addMonth) {
            mCalendar.add(Calendar.MONTH, -1);
            mCalendar.set(Calendar.DATE, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        return selectTimeStr;
    }

    private String getCurrentMonthMinDayFormat() {
        mCalendar.set(Calendar.DATE, 1);
        resetCalendarTime();
        return mSdfyyyyMMdd.format(mCalendar.getTime());
    }

    /**
     * Resets the cursor to today; the fallback range in calculateTimeList starts from this call.
     */
    private String getCurrentDayFormat() {
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        resetCalendarTime();
        return mSdfyyyyMMdd.format(mCalendar.getTime());
    }

    private String getCurrentMonthMaxDayFormat() {
        // getActualMaximum gives the real last day, so 28, 29, 30 or 31 as the month needs.
        mCalendar.set(Calendar.DATE, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        resetCalendarTime();
        return mSdfyyyyMMdd.format(mCalendar.getTime());
    }

    /**
     * Sets the time to midnight, so formatted dates and later before() checks against parsed
     * yyyyMMdd dates compare days only.
     */
    private void resetCalendarTime() {
        mCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
    }

    private void initViewPager() {
        // The three views are kept in this list for the pager's lifetime, so instantiateItem adds
        // the same instance back each time. Positions 0, 1 and 2 match the tab handling in
        // onClick.
        final List<View> viewList = new ArrayList<>();

        RecyclerView rvExpense = new RecyclerView(mContext);
        RecyclerView rvIncome = new RecyclerView(mContext);
        RecyclerView rvOther = new RecyclerView(mContext);
        rvExpense.setItemAnimator(null);
        rvIncome.setItemAnimator(null);
        rvOther.setItemAnimator(null);

        // The second argument differs per page: -1 for expense, 1 for income and 0 for other. All
        // three adapters share the category maps, mCalendar and this fragment as their listeners.
        mExpenseAdapter = new ExpenseAnalysisAdapter(mContext, -1, mCalendar, mCategorySystemMap, mCategoryCustomMap, this, this);
        mIncomeAdapter = new ExpenseAnalysisAdapter(mContext, 1, mCalendar, mCategorySystemMap, mCategoryCustomMap, this, this);
        mOtherAdapter = new ExpenseAnalysisAdapter(mContext, 0, mCalendar, mCategorySystemMap, mCategoryCustomMap, this, this);
        rvExpense.setLayoutManager(new LinearLayoutManager(mContext));
        rvIncome.setLayoutManager(new LinearLayoutManager(mContext));
        rvOther.setLayoutManager(new LinearLayoutManager(mContext));

        rvExpense.setAdapter(mExpenseAdapter);
        rvIncome.setAdapter(mIncomeAdapter);
        rvOther.setAdapter(mOtherAdapter);

        rvExpense.setItemAnimator(null);
        rvIncome.setItemAnimator(null);
        rvOther.setItemAnimator(null);

        viewList.add(rvExpense);
        viewList.add(rvIncome);
        viewList.add(rvOther);
        vpCategory.setAdapter(new PagerAdapter() {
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
                // The page key returned by instantiateItem is the view itself, so matching a view
                // to its key is a plain identity test.
                return view == object;
            }
        });
    }

    @OnClick({R.id.tv_expense, R.id.tv_income, R.id.tv_other, R.id.ll_select_date})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_select_date:
                if (mEmptyTimeLine) {
                    BuriedPointManager.getInstance(mContext).buriedPoint("categoryblank_period");
                } else {
                    BuriedPointManager.getInstance(mContext).buriedPoint("category_period");
                }
                // The period dialog is only opened when there is at least one range to pick.
                if (mDateRangeList.size() > 0) {
                    mSelectDateRangeDialog.show();
                }
                break;
            case R.id.tv_expense:
                // Each tab acts only when it is not already selected. It logs an event, marks
                // itself as the only selected tab, moves the pager to its page and refreshes that
                // page's adapter.
                if (!tvExpense.isSelected()) {
                    if (mEmptyTimeLine) {
                        BuriedPointManager.getInstance(mContext).buriedPoint("categoryblank_expense");
                    } else {
                        BuriedPointManager.getInstance(mContext).buriedPoint("category_expense");
                    }
                    tvExpense.setSelected(true);
                    tvIncome.setSelected(false);
                    tvOther.setSelected(false);
                    vpCategory.setCurrentItem(0);
                    mExpenseAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_income:
                if (!tvIncome.isSelected()) {
                    if (mEmptyTimeLine) {
                        BuriedPointManager.getInstance(mContext).buriedPoint("categoryblank_income");
                    } else {
                        BuriedPointManager.getInstance(mContext).buriedPoint("category_income");
                    }
                    tvIncome.setSelected(true);
                    tvExpense.setSelected(false);
                    tvOther.setSelected(false);
                    vpCategory.setCurrentItem(1);
                    mIncomeAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_other:
                // Runs on every tap of the tab, even when it is already selected. The dialog
                // itself appears at most once per user id.
                judgePopOtherDialog();
                if (!tvOther.isSelected()) {
                    if (mEmptyTimeLine) {
                        BuriedPointManager.getInstance(mContext).buriedPoint("categoryblank_others");
                    } else {
                        BuriedPointManager.getInstance(mContext).buriedPoint("category_others");
                    }
                    tvOther.setSelected(true);
                    tvExpense.setSelected(false);
                    tvIncome.setSelected(false);
                    vpCategory.setCurrentItem(2);
                    mOtherAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    private void judgePopOtherDialog() {
        // The flag is stored before the dialog is shown, so the dialog is not shown again for this
        // user id.
        if (!myDBHelper.getHasPopOtherDialog(UserLocalData.getInstance(mContext).getId())) {
            myDBHelper.setHasPopOtherDialog(UserLocalData.getInstance(mContext).getId());
            // Built on first use and reused after that; its single button only dismisses it.
            if (mFirstPopOthersDialog == null) {
                mFirstPopOthersDialog = new OptionConfirmDialog.Builder(mContext, R.style.myDialog)
                        .setTitle(mContext.getString(R.string.what_are_others))
                        .setContent(mContext.getString(R.string.first_pop_other_dialog_content))
                        .setTopButton(mContext.getString(R.string.Entendi))
                        .setTopButtonListener(() -> {
                            if (mFirstPopOthersDialog != null) {
                                mFirstPopOthersDialog.dismiss();
                            }
                        })
                        .setHideBottom(true)
                        .create();
            }
            mFirstPopOthersDialog.show();
        }
    }

    /**
     * Produces one label per range, in the same format as onSelectDateRange. A label is still
     * added when parsing fails, so dialog index i always matches range i.
     */
    private List<String> buildDateRangeDialogData(List<String[]> tempList) {
        List<String> dataList = new ArrayList<>();
        for (String[] timeArray : tempList) {
            StringBuilder dateBuilder = new StringBuilder();
            try {
                Date startDate = mSdfyyyyMMdd.parse(timeArray[0]);
                mCalendar.setTimeInMillis(startDate.getTime());
                dateBuilder.append(String.format("%02d", mCalendar.get(Calendar.DAY_OF_MONTH)));
                dateBuilder.append("/");
                dateBuilder.append(DisplayUtils.intMonthToStringPtShort(mContext, mCalendar.get(Calendar.MONTH) + 1));
                dateBuilder.append(" até ");
                Date endDate = mSdfyyyyMMdd.parse(timeArray[1]);
                mCalendar.setTimeInMillis(endDate.getTime());
                dateBuilder.append(String.format("%02d", mCalendar.get(Calendar.DAY_OF_MONTH)));
                dateBuilder.append("/");
                dateBuilder.append(DisplayUtils.intMonthToStringPtShort(mContext, mCalendar.get(Calendar.MONTH) + 1));
                dateBuilder.append(" de ");
                dateBuilder.append(mCalendar.get(Calendar.YEAR));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            dataList.add(dateBuilder.toString());
        }
        return dataList;
    }

    private void initTabLayout() {
        // The expense tab starts selected, matching the pager's first page.
        tvExpense.setSelected(true);
    }

    /**
     * Public entry that reloads the timeline and config the same way onResume does.
     */
    public void refreshTabData() {
        loadTimeLineData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView, after which the bound view
        // fields are no longer usable.
        bind.unbind();
    }

    @Override
    public void basicFailure(String description) {
        if (mContext == null) {
            return;
        }
        // An empty or null description is not shown.
        if (!TextUtils.isEmpty(description)) {
            DTLog.showMessageShort(mContext, description);
        }
    }

    @Override
    public void tokenUnUsed(String description) {
        if (mContext == null) {
            return;
        }
        // Hides progress, opens GuideActivity through openActivityOut and clears the stored user
        // info.
        hideLoadingProgress();
        GuideActivity.openActivityOut(mContext, new Bundle());
        UserLocalData.getInstance(mContext).clearUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Removing all callbacks drops any pending retry queued by pollQueryCategoryStats.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (queryTimeLinePresenter != null) {
            queryTimeLinePresenter.unSubscribe();
        }
        if (queryExpenseAnalysisConfigPresenter != null) {
            queryExpenseAnalysisConfigPresenter.unSubscribe();
        }
        if (queryCategoryStatsPresenter != null) {
            queryCategoryStatsPresenter.unSubscribe();
        }
        // Closes the database helper opened in initVariables, then ends both RxBus subscriptions
        // made in receiveEvent.
        myDBHelper.closeDB();
        subscription.unsubscribe();
        categoryUpdateSubscription.unsubscribe();
    }
}
