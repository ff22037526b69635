/*
 * Shows one virtual checking account: its name, number, logo and balance, a horizontal strip of
 * billing months, and the transactions of the selected month. Loading is a chain: the account
 * request is sent first, and its success asks for the month list only when the balance is
 * displayable. The month list then positions the strip and requests that month's transactions,
 * which are cached by month key. Bus events restart the chain or refresh category labels, and the
 * options sheet adds a transaction, edits the account or deletes it.
 */
package com.jaldevex.android.client.activity.virtual;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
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
import cn.com.zenvifen.httpclient.network.model.DeleteVirtualCheckingAccountResponse;
import cn.com.zenvifen.httpclient.network.model.GetVirtualCheckingAccountResponse;
import cn.com.zenvifen.httpclient.network.model.ListCheckingTransactionDetailsResponse;
import cn.com.zenvifen.httpclient.network.model.ListSystemSubcategorysResponse;
import cn.com.zenvifen.httpclient.network.model.ListUserDefineSubcategorysResponse;
import cn.com.zenvifen.httpclient.network.model.ListVirtualCheckingBillMonthsResponse;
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
import com.jaldevex.android.client.adapter.VirtualCheckingAccountsTransactionDetailAdapter;
import com.jaldevex.android.client.listener.DeleteVirtualCheckingAccountListener;
import com.jaldevex.android.client.listener.GetVirtualCheckingAccountListener;
import com.jaldevex.android.client.listener.ListVirtualCheckingBillMonthsListener;
import com.jaldevex.android.client.listener.ListVirtualCheckingTransDetailsListener;
import com.jaldevex.android.client.presenter.DeleteVirtualCheckingAccountPresenter;
import com.jaldevex.android.client.presenter.GetVirtualCheckingAccountPresenter;
import com.jaldevex.android.client.presenter.ListVirtualCheckingBillMonthsPresenter;
import com.jaldevex.android.client.presenter.ListVirtualCheckingTransDetailsPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.ui.BottomSheetOptionDialog;
import com.jaldevex.android.client.ui.OptionConfirmDialog;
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

@EnableDragToClose()
public class VirtualCheckingAccountDetailActivity extends MutualBaseActivity implements
        GetVirtualCheckingAccountListener, ListVirtualCheckingBillMonthsListener,
        ListVirtualCheckingTransDetailsListener, VirtualCheckingAccountsTransactionDetailAdapter.TransactionDetailListener,
        DeleteVirtualCheckingAccountListener {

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

    private Unbinder bind;

    /**
     * System category data keyed by integer id; the same map object is passed to the transaction
     * adapter, and the category bus event refills it in place.
     */
    private HashMap<Integer, ListSystemSubcategorysResponse.DataBean> mCategorySystemMap;
    private HashMap<Integer, ListUserDefineSubcategorysResponse.DataBean> mCategoryCustomMap;
    private GetVirtualCheckingAccountResponse.DataBean virtualAccountData;
    /**
     * Month key in yyyyMM form whose transactions are shown or being fetched;
     * loadTransactionDetail compares against it to skip repeat loads, and arriving responses are
     * shown only if they match it.
     */
    private String mCurrentMonth;
    /**
     * Transaction lists keyed by yyyyMM month, so returning to a month already fetched needs no
     * request; it is emptied when a full refresh event arrives.
     */
    private HashMap<String, List<QueryCategoryStatsResponse.DetailsBean>> monthDetailCache;
    /**
     * 横向Month列表
     */
    private List<HorizontalMonthAdapter.Entry<String>> monthList;
    private HorizontalMonthAdapter<String> horizontalMonthAdapter;
    private CenterLayoutManager mLinearLayoutManager;
    private Calendar calendar;
    /**
     * Parses the server's month keys and formats today's date into the same yyyyMM form, so both
     * can be compared as strings.
     */
    private SimpleDateFormat simpleDateFormat;
    /**
     * Gives the short month name in Brazilian Portuguese, shown as each entry's label in the month
     * strip.
     */
    private SimpleDateFormat simpleDateFormatPr;
    private OptionConfirmDialog deleteConfirmDialog;

    private Subscription subscription;
    private Subscription categoryUpdateSubscription;
    private VirtualCheckingAccountsTransactionDetailAdapter transactionDetailAdapter;
    private BottomSheetOptionDialog bottomSheetOptionDialog;

    /**
     * Account id read from the launching bundle's CARD_ID entry; it stays null if no bundle was
     * passed, and every presenter request uses it.
     */
    private String cardId;

    private GetVirtualCheckingAccountPresenter getVirtualCheckingAccountPresenter;
    private ListVirtualCheckingBillMonthsPresenter listVirtualCheckingBillMonthsPresenter;
    private ListVirtualCheckingTransDetailsPresenter listVirtualCheckingTransactionDetailsPresenter;
    private DeleteVirtualCheckingAccountPresenter deleteVirtualCheckingAccountPresenter;

    /**
     * Nests the caller's bundle under the "bundle" extra, which is where initVariables looks for
     * CARD_ID.
     */
    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, VirtualCheckingAccountDetailActivity.class);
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

        // Both the intent and its nested bundle are checked, so opening the screen without extras
        // leaves cardId null instead of throwing.
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            cardId = getIntent().getBundleExtra("bundle").getString("CARD_ID");
        }

        // The four presenters share the same repository source and report back to this activity
        // through the listener interfaces it implements.
        getVirtualCheckingAccountPresenter = new GetVirtualCheckingAccountPresenter(VirtualCheckingAccountDetailActivity.this,
                Injection.provideUserRepository(VirtualCheckingAccountDetailActivity.this), this);

        listVirtualCheckingBillMonthsPresenter = new ListVirtualCheckingBillMonthsPresenter(VirtualCheckingAccountDetailActivity.this,
                Injection.provideUserRepository(VirtualCheckingAccountDetailActivity.this), this);

        listVirtualCheckingTransactionDetailsPresenter = new ListVirtualCheckingTransDetailsPresenter(VirtualCheckingAccountDetailActivity.this,
                Injection.provideUserRepository(VirtualCheckingAccountDetailActivity.this), this);

        deleteVirtualCheckingAccountPresenter = new DeleteVirtualCheckingAccountPresenter(VirtualCheckingAccountDetailActivity.this,
                Injection.provideUserRepository(VirtualCheckingAccountDetailActivity.this), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virtual_checking_account_detail);
        // Views must be bound before the init methods below, which all touch bound views.
        bind = ButterKnife.bind(this);

        BuriedPointManager.getInstance(this).buriedPoint("p_checkaccountdetailvirtual");

        initTitleBar();
        initEmptyView();
        // The adapter is created here before receiveEvent subscribes, because the category handler
        // calls transactionDetailAdapter and would otherwise hit a null field.
        initRecyclerView();
        receiveEvent();

        // The loading indicator is hidden in getVirtualCheckingAccountSuccess or basicFailure.
        showLoadingProgress();
        getVirtualCheckingAccountPresenter.getVirtualCheckingAccount(cardId);
    }

    private void initTitleBar() {
        titleBar.setRightImageRound(false);
        titleBar.setRightClickListener(this::showOptionDialog);
        titleBar.setBackClickListener(() -> {
            BuriedPointManager.getInstance(this).buriedPoint("back_button");
            finish();
        });
    }

    private void showOptionDialog() {

        BuriedPointManager.getInstance(this).buriedPoint("checkdetailvirtual_more");

        // The sheet is built once on first use and reused on later taps.
        if (bottomSheetOptionDialog == null) {
            BottomSheetOptionDialog.Builder builder = new BottomSheetOptionDialog.Builder(this, R.style.myDialog);
            builder.setLeftImageResource(R.drawable.ic_gradient_edit)
                    .setLeftText(getString(R.string.Add_transaction_wrap))
                    .setLeftListener(view -> {
                        BuriedPointManager.getInstance(this).buriedPoint("checkdetailvirtual_addtransaction");
                        bottomSheetOptionDialog.dismiss();
                        this.addTransaction();
                    })
                    .setCenterImageResource(R.drawable.ic_gradient_edit2)
                    .setCenterText(getString(R.string.Edit))
                    .setCenterListener(view -> {

                        BuriedPointManager.getInstance(this).buriedPoint("checkdetailvirtual_editaccount");

                        bottomSheetOptionDialog.dismiss();
                        // Editing needs the loaded account; until the first account response
                        // arrives virtualAccountData is null and the tap only closes the sheet.
                        if (virtualAccountData != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("VIRTUAL_ACCOUNT_DATA", virtualAccountData);
                            AddOrEditVirtualCheckingAccountActivity.openActivity(this, bundle);
                        }
                    })
                    .setRightImageResource(R.drawable.ic_delete_background_tip)
                    .setRightText(getString(R.string.Delete))
                    .setRightListener(view -> {

                        BuriedPointManager.getInstance(this).buriedPoint("checkdetailvirtual_deleteaccount");

                        // The confirm dialog does the deletion; this entry only asks for
                        // confirmation.
                        this.showDeleteConfirmDialog();
                        bottomSheetOptionDialog.dismiss();
                    });

            bottomSheetOptionDialog = builder.create();
        }

        bottomSheetOptionDialog.show();
    }

    /**
     * Built lazily and reused; it cannot be cancelled by touching outside, so the user must choose
     * either button.
     */
    private void showDeleteConfirmDialog() {
        if (deleteConfirmDialog == null) {

            GradientDrawable drawable = (GradientDrawable) getDrawable(R.drawable.bg_background_tip_2_radius_23);

            deleteConfirmDialog = new OptionConfirmDialog.Builder(this, R.style.myDialog)
                    .setTitle(getResources().getString(R.string.Deletar_conta))
                    .setContent(getResources().getString(R.string.delete_virtual_checking_account_dialog_content))
                    .setTopButton(getResources().getString(R.string.no))
                    .setTopButtonBgDrawable(drawable)
                    .setCanCancel(false)
                    .setTopButtonListener(() -> {
                        if (deleteConfirmDialog != null) {
                            deleteConfirmDialog.dismiss();
                        }
                    })
                    .setBottomButton(getResources().getString(R.string.sim))
                    .setBottomButtonListener(() -> {
                        if (deleteConfirmDialog != null) {
                            deleteConfirmDialog.dismiss();
                        }
                        BuriedPointManager.getInstance(this).buriedPoint("checkdetailvirtual_deleteaccount_confirm");
                        showLoadingProgress();
                        deleteVirtualCheckingAccountPresenter.deleteVirtualCheckingAccount(cardId);
                    })
                    .create();
        }
        deleteConfirmDialog.show();
    }

    @Override
    public void deleteVirtualCheckingAccountSuccess(DeleteVirtualCheckingAccountResponse deleteVirtualCheckingAccountResponse) {
        hideLoadingProgress();
        // Unsubscribing before posting the refresh event keeps this screen from reacting to its
        // own event and re-fetching the account it just deleted.
        subscription.unsubscribe();
        RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.REFRESH_EXPENSE_ANALYSIS_ALL_DATA));
        finish();
    }

    /**
     * 刷新数据
     */
    private void receiveEvent() {
        // A full refresh clears the month cache and restarts the chain from the account request,
        // so balance, months and transactions are all reloaded.
        subscription = RxBusUtil.getDefault().toObservable(Event.class)
                .subscribe(event -> {
                    if (event.getFlag() == CommonConstant.RequestCode.REFRESH_EXPENSE_ANALYSIS_ALL_DATA) {
                        monthDetailCache.clear();
                        getVirtualCheckingAccountPresenter.getVirtualCheckingAccount(cardId);
                    }
                });

        // Each non-null map from the event replaces the contents of the matching map in place
        // instead of swapping the field, so the map objects given to the adapter are the ones
        // refreshed.
        categoryUpdateSubscription = RxBusUtil.getDefault().toObservable(ExpenseCategoryEvent.class)
                .subscribe(event -> {
                    if(event.getCategorySystemMap() != null) {
                        mCategorySystemMap.clear();
                        mCategorySystemMap.putAll(event.getCategorySystemMap());
                        transactionDetailAdapter.notifyDataSetChanged();
                    }
                    if(event.getCustomSystemMap() != null) {
                        mCategoryCustomMap.clear();
                        mCategoryCustomMap.putAll(event.getCustomSystemMap());
                        transactionDetailAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void initEmptyView() {
        // The empty view is reused from a shared layout: its text is hidden and its
        // add-transaction button is shown and wired to the same action as the options sheet.
        clEmpty.findViewById(R.id.tv_empty_content).setVisibility(View.GONE);
        clEmpty.findViewById(R.id.tv_add_transaction).setVisibility(View.VISIBLE);
        clEmpty.findViewById(R.id.tv_add_transaction).setOnClickListener(view -> {
            BuriedPointManager.getInstance(this).buriedPoint("checkdetailvirtual_blank_addtransaction");
            this.addTransaction();
        });
    }

    private void addTransaction() {
        // Without loaded account data there is nothing to attach the new transaction to, so the
        // tap does nothing.
        if (virtualAccountData != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("VIRTUAL_ACCOUNT_DATA", virtualAccountData);
            // Uses edit type 12 with the account in the bundle, unlike onItemClick, which passes
            // the adapter's type and the transaction bean.
            AddOrEditTransactionActivity.openActivity(this, 12, bundle);
        }
    }

    private void initRecyclerView() {
        rvDetail.setLayoutManager(new LinearLayoutManager(VirtualCheckingAccountDetailActivity.this));
        transactionDetailAdapter = new VirtualCheckingAccountsTransactionDetailAdapter(VirtualCheckingAccountDetailActivity.this, mCategorySystemMap, mCategoryCustomMap, this);
        rvDetail.setAdapter(transactionDetailAdapter);

        rvDetail.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                BuriedPointManager.getInstance(VirtualCheckingAccountDetailActivity.this)
                        .buriedPoint("checkdetailvirtual_slidetransaction");

            }
        });

        // Item animations are turned off for both lists.
        rvDetail.setItemAnimator(null);

        mLinearLayoutManager = new CenterLayoutManager(rvMonth.getContext(), RecyclerView.HORIZONTAL, false);
        rvMonth.setLayoutManager(mLinearLayoutManager);

        horizontalMonthAdapter = new HorizontalMonthAdapter<>(VirtualCheckingAccountDetailActivity.this);
        // A tap on a padding slot is ignored; for seven entries (two pads, three months, two pads)
        // only positions 2 to 4 react.
        horizontalMonthAdapter.setItemClickListener(position -> {
            // the first two and last two entries are empty padding
            if (position <= 1 || position >= horizontalMonthAdapter.getItemCount() - 2) {
                return;
            }

            BuriedPointManager.getInstance(VirtualCheckingAccountDetailActivity.this)
                    .buriedPoint("checkdetailvirtual_clickmonth");

            smoothScrollAndLoadData(position);
        });
        rvMonth.setAdapter(horizontalMonthAdapter);

        rvMonth.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                BuriedPointManager.getInstance(VirtualCheckingAccountDetailActivity.this)
                        .buriedPoint("checkdetailvirtual_swipemonth");

                // The offset of two matches the two leading padding entries: when the strip rests
                // at its start, first visible 0 selects index 2, the first real month.
                int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                horizontalMonthAdapter.setSelectPosition(firstVisibleItemPosition + 2);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                // Details load only when scrolling stops, so passing quickly over several months
                // does not send a request for each.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    // Guards against the callback running after the bound views have been released
                    // in onDestroy.
                    if (rvMonth == null) {
                        return;
                    }

                    smoothScrollAndLoadData(firstVisibleItemPosition + 2);
                }
            }
        });
        rvMonth.setItemAnimator(null);
    }

    /**
     * 滚动并加载数据
     */
    private void scrollAndLoadData(int position) {
        // An instant jump places the strip at once, as for the first display, before the smooth
        // scroll and selection.
        rvMonth.scrollToPosition(position);
        smoothScrollAndLoadData(position);
        horizontalMonthAdapter.setSelectPosition(position);
    }

    /**
     * 滚动并加载数据
     */
    private void smoothScrollAndLoadData(int position) {
        rvMonth.smoothScrollToPosition(position);
        loadTransactionDetail(position);
    }

    /**
     * 加载月消费详情
     */
    private void loadTransactionDetail(int position) {
        // The same padding bounds as the click handler, taken from monthList here since both lists
        // have the same entries.
        if (position <= 1 || position >= monthList.size() - 2) {
            return;
        }

        // A repeat of the month already shown is skipped, which stops scroll-idle callbacks from
        // reloading it.
        if (TextUtils.equals(mCurrentMonth, monthList.get(position).getXDate())) {
            return;
        }

        mCurrentMonth = monthList.get(position).getXDate();

        // Cache miss sends a request whose result comes back through
        // listVirtualCheckingTransDetailsSuccess; a hit is shown at once.
        if (monthDetailCache.get(mCurrentMonth) == null) {
            listVirtualCheckingTransactionDetailsPresenter.listVirtualCheckingTransDetails(cardId, mCurrentMonth);
        } else {
            loadDetailData(monthDetailCache.get(mCurrentMonth));
        }
    }

    private void loadDetailData(List<QueryCategoryStatsResponse.DetailsBean> detailBean) {
        // Null and empty lists both swap the list for the empty view with its add-transaction
        // button.
        if (detailBean == null || detailBean.size() == 0) {
            rvDetail.setVisibility(View.GONE);
            clEmpty.setVisibility(View.VISIBLE);
        } else {
            rvDetail.setVisibility(View.VISIBLE);
            clEmpty.setVisibility(View.GONE);
            // The adapter is refreshed only when the new list differs from what it holds, by
            // List.equals.
            if (!detailBean.equals(transactionDetailAdapter.getData())) {
                transactionDetailAdapter.refresh(detailBean);
            }
        }
    }

    @Override
    public void listVirtualCheckingTransDetailsSuccess(ListCheckingTransactionDetailsResponse listCheckingTransactionDetailsResponse, String month) {
        List<QueryCategoryStatsResponse.DetailsBean> detailBeanList = null;
        if (listCheckingTransactionDetailsResponse != null && listCheckingTransactionDetailsResponse.getData() != null) {
            detailBeanList = listCheckingTransactionDetailsResponse.getData();

            // Only the first response for a month is cached; later ones for the same month are
            // still shown but do not replace the cached list.
            if (monthDetailCache.get(month) == null) {
                monthDetailCache.put(month, detailBeanList);
            }
        }

        //数据处理完成之后 切换到当前月则直接加载数据
        if (TextUtils.equals(mCurrentMonth, month)) {
            // If the user scrolled to another month while this request was running, the result is
            // cached but not shown.
            this.loadDetailData(detailBeanList);
        }
    }

    @Override
    public void onItemClick(int editType, QueryCategoryStatsResponse.DetailsBean detailsBean) {
        if (virtualAccountData != null) {

            BuriedPointManager.getInstance(this).buriedPoint("checkdetailvirtual_transaction");

            Bundle bundle = new Bundle();
            bundle.putSerializable("TRANSACTION_BEAN", detailsBean);
            AddOrEditTransactionActivity.openActivity(this, editType, bundle);
        }
    }

    @Override
    public void listVirtualCheckingBillMonths(ListVirtualCheckingBillMonthsResponse listVirtualCheckingBillMonthsResponse) {
        // With no months, the strip and its dividers are hidden and the empty view replaces the
        // transaction list.
        if (listVirtualCheckingBillMonthsResponse == null || listVirtualCheckingBillMonthsResponse.getData() == null || listVirtualCheckingBillMonthsResponse.getData().size() <= 0) {
            viewDivider1.setVisibility(View.GONE);
            viewDivider2.setVisibility(View.GONE);
            rvMonth.setVisibility(View.GONE);
            loadDetailData(null);
            return;
        } else {
            // The strip is rebuilt from scratch on each response, so a refresh cannot leave stale
            // months behind.
            monthList.clear();

            viewDivider1.setVisibility(View.VISIBLE);
            viewDivider2.setVisibility(View.VISIBLE);
            rvMonth.setVisibility(View.VISIBLE);

            // Month开头多加两个空的
            monthList.add(new HorizontalMonthAdapter.Entry<>("", "", ""));
            monthList.add(new HorizontalMonthAdapter.Entry<>("", "", ""));

            String location;

            // On a refresh the previously selected month is kept as the target; clearing
            // mCurrentMonth stops loadTransactionDetail from treating it as already shown after
            // the cache was emptied.
            if (!TextUtils.isEmpty(mCurrentMonth)) {
                location = mCurrentMonth;
                mCurrentMonth = null;
            } else {
                location = simpleDateFormat.format(new Date(System.currentTimeMillis()));
            }

            // A target month missing from the list leaves position at 0, so the first month is
            // selected; for months 202301, 202302, 202303 with target 202302, position becomes 1
            // and the strip goes to index 3.
            int position = 0;
            for (int i = 0; i < listVirtualCheckingBillMonthsResponse.getData().size(); i++) {
                String item = listVirtualCheckingBillMonthsResponse.getData().get(i);
                if (TextUtils.equals(location, item)) {
                    position = i;
                }
                try {
                    Date itemDate = simpleDateFormat.parse(item);
                    long time = itemDate.getTime();

                    String date = simpleDateFormatPr.format(new Date(time));

                    calendar.setTimeInMillis(time);
                    // Calendar.MONTH is zero-based, so the +1 check picks January; only January
                    // entries carry a year label and all others get null.
                    String year = (calendar.get(Calendar.MONTH) + 1) == 1 ? String.valueOf(calendar.get(Calendar.YEAR)) : null;
                    monthList.add(new HorizontalMonthAdapter.Entry<>(toUpperFirstChar(date), item, year));
                } catch (ParseException e) {
                    // A key that does not parse still gets an entry with its raw key, so it stays
                    // selectable, just without a label.
                    monthList.add(new HorizontalMonthAdapter.Entry<>("", item, ""));
                }
            }

            // Month结尾多加两个空的
            monthList.add(new HorizontalMonthAdapter.Entry<>("", "", ""));
            monthList.add(new HorizontalMonthAdapter.Entry<>("", "", ""));

            horizontalMonthAdapter.refresh(monthList);
            // The two leading padding entries shift every month index by two in the adapter.
            scrollAndLoadData(position + 2);
        }
    }

    @Override
    public void getVirtualCheckingAccountSuccess(GetVirtualCheckingAccountResponse getVirtualCheckingAccountResponse) {
        hideLoadingProgress();
        if (getVirtualCheckingAccountResponse != null && getVirtualCheckingAccountResponse.getData() != null) {

            virtualAccountData = getVirtualCheckingAccountResponse.getData();
            tvBank.setText(virtualAccountData.getAccountName());
            tvCard.setText(virtualAccountData.getAccount());
            FrescoHelper.loadUrl(sdvBank, virtualAccountData.getBankLogo());

            // Any value other than "1" hides the balance and the month strip, and the month list
            // is never requested, so no transactions load for that account.
            if (!TextUtils.equals("1", virtualAccountData.getIsDisplay())) {
                tvChecking.setText("--");
                tvChecking.setTextColor(ContextCompat.getColor(this, R.color.tv_color_30));
                viewDivider1.setVisibility(View.GONE);
                viewDivider2.setVisibility(View.GONE);
                rvMonth.setVisibility(View.GONE);
            } else {
                setMoneyTextView(tvChecking, virtualAccountData.getBalance());
                listVirtualCheckingBillMonthsPresenter.listVirtualCheckingBillMonths(cardId);
            }
        }
    }

    /**
     * The amount is treated as cents: 12345 shows as the formatted 123.45 after "R$ ", and -500
     * shows as "- R$ " with the formatted 5.00 in the negative color.
     */
    private void setMoneyTextView(TextView money, double amount) {
        if (money != null) {
            if (amount >= 0) {
                money.setText("R$ " + TelNumMatch.formatDoublePrice(amount / 100D));
                money.setTextColor(ContextCompat.getColor(this, R.color.tv_color_14));
            } else {
                money.setText("- R$ " + TelNumMatch.formatDoublePrice(Math.abs(amount / 100D)));
                money.setTextColor(ContextCompat.getColor(this, R.color.background_tip));
            }
        }
    }

    /**
     * Subtracting 32 turns a lowercase ASCII letter into its capital, e.g. 'j' (106) to 'J' (74);
     * it expects a non-empty string that starts with such a letter.
     */
    public static String toUpperFirstChar(String item) {
        char[] cs = item.toCharArray();
        cs[0] -= 32;
        return String.valueOf(cs);
    }

    /**
     * Shared by all four presenters, so any failed request hides the loading indicator and shows
     * the server's message.
     */
    @Override
    public void basicFailure(String errorMsg) {
        hideLoadingProgress();
        DTLog.showMessageShort(this, errorMsg);
    }

    @Override
    public void tokenUnUsed(String errorMsg) {
        hideLoadingProgress();
        // Sends the user to the guide screen and wipes the stored user data after an
        // unusable-token response from any presenter.
        GuideActivity.openActivityOut(this, new Bundle());
        UserLocalData.getInstance(this).clearUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every presenter request and both bus subscriptions are released before unbinding the
        // views, so no callback or event handler runs against released views.
        getVirtualCheckingAccountPresenter.unSubscribe();
        listVirtualCheckingBillMonthsPresenter.unSubscribe();
        listVirtualCheckingTransactionDetailsPresenter.unSubscribe();
        deleteVirtualCheckingAccountPresenter.unSubscribe();
        subscription.unsubscribe();
        categoryUpdateSubscription.unsubscribe();
        bind.unbind();
    }
}
