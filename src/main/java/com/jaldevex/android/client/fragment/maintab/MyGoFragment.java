/*
 * Drives the home tab. It merges four kinds of bills (bank statements, manual bills, boletos and
 * future checking transactions) into one date-sorted list and keeps a running total due for the
 * current filter period. Around the list it shows a two-page top card for checking balance and
 * credit accounts, an activity bar and a bottom banner pager. Each presenter fetches one dataset
 * and calls back here: a Success callback fills a field list, and a Reply callback sets a flag.
 * Only when the needed flags are all true does mixAllBillList rebuild the adapter and
 * checkCancelAnimation swap the loading animations for content. Per-account update status comes
 * from a shared polling presenter and a shared progress timer, both keyed by bankId + "_" +
 * account, and is copied into list items. Statements that need user input open a reusable dialog
 * chosen by the server's error type, and the answer goes back as a crawler update request.
 */
package com.jaldevex.android.client.fragment.maintab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.helper.NetWorkHelper;
import cn.com.zenvifen.comm.secret.security.RSACipherStrategy;
import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.comm.util.FrescoHelper;
import cn.com.zenvifen.comm.util.NetworkChangeReceiver;
import cn.com.zenvifen.comm.util.TelNumMatch;
import cn.com.zenvifen.comm.util.TimeUtil;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.CodeConfigDTOBean;
import cn.com.zenvifen.httpclient.network.model.GetActivityBarResponse;
import cn.com.zenvifen.httpclient.network.model.GetBankAccountsRequest;
import cn.com.zenvifen.httpclient.network.model.GetBankAccountsResponse;
import cn.com.zenvifen.httpclient.network.model.GetCheckingAccountSumResponse;
import cn.com.zenvifen.httpclient.network.model.GetCreditAccountInfoResponse;
import cn.com.zenvifen.httpclient.network.model.GetCurrentStatementResponse;
import cn.com.zenvifen.httpclient.network.model.GetRedPointNewResponse;
import cn.com.zenvifen.httpclient.network.model.GetTipPageRequest;
import cn.com.zenvifen.httpclient.network.model.GetTipPageResponse;
import cn.com.zenvifen.httpclient.network.model.ListAccountStatusResponse;
import cn.com.zenvifen.httpclient.network.model.ListCheckingFuturesResponse;
import cn.com.zenvifen.httpclient.network.model.ListCurrentStatementsResponse;
import cn.com.zenvifen.httpclient.network.model.ListManualStatementsResponse;
import cn.com.zenvifen.httpclient.network.model.ListUnfinishBoletoResponse;
import cn.com.zenvifen.httpclient.network.model.LocalBankBillIconBean;
import cn.com.zenvifen.httpclient.network.model.QueryStatementConfigResponse;
import cn.com.zenvifen.httpclient.network.model.RemoveActivityBarRequest;
import cn.com.zenvifen.httpclient.network.model.RemoveActivityBarResponse;
import cn.com.zenvifen.httpclient.network.model.SetBoletoPaidRequest;
import cn.com.zenvifen.httpclient.network.model.SetBoletoPaidResponse;
import cn.com.zenvifen.httpclient.network.model.SetRedpointRequest;
import cn.com.zenvifen.httpclient.network.model.SetRedpointResponse;
import cn.com.zenvifen.httpclient.network.model.SubmitFirstNameRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateAllRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateAllResponse;
import cn.com.zenvifen.httpclient.network.model.UpdateManualStatementstatusRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateManualStatementstatusResponse;
import cn.com.zenvifen.httpclient.network.model.UpdateStatementByCrawlerRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateStatementByCrawlerResponse;
import cn.com.zenvifen.httpclient.network.model.UpdateStatementStatusRequest;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.fragment.AbstractBaseFragment;
import cn.com.zenvifen.ui.ui.CircleIndicatorView;
import cn.com.zenvifen.ui.ui.ImportProgressDialog;
import cn.com.zenvifen.ui.ui.refresh.MyGoRefreshHeader;
import cn.com.zenvifen.ui.ui.wheelchart.Utils;
import cn.com.zenvifen.ui.util.DisplayUtils;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;
import cn.com.zenvifen.ui.util.ScreenUtils;
import cn.com.zenvifen.ui.view.TitleBar;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.jaldevex.android.client.MainActivity;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.bank.BankBillDetailActivity;
import com.jaldevex.android.client.activity.bank.HomeBillFilterActivity;
import com.jaldevex.android.client.activity.bank.future.FutureBillDetailActivity;
import com.jaldevex.android.client.activity.bank.importbank.ConnectAccountActivity;
import com.jaldevex.android.client.activity.bank.savingaccounts.SavingAccountsActivity;
import com.jaldevex.android.client.activity.bill.CalendarBillPreviewActivity;
import com.jaldevex.android.client.activity.boleto.BoletoDetailActivity;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.activity.manual.ImportManualOrReceiveBillActivity;
import com.jaldevex.android.client.activity.manual.ManualOrReceiveBillDetailActivity;
import com.jaldevex.android.client.adapter.MyGoAllBillAdapter;
import com.jaldevex.android.client.adapter.MyPicPagerAdapter;
import com.jaldevex.android.client.listener.DialogDismissListener;
import com.jaldevex.android.client.listener.GetActivityBarListener;
import com.jaldevex.android.client.listener.GetBankAccountsListener;
import com.jaldevex.android.client.listener.GetCheckingAccountSumListener;
import com.jaldevex.android.client.listener.GetCreditAccountInfoListener;
import com.jaldevex.android.client.listener.GetRedpointNewListener;
import com.jaldevex.android.client.listener.GetTipPageListener;
import com.jaldevex.android.client.listener.ListAccountStatusListener;
import com.jaldevex.android.client.listener.ListCheckingFuturesListener;
import com.jaldevex.android.client.listener.ListCurrentStatementsListener;
import com.jaldevex.android.client.listener.ListManualStatementsListener;
import com.jaldevex.android.client.listener.ListUnfinishBoletoListener;
import com.jaldevex.android.client.listener.OnCheckedChangeListener;
import com.jaldevex.android.client.listener.OnImportBillListener;
import com.jaldevex.android.client.listener.QueryStatementConfigListener;
import com.jaldevex.android.client.listener.RemoveActivityBarListener;
import com.jaldevex.android.client.listener.SetBoletoPaidListener;
import com.jaldevex.android.client.listener.SetRedpointListener;
import com.jaldevex.android.client.listener.SubmitFirstNameListener;
import com.jaldevex.android.client.listener.UpdateALLListener;
import com.jaldevex.android.client.listener.UpdateManualStatementstatusListener;
import com.jaldevex.android.client.listener.UpdateStatementCrawlerListener;
import com.jaldevex.android.client.listener.UpdateStatementStatusListener;
import com.jaldevex.android.client.model.ProgressValueBean;
import com.jaldevex.android.client.presenter.GetActivityBarPresenter;
import com.jaldevex.android.client.presenter.GetBankAccountsPresenter;
import com.jaldevex.android.client.presenter.GetCheckingAccountSumPresenter;
import com.jaldevex.android.client.presenter.GetCreditAccountInfoPresenter;
import com.jaldevex.android.client.presenter.GetRedpointNewPresenter;
import com.jaldevex.android.client.presenter.GetTippagePresenter;
import com.jaldevex.android.client.presenter.ListAccountStatusPresenter;
import com.jaldevex.android.client.presenter.ListCheckingFuturesPresenter;
import com.jaldevex.android.client.presenter.ListCurrentStatementsPresenter;
import com.jaldevex.android.client.presenter.ListManualStatementsPresenter;
import com.jaldevex.android.client.presenter.ListUnfinishBoletoPresenter;
import com.jaldevex.android.client.presenter.QueryStatementConfigPresenter;
import com.jaldevex.android.client.presenter.RemoveActivityBarPresenter;
import com.jaldevex.android.client.presenter.SetBoletoPaidPresenter;
import com.jaldevex.android.client.presenter.SetRedpointPresenter;
import com.jaldevex.android.client.presenter.SubmitFirstNamePresenter;
import com.jaldevex.android.client.presenter.UpdateAllPresenter;
import com.jaldevex.android.client.presenter.UpdateManualStatementstatusPresenter;
import com.jaldevex.android.client.presenter.UpdateStatementCrawlerPresenter;
import com.jaldevex.android.client.presenter.UpdateStatementStatusPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.service.JumpActionActivityManager;
import com.jaldevex.android.client.service.MyDBHelper;
import com.jaldevex.android.client.service.ProgressTimerManager;
import com.jaldevex.android.client.ui.AccountInfoListDialog;
import com.jaldevex.android.client.ui.ChooseAccountNameDialog;
import com.jaldevex.android.client.ui.CommonEnterCodeDialog;
import com.jaldevex.android.client.ui.EnterThreeCodeDialog;
import com.jaldevex.android.client.ui.MercadoPagoVerifyTypeDialog;
import com.jaldevex.android.client.ui.OptionConfirmDialog;
import com.jaldevex.android.client.ui.TutorialGuideDialog;
import com.jaldevex.android.client.util.ShareUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Implements every listener interface its presenters, dialogs and adapter call back on, so each
 * collaborator is simply handed this. Callbacks can arrive in any order, which is why most of them
 * null-check views and wait on the reply flags before touching the merged list.
 */
public class MyGoFragment extends AbstractBaseFragment implements UpdateStatementStatusListener, OnCheckedChangeListener,
        ImportProgressDialog.OnImportListener, UpdateStatementCrawlerListener, GetTipPageListener, UpdateALLListener, ListManualStatementsListener,
        UpdateManualStatementstatusListener, OnRefreshListener, GetCreditAccountInfoListener, AccountInfoListDialog.AccountInfoListDialogListener,
        OnImportBillListener, DialogDismissListener, ProgressTimerManager.ProgressTimerListener, SubmitFirstNameListener,
        ListUnfinishBoletoListener, SetBoletoPaidListener, GetActivityBarListener, RemoveActivityBarListener, View.OnClickListener,
        GetCheckingAccountSumListener, GetBankAccountsListener, ListCurrentStatementsListener, QueryStatementConfigListener,
        ListCheckingFuturesListener, ListAccountStatusListener, SetRedpointListener, GetRedpointNewListener {

    /**
     * Values of bankAccountsStatus, as computed by checkViewPager1Status. ERROR wins as soon as
     * any checking account has status 1 or 2. LOADING applies when at least one account has status
     * 4 or 5 and none is in error. OK covers every other mix, including an empty account list.
     */
    private static final int BANK_ACCOUNTS_STATUS_OK = 0;
    private static final int BANK_ACCOUNTS_STATUS_ERROR = 1;
    private static final int BANK_ACCOUNTS_STATUS_LOADING = 2;

    /**
     * ButterKnife fields, filled by ButterKnife.bind in initView and cleared by unbinder.unbind in
     * onDestroyView. Asynchronous callbacks that can outlive the view therefore check several of
     * them for null before use.
     */
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_mix_bill)
    RecyclerView rvMixBill;
    @BindView(R.id.srl_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.cl_empty_list)
    ConstraintLayout clEmptyList;
    @BindView(R.id.view_pager_top)
    ViewPager viewPagerTop;
    @BindView(R.id.rl_vp_bottom)
    RelativeLayout rlViewpager;
    @BindView(R.id.civ_bottom)
    CircleIndicatorView civBottom;
    @BindView(R.id.ll_indicator)
    LinearLayout llIndicator;
    @BindView(R.id.view_indicator_1)
    View viewIndicator1;
    @BindView(R.id.view_indicator_2)
    View viewIndicator2;
    @BindView(R.id.vp_go_pager_bottom)
    ViewPager viewPagerBottom;
    @BindView(R.id.lav_item1)
    LottieAnimationView lavItem1;
    @BindView(R.id.lav_item2)
    LottieAnimationView lavItem2;
    @BindView(R.id.lav_item3)
    LottieAnimationView lavItem3;
    @BindView(R.id.ll_animation)
    LinearLayout llAnimation;
    @BindView(R.id.ll_refreshing)
    LinearLayout llRefreshing;
    @BindView(R.id.ll_activity_bar)
    LinearLayout llActivityBar;
    @BindView(R.id.sdv_activity_bar)
    SimpleDraweeView sdvActivityBar;
    @BindView(R.id.tv_activity_bar)
    TextView tvActivityBar;
    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.lav_money_to_be_paid)
    LottieAnimationView lavMoneyToBePaid;
    @BindView(R.id.tv_money_to_be_paid)
    TextView tvMoneyToBePaid;
    @BindView(R.id.iv_eye_money_to_be_paid)
    ImageView ivEyeMoneyToBePaid;
    @BindView(R.id.ll_go_bottom_card)
    LinearLayout llGoBottomCard;
    /**
     * Views inside the first top pager page. initViewPager finds them with findViewById on an
     * inflated layout instead of binding them, so they stay null until that method runs and are
     * not cleared by unbind.
     */
    private LottieAnimationView lavViewPager1;
    private FrameLayout flViewPager1Bottom;

    private LinearLayout llViewPager1Empty;
    private LinearLayout llViewPager1HasData;
    private TextView tvViewPager1ActionButton;

    /**
     * Progress row shown on the first page while bankAccountsStatus is LOADING.
     * checkViewPager1Status and onUpdateProgress both write its text and bar, always through
     * mHandler.post.
     */
    private LinearLayout llBankAccountsUpdating;
    private TextView tvBankAccountsProgress;
    private ProgressBar pbBankAccountsProgress;
    private TextView tvSavingsBalance;

    /**
     * Views of the second top pager page, for the credit-account summary.
     * getCreditAccountInfoSuccess returns early while any of them is still null.
     */
    private ConstraintLayout clViewPager2Empty;
    private ConstraintLayout clViewPager2HasData;

    private SimpleDraweeView ivHighestLimitAvailable;
    private TextView tvHighestLimitAvailable;
    private ConstraintLayout clHighestLimitAvailable;
    private SimpleDraweeView ivWinsIn;
    private TextView tvWinsIn;
    private ConstraintLayout clWinsIn;

    private ImageView ivEyeSavingsBalance;

    /**
     * Single reusable dialog instances, built once in initDialog. onImportOption replaces their
     * parameters with setDialogParam before each show, so opening one for another account
     * overwrites what it showed before.
     */
    private CommonEnterCodeDialog commonEnterCodeDialog;
    private EnterThreeCodeDialog enterThreeCodeDialog;
    private OptionConfirmDialog optionConfirmDialog;

    /**
     * Shared singleton obtained in initTimer. Its progress map, keyed by bankId_account, is read
     * and written here by listAccountStatusSuccess, checkViewPager1Status, mixAllBillList and
     * onUpdateProgress.
     */
    private ProgressTimerManager progressTimerManager;
    private ImportProgressDialog importProgressDialog;
    private ChooseAccountNameDialog chooseAccountNameDialog;
    private TutorialGuideDialog tutorialGuideDialog;

    private MercadoPagoVerifyTypeDialog mercadoPagoVerifyTypeDialog;
    Unbinder unbinder;
    /**
     * Most presenters are built in initPresenter with this fragment as listener and a repository
     * from Injection, and onDestroy unsubscribes them. listAccountStatusPresenter is a shared
     * singleton instead, and submitFirstNamePresenter is only created on first use inside
     * onImportOption.
     */
    private GetTippagePresenter getTippagePresenter;
    private ListCurrentStatementsPresenter listCurrentStatementsPresenter;
    private ListCheckingFuturesPresenter listCheckingFuturesPresenter;
    private UpdateStatementStatusPresenter updateStatementStatusPresenter;
    private UpdateManualStatementstatusPresenter updateManualStatementstatusPresenter;
    private UpdateStatementCrawlerPresenter updateStatementCrawlerPresenter;
    private UpdateAllPresenter updateAllPresenter;
    private ListManualStatementsPresenter getManualOpenStatementPresenter;
    private GetBankAccountsPresenter getBankAccountsPresenter;
    private GetCreditAccountInfoPresenter getCreditAccountInfoPresenter;
    private ListUnfinishBoletoPresenter listUnfinishBoletoPresenter;
    private SetBoletoPaidPresenter setBoletoPaidPresenter;
    private GetActivityBarPresenter getActivityBarPresenter;
    private RemoveActivityBarPresenter removeActivityBarPresenter;
    private SubmitFirstNamePresenter submitFirstNamePresenter;

    private GetCheckingAccountSumPresenter getCheckingAccountSumPresenter;
    private QueryStatementConfigPresenter queryStatementConfigPresenter;

    private GetRedpointNewPresenter getRedpointNewPresenter;
    private SetRedpointPresenter setRedpointPresenter;

    /**
     * Shared polling presenter. Its getCurrentStatusMap is the source of truth for each account's
     * latest status and code config, and every place that reconciles list items with account state
     * reads from it.
     */
    private ListAccountStatusPresenter listAccountStatusPresenter;

    /**
     * Holds the merged, sorted list, including one UnCheckedExtraBean divider. Positions passed to
     * goToBillDetailActivity, requestUpdateStatementStatus and notifyItemChanged all index into
     * its getData list, so any code that inserts or removes there must keep those positions
     * consistent.
     */
    private MyGoAllBillAdapter myGoAllBillAdapter;

    /**
     * Cast from getActivity in onAttach; the cast throws ClassCastException if the host is not a
     * MainActivity. initTitleBar relies on its dlContainer drawer.
     */
    private MainActivity mActivity;

    /**
     * Created in initCurrentDate and used to parse the cached statement and tip JSON. Two
     * onImportOption branches use a local Gson instead.
     */
    private Gson gson;
    /**
     * Loaded with the public key constant in initCurrentDate. Each crawler request that carries a
     * password sends it encrypted with this, while usernames and codes are sent as typed.
     */
    private RSACipherStrategy rsaCipherStrategy;

    /**
     * Banner entries from the last tip page response, cached or fresh. checkCancelAnimation reads
     * it to decide whether the bottom pager should appear.
     */
    private List<GetTipPageResponse.DataBean.ListBean> tipPageList;

    // My Go 列表
    private List<GetCurrentStatementResponse.DataBean.StateMent> bankBillList;
    /**
     * The four source lists feed mixAllBillList. Each Success callback replaces a list's contents
     * only when the response and its data are non-null, so a failed or empty-data reply leaves the
     * previous bills in place.
     */
    private List<ListUnfinishBoletoResponse.DataBean> boletoBillList;
    private List<ListCheckingFuturesResponse.DataBean> futureBillList;
    private List<ListManualStatementsResponse.DataBean> manualBillList;
    //升序排
    private Comparator<Object> mixAllBillComparator;
    /**
     * Reply flags for one load round. Each load method clears its flag right before requesting,
     * and the matching Reply callback sets it again. mixAllBillList waits for the first four
     * flags, and checkCancelAnimation waits for all seven.
     */
    private boolean getCurrentStatementReply = false;
    private boolean getManualOpenStatementReply = false;
    private boolean getListUnfinishBoletoReply = false;
    private boolean getListCheckingFuturesReply = false;
    private boolean getCheckingAccountSumReply = false;
    private boolean queryStatementConfigPresenterReply = false;
    private boolean getActivityBarReply = false;

    /**
     * RxBus subscription from receiveEvent; it is released in onDestroy.
     */
    private Subscription subscription;
    /**
     * Opened in initVariables and closed at the end of onDestroy. It stores per-user view state:
     * eye toggles, the register bar flag and the last update-all time.
     */
    private MyDBHelper myDBHelper;

    // 顶部Bar最高可用额度Item
    private List<GetCreditAccountInfoResponse.DataBean> accountInfoBalanceList;
    /**
     * Sorts copies of the credit accounts so that index 0 drives the Highest limit tile. The
     * dialog field below is kept so an icon-update event can redraw it while it is open.
     */
    private Comparator<GetCreditAccountInfoResponse.DataBean> accountInfoCreditComparator;
    private AccountInfoListDialog accountInfoBalanceDialog;
    // 顶部Bar账户下一次账单日Item
    private List<GetCreditAccountInfoResponse.DataBean> accountInfoNextBillDateList;
    /**
     * Same arrangement for the next-bill-date tile, whose index 0 is the account with the latest
     * next bill date after sorting.
     */
    private Comparator<GetCreditAccountInfoResponse.DataBean> accountInfoNextBillDateComparator;
    private AccountInfoListDialog accountInfoNextBillDateDialog;

    //顶部Bar活动广告
    private GetActivityBarResponse.DataBean getActivityBarData;

    //存银行图标
    private SparseArray<String> localBankIconArray;

    /**
     * Shared scratch calendar. setTopMonthText, getItemMonthText and withinTheDate each start by
     * setting it to the current time, so none depends on what another left behind. A call to one
     * must still not happen in the middle of another's computation.
     */
    private Calendar calendar;

    //账单筛选配置
    private int mFilterType = 1;
    /**
     * Paired with mFilterType. For type 2 it is the day of the month on which a period starts; for
     * type 3 it is the period length in days, counting today. Type 1 ignores it. It stays 0 until
     * queryStatementConfigSuccess delivers a config.
     */
    private int mDateRangeOrSelectDate;

    /**
     * Total due in cents. mixAllBillList recomputes it, and queryStatementConfigSuccess does too
     * after a filter change; the eye toggle re-renders it from here.
     */
    private double moneyToBePaid;
    /**
     * Bill id of the statement whose code dialog was first opened. onImportOption sets it only
     * while it is empty, and onDialogDismiss clears it.
     */
    private String currentEnterCodeBillId;

    /**
     * what value of the delayed message that triggers the offline cache fallback in mHandler.
     */
    private final static int IS_NETWORK_NOT_AVAILABLE_THAN_FIVE_MINUTES = 10000;

    /**
     * Created and registered in registerNetWork, unregistered in onDestroyView.
     */
    private NetworkChangeReceiver networkChangeReceiver;

    // 进度管理
    private volatile int bankAccountsStatus = BANK_ACCOUNTS_STATUS_OK;

    /**
     * CopyOnWriteArrayList iteration works on a snapshot. onUpdateProgress can therefore loop over
     * it while getBankAccountsSuccess clears and refills it, without a
     * ConcurrentModificationException.
     */
    private List<GetBankAccountsResponse.DataBean> noCreditAccountList;

    /**
     * Checking balance in cents from the last sum response, kept so the savings eye toggle can
     * redraw it after un-hiding.
     */
    private double checkingAccountSum;

    /**
     * Countdown of onUpdateProgress calls to skip. mixAllBillList sets it to 3 on every rebuild,
     * so per-row progress writes pause for the next three ticks after the adapter data changes.
     */
    private int timerWaitSecond;

    /**
     * True until the first listAccountStatusSuccess. That first call refetches statements for
     * every account with status 0, 1 or 3; later calls refetch only accounts in the changed list.
     */
    private boolean firstLoadStatusData = true;

    /**
     * A no-argument Handler binds to the Looper of the thread that creates the fragment. It
     * handles the offline fallback message and also runs the UI updates that other methods post to
     * it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The network listener removes this message on reconnect, and isNetWorkOK is checked
            // again here. The cached statements are used only if the device is still offline five
            // minutes after the drop.
            if (msg.what == IS_NETWORK_NOT_AVAILABLE_THAN_FIVE_MINUTES && !isNetWorkOK) {
                processCurrentStatementData();
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Written by the network listener in registerNetWork and read in mHandler.
     */
    private boolean isNetWorkOK = true;

    /**
     * Built fresh on each use by setBoletoPaid and showTheLastTimeDialog. They are kept in fields
     * only so their own button lambdas can dismiss them.
     */
    private OptionConfirmDialog markAsPaidConfirmDialog;
    private OptionConfirmDialog theLastTimeDialog;

    /**
     * Always attaches an empty argument Bundle; no arguments are read back in this class.
     */
    public static MyGoFragment newInstance() {
        MyGoFragment fragment = new MyGoFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached here so later callbacks can use the host activity even when getActivity would not
        // be convenient. Several callbacks still guard against it being null.
        mActivity = (MainActivity) getActivity();
    }

    /**
     * 网络断开超过5分钟后，用本地缓存的账单刷新状态
     */
    private void processCurrentStatementData() {
        // Reads the JSON that listCurrentStatementsSuccess saved on every successful fetch.
        String listStatementJson = UserLocalData.getInstance(getActivity()).getListStatementResponse();
        ListCurrentStatementsResponse getCurrentStatementResponse = gson.fromJson(listStatementJson, ListCurrentStatementsResponse.class);
        if (getCurrentStatementResponse != null) {
            List<GetCurrentStatementResponse.DataBean.StateMent> statementList = getCurrentStatementResponse.getData();
            if (statementList == null) return;
            for (int i = 0; i < statementList.size(); i++) {
                GetCurrentStatementResponse.DataBean.StateMent bean = statementList.get(i);
                // Status is rebuilt from the cached flags alone, since live account status is
                // unavailable offline. payFlag 1 gives status 1 and anything else gives 0;
                // missFlag 1 then overrides with 2. For example, payFlag 1 with missFlag 1 ends at
                // 2, and payFlag 0 with missFlag 0 ends at 0.
                int payFlag = bean.getPayFlag();
                int miss = bean.getMissFlag();
                if (payFlag == 1) {
                    bean.setStatus(1);
                } else {
                    bean.setStatus(0);
                }
                if (miss == 1) {
                    bean.setStatus(2);
                }
            }
            // Passing false keeps existing bankBillList entries for accounts whose known status is
            // outside 0, 1 and 3. The call also re-saves the response to the cache. Only
            // bankBillList changes here; the visible list is rebuilt when mixAllBillList next
            // runs.
            listCurrentStatementsSuccess(false, getCurrentStatementResponse);
        }
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // Opened before anything else here. It is read later by initViewPager,
        // checkCancelAnimation, loadUpdateAll and onRefresh, and closed in onDestroy.
        myDBHelper = MyDBHelper.getInstance(mActivity).openDB();

        calendar = Calendar.getInstance(TimeZone.getDefault());
        initDialog();
        initPresenter();
        // initList must run before updateLocalBankIcon, which fills the localBankIconArray created
        // there. Calling them in the other order would throw a NullPointerException.
        initList();

        updateLocalBankIcon();
        initComparator();
        // Despite its name, initCurrentDate only creates the Gson instance and the RSA cipher.
        // firstInLoadCacheData and processCurrentStatementData both need that gson.
        initCurrentDate();
        receiveEvent();
        // Registers the connectivity listener; the matching unregister is in onDestroyView.
        registerNetWork();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_my_go, container, false);
        // Binding comes first because every helper below touches bound views such as titleBar,
        // viewPagerTop or rvMixBill.
        unbinder = ButterKnife.bind(this, mainView);
        initTitleBar();
        // The pager pages must exist before data arrives: getBankAccountsSuccess,
        // checkCancelAnimation and the credit callback write to views found here.
        initViewPager();
        // Creates myGoAllBillAdapter. Nearly every callback dereferences it without a null check,
        // so it must exist before any load is started.
        initRv();
        // Starts the first round of loads. This includes the once-a-day update-all and, when
        // offline, rendering from the cache.
        firstUpdateAllData();
        // Starts the shared progress timer. onUpdateProgress ignores ticks until the current and
        // manual statement replies have both arrived.
        initTimer();
        getRedpointNewPresenter.getAllRedPointData();
        return mainView;
    }

    public void refreshTabData() {

    }

    @Override
    public void onResume() {
        // Every resume reloads all datasets and restarts account polling. Each load clears its own
        // reply flag first, so merging and animation checks wait for the fresh round.
        super.onResume();
        queryStatementConfigData();
        loadManualOpenStatementData();
        loadListUnfinishBoletoData();
        loadListCheckingFuturesData();
        loadCurrentStatementData();
        loadBankAccountsNoCreditData();
        loadActivityBarData();
        // The credit account request has no reply flag, so it never holds back the merged list or
        // the loading animation.
        getCreditAccountInfoPresenter.getCreditAccountInfo();
        listAccountStatusPresenter.pollingAccountStatus();
    }

    @Override
    public void onUpdateProgress(String accountId, int progress) {
        // Progress ticks are ignored until statements and manual bills have replied. Rows and the
        // adapter would not yet match the accounts otherwise, and the progress views must already
        // be inflated.
        if (!getManualOpenStatementReply || !getCurrentStatementReply || rvMixBill == null || myGoAllBillAdapter == null ||
                tvBankAccountsProgress == null || pbBankAccountsProgress == null) return;

        // While the checking card shows LOADING, it displays the lowest progress among updating
        // accounts. For example, account A at 40 with status 4, B at 70 with status 5 and C with
        // status 0 gives 40, shown as the updating label plus " 40%". With no account in status 4
        // or 5 it stays at the starting value 99.
        if (bankAccountsStatus == BANK_ACCOUNTS_STATUS_LOADING && noCreditAccountList.size() > 0) {
            int minProgress = 99;
            for (GetBankAccountsResponse.DataBean dataBean : noCreditAccountList) {
                ProgressValueBean progressValueBeanWithAccount = progressTimerManager.getProgressValueMap().get(dataBean.getBankId() + "_" + dataBean.getAccount());
                if (progressValueBeanWithAccount != null &&
                        (progressValueBeanWithAccount.getStatus() == 4 || progressValueBeanWithAccount.getStatus() == 5) &&
                        minProgress > progressValueBeanWithAccount.getProgress()) {
                    minProgress = progressValueBeanWithAccount.getProgress();
                }
            }
            int finalMinProgress = minProgress;
            // View writes are posted to mHandler rather than done inline, so they run on that
            // handler's thread whatever thread the timer calls from.
            mHandler.post(() -> {
                tvBankAccountsProgress.setText(mActivity.getString(R.string.updating) + " " + finalMinProgress + "%");
                pbBankAccountsProgress.setProgress(finalMinProgress);
            });
        }

        // Counts down the pause that mixAllBillList set. The card progress above still updates
        // during the pause, but row progress does not until the count reaches 0.
        if (timerWaitSecond > 0) {
            timerWaitSecond--;
            return;
        }

        // Stores the new progress on every bank statement row of the ticking account. The key is
        // built the same way as everywhere else: bankId 12 and account "3456" give "12_3456". Only
        // rows in status 4 or 5 are redrawn, using the "update" payload so the adapter can do a
        // partial bind.
        for (int i = 0; i < myGoAllBillAdapter.getData().size(); i++) {
            if (myGoAllBillAdapter.getData().get(i) instanceof GetCurrentStatementResponse.DataBean.StateMent) {
                GetCurrentStatementResponse.DataBean.StateMent sd = (GetCurrentStatementResponse.DataBean.StateMent) myGoAllBillAdapter.getData().get(i);
                if (TextUtils.equals(accountId, sd.getBankId() + "_" + sd.getAccount())) {
                    sd.setProgress(progress);
                    if (sd.getStatus() == 4 || sd.getStatus() == 5) { //在更新，则也要通知当前Adapter更新进度
                        int finalI = i;
                        mHandler.post(() -> {
                            myGoAllBillAdapter.notifyItemChanged(finalI, "update");
                        });
                    }
                }
            }
        }
    }

    /**
     * 网络断开超过5分钟后，改用本地缓存的账单
     */
    private void registerNetWork() {
        networkChangeReceiver = new NetworkChangeReceiver();
        // Called on each connectivity change. A drop only marks the state and schedules a check,
        // so a short outage never replaces live data with the cache.
        networkChangeReceiver.mListener = (context, wifi, isNetworkAvailable) -> {
            if (!isNetworkAvailable) {
                isNetWorkOK = false;
                // The delayed message reaches handleMessage, which checks isNetWorkOK again
                // before using the cache.
                mHandler.sendEmptyMessageDelayed(IS_NETWORK_NOT_AVAILABLE_THAN_FIVE_MINUTES, 5 * 60 * 1000L);
            } else {
                // Only the pending fallback message is removed; other posts on mHandler, such as
                // queued stopLoadingDelay and progress posts, stay queued.
                mHandler.removeMessages(IS_NETWORK_NOT_AVAILABLE_THAN_FIVE_MINUTES);
                isNetWorkOK = true;
            }
        };
        // Registered against the activity context; onDestroyView unregisters it with the same
        // context.
        networkChangeReceiver.register(mActivity);
    }

    private void initCurrentDate() {
        gson = new GsonBuilder().create();
        rsaCipherStrategy = new RSACipherStrategy();
        // The key is loaded once here. Every later encrypt call in the crawler submit helpers
        // depends on it.
        rsaCipherStrategy.initPublicKey(CommonConstant.RSA_PUCLIC_KEY);
    }

    /**
     * init List
     */
    private void initList() {
        // Creates every list used by the Success callbacks and comparators; those fields are null
        // before this runs.
        boletoBillList = new ArrayList<>();
        futureBillList = new ArrayList<>();
        manualBillList = new ArrayList<>();
        bankBillList = new ArrayList<>();
        accountInfoBalanceList = new ArrayList<>();
        accountInfoNextBillDateList = new ArrayList<>();
        localBankIconArray = new SparseArray<>();
        // Uses the copy-on-write list type, matching the field declaration, because
        // onUpdateProgress iterates it from the timer path.
        noCreditAccountList = new CopyOnWriteArrayList<>();
    }

    private void initPresenter() {
        // Each presenter receives this fragment as its listener, plus a repository and the
        // activity as context. Callbacks for all of them land on the interface methods below.
        getTippagePresenter = new GetTippagePresenter(this, Injection.provideUserRepository(mActivity), mActivity);
        listCurrentStatementsPresenter = new ListCurrentStatementsPresenter(this, Injection.provideUserRepository(mActivity), mActivity);
        updateStatementStatusPresenter = new UpdateStatementStatusPresenter(this, Injection.provideUserRepository(mActivity), mActivity);
        updateManualStatementstatusPresenter = new UpdateManualStatementstatusPresenter(this, Injection.provideUserRepository(mActivity), mActivity);
        updateStatementCrawlerPresenter = new UpdateStatementCrawlerPresenter(this, Injection.provideUserRepository(mActivity), mActivity);
        updateAllPresenter = new UpdateAllPresenter(this, Injection.provideUserRepository(mActivity), mActivity);
        getManualOpenStatementPresenter = new ListManualStatementsPresenter(this, Injection.provideUserRepository(mActivity), mActivity);
        getCreditAccountInfoPresenter = new GetCreditAccountInfoPresenter(this, Injection.provideUserRepository(mActivity), mActivity);
        listUnfinishBoletoPresenter = new ListUnfinishBoletoPresenter(this, Injection.provideUserRepository(mActivity), mActivity);
        setBoletoPaidPresenter = new SetBoletoPaidPresenter(this, Injection.provideUserRepository(mActivity), mActivity);
        getActivityBarPresenter = new GetActivityBarPresenter(this, Injection.provideUserRepository(mActivity), mActivity);
        removeActivityBarPresenter = new RemoveActivityBarPresenter(this, Injection.provideUserRepository(mActivity), mActivity);
        getCheckingAccountSumPresenter = new GetCheckingAccountSumPresenter(this, Injection.provideUserRepository(mActivity), mActivity);
        getBankAccountsPresenter = new GetBankAccountsPresenter(this, Injection.provideUserRepository(mActivity), mActivity);
        queryStatementConfigPresenter = new QueryStatementConfigPresenter(this, Injection.provideUserRepository(mActivity), mActivity);
        listCheckingFuturesPresenter = new ListCheckingFuturesPresenter(this, Injection.provideUserRepository(mActivity), mActivity);
        setRedpointPresenter = new SetRedpointPresenter(this, Injection.provideUserRepository(mActivity), mActivity);
        getRedpointNewPresenter = new GetRedpointNewPresenter(this, Injection.provideUserRepository(mActivity), mActivity);
        // A shared singleton rather than a per-fragment presenter. registerListener adds this
        // fragment and onDestroy removes it; its status map outlives the fragment.
        listAccountStatusPresenter = ListAccountStatusPresenter.getInstance();
        listAccountStatusPresenter.registerListener(this, mActivity);
    }

    private void initDialog() {
        // Dialogs are built once here and reused. onImportOption only swaps their parameters, so
        // the instances must exist before any statement row can be tapped.
        chooseAccountNameDialog = new ChooseAccountNameDialog.Builder(getActivity(), R.style.myDialog).create();
        optionConfirmDialog = new OptionConfirmDialog.Builder(getActivity(), R.style.myDialog).create();
        commonEnterCodeDialog = new CommonEnterCodeDialog.Builder(getActivity(), R.style.myDialog).create();
        mercadoPagoVerifyTypeDialog = new MercadoPagoVerifyTypeDialog.Builder(getActivity(), R.style.myDialog).create();
        enterThreeCodeDialog = new EnterThreeCodeDialog.Builder(getActivity(), R.style.myDialog).create();
        // This fragment is the import listener, so the dialog's import action arrives at onImport.
        importProgressDialog = new ImportProgressDialog(getActivity(), R.style.myDialog, this);
    }

    private void receiveEvent() {
        // observeOn the main thread means every branch below may touch views and the adapter
        // directly. The subscription lives until onDestroy.
        subscription = RxBusUtil.getDefault().toObservable(Event.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    switch (event.getFlag()) {
                        case CommonConstant.RequestCode.IMPORT_BILL_SUCCESS:
                            // Flags the review prompt after a bill import. This happens only when
                            // never-show is unset, the list is non-empty and more than
                            // 30*24*60*60*1000 = 2,592,000,000 ms (30 days) have passed since the
                            // last showing. If a previous showing was recorded (non-zero time),
                            // never-show is set at the same moment, so this qualifying import is
                            // the last one to enter the branch.
                            if (!UserLocalData.getInstance(getActivity()).getNeverShowCommentDialog() &&
                                    myGoAllBillAdapter.getData().size() > 0 &&
                                    System.currentTimeMillis() - UserLocalData.getInstance(getActivity()).getLastTimeShowCommentDialog() > 30 * 24 * 60 * 60 * 1000L
                            ) {
                                if (UserLocalData.getInstance(getActivity()).getLastTimeShowCommentDialog() != 0) {
                                    UserLocalData.getInstance(getActivity()).setNeverShowCommentDialog(true);
                                }
                                UserLocalData.getInstance(getActivity()).setNeedShowCommentDialog(true);
                            }
                            // Every bill or boleto change reloads all four bill sources and the
                            // checking accounts; the merged list is rebuilt once all four replies
                            // are back.
                            loadHomeAllAndCurrentData();
                            break;
                        case CommonConstant.RequestCode.DELETE_BILL_SUCCESS:
                            loadHomeAllAndCurrentData();
                            break;
                        case CommonConstant.RequestCode.MARK_BILL_SUCCESS:
                            loadHomeAllAndCurrentData();
                            break;
                        case CommonConstant.RequestCode.SET_BUDET_SUCCESS:
                            loadHomeAllAndCurrentData();
                            break;
                        case CommonConstant.RequestCode.IMPORT_BOLETO_SUCCESS:
                            loadHomeAllAndCurrentData();
                            break;
                        case CommonConstant.RequestCode.UPDATE_LOCAL_BANK_BILL_ICON:
                            // The open account dialogs were handed the same localBankIconArray
                            // object. updateLocalBankIcon refills it in place, so a notify is
                            // enough for them to pick up the new icons.
                            updateLocalBankIcon();
                            if (accountInfoBalanceDialog != null && accountInfoBalanceDialog.isShowing()) {
                                accountInfoBalanceDialog.notifyDataChange();
                            }
                            if (accountInfoNextBillDateDialog != null && accountInfoNextBillDateDialog.isShowing()) {
                                accountInfoNextBillDateDialog.notifyDataChange();
                            }
                            break;
                        case CommonConstant.RequestCode.UPDATE_LOCAL_MANUAL_BILL_ICON:
                            // The adapter can still be null if the event arrives before initRv has
                            // run.
                            if (myGoAllBillAdapter != null) {
                                myGoAllBillAdapter.updateLocalManualIcon();
                                myGoAllBillAdapter.notifyDataSetChanged();
                            }
                            break;
                        case CommonConstant.RequestCode.UPDATE_LOCAL_BOLETO_ICON:
                            if (myGoAllBillAdapter != null) {
                                myGoAllBillAdapter.updateLocalBoletoIcon();
                                myGoAllBillAdapter.notifyDataSetChanged();
                            }
                            break;
                        case CommonConstant.RequestCode.UPDATE_LOCAL_FUTURE_ICON:
                            if (myGoAllBillAdapter != null) {
                                myGoAllBillAdapter.updateLocalFutureIcon();
                                myGoAllBillAdapter.notifyDataSetChanged();
                            }
                            break;
                        case CommonConstant.RequestCode.REFRESH_ACTIVITY_BAR:
                            // Refreshes only the activity bar; its reply flag is cleared first, so
                            // checkCancelAnimation re-evaluates the bar when it arrives.
                            loadActivityBarData();
                            break;
                        default:
                            break;
                    }
                });
    }

    private void checkCancelAnimation() {
        // Acts only after all seven replies of the current round are in, so content never shows
        // half-loaded. A reply that never arrives keeps the loading animations running.
        if (getCurrentStatementReply && getManualOpenStatementReply && getListUnfinishBoletoReply && getListCheckingFuturesReply && getCheckingAccountSumReply && queryStatementConfigPresenterReply && getActivityBarReply) {
            lavViewPager1.cancelAnimation();
            lavMoneyToBePaid.cancelAnimation();
            lavItem1.cancelAnimation();
            lavItem2.cancelAnimation();
            lavItem3.cancelAnimation();
            lavViewPager1.setVisibility(View.GONE);
            lavMoneyToBePaid.setVisibility(View.GONE);
            llAnimation.setVisibility(View.GONE);
            flViewPager1Bottom.setVisibility(View.VISIBLE);
            llIndicator.setVisibility(View.VISIBLE);

            tvMoneyToBePaid.setVisibility(View.VISIBLE);
            ivEyeMoneyToBePaid.setVisibility(View.VISIBLE);

            // With no bill of any of the four kinds, the demo empty state replaces the list and
            // pull-to-refresh is disabled.
            if (manualBillList.size() == 0 && bankBillList.size() == 0 && boletoBillList.size() == 0 && futureBillList.size() == 0) {
                initDemo();
            } else {
                clEmptyList.setVisibility(View.GONE);
                rvMixBill.setVisibility(View.VISIBLE);
            }

            // The banner pager is revealed here only if tips were already loaded.
            // getTipPageSuccess handles the case where tips arrive later.
            if (tipPageList != null && tipPageList.size() > 0) {
                rlViewpager.setVisibility(View.VISIBLE);
            }
            // A server activity bar with a non-empty message takes priority over the local
            // register bar, which shows only while its database flag is set.
            if (getActivityBarData != null && !TextUtils.isEmpty(getActivityBarData.getMsg())) {
                llActivityBar.setVisibility(View.VISIBLE);
                try {
                    // Color.parseColor throws IllegalArgumentException for an unrecognized color
                    // string. The catch leaves the previous background in place and still shows
                    // the bar.
                    int backgroundColor = Color.parseColor(getActivityBarData.getBackgroundColor());
                    llActivityBar.setBackgroundColor(backgroundColor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(getActivityBarData.getImgUrl())) {
                    sdvActivityBar.setVisibility(View.VISIBLE);
                    FrescoHelper.loadUrl(sdvActivityBar, getActivityBarData.getImgUrl());
                } else {
                    sdvActivityBar.setVisibility(View.GONE);
                }
                // The server message is rendered as HTML, so its markup becomes styled text.
                tvActivityBar.setText(Html.fromHtml(getActivityBarData.getMsg()));

            } else if (myDBHelper.getNeedShowRegisterBar(UserLocalData.getInstance(mActivity).getId())) {
                llActivityBar.setVisibility(View.VISIBLE);
                llActivityBar.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.theme3));
                sdvActivityBar.setVisibility(View.GONE);
                String bar1 = "Novo na BillMax? ";
                String bar2 = "Clique aqui";
                String bar3 = " e saiba mais";
                SpannableString spannableString = new SpannableString(bar1 + bar2 + bar3);
                // Bolds only the middle phrase. The first part is 17 characters long and the
                // middle part 11, so the span runs from index 17 to 28.
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 17, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvActivityBar.setText(spannableString);
            } else {
                llActivityBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    @OnClick({R.id.tv_empty_list_button, R.id.cl_money_to_be_paid, R.id.ll_activity_bar, R.id.iv_close_refreshing, R.id.iv_eye_money_to_be_paid})
    public void onClick(View view) {
        // Ids in the @OnClick list are bound by ButterKnife. The remaining cases are views that
        // initViewPager wires with setOnClickListener(this), since those live in inflated pager
        // pages.
        switch (view.getId()) {
            case R.id.tv_empty_list_button:
                BuriedPointManager.getInstance(mActivity).buriedPoint("homecard_blank");
                // Posts an RxBus event instead of navigating directly; the receiving screen is
                // elsewhere.
                RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.JUMP_TO_ADD_BILL));
                break;
            case R.id.cl_money_to_be_paid:
                BuriedPointManager.getInstance(mActivity).buriedPoint("home_filter");
                HomeBillFilterActivity.openActivity(mActivity, new Bundle());
                break;
            case R.id.ll_activity_bar:
                if (getActivityBarData != null) {//服务器下发的活动bar
                    JumpActionActivityManager.getInstance(mActivity).jumpToPointActivity(
                            getActivityBarData.getPageId(), getActivityBarData.getBizId()
                    );
                    // Server bars with a uuid and level "info" are one-shot. Tapping one asks the
                    // server to remove it, and removeActivityBarSuccess then reloads whatever bar
                    // comes next.
                    if (!TextUtils.isEmpty(getActivityBarData.getUuid()) && TextUtils.equals("info", getActivityBarData.getLevel())) {
                        RemoveActivityBarRequest removeActivityBarRequest = new RemoveActivityBarRequest();
                        removeActivityBarRequest.uuid = getActivityBarData.getUuid();
                        removeActivityBarPresenter.removeActivityBar(removeActivityBarRequest);
                    }
                    // These page ids only choose which analytics event is logged; navigation was
                    // already handled by the jump call above.
                    if (TextUtils.equals("32", getActivityBarData.getPageId())) {
                        BuriedPointManager.getInstance(mActivity).buriedPoint("boleto_pending_tip");
                    } else if (TextUtils.equals("28", getActivityBarData.getPageId())) {
                        BuriedPointManager.getInstance(mActivity).buriedPoint("notibar_boletopago");
                    }
                } else {//本地的新手引导bar
                    // Without a server bar, a tap opens the tutorial only while the local register
                    // flag is still set; showTutorialGuideDialog then clears that flag.
                    if (myDBHelper.getNeedShowRegisterBar(UserLocalData.getInstance(mActivity).getId())) {
                        BuriedPointManager.getInstance(mActivity).buriedPoint("home_tutorial");
                        showTutorialGuideDialog();
                    }
                }
                break;
            case R.id.iv_close_refreshing:
                if (llRefreshing != null) {
                    // Persisting the dismissal keeps loadUpdateAllData from showing the refreshing
                    // banner again.
                    UserLocalData.getInstance(mActivity).setMyGoFirstShowRefreshing(true);
                    llRefreshing.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_viewpager1_import:
                BuriedPointManager.getInstance(mActivity).buriedPoint("checking_blank");
                ConnectAccountActivity.openActivity(mActivity, new Bundle());
                break;
            case R.id.tv_viewpager2_import:
                BuriedPointManager.getInstance(mActivity).buriedPoint("bestcard_blank");
                ConnectAccountActivity.openActivity(mActivity, new Bundle());
                break;
            case R.id.cl_view_pager1:
                if (bankAccountsStatus == BANK_ACCOUNTS_STATUS_ERROR) {
                    BuriedPointManager.getInstance(mActivity).buriedPoint("checking_error");
                } else {
                    BuriedPointManager.getInstance(mActivity).buriedPoint("checking_balance");
                }
                // The savings screen opens only when the card shows data, not from the empty-state
                // layout.
                if (llViewPager1Empty.getVisibility() == View.GONE) {
                    SavingAccountsActivity.openActivity(mActivity, new Bundle());
                }
                break;
            case R.id.iv_eye_savings_balance:
                // The tag records visibility: "1" means the amount is shown and "0" means hidden.
                // Order matters when un-hiding: the tag becomes "1" before setMoneyTextView runs.
                // That method skips writing while the tag is "0", so doing it the other way round
                // would leave the mask on screen.
                if (TextUtils.equals("1", (String) tvSavingsBalance.getTag())) {
                    BuriedPointManager.getInstance(mActivity).buriedPoint("checking_hide");
                    setEyeOpenOrHide(ivEyeSavingsBalance, tvSavingsBalance, true);
                    myDBHelper.setEyeSavingBalance(UserLocalData.getInstance(mActivity).getId(), true);
                    tvSavingsBalance.setTag("0");
                } else {
                    BuriedPointManager.getInstance(mActivity).buriedPoint("checking_show");
                    setEyeOpenOrHide(ivEyeSavingsBalance, tvSavingsBalance, false);
                    myDBHelper.setEyeSavingBalance(UserLocalData.getInstance(mActivity).getId(), false);
                    tvSavingsBalance.setTag("1");
                    setMoneyTextView(tvSavingsBalance,checkingAccountSum);
                    // Both amounts are re-measured together, because setAutoTextSize gives the two
                    // views one shared size.
                    setAutoTextSize(tvSavingsBalance,tvMoneyToBePaid);
                }
                break;
            case R.id.iv_eye_money_to_be_paid:
                if (TextUtils.equals("1", (String) tvMoneyToBePaid.getTag())) {
                    BuriedPointManager.getInstance(mActivity).buriedPoint("totalbill_hide");
                    setEyeOpenOrHide(ivEyeMoneyToBePaid, tvMoneyToBePaid, true);
                    myDBHelper.setEyeMoneyToBePaid(UserLocalData.getInstance(mActivity).getId(), true);
                    tvMoneyToBePaid.setTag("0");
                } else {
                    BuriedPointManager.getInstance(mActivity).buriedPoint("totalbill_show");
                    setEyeOpenOrHide(ivEyeMoneyToBePaid, tvMoneyToBePaid, false);
                    myDBHelper.setEyeMoneyToBePaid(UserLocalData.getInstance(mActivity).getId(), false);
                    tvMoneyToBePaid.setTag("1");
                    setMoneyTextView(tvMoneyToBePaid,moneyToBePaid);
                    setAutoTextSize(tvSavingsBalance,tvMoneyToBePaid);
                }
                break;
            case R.id.cl_highest_limit_available:
                // The dialog opens only when credit accounts exist. It is stored in a field so an
                // icon-update event can refresh it while it is showing.
                if (accountInfoBalanceList.size() > 0) {
                    BuriedPointManager.getInstance(mActivity).buriedPoint("best_available");
                    accountInfoBalanceDialog = new AccountInfoListDialog(getActivity(), true,
                            getString(R.string.Highest_limit_available),
                            accountInfoBalanceList, localBankIconArray,
                            MyGoFragment.this);
                    accountInfoBalanceDialog.show();
                }
                break;
            case R.id.cl_wins_in:
                if (accountInfoNextBillDateList.size() > 0) {
                    BuriedPointManager.getInstance(mActivity).buriedPoint("best_day");
                    accountInfoNextBillDateDialog = new AccountInfoListDialog(getActivity(), false,
                            getString(R.string.Wins_in),
                            accountInfoNextBillDateList, localBankIconArray,
                            MyGoFragment.this);
                    accountInfoNextBillDateDialog.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAccountInfoListClick(String billUniqueId) {
        // Looks up the bank statement with the tapped bill id in the merged list and opens its
        // detail page. If no row matches, nothing happens.
        for (int i = 0; i < myGoAllBillAdapter.getData().size(); i++) {
            if (myGoAllBillAdapter.getData().get(i) instanceof GetCurrentStatementResponse.DataBean.StateMent &&
                    TextUtils.equals(billUniqueId, ((GetCurrentStatementResponse.DataBean.StateMent) myGoAllBillAdapter.getData().get(i)).getBillUniqueId())) {
                goToBillDetailActivity(i);
                break;
            }
        }
    }

    private void firstUpdateAllData() {
        // Offline at startup, the cached statements and banners are rendered right away. The
        // network requests below are still made.
        if (!NetWorkHelper.isNetworkConnected(mActivity)) {//没有网络时，加载缓存数据
            firstInLoadCacheData();
        }
        if (smartRefreshLayout != null) {
            smartRefreshLayout.setOnRefreshListener(MyGoFragment.this);
            smartRefreshLayout.setRefreshHeader(new MyGoRefreshHeader(mActivity));
        }

        // 获取底部轮播图
        GetTipPageRequest req = new GetTipPageRequest();
        // Requests banners with a default request; the response is cached by getTipPageSuccess for
        // the next offline start.
        getTippagePresenter.getTipPage(req);
        //一天更新一次
        loadUpdateAll();
    }

    private void loadUpdateAllData() {
        // The refreshing banner is shown only once per install state: the flag is set before
        // showing, and stopLoadingDelay or the close button hides it.
        if (!UserLocalData.getInstance(mActivity).getMyGoFirstShowRefreshing()) {
            UserLocalData.getInstance(mActivity).setMyGoFirstShowRefreshing(true);
            llRefreshing.setVisibility(View.VISIBLE);
        }
        UpdateAllRequest req = new UpdateAllRequest();
        // Asks the server to refresh all accounts. updateAllSuccess then records the time and
        // reloads statements, bank accounts and polling.
        updateAllPresenter.updateAll(req);
    }

    private void firstInLoadCacheData() { // 没有网络时，加载缓存数据
        String listStatementJson = UserLocalData.getInstance(getActivity()).getListStatementResponse();
        ListCurrentStatementsResponse getCurrentStatementResponse = gson.fromJson(listStatementJson, ListCurrentStatementsResponse.class);
        if (getCurrentStatementResponse != null) {
            // A cached response without data is skipped rather than clearing the list.
            if (getCurrentStatementResponse.getData() != null)
                listCurrentStatementsSuccess(false, getCurrentStatementResponse);
        }

        String tippageJson = UserLocalData.getInstance(getActivity()).getTippageJson();
        GetTipPageResponse getTipPageResponse = gson.fromJson(tippageJson, GetTipPageResponse.class);
        if (getTipPageResponse != null) {
            // Cached banners go through the same path as fresh ones, which also writes them back
            // to the cache.
            getTipPageSuccess(getTipPageResponse);
        }
    }

    /**
     * Reloads the bill sources and checking accounts but neither the statement config nor the
     * activity bar, whose reply flags keep their previous values.
     */
    private void loadHomeAllAndCurrentData() {
        loadManualOpenStatementData();
        loadCurrentStatementData();
        loadBankAccountsNoCreditData();
        loadListUnfinishBoletoData();
        loadListCheckingFuturesData();
    }

    private void loadListUnfinishBoletoData() {
        // Each loader in this group clears its reply flag before requesting. Without that,
        // mixAllBillList could merge stale lists with one fresh list while the others are still in
        // flight.
        getListUnfinishBoletoReply = false;
        listUnfinishBoletoPresenter.listUnfinishBoleto();
    }

    private void loadListCheckingFuturesData() {
        getListCheckingFuturesReply = false;
        listCheckingFuturesPresenter.listCheckingFutures();
    }

    private void loadManualOpenStatementData() {
        getManualOpenStatementReply = false;
        getManualOpenStatementPresenter.listManualStatements();
    }

    private void loadCurrentStatementData() {
        getCurrentStatementReply = false;
        listCurrentStatementsPresenter.listCurrentStatements();
    }

    private void loadBankAccountsNoCreditData() {
        // There is no reply flag for bank accounts. getBankAccountsSuccess chains into
        // loadCheckingAccountSumData, and that request carries the flag checkCancelAnimation waits
        // on.
        GetBankAccountsRequest getBankAccountsRequest = new GetBankAccountsRequest();
        getBankAccountsPresenter.getBankAccountsWithAccount(getBankAccountsRequest);
    }

    private void queryStatementConfigData() {
        // Reset so the animation check waits for the config of this round;
        // queryStatementConfigSuccess also uses the config to rebuild the header and divider.
        queryStatementConfigPresenterReply = false;
        queryStatementConfigPresenter.queryStatementConfig();
    }

    private void loadActivityBarData() {
        getActivityBarReply = false;
        getActivityBarPresenter.getActivityBar();
    }

    /**
     * Opens the dialog that matches the server's error type for a bank statement that needs user
     * action. The user's answer is sent back through one of the crawler submit helpers, with
     * passwords encrypted. Most branches also tell the progress timer that a dialog is open for
     * this account; the dismiss listener reverses that. An error type not listed here shows
     * nothing.
     */
    @Override
    public void onImportOption(GetCurrentStatementResponse.DataBean.StateMent sd) {
        if (sd == null) {
            return;
        }
        int bankId = sd.getBankId();
        // Only importType 0 statements get an action dialog; others return before any state
        // changes.
        if (sd.getImportType() != 0) return;
        // Set only when empty, so a second tap before dismissal keeps the first bill's id;
        // onDialogDismiss resets it.
        if (TextUtils.isEmpty(currentEnterCodeBillId)) {
            currentEnterCodeBillId = sd.getBillUniqueId();
        }
        CodeConfigDTOBean codeConfigDTO = sd.getCodeConfigDTO();
        // Without a code config there is no error type to act on, so the tap is ignored.
        if (codeConfigDTO == null) return;
        switch (codeConfigDTO.getErrorType()) {
            case 1:
                // Type 1 is a plain confirm dialog. Its forward button re-submits the crawler
                // update with just the bill id, and the timer is not told about this dialog.
                OptionConfirmDialog.DialogParams params = new OptionConfirmDialog.Builder(getActivity(), R.style.myDialog)
                        .setTitle(codeConfigDTO.getPopupTitleText())
                        .setContent(codeConfigDTO.getPopupContentText())
                        .setTopButton(codeConfigDTO.getPopupForwardButton())
                        .setBottomButton(codeConfigDTO.getPopupReverseButton())
                        .setShowClose(true)
                        .setCanCancel(false)
                        .setBankIdAndAccout(sd.getBankId() + "_" + sd.getAccount())
                        .setDialogDismissListener(this)
                        .setTopButtonListener(() -> {
                            if (optionConfirmDialog != null) {
                                optionConfirmDialog.dismiss();
                            }
                            UpdateStatementByCrawlerRequest updateStatementByCrawlerRequest = new UpdateStatementByCrawlerRequest();
                            updateStatementByCrawlerRequest.billLineId = sd.getBillUniqueId();
                            updateStatementCrawlerPresenter.updateStatementByCrawler(updateStatementByCrawlerRequest);
                        })
                        .setBottomButtonListener(() -> {
                            if (optionConfirmDialog != null) {
                                optionConfirmDialog.dismiss();
                            }
                        })
                        .buildParams();
                optionConfirmDialog.setDialogParam(params);
                optionConfirmDialog.show();
                break;
            case 2: //密码错误
                // Type 2 asks for a password only; enterCrawlerPassWordToWeb encrypts it and
                // ignores empty input.
                CommonEnterCodeDialog.DialogParams params1 = new CommonEnterCodeDialog.Builder(getActivity(), R.style.myDialog)
                        .setType("TYPE_PASSWORD_ERROR")
                        .setTitle(codeConfigDTO.getPopupTitleText())
                        .setContent(codeConfigDTO.getPopupContentText())
                        .setTopButton(codeConfigDTO.getPopupForwardButton())
                        .setBottomButton(codeConfigDTO.getPopupReverseButton())
                        .setCanCancel(false)
                        .setBankIdAndAccout(sd.getBankId() + "_" + sd.getAccount())
                        .setDialogDismissListener(this)
                        .setTopButtonListener((code, username, password) -> {
                            enterCrawlerPassWordToWeb(sd, password);
                        })
                        .setBottomButtonListener(() -> {
                            if (commonEnterCodeDialog != null) {
                                commonEnterCodeDialog.dismiss();
                            }
                        })
                        .setBankId(bankId)
                        .buildParams();
                commonEnterCodeDialog.setDialogParam(params1);
                commonEnterCodeDialog.show();
                break;
            case 3: //账号或密码错误
                // Type 3 asks for username and password; both must be non-empty before a request
                // is sent.
                CommonEnterCodeDialog.DialogParams commonEnterCodeDialogParams = new CommonEnterCodeDialog.Builder(getActivity(), R.style.myDialog)
                        .setType("TYPE_USERNAME_ERROR")
                        .setTitle(codeConfigDTO.getPopupTitleText())
                        .setContent(codeConfigDTO.getPopupContentText())
                        .setTopButton(codeConfigDTO.getPopupForwardButton())
                        .setBottomButton(codeConfigDTO.getPopupReverseButton())
                        .setCanCancel(false)
                        .setBankIdAndAccout(sd.getBankId() + "_" + sd.getAccount())
                        .setDialogDismissListener(this)
                        .setTopButtonListener((code, username, password) -> {
                            enterCrawlerUsernamePassWordToWeb(sd, username, password);
                        })
                        .setBottomButtonListener(() -> {
                            if (commonEnterCodeDialog != null) {
                                commonEnterCodeDialog.dismiss();
                            }
                        })
                        .setBankId(bankId)
                        .buildParams();
                commonEnterCodeDialog.setDialogParam(commonEnterCodeDialogParams);
                commonEnterCodeDialog.show();
                // Registers the open dialog for this account with the progress timer;
                // onDialogDismiss later passes false for the same key.
                progressTimerManager.onDialogShow(sd.getBankId() + "_" + sd.getAccount(), true);
                break;
            case 4: //只有一个按钮的提示
                // Type 4 is a single-button notice. Both buttons only dismiss, and nothing is
                // re-submitted.
                OptionConfirmDialog.DialogParams paramsAccountBlock = new OptionConfirmDialog.Builder(getActivity(), R.style.myDialog)
                        .setTitle(codeConfigDTO.getPopupTitleText())
                        .setContent(codeConfigDTO.getPopupContentText())
                        .setTopButton(codeConfigDTO.getPopupForwardButton())
                        .setBottomButton(codeConfigDTO.getPopupReverseButton())
                        .setShowClose(true)
                        .setHideBottom(true)
                        .setCanCancel(false)
                        .setBankIdAndAccout(sd.getBankId() + "_" + sd.getAccount())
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
                optionConfirmDialog.setDialogParam(paramsAccountBlock);
                optionConfirmDialog.show();
                break;
            case 5: //输入验证码
                // Type 5 is the first code entry, shown without the error state. The code is
                // submitted without a type.
                EnterThreeCodeDialog.DialogParams paramsOneCode = new EnterThreeCodeDialog.Builder(getActivity(), R.style.myDialog)
                        .setTitle(codeConfigDTO.getPopupTitleText())
                        .setContent(codeConfigDTO.getPopupContentText())
                        .setSubContent(codeConfigDTO.getPopupSubTitleText())
                        .setTopButton(codeConfigDTO.getPopupForwardButton())
                        .setBottomButton(codeConfigDTO.getPopupReverseButton())
                        .setCodeError(false)
                        .setExtendInfo(codeConfigDTO.getExtendInfo())
                        .setCanCancel(false)
                        .setBankIdAndAccout(sd.getBankId() + "_" + sd.getAccount())
                        .setDialogDismissListener(this)
                        .setTopButtonListener(code -> {
                            BuriedPointManager.getInstance(mActivity).buriedPoint("update_code_click", String.valueOf(sd.getBankId()));
                            enterCodeToWeb(sd, code);
                        })
                        .setBottomButtonListener(() -> {
                            if (enterThreeCodeDialog != null) {
                                enterThreeCodeDialog.dismiss();
                            }
                        })
                        .buildParams();
                enterThreeCodeDialog.setDialogParam(paramsOneCode);
                enterThreeCodeDialog.show();
                progressTimerManager.onDialogShow(sd.getBankId() + "_" + sd.getAccount(), true);
                break;
            case 6: //验证码错误
                // Type 6 is the retry after a wrong code. The dialog shows its error state, and
                // the code goes out with type "2" through enterCodeTwoTimesToWeb.
                EnterThreeCodeDialog.DialogParams paramsCodeError = new EnterThreeCodeDialog.Builder(getActivity(), R.style.myDialog)
                        .setTitle(codeConfigDTO.getPopupTitleText())
                        .setContent(codeConfigDTO.getPopupContentText())
                        .setSubContent(codeConfigDTO.getPopupSubTitleText())
                        .setTopButton(codeConfigDTO.getPopupForwardButton())
                        .setBottomButton(codeConfigDTO.getPopupReverseButton())
                        .setCodeError(true)
                        .setExtendInfo(codeConfigDTO.getExtendInfo())
                        .setCanCancel(false)
                        .setBankIdAndAccout(sd.getBankId() + "_" + sd.getAccount())
                        .setDialogDismissListener(this)
                        .setTopButtonListener(code -> {
                            BuriedPointManager.getInstance(mActivity).buriedPoint("update_code_click", String.valueOf(sd.getBankId()));
                            enterCodeTwoTimesToWeb(sd, code);
                        })
                        .setBottomButtonListener(() -> {
                            if (enterThreeCodeDialog != null) {
                                enterThreeCodeDialog.dismiss();
                            }
                        })
                        .buildParams();
                enterThreeCodeDialog.setDialogParam(paramsCodeError);
                enterThreeCodeDialog.show();
                progressTimerManager.onDialogShow(sd.getBankId() + "_" + sd.getAccount(), true);
                break;
            case 8: //验证码错误
                // Type 8 is another retry form; its code is also sent with type "2".
                CommonEnterCodeDialog.DialogParams paramsSixErro = new CommonEnterCodeDialog.Builder(getActivity(), R.style.myDialog)
                        .setType("TYPE_SIX_ERROR")
                        .setTitle(codeConfigDTO.getPopupTitleText())
                        .setContent(codeConfigDTO.getPopupContentText())
                        .setTopButton(codeConfigDTO.getPopupForwardButton())
                        .setBottomButton(codeConfigDTO.getPopupReverseButton())
                        .setCanCancel(false)
                        .setBankIdAndAccout(sd.getBankId() + "_" + sd.getAccount())
                        .setDialogDismissListener(this)
                        .setTopButtonListener((code, username, password) -> {
                            BuriedPointManager.getInstance(mActivity).buriedPoint("update_code_click", String.valueOf(sd.getBankId()));
                            enterCodeTwoTimesToWeb(sd, code);
                        })
                        .setBottomButtonListener(() -> {
                            if (commonEnterCodeDialog != null) {
                                commonEnterCodeDialog.dismiss();
                            }
                        })
                        .setBankId(bankId)
                        .buildParams();
                commonEnterCodeDialog.setDialogParam(paramsSixErro);
                commonEnterCodeDialog.show();
                progressTimerManager.onDialogShow(sd.getBankId() + "_" + sd.getAccount(), true);
                break;
                // 选择名字
            case 11:
                // Type 11 lets the user pick a name from the options in extendInfo. The choice is
                // sent with the statement's traceId, and submitFirstNameSuccess restarts polling.
                ChooseAccountNameDialog.DialogParams paramCaixa = new ChooseAccountNameDialog.Builder(getActivity(), R.style.myDialog)
                        .setTitle(codeConfigDTO.getPopupTitleText())
                        .setExtendInfo(codeConfigDTO.getExtendInfo())
                        .setTopButton(codeConfigDTO.getPopupForwardButton())
                        .setBottomButton(codeConfigDTO.getPopupReverseButton())
                        .setCanCancel(false)
                        .setBankIdAndAccout(sd.getBankId() + "_" + sd.getAccount())
                        .setDialogDismissListener(this)
                        .setTopButtonListener(code -> {
                            // Created lazily; onDestroy unsubscribes it once it exists.
                            if (submitFirstNamePresenter == null)
                                submitFirstNamePresenter = new SubmitFirstNamePresenter(this, Injection.provideUserRepository(mActivity), mActivity);
                            // Built per tap from the statement captured by this lambda, so the
                            // traceId always belongs to the row that opened the dialog.
                            SubmitFirstNameRequest submitFirstNameRequest = new SubmitFirstNameRequest();
                            submitFirstNameRequest.traceId = sd.getTraceId();
                            submitFirstNameRequest.code = code;
                            submitFirstNamePresenter.submitFirstName(submitFirstNameRequest);
                        })
                        .setBottomButtonListener(() -> {
                            if (chooseAccountNameDialog != null)
                                chooseAccountNameDialog.dismiss();
                        })
                        .buildParams();
                chooseAccountNameDialog.setDialogParam(paramCaixa);
                chooseAccountNameDialog.show();
                progressTimerManager.onDialogShow(sd.getBankId() + "_" + sd.getAccount(), true);
                break;
            case 9: //需要输入邮箱
                // Type 9 collects an email-style input and submits it as the code, first attempt
                // without a type.
                CommonEnterCodeDialog.DialogParams paramsEmail = new CommonEnterCodeDialog.Builder(getActivity(), R.style.myDialog)
                        .setType("TYPE_ENTER_EMAIL")
                        .setTitle(codeConfigDTO.getPopupTitleText())
                        .setContent(codeConfigDTO.getPopupContentText())
                        .setTopButton(codeConfigDTO.getPopupForwardButton())
                        .setBottomButton(codeConfigDTO.getPopupReverseButton())
                        .setCanCancel(false)
                        .setBankIdAndAccout(sd.getBankId() + "_" + sd.getAccount())
                        .setDialogDismissListener(this)
                        .setTopButtonListener((code, username, password) -> {
                            BuriedPointManager.getInstance(mActivity).buriedPoint("update_code_click", String.valueOf(sd.getBankId()));
                            enterCodeToWeb(sd, code);
                        })
                        .setBottomButtonListener(() -> {
                            if (commonEnterCodeDialog != null) {
                                commonEnterCodeDialog.dismiss();
                            }
                        })
                        .setBankId(bankId)
                        .buildParams();
                commonEnterCodeDialog.setDialogParam(paramsEmail);
                commonEnterCodeDialog.show();
                progressTimerManager.onDialogShow(sd.getBankId() + "_" + sd.getAccount(), true);
                break;
            case 10: //邮箱错误
                // Type 10 is the retry of type 9; the input is sent with type "2".
                CommonEnterCodeDialog.DialogParams paramsEmailError = new CommonEnterCodeDialog.Builder(getActivity(), R.style.myDialog)
                        .setType("TYPE_EMAIL_ERROR")
                        .setTitle(codeConfigDTO.getPopupTitleText())
                        .setContent(codeConfigDTO.getPopupContentText())
                        .setTopButton(codeConfigDTO.getPopupForwardButton())
                        .setBottomButton(codeConfigDTO.getPopupReverseButton())
                        .setCanCancel(false)
                        .setBankIdAndAccout(sd.getBankId() + "_" + sd.getAccount())
                        .setDialogDismissListener(this)
                        .setTopButtonListener((code, username, password) -> {
                            BuriedPointManager.getInstance(mActivity).buriedPoint("update_code_click", String.valueOf(sd.getBankId()));
                            enterCodeTwoTimesToWeb(sd, code);
                        })
                        .setBottomButtonListener(() -> {
                            if (commonEnterCodeDialog != null) {
                                commonEnterCodeDialog.dismiss();
                            }
                        })
                        .setBankId(bankId)
                        .buildParams();
                commonEnterCodeDialog.setDialogParam(paramsEmailError);
                commonEnterCodeDialog.show();
                progressTimerManager.onDialogShow(sd.getBankId() + "_" + sd.getAccount(), true);
                break;
            case 37:
                // Type 37 shows page title text as content and popup text as a tip. Its forward
                // button re-submits the update with no user input through updateThisBill.
                CommonEnterCodeDialog.DialogParams paramsCaixa = new CommonEnterCodeDialog.Builder(getActivity(), R.style.myDialog)
                        .setType("TYPE_CAIXA_DEVICE")
                        .setTitle(codeConfigDTO.getPopupTitleText())
                        .setContent(codeConfigDTO.getPageTitleText())
                        .setTip(codeConfigDTO.getPopupContentText())
                        .setExtendInfo(codeConfigDTO.getExtendInfo())
                        .setTopButton(codeConfigDTO.getPopupForwardButton())
                        .setBottomButton(codeConfigDTO.getPopupReverseButton())
                        .setCanCancel(false)
                        .setBankIdAndAccout(sd.getBankId() + "_" + sd.getAccount())
                        .setDialogDismissListener(this)
                        .setTopButtonListener((code, username, password) -> {
                            BuriedPointManager.getInstance(mActivity).buriedPoint("update_code_click", String.valueOf(sd.getBankId()));
                            updateThisBill(sd);
                        })
                        .setBottomButtonListener(() -> {
                            if (commonEnterCodeDialog != null) {
                                commonEnterCodeDialog.dismiss();
                            }
                        })
                        .setBankId(bankId)
                        .buildParams();
                commonEnterCodeDialog.setDialogParam(paramsCaixa);
                commonEnterCodeDialog.show();
                progressTimerManager.onDialogShow(sd.getBankId() + "_" + sd.getAccount(), true);
                break;
            case 12:
                // Type 12 submits the entered code as a first attempt.
                CommonEnterCodeDialog.DialogParams paramsCodeISafe = new CommonEnterCodeDialog.Builder(getActivity(), R.style.myDialog)
                        .setType("TYPE_BANCO_INTER_I_SAFE")
                        .setTitle(codeConfigDTO.getPopupTitleText())
                        .setContent(codeConfigDTO.getPopupContentText())
                        .setTopButton(codeConfigDTO.getPopupForwardButton())
                        .setBottomButton(codeConfigDTO.getPopupReverseButton())
                        .setCanCancel(false)
                        .setBankIdAndAccout(sd.getBankId() + "_" + sd.getAccount())
                        .setDialogDismissListener(this)
                        .setTopButtonListener((code, username, password) -> {
                            enterCodeToWeb(sd, code);
                        })
                        .setBottomButtonListener(() -> {
                            if (commonEnterCodeDialog != null) {
                                commonEnterCodeDialog.dismiss();
                            }
                        })
                        .setBankId(bankId)
                        .buildParams();
                commonEnterCodeDialog.setDialogParam(paramsCodeISafe);
                commonEnterCodeDialog.show();
                progressTimerManager.onDialogShow(sd.getBankId() + "_" + sd.getAccount(), true);
                break;
            case 13:
            case 15:
                // Types 13 and 15 show a code retry form plus an alternate action, which the
                // dialog fires through setISafeErrorListener.
                CommonEnterCodeDialog.DialogParams paramsCodeISafeError = new CommonEnterCodeDialog.Builder(getActivity(), R.style.myDialog)
                        .setType("TYPE_BANCO_INTER_I_SAFE_ERROR")
                        .setTitle(codeConfigDTO.getPopupTitleText())
                        .setContent(codeConfigDTO.getPopupContentText())
                        .setTopButton(codeConfigDTO.getPopupForwardButton())
                        .setBottomButton(codeConfigDTO.getPopupReverseButton())
                        .setCanCancel(false)
                        .setBankIdAndAccout(sd.getBankId() + "_" + sd.getAccount())
                        .setDialogDismissListener(this)
                        .setTopButtonListener((code, username, password) -> {
                            enterCodeTwoTimesToWeb(sd, code);
                        })
                        .setBottomButtonListener(() -> {
                            if (commonEnterCodeDialog != null) {
                                commonEnterCodeDialog.dismiss();
                            }
                        })
                        .setISafeErrorListener(() -> {
                            // The alternate action reads a second dialog config from extendInfo.
                            // When extendInfo is empty or parses to null, the alternate action
                            // does nothing.
                            if (!TextUtils.isEmpty(codeConfigDTO.getExtendInfo())) {
                                Gson gson = new Gson();
                                CodeConfigDTOBean codeConfigDTOBeanISafe = gson.fromJson(codeConfigDTO.getExtendInfo(), CodeConfigDTOBean.class);
                                if (codeConfigDTOBeanISafe != null) {
                                    // Reuses the same commonEnterCodeDialog instance, replacing
                                    // the retry parameters with the code-plus-password form
                                    // described by the nested config.
                                    CommonEnterCodeDialog.DialogParams paramsCodeISafePassword = new CommonEnterCodeDialog.Builder(getActivity(), R.style.myDialog)
                                            .setType("TYPE_BANCO_INTER_I_SAFE_PASSWORD")
                                            .setTitle(codeConfigDTOBeanISafe.getPopupTitleText())
                                            .setContent(codeConfigDTOBeanISafe.getPopupContentText())
                                            .setTopButton(codeConfigDTOBeanISafe.getPopupForwardButton())
                                            .setBottomButton(codeConfigDTOBeanISafe.getPopupReverseButton())
                                            .setCanCancel(false)
                                            .setBankIdAndAccout(sd.getBankId() + "_" + sd.getAccount())
                                            .setDialogDismissListener(this)
                                            .setTopButtonListener((code, username, password) -> {
                                                // Sends both values, with the password encrypted; an
                                                // empty code or password aborts the send.
                                                enterCrawlerCodePassWordToWeb(sd, code, password);
                                            })
                                            .setBottomButtonListener(() -> {
                                                if (commonEnterCodeDialog != null) {
                                                    commonEnterCodeDialog.dismiss();
                                                }
                                            })
                                            .setBankId(bankId)
                                            .buildParams();
                                    commonEnterCodeDialog.setDialogParam(paramsCodeISafePassword);
                                    commonEnterCodeDialog.show();
                                    progressTimerManager.onDialogShow(sd.getBankId() + "_" + sd.getAccount(), true);
                                }
                            }
                        })
                        .setBankId(bankId)
                        .buildParams();
                commonEnterCodeDialog.setDialogParam(paramsCodeISafeError);
                commonEnterCodeDialog.show();
                progressTimerManager.onDialogShow(sd.getBankId() + "_" + sd.getAccount(), true);
                break;
            case 21:
                // Type 21 follows the same retry-plus-alternate pattern as 13 and 15: retry codes
                // go out with type "2", and the alternate form sends code plus encrypted password.
                CommonEnterCodeDialog.DialogParams paramsBradescoTokenError = new CommonEnterCodeDialog.Builder(getActivity(), R.style.myDialog)
                        .setType("TYPE_BRADESCO_TOKEN_ERROR")
                        .setTitle(codeConfigDTO.getPopupTitleText())
                        .setContent(codeConfigDTO.getPopupContentText())
                        .setTopButton(codeConfigDTO.getPopupForwardButton())
                        .setBottomButton(codeConfigDTO.getPopupReverseButton())
                        .setCanCancel(false)
                        .setBankIdAndAccout(sd.getBankId() + "_" + sd.getAccount())
                        .setDialogDismissListener(this)
                        .setTopButtonListener((code, username, password) -> {
                            enterCodeTwoTimesToWeb(sd, code);
                        })
                        .setBottomButtonListener(() -> {
                            if (commonEnterCodeDialog != null) {
                                commonEnterCodeDialog.dismiss();
                            }
                        })
                        .setISafeErrorListener(() -> {
                            if (!TextUtils.isEmpty(codeConfigDTO.getExtendInfo())) {
                                Gson gson = new Gson();
                                CodeConfigDTOBean codeConfigDTOBeanBradesco = gson.fromJson(codeConfigDTO.getExtendInfo(), CodeConfigDTOBean.class);
                                if (codeConfigDTOBeanBradesco != null) {
                                    CommonEnterCodeDialog.DialogParams paramsBradescoTokenPassword = new CommonEnterCodeDialog.Builder(getActivity(), R.style.myDialog)
                                            .setType("TYPE_BRADESCO_TOKEN_PASSWORD")
                                            .setTitle(codeConfigDTOBeanBradesco.getPopupTitleText())
                                            .setContent(codeConfigDTOBeanBradesco.getPopupContentText())
                                            .setTopButton(codeConfigDTOBeanBradesco.getPopupForwardButton())
                                            .setBottomButton(codeConfigDTOBeanBradesco.getPopupReverseButton())
                                            .setCanCancel(false)
                                            .setBankIdAndAccout(sd.getBankId() + "_" + sd.getAccount())
                                            .setDialogDismissListener(this)
                                            .setTopButtonListener((code, username, password) -> {
                                                enterCrawlerCodePassWordToWeb(sd, code, password);
                                            })
                                            .setBottomButtonListener(() -> {
                                                if (commonEnterCodeDialog != null) {
                                                    commonEnterCodeDialog.dismiss();
                                                }
                                            })
                                            .setBankId(bankId)
                                            .buildParams();
                                    commonEnterCodeDialog.setDialogParam(paramsBradescoTokenPassword);
                                    commonEnterCodeDialog.show();
                                    progressTimerManager.onDialogShow(sd.getBankId() + "_" + sd.getAccount(), true);
                                }
                            }
                        })
                        .setBankId(bankId)
                        .buildParams();
                commonEnterCodeDialog.setDialogParam(paramsBradescoTokenError);
                commonEnterCodeDialog.show();
                progressTimerManager.onDialogShow(sd.getBankId() + "_" + sd.getAccount(), true);
                break;
            case 22:
                // Type 22 submits the entered token as a first-attempt code.
                CommonEnterCodeDialog.DialogParams paramsBTGToken = new CommonEnterCodeDialog.Builder(getActivity(), R.style.myDialog)
                        .setType("TYPE_BTG_TOKEN")
                        .setTitle(codeConfigDTO.getPopupTitleText())
                        .setContent(codeConfigDTO.getPopupContentText())
                        .setTopButton(codeConfigDTO.getPopupForwardButton())
                        .setBottomButton(codeConfigDTO.getPopupReverseButton())
                        .setCanCancel(false)
                        .setBankIdAndAccout(sd.getBankId() + "_" + sd.getAccount())
                        .setDialogDismissListener(this)
                        .setTopButtonListener((code, username, password) -> {
                            BuriedPointManager.getInstance(mActivity).buriedPoint("update_code_click", String.valueOf(sd.getBankId()));
                            enterCodeToWeb(sd, code);
                        })
                        .setBottomButtonListener(() -> {
                            if (commonEnterCodeDialog != null) {
                                commonEnterCodeDialog.dismiss();
                            }
                        })
                        .setBankId(bankId)
                        .buildParams();
                commonEnterCodeDialog.setDialogParam(paramsBTGToken);
                commonEnterCodeDialog.show();
                progressTimerManager.onDialogShow(sd.getBankId() + "_" + sd.getAccount(), true);
                break;
            case 24://需要选择验证方式
                // Type 24 offers a choice of verification method. The chosen value is submitted in
                // the code field.
                MercadoPagoVerifyTypeDialog.DialogParams mercadoPagoVerifyTypeDialogParams = new MercadoPagoVerifyTypeDialog.Builder(getActivity(), R.style.myDialog)
                        .setTitle(codeConfigDTO.getPopupTitleText())
                        .setContent(codeConfigDTO.getPopupContentText())
                        .setExtendInfo(codeConfigDTO.getExtendInfo())
                        .setTopButton(codeConfigDTO.getPopupForwardButton())
                        .setBottomButton(codeConfigDTO.getPopupReverseButton())
                        .setCanCancel(false)
                        .setBankIdAndAccout(sd.getBankId() + "_" + sd.getAccount())
                        .setDialogDismissListener(this)
                        .setTopButtonListener(type -> {
                            BuriedPointManager.getInstance(mActivity).buriedPoint("update_code_click", String.valueOf(sd.getBankId()));
                            enterCodeToWeb(sd, type);
                        })
                        .setBottomButtonListener(() -> {
                            if (mercadoPagoVerifyTypeDialog != null) {
                                mercadoPagoVerifyTypeDialog.dismiss();
                            }
                        }).buildParams();
                mercadoPagoVerifyTypeDialog.setDialogParam(mercadoPagoVerifyTypeDialogParams);
                mercadoPagoVerifyTypeDialog.show();
                progressTimerManager.onDialogShow(sd.getBankId() + "_" + sd.getAccount(), true);
                break;
            case 44:
                // Type 44 uses the same six-digit form as types 7 and 29 to 31 and passes its
                // error type into the dialog.
                CommonEnterCodeDialog.DialogParams paramsCodeDuvidas = new CommonEnterCodeDialog.Builder(getActivity(), R.style.myDialog)
                        .setType("TYPE_ENTER_SIX")
                        .setTitle(codeConfigDTO.getPopupTitleText())
                        .setErrorType(codeConfigDTO.getErrorType())
                        .setExtendInfo(codeConfigDTO.getExtendInfo())
                        .setContent(codeConfigDTO.getPopupContentText())
                        .setTopButton(codeConfigDTO.getPopupForwardButton())
                        .setBottomButton(codeConfigDTO.getPopupReverseButton())
                        .setCanCancel(false)
                        .setBankIdAndAccout(sd.getBankId() + "_" + sd.getAccount())
                        .setDialogDismissListener(this)
                        .setTopButtonListener((code, username, password) -> {
                            BuriedPointManager.getInstance(mActivity).buriedPoint("update_code_click", String.valueOf(sd.getBankId()));
                            enterCodeToWeb(sd, code);
                        })
                        .setBottomButtonListener(() -> {
                            if (commonEnterCodeDialog != null) {
                                commonEnterCodeDialog.dismiss();
                            }
                        })
                        .setBankId(bankId)
                        .buildParams();
                commonEnterCodeDialog.setDialogParam(paramsCodeDuvidas);
                commonEnterCodeDialog.show();
                progressTimerManager.onDialogShow(sd.getBankId() + "_" + sd.getAccount(), true);
                break;
            case 25:
                // Type 25 submits the entered code as a first attempt.
                CommonEnterCodeDialog.DialogParams paramsISafe = new CommonEnterCodeDialog.Builder(getActivity(), R.style.myDialog)
                        .setType("TYPE_MERCADOPAGO_CODE")
                        .setTitle(codeConfigDTO.getPopupTitleText())
                        .setContent(codeConfigDTO.getPopupContentText())
                        .setTopButton(codeConfigDTO.getPopupForwardButton())
                        .setBottomButton(codeConfigDTO.getPopupReverseButton())
                        .setCanCancel(false)
                        .setBankIdAndAccout(sd.getBankId() + "_" + sd.getAccount())
                        .setDialogDismissListener(this)
                        .setTopButtonListener((code, username, password) -> {
                            BuriedPointManager.getInstance(mActivity).buriedPoint("update_code_click", String.valueOf(sd.getBankId()));
                            enterCodeToWeb(sd, code);
                        })
                        .setBottomButtonListener(() -> {
                            if (commonEnterCodeDialog != null) {
                                commonEnterCodeDialog.dismiss();
                            }
                        })
                        .setBankId(bankId)
                        .buildParams();
                commonEnterCodeDialog.setDialogParam(paramsISafe);
                commonEnterCodeDialog.show();
                progressTimerManager.onDialogShow(sd.getBankId() + "_" + sd.getAccount(), true);
                break;
            case 7:
            case 29:
            case 30:
            case 31:
                // These four types share one form, and the dialog receives the actual error type
                // through setErrorType. The code goes out as a first attempt.
                CommonEnterCodeDialog.DialogParams params11 = new CommonEnterCodeDialog.Builder(getActivity(), R.style.myDialog)
                        .setType("TYPE_ENTER_SIX")
                        .setTitle(codeConfigDTO.getPopupTitleText())
                        .setErrorType(codeConfigDTO.getErrorType())
                        .setExtendInfo(codeConfigDTO.getExtendInfo())
                        .setContent(codeConfigDTO.getPopupContentText())
                        .setTopButton(codeConfigDTO.getPopupForwardButton())
                        .setBottomButton(codeConfigDTO.getPopupReverseButton())
                        .setCanCancel(false)
                        .setBankIdAndAccout(sd.getBankId() + "_" + sd.getAccount())
                        .setDialogDismissListener(this)
                        .setTopButtonListener((code, username, password) -> {
                            BuriedPointManager.getInstance(mActivity).buriedPoint("update_code_click",
                                    String.valueOf(sd.getBankId()));
                            enterCodeToWeb(sd, code);
                        })
                        .setBottomButtonListener(() -> {
                            if (commonEnterCodeDialog != null) {
                                commonEnterCodeDialog.dismiss();
                            }
                        })
                        .setBankId(bankId)
                        .buildParams();
                commonEnterCodeDialog.setDialogParam(params11);
                commonEnterCodeDialog.show();
                progressTimerManager.onDialogShow(sd.getBankId() + "_" + sd.getAccount(), true);
                break;
        }
    }

    @Override
    public void onDialogDismiss(String account) {//Dialog关闭时恢复该账户的进度
        currentEnterCodeBillId = "";
        progressTimerManager.onDialogShow(account, false);
    }

    /**
     * Reconciles the merged list with the latest polled account status. It copies status and code
     * config into each bank statement row, keeps the progress map in step, and redraws only rows
     * that changed. It then refreshes the checking card and requests fresh statements for accounts
     * whose status is 0, 1 or 3. Those results arrive in the two-argument
     * listCurrentStatementsSuccess.
     */
    @Override
    public void listAccountStatusSuccess(List<String> currentModifyAccountList) {
        List<String> needUpdateAccountsList = new ArrayList<>();
        for (int i = 0; i < myGoAllBillAdapter.getData().size(); i++) {
            Object basic = myGoAllBillAdapter.getData().get(i);
            // Only bank statements carry account status; manual bills, boletos, futures and the
            // divider are skipped.
            if (!(basic instanceof GetCurrentStatementResponse.DataBean.StateMent)) continue;
            GetCurrentStatementResponse.DataBean.StateMent sd = (GetCurrentStatementResponse.DataBean.StateMent) basic;
            String bankIdWithAccount = sd.getBankId() + "_" + sd.getAccount();
            ListAccountStatusResponse.DataBean.AccountStatusBean progressBean = listAccountStatusPresenter.getCurrentStatusMap().get(bankIdWithAccount);
            boolean needUpdate = false;
            if (progressBean != null) {
                // Tracks whether anything visible changed, so that only those rows get
                // notifyItemChanged.
                if (sd.getStatus() != progressBean.getStatus()) {
                    sd.setStatus(progressBean.getStatus());
                    needUpdate = true;
                }
                // Code configs are compared with equals, and a null on either side also counts as
                // a change when the polled value is non-null.
                if (sd.getCodeConfigDTO() != null) {
                    if (!sd.getCodeConfigDTO().equals(progressBean.getCodeConfigDTO())) {
                        sd.setCodeConfigDTO(progressBean.getCodeConfigDTO());
                        needUpdate = true;
                    }
                } else {
                    if (progressBean.getCodeConfigDTO() != null) {
                        sd.setCodeConfigDTO(progressBean.getCodeConfigDTO());
                        needUpdate = true;
                    }
                }
                // Creates the progress entry on first sight. Otherwise it updates the status and
                // resets progress to 0 unless the status is 2, 4 or 5. For example, an account
                // that went from 4 at 60 to 0 drops to 0 progress; one still at 4 keeps 60 and
                // copies it onto the row.
                ProgressValueBean progressValueBeanWithAccount = progressTimerManager.getProgressValueMap().get(bankIdWithAccount);
                if (progressValueBeanWithAccount == null) {
                    ProgressValueBean progressValueBean = new ProgressValueBean();
                    progressValueBean.setStatus(sd.getStatus());
                    progressTimerManager.getProgressValueMap().put(bankIdWithAccount, progressValueBean);
                } else {
                    progressValueBeanWithAccount.setStatus(sd.getStatus());
                    if (sd.getStatus() != 2 &&
                            sd.getStatus() != 4 &&
                            sd.getStatus() != 5) {
                        progressValueBeanWithAccount.setProgress(0);
                        progressValueBeanWithAccount.setProgressIndex(0);
                    }
                    sd.setProgress(progressValueBeanWithAccount.getProgress());
                }
            }
            if (needUpdate) {
                int finalI = i;
                mHandler.post(() -> {
                    myGoAllBillAdapter.notifyItemChanged(finalI, "update");
                });
            }
            //状态为0、1、3时更新账单
            //第一次获取状态时全部更新，之后只更新有变化的账户
            if (progressBean != null &&
                    (progressBean.getStatus() == 0 ||
                            progressBean.getStatus() == 1 ||
                            progressBean.getStatus() == 3)) {
                // On the first call every such account is refetched. Later, only accounts named in
                // currentModifyAccountList are. For example, with accounts A and B both at status
                // 0 and only B in the changed list, the first call requests A and B, and later
                // calls request just B.
                if (firstLoadStatusData) {
                    needUpdateAccountsList.add(bankIdWithAccount);
                } else {
                    for (String account : currentModifyAccountList) {//这里只扫描需要更新的账户
                        if (TextUtils.equals(bankIdWithAccount, account)) {
                            needUpdateAccountsList.add(account);
                        }
                    }
                }
            }
        }
        // Runs after the rows are updated, so the checking card reads the same status map
        // snapshot.
        checkViewPager1Status();
        if (firstLoadStatusData) {
            firstLoadStatusData = false;
        }
        if (needUpdateAccountsList.size() > 0) {
            // Skipped when nothing qualifies, avoiding a request with an empty account list.
            listCurrentStatementsPresenter.listCurrentStatements(needUpdateAccountsList);
        }
    }

    @Override
    public void getCreditAccountInfoSuccess(GetCreditAccountInfoResponse getCreditAccountInfoResponse) {
        // Returns early while the second pager page is not inflated yet; the lists then keep their
        // previous contents.
        if (clViewPager2Empty == null || clViewPager2HasData == null || ivHighestLimitAvailable == null || ivWinsIn == null ||
                tvHighestLimitAvailable == null || clHighestLimitAvailable == null || clWinsIn == null || tvWinsIn == null) {
            return;
        }
        // Cleared before the empty check, so an empty response also empties the lists that the
        // tile dialogs display.
        accountInfoBalanceList.clear();
        accountInfoNextBillDateList.clear();

        if (getCreditAccountInfoResponse == null || getCreditAccountInfoResponse.getData() == null ||
                getCreditAccountInfoResponse.getData().size() <= 0) {
            clViewPager2Empty.setVisibility(View.VISIBLE);
            clViewPager2HasData.setVisibility(View.GONE);
            clHighestLimitAvailable.setEnabled(false);
            clWinsIn.setEnabled(false);
        } else {
            clViewPager2Empty.setVisibility(View.GONE);
            clViewPager2HasData.setVisibility(View.VISIBLE);
            // Both lists hold the same account objects in different orders; the tiles use index 0
            // of each.
            accountInfoBalanceList.addAll(getCreditAccountInfoResponse.getData());
            accountInfoNextBillDateList.addAll(getCreditAccountInfoResponse.getData());

            // For example, account A with balance 50000 and next bill in 10 days, and B with 80000
            // and next bill in 3 days: the balance list puts B first and the next-bill list puts A
            // first.
            Collections.sort(accountInfoBalanceList, accountInfoCreditComparator);
            Collections.sort(accountInfoNextBillDateList, accountInfoNextBillDateComparator);

            //Highest limit available的Bar
            FrescoHelper.loadUrl(ivHighestLimitAvailable, localBankIconArray.get(accountInfoBalanceList.get(0).getBankId()));
            //Wins in的Bar
            FrescoHelper.loadUrl(ivWinsIn, localBankIconArray.get(accountInfoNextBillDateList.get(0).getBankId()));

            //金额单位是分，显示时除以100
            tvHighestLimitAvailable.setText("R$ " + TelNumMatch.formatDoublePrice((accountInfoBalanceList.get(0).getBalance()) / 100.00D));

            // 距离下一次账单日几天
            int differentDaysByMillisecondTwo = TimeUtil.differentDaysByMillisecondTwo(accountInfoNextBillDateList.get(0).getNextBillDate());
            // The day count comes from TimeUtil for the first account in the next-bill ordering.
            tvWinsIn.setText(differentDaysByMillisecondTwo + " dias");

            clHighestLimitAvailable.setEnabled(true);
            clWinsIn.setEnabled(true);
        }
    }

    @Override
    public void getCheckingAccountSumSuccess(GetCheckingAccountSumResponse response) {
        if (response == null || response.getData() == null) {
            return;
        }
        // Kept in cents so the eye toggle can redraw the balance later. setMoneyTextView does not
        // write while the savings tag is "0".
        checkingAccountSum = response.getData().getCheckingAccountSum();
        setMoneyTextView(tvSavingsBalance, response.getData().getCheckingAccountSum());
        setAutoTextSize(tvSavingsBalance,tvMoneyToBePaid);
    }

    @Override
    public void getCheckingAccountSumReply() {
        // Only this reply sets the flag. If the bank accounts request that triggers the sum
        // request never succeeds, the loading animation keeps waiting.
        getCheckingAccountSumReply = true;
        checkCancelAnimation();
    }

    @Override
    public void getBankAccountsSuccess(GetBankAccountsResponse getBankAccountsResponse) {
        // The checking sum is requested on every bank accounts success, which also resets its
        // reply flag for the animation check.
        loadCheckingAccountSumData();

        // The list is cleared in place, since onUpdateProgress may be iterating it.
        noCreditAccountList.clear();
        if (getBankAccountsResponse.getData() == null || getBankAccountsResponse.getData().size() <= 0) {
            llViewPager1Empty.setVisibility(View.VISIBLE);
            llViewPager1HasData.setVisibility(View.GONE);
        } else {
            noCreditAccountList.addAll(getBankAccountsResponse.getData());
            llViewPager1HasData.setVisibility(View.VISIBLE);
            llViewPager1Empty.setVisibility(View.GONE);
            // Only a non-empty account list re-evaluates the card status; with an empty list,
            // bankAccountsStatus keeps its previous value while the empty layout shows.
            checkViewPager1Status();
        }
    }

    /**
     * Aggregates the checking accounts into one card state. It copies polled status onto each
     * account, keeps the progress map in step using the same rules as mixAllBillList, and tracks
     * the lowest progress among updating accounts. The card views change only when the aggregate
     * state changes.
     */
    private void checkViewPager1Status() {
        int minProgress = 99;
        int status = BANK_ACCOUNTS_STATUS_OK;
        for (int i = 0; i < noCreditAccountList.size(); i++) {
            GetBankAccountsResponse.DataBean dataBean = noCreditAccountList.get(i);
            String bankIdWithAccount = dataBean.getBankId() + "_" + dataBean.getAccount();
            ListAccountStatusResponse.DataBean.AccountStatusBean progressBean = listAccountStatusPresenter.getCurrentStatusMap().get(bankIdWithAccount);
            if (progressBean != null) {
                dataBean.setStatus(progressBean.getStatus());
            }
            ProgressValueBean progressValueBeanWithAccount = progressTimerManager.getProgressValueMap().get(bankIdWithAccount);
            if (progressValueBeanWithAccount == null) {
                ProgressValueBean progressValueBean = new ProgressValueBean();
                progressValueBean.setStatus(dataBean.getStatus());
                progressTimerManager.getProgressValueMap().put(bankIdWithAccount, progressValueBean);
            } else {
                progressValueBeanWithAccount.setStatus(dataBean.getStatus());
                if (dataBean.getStatus() != 2 &&
                        dataBean.getStatus() != 4 &&
                        dataBean.getStatus() != 5) {
                    progressValueBeanWithAccount.setProgress(0);
                    progressValueBeanWithAccount.setProgressIndex(0);
                }
                dataBean.setProgress(progressValueBeanWithAccount.getProgress());
            }
            if (dataBean.getStatus() == 4 || dataBean.getStatus() == 5) {
                if (minProgress > dataBean.getProgress()) {
                    minProgress = dataBean.getProgress();
                }
            }
            // Once ERROR is reached the check stops changing the state, so errors win over
            // updating. For example, statuses [4, 0] give LOADING, [4, 2] give ERROR, and [0, 3]
            // stay OK.
            if (status == BANK_ACCOUNTS_STATUS_OK || status == BANK_ACCOUNTS_STATUS_LOADING) {
                if (dataBean.getStatus() == 1 ||
                        dataBean.getStatus() == 2) {
                    status = BANK_ACCOUNTS_STATUS_ERROR;
                } else if (dataBean.getStatus() == 4 ||
                        dataBean.getStatus() == 5) {
                    if (status == BANK_ACCOUNTS_STATUS_OK) {
                        status = BANK_ACCOUNTS_STATUS_LOADING;
                    }
                }
            }
        }
        // The data side effects above happen even when the card views are missing; only the view
        // update is skipped.
        if (llBankAccountsUpdating == null || tvBankAccountsProgress == null || pbBankAccountsProgress == null || tvViewPager1ActionButton == null)
            return;
        // The progress label is written only on a state change. Later percentages come from
        // onUpdateProgress while the state stays LOADING.
        if (bankAccountsStatus != status) {
            bankAccountsStatus = status;
            int finalMinProgress = minProgress;
            mHandler.post(() -> {
                if (bankAccountsStatus == BANK_ACCOUNTS_STATUS_ERROR) {
                    tvViewPager1ActionButton.setVisibility(View.VISIBLE);
                    llBankAccountsUpdating.setVisibility(View.GONE);
                } else if (bankAccountsStatus == BANK_ACCOUNTS_STATUS_LOADING) {
                    llBankAccountsUpdating.setVisibility(View.VISIBLE);
                    tvViewPager1ActionButton.setVisibility(View.GONE);
                    tvBankAccountsProgress.setText(mActivity.getString(R.string.updating) + " " + finalMinProgress + "%");
                    pbBankAccountsProgress.setProgress(finalMinProgress);
                } else {
                    tvViewPager1ActionButton.setVisibility(View.GONE);
                    llBankAccountsUpdating.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void listCheckingFuturesSuccess(ListCheckingFuturesResponse response) {
        // A null response or null data keeps the previous future list.
        if (response == null || response.getData() == null) return;
        futureBillList.clear();
        futureBillList.addAll(response.getData());
    }

    @Override
    public void listCheckingFuturesReply() {
        getListCheckingFuturesReply = true;
        checkCancelAnimation();
        // Each Reply runs the animation check and then tries to merge; mixAllBillList returns at
        // once until all four bill replies of the round are in.
        mixAllBillList();
    }

    @Override
    public void listUnfinishBoletoSuccess(ListUnfinishBoletoResponse response) {
        // A null response or null data keeps the previous boleto list.
        if (response == null || response.getData() == null) return;
        boletoBillList.clear();
        boletoBillList.addAll(response.getData());
    }

    @Override
    public void listUnfinishBoletoReply() {
        getListUnfinishBoletoReply = true;
        checkCancelAnimation();
        mixAllBillList();
    }

    /**
     * Replaces bankBillList with a full statement response and caches it for offline use. Without
     * forceRefresh, statements of accounts whose known status is outside 0, 1 and 3 keep the
     * existing object with the same bill id, preserving its progress and status during an update.
     * For example, account 12_3456 at status 4 keeps its old entry for bill X, while an account at
     * status 0 takes the new one. An incoming statement with no existing match is used as
     * received.
     */
    @Override
    public void listCurrentStatementsSuccess(boolean forceRefresh, ListCurrentStatementsResponse getCurrentStatementResponse) {
        if (getCurrentStatementResponse != null) {
            UserLocalData.getInstance(mActivity).setListStatementResponse(getCurrentStatementResponse);
            List<GetCurrentStatementResponse.DataBean.StateMent> statementList = getCurrentStatementResponse.getData();
            BuriedPointManager.getInstance(mActivity).buriedPoint("p_home");
            if (statementList == null) {
                // A response with null data still replaces the list, leaving it empty.
                statementList = new ArrayList<>();
            }
            if (!forceRefresh) {//非强制刷新时，状态不是0、1、3的账户保留原来的账单
                for (int i = 0; i < statementList.size(); i++) {
                    boolean needReplace = false;
                    GetCurrentStatementResponse.DataBean.StateMent sd = statementList.get(i);
                    String bankIdWithAccount = sd.getBankId() + "_" + sd.getAccount();
                    ListAccountStatusResponse.DataBean.AccountStatusBean statusBean = listAccountStatusPresenter.getCurrentStatusMap().get(bankIdWithAccount);
                    if (statusBean != null) {
                        if (statusBean.getStatus() != 0 && statusBean.getStatus() != 1 &&
                                statusBean.getStatus() != 3) {
                            needReplace = true;
                        } else {
                            needReplace = false;
                        }
                    }
                    if (needReplace) {
                        for (int j = 0; j < bankBillList.size(); j++) {
                            GetCurrentStatementResponse.DataBean.StateMent bankBean = bankBillList.get(j);
                            if (TextUtils.equals(bankBean.getBillUniqueId(), sd.getBillUniqueId())) {
                                statementList.set(i, bankBean);
                                break;
                            }
                        }
                    }
                }
            }
            bankBillList.clear();
            bankBillList.addAll(statementList);
        }
    }

    @Override
    public void listCurrentStatementsSuccess(ListCurrentStatementsResponse getCurrentStatementResponse, List<String> currentModifyAccountList) {
        if (getCurrentStatementResponse != null) {
            UserLocalData.getInstance(mActivity).setListStatementResponse(getCurrentStatementResponse);
            BuriedPointManager.getInstance(mActivity).buriedPoint("p_home");
            for (int i = 0; i < bankBillList.size(); i++) {
                GetCurrentStatementResponse.DataBean.StateMent sd = bankBillList.get(i);
                if (!currentModifyAccountList.contains(sd.getBankId() + "_" + sd.getAccount())) continue;
                ListAccountStatusResponse.DataBean.AccountStatusBean statusBean = listAccountStatusPresenter.getCurrentStatusMap().get(sd.getBankId() + "_" + sd.getAccount());
                boolean needReplace = false;
                if (statusBean != null &&
                        (statusBean.getStatus() == 0 ||
                                statusBean.getStatus() == 1 ||
                                statusBean.getStatus() == 3)
                ) {
                    needReplace = true;
                } else {
                    needReplace = false;
                }
                if (needReplace && getCurrentStatementResponse.getData() != null) {
                    for (int j = 0; j < getCurrentStatementResponse.getData().size(); j++) {
                        GetCurrentStatementResponse.DataBean.StateMent bankBean = getCurrentStatementResponse.getData().get(j);
                        if (TextUtils.equals(sd.getBillUniqueId(), bankBean.getBillUniqueId())) {
                            bankBillList.set(i, bankBean);
                            break;
                        }
                    }
                }
            }
        }
    }

    private void loadUpdateAll() {
        // The last update-all time is stored per user as a millisecond string. An empty value
        // means it never ran; otherwise it runs again only when that time is not on today's date.
        // For example, a value from yesterday evening triggers it this morning, and one from an
        // hour ago does not.
        String lastUpdateAll = myDBHelper.getLastUpdateAllTime(UserLocalData.getInstance(mActivity).getId());
        if (TextUtils.isEmpty(lastUpdateAll)) {
            loadUpdateAllData();
        } else {
            long now = System.currentTimeMillis();
            if (!TimeUtil.isSameDay(new Date(Long.valueOf(lastUpdateAll)), new Date(now))) {//如果不是今天的时间则更新，一天一次
                loadUpdateAllData();
            }
        }
    }

    @Override
    public void listCurrentStatementsReply() {
        // Also set by updateStatementStatusSuccess's forced reload once it replies, which
        // re-enables merging.
        getCurrentStatementReply = true;
        checkCancelAnimation();
        mixAllBillList();
    }

    @Override
    public void listManualStatementsSuccess(ListManualStatementsResponse getOpenBillStatementResponse) {
        // A null response or null data keeps the previous manual list.
        if (getOpenBillStatementResponse == null) return;
        List<ListManualStatementsResponse.DataBean> statementList = getOpenBillStatementResponse.getData();
        if (statementList == null) return;
        manualBillList.clear();
        manualBillList.addAll(statementList);
    }

    @Override
    public void listManualStatementsReply() {
        getManualOpenStatementReply = true;
        checkCancelAnimation();
        mixAllBillList();
    }

    private void mixAllBillList() {
        // Merges only after all four bill sources of the current round have replied; otherwise the
        // total and the divider would be computed from a partial list.
        if (!getCurrentStatementReply || !getManualOpenStatementReply || !getListUnfinishBoletoReply || !getListCheckingFuturesReply)
            return;
        if (mActivity == null || clEmptyList == null || rvMixBill == null) {
            return;
        }
        if (smartRefreshLayout == null) return;
        // Pauses per-row progress writes in onUpdateProgress for three ticks while the adapter
        // takes the new list.
        timerWaitSecond = 3;
        smartRefreshLayout.setEnabled(true);
        List<Object> mixList = new ArrayList<>();
        mixList.addAll(manualBillList);
        mixList.addAll(bankBillList);
        mixList.addAll(boletoBillList);
        mixList.addAll(futureBillList);
        // Sorts ascending by each kind's own date field (due, expiry, expiration or transaction
        // date), so bills of different kinds interleave by date.
        Collections.sort(mixList, mixAllBillComparator);
        moneyToBePaid = 0.0D;
        int lastToBePaidIndex = -1;
        for (int i = 0; i < mixList.size(); i++) {
            if (mixList.get(i) instanceof GetCurrentStatementResponse.DataBean.StateMent) {
                GetCurrentStatementResponse.DataBean.StateMent sd = (GetCurrentStatementResponse.DataBean.StateMent) mixList.get(i);
                String accountBankId = sd.getBankId() + "_" + sd.getAccount();
                ListAccountStatusResponse.DataBean.AccountStatusBean accountBean = listAccountStatusPresenter.getCurrentStatusMap().get(accountBankId);
                if (accountBean != null) {
                    // Rows take the polled status and code config here, so a statement fetched
                    // before the latest poll still shows current state.
                    sd.setStatus(accountBean.getStatus());
                    sd.setCodeConfigDTO(accountBean.getCodeConfigDTO());
                }
                // Bank statements with payFlag -1 always count toward the total. Others count only
                // when their due date falls inside the filter period. Either way the row becomes
                // the latest in-period index.
                if (sd.getPayFlag() == -1) {
                    lastToBePaidIndex = i;
                    moneyToBePaid += sd.getTotalPayment();
                } else {
                    if (withinTheDate(sd.getDueDate())) {
                        moneyToBePaid += sd.getTotalPayment();
                        lastToBePaidIndex = i;
                    }
                }
                ProgressValueBean progressValueBeanWithAccount = progressTimerManager.getProgressValueMap().get(sd.getBankId() + "_" + sd.getAccount());
                if (progressValueBeanWithAccount == null) {
                    ProgressValueBean progressValueBean = new ProgressValueBean();
                    progressValueBean.setStatus(sd.getStatus());
                    progressTimerManager.getProgressValueMap().put(sd.getBankId() + "_" + sd.getAccount(), progressValueBean);
                } else {
                    progressValueBeanWithAccount.setStatus(sd.getStatus());
                    if (sd.getStatus() != 2 &&
                            sd.getStatus() != 4 &&
                            sd.getStatus() != 5) {
                        progressValueBeanWithAccount.setProgress(0);
                        progressValueBeanWithAccount.setProgressIndex(0);
                    }
                    sd.setProgress(progressValueBeanWithAccount.getProgress());
                }
            } else if (mixList.get(i) instanceof ListManualStatementsResponse.DataBean) {
                ListManualStatementsResponse.DataBean sd = (ListManualStatementsResponse.DataBean) mixList.get(i);
                // Manual bills count when their status is 2 or their expiry is in period. Only
                // those with statementFlag 1 add their amount, although any qualifying bill moves
                // the divider.
                if (sd.getStatus() != 2 && !withinTheDate(sd.getExpiryDate())) continue;
                lastToBePaidIndex = i;
                if (sd.getStatementFlag() == 1) {
                    moneyToBePaid += sd.getAmount();
                }
            } else if (mixList.get(i) instanceof ListUnfinishBoletoResponse.DataBean) {
                ListUnfinishBoletoResponse.DataBean sd = (ListUnfinishBoletoResponse.DataBean) mixList.get(i);
                // Boletos count when isPaid is 2 or their expiration date is in period; their
                // currency amount is added.
                if (sd.getIsPaid() != 2 && !withinTheDate(sd.getExpirationDate())) continue;
                lastToBePaidIndex = i;
                moneyToBePaid += sd.getCurrencyAmount();
            } else if (mixList.get(i) instanceof ListCheckingFuturesResponse.DataBean) {
                ListCheckingFuturesResponse.DataBean sd = (ListCheckingFuturesResponse.DataBean) mixList.get(i);
                // Future transactions in period move the divider. Only negative amounts add to the
                // total, as their absolute value: -2500 adds 2500 and +2500 adds nothing.
                if (!withinTheDate(sd.getTransDate())) continue;
                lastToBePaidIndex = i;
                if (sd.getTransAmount() < 0) {
                    moneyToBePaid += Math.abs(sd.getTransAmount());
                }
            }
        }
        String itemMonthText = getItemMonthText();
        // With no qualifying bill, a header built with true goes to the top. It carries the period
        // label for filter type 1 and a fixed empty-filter string for other types.
        if (lastToBePaidIndex == -1) {
            if (mFilterType == 1) {
                mixList.add(0, new MyGoAllBillAdapter.UnCheckedExtraBean(true, itemMonthText, itemMonthText));
            } else {
                mixList.add(0, new MyGoAllBillAdapter.UnCheckedExtraBean(true, itemMonthText, getString(R.string.my_go_this_month_to_pay_empty_filter_not_1)));
            }
        } else if (lastToBePaidIndex != mixList.size() - 1) {// 是最后一个时不需要加
            int index = lastToBePaidIndex + 1;
            // The divider goes right after the last qualifying bill. For example, sorted [manual
            // in period, bank in period, boleto out of period] gives index 1, so the divider is
            // inserted at 2. When that bill is already last, no divider is added.
            mixList.add(index, new MyGoAllBillAdapter.UnCheckedExtraBean(false, itemMonthText, ""));
        }
        setMoneyToBePaid();
        // The adapter is refreshed only when the new list differs in size or in element equality,
        // which avoids redrawing when a reply changed nothing.
        if (myGoAllBillAdapter.getData().size() != mixList.size() || !myGoAllBillAdapter.getData().equals(mixList)) {
            myGoAllBillAdapter.refresh(mixList);
        }
    }

    private void setMoneyToBePaid() {
        // Writes the total in cents and re-fits both amount views to one shared text size.
        setMoneyTextView(tvMoneyToBePaid,moneyToBePaid);
        setAutoTextSize(tvSavingsBalance,tvMoneyToBePaid);
    }

    @Override
    public void queryStatementConfigSuccess(QueryStatementConfigResponse queryStatementConfigResponse) {
        if (queryStatementConfigResponse != null && queryStatementConfigResponse.getData() != null) {
            mFilterType = queryStatementConfigResponse.getData().getFilterType();
            mDateRangeOrSelectDate = queryStatementConfigResponse.getData().getDay();
        }
        setTopMonthText();
        if (getCurrentStatementReply && getManualOpenStatementReply && getListUnfinishBoletoReply && getListCheckingFuturesReply) {

            moneyToBePaid = 0.0D;
            MyGoAllBillAdapter.UnCheckedExtraBean extraBean = null;
            MyGoAllBillAdapter.UnCheckedExtraBean oldExtraBean = null;
            int lastToBePaidIndex = -1;
            int oldIndex = -1;
            int lastToBePaidNewIndex = 0;
            // Uses the same rules as mixAllBillList for each kind, and also notes where the
            // current divider sits so it can be moved rather than duplicated.
            for (int i = 0; i < myGoAllBillAdapter.getData().size(); i++) {
                if (myGoAllBillAdapter.getData().get(i) instanceof GetCurrentStatementResponse.DataBean.StateMent) {
                    GetCurrentStatementResponse.DataBean.StateMent sd = (GetCurrentStatementResponse.DataBean.StateMent) myGoAllBillAdapter.getData().get(i);
                    if (sd.getPayFlag() == -1) {
                        moneyToBePaid += sd.getTotalPayment();
                        lastToBePaidIndex = i;
                    } else {
                        if (withinTheDate(sd.getDueDate())) {
                            moneyToBePaid += sd.getTotalPayment();
                            lastToBePaidIndex = i;
                        }
                    }
                } else if (myGoAllBillAdapter.getData().get(i) instanceof ListManualStatementsResponse.DataBean) {
                    ListManualStatementsResponse.DataBean sd = ((ListManualStatementsResponse.DataBean) myGoAllBillAdapter.getData().get(i));
                    if (sd.getStatus() == 2 || withinTheDate(sd.getExpiryDate())) {
                        lastToBePaidIndex = i;
                        if (sd.getStatementFlag() == 1) {
                            moneyToBePaid += sd.getAmount();
                        }
                    }
                } else if (myGoAllBillAdapter.getData().get(i) instanceof ListUnfinishBoletoResponse.DataBean) {
                    ListUnfinishBoletoResponse.DataBean sd = ((ListUnfinishBoletoResponse.DataBean) myGoAllBillAdapter.getData().get(i));
                    if (sd.getIsPaid() == 2 || withinTheDate(sd.getExpirationDate())) {
                        lastToBePaidIndex = i;
                        moneyToBePaid += sd.getCurrencyAmount();
                    }
                } else if (myGoAllBillAdapter.getData().get(i) instanceof MyGoAllBillAdapter.UnCheckedExtraBean) {
                    oldExtraBean = (MyGoAllBillAdapter.UnCheckedExtraBean) myGoAllBillAdapter.getData().get(i);
                    oldIndex = i;
                } else if (myGoAllBillAdapter.getData().get(i) instanceof ListCheckingFuturesResponse.DataBean) {
                    ListCheckingFuturesResponse.DataBean sd = (ListCheckingFuturesResponse.DataBean) myGoAllBillAdapter.getData().get(i);
                    if (!withinTheDate(sd.getTransDate())) continue;
                    lastToBePaidIndex = i;
                    if (sd.getTransAmount() < 0) {
                        moneyToBePaid += Math.abs(sd.getTransAmount());
                    }
                }
            }
            setMoneyToBePaid();
            String itemMonthText = getItemMonthText();
            // Picks the new divider position. Top when nothing qualifies; after the last
            // qualifying item otherwise; none when that item is already last.
            if (lastToBePaidIndex == -1) {
                if (mFilterType == 1) {
                    extraBean = new MyGoAllBillAdapter.UnCheckedExtraBean(true, itemMonthText, itemMonthText);
                } else {
                    extraBean = new MyGoAllBillAdapter.UnCheckedExtraBean(true, itemMonthText, getString(R.string.my_go_this_month_to_pay_empty_filter_not_1));
                }
                lastToBePaidNewIndex = 0;
            } else if (lastToBePaidIndex != myGoAllBillAdapter.getData().size() - 1) {// 是最后一个时不需要加
                lastToBePaidNewIndex = lastToBePaidIndex + 1;
                extraBean = new MyGoAllBillAdapter.UnCheckedExtraBean(false, itemMonthText, "");
            }
            if (extraBean != null) {
                // The divider is rebuilt only if its position or content changed. Removing the old
                // one first shifts later positions down, so the target index is decremented: an
                // old divider at 2 with the last bill at 4 targets 5, and after removing index 2
                // it inserts at 4.
                if (oldIndex != lastToBePaidNewIndex || !extraBean.equals(oldExtraBean)) {//位置有变化或者内容有变化要刷新Extra Item
                    if (oldIndex >= 0 && oldIndex < myGoAllBillAdapter.getData().size()) {
                        myGoAllBillAdapter.getData().remove(oldIndex);
                        if (oldIndex < lastToBePaidNewIndex) lastToBePaidNewIndex--;
                    }
                    myGoAllBillAdapter.getData().add(lastToBePaidNewIndex, extraBean);
                    myGoAllBillAdapter.notifyDataSetChanged();
                }
            } else {
                // When no divider is needed but one exists, it is only removed, with a single-item
                // notify.
                if (oldExtraBean != null) {//仅移除
                    myGoAllBillAdapter.getData().remove(oldIndex);
                    myGoAllBillAdapter.notifyItemRemoved(oldIndex);
                }
            }
        }
    }

    @Override
    public void queryStatementConfigReply() {
        // Also part of the seven-flag condition in checkCancelAnimation.
        queryStatementConfigPresenterReply = true;
        checkCancelAnimation();
    }

    private void loadCheckingAccountSumData() {
        // Cleared so the animation check waits for the new sum.
        getCheckingAccountSumReply = false;
        getCheckingAccountSumPresenter.getCheckingAccountSum();
    }

    private void setTopMonthText() {
        // Builds the period label for the header from mFilterType. Type 1 is the current month,
        // type 2 a monthly cycle starting on a given day, and type 3 a range of days starting
        // today. Each branch resets the calendar to midnight first.
        calendar.setTimeInMillis(System.currentTimeMillis());
        resetCalendar();
        int month = calendar.get(Calendar.MONTH);

        StringBuilder stringBuilder = new StringBuilder();
        if (mFilterType == 2) {
            int year = calendar.get(Calendar.YEAR);
            //比较现在的日期
            if (calendar.get(Calendar.DAY_OF_MONTH) < mDateRangeOrSelectDate) {//小于设置的日期，周期从上个月开始
                int newDayOfMounth = mDateRangeOrSelectDate - 1;
                if (newDayOfMounth > calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {//超过了当前月的天数，取最大值
                    newDayOfMounth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                }
                // After clear only year and month are set, so getActualMaximum reports the length
                // of that month. In January the previous month is December of last year.
                calendar.clear();
                int lastMonth = 11;
                int lastYear = year;
                if (month == 0) {//当前是1月时，上个月是去年的12月
                    lastYear--;
                }
                if (month != 0) {
                    lastMonth = month - 1;
                }
                calendar.set(Calendar.YEAR, lastYear);
                calendar.set(Calendar.MONTH, lastMonth);
                resetCalendar();
                int beforeDayOfMounth = mDateRangeOrSelectDate;
                //某个月没有这个日期时，取该月最大值
                if (beforeDayOfMounth > calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                    beforeDayOfMounth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                }
                stringBuilder.append("de ").append(beforeDayOfMounth).append("/")
                        .append(DisplayUtils.intMonthToStringPtShort(mActivity, lastMonth + 1))
                        .append(" a ").append(newDayOfMounth).append("/")
                        .append(DisplayUtils.intMonthToStringPtShort(mActivity, month + 1));
            } else {
                // On or after the start day, the cycle runs into next month. For example, start
                // day 10 on 15 March gives 10 March to 9 April. Start day 1 keeps the whole
                // current month, with the end of 31 capped to the month's length, so April gives 1
                // to 30 April.
                int newDayOfMounth = mDateRangeOrSelectDate;
                //某个月没有这个日期时，取该月最大值
                if (newDayOfMounth > calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                    newDayOfMounth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                }
                calendar.clear();
                int nextMonth = 0;
                int oldDayOfMounth;
                if (mDateRangeOrSelectDate == 1) {//如果等于1号，那么直接算当前月，最后一天就是当前月最后一天
                    nextMonth = month;
                    oldDayOfMounth = 31;
                } else {
                    if (month == 11) {
                        year++;
                    }
                    nextMonth = 0;
                    if (month != 11) {
                        nextMonth = month + 1;
                    }
                    oldDayOfMounth = mDateRangeOrSelectDate - 1;
                }

                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, nextMonth);
                resetCalendar();

                if (oldDayOfMounth > calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                    oldDayOfMounth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                }
                stringBuilder.append("de ").append(newDayOfMounth).append("/")
                        .append(DisplayUtils.intMonthToStringPtShort(mActivity, month + 1))
                        .append(" a ").append(oldDayOfMounth).append("/")
                        .append(DisplayUtils.intMonthToStringPtShort(mActivity, nextMonth + 1));
            }
        } else if (mFilterType == 3) {
            // Type 3 ends mDateRangeOrSelectDate - 1 days after today. With 7 on 28 January the
            // label runs from 28 January to 3 February.
            int newDayOfMounth = calendar.get(Calendar.DAY_OF_MONTH);
            long newDayOfMounthInMills = calendar.getTimeInMillis();
            calendar.setTimeInMillis(newDayOfMounthInMills + (mDateRangeOrSelectDate - 1) * 24 * 60 * 60 * 1000L);
            resetCalendar();
            int nextMonth = calendar.get(Calendar.MONTH);
            int nextDayOfMounth = calendar.get(Calendar.DAY_OF_MONTH);
            stringBuilder.append("de ").append(newDayOfMounth).append("/")
                    .append(DisplayUtils.intMonthToStringPtShort(mActivity, month + 1))
                    .append(" a ").append(nextDayOfMounth).append("/")
                    .append(DisplayUtils.intMonthToStringPtShort(mActivity, nextMonth + 1));
        } else {//mFilterType==1
            // Type 1 shows only the current month's label from DisplayUtils.
            stringBuilder.append("em ").append(DisplayUtils.intMonthToStringPt(mActivity, String.valueOf(month + 1)));
        }
        tvMonth.setText(stringBuilder.toString());
    }

    /**
     * 当前筛选周期最后一天的显示文字
     */
    private String getItemMonthText() {

        // Returns the last day of the current filter period as a label, using the same period
        // rules as setTopMonthText. Type 1 returns the month label instead of a day.
        calendar.setTimeInMillis(System.currentTimeMillis());
        resetCalendar();
        int month = calendar.get(Calendar.MONTH);
        if (mFilterType == 2) {
            int year = calendar.get(Calendar.YEAR);
            //比较现在的日期
            if (calendar.get(Calendar.DAY_OF_MONTH) < mDateRangeOrSelectDate) {//小于设置的日期，直接计算那个月
                int oldDayOfMounth = mDateRangeOrSelectDate - 1;
                if (oldDayOfMounth > calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {//超过了当前月的天数，取最大值
                    oldDayOfMounth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                }
                calendar.set(Calendar.DAY_OF_MONTH, oldDayOfMounth);
            } else {
                // On or after the start day, it ends in the next month on day start - 1, or on the
                // last day of this month when the start day is 1. December rolls over to January
                // of the next year.
                calendar.clear();
                int nextMonth = 0;
                int oldDayOfMounth;
                if (mDateRangeOrSelectDate == 1) {//如果等于1号，那么直接算当前月，最后一天就是当前月最后一天
                    nextMonth = month;
                    oldDayOfMounth = 31;
                } else {
                    if (month == 11) {
                        year++;
                    }
                    nextMonth = 0;
                    if (month != 11) {
                        nextMonth = month + 1;
                    }
                    oldDayOfMounth = mDateRangeOrSelectDate - 1;
                }
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, nextMonth);
                resetCalendar();

                if (oldDayOfMounth > calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {//超过了当前月的天数，取最大值
                    oldDayOfMounth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                }
                calendar.set(Calendar.DAY_OF_MONTH, oldDayOfMounth);
            }
            resetCalendar();
            // Setting the time from itself makes the calendar recompute all fields, so the day and
            // month read below are normalized.
            calendar.setTimeInMillis(calendar.getTimeInMillis());
            resetCalendar();
            return calendar.get(Calendar.DAY_OF_MONTH) + "/" + DisplayUtils.intMonthToStringPtShort(mActivity, calendar.get(Calendar.MONTH) + 1);
        } else if (mFilterType == 3) {
            long newDayOfMounthInMills = calendar.getTimeInMillis();
            // With a range of 7 days starting 28 January, the label is 3 February.
            calendar.setTimeInMillis(newDayOfMounthInMills + ((mDateRangeOrSelectDate - 1) * 24 * 60 * 60 * 1000L));
            resetCalendar();
            int nextMonth = calendar.get(Calendar.MONTH);
            return calendar.get(Calendar.DAY_OF_MONTH) + "/" + DisplayUtils.intMonthToStringPtShort(mActivity, (nextMonth + 1));
        } else {//mFilterType==1
            return DisplayUtils.intMonthToStringPt(mActivity, String.valueOf((month + 1)));
        }
    }

    /**
     *判断时间是否在当前筛选周期内
     */

    private boolean withinTheDate(long mills) {
        // Tests a timestamp against the current filter period, using the same boundaries as
        // getItemMonthText. Types 2 and 3 check only the upper bound, so earlier timestamps,
        // including overdue ones, also count as in period.
        calendar.setTimeInMillis(System.currentTimeMillis());
        resetCalendar();
        int oldMonth = calendar.get(Calendar.MONTH);
        if (mFilterType == 2) {
            int year = calendar.get(Calendar.YEAR);
            //比较现在的日期
            if (calendar.get(Calendar.DAY_OF_MONTH) < mDateRangeOrSelectDate) {//小于设置的日期，直接计算那个月
                int oldDayOfMounth = mDateRangeOrSelectDate - 1;
                if (oldDayOfMounth > calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {//超过了当前月的天数，取最大值
                    oldDayOfMounth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                }
                calendar.set(Calendar.DAY_OF_MONTH, oldDayOfMounth);
            } else {
                // Mirrors the next-month rule of getItemMonthText: start day 1 ends within this
                // month, and any other start day ends in the next month on day start - 1.
                calendar.clear();
                int nextMonth = oldMonth;
                int oldDayOfMounth;
                if (mDateRangeOrSelectDate == 1) {//如果等于1号，那么直接算当前月，最后一天就是当前月最后一天
                    nextMonth = oldMonth;
                    oldDayOfMounth = 31;
                } else {
                    if (oldMonth == 11) {
                        year++;
                    }
                    nextMonth = 0;
                    if (oldMonth != 11) {
                        nextMonth = oldMonth + 1;
                    }
                    oldDayOfMounth = mDateRangeOrSelectDate - 1;
                }
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, nextMonth);
                resetCalendar();
                if (oldDayOfMounth > calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {//超过了当前月的天数，取最大值
                    oldDayOfMounth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                }
                calendar.set(Calendar.DAY_OF_MONTH, oldDayOfMounth);
            }
            resetCalendar();
            return mills <= calendar.getTimeInMillis();
        } else if (mFilterType == 3) {
            // Accepts anything before midnight that starts day mDateRangeOrSelectDate counted from
            // today. With 7 on 28 January, everything before 4 February 00:00 counts, which
            // includes the whole of 3 February.
            long newDayOfMounthInMills = calendar.getTimeInMillis();
            calendar.setTimeInMillis(newDayOfMounthInMills + ((mDateRangeOrSelectDate - 1) * 24 * 60 * 60 * 1000L));
            resetCalendar();
            return mills < newDayOfMounthInMills + (mDateRangeOrSelectDate) * 24 * 60 * 60 * 1000L;
        } else {//mFilterType==1
            // 给定时间与当前时间是否同年同月
            int oldYear = calendar.get(Calendar.YEAR);
            calendar.setTimeInMillis(mills);
            int newYear = calendar.get(Calendar.YEAR);
            int newMonth = calendar.get(Calendar.MONTH);
            return (oldYear == newYear && oldMonth == newMonth);
        }
    }

    private void stopLoadingDelay() {
        // The two-second delay keeps the loading indicator and refreshing banner visible briefly
        // after a request completes. onDestroy removes any still-pending run.
        mHandler.postDelayed(() -> {
            hideLoadingProgress();
            if (llRefreshing != null && llRefreshing.getVisibility() == View.VISIBLE) {
                llRefreshing.setVisibility(View.GONE);
            }
        }, 2L * 1000L);
    }

    @Override
    public void onCheckedChange(int position) {
        // Raised by the adapter's check toggle with the row position in the merged list.
        requestUpdateStatementStatus(position);
    }

    private void requestUpdateStatementStatus(int position) {
        // Toggles paid state according to the row's kind. Bank statements flip payFlag (1 sends 0,
        // anything else sends 1), manual bills flip status unless confirmation is needed, and
        // boletos go through a confirm dialog. Future rows and the divider do nothing.
        if (myGoAllBillAdapter.getData().get(position) instanceof GetCurrentStatementResponse.DataBean.StateMent) {
            GetCurrentStatementResponse.DataBean.StateMent sd = (GetCurrentStatementResponse.DataBean.StateMent) myGoAllBillAdapter.getData().get(position);
            showLoadingProgress();
            UpdateStatementStatusRequest updateStatementStatusRequest = new UpdateStatementStatusRequest();
            updateStatementStatusRequest.setId(sd.getId());
            if (sd.getPayFlag() == 1) {
                BuriedPointManager.getInstance(mActivity).buriedPoint("paid_click");
                updateStatementStatusRequest.setPayFlag(0);
            } else {
                BuriedPointManager.getInstance(mActivity).buriedPoint("unpaid_click");
                updateStatementStatusRequest.setPayFlag(1);
            }
            updateStatementStatusPresenter.updateStatementStatus(updateStatementStatusRequest);

        } else if (myGoAllBillAdapter.getData().get(position) instanceof ListManualStatementsResponse.DataBean) {
            ListManualStatementsResponse.DataBean sd = (ListManualStatementsResponse.DataBean) myGoAllBillAdapter.getData().get(position);
            // An unpaid manual bill whose recurrence equals its recurrence count asks for
            // confirmation first. For example, the 12th of 12 occurrences goes to
            // showTheLastTimeDialog instead of being toggled directly.
            if (sd.getStatus() != 1 && sd.getRecurrence() == sd.getRecurrenceCnt()) {
                showTheLastTimeDialog(sd);
            } else {
                showLoadingProgress();
                UpdateManualStatementstatusRequest updateManualStatementstatusRequest = new UpdateManualStatementstatusRequest();
                updateManualStatementstatusRequest.id = String.valueOf(sd.getId());
                // Status 1 sends "0" and any other status sends "1".
                updateManualStatementstatusRequest.status = sd.getStatus() == 1 ? "0" : "1";
                boolean needFinish = false;
                updateManualStatementstatusPresenter.updateManualOpenStatementstatus(updateManualStatementstatusRequest, needFinish);
            }
        } else if (myGoAllBillAdapter.getData().get(position) instanceof ListUnfinishBoletoResponse.DataBean) {
            ListUnfinishBoletoResponse.DataBean sd = (ListUnfinishBoletoResponse.DataBean) myGoAllBillAdapter.getData().get(position);
            setBoletoPaid(String.valueOf(sd.getId()));
        }

    }

    @Override
    public void setBoletoPaidSuccess(SetBoletoPaidResponse setBoletoPaidResponse) {
        // Only the boleto list is reloaded, which clears its reply flag so the merge waits for it.
        stopLoadingDelay();
        loadListUnfinishBoletoData();
    }

    @Override
    public void updateManualOpenStatementstatusSuccess(UpdateManualStatementstatusResponse response, boolean needFinish) {
        stopLoadingDelay();
        loadManualOpenStatementData();
    }

    @Override
    public void updateManualOpenStatementstatusSuccess(UpdateManualStatementstatusResponse response, boolean needFinish, boolean notEndMarkPaid) {

    }

    @Override
    public void updateStatementStatusSuccess() {
        stopLoadingDelay();
        // Clears the flag before a forced reload. Forced, listCurrentStatementsSuccess takes the
        // server's statements without keeping old entries for accounts mid-update.
        getCurrentStatementReply = false;
        listCurrentStatementsPresenter.listCurrentStatementsForceRefresh();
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

    private void setBoletoPaid(String id) {
        // Asks for confirmation before marking a boleto paid; only the confirm button sends the
        // request, and success reloads the boleto list.
        markAsPaidConfirmDialog = new OptionConfirmDialog.Builder(mActivity, R.style.myDialog)
                .setCanCancel(false)
                .setShowClose(true)
                .setTitle(getString(R.string.are_you_sure))
                .setContent(getString(R.string.boleto_mark_as_paid_confirm_content))
                .setTopButton(getString(R.string.Confirm))
                .setTopButtonBackground(R.drawable.shape_gradient_theme_radius_20)
                .setHideBottom(true)
                .setTopButtonListener(() -> {
                    if (markAsPaidConfirmDialog != null) {
                        markAsPaidConfirmDialog.dismiss();
                    }
                    showLoadingProgress();
                    SetBoletoPaidRequest setBoletoPaidRequest = new SetBoletoPaidRequest();
                    setBoletoPaidRequest.id = id;
                    setBoletoPaidPresenter.setBoletoPaid(setBoletoPaidRequest);
                })
                .create();
        markAsPaidConfirmDialog.show();
    }

    private void showTheLastTimeDialog(ListManualStatementsResponse.DataBean manualBean) {
        //最后一期时显示这个
        theLastTimeDialog = new OptionConfirmDialog.Builder(mActivity, R.style.myDialog)
                .setTitle(getResources().getString(R.string.are_you_sure))
                .setContent(getResources().getString(R.string.boleto_mark_as_paid_confirm_content))
                .setTopButton(getResources().getString(R.string.SimTenhoCerteza))
                .setBottomButton(getResources().getString(R.string.EditarAConta))
                .setShowClose(true)
                .setCanCancel(false)
                .setTopButtonListener(() -> {
                    // Confirming sends status "1" for the last occurrence. The other button opens
                    // the editor with this bill in edit mode instead.
                    if (theLastTimeDialog != null) {
                        theLastTimeDialog.dismiss();
                    }
                    showLoadingProgress();
                    UpdateManualStatementstatusRequest updateManualStatementstatusRequest = new UpdateManualStatementstatusRequest();
                    updateManualStatementstatusRequest.id = String.valueOf(manualBean.getId());
                    updateManualStatementstatusRequest.status = "1";
                    updateManualStatementstatusPresenter.updateManualOpenStatementstatus(updateManualStatementstatusRequest, false);
                })
                .setBottomButtonListener(() -> {
                    if (theLastTimeDialog != null) {
                        theLastTimeDialog.dismiss();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("IMPORT_MANUAL_BILL", manualBean);
                    bundle.putBoolean("IMPORT_OR_EDIT_MANUAL_BILL", true);
                    ImportManualOrReceiveBillActivity.openActivityForResult(mActivity, bundle);
                })
                .create();
        theLastTimeDialog.show();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The pull-to-refresh header closes at once; progress is shown by the loading indicator
        // instead.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
        long now = System.currentTimeMillis();
        String lastUpdateAll = myDBHelper.getLastUpdateAllTime(UserLocalData.getInstance(mActivity).getId());
        boolean isGreaterThanFiveMinutes = true;
        // Without a recorded update-all time, the full update runs. Otherwise it runs only when
        // TimeUtil reports the gap since the last one as long enough; a shorter gap reloads
        // statements and polling only.
        if (!TextUtils.isEmpty(lastUpdateAll)) {
            isGreaterThanFiveMinutes = TimeUtil.isGreaterThanFiveMinutes(Long.parseLong(lastUpdateAll), now);
        }
        // 距离上次全部更新不到5分钟时不需要再全部更新，直接刷新本地账单即可
        if (isGreaterThanFiveMinutes) {
            loadUpdateAllData();
        } else {
            stopLoadingDelay();
            loadCurrentStatementData();
            listAccountStatusPresenter.pollingAccountStatus();
        }
        // These loads run on every pull, whichever branch was taken above; the statement config
        // and activity bar are not reloaded here.
        loadBankAccountsNoCreditData();
        loadManualOpenStatementData();
        loadListUnfinishBoletoData();
        loadListCheckingFuturesData();
        getCreditAccountInfoPresenter.getCreditAccountInfo();
        BuriedPointManager.getInstance(mActivity).buriedPoint("home_update");
        BuriedPointManager.getInstance(mActivity).buriedPoint("scroll_update");
    }

    @Override
    public void onImport() {
        // Raised by the import progress dialog's action; it closes the dialog before opening the
        // connect screen.
        if (importProgressDialog == null) return;
        importProgressDialog.dismiss();
        ConnectAccountActivity.openActivity(mActivity, new Bundle());
        BuriedPointManager.getInstance(mActivity).buriedPoint("demopop_import");
    }

    private void goToBillDetailActivity(int position) {
        // Guards against stale positions, since the list can be rebuilt between a tap and this
        // call.
        if (position < 0 || position >= myGoAllBillAdapter.getData().size()) return;

        Bundle bundle = new Bundle();
        if (myGoAllBillAdapter.getData().get(position) instanceof ListUnfinishBoletoResponse.DataBean) {
            bundle.putString("BOLETO_ID", String.valueOf(((ListUnfinishBoletoResponse.DataBean) myGoAllBillAdapter.getData().get(position)).getId()));
            BoletoDetailActivity.openActivity(mActivity, bundle);
            BuriedPointManager.getInstance(mActivity).buriedPoint("homecard_click", "3");
        } else if (myGoAllBillAdapter.getData().get(position) instanceof ListManualStatementsResponse.DataBean) {
            // Manual bills open by their statement definition id, not by the row id.
            bundle.putString("MANUAL_OR_RECEIVE_BILL_ID", String.valueOf(((ListManualStatementsResponse.DataBean) myGoAllBillAdapter.getData().get(position)).getStatementdefId()));
            ManualOrReceiveBillDetailActivity.openActivity(mActivity, bundle);
            BuriedPointManager.getInstance(mActivity).buriedPoint("homecard_click", "2");
        } else if (myGoAllBillAdapter.getData().get(position) instanceof GetCurrentStatementResponse.DataBean.StateMent) {
            bundle.putString("BANK_BILL_ID", ((GetCurrentStatementResponse.DataBean.StateMent) myGoAllBillAdapter.getData().get(position)).getBillUniqueId());
            BankBillDetailActivity.openActivity(mActivity, bundle);
            BuriedPointManager.getInstance(mActivity).buriedPoint("homecard_click", "1");
        } else if (myGoAllBillAdapter.getData().get(position) instanceof ListCheckingFuturesResponse.DataBean) {
            // Future transactions pass the whole bean, because they have no id-based detail lookup
            // here.
            bundle.putSerializable("FUTURE_BILL_BEAN", (ListCheckingFuturesResponse.DataBean) myGoAllBillAdapter.getData().get(position));
            FutureBillDetailActivity.openActivity(mActivity, bundle);
        }
    }

    public void setTitleBar(String nickName, String iconUrl) {
        // An empty nickname falls back to the greeting plus a fixed character suffix.
        if (!TextUtils.isEmpty(nickName)) {
            titleBar.setTitle(String.format("%s  %s", getResources().getString(R.string.Oi), nickName));
        } else {
            titleBar.setTitle(String.format("%s  \uD83D\uDE03", getResources().getString(R.string.Oi)));
        }
    }

    @Override
    public void submitFirstNameSuccess() {
        // A successful name choice closes the dialog and polls again, so the account's new status
        // reaches the list.
        if (chooseAccountNameDialog.isShowing()) {
            chooseAccountNameDialog.dismiss();
        }
        listAccountStatusPresenter.pollingAccountStatus();
    }

    @Override
    public void submitFirstNameFail() {
        // On failure only the spinner stops, and the user stays in the dialog.
        if (chooseAccountNameDialog != null && chooseAccountNameDialog.isShowing()) {
            chooseAccountNameDialog.stopRotate();
        }
    }

    @Override
    public void updateStatementCrawlerSuccess(UpdateStatementByCrawlerResponse updateStatementByCrawlerResponse) {
        // Closes every code dialog that might be open, since any of them could have sent this
        // request, then polls so the new status shows.
        if (optionConfirmDialog.isShowing()) {
            optionConfirmDialog.dismiss();
        }
        if (commonEnterCodeDialog.isShowing()) {
            commonEnterCodeDialog.dismiss();
        }
        if (mercadoPagoVerifyTypeDialog.isShowing()) {
            mercadoPagoVerifyTypeDialog.dismiss();
        }
        if (enterThreeCodeDialog.isShowing()) {
            enterThreeCodeDialog.dismiss();
        }
        listAccountStatusPresenter.pollingAccountStatus();
        stopLoadingDelay();
    }

    @Override
    public void getTipPageSuccess(GetTipPageResponse getTipPageResponse) {
        // Saved before any check, so the next offline start can render the same banners.
        UserLocalData.getInstance(mActivity).setTippageJson(getTipPageResponse);
        tipPageList = getTipPageResponse.getData().getList();
        if (tipPageList == null || tipPageList.size() == 0) {
            if (rlViewpager != null) {
                rlViewpager.setVisibility(View.GONE);
            }
            return;
        }
        // Reveals the pager only if the rest of the page has already loaded; otherwise
        // checkCancelAnimation reveals it. This check does not wait for the activity bar reply.
        if (getCurrentStatementReply && getManualOpenStatementReply &&
                getListUnfinishBoletoReply && getListCheckingFuturesReply
                && getCheckingAccountSumReply && queryStatementConfigPresenterReply) {
            if (rlViewpager != null) {
                rlViewpager.setVisibility(View.VISIBLE);
            }
        }
        MyPicPagerAdapter myPicPagerAdapter = new MyPicPagerAdapter(mActivity, tipPageList, position -> {
            // Each banner tap goes through ShareUtil with its jump type and URL and logs the
            // banner id.
            ShareUtil.interceptOtherApp(mActivity, String.valueOf(tipPageList.get(position).getJumpType()), tipPageList.get(position).getUrl());
            BuriedPointManager.getInstance(mActivity).buriedPoint("bottom_banner", String.valueOf(tipPageList.get(position).getId()));
        });
        if (viewPagerBottom == null || civBottom == null) return;
        viewPagerBottom.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        viewPagerBottom.setAdapter(myPicPagerAdapter);
        // The dot indicator appears only with two or more banners.
        if (tipPageList.size() > 1) {
            civBottom.setVisibility(View.VISIBLE);
            civBottom.setUpWithViewPager(viewPagerBottom);
        } else {
            civBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateAllSuccess(UpdateAllResponse updateAllResponse) {
        if (mActivity != null) {//Update All成功后记录现在时间
            // Records the time, which loadUpdateAll and onRefresh use to throttle the full update.
            myDBHelper.setLastUpdateAllTime(UserLocalData.getInstance(mActivity).getId());
        }
        stopLoadingDelay();
        // Only statements, bank accounts and polling follow the update; the other bill sources
        // reload on their own triggers.
        loadCurrentStatementData();//更新列表显示
        loadBankAccountsNoCreditData();//更新ViewPager1
        listAccountStatusPresenter.pollingAccountStatus();
    }

    /**
     * Demo页面，no data
     */
    private void initDemo() {
        BuriedPointManager.getInstance(mActivity).buriedPoint("p_home_blank");
        // Returns early if the views are gone, but the analytics event above has already been
        // logged.
        if (smartRefreshLayout == null || clEmptyList == null || rvMixBill == null) {
            return;
        }
        clEmptyList.setVisibility(View.VISIBLE);
        // Pull-to-refresh stays off until mixAllBillList enables it again.
        smartRefreshLayout.setEnabled(false);

        // Clears the adapter's data in place, so its next refresh starts from an empty list.
        myGoAllBillAdapter.getData().clear();
        myGoAllBillAdapter.notifyDataSetChanged();
        rvMixBill.setVisibility(View.GONE);
    }

    @Override
    public MyDBHelper getDBHelper() {
        // Exposes this fragment's open database helper to the listener interface that requires it.
        return myDBHelper;
    }

    @Override
    public void getActivityBarSuccess(GetActivityBarResponse getActivityBarResponse) {
        // A null response keeps the previous bar data, and a response with null data clears it.
        if (getActivityBarResponse != null) {
            getActivityBarData = getActivityBarResponse.getData();
        }
    }

    @Override
    public void getActivityBarReply() {
        getActivityBarReply = true;
        checkCancelAnimation();
    }

    @Override
    public void removeActivityBarSuccess(RemoveActivityBarResponse getActivityBarResponse) {
        // Reloads so the next queued bar, if any, replaces the removed one.
        loadActivityBarData();
    }

    private void updateThisBill(GetCurrentStatementResponse.DataBean.StateMent sd) {
        // Re-submits the update with only the bill id, for dialogs that need no input.
        if (sd != null) {
            UpdateStatementByCrawlerRequest updateStatementByCrawlerRequest = new UpdateStatementByCrawlerRequest();
            updateStatementByCrawlerRequest.billLineId = sd.getBillUniqueId();
            updateStatementCrawlerPresenter.updateStatementByCrawler(updateStatementByCrawlerRequest);
        }
    }

    private void enterCrawlerUsernamePassWordToWeb(GetCurrentStatementResponse.DataBean.StateMent sd, String username, String password) {
        // Both fields are required; the password is RSA-encrypted and the username is sent as
        // typed.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            return;
        }
        if (sd != null) {
            UpdateStatementByCrawlerRequest updateStatementByCrawlerRequest = new UpdateStatementByCrawlerRequest();
            updateStatementByCrawlerRequest.billLineId = sd.getBillUniqueId();
            updateStatementByCrawlerRequest.password = rsaCipherStrategy.encrypt(password);
            updateStatementByCrawlerRequest.username = username;
            updateStatementCrawlerPresenter.updateStatementByCrawler(updateStatementByCrawlerRequest);
        }
    }

    private void enterCrawlerCodePassWordToWeb(GetCurrentStatementResponse.DataBean.StateMent sd, String code, String password) {
        // Sends the code as typed with the encrypted password, and aborts if either is empty.
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(password)) {
            return;
        }
        if (sd != null) {
            UpdateStatementByCrawlerRequest updateStatementByCrawlerRequest = new UpdateStatementByCrawlerRequest();
            updateStatementByCrawlerRequest.billLineId = sd.getBillUniqueId();
            updateStatementByCrawlerRequest.password = rsaCipherStrategy.encrypt(password);
            updateStatementByCrawlerRequest.code = code;
            updateStatementCrawlerPresenter.updateStatementByCrawler(updateStatementByCrawlerRequest);
        }
    }

    private void enterCrawlerPassWordToWeb(GetCurrentStatementResponse.DataBean.StateMent sd, String password) {
        // Sends only the encrypted password for the bill; empty input is dropped silently.
        if (TextUtils.isEmpty(password)) {
            return;
        }
        if (sd != null) {
            UpdateStatementByCrawlerRequest updateStatementByCrawlerRequest = new UpdateStatementByCrawlerRequest();
            updateStatementByCrawlerRequest.billLineId = sd.getBillUniqueId();
            updateStatementByCrawlerRequest.password = rsaCipherStrategy.encrypt(password);
            updateStatementCrawlerPresenter.updateStatementByCrawler(updateStatementByCrawlerRequest);
        }
    }

    /**
     * 提交用户输入的验证码
     */
    private void enterCodeToWeb(GetCurrentStatementResponse.DataBean.StateMent sd, String code) {
        // Empty codes are ignored, so tapping submit with no input sends nothing and keeps the
        // dialog open.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        if (sd != null) {
            UpdateStatementByCrawlerRequest updateStatementByCrawlerRequest = new UpdateStatementByCrawlerRequest();
            updateStatementByCrawlerRequest.billLineId = sd.getBillUniqueId();
            updateStatementByCrawlerRequest.code = code;
            updateStatementCrawlerPresenter.updateStatementByCrawler(updateStatementByCrawlerRequest);
        }
    }

    /**
     * 再次提交用户输入的验证码（type为2）
     */
    private void enterCodeTwoTimesToWeb(GetCurrentStatementResponse.DataBean.StateMent sd, String code) {
        // Same as enterCodeToWeb, but marks the request with type "2". The retry branches of
        // onImportOption use this.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        if (sd != null) {
            UpdateStatementByCrawlerRequest updateStatementByCrawlerRequest = new UpdateStatementByCrawlerRequest();
            updateStatementByCrawlerRequest.billLineId = sd.getBillUniqueId();
            updateStatementByCrawlerRequest.code = code;
            updateStatementByCrawlerRequest.type = "2";
            updateStatementCrawlerPresenter.updateStatementByCrawler(updateStatementByCrawlerRequest);
        }
    }

    private void initTitleBar() {
        LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) titleBar.getTitleTextView().getLayoutParams();
        titleLayoutParams.setMargins(ScreenUtils.dp2px(mActivity, 18f), 0, 0, 0);
        titleBar.getTitleTextView().setLayoutParams(titleLayoutParams);
        int padding = ScreenUtils.dp2px(mActivity, 3f);
        titleBar.getLeftImageView().setPadding(padding, padding, padding, padding);
        titleBar.setLeftImageRound(false);
        titleBar.setLeftImageRes(R.drawable.ic_option_gray);
        titleBar.setLeftClickListener(() -> {
            // When the user-center dot is on, opening the drawer tells the server to stop
            // displaying it; setRedpointSuccess then updates the dot locally.
            if (mUserCenterRedStatus) {
                SetRedpointRequest setRedpointRequest = new SetRedpointRequest();
                setRedpointRequest.pageId = "10";
                setRedpointRequest.display = "0";
                setRedpointPresenter.setRedpoint(setRedpointRequest);
            }
            BuriedPointManager.getInstance(mActivity).buriedPoint("home_me");
            // Opens the drawer owned by the host MainActivity.
            mActivity.dlContainer.openDrawer(Gravity.LEFT);
        });
        titleBar.getRightImageView().setPadding(padding, padding, padding, padding);
        titleBar.setRightImageRound(false);
        titleBar.setRightImageRes(R.drawable.ic_calendar);
        titleBar.setRightClickListener(() -> {
            BuriedPointManager.getInstance(mActivity).buriedPoint("home_calendar");
            CalendarBillPreviewActivity.openActivity(mActivity, new Bundle());
        });
    }

    /**
     * Last known red dot states. The dot stays visible while either is true, so clearing one alone
     * does not hide it.
     */
    private boolean mUserCenterRedStatus = false;
    private boolean mUserCenterInnerRedStatus = false;

    @Override
    public void getRedpointNewSuccess(GetRedPointNewResponse getRedpointNewResponse) {
        // Page id "10" sets the user-center state. Any listed inner page id sets the inner state;
        // other ids are ignored.
        boolean innerRed = false;
        boolean userCenterRedStatus = false;
        if (getRedpointNewResponse.getData() != null && getRedpointNewResponse.getData().size() > 0) {
            for (GetRedPointNewResponse.DataBean redPointNewBean : getRedpointNewResponse.getData()) {
                switch (redPointNewBean.getPageId()) {
                    case "10":
                        userCenterRedStatus = true;
                        break;
                    case "12"://这几个都对应内页，有一个亮了，就要显示红点
                    case "14":
                    case "24":
                    case "28":
                    case "25":
                    case "39":
                    case "15":
                    case "16":
                    case "17":
                    case "18":
                        innerRed = true;
                        break;
                }
            }
        }
        setTitleBarLeftRedPointVisible(userCenterRedStatus, innerRed);
    }

    public void setTitleBarLeftRedPointVisible(boolean userCenterRedStatus, boolean userCenterInnerRedStatus) {
        // Stored before the view check, so the state survives even when the title bar is not bound
        // yet.
        mUserCenterRedStatus = userCenterRedStatus;
        mUserCenterInnerRedStatus = userCenterInnerRedStatus;
        if (titleBar != null) {
            //如果用户中心或者内页红点任意一个亮了，就要显示红点，如果都暗了，隐藏红点
            titleBar.getLeftRedPointView().setVisibility(userCenterRedStatus || userCenterInnerRedStatus ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setRedpointSuccess(String pageId, SetRedpointResponse setRedpointResponse) {
        // Only the user-center page is cleared here. The dot hides only if no inner page is still
        // lit.
        if (TextUtils.equals(pageId, "10")) {
            mUserCenterRedStatus = false;
            if (!mUserCenterInnerRedStatus) {
                if (titleBar != null) {
                    titleBar.getLeftRedPointView().setVisibility(View.GONE);
                }
            }
        }
    }

    private void initRv() {
        if (rvMixBill == null) return;
        rvMixBill.setLayoutManager(new LinearLayoutManager(mActivity));
        // The detail-opening method is the row click callback, and this fragment is also passed as
        // the adapter's toggle and import listener.
        myGoAllBillAdapter = new MyGoAllBillAdapter(mActivity, MyGoFragment.this::goToBillDetailActivity, this, MyGoFragment.this);
        rvMixBill.setAdapter(myGoAllBillAdapter);
        rvMixBill.setNestedScrollingEnabled(false);
        // With no item animator, the frequent notifyItemChanged progress updates redraw in place
        // without change animations.
        rvMixBill.setItemAnimator(null);
    }

    private void initViewPager() {
        viewIndicator1.setSelected(true);
        viewIndicator2.setSelected(false);
        List<View> views = new ArrayList<>();
        final View view1 = getLayoutInflater().inflate(R.layout.item_my_go_viewpager1, null);
        llViewPager1Empty = view1.findViewById(R.id.ll_view_pager1_empty);
        lavViewPager1 = view1.findViewById(R.id.lav_view_pager1);
        flViewPager1Bottom = view1.findViewById(R.id.fl_view_pager1_bottom);
        llViewPager1HasData = view1.findViewById(R.id.ll_view_pager1_has_data);
        view1.findViewById(R.id.tv_viewpager1_import).setOnClickListener(MyGoFragment.this);
        ivEyeSavingsBalance = view1.findViewById(R.id.iv_eye_savings_balance);
        ivEyeSavingsBalance.setOnClickListener(MyGoFragment.this);
        view1.setOnClickListener(MyGoFragment.this);
        tvSavingsBalance = view1.findViewById(R.id.tv_savings_balance);
        llBankAccountsUpdating = view1.findViewById(R.id.ll_bank_accounts_updating);
        tvBankAccountsProgress = view1.findViewById(R.id.tv_bank_accounts_progress);
        pbBankAccountsProgress = view1.findViewById(R.id.pb_bank_accounts_progress);
        tvViewPager1ActionButton = view1.findViewById(R.id.tv_viewpager1_action_button);
        int id = UserLocalData.getInstance(mActivity).getId();
        // Index 0 is the hidden state of the savings balance and index 1 that of the amount to be
        // paid.
        boolean[] eyeSavingBalanceAndEyeMoneyToBePaid = myDBHelper.getEyeSavingBalanceAndEyeMoneyToBePaid(id);
        boolean eyeSavingBalance = eyeSavingBalanceAndEyeMoneyToBePaid[0];
        boolean eyeMoneyToBePaid = eyeSavingBalanceAndEyeMoneyToBePaid[1];
        // Tags are the inverse of the hidden flags ("1" for shown, "0" for hidden), matching what
        // onClick and setMoneyTextView check.
        tvMoneyToBePaid.setTag(!eyeMoneyToBePaid ? "1" : "0");
        tvSavingsBalance.setTag(!eyeSavingBalance ? "1" : "0");
        setEyeOpenOrHide(ivEyeMoneyToBePaid, tvMoneyToBePaid, eyeMoneyToBePaid);
        setEyeOpenOrHide(ivEyeSavingsBalance, tvSavingsBalance, eyeSavingBalance);

        final View view2 = getLayoutInflater().inflate(R.layout.item_my_go_viewpager2, null);
        clViewPager2Empty = view2.findViewById(R.id.cl_view_pager2_empty);
        clViewPager2HasData = view2.findViewById(R.id.cl_view_pager2_has_data);
        view2.findViewById(R.id.tv_viewpager2_import).setOnClickListener(MyGoFragment.this);
        clHighestLimitAvailable = view2.findViewById(R.id.cl_highest_limit_available);
        clWinsIn = view2.findViewById(R.id.cl_wins_in);
        clHighestLimitAvailable.setOnClickListener(MyGoFragment.this);
        clWinsIn.setOnClickListener(MyGoFragment.this);
        tvHighestLimitAvailable = view2.findViewById(R.id.tv_highest_limit_available);
        ivHighestLimitAvailable = view2.findViewById(R.id.iv_highest_limit_available);
        tvWinsIn = view2.findViewById(R.id.tv_wins_in);
        ivWinsIn = view2.findViewById(R.id.iv_wins_in);

        views.add(view1);
        views.add(view2);
        // The pager shows a fixed list of the two inflated pages. instantiateItem and destroyItem
        // add and remove the same view objects, so their fields stay valid across swipes.
        viewPagerTop.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = views.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPagerTop.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Page 0 selects the first indicator; any other page selects the second.
                if (i == 0) {
                    BuriedPointManager.getInstance(mActivity).buriedPoint("bestcard_swipe");
                    viewIndicator1.setSelected(true);
                    viewIndicator2.setSelected(false);
                } else {
                    BuriedPointManager.getInstance(mActivity).buriedPoint("checking_swipe");
                    viewIndicator1.setSelected(false);
                    viewIndicator2.setSelected(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

    }

    private void showTutorialGuideDialog() {
        // The close callback dismisses the dialog, which itself cannot be cancelled by back or
        // outside touches.
        tutorialGuideDialog = new TutorialGuideDialog(mActivity, R.style.myDialog, () -> {
            tutorialGuideDialog.dismiss();
        });
        tutorialGuideDialog.show();
        tutorialGuideDialog.setCancelable(false);
        tutorialGuideDialog.setCanceledOnTouchOutside(false);
        // Clears the register bar flag before hiding it, so checkCancelAnimation does not show the
        // local bar again.
        myDBHelper.setNeedShowRegisterBar(UserLocalData.getInstance(mActivity).getId(), false);
        llActivityBar.setVisibility(View.GONE);
    }

    private void initComparator() {
        // 期望升序
        mixAllBillComparator = (oneObj, otherObj) -> {
            // Items of other kinds, such as the divider, get time 0 and sort before dated bills.
            long oneTime = 0;
            long otherTime = 0;
            if (oneObj instanceof GetCurrentStatementResponse.DataBean.StateMent) {
                oneTime = ((GetCurrentStatementResponse.DataBean.StateMent) oneObj).getDueDate();
            } else if (oneObj instanceof ListManualStatementsResponse.DataBean) {
                oneTime = ((ListManualStatementsResponse.DataBean) oneObj).getExpiryDate();
            } else if (oneObj instanceof ListUnfinishBoletoResponse.DataBean) {
                oneTime = ((ListUnfinishBoletoResponse.DataBean) oneObj).getExpirationDate();
            } else if (oneObj instanceof ListCheckingFuturesResponse.DataBean) {
                oneTime = ((ListCheckingFuturesResponse.DataBean) oneObj).getTransDate();
            }
            if (otherObj instanceof GetCurrentStatementResponse.DataBean.StateMent) {
                otherTime = ((GetCurrentStatementResponse.DataBean.StateMent) otherObj).getDueDate();
            } else if (otherObj instanceof ListManualStatementsResponse.DataBean) {
                otherTime = ((ListManualStatementsResponse.DataBean) otherObj).getExpiryDate();
            } else if (otherObj instanceof ListUnfinishBoletoResponse.DataBean) {
                otherTime = ((ListUnfinishBoletoResponse.DataBean) otherObj).getExpirationDate();
            } else if (otherObj instanceof ListCheckingFuturesResponse.DataBean) {
                otherTime = ((ListCheckingFuturesResponse.DataBean) otherObj).getTransDate();
            }
            // Maps the long difference to -1, 0 or 1. Casting it to int would lose the sign for
            // differences wider than int.
            long diff = oneTime - otherTime;
            if (diff == 0) {
                return 0;
            } else if (diff < 0) {
                return -1;
            } else {
                return 1;
            }
        };
        // 期望降序
        accountInfoCreditComparator = (o1, o2) -> {
            // Highest balance first. On equal balances, the later next bill date comes first, and
            // then the lower bank id. For example, balances 5000 and 8000 put 8000 first.
            if (o2.getBalance() - o1.getBalance() != 0) {
                return o2.getBalance() - o1.getBalance() > 0.00D ? 1 : -1;
            } else if (o2.getNextBillDate() - o1.getNextBillDate() == 0) {
                return o1.getBankId() - o2.getBankId();
            } else {
                return o2.getNextBillDate() - o1.getNextBillDate() < 0 ? -1 : 1;
            }
        };
        // 按下一次账单日降序
        accountInfoNextBillDateComparator = (o1, o2) -> {
            // Later next bill date first. On equal dates, the higher balance comes first, and then
            // the lower bank id.
            if (o2.getNextBillDate() - o1.getNextBillDate() == 0) {
                if (o2.getBalance() - o1.getBalance() != 0) {
                    return o2.getBalance() - o1.getBalance() > 0 ? 1 : -1;
                } else {
                    return o1.getBankId() - o2.getBankId();
                }
            } else {
                return o2.getNextBillDate() - o1.getNextBillDate() < 0 ? -1 : 1;
            }
        };
    }


    private void initTimer() {
        // The timer is a shared singleton. onDestroy unregisters this listener and stops it.
        progressTimerManager = ProgressTimerManager.getInstance();
        progressTimerManager.startTimer(this);
    }

    /**
     * @param textView
     * @param value    单位为分
     */
    private void setMoneyTextView(TextView textView, double value) {
        // Values are cents: 12345 is passed as 123.45 to formatDoublePrice. Negative values get a
        // leading "- " and the other color. Nothing is written while the tag is "0", so a hidden
        // amount keeps its mask.
        if (textView == null) {
            return;
        }
        if (!TextUtils.equals("0", (String) textView.getTag())) {
            if(value>=0){
                textView.setText("R$ " + TelNumMatch.formatDoublePrice(value / 100.00D));
                textView.setTextColor(ContextCompat.getColor(mActivity, R.color.tv_color_12));
            }else {
                textView.setText("- R$ " + TelNumMatch.formatDoublePrice(Math.abs(value / 100.00D)));
                textView.setTextColor(ContextCompat.getColor(mActivity, R.color.background_tip));
            }
        }
    }

    private void setAutoTextSize(TextView tv1, TextView tv2) {
        if (tv1 == null || tv2 == null) { // 判空处理
            return;
        }
        // Fits both amounts to one text size. Each starts at 32sp and shrinks by 2 until it fits
        // the screen width minus 158dp for tv1 and 144dp for tv2. Both views then get the smaller
        // size: if tv1 fits at 28 and tv2 at 30, both become 28. setTextSize with one argument
        // uses sp units.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(Typeface.DEFAULT_BOLD);

        // 设置初始字体大小
        int initialTextSize1 = 32;
        int initialTextSize2 = 32;
        paint.setTextSize(Utils.sp2px(mActivity, initialTextSize1));

        // 逐步缩小字体直到适应屏幕宽度
        while (paint.measureText(tv1.getText().toString()) > (Utils.getScreenWidth(mActivity) - Utils.dp2px(mActivity, (15 + 87 + 56)))) {
            initialTextSize1 -= 2;
            paint.setTextSize(Utils.sp2px(mActivity, initialTextSize1));
        }
        paint.setTextSize(Utils.sp2px(mActivity, initialTextSize2));
        while (paint.measureText(tv2.getText().toString()) > (Utils.getScreenWidth(mActivity) - Utils.dp2px(mActivity, (15 + 87 + 42)))) {
            initialTextSize2 -= 2;
            paint.setTextSize(Utils.sp2px(mActivity, initialTextSize2));
        }

        // 统一设置 tv1 和 tv2 的字体大小为较小的那个值
        tv1.setTextSize(initialTextSize1 < initialTextSize2 ? initialTextSize1 : initialTextSize2);
        tv2.setTextSize(initialTextSize1 < initialTextSize2 ? initialTextSize1 : initialTextSize2);
    }

    private void setEyeOpenOrHide(ImageView imageView, TextView textView, boolean isHide) {
        if (imageView == null || textView == null) {
            return;
        }
        // Hiding replaces the text with a mask and neutral color. Showing only swaps the icon, so
        // callers must write the amount afterwards.
        if (isHide) {
            imageView.setImageResource(R.drawable.btn_home_nosee);
            textView.setTextColor(ContextCompat.getColor(mActivity, R.color.tv_color_12));
            textView.setText("R$ ****");
        } else {
            imageView.setImageResource(R.drawable.btn_home_see);
        }
    }

    private void updateLocalBankIcon() {
        // The stored JSON is a list of bank id to icon URL pairs; the map is cleared only when a
        // new list is available. A JSON syntax error leaves the map empty.
        if (!TextUtils.isEmpty(UserLocalData.getInstance(mActivity).getLocalBankBillIcon())) {
            localBankIconArray.clear();
            try {
                ArrayList<LocalBankBillIconBean> data = new Gson().fromJson(UserLocalData.getInstance(mActivity).getLocalBankBillIcon(),
                        new TypeToken<ArrayList<LocalBankBillIconBean>>() {}.getType());
                for (LocalBankBillIconBean localBankBean : data) {
                    localBankIconArray.put(localBankBean.getId(), localBankBean.getIconUrl());
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void basicFailure(String msg) {
        // Shows the server message, if any, and ends the loading state after the usual two-second
        // delay.
        if (mActivity == null) return;
        if (!TextUtils.isEmpty(msg)) {
            DTLog.showMessageShort(mActivity, msg);
        }
        stopLoadingDelay();
    }

    private void resetCalendar() {
        // Truncates the shared calendar to midnight, so the period boundaries above compare
        // against the start of a day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    @Override
    public void tokenUnUsed(String msg) {
        // On an invalid token the user is sent to the guide screen and local user data is cleared.
        hideLoadingProgress();
        GuideActivity.openActivityOut(mActivity, new Bundle());
        UserLocalData.getInstance(mActivity).clearUserInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding here matches the bind in initView; the receiver is also unregistered, since it
        // was registered with the same activity.
        unbinder.unbind();
        networkChangeReceiver.unregister(mActivity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the shared singletons before releasing this fragment's presenters and
        // subscription.
        listAccountStatusPresenter.unRegisterListener(this);
        if (subscription != null) subscription.unsubscribe();
        if (queryStatementConfigPresenter != null)
            queryStatementConfigPresenter.unSubscribe();
        if (getTippagePresenter != null)
            getTippagePresenter.unSubscribe();
        if (listCurrentStatementsPresenter != null)
            listCurrentStatementsPresenter.unSubscribe();
        if (updateStatementStatusPresenter != null)
            updateStatementStatusPresenter.unSubscribe();
        if (updateManualStatementstatusPresenter != null)
            updateManualStatementstatusPresenter.unSubscribe();
        if (updateStatementCrawlerPresenter != null)
            updateStatementCrawlerPresenter.unSubscribe();
        if (updateAllPresenter != null)
            updateAllPresenter.unSubscribe();
        if (getManualOpenStatementPresenter != null)
            getManualOpenStatementPresenter.unSubscribe();
        if (getCreditAccountInfoPresenter != null)
            getCreditAccountInfoPresenter.unSubscribe();
        if (listUnfinishBoletoPresenter != null)
            listUnfinishBoletoPresenter.unSubscribe();
        if (listCheckingFuturesPresenter != null)
            listCheckingFuturesPresenter.unSubscribe();
        if (setBoletoPaidPresenter != null)
            setBoletoPaidPresenter.unSubscribe();
        if (getActivityBarPresenter != null)
            getActivityBarPresenter.unSubscribe();
        if (removeActivityBarPresenter != null)
            removeActivityBarPresenter.unSubscribe();
        if (getCheckingAccountSumPresenter != null) {
            getCheckingAccountSumPresenter.unSubscribe();
        }
        if (getBankAccountsPresenter != null) {
            getBankAccountsPresenter.unSubscribe();
        }
        if (getRedpointNewPresenter != null)
            getRedpointNewPresenter.unSubscribe();
        if (setRedpointPresenter != null)
            setRedpointPresenter.unSubscribe();
        if (submitFirstNamePresenter != null)
            submitFirstNamePresenter.unSubscribe();

        // Drops the pending offline message and all posted view updates, so none runs after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
        progressTimerManager.unRegisterListener(this);
        progressTimerManager.stopTimer();

        // Closed last, after everything that could still read from it has been stopped.
        myDBHelper.closeDB();
    }

    @Override
    public void getBankAccountsSuccess(GetBankAccountsResponse getBankAccountsResponse, List<String> currentModifyAccountList) {

    }

    @Override
    public void getBankAccountsReply() {

    }
}
