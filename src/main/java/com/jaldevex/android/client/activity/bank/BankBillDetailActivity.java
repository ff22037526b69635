/*
 * Shows one credit card bill line: a horizontal strip of bill months, a summary of the chosen
 * month, three transaction lists, and the state of the background statement update with prompts
 * for the codes or passwords that update asks for. Work starts in onCreate, which asks for the
 * month list; listCreditBillMonthsSuccess builds the padded strip, picks a month and requests that
 * month's credit info and transactions. Each reply is cached on its month entry but drawn only
 * while that month is still mCurrentBillMonth. Account status comes from a shared polling
 * presenter and a shared progress timer, keyed by currentAccount. The status and its code config
 * decide both the update banner and which dialog checkShowDialog opens, and answers typed into
 * those dialogs are sent back as crawler update requests. Marking paid, deleting, copying the
 * barcode and opening the PDF all act on mCreditInfoBean, so they do nothing while a month switch
 * is waiting for its data.
 */
package com.jaldevex.android.client.activity.bank;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.secret.security.RSACipherStrategy;
import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.comm.util.FrescoHelper;
import cn.com.zenvifen.comm.util.TelNumMatch;
import cn.com.zenvifen.comm.util.TimeUtil;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.CodeConfigDTOBean;
import cn.com.zenvifen.httpclient.network.model.DeleteStatementResponse;
import cn.com.zenvifen.httpclient.network.model.GetCreditInfoResponse;
import cn.com.zenvifen.httpclient.network.model.ListAccountStatusResponse;
import cn.com.zenvifen.httpclient.network.model.ListCreditBillMonthsResponse;
import cn.com.zenvifen.httpclient.network.model.ListSystemSubcategorysResponse;
import cn.com.zenvifen.httpclient.network.model.ListTransactionDetailsResponse;
import cn.com.zenvifen.httpclient.network.model.ListUserDefineSubcategorysResponse;
import cn.com.zenvifen.httpclient.network.model.QueryCategoryStatsResponse;
import cn.com.zenvifen.httpclient.network.model.SubmitFirstNameRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateStatementByCrawlerRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateStatementByCrawlerResponse;
import cn.com.zenvifen.httpclient.network.model.UpdateStatementStatusRequest;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.event.ExpenseCategoryEvent;
import cn.com.zenvifen.ui.ui.CannotScrollViewPager;
import cn.com.zenvifen.ui.ui.refresh.MyGoRefreshDemoHeader;
import cn.com.zenvifen.ui.ui.refresh.MyGoRefreshHeader;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;
import cn.com.zenvifen.ui.view.TitleBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.expenseanalysis.AddOrEditTransactionActivity;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.activity.setting.FeedBackActivity;
import com.jaldevex.android.client.adapter.BillDetailTransactionDetailAdapter;
import com.jaldevex.android.client.adapter.HorizontalMonthAdapter;
import com.jaldevex.android.client.listener.DeleteStatementListener;
import com.jaldevex.android.client.listener.DialogDismissListener;
import com.jaldevex.android.client.listener.GetCreditInfoListener;
import com.jaldevex.android.client.listener.ListAccountStatusListener;
import com.jaldevex.android.client.listener.ListCreditBillMonthsListener;
import com.jaldevex.android.client.listener.ListTransactionDetailsListener;
import com.jaldevex.android.client.listener.SubmitFirstNameListener;
import com.jaldevex.android.client.listener.UpdateStatementCrawlerListener;
import com.jaldevex.android.client.listener.UpdateStatementStatusListener;
import com.jaldevex.android.client.model.LocalDialogStatusBean;
import com.jaldevex.android.client.model.ProgressValueBean;
import com.jaldevex.android.client.presenter.DeleteStatementPresenter;
import com.jaldevex.android.client.presenter.GetCreditInfoPresenter;
import com.jaldevex.android.client.presenter.ListAccountStatusPresenter;
import com.jaldevex.android.client.presenter.ListCreditBillMonthsPresenter;
import com.jaldevex.android.client.presenter.ListTransactionDetailsPresenter;
import com.jaldevex.android.client.presenter.SubmitFirstNamePresenter;
import com.jaldevex.android.client.presenter.UpdateStatementCrawlerPresenter;
import com.jaldevex.android.client.presenter.UpdateStatementStatusPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.service.MyDBHelper;
import com.jaldevex.android.client.service.ProgressTimerManager;
import com.jaldevex.android.client.ui.BottomSheetOptionDialog;
import com.jaldevex.android.client.ui.ChooseAccountNameDialog;
import com.jaldevex.android.client.ui.CommonEnterCodeDialog;
import com.jaldevex.android.client.ui.EnterThreeCodeDialog;
import com.jaldevex.android.client.ui.MercadoPagoVerifyTypeDialog;
import com.jaldevex.android.client.ui.OptionConfirmDialog;
import com.jaldevex.android.client.util.CenterLayoutManager;
import com.jaldevex.android.client.util.SystemData;
import com.jaldevex.android.client.util.TextInputVerifyUtil;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import rx.Subscription;

/**
 * The activity is the listener for every presenter it creates, so every network result comes back
 * through one of the Success or Fail methods below. The shared status presenter and the progress
 * timer also call back into it, and onDestroy unregisters both of them.
 */
@EnableDragToClose()
public class BankBillDetailActivity extends MutualBaseActivity implements ListCreditBillMonthsListener,
        GetCreditInfoListener, ListTransactionDetailsListener, UpdateStatementStatusListener,
        DeleteStatementListener, ProgressTimerManager.ProgressTimerListener, DialogDismissListener,
        UpdateStatementCrawlerListener, SubmitFirstNameListener, OnRefreshListener, ListAccountStatusListener,
        BillDetailTransactionDetailAdapter.BillDetailTransactionListener {
    /**
     * This is the ButterKnife handle. onDestroy releases it as its last step.
     */
    private Unbinder bind;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.fl_option)
    FrameLayout flOption;
    //布局
    @BindView(R.id.rv_month)
    RecyclerView rvMonth;
    /**
     * The pager holds three fixed pages: all transactions, current bill transactions, and
     * installments, in that order. Only setCurrentItem in onClick changes the page.
     */
    @BindView(R.id.vp_transaction)
    CannotScrollViewPager vpTransaction;
    /**
     * A pull on this layout reaches onRefresh, which may send a statement update request.
     * showFirstAutoRefresh also drives it once, as a demonstration.
     */
    @BindView(R.id.srl_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.sdv_bank)
    SimpleDraweeView sdvBank;
    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    @BindView(R.id.tv_card_and_holder)
    TextView tvCardAndHolder;

    @BindView(R.id.tv_available_limit)
    TextView tvAvailableLimit;
    @BindView(R.id.tv_used_amount)
    TextView tvUsedAmount;
    /**
     * loadCreditDetailData sets this bar from the used amount divided by the credit limit, times
     * 100.
     */
    @BindView(R.id.pb_used_ratio)
    ProgressBar pbUsedRatio;

    @BindView(R.id.tv_pay_amount)
    TextView tvPayAmount;
    @BindView(R.id.tv_date_tip)
    TextView tvDateTip;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_min_pay_amount)
    TextView tvMinPayAmount;
    /**
     * Every render of a current bill month replaces this button's text, colors and click listener.
     * A click therefore always acts on the mCreditInfoBean that is current at that moment.
     */
    @BindView(R.id.btn_mark)
    Button btnMark;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_current_bill)
    TextView tvCurrentBill;
    @BindView(R.id.tv_installment_bill)
    TextView tvInstallmentBill;

    /**
     * This group is visible only while the account status is 4 or 5. The pbProgress and tvProgress
     * views inside it follow onUpdateProgress.
     */
    @BindView(R.id.ll_updating)
    LinearLayout llUpdating;
    @BindView(R.id.pb_progress)
    ProgressBar pbProgress;
    @BindView(R.id.tv_progress)
    TextView tvProgress;

    @BindView(R.id.tv_updated_time)
    TextView tvUpdatedTime;
    /**
     * This group is shown for statuses 0 and 3, together with tvUpdatedTime.
     */
    @BindView(R.id.ll_update_success)
    LinearLayout llUpdateSuccess;
    /**
     * This button is shown for statuses 1 and 2. It opens checkShowDialog, and its label comes
     * from the status code config.
     */
    @BindView(R.id.tv_action_button)
    TextView tvActionButton;

    /**
     * This view is shown in place of all the status views whenever the credit info has
     * repairStatus 0.
     */
    @BindView(R.id.tv_bank_repairing)
    TextView tvBankRepairing;
    /**
     * Holds the credit info of the month on screen. A month switch sets it to null until that
     * month's info is drawn, and while it is null, mark, delete, copy, PDF and every code
     * submission do nothing.
     */
    private GetCreditInfoResponse.DataBean mCreditInfoBean;

    /**
     * This is the adapter for the month strip. It holds the same mMonthList entries that cache
     * each month's data.
     */
    private HorizontalMonthAdapter<ListCreditBillMonthsResponse.DataBean> horizontalMonthAdapter;
    private ListCreditBillMonthsPresenter listCreditBillMonthsPresenter;
    private GetCreditInfoPresenter getCreditInfoPresenter;
    private ListTransactionDetailsPresenter listTransactionDetailsPresenter;

    /**
     * Parses the yyyyMM bill month strings that the server sends.
     */
    private SimpleDateFormat simpleDateFormat;
    /**
     * Formats the last successful update time for the banner.
     */
    private SimpleDateFormat simpleDateFormatHHMM;
    /**
     * Produces the short month name shown on each strip entry.
     */
    private SimpleDateFormat simpleDateFormatPr;

    private OptionConfirmDialog deleteBankBillConfirmDialog;
    private Calendar calendar;
    /**
     * Holds the month strip data: two blank padding entries, then one entry per bill month in
     * server order, then two more blank entries. Each real entry's DataBean also caches that
     * month's credit info and transaction details once they are loaded.
     */
    private ArrayList<HorizontalMonthAdapter.Entry<ListCreditBillMonthsResponse.DataBean>> mMonthList;
    /**
     * This flag is set the first time the screen moves one month past a paid current bill. It
     * makes sure that move happens only once.
     */
    private boolean ifCurrentIndexAdd = false;
    /**
     * This flag guards the first render, which picks the starting strip position and fills in the
     * bank logo, bank name and card line. It becomes true only after that header is filled.
     */
    private boolean hasLoadCommonDetail;
    /**
     * The bill line id comes from the intent. When it is empty, onCreate sends no request at all.
     */
    private String mBillLineId;
    /**
     * This is an optional month to open on, taken from the intent. When the month list contains
     * it, it beats the current bill month, and it also turns off the paid-bill auto advance.
     */
    private String mCalendarBillMonth;

    /**
     * Holds the last month in the list with billMonthType 2. When that month is on screen, the
     * summary shows its closing date instead of its due date.
     */
    private String mNextBillMonth;
    /**
     * This is the month the screen draws. Replies for any other month are cached but not drawn.
     */
    private String mCurrentBillMonth;
    /**
     * Holds the type of mCurrentBillMonth. loadCreditDetailData picks its layout from this value:
     * 0, 1, or any other value.
     */
    private int mCurrentBillMonthType;

    /**
     * These are the adapters for the three pages. All three hold the same two category maps, which
     * receiveEvent refills in place.
     */
    private BillDetailTransactionDetailAdapter totalTransactionAdapter;
    private BillDetailTransactionDetailAdapter transactionAdapter;
    private BillDetailTransactionDetailAdapter installmentAdapter;
    private UpdateStatementStatusPresenter updateStatementStatusPresenter;
    private BottomSheetOptionDialog hasBarCodeBottomSheetDialog;
    private BottomSheetOptionDialog bottomSheetOptionDialog;
    private DeleteStatementPresenter deleteStatementPresenter;
    private UpdateStatementCrawlerPresenter updateStatementCrawlerPresenter;
    /**
     * The database helper is opened in initVariables and closed in onDestroy. getDBHelper also
     * hands it out.
     */
    private MyDBHelper myDBHelper;
    /**
     * Holds the downloaded bill PDF for the month on screen. It is set back to null on every month
     * switch, so another month downloads its own file.
     */
    private File mPdfFile;
    private SubmitFirstNamePresenter submitFirstNamePresenter;
    private ProgressTimerManager progressTimerManager;
    /**
     * Encrypts every password typed into a prompt before it is put into a crawler request.
     */
    private RSACipherStrategy rsaCipherStrategy;
    /**
     * View updates from the status and progress callbacks are posted through this handler.
     * onDestroy clears all its pending callbacks.
     */
    private Handler mHandler;
    /**
     * Holds the last progress percent known for the shown account. initBankUpdateView redraws it
     * whenever the updating state is shown.
     */
    private int mProgress;
    /**
     * These prompt dialogs are created once in initDialog. checkShowDialog reuses them by giving
     * them new params each time, and it calls isShowing on them without a null check.
     */
    private OptionConfirmDialog optionConfirmDialog;
    private CommonEnterCodeDialog commonEnterCodeDialog;
    private MercadoPagoVerifyTypeDialog mercadoPagoVerifyTypeDialog;
    private EnterThreeCodeDialog enterThreeCodeDialog;
    private ChooseAccountNameDialog chooseAccountNameDialog;
    /**
     * This subscription to bus events is ended in onDestroy.
     */
    private Subscription subscription;
    private Subscription categoryUpdateSubscription;
    /**
     * These category lookups are shared with the three adapters. receiveEvent refills them with
     * clear and putAll rather than replacing them, so the adapters keep seeing the same map
     * objects.
     */
    private HashMap<Integer, ListSystemSubcategorysResponse.DataBean> mCategorySystemMap;
    private HashMap<Integer, ListUserDefineSubcategorysResponse.DataBean> mCategoryCustomMap;

    private RecyclerView rvTotalTransaction;
    private RecyclerView rvTransaction;
    private RecyclerView rvInstallment;
    private CenterLayoutManager mCenterLayoutManager;
    /**
     * Orders the transaction lists; initVariables assigns it.
     */
    private Comparator<QueryCategoryStatsResponse.DetailsBean> comparator;
    /**
     * deleteStateMeantSuccess sets this flag just before it posts
     * REFRESH_EXPENSE_ANALYSIS_ALL_DATA itself. That way, this screen's own subscriber does not
     * reload the transactions of a bill that has just been removed.
     */
    private boolean needNotRefreshTransaction = false;
    /**
     * Holds the later of two times: the server's last successful update time and the time of the
     * last pull that sent an update. onRefresh uses it to space out update requests.
     */
    private long mLastUpdateTime;
    /**
     * This flag is true between onResume and onPause. While it is false, checkShowDialog still
     * closes the other dialogs but shows nothing.
     */
    private boolean isFront;
    /**
     * The key has the form bankId_account; for example, bankId 7 and account "x" give "7_x". It
     * looks up status, timer progress and the stored dialog flag, and stays null until the first
     * credit info reply arrives.
     */
    private volatile String currentAccount;
    /**
     * Holds the latest status entry for currentAccount from the shared presenter's map. It stays
     * null until a matching entry has been found.
     */
    private ListAccountStatusResponse.DataBean.AccountStatusBean currentStatusBean;
    /**
     * This shared presenter is registered in initVariables and unregistered in onDestroy.
     */
    private ListAccountStatusPresenter listAccountStatusPresenter;


    /**
     * Starts the screen with its arguments wrapped in one Bundle under the key "bundle".
     * initVariables reads BANK_BILL_ID and CALENDAR_BILL_MONTH from that bundle.
     */
    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, BankBillDetailActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Sets up everything that does not need views: the intent arguments, the sort order, the
     * category maps, the cipher, the date formats and every presenter.
     */
    @Override
    protected void initVariables() {
        super.initVariables();
        // The helper is opened here and closed in onDestroy. checkAutoShowDialog reads and writes
        // the per-account dialog flag through it.
        myDBHelper = MyDBHelper.getInstance(this).openDB();
        // If the bundle is missing, mBillLineId and mCalendarBillMonth stay null, and onCreate
        // then loads nothing.
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            mBillLineId = getIntent().getBundleExtra("bundle").getString("BANK_BILL_ID");
            mCalendarBillMonth = getIntent().getBundleExtra("bundle").getString("CALENDAR_BILL_MONTH");
        }
        // Newest first; entries without a date come before all others
        comparator = (o1, o2) -> {
            // For example, dates 0, 100 and 300 come out as 0, 300, 100. Equal dates return 0, and
            // Collections.sort is stable, so ties keep their server order.
            if (o1.getTransDate() - o2.getTransDate() == 0) {
                return 0;
            } else if (o1.getTransDate() == 0) {
                return -1;
            } else if (o2.getTransDate() == 0) {
                return 1;
            } else {
                return (o1.getTransDate() - o2.getTransDate() > 0 ? -1 : 1);
            }
        };

        // These same map objects are handed to all three adapters in initViewPager, which is why
        // later updates must change their contents rather than replace them.
        mCategorySystemMap = SystemData.getInstance().getCategorySystemMap();
        mCategoryCustomMap = SystemData.getInstance().getCategoryCustomMap();

        rsaCipherStrategy = new RSACipherStrategy();
        // Loads the public key that enterCrawlerPassWordToWeb, enterCrawlerCodePassWordToWeb and
        // enterCrawlerUsernamePassWordToWeb use.
        rsaCipherStrategy.initPublicKey(CommonConstant.RSA_PUCLIC_KEY);

        mHandler = new Handler();
        mMonthList = new ArrayList<>();
        calendar = Calendar.getInstance(TimeZone.getDefault());
        // All three formats use the pt-BR locale and the default time zone, so parsed months and
        // printed times follow the device zone.
        simpleDateFormat = new SimpleDateFormat("yyyyMM", new Locale("pt", "BR"));
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        simpleDateFormatHHMM = new SimpleDateFormat("HH:mm dd/MM", new Locale("pt", "BR"));
        simpleDateFormatHHMM.setTimeZone(TimeZone.getDefault());
        // MMM gives the short month name in pt-BR. listCreditBillMonthsSuccess then upper-cases
        // its first letter for the strip.
        simpleDateFormatPr = new SimpleDateFormat("MMM", new Locale("pt", "BR"));
        simpleDateFormatPr.setTimeZone(TimeZone.getDefault());

        // Each presenter gets this activity as its listener, which is how the Success and Fail
        // callbacks below are reached.
        listCreditBillMonthsPresenter = new ListCreditBillMonthsPresenter(this,
                Injection.provideUserRepository(this), this);
        getCreditInfoPresenter = new GetCreditInfoPresenter(this,
                Injection.provideUserRepository(this), this);
        listTransactionDetailsPresenter = new ListTransactionDetailsPresenter(this,
                Injection.provideUserRepository(this), this);
        updateStatementStatusPresenter = new UpdateStatementStatusPresenter(this,
                Injection.provideUserRepository(this), this);
        deleteStatementPresenter = new DeleteStatementPresenter(this,
                Injection.provideUserRepository(this), this);
        updateStatementCrawlerPresenter =
                new UpdateStatementCrawlerPresenter(this, Injection.provideUserRepository(this), this);
        // This presenter is a shared singleton. registerListener makes its poll results arrive in
        // listAccountStatusSuccess.
        listAccountStatusPresenter = ListAccountStatusPresenter.getInstance();
        listAccountStatusPresenter.registerListener(this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views, adapters, the timer and the dialogs are all set up before any request is sent,
        // because the callbacks write straight into them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_bill_detail);
        BuriedPointManager.getInstance(this).buriedPoint("p_bill");
        // The binding must come before the init methods, since they use the bound views.
        bind = ButterKnife.bind(this);
        initRefreshView();
        initTitleBar();
        initHorizontalRecyclerView();
        initTabView();
        initViewPager();

        // The timer has to exist before getCreditInfoSuccess, which passes it the account status.
        initTimer();
        // The dialogs have to exist before checkShowDialog runs, since it calls isShowing on each
        // of them without a null check.
        initDialog();
        receiveEvent();

        // Loading starts only with a bill line id. The loader shown here is hidden by the first
        // credit info reply, or by an empty month list.
        if (!TextUtils.isEmpty(mBillLineId)) {
            showLoadingProgress();
            listCreditBillMonthsPresenter.listCreditBillMonths(mBillLineId);
            // The status poll runs alongside the month request, and its result is matched to the
            // account once getCreditInfoSuccess has set currentAccount.
            loadStatementStatus();
        }
    }

    /**
     * Subscribes to two bus streams, both of which onDestroy ends. One drops the cached
     * transactions; the other refreshes the category names that the lists show.
     */
    private void receiveEvent() {
        subscription = RxBusUtil.getDefault().toObservable(cn.com.zenvifen.ui.util.Event.class).subscribe(event -> {
            // Another screen changed the expense data, so the transactions cached for every month
            // are no longer current.
            if (event.getFlag() == CommonConstant.RequestCode.REFRESH_EXPENSE_ANALYSIS_ALL_DATA) {
                if (!needNotRefreshTransaction) {
                    // Clearing every month's cache makes a later visit to any other month fetch
                    // its transactions again.
                    for (HorizontalMonthAdapter.Entry<ListCreditBillMonthsResponse.DataBean> entry : mMonthList) {
                        entry.getXDate().setLocalTransactionDetailBean(null);
                    }
                    // The presenter refreshes the transaction request, and the result lands in
                    // listTransactionDetailsSuccess like any other reply.
                    listTransactionDetailsPresenter.refreshListTransactionDetails();
                }
            }
        });
        categoryUpdateSubscription = RxBusUtil.getDefault().toObservable(ExpenseCategoryEvent.class).subscribe(event -> {
            if (event.getCategorySystemMap() != null) {
                // The map is emptied and refilled, not reassigned, so the adapters, which hold the
                // same object, see the new names.
                mCategorySystemMap.clear();
                mCategorySystemMap.putAll(event.getCategorySystemMap());

                // All three pages are redrawn, because each of them may show categories from this
                // map.
                totalTransactionAdapter.notifyDataSetChanged();
                transactionAdapter.notifyDataSetChanged();
                installmentAdapter.notifyDataSetChanged();
            }

            if (event.getCustomSystemMap() != null) {
                mCategoryCustomMap.clear();
                // This refills the map the same way, keeping the object the adapters share.
                mCategoryCustomMap.putAll(event.getCustomSystemMap());
                totalTransactionAdapter.notifyDataSetChanged();
                transactionAdapter.notifyDataSetChanged();
                installmentAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onUpdateProgress(String account, int progress) {
        if (TextUtils.equals(currentAccount, account)) {
            if (currentStatusBean != null) {
                if (currentStatusBean.getStatus() == 4 || currentStatusBean.getStatus() == 5) {
                    // The value is kept so that initBankUpdateView can redraw the same percent
                    // later.
                    mProgress = progress;
                    mHandler.post(() -> {
                        pbProgress.setProgress(progress);
                        tvProgress.setText(getString(R.string.updating) + " " + progress + "%");
                    });
                }
            }
        }
    }

    @OnClick({R.id.tv_total, R.id.tv_current_bill, R.id.tv_installment_bill})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_total:
                if (!tvTotal.isSelected()) {
                    BuriedPointManager.getInstance(this).buriedPoint("bill_transaction_all");
                    tvTotal.setSelected(true);
                    tvCurrentBill.setSelected(false);
                    tvInstallmentBill.setSelected(false);
                    vpTransaction.setCurrentItem(0);
                }
                break;
            case R.id.tv_current_bill:
                if (!tvCurrentBill.isSelected()) {
                    BuriedPointManager.getInstance(this).buriedPoint("bill_transaction_day");
                    tvCurrentBill.setSelected(true);
                    tvTotal.setSelected(false);
                    tvInstallmentBill.setSelected(false);
                    vpTransaction.setCurrentItem(1);
                }
                break;
            case R.id.tv_installment_bill:
                if (!tvInstallmentBill.isSelected()) {
                    BuriedPointManager.getInstance(this).buriedPoint("bill_transaction_installment");
                    tvInstallmentBill.setSelected(true);
                    tvTotal.setSelected(false);
                    tvCurrentBill.setSelected(false);
                    vpTransaction.setCurrentItem(2);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void listTransactionDetailsSuccess(ListTransactionDetailsResponse listTransactionDetailsResponse,
                                              String billMonth) {
        if (listTransactionDetailsResponse == null || listTransactionDetailsResponse.getData() == null) {
            return;
        }
        ListTransactionDetailsResponse.DataBean dataBean = listTransactionDetailsResponse.getData();

        // The all-transactions list is a new list: regular transactions first, then installments,
        // sorted on its own. Sorting the two source lists afterwards does not change it.
        List<QueryCategoryStatsResponse.DetailsBean> list = new ArrayList<>();
        list.addAll(dataBean.getTransactionDetail());
        list.addAll(dataBean.getInstallmentDetail());
        dataBean.setLocalTotalTransactionDetail(list);

        Collections.sort(dataBean.getTransactionDetail(), comparator);
        Collections.sort(dataBean.getInstallmentDetail(), comparator);
        Collections.sort(dataBean.getLocalTotalTransactionDetail(), comparator);


        // The sorted data is cached on the first strip entry with a matching billMonth, so coming
        // back to that month needs no new request.
        for (HorizontalMonthAdapter.Entry<ListCreditBillMonthsResponse.DataBean> entry : mMonthList) {
            if (TextUtils.equals(billMonth, entry.getXDate().getBillMonth())) {
                entry.getXDate().setLocalTransactionDetailBean(listTransactionDetailsResponse.getData());
                break;
            }
        }
        // The data is drawn only if the reply belongs to the month that is still selected.
        if (TextUtils.equals(billMonth, mCurrentBillMonth)) {
            loadTransactionDetailData(listTransactionDetailsResponse.getData());
        }
    }

    /**
     * Draws one month's details, fresh or cached, into the three pages. When there is no summary,
     * the two headed pages show a total of 0.
     */
    private void loadTransactionDetailData(ListTransactionDetailsResponse.DataBean dataBean) {
        if (dataBean.getTransactionDetailSummary() != null) {
            transactionAdapter.setSummary(dataBean.getTransactionDetailSummary().getTransactionTotal());
            installmentAdapter.setSummary(dataBean.getTransactionDetailSummary().getInstallmentTotal());
        } else {
            transactionAdapter.setSummary(0);
            installmentAdapter.setSummary(0);
        }

        totalTransactionAdapter.refresh(dataBean.getLocalTotalTransactionDetail());
        transactionAdapter.refresh(dataBean.getTransactionDetail());
        installmentAdapter.refresh(dataBean.getInstallmentDetail());
        // Each page goes back to the top, so a month switch does not keep the previous month's
        // scroll offset.
        if (rvTotalTransaction != null)
            rvTotalTransaction.scrollToPosition(0);
        if (rvTransaction != null)
            rvTransaction.scrollToPosition(0);
        if (rvInstallment != null)
            rvInstallment.scrollToPosition(0);
    }

    @Override
    public void listAccountStatusSuccess(List<String> allNeedUpdateAccounts) {
        if (!TextUtils.isEmpty(currentAccount)) {
            ListAccountStatusResponse.DataBean.AccountStatusBean tempBean =
                    listAccountStatusPresenter.getCurrentStatusMap().get(currentAccount);
            if (tempBean != null) {
                currentStatusBean = tempBean;
                progressTimerManager.setStatus(currentAccount, tempBean.getStatus());
                // The banner and the automatic dialog both touch views, so they run through
                // mHandler.
                mHandler.post(() -> {
                    initBankUpdateView();
                    checkAutoShowDialog();
                });
            }
            // When the poll flags this account, every cached month is dropped and the shown
            // month's credit info is fetched again.
            if (allNeedUpdateAccounts.contains(currentAccount)) {
                mHandler.post(this::reLoadCreditData);
            }
        }
    }

    /**
     * Opens the status dialog automatically at most once per status value of the account. The
     * stored flag counts only when it was stored for the same status as now: stored status 2 with
     * flag "1" and current status 2 gives no popup, but a current status of 1 ignores the flag and
     * opens the dialog. Nothing opens while repairStatus is 0.
     */
    private void checkAutoShowDialog() {
        if (currentStatusBean != null && mCreditInfoBean != null) {
            LocalDialogStatusBean dialogStatusBean = myDBHelper.getLocalDialogStatus(currentAccount);
            String dialogStatus = "0";
            if (dialogStatusBean != null && dialogStatusBean.getDialogStatus() == currentStatusBean.getStatus()) {
                dialogStatus = dialogStatusBean.getDetailHasShowDialog();
            }
            if (mCreditInfoBean.getRepairStatus() != 0 && !TextUtils.equals("1", dialogStatus)) {
                // The flag is written before checkShowDialog runs. A dialog that is then blocked
                // because the screen is not in front is still counted as shown.
                myDBHelper.updateDetailHasShowDialog(currentAccount);
                checkShowDialog();
            }
        }
    }


    @Override
    public void getCreditInfoSuccess(GetCreditInfoResponse getCreditInfoResponse, String billMonth, int monthType) {
        hideLoadingProgress();
        showFirstAutoRefresh();
        if (getCreditInfoResponse == null || getCreditInfoResponse.getData() == null) {
            return;
        }
        // The key joins the bank id and the account with "_". Status, progress and dialog flags
        // are all looked up by this key.
        currentAccount = getCreditInfoResponse.getData().getBankId() + "_" +
                getCreditInfoResponse.getData().getAccount();
        ListAccountStatusResponse.DataBean.AccountStatusBean tempBean =
                listAccountStatusPresenter.getCurrentStatusMap().get(currentAccount);
        if (tempBean != null) {
            currentStatusBean = tempBean;
            // The shared timer receives the status as soon as the account is known.
            progressTimerManager.setStatus(currentAccount, tempBean.getStatus());
        }
        // The reply is cached on the first strip entry for billMonth, so a later tap on that month
        // draws it without a request.
        for (HorizontalMonthAdapter.Entry<ListCreditBillMonthsResponse.DataBean> entry : mMonthList) {
            if (TextUtils.equals(billMonth, entry.getXDate().getBillMonth())) {
                entry.getXDate().setLocalCreditInfoBean(getCreditInfoResponse.getData());
                break;
            }
        }
        // A reply for a month the user has already left is only cached. If no month has been
        // chosen yet, the reply is drawn.
        if (!TextUtils.isEmpty(mCurrentBillMonth) && !TextUtils.equals(billMonth, mCurrentBillMonth)) {
            return;
        }
        loadCreditDetailData(getCreditInfoResponse.getData(), monthType);
    }

    /**
     * Draws the summary for one month. The header is filled only on the first successful render;
     * the amounts, dates, colors and button are filled on every render.
     */
    private void loadCreditDetailData(GetCreditInfoResponse.DataBean creditInfoBean, int monthType) {
        if (creditInfoBean != null) {
            mCreditInfoBean = creditInfoBean;
            // The time only moves forward, so an older month's reply cannot undo a newer time set
            // by onRefresh or by another month.
            if (mLastUpdateTime < creditInfoBean.getLastUpdateSuccTime()) {
                mLastUpdateTime = creditInfoBean.getLastUpdateSuccTime();
            }
            if (!hasLoadCommonDetail) {
                // currentIndex stays 0 when the current month is not found in the strip.
                int currentIndex = 0;
                for (int i = 0; i < mMonthList.size(); i++) {
                    if (TextUtils.equals(mCurrentBillMonth, mMonthList.get(i).getXDate().getBillMonth())) {
                        currentIndex = i;
                        break;
                    }
                }
                // With no requested month, a paid current bill makes the screen move once to the
                // next strip entry and load that month instead. For example, a paid current month
                // at index 4 loads index 5. The return skips drawing the paid month, and the next
                // month's reply comes back here with hasLoadCommonDetail still false.
                if (TextUtils.isEmpty(mCalendarBillMonth)) {
                    if (creditInfoBean.getPayFlag() == 1 && !ifCurrentIndexAdd) {
                        ifCurrentIndexAdd = true;
                        scrollAndLoadData(currentIndex + 1);
                        return;
                    }
                }
                // The strip jumps to the chosen month without loading, since the data for this
                // month is the data being drawn right now.
                scrollToPosition(currentIndex);
                hasLoadCommonDetail = true;
                // The bank header is filled once, because every month of a bill line shares the
                // same bank and card.
                FrescoHelper.loadUrl(sdvBank, creditInfoBean.getBankLogo());
                tvBankName.setText(creditInfoBean.getBankName());
                if (!TextUtils.isEmpty(creditInfoBean.getCards())) {
                    // The card text is followed by " / " and the first name that
                    // TextInputVerifyUtil returns. Without cards, only the name is shown.
                    tvCardAndHolder.setText(creditInfoBean.getCards() + " / " + TextInputVerifyUtil.getFirstName(creditInfoBean.getCardHolder()));
                } else {
                    tvCardAndHolder.setText(TextInputVerifyUtil.getFirstName(creditInfoBean.getCardHolder()));

                }
            }
            // Amounts are in cents. The sign is written by hand and the absolute value is
            // formatted, so -12345 shows as "-R$ " followed by the formatted 123.45.
            if (creditInfoBean.getAvailableCredit() >= 0) {
                tvAvailableLimit.setText("R$ " + TelNumMatch.formatDoublePrice(creditInfoBean.getAvailableCredit() / 100.0));
            } else {
                tvAvailableLimit.setText("-R$ " + TelNumMatch.formatDoublePrice(Math.abs(creditInfoBean.getAvailableCredit()) / 100.0));
            }
            // The used amount is the limit minus the available credit. For example, a limit of
            // 500000 and available credit of 125000 give 375000 cents, shown as 3750.00.
            double usedAmount = creditInfoBean.getCreditLimit() - creditInfoBean.getAvailableCredit();

            if (usedAmount >= 0) {
                tvUsedAmount.setText("R$ " + TelNumMatch.formatDoublePrice(usedAmount / 100.0));
            } else {
                tvUsedAmount.setText("-R$ " + TelNumMatch.formatDoublePrice(Math.abs(usedAmount) / 100.0));
            }
            // With the example above, the ratio is 0.75, so the bar is set to 75. A zero limit
            // does not throw here, because double division gives NaN or an infinity before the int
            // cast.
            double usedRatio = usedAmount / creditInfoBean.getCreditLimit();
            pbUsedRatio.setProgress((int) (usedRatio * 100));

            if (creditInfoBean.getTotalPayment() >= 0) {
                tvPayAmount.setText("R$ " + TelNumMatch.formatDoublePrice(creditInfoBean.getTotalPayment() / 100.0));
            } else {
                tvPayAmount.setText("-R$ " + TelNumMatch.formatDoublePrice(Math.abs(creditInfoBean.getTotalPayment()) / 100.0));
            }

            // Both timestamps are divided by 1000 before formatting, while the day counts below
            // take the millisecond values unchanged.
            String lastPayDateFormatStr = TimeUtil.convertTimeStampToString(creditInfoBean.getDueDate() / 1000, TimeUtil.mMMDddFormat2);
            String lastTransactionDateFormatStr = TimeUtil.convertTimeStampToStringAvoidNull(creditInfoBean.getBillingDate() / 1000, TimeUtil.mMMDddFormat2);
            int daysToPay = TimeUtil.differentDaysByMillisecondTwo(creditInfoBean.getDueDate());
            int daysToTransaction = TimeUtil.differentDaysByMillisecondTwo(creditInfoBean.getBillingDate());

            // monthType 0 shows the Pago tip and the due date, with no minimum payment and no
            // button.
            if (monthType == 0) {
                tvMinPayAmount.setVisibility(View.INVISIBLE);
                tvDateTip.setText(getString(R.string.Pago));
                tvDateTip.setTextColor(getResources().getColor(R.color.tv_color_23));
                tvDate.setText(getString(R.string.Vence) + " " + lastPayDateFormatStr);
                tvDate.setTextColor(getResources().getColor(R.color.tv_color_23));
                btnMark.setVisibility(View.GONE);
                tvPayAmount.setTextColor(getResources().getColor(R.color.tv_color_23));

            } else if (monthType == 1) {
                // monthType 1 is the current bill. The tip, the colors and the button depend on
                // payFlag: 1 shows Pago, 0 counts the days left to pay, and -1 counts the days
                // late.
                tvMinPayAmount.setVisibility(View.VISIBLE);
                if (creditInfoBean.getPayFlag() == 1) {
                    tvDateTip.setText(getString(R.string.Pago));
                    tvDateTip.setTextColor(getResources().getColor(R.color.tv_color_23));
                    tvDate.setTextColor(getResources().getColor(R.color.tv_color_23));
                    tvPayAmount.setTextColor(getResources().getColor(R.color.tv_color_23));


                } else if (creditInfoBean.getPayFlag() == 0) {
                    // A daysToPay of 0 uses the Vencehoje string. A daysToPay of 3 shows "3 dias
                    // para pagar" in pager4, because 7 or fewer days use that color; 10 days use
                    // tv_color_23.
                    if (daysToPay == 0) {
                        tvDateTip.setText(getString(R.string.Vencehoje));
                    } else {
                        tvDateTip.setText(daysToPay + " dias para pagar");
                    }
                    if (daysToPay > 7) {
                        tvDateTip.setTextColor(getResources().getColor(R.color.tv_color_23));
                    } else {
                        tvDateTip.setTextColor(getResources().getColor(R.color.pager4));
                    }
                    tvDate.setTextColor(getResources().getColor(R.color.black));
                    tvPayAmount.setTextColor(getResources().getColor(R.color.black));
                } else if (creditInfoBean.getPayFlag() == -1) {
                    // Whatever TimeUtil returns for the due date is shown, next to the days-late
                    // text.
                    tvDateTip.setText(daysToPay + " dias em atraso");
                    tvDateTip.setTextColor(getResources().getColor(R.color.background_tip));
                    tvDate.setTextColor(getResources().getColor(R.color.black));
                    tvPayAmount.setTextColor(getResources().getColor(R.color.black));
                }
                tvDate.setText(getString(R.string.Vence) + " " + lastPayDateFormatStr);
                // The minimum payment is always shown as an absolute value in cents divided by
                // 100.
                tvMinPayAmount.setText(getString(R.string.Minimum) + " R$ " + TelNumMatch.formatDoublePrice(Math.abs(creditInfoBean.getMinimalPayment()) / 100.0));
                btnMark.setVisibility(View.VISIBLE);
                // An unpaid bill with a barcode opens the payment sheet. Without a barcode, the
                // button marks the bill paid directly.
                if (creditInfoBean.getPayFlag() != 1) {
                    if (!TextUtils.isEmpty(creditInfoBean.getBarCode())) {
                        btnMark.setText(getString(R.string.pay));
                        btnMark.setOnClickListener(v -> {
                            BuriedPointManager.getInstance(this).buriedPoint("bill_pay");
                            showHasBarCodeBottomSheetDialog();
                        });
                    } else {
                        btnMark.setText(getString(R.string.MarkAsPaid));
                        btnMark.setOnClickListener(v -> requestUpdateStatementStatus());
                    }
                    btnMark.setTextColor(getResources().getColor(R.color.white));
                    btnMark.setBackground(getResources().getDrawable(R.drawable.shape_gradient_theme_radius_20));

                } else {
                    // A paid bill gets the outlined button. It sends the same request, which
                    // requestUpdateStatementStatus turns into a mark-unpaid.
                    btnMark.setOnClickListener(v -> requestUpdateStatementStatus());
                    btnMark.setText(getString(R.string.MarkAsUnPaid));
                    btnMark.setTextColor(getResources().getColor(R.color.theme3));
                    btnMark.setBackground(getResources().getDrawable(R.drawable.shape_stroke_theme3_radius_20));
                }
            } else {
                // For other types, the next bill month shows its closing date and the days until
                // it closes. Any other month shows its due date.
                if (!TextUtils.isEmpty(mNextBillMonth) &&
                        TextUtils.equals(mNextBillMonth, mCurrentBillMonth)) {
                    tvDate.setText(getString(R.string.Fecha) + " " + lastTransactionDateFormatStr);
                    tvDateTip.setText(daysToTransaction + " dias para fechar");
                } else {
                    tvDate.setText(getString(R.string.Vence) + " " + lastPayDateFormatStr);
                    tvDateTip.setText(daysToPay + " dias para pagar");
                }
                tvMinPayAmount.setVisibility(View.INVISIBLE);
                tvDateTip.setTextColor(getResources().getColor(R.color.tv_color_23));
                tvDate.setTextColor(getResources().getColor(R.color.black));
                btnMark.setVisibility(View.GONE);
                tvPayAmount.setTextColor(getResources().getColor(R.color.black));
            }
            // The banner and the automatic dialog are run again after every render, because
            // mCreditInfoBean has just changed.
            initBankUpdateView();
            checkAutoShowDialog();
        }
    }

    /**
     * Picks a prompt from the errorType of the status code config. Each case dismisses every
     * reused dialog except the one it is about to show, stops if the screen is not in front, then
     * fills that dialog with the config texts and shows it. Types not listed here, or a missing
     * config, show nothing.
     */
    private void checkShowDialog() {
        if (currentStatusBean != null && mCreditInfoBean != null) {
            // Status 1 and status 2 each record their own event before the prompt is chosen.
            if (currentStatusBean.getStatus() == 1) {
                BuriedPointManager.getInstance(this).buriedPoint("bill_update_error_click");
            } else if (currentStatusBean.getStatus() == 2) {
                BuriedPointManager.getInstance(this).buriedPoint("bill_update_code");
            }
            CodeConfigDTOBean mCodeConfigDTOBean = currentStatusBean.getCodeConfigDTO();
            int bankId = mCreditInfoBean.getBankId();
            if (mCodeConfigDTOBean != null) {
                switch (mCodeConfigDTOBean.getErrorType()) {
                    // Type 1 shows a confirm dialog whose top button closes it and runs the bill
                    // update again, with no extra input.
                    case 1:
                        if (commonEnterCodeDialog.isShowing())
                            commonEnterCodeDialog.dismiss();
                        if (enterThreeCodeDialog.isShowing())
                            enterThreeCodeDialog.dismiss();
                        if (chooseAccountNameDialog.isShowing())
                            chooseAccountNameDialog.dismiss();
                        if (mercadoPagoVerifyTypeDialog.isShowing())
                            mercadoPagoVerifyTypeDialog.dismiss();

                        // This check comes after the dismissals, so a screen in the background
                        // ends up with no prompt at all.
                        if (!isFront)
                            return;

                        OptionConfirmDialog.DialogParams params1 = new OptionConfirmDialog.Builder(this, R.style.myDialog)
                                .setTitle(mCodeConfigDTOBean.getPopupTitleText())
                                .setContent(mCodeConfigDTOBean.getPopupContentText())
                                .setTopButton(mCodeConfigDTOBean.getPopupForwardButton())
                                .setBottomButton(mCodeConfigDTOBean.getPopupReverseButton())
                                .setShowClose(true)
                                .setCanCancel(false)
                                .setDialogDismissListener(this)
                                .setTopButtonListener(() -> {
                                    if (optionConfirmDialog != null) {
                                        optionConfirmDialog.dismiss();
                                    }
                                    updateThisBill();
                                })
                                .setBottomButtonListener(() -> {
                                    if (optionConfirmDialog != null) {
                                        optionConfirmDialog.dismiss();
                                    }
                                })
                                .buildParams();

                        optionConfirmDialog.setDialogParam(params1);
                        optionConfirmDialog.show();
                        break;
                    // Type 2 asks for a password only. The password is encrypted, and it is the
                    // only field sent besides the bill id.
                    case 2:
                        if (optionConfirmDialog.isShowing())
                            optionConfirmDialog.dismiss();
                        if (enterThreeCodeDialog.isShowing())
                            enterThreeCodeDialog.dismiss();
                        if (chooseAccountNameDialog.isShowing())
                            chooseAccountNameDialog.dismiss();
                        if (mercadoPagoVerifyTypeDialog.isShowing())
                            mercadoPagoVerifyTypeDialog.dismiss();

                        if (!isFront)
                            return;
                        CommonEnterCodeDialog.DialogParams params2 = new CommonEnterCodeDialog.Builder(this, R.style.myDialog)
                                .setType("TYPE_PASSWORD_ERROR")
                                .setTitle(mCodeConfigDTOBean.getPopupTitleText())
                                .setContent(mCodeConfigDTOBean.getPopupContentText())
                                .setTopButton(mCodeConfigDTOBean.getPopupForwardButton())
                                .setBottomButton(mCodeConfigDTOBean.getPopupReverseButton())
                                .setCanCancel(false)
                                .setDialogDismissListener(this)
                                .setTopButtonListener((code, username, password) -> {
                                    enterCrawlerPassWordToWeb(password);
                                })
                                .setBottomButtonListener(() -> {
                                    if (commonEnterCodeDialog != null) {
                                        commonEnterCodeDialog.dismiss();
                                    }
                                })
                                .setBankId(bankId)
                                .buildParams();

                        commonEnterCodeDialog.setDialogParam(params2);
                        commonEnterCodeDialog.show();
                        break;
                    // Type 3 asks for a username and a password. Only this case, and not types 1
                    // and 2, tells the timer that a dialog is open.
                    case 3:
                        if (optionConfirmDialog.isShowing())
                            optionConfirmDialog.dismiss();
                        if (enterThreeCodeDialog.isShowing())
                            enterThreeCodeDialog.dismiss();
                        if (chooseAccountNameDialog.isShowing())
                            chooseAccountNameDialog.dismiss();
                        if (mercadoPagoVerifyTypeDialog.isShowing())
                            mercadoPagoVerifyTypeDialog.dismiss();

                        if (!isFront)
                            return;
                        CommonEnterCodeDialog.DialogParams params3 = new CommonEnterCodeDialog.Builder(this, R.style.myDialog)
                                .setType("TYPE_USERNAME_ERROR")
                                .setTitle(mCodeConfigDTOBean.getPopupTitleText())
                                .setContent(mCodeConfigDTOBean.getPopupContentText())
                                .setTopButton(mCodeConfigDTOBean.getPopupForwardButton())
                                .setBottomButton(mCodeConfigDTOBean.getPopupReverseButton())
                                .setCanCancel(false)
                                .setDialogDismissListener(this)
                                .setTopButtonListener((code, username, password) -> {
                                    enterCrawlerUsernamePassWordToWeb(username, password);
                                })
                                .setBottomButtonListener(() -> {
                                    if (commonEnterCodeDialog != null) {
                                        commonEnterCodeDialog.dismiss();
                                    }
                                })
                                .setBankId(bankId)
                                .buildParams();

                        commonEnterCodeDialog.setDialogParam(params3);
                        commonEnterCodeDialog.show();
                        // The timer is told that a dialog is open for this account, and
                        // onDialogDismiss later clears that.
                        progressTimerManager.onDialogShow(currentAccount, true);
                        break;
                    // Type 4 is a message only: the bottom button is hidden, and both buttons just
                    // close the dialog.
                    case 4:
                        if (commonEnterCodeDialog.isShowing())
                            commonEnterCodeDialog.dismiss();
                        if (enterThreeCodeDialog.isShowing())
                            enterThreeCodeDialog.dismiss();
                        if (chooseAccountNameDialog.isShowing())
                            chooseAccountNameDialog.dismiss();
                        if (mercadoPagoVerifyTypeDialog.isShowing())
                            mercadoPagoVerifyTypeDialog.dismiss();

                        if (!isFront)
                            return;
                        OptionConfirmDialog.DialogParams params4 = new OptionConfirmDialog.Builder(this, R.style.myDialog)
                                .setTitle(mCodeConfigDTOBean.getPopupTitleText())
                                .setContent(mCodeConfigDTOBean.getPopupContentText())
                                .setTopButton(mCodeConfigDTOBean.getPopupForwardButton())
                                .setBottomButton(mCodeConfigDTOBean.getPopupReverseButton())
                                .setShowClose(true)
                                .setHideBottom(true)
                                .setCanCancel(false)
                                .setDialogDismissListener(this)
                                .setTopButtonListener(() -> {
                                    if (optionConfirmDialog != null) {
                                        optionConfirmDialog.dismiss();
                                    }
                                })
                                .setBottomButtonListener(() -> {
                                    if (optionConfirmDialog != null) {
                                        optionConfirmDialog.dismiss();
                                    }
                                })
                                .buildParams();

                        optionConfirmDialog.setDialogParam(params4);
                        optionConfirmDialog.show();
                        break;
                    // Type 5 uses the three-code dialog with its error state off. The entry is
                    // sent as a plain code.
                    case 5:
                        if (commonEnterCodeDialog.isShowing())
                            commonEnterCodeDialog.dismiss();
                        if (optionConfirmDialog.isShowing())
                            optionConfirmDialog.dismiss();
                        if (chooseAccountNameDialog.isShowing())
                            chooseAccountNameDialog.dismiss();
                        if (mercadoPagoVerifyTypeDialog.isShowing())
                            mercadoPagoVerifyTypeDialog.dismiss();

                        if (!isFront)
                            return;
                        EnterThreeCodeDialog.DialogParams params5 = new EnterThreeCodeDialog.Builder(this, R.style.myDialog)
                                .setTitle(mCodeConfigDTOBean.getPopupTitleText())
                                .setContent(mCodeConfigDTOBean.getPopupContentText())
                                .setSubContent(mCodeConfigDTOBean.getPopupSubTitleText())
                                .setTopButton(mCodeConfigDTOBean.getPopupForwardButton())
                                .setBottomButton(mCodeConfigDTOBean.getPopupReverseButton())
                                .setCodeError(false)
                                .setExtendInfo(mCodeConfigDTOBean.getExtendInfo())
                                .setCanCancel(false)
                                .setDialogDismissListener(this)
                                .setTopButtonListener((s) -> {
                                    enterCodeToWeb(s);
                                })
                                .setBottomButtonListener(() -> {
                                    if (enterThreeCodeDialog != null) {
                                        enterThreeCodeDialog.dismiss();
                                    }
                                })
                                .buildParams();

                        enterThreeCodeDialog.setDialogParam(params5);
                        enterThreeCodeDialog.show();
                        progressTimerManager.onDialogShow(currentAccount, true);
                        break;
                    // Type 6 uses the same dialog with the error state on. The entry goes through
                    // enterCodeTwoTimesToWeb, which adds type "2".
                    case 6:
                        if (commonEnterCodeDialog.isShowing())
                            commonEnterCodeDialog.dismiss();
                        if (optionConfirmDialog.isShowing())
                            optionConfirmDialog.dismiss();
                        if (chooseAccountNameDialog.isShowing())
                            chooseAccountNameDialog.dismiss();
                        if (mercadoPagoVerifyTypeDialog.isShowing())
                            mercadoPagoVerifyTypeDialog.dismiss();

                        if (!isFront)
                            return;
                        EnterThreeCodeDialog.DialogParams params6 = new EnterThreeCodeDialog.Builder(this, R.style.myDialog)
                                .setTitle(mCodeConfigDTOBean.getPopupTitleText())
                                .setContent(mCodeConfigDTOBean.getPopupContentText())
                                .setSubContent(mCodeConfigDTOBean.getPopupSubTitleText())
                                .setTopButton(mCodeConfigDTOBean.getPopupForwardButton())
                                .setBottomButton(mCodeConfigDTOBean.getPopupReverseButton())
                                .setCodeError(true)
                                .setExtendInfo(mCodeConfigDTOBean.getExtendInfo())
                                .setCanCancel(false)
                                .setDialogDismissListener(this)
                                .setTopButtonListener((s) -> {
                                    enterCodeTwoTimesToWeb(s);
                                })
                                .setBottomButtonListener(() -> {
                                    if (enterThreeCodeDialog != null) {
                                        enterThreeCodeDialog.dismiss();
                                    }
                                })
                                .buildParams();

                        enterThreeCodeDialog.setDialogParam(params6);
                        enterThreeCodeDialog.show();
                        progressTimerManager.onDialogShow(currentAccount, true);
                        break;
                    // Type 8 uses the common code dialog. The entry is sent with type "2".
                    case 8:
                        if (optionConfirmDialog.isShowing())
                            optionConfirmDialog.dismiss();
                        if (enterThreeCodeDialog.isShowing())
                            enterThreeCodeDialog.dismiss();
                        if (chooseAccountNameDialog.isShowing())
                            chooseAccountNameDialog.dismiss();
                        if (mercadoPagoVerifyTypeDialog.isShowing())
                            mercadoPagoVerifyTypeDialog.dismiss();

                        if (!isFront)
                            return;
                        CommonEnterCodeDialog.DialogParams params8 = new CommonEnterCodeDialog.Builder(this, R.style.myDialog)
                                .setType("TYPE_SIX_ERROR")
                                .setTitle(mCodeConfigDTOBean.getPopupTitleText())
                                .setContent(mCodeConfigDTOBean.getPopupContentText())
                                .setTopButton(mCodeConfigDTOBean.getPopupForwardButton())
                                .setBottomButton(mCodeConfigDTOBean.getPopupReverseButton())
                                .setCanCancel(false)
                                .setDialogDismissListener(this)
                                .setTopButtonListener((code, username, password) -> {
                                    enterCodeTwoTimesToWeb(code);
                                })
                                .setBottomButtonListener(() -> {
                                    if (commonEnterCodeDialog != null) {
                                        commonEnterCodeDialog.dismiss();
                                    }
                                })
                                .setBankId(bankId)
                                .buildParams();

                        commonEnterCodeDialog.setDialogParam(params8);
                        commonEnterCodeDialog.show();
                        progressTimerManager.onDialogShow(currentAccount, true);
                        break;
                    // Type 9 sends its entry as a plain code with no type.
                    case 9:
                        if (optionConfirmDialog.isShowing())
                            optionConfirmDialog.dismiss();
                        if (enterThreeCodeDialog.isShowing())
                            enterThreeCodeDialog.dismiss();
                        if (chooseAccountNameDialog.isShowing())
                            chooseAccountNameDialog.dismiss();
                        if (mercadoPagoVerifyTypeDialog.isShowing())
                            mercadoPagoVerifyTypeDialog.dismiss();

                        if (!isFront)
                            return;
                        CommonEnterCodeDialog.DialogParams params9 = new CommonEnterCodeDialog.Builder(this, R.style.myDialog)
                                .setType("TYPE_ENTER_EMAIL")
                                .setTitle(mCodeConfigDTOBean.getPopupTitleText())
                                .setContent(mCodeConfigDTOBean.getPopupContentText())
                                .setTopButton(mCodeConfigDTOBean.getPopupForwardButton())
                                .setBottomButton(mCodeConfigDTOBean.getPopupReverseButton())
                                .setCanCancel(false)
                                .setDialogDismissListener(this)
                                .setTopButtonListener((code, username, password) -> {
                                    enterCodeToWeb(code);
                                })
                                .setBottomButtonListener(() -> {
                                    if (commonEnterCodeDialog != null) {
                                        commonEnterCodeDialog.dismiss();
                                    }
                                })
                                .setBankId(bankId)
                                .buildParams();

                        commonEnterCodeDialog.setDialogParam(params9);
                        commonEnterCodeDialog.show();
                        progressTimerManager.onDialogShow(currentAccount, true);
                        break;
                    // Type 10 sends its entry with type "2", like type 8.
                    case 10:
                        if (optionConfirmDialog.isShowing())
                            optionConfirmDialog.dismiss();
                        if (enterThreeCodeDialog.isShowing())
                            enterThreeCodeDialog.dismiss();
                        if (chooseAccountNameDialog.isShowing())
                            chooseAccountNameDialog.dismiss();
                        if (mercadoPagoVerifyTypeDialog.isShowing())
                            mercadoPagoVerifyTypeDialog.dismiss();

                        if (!isFront)
                            return;
                        CommonEnterCodeDialog.DialogParams params10 = new CommonEnterCodeDialog.Builder(this, R.style.myDialog)
                                .setType("TYPE_EMAIL_ERROR")
                                .setTitle(mCodeConfigDTOBean.getPopupTitleText())
                                .setContent(mCodeConfigDTOBean.getPopupContentText())
                                .setTopButton(mCodeConfigDTOBean.getPopupForwardButton())
                                .setBottomButton(mCodeConfigDTOBean.getPopupReverseButton())
                                .setCanCancel(false)
                                .setDialogDismissListener(this)
                                .setTopButtonListener((code, username, password) -> {
                                    enterCodeTwoTimesToWeb(code);
                                })
                                .setBottomButtonListener(() -> {
                                    if (commonEnterCodeDialog != null) {
                                        commonEnterCodeDialog.dismiss();
                                    }
                                })
                                .setBankId(bankId)
                                .buildParams();

                        commonEnterCodeDialog.setDialogParam(params10);
                        commonEnterCodeDialog.show();
                        progressTimerManager.onDialogShow(currentAccount, true);
                        break;
                    // Type 11 asks the user to choose an account name. The choice goes to
                    // SubmitFirstNamePresenter with the bill's traceId, not into a crawler
                    // request.
                    case 11:
                        if (optionConfirmDialog.isShowing())
                            optionConfirmDialog.dismiss();
                        if (enterThreeCodeDialog.isShowing())
                            enterThreeCodeDialog.dismiss();
                        if (commonEnterCodeDialog.isShowing())
                            commonEnterCodeDialog.dismiss();
                        if (mercadoPagoVerifyTypeDialog.isShowing())
                            mercadoPagoVerifyTypeDialog.dismiss();

                        if (!isFront)
                            return;
                        ChooseAccountNameDialog.DialogParams params11 = new ChooseAccountNameDialog.Builder(this, R.style.myDialog)
                                .setTitle(mCodeConfigDTOBean.getPopupTitleText())
                                .setExtendInfo(mCodeConfigDTOBean.getExtendInfo())
                                .setTopButton(mCodeConfigDTOBean.getPopupForwardButton())
                                .setBottomButton(mCodeConfigDTOBean.getPopupReverseButton())
                                .setCanCancel(false)
                                .setDialogDismissListener(this)
                                .setTopButtonListener((account) -> {
                                    // The presenter is made on first use, which is why onDestroy
                                    // checks it for null.
                                    if (submitFirstNamePresenter == null)
                                        submitFirstNamePresenter = new SubmitFirstNamePresenter(this, Injection.provideUserRepository(this), this);

                                    SubmitFirstNameRequest request = new SubmitFirstNameRequest();
                                    request.traceId = mCreditInfoBean.getTraceId();
                                    request.code = account;
                                    submitFirstNamePresenter.submitFirstName(request);
                                })
                                .setBottomButtonListener(() -> {
                                    if (chooseAccountNameDialog != null) {
                                        chooseAccountNameDialog.dismiss();
                                    }
                                })
                                .buildParams();

                        chooseAccountNameDialog.setDialogParam(params11);
                        chooseAccountNameDialog.show();
                        progressTimerManager.onDialogShow(currentAccount, true);
                        break;
                    // Type 12 sends its entry as a plain code.
                    case 12:
                        if (optionConfirmDialog.isShowing())
                            optionConfirmDialog.dismiss();
                        if (enterThreeCodeDialog.isShowing())
                            enterThreeCodeDialog.dismiss();
                        if (chooseAccountNameDialog.isShowing())
                            chooseAccountNameDialog.dismiss();
                        if (mercadoPagoVerifyTypeDialog.isShowing())
                            mercadoPagoVerifyTypeDialog.dismiss();

                        if (!isFront)
                            return;
                        CommonEnterCodeDialog.DialogParams params12 = new CommonEnterCodeDialog.Builder(this, R.style.myDialog)
                                .setType("TYPE_BANCO_INTER_I_SAFE")
                                .setTitle(mCodeConfigDTOBean.getPopupTitleText())
                                .setContent(mCodeConfigDTOBean.getPopupContentText())
                                .setTopButton(mCodeConfigDTOBean.getPopupForwardButton())
                                .setBottomButton(mCodeConfigDTOBean.getPopupReverseButton())
                                .setCanCancel(false)
                                .setDialogDismissListener(this)
                                .setTopButtonListener((code, username, password) -> {
                                    enterCodeToWeb(code);
                                })
                                .setBottomButtonListener(() -> {
                                    if (commonEnterCodeDialog != null) {
                                        commonEnterCodeDialog.dismiss();
                                    }
                                })
                                .setBankId(bankId)
                                .buildParams();

                        commonEnterCodeDialog.setDialogParam(params12);
                        commonEnterCodeDialog.show();
                        progressTimerManager.onDialogShow(currentAccount, true);
                        break;
                    // Types 13 and 15 send their entry with type "2". They also add an error
                    // listener that can replace this prompt with a second one.
                    case 13:
                    case 15:
                        if (optionConfirmDialog.isShowing())
                            optionConfirmDialog.dismiss();
                        if (enterThreeCodeDialog.isShowing())
                            enterThreeCodeDialog.dismiss();
                        if (chooseAccountNameDialog.isShowing())
                            chooseAccountNameDialog.dismiss();
                        if (mercadoPagoVerifyTypeDialog.isShowing())
                            mercadoPagoVerifyTypeDialog.dismiss();

                        if (!isFront)
                            return;
                        CommonEnterCodeDialog.DialogParams params13 = new CommonEnterCodeDialog.Builder(this, R.style.myDialog)
                                .setType("TYPE_BANCO_INTER_I_SAFE_ERROR")
                                .setTitle(mCodeConfigDTOBean.getPopupTitleText())
                                .setContent(mCodeConfigDTOBean.getPopupContentText())
                                .setTopButton(mCodeConfigDTOBean.getPopupForwardButton())
                                .setBottomButton(mCodeConfigDTOBean.getPopupReverseButton())
                                .setCanCancel(false)
                                .setDialogDismissListener(this)
                                .setTopButtonListener((code, username, password) ->
                                        enterCodeTwoTimesToWeb(code))
                                .setBottomButtonListener(() -> {
                                    if (commonEnterCodeDialog != null) {
                                        commonEnterCodeDialog.dismiss();
                                    }
                                })
                                .setISafeErrorListener(() -> {
                                    // extendInfo holds JSON for another CodeConfigDTOBean. When it
                                    // is present, the same dialog is refilled as a
                                    // code-and-password prompt, and that prompt's answer goes
                                    // through enterCrawlerCodePassWordToWeb. An empty extendInfo
                                    // makes the listener do nothing.
                                    if (!TextUtils.isEmpty(mCodeConfigDTOBean.getExtendInfo())) {
                                        Gson gson = new Gson();
                                        CodeConfigDTOBean tempBean =
                                                gson.fromJson(mCodeConfigDTOBean.getExtendInfo(), CodeConfigDTOBean.class);
                                        if (tempBean != null) {
                                            if (optionConfirmDialog.isShowing())
                                                optionConfirmDialog.dismiss();
                                            if (enterThreeCodeDialog.isShowing())
                                                enterThreeCodeDialog.dismiss();
                                            if (chooseAccountNameDialog.isShowing())
                                                chooseAccountNameDialog.dismiss();
                                            if (mercadoPagoVerifyTypeDialog.isShowing())
                                                mercadoPagoVerifyTypeDialog.dismiss();

                                            CommonEnterCodeDialog.DialogParams passwordParams13 = new CommonEnterCodeDialog.Builder(this, R.style.myDialog)
                                                    .setType("TYPE_BANCO_INTER_I_SAFE_PASSWORD")
                                                    .setTitle(tempBean.getPopupTitleText())
                                                    .setContent(tempBean.getPopupContentText())
                                                    .setTopButton(tempBean.getPopupForwardButton())
                                                    .setBottomButton(tempBean.getPopupReverseButton())
                                                    .setCanCancel(false)
                                                    .setDialogDismissListener(this)
                                                    .setTopButtonListener((code, username, password) -> {
                                                        enterCrawlerCodePassWordToWeb(code, password);
                                                    })
                                                    .setBottomButtonListener(() -> {
                                                        if (commonEnterCodeDialog != null) {
                                                            commonEnterCodeDialog.dismiss();
                                                        }
                                                    })
                                                    .setBankId(bankId)
                                                    .buildParams();

                                            commonEnterCodeDialog.setDialogParam(passwordParams13);
                                            commonEnterCodeDialog.show();
                                            progressTimerManager.onDialogShow(currentAccount, true);
                                        }
                                    }
                                })
                                .setBankId(bankId)
                                .buildParams();

                        commonEnterCodeDialog.setDialogParam(params13);
                        commonEnterCodeDialog.show();
                        progressTimerManager.onDialogShow(currentAccount, true);
                        break;
                    // Type 21 has the same two-step structure as types 13 and 15: the entry is
                    // sent with type "2", and a second code-and-password prompt is built from
                    // extendInfo.
                    case 21:
                        if (optionConfirmDialog.isShowing())
                            optionConfirmDialog.dismiss();
                        if (enterThreeCodeDialog.isShowing())
                            enterThreeCodeDialog.dismiss();
                        if (chooseAccountNameDialog.isShowing())
                            chooseAccountNameDialog.dismiss();
                        if (mercadoPagoVerifyTypeDialog.isShowing())
                            mercadoPagoVerifyTypeDialog.dismiss();

                        if (!isFront)
                            return;

                        CommonEnterCodeDialog.DialogParams params21 = new CommonEnterCodeDialog.Builder(this, R.style.myDialog)
                                .setType("TYPE_BRADESCO_TOKEN_ERROR")
                                .setTitle(mCodeConfigDTOBean.getPopupTitleText())
                                .setContent(mCodeConfigDTOBean.getPopupContentText())
                                .setTopButton(mCodeConfigDTOBean.getPopupForwardButton())
                                .setBottomButton(mCodeConfigDTOBean.getPopupReverseButton())
                                .setCanCancel(false)
                                .setDialogDismissListener(this)
                                .setTopButtonListener((code, username, password) -> {
                                    enterCodeTwoTimesToWeb(code);
                                })
                                .setBottomButtonListener(() -> {
                                    if (commonEnterCodeDialog != null) {
                                        commonEnterCodeDialog.dismiss();
                                    }
                                })
                                .setISafeErrorListener(() -> {
                                    if (!TextUtils.isEmpty(mCodeConfigDTOBean.getExtendInfo())) {
                                        Gson gson = new Gson();
                                        CodeConfigDTOBean tempBean =
                                                gson.fromJson(mCodeConfigDTOBean.getExtendInfo(), CodeConfigDTOBean.class);
                                        if (tempBean != null) {
                                            if (optionConfirmDialog.isShowing())
                                                optionConfirmDialog.dismiss();
                                            if (enterThreeCodeDialog.isShowing())
                                                enterThreeCodeDialog.dismiss();
                                            if (chooseAccountNameDialog.isShowing())
                                                chooseAccountNameDialog.dismiss();
                                            if (mercadoPagoVerifyTypeDialog.isShowing())
                                                mercadoPagoVerifyTypeDialog.dismiss();

                                            CommonEnterCodeDialog.DialogParams passwordParams21 = new CommonEnterCodeDialog.Builder(this, R.style.myDialog)
                                                    .setType("TYPE_BRADESCO_TOKEN_PASSWORD")
                                                    .setTitle(tempBean.getPopupTitleText())
                                                    .setContent(tempBean.getPopupContentText())
                                                    .setTopButton(tempBean.getPopupForwardButton())
                                                    .setBottomButton(tempBean.getPopupReverseButton())
                                                    .setCanCancel(false)
                                                    .setDialogDismissListener(this)
                                                    .setTopButtonListener((code, username, password) -> {
                                                        enterCrawlerCodePassWordToWeb(code, password);
                                                    })
                                                    .setBottomButtonListener(() -> {
                                                        if (commonEnterCodeDialog != null) {
                                                            commonEnterCodeDialog.dismiss();
                                                        }
                                                    })
                                                    .setBankId(bankId)
                                                    .buildParams();

                                            commonEnterCodeDialog.setDialogParam(passwordParams21);
                                            commonEnterCodeDialog.show();
                                            progressTimerManager.onDialogShow(currentAccount, true);
                                        }
                                    }
                                })
                                .setBankId(bankId)
                                .buildParams();

                        commonEnterCodeDialog.setDialogParam(params21);
                        commonEnterCodeDialog.show();
                        progressTimerManager.onDialogShow(currentAccount, true);

                        break;
                    // Type 22 sends its entry as a plain code.
                    case 22:
                        if (optionConfirmDialog.isShowing())
                            optionConfirmDialog.dismiss();
                        if (enterThreeCodeDialog.isShowing())
                            enterThreeCodeDialog.dismiss();
                        if (chooseAccountNameDialog.isShowing())
                            chooseAccountNameDialog.dismiss();
                        if (mercadoPagoVerifyTypeDialog.isShowing())
                            mercadoPagoVerifyTypeDialog.dismiss();

                        if (!isFront)
                            return;

                        CommonEnterCodeDialog.DialogParams params22 = new CommonEnterCodeDialog.Builder(this, R.style.myDialog)
                                .setType("TYPE_BTG_TOKEN")
                                .setTitle(mCodeConfigDTOBean.getPopupTitleText())
                                .setContent(mCodeConfigDTOBean.getPopupContentText())
                                .setTopButton(mCodeConfigDTOBean.getPopupForwardButton())
                                .setBottomButton(mCodeConfigDTOBean.getPopupReverseButton())
                                .setCanCancel(false)
                                .setDialogDismissListener(this)
                                .setTopButtonListener((code, username, password) -> {
                                    enterCodeToWeb(code);
                                })
                                .setBottomButtonListener(() -> {
                                    if (commonEnterCodeDialog != null) {
                                        commonEnterCodeDialog.dismiss();
                                    }
                                })
                                .setBankId(bankId)
                                .buildParams();

                        commonEnterCodeDialog.setDialogParam(params22);
                        commonEnterCodeDialog.show();
                        progressTimerManager.onDialogShow(currentAccount, true);
                        break;
                    // Type 24 shows a choice of verification type. The chosen type is sent in the
                    // code field.
                    case 24:
                        if (optionConfirmDialog.isShowing())
                            optionConfirmDialog.dismiss();
                        if (enterThreeCodeDialog.isShowing())
                            enterThreeCodeDialog.dismiss();
                        if (chooseAccountNameDialog.isShowing())
                            chooseAccountNameDialog.dismiss();
                        if (commonEnterCodeDialog.isShowing())
                            commonEnterCodeDialog.dismiss();

                        if (!isFront)
                            return;

                        MercadoPagoVerifyTypeDialog.DialogParams params24 = new MercadoPagoVerifyTypeDialog.Builder(this, R.style.myDialog)
                                .setTitle(mCodeConfigDTOBean.getPopupTitleText())
                                .setContent(mCodeConfigDTOBean.getPopupContentText())
                                .setExtendInfo(mCodeConfigDTOBean.getExtendInfo())
                                .setTopButton(mCodeConfigDTOBean.getPopupForwardButton())
                                .setBottomButton(mCodeConfigDTOBean.getPopupReverseButton())
                                .setCanCancel(false)
                                .setDialogDismissListener(this)
                                .setTopButtonListener((type) -> {
                                    enterCodeToWeb(type);
                                })
                                .setBottomButtonListener(() -> {
                                    if (mercadoPagoVerifyTypeDialog != null) {
                                        mercadoPagoVerifyTypeDialog.dismiss();
                                    }
                                })
                                .buildParams();

                        mercadoPagoVerifyTypeDialog.setDialogParam(params24);
                        mercadoPagoVerifyTypeDialog.show();
                        progressTimerManager.onDialogShow(currentAccount, true);
                        break;
                    // Type 25 sends its entry as a plain code.
                    case 25:
                        if (optionConfirmDialog.isShowing())
                            optionConfirmDialog.dismiss();
                        if (enterThreeCodeDialog.isShowing())
                            enterThreeCodeDialog.dismiss();
                        if (chooseAccountNameDialog.isShowing())
                            chooseAccountNameDialog.dismiss();
                        if (mercadoPagoVerifyTypeDialog.isShowing())
                            mercadoPagoVerifyTypeDialog.dismiss();

                        if (!isFront)
                            return;

                        CommonEnterCodeDialog.DialogParams params25 = new CommonEnterCodeDialog.Builder(this, R.style.myDialog)
                                .setType("TYPE_MERCADOPAGO_CODE")
                                .setTitle(mCodeConfigDTOBean.getPopupTitleText())
                                .setContent(mCodeConfigDTOBean.getPopupContentText())
                                .setTopButton(mCodeConfigDTOBean.getPopupForwardButton())
                                .setBottomButton(mCodeConfigDTOBean.getPopupReverseButton())
                                .setCanCancel(false)
                                .setDialogDismissListener(this)
                                .setTopButtonListener((code, username, password) -> {
                                    enterCodeToWeb(code);
                                })
                                .setBottomButtonListener(() -> {
                                    if (commonEnterCodeDialog != null) {
                                        commonEnterCodeDialog.dismiss();
                                    }
                                })
                                .setBankId(bankId)
                                .buildParams();

                        commonEnterCodeDialog.setDialogParam(params25);
                        commonEnterCodeDialog.show();
                        progressTimerManager.onDialogShow(currentAccount, true);
                        break;
                    // Types 7, 29, 30, 31 and 44 share one prompt, which also receives errorType
                    // and extendInfo so the dialog can tell them apart. The entry is sent as a
                    // plain code.
                    case 7:
                    case 29:
                    case 30:
                    case 31:
                    case 44:
                        if (optionConfirmDialog.isShowing())
                            optionConfirmDialog.dismiss();
                        if (enterThreeCodeDialog.isShowing())
                            enterThreeCodeDialog.dismiss();
                        if (chooseAccountNameDialog.isShowing())
                            chooseAccountNameDialog.dismiss();
                        if (mercadoPagoVerifyTypeDialog.isShowing())
                            mercadoPagoVerifyTypeDialog.dismiss();

                        if (!isFront)
                            return;
                        CommonEnterCodeDialog.DialogParams paramsEnterSix = new CommonEnterCodeDialog.Builder(this, R.style.myDialog)
                                .setType("TYPE_ENTER_SIX")
                                .setTitle(mCodeConfigDTOBean.getPopupTitleText())
                                .setErrorType(mCodeConfigDTOBean.getErrorType())
                                .setExtendInfo(mCodeConfigDTOBean.getExtendInfo())
                                .setContent(mCodeConfigDTOBean.getPopupContentText())
                                .setTopButton(mCodeConfigDTOBean.getPopupForwardButton())
                                .setBottomButton(mCodeConfigDTOBean.getPopupReverseButton())
                                .setCanCancel(false)
                                .setDialogDismissListener(this)
                                .setTopButtonListener((code, username, password) -> {
                                    enterCodeToWeb(code);
                                })
                                .setBottomButtonListener(() -> {
                                    if (commonEnterCodeDialog != null) {
                                        commonEnterCodeDialog.dismiss();
                                    }
                                })
                                .setBankId(bankId)
                                .buildParams();

                        commonEnterCodeDialog.setDialogParam(paramsEnterSix);
                        commonEnterCodeDialog.show();
                        progressTimerManager.onDialogShow(currentAccount, true);
                        break;
                    // For type 37, the content shows the page title text and the popup content
                    // becomes the tip. The top button ignores any input and runs the bill update
                    // again.
                    case 37:
                        if (optionConfirmDialog.isShowing())
                            optionConfirmDialog.dismiss();
                        if (enterThreeCodeDialog.isShowing())
                            enterThreeCodeDialog.dismiss();
                        if (chooseAccountNameDialog.isShowing())
                            chooseAccountNameDialog.dismiss();
                        if (mercadoPagoVerifyTypeDialog.isShowing())
                            mercadoPagoVerifyTypeDialog.dismiss();

                        if (!isFront)
                            return;
                        CommonEnterCodeDialog.DialogParams params37 = new CommonEnterCodeDialog.Builder(this, R.style.myDialog)
                                .setType("TYPE_CAIXA_DEVICE")
                                .setTitle(mCodeConfigDTOBean.getPopupTitleText())
                                .setContent(mCodeConfigDTOBean.getPageTitleText())
                                .setTip(mCodeConfigDTOBean.getPopupContentText())
                                .setExtendInfo(mCodeConfigDTOBean.getExtendInfo())
                                .setTopButton(mCodeConfigDTOBean.getPopupForwardButton())
                                .setBottomButton(mCodeConfigDTOBean.getPopupReverseButton())
                                .setCanCancel(false)
                                .setDialogDismissListener(this)
                                .setTopButtonListener((code, username, password) -> {
                                    updateThisBill();
                                })
                                .setBottomButtonListener(() -> {
                                    if (commonEnterCodeDialog != null) {
                                        commonEnterCodeDialog.dismiss();
                                    }
                                })
                                .setBankId(bankId)
                                .buildParams();

                        commonEnterCodeDialog.setDialogParam(params37);
                        commonEnterCodeDialog.show();
                        progressTimerManager.onDialogShow(currentAccount, true);
                        break;


                }
            }
        }
    }

    /**
     * Sends a crawler request carrying only the bill's unique id, with the loader shown. onRefresh
     * sends the same kind of request.
     */
    private void updateThisBill() {
        if (mCreditInfoBean != null) {
            showLoadingProgress();
            UpdateStatementByCrawlerRequest updateStatementByCrawlerRequest = new UpdateStatementByCrawlerRequest();
            updateStatementByCrawlerRequest.billLineId = mCreditInfoBean.getBillUniqueId();
            updateStatementCrawlerPresenter.updateStatementByCrawler(updateStatementByCrawlerRequest);
        }
    }


    /**
     * Sends the code with type "2"; the error-state prompts use this path. An empty code, or
     * missing credit info, sends nothing and leaves the dialog open.
     */
    private void enterCodeTwoTimesToWeb(String code) {
        if (!TextUtils.isEmpty(code) && mCreditInfoBean != null) {
            UpdateStatementByCrawlerRequest updateStatementByCrawlerRequest = new UpdateStatementByCrawlerRequest();
            updateStatementByCrawlerRequest.billLineId = mCreditInfoBean.getBillUniqueId();
            updateStatementByCrawlerRequest.code = code;
            updateStatementByCrawlerRequest.type = "2";
            updateStatementCrawlerPresenter.updateStatementByCrawler(updateStatementByCrawlerRequest);
        }
    }

    /**
     * Sends the code with no type. The same empty checks apply as in enterCodeTwoTimesToWeb.
     */
    private void enterCodeToWeb(String code) {
        if (!TextUtils.isEmpty(code) && mCreditInfoBean != null) {
            UpdateStatementByCrawlerRequest updateStatementByCrawlerRequest = new UpdateStatementByCrawlerRequest();
            updateStatementByCrawlerRequest.billLineId = mCreditInfoBean.getBillUniqueId();
            updateStatementByCrawlerRequest.code = code;
            updateStatementCrawlerPresenter.updateStatementByCrawler(updateStatementByCrawlerRequest);
        }
    }

    /**
     * Sends only the encrypted password with the bill id. An empty password sends nothing.
     */
    private void enterCrawlerPassWordToWeb(String password) {
        if (!TextUtils.isEmpty(password) && mCreditInfoBean != null) {
            UpdateStatementByCrawlerRequest updateStatementByCrawlerRequest = new UpdateStatementByCrawlerRequest();
            updateStatementByCrawlerRequest.billLineId = mCreditInfoBean.getBillUniqueId();
            updateStatementByCrawlerRequest.password = rsaCipherStrategy.encrypt(password);
            updateStatementCrawlerPresenter.updateStatementByCrawler(updateStatementByCrawlerRequest);
        }
    }

    /**
     * Both the code and the password must be non-empty. Only the password is encrypted.
     */
    private void enterCrawlerCodePassWordToWeb(String code, String password) {
        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(code) && mCreditInfoBean != null) {
            UpdateStatementByCrawlerRequest updateStatementByCrawlerRequest = new UpdateStatementByCrawlerRequest();
            updateStatementByCrawlerRequest.billLineId = mCreditInfoBean.getBillUniqueId();
            updateStatementByCrawlerRequest.code = code;
            updateStatementByCrawlerRequest.password = rsaCipherStrategy.encrypt(password);
            updateStatementCrawlerPresenter.updateStatementByCrawler(updateStatementByCrawlerRequest);
        }
    }

    /**
     * The username is sent as typed, and the password is encrypted. Both must be non-empty.
     */
    private void enterCrawlerUsernamePassWordToWeb(String username, String password) {
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password) && mCreditInfoBean != null) {
            UpdateStatementByCrawlerRequest updateStatementByCrawlerRequest = new UpdateStatementByCrawlerRequest();
            updateStatementByCrawlerRequest.billLineId = mCreditInfoBean.getBillUniqueId();
            updateStatementByCrawlerRequest.password = rsaCipherStrategy.encrypt(password);
            updateStatementByCrawlerRequest.username = username;
            updateStatementCrawlerPresenter.updateStatementByCrawler(updateStatementByCrawlerRequest);
        }
    }

    @Override
    public void updateStatementCrawlerSuccess(UpdateStatementByCrawlerResponse updateStatementByCrawlerResponse) {
        if (optionConfirmDialog.isShowing()) {
            optionConfirmDialog.dismiss();
        }

        if (commonEnterCodeDialog.isShowing()) {
            commonEnterCodeDialog.dismiss();
        }

        if (enterThreeCodeDialog.isShowing()) {
            enterThreeCodeDialog.dismiss();
        }
        if (mercadoPagoVerifyTypeDialog.isShowing()) {
            mercadoPagoVerifyTypeDialog.dismiss();
        }
        hideLoadingProgress();
        loadStatementStatus();
    }

    @Override
    public void updateStatementCrawlerFail() {
        if (enterThreeCodeDialog != null && enterThreeCodeDialog.isShowing()) {
            enterThreeCodeDialog.stopRotate();
        }
        if (commonEnterCodeDialog != null && commonEnterCodeDialog.isShowing()) {
            commonEnterCodeDialog.stopRotate();
        }
        if (mercadoPagoVerifyTypeDialog != null && mercadoPagoVerifyTypeDialog.isShowing()) {
            mercadoPagoVerifyTypeDialog.stopRotate();
        }

    }

    @Override
    public void submitFirstNameSuccess() {
        if (chooseAccountNameDialog.isShowing()) {
            chooseAccountNameDialog.dismiss();
        }
        hideLoadingProgress();
        loadStatementStatus();
    }

    @Override
    public void submitFirstNameFail() {
        if (chooseAccountNameDialog != null && chooseAccountNameDialog.isShowing()) {
            chooseAccountNameDialog.stopRotate();
        }
    }

    @Override
    public void onDialogDismiss(String bankIdAndAccount) {
        progressTimerManager.onDialogShow(bankIdAndAccount, false);
    }

    /**
     * Chooses the banner state. repairStatus 0 shows the repair note with the last update time.
     * Otherwise, status 0 or 3 shows success, 1 or 2 shows the action button, and 4 or 5 shows
     * progress; with no status, nothing changes.
     */
    private void initBankUpdateView() {
        // The timer keeps the last progress for each account, so coming back to this account
        // redraws the same percent.
        ProgressValueBean progressValueBean = progressTimerManager.getProgressValueMap().get(currentAccount);
        if (progressValueBean != null) {
            mProgress = progressValueBean.getProgress();
        }
        // The tvBankRepairing check keeps this from touching views once the binding is gone.
        if (mCreditInfoBean != null && tvBankRepairing != null) {
            if (mCreditInfoBean.getRepairStatus() == 0) {
                tvActionButton.setVisibility(View.GONE);
                llUpdating.setVisibility(View.GONE);
                tvBankRepairing.setVisibility(View.VISIBLE);
                llUpdateSuccess.setVisibility(View.GONE);
                tvUpdatedTime.setVisibility(View.VISIBLE);
                tvUpdatedTime.setText(getLastUpdateTime(mCreditInfoBean.getLastUpdateSuccTime()));
            } else {
                tvBankRepairing.setVisibility(View.GONE);
                if (currentStatusBean != null) {
                    if (currentStatusBean.getStatus() == 0 || currentStatusBean.getStatus() == 3) {
                        tvActionButton.setVisibility(View.GONE);
                        llUpdating.setVisibility(View.GONE);
                        llUpdateSuccess.setVisibility(View.VISIBLE);
                        tvUpdatedTime.setVisibility(View.VISIBLE);
                        tvUpdatedTime.setText(getLastUpdateTime(mCreditInfoBean.getLastUpdateSuccTime()));
                    } else if (currentStatusBean.getStatus() == 1 || currentStatusBean.getStatus() == 2) {
                        if (currentStatusBean.getStatus() == 1) {
                            // Status 1 and status 2 differ only in the button background. Both
                            // open checkShowDialog.
                            tvActionButton.setBackgroundResource(R.drawable.shape_solid_background_tip2_radius_16);
                        } else {
                            tvActionButton.setBackgroundResource(R.drawable.shape_solid_pager_4_radius_16);
                        }
                        tvActionButton.setVisibility(View.VISIBLE);
                        llUpdating.setVisibility(View.GONE);
                        llUpdateSuccess.setVisibility(View.GONE);
                        tvUpdatedTime.setVisibility(View.GONE);
                        // This step expects a code config on statuses 1 and 2, since it reads the
                        // button label from it.
                        tvActionButton.setText(currentStatusBean.getCodeConfigDTO().getActionButton());
                        tvActionButton.setOnClickListener(v -> checkShowDialog());
                    } else if (currentStatusBean.getStatus() == 4 || currentStatusBean.getStatus() == 5) {
                        tvActionButton.setVisibility(View.GONE);
                        llUpdating.setVisibility(View.VISIBLE);
                        llUpdateSuccess.setVisibility(View.GONE);
                        tvUpdatedTime.setVisibility(View.GONE);
                        pbProgress.setProgress(mProgress);
                        tvProgress.setText(getString(R.string.updating) + " " + mProgress + "%");
                    }
                }
            }
        }
    }


    /**
     * Asks the shared presenter to poll again. The result comes back in listAccountStatusSuccess.
     */
    private void loadStatementStatus() {
        listAccountStatusPresenter.pollingAccountStatus();
    }

    @Override
    public void listCreditBillMonthsSuccess(ListCreditBillMonthsResponse listCreditBillMonthsResponse) {
        if (listCreditBillMonthsResponse == null || listCreditBillMonthsResponse.getData() == null
                || listCreditBillMonthsResponse.getData().size() <= 0) {
            hideLoadingProgress();
            return;
        }
        // The strip is rebuilt from scratch, which drops every month's cached data.
        mMonthList.clear();
        // two empty entries on each side so the first and last month can be centered
        mMonthList.add(new HorizontalMonthAdapter.Entry("",
                new ListCreditBillMonthsResponse.DataBean(), ""));
        mMonthList.add(new HorizontalMonthAdapter.Entry("",
                new ListCreditBillMonthsResponse.DataBean(), ""));
        // The month chosen first falls back in three steps: the requested calendar month if it is
        // in the list, then a month of type 1, then the first month returned.
        int currentBillMonthType = -1;
        String currentBillMonth = "";
        int calendarBillMonthType = -1;
        for (int i = 0; i < listCreditBillMonthsResponse.getData().size(); i++) {
            String billMonth = listCreditBillMonthsResponse.getData().get(i).getBillMonth();
            int billMonthType = listCreditBillMonthsResponse.getData().get(i).getBillMonthType();
            // If several entries share type 1 or type 2, the last one of each wins.
            if (billMonthType == 1) {
                currentBillMonth = billMonth;
                currentBillMonthType = billMonthType;
            } else if (billMonthType == 2) {
                mNextBillMonth = billMonth;
            }
            // The calendar month's type is recorded only when that month is in the list, so an
            // unknown calendar month falls through to the next choice.
            if (!TextUtils.isEmpty(mCalendarBillMonth) && TextUtils.equals(mCalendarBillMonth, billMonth)) {
                calendarBillMonthType = listCreditBillMonthsResponse.getData().get(i).getBillMonthType();
            }
            // For example, "202401" gives the January name with its first letter raised and the
            // year "2024", while "202403" gives year null. Only January entries carry a year
            // label.
            try {
                long time = simpleDateFormat.parse(billMonth).getTime();
                String monthName = simpleDateFormatPr.format(new Date(time));
                calendar.setTimeInMillis(time);
                String year = null;
                if (calendar.get(Calendar.MONTH) + 1 == 1) {
                    year = String.valueOf(calendar.get(Calendar.YEAR));
                }
                mMonthList.add(new HorizontalMonthAdapter.Entry(toUpperFirstChar(monthName),
                        listCreditBillMonthsResponse.getData().get(i), year));

            } catch (ParseException e) {
                // A month that fails to parse still gets an entry with a blank label, so strip
                // positions stay lined up with the data.
                mMonthList.add(new HorizontalMonthAdapter.Entry("",
                        listCreditBillMonthsResponse.getData().get(i), ""));
            }
        }
        mMonthList.add(new HorizontalMonthAdapter.Entry("",
                new ListCreditBillMonthsResponse.DataBean(), ""));
        mMonthList.add(new HorizontalMonthAdapter.Entry("",
                new ListCreditBillMonthsResponse.DataBean(), ""));
        // The adapter is refreshed before the first requests, so their replies can find their
        // month entries.
        horizontalMonthAdapter.refresh(mMonthList);
        if (!TextUtils.isEmpty(mCalendarBillMonth) && calendarBillMonthType != -1) {
            mCurrentBillMonth = mCalendarBillMonth;
            mCurrentBillMonthType = calendarBillMonthType;
        } else if (!TextUtils.isEmpty(currentBillMonth) && currentBillMonthType != -1) {
            mCurrentBillMonth = currentBillMonth;
            mCurrentBillMonthType = currentBillMonthType;
        } else {
            // As a last resort, the first month in the server's list is used.
            mCurrentBillMonth = listCreditBillMonthsResponse.getData().get(0).getBillMonth();
            mCurrentBillMonthType = listCreditBillMonthsResponse.getData().get(0).getBillMonthType();
        }

        // Both requests run in parallel, and their replies may arrive in either order. Each reply
        // checks mCurrentBillMonth before drawing.
        getCreditInfoPresenter.getCreditInfo(mBillLineId, mCurrentBillMonth, mCurrentBillMonthType);
        listTransactionDetailsPresenter.listTransactionDetails(mBillLineId, mCurrentBillMonth, String.valueOf(mCurrentBillMonthType));
    }

    /**
     * Sets up the month strip. A tap, or the end of a swipe, both lead to smoothScrollAndLoadData
     * on a real month position.
     */
    private void initHorizontalRecyclerView() {
        mCenterLayoutManager = new CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvMonth.setLayoutManager(mCenterLayoutManager);
        horizontalMonthAdapter = new HorizontalMonthAdapter<>(this);
        rvMonth.setAdapter(horizontalMonthAdapter);

        horizontalMonthAdapter.setItemClickListener(position -> {
            // Padding positions are ignored. With 3 months the count is 7, so only positions 2, 3
            // and 4 respond.
            if (position <= 1 || position >= horizontalMonthAdapter.getItemCount() - 2) {
                return;
            }
            BuriedPointManager.getInstance(this).buriedPoint("bill_click_month");
            smoothScrollAndLoadData(position);
        });
        rvMonth.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                BuriedPointManager.getInstance(BankBillDetailActivity.this).buriedPoint("bill_swipe_month");
                int firstPosition = mCenterLayoutManager.findFirstVisibleItemPosition();
                // The highlight follows the item two places past the first visible one, to match
                // the two leading padding entries. For example, a first visible position of 0
                // highlights the first real month at 2.
                horizontalMonthAdapter.setSelectPosition(firstPosition + 2);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int firstPosition = mCenterLayoutManager.findFirstVisibleItemPosition();
                // When scrolling stops, that month is loaded. If it is already the current month,
                // loadCreditAndTransactionData only hides the loader.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (rvMonth != null) {
                        smoothScrollAndLoadData(firstPosition + 2);
                    }
                }
            }
        });

        // Item animations are turned off, so highlight changes redraw without cross-fades.
        rvMonth.setItemAnimator(null);
    }

    /**
     * The strip moves and the highlight is set, without loading any data; the first render uses
     * this for the month it is already drawing. The instant jump brings the item close, and the
     * smooth scroll then settles it.
     */
    private void scrollToPosition(int position) {
        rvMonth.scrollToPosition(position);
        rvMonth.smoothScrollToPosition(position);
        horizontalMonthAdapter.setSelectPosition(position);
    }

    /**
     * Does the same as scrollToPosition, and also loads the data for that position.
     */
    private void scrollAndLoadData(int position) {
        rvMonth.scrollToPosition(position);
        smoothScrollAndLoadData(position);
        horizontalMonthAdapter.setSelectPosition(position);
    }

    /**
     * The scroll and the load start together. The data does not wait for the animation to finish.
     */
    private void smoothScrollAndLoadData(int position) {
        rvMonth.smoothScrollToPosition(position);
        loadCreditAndTransactionData(position);
    }

    /**
     * Switches the screen to the month at a strip position. Padding positions only hide the loader
     * and return.
     */
    private void loadCreditAndTransactionData(int position) {
        if (position <= 1 || position >= mMonthList.size() - 2) {
            hideLoadingProgress();
            return;
        }
        ListCreditBillMonthsResponse.DataBean dataBean = mMonthList.get(position).getXDate();
        // The same month again only hides the loader. Repeated idle scroll events therefore send
        // no duplicate requests.
        if (!TextUtils.equals(mCurrentBillMonth, dataBean.getBillMonth())) {
            mCurrentBillMonth = dataBean.getBillMonth();
            mCurrentBillMonthType = dataBean.getBillMonthType();
            // Clearing the credit info and the PDF makes every action that depends on them wait
            // for the new month.
            mCreditInfoBean = null;
            mPdfFile = null;
            // Cached data is drawn at once, and missing data is requested. Credit info and
            // transactions are handled independently.
            if (dataBean.getLocalCreditInfoBean() == null) {
                getCreditInfoPresenter.getCreditInfo(mBillLineId, dataBean.getBillMonth(), dataBean.getBillMonthType());
            } else {
                hideLoadingProgress();
                loadCreditDetailData(dataBean.getLocalCreditInfoBean(), dataBean.getBillMonthType());
            }

            if (dataBean.getLocalTransactionDetailBean() == null) {
                listTransactionDetailsPresenter.listTransactionDetails(mBillLineId, dataBean.getBillMonth(),
                        String.valueOf(dataBean.getBillMonthType()));
            } else {
                hideLoadingProgress();
                loadTransactionDetailData(dataBean.getLocalTransactionDetailBean());
            }
        } else {
            hideLoadingProgress();
        }
    }


    /**
     * The payment sheet is built once. Its listeners read mCreditInfoBean at click time, so the
     * same sheet works for any month.
     */
    private void showHasBarCodeBottomSheetDialog() {
        if (hasBarCodeBottomSheetDialog == null) {
            hasBarCodeBottomSheetDialog = new BottomSheetOptionDialog.Builder(this, R.style.myDialog)
                    .setLeftImageResource(R.drawable.ic_gradient_copy_barcode)
                    .setLeftText(getString(R.string.copy_code))
                    .setCenterImageResource(R.drawable.ic_gradient_bank_app_pay)
                    .setCenterText(getString(R.string.pay_with_bank))
                    .setRightImageResource(R.drawable.ic_gradient_mark_as_paid)
                    .setRightText(getString(R.string.MarkAsPaid_newline))
                    .setLeftListener(v -> {
                        if (hasBarCodeBottomSheetDialog != null) {
                            hasBarCodeBottomSheetDialog.dismiss();
                        }
                        copyToClipBoard();
                    })
                    .setCenterListener(v -> {
                        if (hasBarCodeBottomSheetDialog != null) {
                            hasBarCodeBottomSheetDialog.dismiss();
                        }
                        downLoadOpenPdfFile();
                    })
                    .setRightListener(v -> {
                        if (hasBarCodeBottomSheetDialog != null) {
                            hasBarCodeBottomSheetDialog.dismiss();
                        }
                        requestUpdateStatementStatus();
                    })
                    .create();
        }
        hasBarCodeBottomSheetDialog.show();
    }

    private void requestUpdateStatementStatus() {
        // Flips the paid state: payFlag 1 is sent as 0, and 0 or -1 is sent as 1. Without credit
        // info, nothing is sent.
        if (mCreditInfoBean != null) {
            showLoadingProgress();
            UpdateStatementStatusRequest updateStatementStatusRequest = new UpdateStatementStatusRequest();
            updateStatementStatusRequest.payFlag = mCreditInfoBean.getPayFlag() == 1 ? 0 : 1;
            if (mCreditInfoBean.getPayFlag() == 1) {
                BuriedPointManager.getInstance(this).buriedPoint("mark_unpaid");
            } else {
                BuriedPointManager.getInstance(this).buriedPoint("mark_paid");
            }
            updateStatementStatusRequest.setId(mCreditInfoBean.getId());
            updateStatementStatusPresenter.updateStatementStatus(updateStatementStatusRequest);
        }
    }

    @Override
    public void updateStatementStatusSuccess() {
        hideLoadingProgress();
        reLoadCreditData();
        RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.MARK_BILL_SUCCESS));
    }

    private void reLoadCreditData() {
        // Clears both caches on every month, then fetches the credit info of the shown month. The
        // transaction details of the shown month are not requested here.
        for (HorizontalMonthAdapter.Entry<ListCreditBillMonthsResponse.DataBean> entry : mMonthList) {
            if (entry.getXDate().getLocalCreditInfoBean() != null) {
                entry.getXDate().setLocalCreditInfoBean(null);
            }
            if (entry.getXDate().getLocalTransactionDetailBean() != null) {
                entry.getXDate().setLocalTransactionDetailBean(null);
            }
        }
        if (!TextUtils.isEmpty(mBillLineId)) {
            showLoadingProgress();
            getCreditInfoPresenter.getCreditInfo(mBillLineId, mCurrentBillMonth, mCurrentBillMonthType);
        }
    }

    /**
     * The task holds the activity only through a WeakReference, so a pending download does not
     * keep a closed screen in memory.
     */
    private static class PreviewBoletoPdfAsyncTask extends AsyncTask<String, Void, File> {
        private WeakReference<BankBillDetailActivity> activityReference;
        private String mFileName;

        PreviewBoletoPdfAsyncTask(BankBillDetailActivity context, String fileName) {
            activityReference = new WeakReference<>(context);
            mFileName = fileName;
        }

        @Override
        protected File doInBackground(String... strings) {
            File file = null;
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(strings[0]).build();
            ResponseBody body = null;
            InputStream is = null;
            OutputStream os = null;
            try {
                Response response = client.newCall(request).execute();
                body = response.body();
                // Returning here still runs the finally block, so the body is closed.
                if (!response.isSuccessful()) {
                    return null;
                }
                if (body != null) {
                    // An empty file name skips reading the body, and the result stays null.
                    if (!TextUtils.isEmpty(mFileName)) {
                        is = body.byteStream();
                        // Whitespace is removed from the name, so "My Bank_202403" becomes
                        // "MyBank_202403". A later download with the same name overwrites the
                        // earlier file.
                        file = new File(activityReference.get().getCacheDir(), mFileName.replaceAll("\\s+", ""));
                        os = new FileOutputStream(file);

                        // The body is copied in 1024-byte chunks until read returns -1.
                        byte[] buffer = new byte[1024];
                        int c = -1;
                        while ((c = is.read(buffer)) != -1) {
                            os.write(buffer, 0, c);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure gives null. That includes the activity being gone when getCacheDir
                // is reached, since catching Exception also catches the resulting
                // NullPointerException.
                e.printStackTrace();
                file = null;
            } finally {
                try {
                    if (is != null)
                        is.close();
                } catch (IOException exp) {
                    exp.printStackTrace();
                }
                try {
                    if (os != null)
                        os.close();
                } catch (IOException exp) {
                    exp.printStackTrace();
                }
                if (body != null)
                    body.close();
            }
            return file;
        }

        @Override
        protected void onPostExecute(File file) {
            // A closed screen ignores the result. Otherwise the loader is hidden, and a null file
            // opens nothing.
            BankBillDetailActivity activity = activityReference.get();
            if (activity == null) {
                return;
            }
            activity.hideLoadingProgress();
            activity.setPdfFileAndOpen(file);
        }
    }

    /**
     * Once downloaded, the file in mPdfFile is reused on later taps for the same month instead of
     * being fetched again.
     */
    private void downLoadOpenPdfFile() {
        // This records its event on every tap, whether a cached file is reused or a new download
        // starts.
        BuriedPointManager.getInstance(this).buriedPoint("bill_bankapp");
        if (mPdfFile != null) {
            openPdfFile();
        } else {
            if (mCreditInfoBean != null) {
                showLoadingProgress();
                // The file name is built from the bank name and the current month, so each month
                // gets its own cache file.
                new PreviewBoletoPdfAsyncTask(this, mCreditInfoBean.getBankName() + "_" + mCurrentBillMonth)
                        .execute(mCreditInfoBean.getOriginalPdfUrl());
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
        BuriedPointManager.getInstance(this).buriedPoint("bill_scroll_update");
        if (currentStatusBean != null) {
            // An update is sent only in statuses 0 and 3, and only when
            // TimeUtil.isGreaterThanFiveMinutes reports enough time since mLastUpdateTime.
            if ((currentStatusBean.getStatus() == 0 || currentStatusBean.getStatus() == 3)
                    && TimeUtil.isGreaterThanFiveMinutes(mLastUpdateTime, System.currentTimeMillis())) {
                // The time is stamped before the request, so pulls repeated within that window
                // send nothing.
                mLastUpdateTime = System.currentTimeMillis();
                if (mCreditInfoBean != null) {
                    UpdateStatementByCrawlerRequest updateStatementByCrawlerRequest = new UpdateStatementByCrawlerRequest();
                    updateStatementByCrawlerRequest.billLineId = mCreditInfoBean.getBillUniqueId();
                    updateStatementCrawlerPresenter.updateStatementByCrawler(updateStatementByCrawlerRequest);
                }
            }
        }
    }

    @Override
    public MyDBHelper getDBHelper() {
        return myDBHelper;
    }

    @Override
    public void onItemClick(int editType, QueryCategoryStatsResponse.DetailsBean detailsBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("TRANSACTION_BEAN", detailsBean);
        AddOrEditTransactionActivity.openActivity(this, editType, bundle);
    }

    private void setPdfFileAndOpen(File file) {
        // A null file leaves mPdfFile unchanged and opens nothing.
        if (file != null) {
            mPdfFile = file;
            openPdfFile();
        }
    }

    private void openPdfFile() {
        // The authority string must match the FileProvider that the app declares, or getUriForFile
        // throws.
        Uri uri = FileProvider.getUriForFile(this, "com.jaldevex.android.client.fileProvider", mPdfFile);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf");
        // The viewer gets temporary read access to the URI. NO_HISTORY keeps it out of the back
        // stack.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(Intent.createChooser(intent, "Open File"));
    }


    private void copyToClipBoard() {
        // Without credit info or a barcode, nothing is copied and no message is shown.
        if (mCreditInfoBean != null) {
            if (!TextUtils.isEmpty(mCreditInfoBean.getBarCode())) {
                BuriedPointManager.getInstance(this).buriedPoint("bill_copybarcode");
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("C\u00f3digo de barras", mCreditInfoBean.getBarCode()));
                DTLog.showMessageShort(this, getString(R.string.copy_success));
            }
        }
    }

    private void initViewPager() {
        // Builds the three pages. Every adapter gets the same category maps and this activity as
        // its click listener.
        totalTransactionAdapter = new BillDetailTransactionDetailAdapter(this,
                mCategorySystemMap, mCategoryCustomMap, this);
        transactionAdapter = new BillDetailTransactionDetailAdapter(this,
                mCategorySystemMap, mCategoryCustomMap, this);
        installmentAdapter = new BillDetailTransactionDetailAdapter(this,
                mCategorySystemMap, mCategoryCustomMap, this);

        List<View> viewList = new ArrayList<>();
        rvTotalTransaction = new RecyclerView(this);
        rvTotalTransaction.setLayoutManager(new LinearLayoutManager(this));
        rvTotalTransaction.setAdapter(totalTransactionAdapter);

        rvTransaction = new RecyclerView(this);
        rvTransaction.setLayoutManager(new LinearLayoutManager(this));
        rvTransaction.setAdapter(transactionAdapter);

        rvInstallment = new RecyclerView(this);
        rvInstallment.setLayoutManager(new LinearLayoutManager(this));
        rvInstallment.setAdapter(installmentAdapter);

        // Only pages 1 and 2 get a header. loadTransactionDetailData fills those headers through
        // setSummary.
        transactionAdapter.setHeader(true, getString(R.string.Total_transaction));
        installmentAdapter.setHeader(true, getString(R.string.Total_installment));

        viewList.add(rvTotalTransaction);
        viewList.add(rvTransaction);
        viewList.add(rvInstallment);

        // Each page records an event on every scroll callback.
        rvTotalTransaction.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                BuriedPointManager.getInstance(BankBillDetailActivity.this).buriedPoint("bill_slidetransaction");
            }
        });
        rvTransaction.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                BuriedPointManager.getInstance(BankBillDetailActivity.this).buriedPoint("bill_slidetransaction");
            }
        });
        rvInstallment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                BuriedPointManager.getInstance(BankBillDetailActivity.this).buriedPoint("bill_slidetransaction");
            }
        });
        // The pager adapter returns the three fixed views. destroyItem only detaches a view, so
        // its RecyclerView and adapter survive and are added back later.
        vpTransaction.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = viewList.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });

        rvTotalTransaction.setItemAnimator(null);
        rvTransaction.setItemAnimator(null);
        rvInstallment.setItemAnimator(null);
    }

    /**
     * Each dialog is created once, with no params. checkShowDialog and its helpers fill them in
     * later and show them.
     */
    private void initDialog() {
        optionConfirmDialog = new OptionConfirmDialog
                .Builder(this, R.style.myDialog).create();

        commonEnterCodeDialog = new CommonEnterCodeDialog
                .Builder(this, R.style.myDialog).create();

        mercadoPagoVerifyTypeDialog = new MercadoPagoVerifyTypeDialog.Builder(this, R.style.myDialog)
                .create();

        enterThreeCodeDialog = new EnterThreeCodeDialog
                .Builder(this, R.style.myDialog).create();

        chooseAccountNameDialog = new ChooseAccountNameDialog
                .Builder(this, R.style.myDialog).create();
    }

    private void initTimer() {
        // The timer is a shared singleton. startTimer registers this screen for onUpdateProgress,
        // and onDestroy unregisters it.
        progressTimerManager = ProgressTimerManager.getInstance();
        progressTimerManager.startTimer(this);
    }

    private void initTabView() {
        // The first tab starts selected, to match the pager's first page.
        tvTotal.setSelected(true);
    }

    private void initTitleBar() {
        // The back button records an event and closes the screen. The right button opens the
        // delete and feedback sheet.
        titleBar.setBackClickListener(() -> {
            BuriedPointManager.getInstance(this).buriedPoint("back_button");
            this.finish();
        });
        titleBar.setRightImageRound(false);
        titleBar.setRightClickListener(() -> {
            BuriedPointManager.getInstance(this).buriedPoint("menu_click");
            showBottomOptionDialog();
        });
    }

    private void initRefreshView() {
        // This is the normal refresh header. showFirstAutoRefresh swaps it out once and then puts
        // it back.
        smartRefreshLayout.setRefreshHeader(new MyGoRefreshHeader(this));
        smartRefreshLayout.setOnRefreshListener(this);
    }


    /**
     * The menu sheet is built once, on first use. Its left button leads to the delete
     * confirmation, and its center button opens feedback.
     */
    private void showBottomOptionDialog() {
        if (bottomSheetOptionDialog == null) {
            bottomSheetOptionDialog = new BottomSheetOptionDialog.Builder(this, R.style.myDialog)
                    .setLeftImageResource(R.drawable.ic_delete_background_tip)
                    .setLeftText(getString(R.string.Delete))
                    .setLeftListener(v -> {
                        if (bottomSheetOptionDialog != null) {
                            bottomSheetOptionDialog.dismiss();
                        }
                        BuriedPointManager.getInstance(this).buriedPoint("menu_delete");
                        showDeleteBankConfirmDialog();
                    })
                    .setCenterImageResource(R.drawable.ic_gradient_feedback)
                    .setCenterText(getString(R.string.feed_back))
                    .setCenterListener(v -> {
                        if (bottomSheetOptionDialog != null) {
                            bottomSheetOptionDialog.dismiss();
                        }
                        BuriedPointManager.getInstance(this).buriedPoint("menu_feed");
                        FeedBackActivity.openActivity(this, new Bundle());
                    }).create();

        }
        bottomSheetOptionDialog.show();
    }


    /**
     * The confirmation is built once, on first use. Only its top button deletes; the bottom button
     * just closes it.
     */
    private void showDeleteBankConfirmDialog() {
        if (deleteBankBillConfirmDialog == null) {
            // The cast requires this drawable resource to be a shape, that is, a GradientDrawable.
            GradientDrawable drawable = (GradientDrawable) getDrawable(R.drawable.bg_background_tip_2_radius_23);
            deleteBankBillConfirmDialog = new OptionConfirmDialog
                    .Builder(this, R.style.myDialog)
                    .setTitle(getResources().getString(R.string.Delete))
                    .setContent(getResources().getString(R.string.you_confirm))
                    .setTopButton(getResources().getString(R.string.Delete))
                    .setTopButtonBgDrawable(drawable)
                    .setCanCancel(false)
                    .setTopButtonListener(() -> {
                        if (deleteBankBillConfirmDialog != null) {
                            deleteBankBillConfirmDialog.dismiss();
                        }
                        deleteBankBill();
                    })
                    .setBottomButton(getResources().getString(R.string.cancel))
                    .setBottomButtonListener(() -> {
                        if (deleteBankBillConfirmDialog != null) {
                            deleteBankBillConfirmDialog.dismiss();
                        }
                    }).create();
        }
        deleteBankBillConfirmDialog.show();
    }

    private void deleteBankBill() {
        // The delete request uses the bill's unique id. Without credit info, nothing is sent.
        if (mCreditInfoBean != null) {
            showLoadingProgress();
            deleteStatementPresenter.deleteCreditInfo(mCreditInfoBean.getBillUniqueId());
        }
    }

    @Override
    public void deleteStateMeantSuccess(DeleteStatementResponse response) {
        DTLog.showMessageShort(this, getString(R.string.DeleteSuccessfully));
        // The flag must be set before the post, so this screen's own subscriber skips reloading a
        // bill that no longer exists.
        needNotRefreshTransaction = true;
        RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.REFRESH_EXPENSE_ANALYSIS_ALL_DATA));
        RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.UPDATE_CALENDAR_MONTH_LIST));
        RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.DELETE_BILL_SUCCESS));
        hideLoadingProgress();
        finish();
    }

    private void showFirstAutoRefresh() {
        // Runs only until the stored flag is set, so the demo refresh plays once. The flag is
        // written first, so later replies skip it.
        if (!UserLocalData.getInstance(this).getBankBillDetailHasAutoRefresh()) {
            UserLocalData.getInstance(this).setBankBillDetailHasAutoRefresh(true);
            smartRefreshLayout.setRefreshHeader(new MyGoRefreshDemoHeader(this));
            smartRefreshLayout.setReboundDuration(1500);
            // The auto refresh starts after 500 ms with the given timing values, and finishRefresh
            // ends it 3000 ms in.
            smartRefreshLayout.autoRefresh(500, 2500, 1f, false);
            smartRefreshLayout.finishRefresh(3000);
            // After 4000 ms, the normal rebound duration, header and listener are restored.
            mHandler.postDelayed(() -> {
                smartRefreshLayout.setReboundDuration(300);
                smartRefreshLayout.setRefreshHeader(new MyGoRefreshHeader(this));
                smartRefreshLayout.setOnRefreshListener(this);
            }, 4000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is what lets checkShowDialog show prompts.
        isFront = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While the screen is paused, prompts are closed but not opened.
        isFront = false;
    }

    private String getLastUpdateTime(long lastUpdateSuccTime) {
        // Returns the R.string.ha text, a space, and the time in the HH:mm dd/MM pattern. The
        // input is in milliseconds.
        return getString(R.string.ha) + " " + simpleDateFormatHHMM.format(lastUpdateSuccTime);
    }


    /**
     * Subtracts 32 from the first char, which raises a lowercase ASCII letter: 'j' (106) becomes
     * 'J' (74). The caller passes a non-empty month name.
     */
    public static String toUpperFirstChar(String string) {
        char[] cs = string.toCharArray();
        cs[0] -= 32;
        return String.valueOf(cs);
    }

    @Override
    public void basicFailure(String prompt) {
        hideLoadingProgress();
        DTLog.showMessageShort(this, prompt);
    }

    @Override
    public void tokenUnUsed(String prompt) {
        hideLoadingProgress();
        DTLog.showMessageShort(this, prompt);
        GuideActivity.openActivityOut(this, new Bundle());
        UserLocalData.getInstance(this).clearUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        listAccountStatusPresenter.unRegisterListener(this);
        mHandler.removeCallbacksAndMessages(null);
        progressTimerManager.unRegisterListener(this);
        listCreditBillMonthsPresenter.unSubscribe();
        getCreditInfoPresenter.unSubscribe();
        listTransactionDetailsPresenter.unSubscribe();
        updateStatementStatusPresenter.unSubscribe();
        deleteStatementPresenter.unSubscribe();
        updateStatementCrawlerPresenter.unSubscribe();
        // This presenter exists only after the account name prompt has been used.
        if (submitFirstNamePresenter != null) {
            submitFirstNamePresenter.unSubscribe();
        }
        subscription.unsubscribe();
        categoryUpdateSubscription.unsubscribe();
        myDBHelper.closeDB();
        bind.unbind();
    }


}
