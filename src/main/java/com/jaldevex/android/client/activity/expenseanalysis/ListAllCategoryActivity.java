/*
 * Shows every expense or income category with its stats for one chosen date range. The caller's
 * bundle carries a LocalExpenseCategoryBean under "EXPENSE_CATEGORY". onCreate reads the bean's
 * type, gray map and saved range index, then calls onSelectDateRange, which writes the range label
 * and asks the presenter for stats. Results come back through the
 * QuerySingleLevelCategoryStatsListener methods, and the success path refills the adapter. Two bus
 * subscriptions keep the category maps and data current, and onDestroy releases them with the
 * presenter. Tapping a row sends the same bean, now holding the tapped category id, to
 * CategoryDetailActivity.
 */
package com.jaldevex.android.client.activity.expenseanalysis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.ListSystemSubcategorysResponse;
import cn.com.zenvifen.httpclient.network.model.ListUserDefineSubcategorysResponse;
import cn.com.zenvifen.httpclient.network.model.LocalExpenseCategoryBean;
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
import com.jaldevex.android.client.adapter.ListAllCategoryAdapter;
import com.jaldevex.android.client.listener.QuerySingleLevelCategoryStatsListener;
import com.jaldevex.android.client.presenter.QuerySingleLevelCategoryStatsPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.ui.SelectDateRangeDialog;
import com.jaldevex.android.client.util.SystemData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import rx.Subscription;

public class ListAllCategoryActivity extends MutualBaseActivity implements QuerySingleLevelCategoryStatsListener, SelectDateRangeDialog.SelectDateRangeListener {

    /**
     * Wraps the caller's bundle under the extra key "bundle", which initVariables reads back. The
     * bean must sit inside that bundle under "EXPENSE_CATEGORY", or the screen loads nothing.
     */
    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ListAllCategoryActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_select_date)
    TextView tvSelectDate;
    @BindView(R.id.recycler_view)
    RecyclerView rvCategory;


    /**
     * Bean shared with the caller and the detail screen. It holds the type, the list of
     * two-element yyyyMMdd date ranges and the selected index. This screen changes its selected
     * index and preselected category id in place.
     */
    private LocalExpenseCategoryBean mLocalExpenseCategoryBean;
    /**
     * True only when the bean's type is exactly "expense". With no bean it stays false, so
     * analytics then use the income event names.
     */
    private boolean mExpense;
    /**
     * Starts empty so the adapter always gets a non-null gray map. onCreate swaps in the bean's
     * map when it has one.
     */
    private HashMap<Integer, Boolean> mCategoryGrayMap;
    /**
     * These map references are handed to the adapter and never reassigned. Bus events clear and
     * refill them in place, so the adapter sees updates without being rebuilt.
     */
    private HashMap<Integer, ListSystemSubcategorysResponse.DataBean> mCategorySystemMap;
    private HashMap<Integer, ListUserDefineSubcategorysResponse.DataBean> mCategoryCustomMap;

    /**
     * Parses both bounds of a date range, and mCalendar is reused for each bound in turn. Both use
     * the default time zone, so a parsed day reads back as the same day.
     */
    private SimpleDateFormat mSdfyyyyMMdd;
    private Calendar mCalendar;

    private SelectDateRangeDialog mSelectDateRangeDialog;

    private Subscription subscription;
    private Subscription subscriptionRefreshData;
    private QuerySingleLevelCategoryStatsPresenter querySingleLevelCategoryStatsPresenter;

    private ListAllCategoryAdapter mListAllCategoryAdapter;

    private Unbinder bind;

    @Override
    protected void initVariables() {
        super.initVariables();
        // onCreate uses the bean, maps, formatter and presenter set here, so this must have run
        // before onCreate reaches them.
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            mLocalExpenseCategoryBean = (LocalExpenseCategoryBean) getIntent().getBundleExtra("bundle").getSerializable("EXPENSE_CATEGORY");
        }

        mCategoryGrayMap = new HashMap<>();
        mCategorySystemMap = SystemData.getInstance().getCategorySystemMap();
        mCategoryCustomMap = SystemData.getInstance().getCategoryCustomMap();

        mSdfyyyyMMdd = new SimpleDateFormat("yyyyMMdd", new Locale("pt","BR"));
        mSdfyyyyMMdd.setTimeZone(TimeZone.getDefault());
        mCalendar = Calendar.getInstance();
        mCalendar.setTimeZone(TimeZone.getDefault());

        querySingleLevelCategoryStatsPresenter = new QuerySingleLevelCategoryStatsPresenter(this, Injection.provideUserRepository(this), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_all_category);
        bind = ButterKnife.bind(this);
        // The back button logs its own analytics event before closing the screen.
        titleBar.setBackClickListener(() -> {
            BuriedPointManager.getInstance(this).buriedPoint("back_button");

            finish();
        });
        // Without a bean, no range is selected and no query is made, so the list stays empty.
        if (mLocalExpenseCategoryBean != null) {
            mExpense = TextUtils.equals("expense", mLocalExpenseCategoryBean.getType());
            if (mLocalExpenseCategoryBean.getCategoryGrayMap() != null) {
                mCategoryGrayMap = mLocalExpenseCategoryBean.getCategoryGrayMap();
            }
            // Reuses the user-selection path for the first load. As a result, opening the screen
            // also logs the change_period event.
            onSelectDateRange(mLocalExpenseCategoryBean.getSelectDateRangeIndex());
        }

        if (mExpense) {
            BuriedPointManager.getInstance(this).buriedPoint("p_expensefulllist");
        } else {
            BuriedPointManager.getInstance(this).buriedPoint("p_incomefulllist");
        }

        initRecyclerView();

        // Each non-null map in the event replaces the matching shared map's contents. Clearing
        // first drops categories missing from the new map, and notifyDataSetChanged redraws rows
        // with the new names.
        subscription = RxBusUtil.getDefault().toObservable(ExpenseCategoryEvent.class).subscribe(event -> {
            if (event.getCategorySystemMap() != null) {
                mCategorySystemMap.clear();
                mCategorySystemMap.putAll(event.getCategorySystemMap());
                mListAllCategoryAdapter.notifyDataSetChanged();
            }
            if (event.getCustomSystemMap() != null) {
                mCategoryCustomMap.clear();
                mCategoryCustomMap.putAll(event.getCustomSystemMap());
                mListAllCategoryAdapter.notifyDataSetChanged();
            }
        });

        // Only the REFRESH_EXPENSE_ANALYSIS_ALL_DATA flag matters here. It makes the presenter
        // re-run its query, and all other flags are ignored.
        subscriptionRefreshData = RxBusUtil.getDefault().toObservable(Event.class).subscribe(event -> {
            switch (event.getFlag()) {
                case CommonConstant.RequestCode.REFRESH_EXPENSE_ANALYSIS_ALL_DATA:
                    querySingleLevelCategoryStatsPresenter.refreshQuerySingleLevelCategoryStats();
                    break;
                default:
                    break;
            }
        });
    }

    private void initRecyclerView() {
        rvCategory.setLayoutManager(new LinearLayoutManager(this));
        mListAllCategoryAdapter = new ListAllCategoryAdapter(this, mCategoryGrayMap, mCategorySystemMap, mCategoryCustomMap);
        rvCategory.setAdapter(mListAllCategoryAdapter);
        // The tapped id is written into the shared bean before it is serialized into the bundle,
        // so the detail screen opens on that category.
        mListAllCategoryAdapter.setListAllCategoryListener(categoryId -> {
            if (mExpense) {
                BuriedPointManager.getInstance(this).buriedPoint("expensefulllist_category", String.valueOf(categoryId));
            } else {
                BuriedPointManager.getInstance(this).buriedPoint("incomefulllist_category", String.valueOf(categoryId));
            }
            Bundle bundle = new Bundle();
            mLocalExpenseCategoryBean.setPreSelectCategoryId(categoryId);
            bundle.putSerializable("EXPENSE_CATEGORY", mLocalExpenseCategoryBean);
            CategoryDetailActivity.openActivity(this, bundle);
        });
    }

    /**
     * Out-of-range indexes return without showing the spinner. For a valid index, ss[0] is the
     * range start and ss[1] its end, both sent as yyyyMMdd strings with the bean's type.
     */
    private void loadCategoryData(int index) {
        if (index >= 0 && index < mLocalExpenseCategoryBean.getDateRangeList().size()) {
            showLoadingProgress();
            String[] ss = mLocalExpenseCategoryBean.getDateRangeList().get(index);
            querySingleLevelCategoryStatsPresenter.querySingleLevelCategoryStats(mLocalExpenseCategoryBean.getType(), "0",ss[0],ss[1]);
        }
    }

    @Override
    public void querySingleLevelCategoryStatsSuccess(QuerySingleLevelCategoryStatsResponse querySingleLevelCategoryStatsResponse) {
        // The spinner is hidden first so it clears even when the response has no data. The adapter
        // refreshes only when both data and bean exist.
        hideLoadingProgress();
        if (querySingleLevelCategoryStatsResponse.getData() != null && mLocalExpenseCategoryBean != null) {
            mListAllCategoryAdapter.refresh(querySingleLevelCategoryStatsResponse.getData().getCategories());
        }
    }

    @Override
    public void onEditDateRange() {

    }

    @Override
    public void onSelectDateRange(int index) {
        if (mExpense) {
            BuriedPointManager.getInstance(this).buriedPoint("expensefulllist_change_period");
        } else {
            BuriedPointManager.getInstance(this).buriedPoint("incomefulllist_change_period");
        }
        // Any open picker is dismissed so the label and data below reflect the new choice.
        if (mSelectDateRangeDialog != null && mSelectDateRangeDialog.isShowing()) {
            mSelectDateRangeDialog.dismiss();
        }
        // The chosen index is saved into the bean, so the dialog and the detail screen see the
        // same range.
        if (mLocalExpenseCategoryBean != null && index >= 0 && index < mLocalExpenseCategoryBean.getDateRangeList().size()) {
            mLocalExpenseCategoryBean.setSelectDateRangeIndex(index);
            String[] ss = mLocalExpenseCategoryBean.getDateRangeList().get(index);
            StringBuilder stringBuilder = new StringBuilder();
            try {
                // Builds a label such as "05/<short name of month 1> até 04/<short name of month
                // 2> de 2024" from a start day 5 in month 1 and an end day 4 in month 2. One is
                // added to Calendar.MONTH because it counts from zero, and the year comes only
                // from the end bound.
                mCalendar.setTimeInMillis(mSdfyyyyMMdd.parse(ss[0]).getTime());
                stringBuilder.append(String.format("%02d", mCalendar.get(Calendar.DAY_OF_MONTH))).append("/").append(DisplayUtils.intMonthToStringPtShort(this, mCalendar.get(Calendar.MONTH) + 1)).append(" até ");
                mCalendar.setTimeInMillis(mSdfyyyyMMdd.parse(ss[1]).getTime());
                stringBuilder.append(String.format("%02d", mCalendar.get(Calendar.DAY_OF_MONTH))).append("/").append(DisplayUtils.intMonthToStringPtShort(this, mCalendar.get(Calendar.MONTH) + 1)).append(" de ").append(mCalendar.get(Calendar.YEAR));
            } catch (ParseException e) {
                // If a bound fails to parse, the label keeps whatever was appended before the
                // failure. It may be empty, and the data still loads.
                e.printStackTrace();
            }

            tvSelectDate.setText(stringBuilder);
            loadCategoryData(index);
        }
    }

    /**
     * The dialog is built once, with labels and the saved index, and later taps reuse it. Its
     * labels are therefore not rebuilt if the range list changes afterwards.
     */
    @OnClick({R.id.ll_select_date})
    public void onClick(View view) {
        if (view.getId() == R.id.ll_select_date) {
            if (mExpense) {
                BuriedPointManager.getInstance(this).buriedPoint("expensefulllist_period");
            } else {
                BuriedPointManager.getInstance(this).buriedPoint("incomefulllist_period");
            }
            if (mLocalExpenseCategoryBean != null && mLocalExpenseCategoryBean.getDateRangeList() != null) {
                if (mSelectDateRangeDialog == null) {
                    mSelectDateRangeDialog = new SelectDateRangeDialog(this, R.style.myDialog, false, this);
                    mSelectDateRangeDialog.updateList(buildDateRangeDialogData(mLocalExpenseCategoryBean.getDateRangeList()));
                    mSelectDateRangeDialog.setSelectIndex(mLocalExpenseCategoryBean.getSelectDateRangeIndex());
                }
                mSelectDateRangeDialog.show();
            }
        }
    }

    /**
     * Makes one label per range, in list order and in the same format as onSelectDateRange. A
     * range that fails to parse still adds its partial or empty string, which keeps dialog
     * positions aligned with the range list indexes passed back to onSelectDateRange.
     */
    private List<String> buildDateRangeDialogData(List<String[]> dateRangeList) {
        List<String> list = new ArrayList<>();
        for (String[] ss : dateRangeList) {
            StringBuilder stringBuilder = new StringBuilder();
            try {
                mCalendar.setTimeInMillis(mSdfyyyyMMdd.parse(ss[0]).getTime());
                stringBuilder.append(String.format("%02d", mCalendar.get(Calendar.DAY_OF_MONTH))).append("/").append(DisplayUtils.intMonthToStringPtShort(this, mCalendar.get(Calendar.MONTH) + 1)).append(" até ");
                mCalendar.setTimeInMillis(mSdfyyyyMMdd.parse(ss[1]).getTime());
                stringBuilder.append(String.format("%02d", mCalendar.get(Calendar.DAY_OF_MONTH))).append("/").append(DisplayUtils.intMonthToStringPtShort(this, mCalendar.get(Calendar.MONTH) + 1)).append(" de ").append(mCalendar.get(Calendar.YEAR));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            list.add(stringBuilder.toString());
        }

        return list;
    }

    @Override
    public void basicFailure(String errorMessage) {
        hideLoadingProgress();
        DTLog.showMessageShort(this, errorMessage);
    }

    @Override
    public void tokenUnUsed(String errorMessage) {
        hideLoadingProgress();
        DTLog.showMessageShort(this, errorMessage);
        GuideActivity.openActivityOut(this, new Bundle());
        UserLocalData.getInstance(this).clearUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops the bus lambdas from touching this activity's views and adapter
        // after it is gone. The presenter releases its own request, and ButterKnife's view
        // bindings are cleared last.
        subscription.unsubscribe();
        subscriptionRefreshData.unsubscribe();
        querySingleLevelCategoryStatsPresenter.unSubscribe();
        bind.unbind();
    }
}
