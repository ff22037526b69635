/*
 * Drives a bank-fee screen. It fetches the list of months that have fees and shows them in a
 * horizontally snapping month strip, padded with two blank entries at each end. It then loads the
 * fee detail of whichever month lands in the selected slot, caching each month's response by its
 * "yyyyMM" key. When the month list is empty, it instead shows an empty card with the current and
 * previous month labels. Presenter callbacks, strip clicks and scroll events all funnel into
 * loadBankFeeDetailData, which ignores padding positions and repeats of the current month.
 */
package com.jaldevex.android.client.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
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

import cn.com.zenvifen.comm.helper.DisplayHelper;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.GetBankFeeDetailResponse;
import cn.com.zenvifen.httpclient.network.model.ListBankFeeMonthsResponse;
import cn.com.zenvifen.httpclient.network.model.SetRedpointRequest;
import cn.com.zenvifen.httpclient.network.model.SetRedpointResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.bank.importbank.ConnectAccountActivity;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.adapter.BankFeeAdapter;
import com.jaldevex.android.client.adapter.HorizontalMonthAdapter;
import com.jaldevex.android.client.listener.GetBankFeeDetailListener;
import com.jaldevex.android.client.listener.ListBankFeeMonthsListener;
import com.jaldevex.android.client.listener.SetRedpointListener;
import com.jaldevex.android.client.presenter.GetBankFeeDetailPresenter;
import com.jaldevex.android.client.presenter.ListBankFeeMonthsPresenter;
import com.jaldevex.android.client.presenter.SetRedpointPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.util.CenterLayoutManager;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

@EnableDragToClose()
public class BankFeeActivity extends MutualBaseActivity implements ListBankFeeMonthsListener, GetBankFeeDetailListener, SetRedpointListener {

    @BindView(R.id.title_bar)
    protected TitleBar titleBar;
    @BindView(R.id.rv_month)
    protected RecyclerView rvMonth;
    @BindView(R.id.rv_bill)
    protected RecyclerView rvBill;
    @BindView(R.id.view_bank_fee_card_empty)
    protected View viewBankFeeCardEmpty;
    @BindView(R.id.view_bank_fee_history_empty)
    protected View viewBankFeeHistoryEmpty;
    @BindView(R.id.tv_last_month)
    protected TextView tvLastMonth;
    @BindView(R.id.tv_last_year)
    protected TextView tvLastYear;
    @BindView(R.id.tv_current_month)
    protected TextView tvCurrentMonth;
    @BindView(R.id.tv_current_year)
    protected TextView tvCurrentYear;
    @BindView(R.id.ll_empty_card_month)
    protected View llEmptyCardMonth;

    private ArrayList<HorizontalMonthAdapter.Entry<String>> mMonthList;
    private ListBankFeeMonthsPresenter listBankFeeMonthsPresenter;
    private GetBankFeeDetailPresenter getBankFeeDetailPresenter;
    private SetRedpointPresenter setRedpointPresenter;
    private SimpleDateFormat simpleDateFormat;
    private SimpleDateFormat simpleDateFormatPr;
    private HashMap<String, GetBankFeeDetailResponse> localBankFeeCache;
    private String mCurrentBillMonth;

    private HorizontalMonthAdapter<String> horizontalMonthAdapter;

    private BankFeeAdapter bankFeeAdapter;
    private CenterLayoutManager mCenterLayoutManager;


    /**
     * Starts this screen, nesting the caller's bundle under the "bundle" extra rather than merging
     * its keys into the intent.
     */
    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, BankFeeActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Holds the ButterKnife binding made in onCreate; onDestroy releases it, after which every
     * bound view field is null.
     */
    Unbinder bind;
    /**
     * One shared Calendar that listBankFeeMonthsSuccess reuses and overwrites; callers reset its
     * time fields before formatting it.
     */
    private Calendar calendar;

    @Override
    protected void initVariables() {
        super.initVariables();
        // The cache key is the month string passed to the detail presenter, so it has the same
        // "yyyyMM" form as the month list entries.
        localBankFeeCache = new HashMap<>();
        calendar = Calendar.getInstance(TimeZone.getDefault());
        // Server month strings are parsed with this pattern and compared as text against today's
        // formatted key, so both must use exactly the "yyyyMM" form.
        simpleDateFormat = new SimpleDateFormat("yyyyMM", new Locale("pt", "BR"));
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        simpleDateFormatPr = new SimpleDateFormat("MMM", new Locale("pt", "BR"));
        simpleDateFormatPr.setTimeZone(TimeZone.getDefault());
        mMonthList = new ArrayList<>();
        listBankFeeMonthsPresenter = new ListBankFeeMonthsPresenter(this, Injection.provideUserRepository(this), this);
        getBankFeeDetailPresenter = new GetBankFeeDetailPresenter(this, Injection.provideUserRepository(this), this);
        setRedpointPresenter = new SetRedpointPresenter(this, Injection.provideUserRepository(this), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_fee);

        // Binding must happen before the init helpers, because they configure the bound
        // RecyclerViews and title bar.
        bind = ButterKnife.bind(this);

        initTitleBar();
        initHorizontalRecyclerView();
        initBankFeeRecyclerView();


        // The loading indicator stays up until listBankFeeMonthsSuccess either starts a detail
        // load or hides it, or until a failure callback fires.
        showLoadingProgress();
        listBankFeeMonthsPresenter.listBankFeeMonths();

        // Sent once per creation; setRedpointSuccess ignores the reply.
        SetRedpointRequest setRedpointRequest = new SetRedpointRequest();
        setRedpointRequest.pageId = "39";
        setRedpointRequest.display = "0";
        setRedpointPresenter.setRedpoint(setRedpointRequest);
    }


    /**
     * Positions 0, 1, size-2 and size-1 are the blank padding entries, so they are rejected here.
     * Reselecting the month already in mCurrentBillMonth is also a no-op, which stops the
     * idle-scroll snap from reloading the same month. For example, with three real months (size
     * 7), only positions 2 to 4 get past this check.
     */
    private void loadBankFeeDetailData(int selectPosition) {
        if (selectPosition <= 1 || selectPosition >= mMonthList.size() - 2 || TextUtils.equals(mCurrentBillMonth, mMonthList.get(selectPosition).getXDate())) {
            return;
        }
        // The current month is recorded before any request goes out, so getBankFeeDetailSuccess
        // can discard replies for months the user has already scrolled past.
        mCurrentBillMonth = mMonthList.get(selectPosition).getXDate();
        GetBankFeeDetailResponse getBankFeeDetailResponse = localBankFeeCache.get(mCurrentBillMonth);
        if (getBankFeeDetailResponse != null) {
            if (getBankFeeDetailResponse.getData() != null) {
                // Cached rows may have been expanded on an earlier visit, so every row is
                // collapsed before it is shown again.
                for (GetBankFeeDetailResponse.DataBean billDetailBean : getBankFeeDetailResponse.getData()) {
                    billDetailBean.setLocalDetailOpen(false);
                }
            }
            // Cached data is redrawn with animation and scrolled to the top. Fresh network data is
            // drawn without animation in getBankFeeDetailSuccess.
            refreshHistoryData(getBankFeeDetailResponse, true);
            rvBill.scrollToPosition(0);
        } else {
            showLoadingProgress();
            getBankFeeDetailPresenter.getBankFeeDetail(mCurrentBillMonth);
        }
    }

    @Override
    public void getBankFeeDetailSuccess(GetBankFeeDetailResponse getBankFeeDetailResponse, String queryMonth) {
        hideLoadingProgress();
        localBankFeeCache.put(queryMonth, getBankFeeDetailResponse);
        if (TextUtils.equals(mCurrentBillMonth, queryMonth)) {
            refreshHistoryData(getBankFeeDetailResponse, false);
        }
    }

    /**
     * An empty or null data list shows the history placeholder. Otherwise the adapter gets the
     * rows together with the sum of each row's getTotal(), e.g. rows of 2.5 and 4.0 give 6.5.
     */
    private void refreshHistoryData(GetBankFeeDetailResponse getBankFeeDetailResponse, boolean showAnim) {
        if (getBankFeeDetailResponse.getData() == null || getBankFeeDetailResponse.getData().size() == 0) {
            viewBankFeeHistoryEmpty.setVisibility(View.VISIBLE);
            rvBill.setVisibility(View.GONE);
        } else {
            viewBankFeeHistoryEmpty.setVisibility(View.GONE);
            rvBill.setVisibility(View.VISIBLE);
            double total = 0d;
            for (GetBankFeeDetailResponse.DataBean dataBean : getBankFeeDetailResponse.getData()) {
                total += dataBean.getTotal();
            }
            bankFeeAdapter.refresh(showAnim, getBankFeeDetailResponse.getData(), total);
        }
    }

    @Override
    public void listBankFeeMonthsSuccess(ListBankFeeMonthsResponse listBankFeeMonthsResponse) {
        // A null response, null data or zero months all lead to the empty-card layout, which needs
        // no further request and so hides the loading indicator itself.
        if (listBankFeeMonthsResponse == null || listBankFeeMonthsResponse.getData() == null || listBankFeeMonthsResponse.getData().size() <= 0) {
            BuriedPointManager.getInstance(this).buriedPoint("p_bankfeeblank");
            hideLoadingProgress();
            viewBankFeeCardEmpty.setVisibility(View.VISIBLE);
            rvMonth.setVisibility(View.GONE);
            rvBill.setVisibility(View.GONE);
            // The calendar is set to the current time with the time of day zeroed, and it is then
            // formatted as the current month's short name.
            calendar.setTimeInMillis(System.currentTimeMillis());
            resetCalendar();
            int currentMonth = calendar.get(Calendar.MONTH);
            int currentYear = calendar.get(Calendar.YEAR);
            long timeInMillis = calendar.getTimeInMillis();
            tvCurrentMonth.setText(toUpperFirstChar(simpleDateFormatPr.format(timeInMillis)));

            // Calendar.MONTH is zero-based, so January (0) steps back to December (11) of the
            // previous year; any other month just subtracts one within the same year.
            int lastYear = currentYear;
            if (currentMonth == 0)
                lastYear -= 1;

            int lastMonth;
            if (currentMonth == 0)
                lastMonth = 11;
            else
                lastMonth = currentMonth - 1;

            // The day is set to 1 first so that a day such as the 31st cannot roll the date past
            // the end of a shorter target month.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.YEAR, lastYear);
            calendar.set(Calendar.MONTH, lastMonth);
            resetCalendar();
            timeInMillis = calendar.getTimeInMillis();
            tvLastMonth.setText(toUpperFirstChar(simpleDateFormatPr.format(timeInMillis)));

            // A year label is shown only beside January, whether January is the current month or
            // the previous one, marking where the year changes.
            if (currentMonth == 0) {
                tvCurrentYear.setVisibility(View.VISIBLE);
                tvCurrentYear.setText(String.valueOf(currentYear));
            } else {
                tvCurrentYear.setVisibility(View.GONE);
            }

            if (lastMonth == 0) {
                tvLastYear.setVisibility(View.VISIBLE);
                tvLastYear.setText(String.valueOf(lastYear));
            } else {
                tvLastYear.setVisibility(View.GONE);
            }
            return;
        } else {
            BuriedPointManager.getInstance(this).buriedPoint("p_bankfee");
        }
        viewBankFeeCardEmpty.setVisibility(View.GONE);
        rvMonth.setVisibility(View.VISIBLE);
        rvBill.setVisibility(View.VISIBLE);
        // The list is rebuilt from scratch on each success, with two blank entries in front so
        // that real month i sits at strip position i + 2.
        mMonthList.clear();
        mMonthList.add(new HorizontalMonthAdapter.Entry("", "", ""));
        mMonthList.add(new HorizontalMonthAdapter.Entry("", "", ""));

        int currentSelectedIndex = -1;

        String key = simpleDateFormat.format(new Date(System.currentTimeMillis()));

        for (int i = 0; i < listBankFeeMonthsResponse.getData().size(); i++) {
            String date = listBankFeeMonthsResponse.getData().get(i);
            // A match with today's key records i - 1. After the +2 offset below, this selects the
            // entry just before the current month. For example, with data
            // ["202401","202402","202403"] and today "202403", i = 2 gives position 3, which holds
            // "202402".
            if (TextUtils.equals(key, date)) {
                currentSelectedIndex = i - 1;
            }
            try {
                long timeInMillis = simpleDateFormat.parse(date).getTime();
                String monthStr = simpleDateFormatPr.format(new Date(timeInMillis));
                calendar.setTimeInMillis(timeInMillis);
                // Only January entries carry a year label; other months pass null.
                String year = null;
                int currentMonth = calendar.get(Calendar.MONTH);
                currentMonth += 1;
                if (currentMonth == 1) {
                    year = String.valueOf(calendar.get(Calendar.YEAR));
                }
                mMonthList.add(new HorizontalMonthAdapter.Entry(toUpperFirstChar(monthStr), listBankFeeMonthsResponse.getData().get(i), year));
            } catch (ParseException e) {
                // An unparseable month keeps its raw string as the key with empty labels, so it
                // can still be selected and loaded.
                mMonthList.add(new HorizontalMonthAdapter.Entry("", listBankFeeMonthsResponse.getData().get(i), ""));
            }
        }
        mMonthList.add(new HorizontalMonthAdapter.Entry("", "", ""));
        mMonthList.add(new HorizontalMonthAdapter.Entry("", "", ""));
        horizontalMonthAdapter.refresh(mMonthList);
        // When the current month is absent, or is the first entry (index -1), nothing is
        // auto-selected and no detail request is made, so the loader is hidden here.
        if (currentSelectedIndex >= 0 && currentSelectedIndex < mMonthList.size()) {
            scrollAndLoadData(currentSelectedIndex + 2);
        } else {
            hideLoadingProgress();
        }
    }

    private void initBankFeeRecyclerView() {
        rvBill.setLayoutManager(new LinearLayoutManager(this));
        bankFeeAdapter = new BankFeeAdapter(this);
        rvBill.setAdapter(bankFeeAdapter);
        // Item animations are switched off; the adapter's own showAnim flag decides whether a
        // refresh animates.
        rvBill.setItemAnimator(null);
    }

    private void initHorizontalRecyclerView() {
        mCenterLayoutManager = new CenterLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rvMonth.setLayoutManager(mCenterLayoutManager);
        horizontalMonthAdapter = new HorizontalMonthAdapter<>(this);
        rvMonth.setAdapter(horizontalMonthAdapter);
        horizontalMonthAdapter.setItemClickListener(position -> {
            // the two blank entries at each end are not selectable
            if (position <= 1 || position >= horizontalMonthAdapter.getItemCount() - 2) {
                return;
            }
            BuriedPointManager.getInstance(this).buriedPoint("bankfee_clickmonth");
            smoothScrollAndLoadData(position);
        });
        rvMonth.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // While scrolling, the highlight follows the item two after the first visible one,
                // which matches the two blank entries of padding at the start.
                int firstVisibleItemPosition = mCenterLayoutManager.findFirstVisibleItemPosition();
                horizontalMonthAdapter.setSelectPosition(firstVisibleItemPosition + 2);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int firstVisibleItemPosition = mCenterLayoutManager.findFirstVisibleItemPosition();
                // When scrolling stops, the strip snaps to the item two after the first visible
                // one and loads that month. The null check covers a callback arriving after unbind
                // has cleared rvMonth.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (rvMonth != null)
                        smoothScrollAndLoadData(firstVisibleItemPosition + 2);
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    BuriedPointManager.getInstance(BankFeeActivity.this).buriedPoint("bankfee_swipemonth");
                }
            }
        });
        rvMonth.setItemAnimator(null);
    }

    /**
     * The instant jump puts the target in range first; the smooth scroll then centres it and loads
     * its data; the highlight is then set explicitly because no scroll callback may fire.
     */
    private void scrollAndLoadData(int currentSelectedIndex) {
        rvMonth.scrollToPosition(currentSelectedIndex);
        smoothScrollAndLoadData(currentSelectedIndex);
        horizontalMonthAdapter.setSelectPosition(currentSelectedIndex);
    }

    /**
     * Each programmatic or user selection both centres the month and triggers the guarded load in
     * loadBankFeeDetailData.
     */
    private void smoothScrollAndLoadData(int position) {
        rvMonth.smoothScrollToPosition(position);
        loadBankFeeDetailData(position);
    }

    private void initTitleBar() {
        titleBar.setBackClickListener(() -> {
            BuriedPointManager.getInstance(this).buriedPoint("back_button");
            BankFeeActivity.this.finish();
        });
        titleBar.setRightImageRound(false);
        titleBar.setRightClickListener(() -> {
            Bundle bundle = new Bundle();
            // The help page address carries the app's package name as its version query parameter.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("https://h5.help-center.example/").append("faq/4/4")
                    .append("?").append("version=").append(DisplayHelper.packageName(this));
            bundle.putString("URL", stringBuilder.toString());
            WebsiteActivity.openActivity(BankFeeActivity.this, bundle);

            // The analytics event name depends on whether the empty-card layout is currently
            // showing.
            if (viewBankFeeCardEmpty.getVisibility() == View.VISIBLE){
                BuriedPointManager.getInstance(this).buriedPoint("bankfeeblank_question");
            } else {
                BuriedPointManager.getInstance(this).buriedPoint("bankfee_question");
            }
        });
    }

    @OnClick({R.id.rl_last_month, R.id.rl_current_month, R.id.cl_empty_list})
    public void onClick(View view) {
        if (view.getId() == R.id.rl_last_month) {
            // A null tag counts as the "current" state. The first tap on last month bolds it, and
            // a tap on current month does nothing until last month has been chosen.
            if (llEmptyCardMonth.getTag() == null || "current".equals(llEmptyCardMonth.getTag())) {
                //按下上月
                llEmptyCardMonth.setTag("last");
                tvLastMonth.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvLastYear.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvCurrentMonth.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvCurrentYear.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        } else if (view.getId() == R.id.rl_current_month) {
            if ("last".equals(llEmptyCardMonth.getTag())) {
                llEmptyCardMonth.setTag("current");
                //按下本月
                tvCurrentMonth.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvCurrentYear.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvLastMonth.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvLastYear.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        } else if (view.getId() == R.id.cl_empty_list) {
            BuriedPointManager.getInstance(this).buriedPoint("bankfeeblank_import");
            ConnectAccountActivity.openActivity(BankFeeActivity.this, new Bundle());
        }
    }


    /**
     * Subtracts 32 from the first character code, which turns an ASCII lowercase letter into its
     * uppercase form, e.g. 'f' (102) becomes 'F' (70). The input must not be empty.
     */
    public static String toUpperFirstChar(String text) {
        char[] ch = text.toCharArray();
        ch[0] -= 32;
        return String.valueOf(ch);
    }

    /**
     * Zeroes the time of day so the formatted month depends only on the date fields.
     */
    private void resetCalendar() {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    @Override
    public void basicFailure(String message) {
        hideLoadingProgress();
        // Clearing the current month lets the user reselect the month that failed and retry,
        // because loadBankFeeDetailData would otherwise skip it as a duplicate.
        mCurrentBillMonth = null;
        DTLog.showMessageShort(this, message);
    }

    @Override
    public void setRedpointSuccess(String pageId, SetRedpointResponse response) {}

    @Override
    public void tokenUnUsed(String message) {
        hideLoadingProgress();
        DTLog.showMessageShort(this, message);
        // Opens the guide screen and clears the stored user info after the server reports the
        // token as unusable.
        GuideActivity.openActivityOut(this, new Bundle());
        UserLocalData.getInstance(this).clearUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenters are stopped before unbind nulls the view fields that their listener
        // methods touch.
        listBankFeeMonthsPresenter.unSubscribe();
        getBankFeeDetailPresenter.unSubscribe();
        setRedpointPresenter.unSubscribe();
        bind.unbind();
    }

}
