/*
 * Hosts the main tabbed screen: a side drawer of settings rows plus five tab fragments (MyGo,
 * Category, AddBill, Solicitor, Cpf) that are swapped with hide/show transactions inside
 * frame_content. Startup wires nine presenters whose success callbacks land back here, fill
 * UserLocalData caches and post RxBus events, while an RxBus subscription receives jump events
 * from anywhere in the app and turns them into tab switches. Red-dot state is rebuilt from the
 * server on every resume and kept in boolean flags, which the tab listeners read to decide whether
 * to clear a dot. The current tab is tracked by checkedFragmentTag; every switch reads it, so it
 * must always name a fragment that exists.
 */
package com.jaldevex.android.client;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.comm.util.LaunchUtil;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.VersionHelper;
import cn.com.zenvifen.httpclient.network.model.GetAppCategoryCfgResponse;
import cn.com.zenvifen.httpclient.network.model.GetBankPageResponse;
import cn.com.zenvifen.httpclient.network.model.GetRedPointNewResponse;
import cn.com.zenvifen.httpclient.network.model.GetUserInfoResponse;
import cn.com.zenvifen.httpclient.network.model.GetViewRequest;
import cn.com.zenvifen.httpclient.network.model.GetViewResponse;
import cn.com.zenvifen.httpclient.network.model.ListSystemSubcategorysResponse;
import cn.com.zenvifen.httpclient.network.model.ListUserDefineSubcategorysResponse;
import cn.com.zenvifen.httpclient.network.model.LocalBankBillIconBean;
import cn.com.zenvifen.httpclient.network.model.LocalBoletoIconBean;
import cn.com.zenvifen.httpclient.network.model.LocalFutureIconBean;
import cn.com.zenvifen.httpclient.network.model.LocalManualBillIconBean;
import cn.com.zenvifen.httpclient.network.model.LocalZendeskLogoBean;
import cn.com.zenvifen.httpclient.network.model.SetRedpointRequest;
import cn.com.zenvifen.httpclient.network.model.SetRedpointResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.event.ExpenseCategoryEvent;
import cn.com.zenvifen.ui.ui.RadioButtonRedPoint;
import cn.com.zenvifen.ui.ui.dialog_fragment.DialogFragmentHelper;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;
import cn.com.zenvifen.ui.util.ScreenUtils;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.solnevel.biometriclib.BiometricPromptManager;
import com.jaldevex.android.client.activity.boleto.order.BoletoOrderListActivity;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.activity.setting.AccountSettingActivity;
import com.jaldevex.android.client.activity.setting.BankAccountsActivity;
import com.jaldevex.android.client.activity.setting.BankFeeActivity;
import com.jaldevex.android.client.activity.setting.ContactUsSecondActivity;
import com.jaldevex.android.client.activity.setting.FaqActivity;
import com.jaldevex.android.client.activity.setting.FeedBackActivity;
import com.jaldevex.android.client.activity.setting.FingerPrintVerifyActivity;
import com.jaldevex.android.client.activity.setting.MessageActivity;
import com.jaldevex.android.client.activity.setting.PassCodeVerifyActivity;
import com.jaldevex.android.client.activity.setting.ReferSecondActivity;
import com.jaldevex.android.client.activity.setting.RemindSettingActivity;
import com.jaldevex.android.client.activity.setting.SecuritySettingActivity;
import com.jaldevex.android.client.fragment.maintab.AddBillFragment;
import com.jaldevex.android.client.fragment.maintab.CategoryFragment;
import com.jaldevex.android.client.fragment.maintab.CpfFragment;
import com.jaldevex.android.client.fragment.maintab.MyGoFragment;
import com.jaldevex.android.client.fragment.maintab.SolicitorFragment;
import com.jaldevex.android.client.listener.GetAppCategoryCfgListener;
import com.jaldevex.android.client.listener.GetBankPageListener;
import com.jaldevex.android.client.listener.GetRedpointNewListener;
import com.jaldevex.android.client.listener.GetUserInfoListener;
import com.jaldevex.android.client.listener.GetViewListener;
import com.jaldevex.android.client.listener.ListSystemSubcategorysListener;
import com.jaldevex.android.client.listener.ListUserDefineSubcategorysListener;
import com.jaldevex.android.client.listener.SetRedpointListener;
import com.jaldevex.android.client.model.BankFeeBottomBean;
import com.jaldevex.android.client.model.BoletoPagoAddBannerBean;
import com.jaldevex.android.client.presenter.GetAppCategoryCfgManualStatementCfgPresenter;
import com.jaldevex.android.client.presenter.GetAppCategoryCfgPresenter;
import com.jaldevex.android.client.presenter.GetBankPagePresenter;
import com.jaldevex.android.client.presenter.GetRedpointNewPresenter;
import com.jaldevex.android.client.presenter.GetUserInfoPresenter;
import com.jaldevex.android.client.presenter.GetViewPresenter;
import com.jaldevex.android.client.presenter.ListSystemSubcategorysPresenter;
import com.jaldevex.android.client.presenter.ListUserDefineSubcategorysPresenter;
import com.jaldevex.android.client.presenter.SetRedpointPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.service.JumpActionActivityManager;
import com.jaldevex.android.client.service.MyDBHelper;
import com.jaldevex.android.client.ui.HomepageRevisionGuideDialog;
import com.jaldevex.android.client.ui.OptionConfirmDialog;
import com.jaldevex.android.client.util.SystemData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 主TAB
 */
public class MainActivity extends MutualBaseActivity implements GetViewListener, GetUserInfoListener, GetAppCategoryCfgListener,
        GetBankPageListener, GetRedpointNewListener, SetRedpointListener, ListUserDefineSubcategorysListener, ListSystemSubcategorysListener {

    /**
     * Page id forwarded to CpfFragment. It is set from the launch bundle's CPF_PAGE_ID or from a
     * JUMP_TO_CPF event, used when the Cpf tab fragment is first created, and re-posted with
     * JUMP_TO_CPF from onResume.
     */
    private String cpfPageId;
    /**
     * ButterKnife fills these fields in initView. Until ButterKnife.bind runs they are null, which
     * is why several event handlers check the radio buttons for null before using them.
     */
    @BindView(R.id.dl_container)
    public DrawerLayout dlContainer;
    @BindView(R.id.rb_my_go)
    RadioButtonRedPoint rbMyGo;
    @BindView(R.id.rb_category)
    RadioButtonRedPoint rbCategory;
    @BindView(R.id.rb_my_solicitor)
    RadioButtonRedPoint rbSolicitor;
    @BindView(R.id.rb_add_bill)
    RadioButtonRedPoint rbAddBill;
    @BindView(R.id.rb_cpf)
    RadioButtonRedPoint rbCpf;
    @BindView(R.id.rl_remind_setting)
    RelativeLayout rlRemindSetting;
    @BindView(R.id.iv_red_notification)
    ImageView ivRedNotification;
    @BindView(R.id.rl_eu_account_settings)
    RelativeLayout rlEuAccountSettings;
    @BindView(R.id.iv_red_account_settings)
    ImageView ivRedAccountSettings;
    @BindView(R.id.rl_eu_refer)
    RelativeLayout rlEuRefer;
    @BindView(R.id.iv_red_refer)
    ImageView ivRedRefer;
    @BindView(R.id.rl_eu_contact_us)
    RelativeLayout rlEuContactUs;
    @BindView(R.id.iv_red_faq)
    ImageView ivRedFaq;
    @BindView(R.id.iv_red_contact_us)
    ImageView ivRedContactUs;
    @BindView(R.id.rl_eu_message)
    RelativeLayout rlEuMessage;
    @BindView(R.id.iv_red_message)
    ImageView ivRedMessage;
    @BindView(R.id.iv_red_boleto_order)
    ImageView ivRedBoletoOrder;
    @BindView(R.id.rl_eu_bank_accounts)
    RelativeLayout rlEuBankAccounts;
    @BindView(R.id.iv_red_bank_accounts)
    ImageView ivRedBankAccounts;
    @BindView(R.id.ll_eu_container)
    LinearLayout llEuContainer;
    @BindView(R.id.rl_eu_bank_fee)
    RelativeLayout rlEuBankFee;
    @BindView(R.id.iv_red_bank_fee)
    ImageView ivRedBankFee;
    @BindView(R.id.rl_eu_rate_us)
    RelativeLayout rlEuRateUs;

    /**
     * The HOME_TAB_INTENT string from the launch bundle, set in initSelectTab. onResume maps each
     * known value to an RxBus jump event; null or empty means no jump.
     */
    private String mMainTabIntent;
    /**
     * Each presenter is built in initVariables with this activity as both context and listener,
     * and each is unsubscribed in onDestroy.
     */
    private GetViewPresenter getViewPresenter;
    private GetUserInfoPresenter getUserInfoPresenter;
    private GetAppCategoryCfgPresenter getAppCategoryCfgPresenter;
    private GetAppCategoryCfgManualStatementCfgPresenter getAppCategoryCfgManualStatementCfgPresenter;
    private GetBankPagePresenter getBankPagePresenter;
    private GetRedpointNewPresenter getRedpointNewPresenter;
    private SetRedpointPresenter setRedpointPresenter;
    private ListUserDefineSubcategorysPresenter listUserDefineSubcategorysPresenter;
    private ListSystemSubcategorysPresenter listSystemSubcategorysPresenter;
    /**
     * Opened in initVariables and closed in onDestroy; onCreate reads the per-user category-guide
     * flag from it.
     */
    private MyDBHelper myDBHelper;
    /**
     * Subscription to the app-wide RxBus Event stream from receiveEvent; kept so onDestroy can end
     * it.
     */
    private Subscription subscription;

    // FragmentManager管理的Fragment
    private final String MY_GO_TAG = "MY_GO_TAG";
    /**
     * Fragment tags used with findFragmentByTag; the same strings are stored in checkedFragmentTag
     * and saved across recreation, so renaming one breaks restoring a saved tab.
     */
    private final String SOLICITOR_TAG = "SOLICITOR_TAG";
    private final String ADD_BILL_TAG = "ADD_BILL_TAG";
    private final String CPF_TAG = "CPF_TAG";
    private final String CATEGORY_TAG = "CATEGORY_TAG";
    // 当前显示的Fragment
    String checkedFragmentTag;
    /**
     * Bundle key under which onSaveInstanceState stores the checked tab tag; initView reads it
     * back into checkedFragmentTag when the activity is recreated.
     */
    private final String CHECK_TAG = "checkedFragment";

    /**
     * Per-tab dot flags copied from the last red-point reply. A tab listener sends removeRedPoint
     * only when its flag is true, and setRedpointSuccess sets the flag back to false.
     */
    private boolean tabGoRedStatus;
    private boolean tabCategoryRedStatus;
    private boolean tabSolicitorRedStatus;
    private boolean tabCpfRedStatus;
    private boolean tabAddBillRedStatus;
    /**
     * True when any AddBill inner page id was in the last red-point reply. It alone drives the
     * AddBill tab dot, so clearing page "27" hides that dot only if this is false.
     */
    private boolean addBillInnerRedStatus;
    private Unbinder unbinder;

    /**
     * Biometric helper; jumpToVerifyActivity asks it whether a fingerprint prompt is possible
     * before opening FingerPrintVerifyActivity.
     */
    private BiometricPromptManager mManager;

    /**
     * Starts MainActivity with NEW_TASK and CLEAR_TASK, so any activities already in the task are
     * removed and this one becomes its root. The bundle travels as the "bundle" extra that
     * initVariables and jumpToOtherActivityFromWeb read.
     */
    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("bundle", bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Starts MainActivity without task flags, so the existing back stack is kept. receiveEvent
     * uses it with an empty bundle to bring this screen forward before switching tabs.
     */
    public static void openActivityTwo(Context context, Bundle bundle) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Creates the presenters, reads the tab-jump extras and opens the database. myDBHelper is
     * assigned only here, so this must run before onCreate reaches the guide check that reads it.
     */
    @Override
    protected void initVariables() {
        mManager = BiometricPromptManager.from(this);
        getViewPresenter = new GetViewPresenter(this, Injection.provideUserRepository(this), this);
        getUserInfoPresenter = new GetUserInfoPresenter(this, Injection.provideUserRepository(this), this);
        getAppCategoryCfgPresenter = new GetAppCategoryCfgPresenter(this, Injection.provideUserRepository(this), this);
        getAppCategoryCfgManualStatementCfgPresenter = new GetAppCategoryCfgManualStatementCfgPresenter(this, Injection.provideUserRepository(this), this);
        getBankPagePresenter = new GetBankPagePresenter(this, Injection.provideUserRepository(this), this);
        getRedpointNewPresenter = new GetRedpointNewPresenter(this, Injection.provideUserRepository(this), this);
        setRedpointPresenter = new SetRedpointPresenter(this, Injection.provideUserRepository(this), this);
        listSystemSubcategorysPresenter = new ListSystemSubcategorysPresenter(this, Injection.provideUserRepository(this), this);
        listUserDefineSubcategorysPresenter = new ListUserDefineSubcategorysPresenter(this, Injection.provideUserRepository(this), this);

        // The bundle is optional. Without it mMainTabIntent stays null and onResume posts no jump.
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            Bundle bundle = getIntent().getBundleExtra("bundle");
            initSelectTab(bundle);
        }
        myDBHelper = MyDBHelper.getInstance(this).openDB();
    }

    /**
     * Kept as a field so that its own confirm callback can dismiss it, and so that
     * showUpdateDialog can close it before the update prompt appears.
     */
    private HomepageRevisionGuideDialog homepageRevisionGuideDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature must be requested and the layout set before super.onCreate. initView
        // binds views with ButterKnife, which needs the content view already in place.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);
        initDrawerLayout();
        initAddBillTab();
        loadCategoryData();

        // The guide is shown at most once per user id: the flag is cleared before the dialog
        // opens, so dismissing it or leaving the screen does not bring it back.
        if (myDBHelper.getNeedShowCategoryGuide(UserLocalData.getInstance(this).getId())) {
            myDBHelper.setNotShowCategoryGuide(UserLocalData.getInstance(this).getId());
            // The confirm action posts JUMP_TO_CATEGORY on RxBus instead of switching tabs
            // directly, so it goes through the same path in receiveEvent that other screens use.
            homepageRevisionGuideDialog = new HomepageRevisionGuideDialog(this, () -> {
                RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.JUMP_TO_CATEGORY));
                homepageRevisionGuideDialog.dismiss();
            });
            homepageRevisionGuideDialog.show();
        }
        // Runs after the UI is set up so that any verification screen or deep-link target opens on
        // top of the main screen.
        jumpToOtherActivityFromWeb();
    }

    /**
     * Fetches system and user-defined subcategories. Their success callbacks store id-keyed maps
     * in SystemData and broadcast an ExpenseCategoryEvent.
     */
    private void loadCategoryData() {
        listSystemSubcategorysPresenter.listSystemSubcategorys();
        listUserDefineSubcategorysPresenter.listUserDefineSubcategorys("0");
    }

    /**
     * Widens the drawer panel to the full screen width reported by ScreenUtils, so the open drawer
     * covers the whole screen.
     */
    private void initDrawerLayout() {
        ViewGroup.LayoutParams layoutParams = llEuContainer.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(this);
        llEuContainer.setLayoutParams(layoutParams);
    }

    /**
     * Marks the AddBill tab as using a large icon and fits its drawable once the first layout pass
     * is done.
     */
    private void initAddBillTab() {
        rbAddBill.setLargeImage(true);
        rbAddBill.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the drawable is set only once and later
                // layout passes do not reapply it.
                rbAddBill.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Drawable drawable = getResources().getDrawable(R.drawable.selector_show_add_bill);
                // setCompoundDrawables uses the bounds exactly as given, so the icon is drawn as a
                // 50 dp square no matter what size the source drawable has.
                int iconWidth = ScreenUtils.dp2px(MainActivity.this, 50);
                drawable.setBounds(0, 0, iconWidth, iconWidth);
                rbAddBill.setCompoundDrawables(null, drawable, null, null);
            }
        });
    }


    /**
     * Runs on every return to the screen: it may show the rating prompt, refreshes the user
     * profile and red dots, and re-applies any tab jump held in mMainTabIntent.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkShowCommentDialog();
        loadUserInfoAndRedMessage();
        // Each recognised value is turned into an RxBus event that receiveEvent handles like a
        // jump from any other screen. For example, JUMP_TO_CPF carries cpfPageId so the Cpf tab
        // can load that page.
        if (!TextUtils.isEmpty(mMainTabIntent)) {
            if (TextUtils.equals(mMainTabIntent, "JUMP_TO_CATEGORY")) {
                RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.JUMP_TO_CATEGORY));
            } else if (TextUtils.equals(mMainTabIntent, "JUMP_TO_ADD_BILL")) {
                RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.JUMP_TO_ADD_BILL));
            } else if (TextUtils.equals(mMainTabIntent, "JUMP_TO_MAKE_CARD")) {
                // The launch value JUMP_TO_MAKE_CARD is mapped to the JUMP_TO_SOLICITAR event,
                // which selects the Solicitor tab.
                RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.JUMP_TO_SOLICITAR));
            } else if (TextUtils.equals(mMainTabIntent, "JUMP_TO_CPF")) {
                Event event = new Event(CommonConstant.RequestCode.JUMP_TO_CPF);
                event.setPageId(cpfPageId);
                RxBusUtil.getDefault().post(event);
            } else if (TextUtils.equals(mMainTabIntent, "JUMP_TO_EU")) {
                // JUMP_TO_EU is served by posting JUMP_TO_GO and then opening the drawer here, not
                // by posting the JUMP_TO_EU event.
                RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.JUMP_TO_GO));
                dlContainer.openDrawer(Gravity.LEFT);
            } else if (TextUtils.equals(mMainTabIntent, "JUMP_TO_GO")) {
                RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.JUMP_TO_GO));
            }
        }
    }


    /**
     * Click handler for the drawer rows. Each row opens its own screen with an empty bundle and
     * logs a BuriedPointManager event; the close icon only shuts the drawer, and the rate row
     * opens the rating dialog.
     */
    @OnClick({R.id.iv_close_drawer, R.id.rl_eu_account_settings, R.id.rl_eu_bank_accounts, R.id.rl_eu_boleto_order,
            R.id.rl_eu_help_feedback_us, R.id.rl_eu_contact_us, R.id.rl_eu_bank_fee, R.id.rl_eu_rate_us, R.id.rl_eu_message,
            R.id.rl_remind_setting, R.id.rl_eu_security_settings, R.id.rl_eu_refer})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close_drawer:
                BuriedPointManager.getInstance(this).buriedPoint("me_close");
                dlContainer.closeDrawer(Gravity.LEFT);
                break;
            case R.id.rl_eu_account_settings:
                AccountSettingActivity.openActivity(this, new Bundle());
                BuriedPointManager.getInstance(this).buriedPoint("me_account");
                break;
            case R.id.rl_eu_boleto_order:
                BoletoOrderListActivity.openActivity(this, new Bundle());
                BuriedPointManager.getInstance(this).buriedPoint("me_historyboleto");
                break;
            case R.id.rl_eu_security_settings:
                SecuritySettingActivity.openActivity(this, new Bundle());
                break;
            case R.id.rl_eu_message:
                MessageActivity.openActivity(this, new Bundle());
                BuriedPointManager.getInstance(this).buriedPoint("menu_feedback");
                break;
            case R.id.rl_eu_help_feedback_us:
                FaqActivity.openActivity(this, new Bundle());
                BuriedPointManager.getInstance(this).buriedPoint("me_contact");
                break;
            case R.id.rl_eu_bank_accounts:
                BankAccountsActivity.openActivity(this, new Bundle());
                BuriedPointManager.getInstance(this).buriedPoint("me_bankaccount");
                break;
            case R.id.rl_eu_contact_us:
                ContactUsSecondActivity.openActivity(this, new Bundle());
                BuriedPointManager.getInstance(this).buriedPoint("me_contact");
                break;
            case R.id.rl_eu_refer:
                ReferSecondActivity.openActivity(this, new Bundle());
                BuriedPointManager.getInstance(this).buriedPoint("me_referal");
                break;
            case R.id.rl_remind_setting:
                RemindSettingActivity.openActivity(this, new Bundle());
                BuriedPointManager.getInstance(this).buriedPoint("menu_notification");
                break;
            case R.id.rl_eu_bank_fee:
                BankFeeActivity.openActivity(this, new Bundle());
                BuriedPointManager.getInstance(this).buriedPoint("me_bankfee");
                break;
            case R.id.rl_eu_rate_us:
                showMarketAppDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the rating dialog on request. In order, the four callbacks log a liked choice and open
     * the app's detail page via LaunchUtil, open FeedBackActivity, log a later choice, or just
     * dismiss. Each one first calls DialogFragmentHelper.dismissDialog.
     */
    public void showMarketAppDialog() {
        BuriedPointManager.getInstance(this).buriedPoint("rating_popup");
        DialogFragmentHelper.showMarkAppDialog(getSupportFragmentManager(),
                true,
                R.drawable.img_home_dialogs_star,
                getResources().getString(R.string.esta_credigo),
                getResources().getString(R.string.Gostei),
                getResources().getString(R.string.mais_ou),
                getResources().getString(R.string.responder),
                () -> {
                    BuriedPointManager.getInstance(this).buriedPoint("rating_gostei");
                    DialogFragmentHelper.dismissDialog();
                    LaunchUtil.launchAppDetail(this, VersionHelper.getPackageName(this), "");
                },
                () -> {
                    BuriedPointManager.getInstance(this).buriedPoint("rating_feedback");
                    DialogFragmentHelper.dismissDialog();
                    FeedBackActivity.openActivity(this, new Bundle());
                },
                () -> {
                    BuriedPointManager.getInstance(this).buriedPoint("rating_later");
                    DialogFragmentHelper.dismissDialog();
                },
                () -> {
                    DialogFragmentHelper.dismissDialog();
                },
                false);
    }

    /**
     * Shows the same rating dialog, but only when UserLocalData asks for it. Unlike
     * showMarketAppDialog, it clears that request and records the show time before displaying.
     */
    private void checkShowCommentDialog() {
        if (UserLocalData.getInstance(this).getNeedShowCommentDialog()) {
            // The flag is cleared before the dialog appears, so one request yields at most one
            // prompt even if the user leaves without choosing.
            UserLocalData.getInstance(this).setNeedShowCommentDialog(false);
            UserLocalData.getInstance(this).setLastTimeShowCommentDialog(System.currentTimeMillis());
            BuriedPointManager.getInstance(this).buriedPoint("rating_popup");
            DialogFragmentHelper.showMarkAppDialog(getSupportFragmentManager(),
                    true,
                    R.drawable.img_home_dialogs_star,
                    getResources().getString(R.string.esta_credigo),
                    getResources().getString(R.string.Gostei),
                    getResources().getString(R.string.mais_ou),
                    getResources().getString(R.string.responder),
                    () -> {
                        // Only the first choice sets the never-show flag; the feedback, later and
                        // close choices leave it unset.
                        UserLocalData.getInstance(this).setNeverShowCommentDialog(true);
                        BuriedPointManager.getInstance(this).buriedPoint("rating_gostei");
                        DialogFragmentHelper.dismissDialog();
                        LaunchUtil.launchAppDetail(this, VersionHelper.getPackageName(this), "");
                    },
                    () -> {
                        BuriedPointManager.getInstance(this).buriedPoint("rating_feedback");
                        DialogFragmentHelper.dismissDialog();
                        FeedBackActivity.openActivity(this, new Bundle());
                    },
                    () -> {
                        BuriedPointManager.getInstance(this).buriedPoint("rating_later");
                        DialogFragmentHelper.dismissDialog();
                    },
                    () -> {
                        DialogFragmentHelper.dismissDialog();
                    },
                    false);
        }
    }

    /**
     * Called from each onResume, so the user fields and all red-dot states are refetched whenever
     * the screen comes back.
     */
    private void loadUserInfoAndRedMessage() {
        getUserInfoPresenter.getUser();
        getRedpointNewPresenter.getAllRedPointData();
    }

    /**
     * Reads the launch bundle given at creation. If the app was in the background, verification is
     * started first; then, if a WEB_KEY exists, JumpActionActivityManager opens the matching
     * screen with WEB_VALUE.
     */
    private void jumpToOtherActivityFromWeb() {
        if (getIntent().getBundleExtra("bundle") != null) {
            Bundle bundle = getIntent().getBundleExtra("bundle");
            // 后台运行时先弹出验证页面
            if (bundle.getBoolean("IS_RUN_IN_BACKGROUND")) {
                jumpToVerifyActivity();
            }
            // WEB_VALUE may be null; only a missing WEB_KEY stops the jump.
            String key = bundle.getString("WEB_KEY");
            String value = bundle.getString("WEB_VALUE");
            if (null == key) {
                return;
            }
            JumpActionActivityManager.getInstance(this).jumpToPointActivity(key, value);
        }
    }

    /**
     * Sends one GetView request, one manual-statement config request for id "22", config requests
     * for ids 7, 8, 14, 15, 23, 24, 25, 26 and 27, and a bank page request.
     * getAppCategoryCfgSuccess picks its branch from the id returned with each reply, so a new id
     * needs a branch there too.
     */
    @Override
    protected void loadData() {
        GetViewRequest request = new GetViewRequest();
        getViewPresenter.getView(request);
        getAppCategoryCfgManualStatementCfgPresenter.getAppCategoryCfgManualStatementCfg("22");
        getAppCategoryCfgPresenter.getAppCategoryCfg("7");
        getAppCategoryCfgPresenter.getAppCategoryCfg("8");
        getAppCategoryCfgPresenter.getAppCategoryCfg("14");
        getAppCategoryCfgPresenter.getAppCategoryCfg("15");
        getAppCategoryCfgPresenter.getAppCategoryCfg("24");
        getAppCategoryCfgPresenter.getAppCategoryCfg("23");
        getAppCategoryCfgPresenter.getAppCategoryCfg("26");
        getAppCategoryCfgPresenter.getAppCategoryCfg("25");
        getAppCategoryCfgPresenter.getAppCategoryCfg("27");
        getBankPagePresenter.getBankPage();
    }

    /**
     * Subscribes to RxBus, binds views and makes sure a tab fragment is showing. On a fresh start
     * it adds MyGo; after recreation it uses the fragments the FragmentManager restored.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // The subscription is made before ButterKnife.bind. That is why the event handlers
        // null-check the bound radio buttons before touching them.
        receiveEvent();
        unbinder = ButterKnife.bind(this);
        // On a fresh start MyGo is the only fragment added. The other tabs are created only when
        // first selected, in the setRadioBtnEvent listeners.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.frame_content, new MyGoFragment(), MY_GO_TAG)
                    .commitAllowingStateLoss();
            // switchContent needs this tag to name a fragment that exists, so it is set to the
            // fragment that was just added.
            checkedFragmentTag = MY_GO_TAG;
            rbMyGo.setChecked(true);
            rbSolicitor.setChecked(false);
            rbAddBill.setChecked(false);
            rbCpf.setChecked(false);
            rbCategory.setChecked(false);
        } else {
            // 页面重建，获取已经存在的fragment
            MyGoFragment myGoFragment = getSupportFragmentManager().findFragmentByTag(MY_GO_TAG) instanceof MyGoFragment ? (MyGoFragment) getSupportFragmentManager().findFragmentByTag(MY_GO_TAG) : null;
            CategoryFragment categoryFragment = getSupportFragmentManager().findFragmentByTag(CATEGORY_TAG) instanceof CategoryFragment ? (CategoryFragment) getSupportFragmentManager().findFragmentByTag(CATEGORY_TAG) : null;
            AddBillFragment addBillFragment = getSupportFragmentManager().findFragmentByTag(ADD_BILL_TAG) instanceof AddBillFragment ? (AddBillFragment) getSupportFragmentManager().findFragmentByTag(ADD_BILL_TAG) : null;
            SolicitorFragment solicitorFragment = getSupportFragmentManager().findFragmentByTag(SOLICITOR_TAG) instanceof SolicitorFragment ? (SolicitorFragment) getSupportFragmentManager().findFragmentByTag(SOLICITOR_TAG) : null;
            CpfFragment cpfFragment = getSupportFragmentManager().findFragmentByTag(CPF_TAG) instanceof CpfFragment ? (CpfFragment) getSupportFragmentManager().findFragmentByTag(CPF_TAG) : null;
            // Restores the tab saved by onSaveInstanceState. If the saved value was empty or names
            // a fragment that was not restored, no fragment matches and the hide/show pass below
            // is skipped.
            checkedFragmentTag = savedInstanceState.getString(CHECK_TAG);
            if (getSupportFragmentManager().findFragmentByTag(checkedFragmentTag) != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                if (myGoFragment != null && !MY_GO_TAG.equals(checkedFragmentTag)) {
                    ft.hide(myGoFragment);
                }
                if (categoryFragment != null && !CATEGORY_TAG.equals(checkedFragmentTag)) {
                    ft.hide(categoryFragment);
                }
                if (addBillFragment != null && !ADD_BILL_TAG.equals(checkedFragmentTag)) {
                    ft.hide(addBillFragment);
                }
                if (solicitorFragment != null && !SOLICITOR_TAG.equals(checkedFragmentTag)) {
                    ft.hide(solicitorFragment);
                }
                if (cpfFragment != null && !CPF_TAG.equals(checkedFragmentTag)) {
                    ft.hide(cpfFragment);
                }
                // Every restored fragment except the saved one is hidden, then the saved one is
                // shown. This matters because restored fragments can all be visible at the same
                // time.
                ft.show(getSupportFragmentManager().findFragmentByTag(checkedFragmentTag)).commit();
            }
        }
        // Listeners are attached only after the initial checked states are set, so the setChecked
        // calls above do not trigger a switch or analytics.
        setRadioBtnEvent();
    }

    /**
     * Handles app-wide jump and refresh events on the main thread. Each tab jump calls
     * switchContent and then checks only the target radio button, so the tab bar matches the
     * fragment on screen.
     */
    private void receiveEvent() {
        // Events are observed on the Android main thread because the handlers run fragment
        // transactions and change views.
        subscription = RxBusUtil.getDefault().toObservable(Event.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            switch (event.getFlag()) {
                case CommonConstant.RequestCode.IMPORT_BOLETO_SUCCESS:
                    // 只切换到GO页
                    switchContent(getSupportFragmentManager().findFragmentByTag(MY_GO_TAG), MY_GO_TAG);
                    // Guard for events that arrive while the bound views are still null, for
                    // example before ButterKnife.bind has run.
                    if (null == rbCategory || null == rbCpf || null == rbAddBill || null == rbMyGo || null == rbSolicitor) {
                        return;
                    }
                    rbCategory.setChecked(false);
                    rbCpf.setChecked(false);
                    rbMyGo.setChecked(true);
                    rbSolicitor.setChecked(false);
                    rbAddBill.setChecked(false);
                    break;
                case CommonConstant.RequestCode.JUMP_TO_EU:
                    // 切换到GO页并打开侧滑
                    openActivityTwo(this, new Bundle());
                    // Most jump cases start MainActivity again with an empty bundle, so this
                    // screen comes to the front. If that start reaches onNewIntent, initSelectTab
                    // reads the empty bundle and sets mMainTabIntent and cpfPageId to null.
                    switchContent(getSupportFragmentManager().findFragmentByTag(MY_GO_TAG), MY_GO_TAG);
                    if (null == rbCategory || null == rbCpf || null == rbAddBill || null == rbMyGo || null == rbSolicitor) {
                        return;
                    }
                    rbCategory.setChecked(false);
                    rbCpf.setChecked(false);
                    rbMyGo.setChecked(true);
                    rbSolicitor.setChecked(false);
                    rbAddBill.setChecked(false);
                    // The drawer is opened only after the radio buttons are set, and only in this
                    // case.
                    dlContainer.openDrawer(Gravity.LEFT);
                    break;
                case CommonConstant.RequestCode.JUMP_TO_GO:
                    openActivityTwo(this, new Bundle());
                    switchContent(getSupportFragmentManager().findFragmentByTag(MY_GO_TAG), MY_GO_TAG);
                    if (null == rbCategory || null == rbCpf || null == rbAddBill || null == rbMyGo || null == rbSolicitor) {
                        return;
                    }
                    rbCategory.setChecked(false);
                    rbCpf.setChecked(false);
                    rbMyGo.setChecked(true);
                    rbSolicitor.setChecked(false);
                    rbAddBill.setChecked(false);
                    break;
                case CommonConstant.RequestCode.JUMP_TO_CPF:
                    openActivityTwo(this, new Bundle());
                    // switchContent returns early when no Cpf fragment exists yet. In that case
                    // the rbCpf.setChecked(true) below fires the Cpf listener, which creates the
                    // fragment with cpfPageId.
                    switchContent(getSupportFragmentManager().findFragmentByTag(CPF_TAG), CPF_TAG);
                    if (null == rbCategory || null == rbCpf || null == rbAddBill || null == rbMyGo || null == rbSolicitor) {
                        return;
                    }

                    // cpfPageId is stored before rbCpf is checked, so a Cpf fragment created by
                    // that listener already gets the new page id. An existing fragment is told
                    // directly through loadPageId.
                    if (!TextUtils.isEmpty(event.getPageId())) {
                        cpfPageId = event.getPageId();
                        CpfFragment cpfFragment = (CpfFragment) getSupportFragmentManager().findFragmentByTag(CPF_TAG);
                        if (cpfFragment != null) {
                            cpfFragment.loadPageId(event.getPageId());
                        }
                    }

                    rbCategory.setChecked(false);
                    rbCpf.setChecked(true);
                    rbMyGo.setChecked(false);
                    rbSolicitor.setChecked(false);
                    rbAddBill.setChecked(false);
                    break;
                case CommonConstant.RequestCode.JUMP_TO_SOLICITAR:
                    openActivityTwo(this, new Bundle());
                    switchContent(getSupportFragmentManager().findFragmentByTag(SOLICITOR_TAG), SOLICITOR_TAG);

                    if (null == rbCategory || null == rbCpf || null == rbAddBill || null == rbMyGo || null == rbSolicitor) {
                        return;
                    }
                    rbCategory.setChecked(false);
                    rbCpf.setChecked(false);
                    rbMyGo.setChecked(false);
                    rbSolicitor.setChecked(true);
                    rbAddBill.setChecked(false);
                    break;
                case CommonConstant.RequestCode.JUMP_TO_ADD_BILL:
                    openActivityTwo(this, new Bundle());
                    switchContent(getSupportFragmentManager().findFragmentByTag(ADD_BILL_TAG), ADD_BILL_TAG);

                    if (null == rbCategory || null == rbCpf || null == rbAddBill || null == rbMyGo || null == rbSolicitor) {
                        return;
                    }
                    rbCategory.setChecked(false);
                    rbCpf.setChecked(false);
                    rbMyGo.setChecked(false);
                    rbSolicitor.setChecked(false);
                    rbAddBill.setChecked(true);
                    break;
                case CommonConstant.RequestCode.JUMP_TO_ACCOUNT:
                    // Brings the main screen forward and then opens AccountSettingActivity on top
                    // of it; the current tab is left as it is.
                    openActivityTwo(this, new Bundle());
                    AccountSettingActivity.openActivity(this, new Bundle());
                    break;
                case CommonConstant.RequestCode.JUMP_TO_CATEGORY:
                    openActivityTwo(this, new Bundle());
                    switchContent(getSupportFragmentManager().findFragmentByTag(CATEGORY_TAG), CATEGORY_TAG);

                    if (null == rbCategory || null == rbCpf || null == rbAddBill || null == rbMyGo || null == rbSolicitor) {
                        return;
                    }
                    rbCategory.setChecked(true);
                    rbCpf.setChecked(false);
                    rbMyGo.setChecked(false);
                    rbSolicitor.setChecked(false);
                    rbAddBill.setChecked(false);
                    break;
                // Only the user-defined subcategories are reloaded here; the system list from
                // loadCategoryData is not refetched.
                case CommonConstant.RequestCode.REFRESH_EXPENSE_CATEGORY_DATA:
                    // 重新加载自定义分类
                    listUserDefineSubcategorysPresenter.listUserDefineSubcategorys("0");
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * One listener per tab. Each acts only when its button becomes checked: it switches to the tab
     * fragment (creating it on first use), clears that tab's server dot if one is set, and logs an
     * analytics event.
     */
    private void setRadioBtnEvent() {
        rbMyGo.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                // findFragmentByTag chooses between reuse and creation. A new instance gets added
                // by switchContent, and an existing one is shown and refreshed.
                switchContent((getSupportFragmentManager().findFragmentByTag(MY_GO_TAG) == null) ? MyGoFragment.newInstance() : getSupportFragmentManager().findFragmentByTag(MY_GO_TAG), MY_GO_TAG);
                // The server request is sent only when the last red-point reply had a dot for this
                // tab. Each tab uses its own page id: "2" here, "42" for Category, "27" for
                // AddBill, "9" for Solicitor and "8" for Cpf.
                if (tabGoRedStatus) {
                    removeRedPoint("2");
                }
                BuriedPointManager.getInstance(this).buriedPoint("GO_tab");
            }
        });
        rbCategory.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                switchContent((getSupportFragmentManager().findFragmentByTag(CATEGORY_TAG) == null) ? CategoryFragment.newInstance() : getSupportFragmentManager().findFragmentByTag(CATEGORY_TAG), CATEGORY_TAG);
                if (tabCategoryRedStatus) {
                    removeRedPoint("42");
                }
                BuriedPointManager.getInstance(this).buriedPoint("category_tab");
            }
        });
        rbAddBill.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                switchContent((getSupportFragmentManager().findFragmentByTag(ADD_BILL_TAG) == null) ? AddBillFragment.newInstance() : getSupportFragmentManager().findFragmentByTag(ADD_BILL_TAG), ADD_BILL_TAG);
                if (tabAddBillRedStatus) {
                    removeRedPoint("27");
                }
                BuriedPointManager.getInstance(this).buriedPoint("home_import");
            }
        });
        rbSolicitor.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                switchContent((getSupportFragmentManager().findFragmentByTag(SOLICITOR_TAG) == null) ? SolicitorFragment.newInstance() : getSupportFragmentManager().findFragmentByTag(SOLICITOR_TAG), SOLICITOR_TAG);
                if (tabSolicitorRedStatus) {
                    removeRedPoint("9");
                }
                BuriedPointManager.getInstance(this).buriedPoint("Apply_tab");
            }
        });
        rbCpf.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                switchContent((getSupportFragmentManager().findFragmentByTag(CPF_TAG) == null) ? CpfFragment.newInstance(cpfPageId) : getSupportFragmentManager().findFragmentByTag(CPF_TAG), CPF_TAG);
                if (tabCpfRedStatus) {
                    removeRedPoint("8");
                }
                BuriedPointManager.getInstance(this).buriedPoint("cpf_tab");
            }
        });
    }

    /**
     * Asks the server to stop showing the dot for one page id by sending display "0". The local
     * flag and view are cleared later, in setRedpointSuccess, only after the request succeeds.
     */
    private void removeRedPoint(String pageId) {
        SetRedpointRequest request = new SetRedpointRequest();
        request.pageId = pageId;
        request.display = "0";
        setRedpointPresenter.setRedpoint(request);
    }

    /**
     * Hides the current tab fragment and adds or shows the target one, then records toTag as
     * current. Nothing happens if the target is null, if the current tag matches no fragment, or
     * if the target is already current.
     */
    public void switchContent(Fragment to, String toTag) {
        // Jump events pass findFragmentByTag results that are null for tabs never opened. The
        // switch is dropped and only logged.
        if (null == to) {
            DTLog.e("viselog", "switchContent to " + toTag + " fail");
            return;
        }
        // If checkedFragmentTag matches no fragment, for example after restoring an empty saved
        // tag, every switch stops here until the tag is valid again.
        if (null == getSupportFragmentManager().findFragmentByTag(checkedFragmentTag)) {
            DTLog.e("viselog", "switchContent checkedFragmentTag " + checkedFragmentTag + " fail");
            return;
        }
        // Compares instances, not tags. Selecting the tab already on screen does nothing, and
        // refreshTabData is not called.
        if (getSupportFragmentManager().findFragmentByTag(checkedFragmentTag) != to) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // A fragment that is not added yet is added hidden-behind-nothing, with the current
            // one hidden. Only fragments that were already added and are being shown again get
            // refreshTabData.
            if (!to.isAdded()) {
                transaction
                        .hide(getSupportFragmentManager().findFragmentByTag(checkedFragmentTag))
                        .add(R.id.frame_content, to, toTag)
                        .commitAllowingStateLoss();
                // Runs the committed transaction at once, so findFragmentByTag and isAdded see the
                // new state before this method returns.
                fm.executePendingTransactions();
            } else {
                transaction
                        .hide(getSupportFragmentManager().findFragmentByTag(checkedFragmentTag))
                        .show(to)
                        .commitAllowingStateLoss();
                fm.executePendingTransactions();
                // The fragment is looked up again after the transaction runs, so the refresh
                // reaches the instance now on screen.
                switch (toTag) {
                    case CATEGORY_TAG:
                        CategoryFragment categoryFragment = (CategoryFragment) getSupportFragmentManager().findFragmentByTag(CATEGORY_TAG);
                        if (categoryFragment != null) {
                            categoryFragment.refreshTabData();
                        }
                        break;
                    case MY_GO_TAG:
                        MyGoFragment myGoFragment = (MyGoFragment) getSupportFragmentManager().findFragmentByTag(MY_GO_TAG);
                        if (myGoFragment != null) {
                            myGoFragment.refreshTabData();
                        }
                        break;
                    case ADD_BILL_TAG:
                        AddBillFragment addBillFragment = (AddBillFragment) getSupportFragmentManager().findFragmentByTag(ADD_BILL_TAG);
                        if (addBillFragment != null) {
                            addBillFragment.refreshTabData();
                        }
                        break;
                    case SOLICITOR_TAG:
                        SolicitorFragment solicitorFragment = (SolicitorFragment) getSupportFragmentManager().findFragmentByTag(SOLICITOR_TAG);
                        if (solicitorFragment != null) {
                            solicitorFragment.refreshTabData();
                        }
                        break;
                    case CPF_TAG:
                        CpfFragment cpfFragment = (CpfFragment) getSupportFragmentManager().findFragmentByTag(CPF_TAG);
                        if (cpfFragment != null) {
                            cpfFragment.refreshTabData();
                        }
                        break;
                    default:
                        break;
                }
            }
            // Updated only after a real switch. Early returns leave the previous tag in place.
            checkedFragmentTag = toTag;
        }
    }

    /**
     * Saves the tag of whichever radio button is checked, tested in the order MyGo, Category,
     * AddBill, Solicitor, Cpf. If none is checked it saves "", which initView treats as no
     * restorable tab.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        String msg = rbMyGo.isChecked() ? MY_GO_TAG
                : rbCategory.isChecked() ? CATEGORY_TAG
                : rbAddBill.isChecked() ? ADD_BILL_TAG
                : rbSolicitor.isChecked() ? SOLICITOR_TAG
                : rbCpf.isChecked() ? CPF_TAG
                : "";
        outState.putString(CHECK_TAG, msg);
    }

    /**
     * Replaces the stored intent so later getIntent calls see the new extras, and reloads the
     * tab-jump fields. onResume then applies the jump.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent != null && intent.getBundleExtra("bundle") != null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            initSelectTab(bundle);
        }
    }

    /**
     * Both keys may be missing. getString then returns null, which clears any earlier jump target
     * and page id.
     */
    private void initSelectTab(Bundle bundle) {
        mMainTabIntent = bundle.getString("HOME_TAB_INTENT");
        cpfPageId = bundle.getString("CPF_PAGE_ID");
    }

    /**
     * Shows or hides the Cpf, Solicitor and AddBill tabs from the server flags. For example,
     * solicitar_visiable "1" keeps Solicitor visible, and "0" or null removes it with GONE. The
     * MyGo and Category tabs are never changed.
     */
    @Override
    public void getViewSuccess(GetViewResponse getViewResponse) {
        GetViewResponse.DataBean bean = getViewResponse.getData();
        String cpfVisible = bean.getCpf_visiable();
        String solicitorVisible = bean.getSolicitar_visiable();
        String loanVisible = bean.getLoan_visiable();
        // The literal is the receiver of equals, so a null flag from the server hides the tab
        // instead of throwing.
        if ("1".equals(cpfVisible)) {
            rbCpf.setVisibility(View.VISIBLE);
        } else {
            rbCpf.setVisibility(View.GONE);
        }
        if ("1".equals(solicitorVisible)) {
            rbSolicitor.setVisibility(View.VISIBLE);
        } else {
            rbSolicitor.setVisibility(View.GONE);
        }
        if ("1".equals(loanVisible)) {
            rbAddBill.setVisibility(View.VISIBLE);
        } else {
            rbAddBill.setVisibility(View.GONE);
        }
    }

    // 判断是否需要弹出验证页面
    private void jumpToVerifyActivity() {
        // Without an access token there is no session to lock, so no verification screen is
        // opened.
        if (TextUtils.isEmpty(UserLocalData.getInstance(this).getAccessToken())) {
            return;
        }
        String passCode = UserLocalData.getInstance(this).getCurrentPassCode();
        int type = UserLocalData.getInstance(this).getLockType(); // 1指纹，3密码
        UserLocalData.getInstance(this).setLockType(type);
        UserLocalData.getInstance(this).setCurrentPassCode(passCode);
        // Lock type 1 opens fingerprint verification and 3 opens passcode verification; any other
        // value opens nothing.
        switch (type) {
            case 1: {
                // If biometrics cannot be used, nothing is opened for type 1; the code does not
                // fall back to the passcode screen.
                if (!mManager.isBiometricPromptEnable()) {
                    break;
                }
                FingerPrintVerifyActivity.openActivity(this, new Bundle());
                break;
            }
            case 3: {
                PassCodeVerifyActivity.openActivity(this, new Bundle());
                break;
            }
            default:
                break;
        }
    }

    /**
     * Copies the profile into the MyGo title bar and UserLocalData. The lock settings and the
     * analytics user id are written only when a token is present after this update.
     */
    @Override
    public void getUserInfoSuccess(GetUserInfoResponse getUserInfoResponse) {
        if (null != getUserInfoResponse && null != getUserInfoResponse.getData()) {
            GetUserInfoResponse.DataBean dataBean = getUserInfoResponse.getData();
            MyGoFragment myGoFragment = (MyGoFragment) getSupportFragmentManager().findFragmentByTag(MY_GO_TAG);
            if (null != myGoFragment) {
                // Only an existing MyGo fragment is updated; otherwise the name and icon still
                // reach UserLocalData and are stored for later use.
                myGoFragment.setTitleBar(dataBean.getNickName(), dataBean.getIcon());
            }
            UserLocalData.getInstance(this).setIcon(dataBean.getIcon());
            String token = dataBean.getToken();
            // An empty token in the reply keeps the cached one, so a reply without a token does
            // not end the session.
            if (!TextUtils.isEmpty(token)) {
                UserLocalData.getInstance(this).setAccessToken(token);
            }
            UserLocalData.getInstance(this).setCurrentPassword(dataBean.getPassword());
            UserLocalData.getInstance(this).setId(dataBean.getId());
            UserLocalData.getInstance(this).setName(dataBean.getNickName());
            UserLocalData.getInstance(this).setEmail(dataBean.getEmail());
            // The check runs after the possible update, so it passes if either the reply or the
            // earlier cache supplied a token.
            if (TextUtils.isEmpty(UserLocalData.getInstance(this).getAccessToken())) {
                return;
            }
            UserLocalData.getInstance(this).setLockType(dataBean.getLockType());
            UserLocalData.getInstance(this).setCurrentPassCode(dataBean.getLockCode());
            // AppsFlyer gets the numeric user id as a string, which links later tracked events to
            // this user.
            AppsFlyerLib.getInstance().setCustomerUserId(String.valueOf(dataBean.getId()));
        }
    }

    /**
     * Rebuilds every red dot from one server reply: all flags are reset, each returned page id
     * turns on its flags, and then every tab, drawer row and fragment dot is set from the result,
     * so an id missing from the reply turns its dot off.
     */
    @Override
    public void getRedpointNewSuccess(GetRedPointNewResponse getRedPointNewResponse) {
        // rbAddBill is not in this check even though it is used below. The check covers only the
        // reply and four of the tab buttons.
        if (null != getRedPointNewResponse && null != rbMyGo && null != rbSolicitor && null != rbCpf && null != rbCategory) {
            // The flags are reset before the loop, so dots from the previous reply do not carry
            // over.
            tabGoRedStatus = false;
            tabCategoryRedStatus = false;
            tabSolicitorRedStatus = false;
            tabCpfRedStatus = false;
            tabAddBillRedStatus = false;
            addBillInnerRedStatus = false;

            // 侧滑的小红点
            boolean leftRedPointTitle = false;
            boolean leftRedPointAll = false;
            boolean leftRedPointPurse = false;
            boolean leftRedPointFaq = false;
            boolean leftRedPointReferral = false;
            boolean leftRedPointCs = false;
            boolean leftRedPointContactUs = false;
            boolean leftRedPointMessage = false;
            boolean leftRedPointOrder = false;
            boolean leftRedPointAccountSettings = false;
            boolean leftRedPointBankFee = false;

            // add_bill页面的小红点
            boolean addBillRedPointBank = false;
            boolean addBillRedPointManual = false;
            boolean addBillRedPointScanBoleto = false;
            boolean addBillRedPointVirtual = false;
            boolean addBillRedPointEmailImport = false;
            boolean addBillRedPointReceive = false;

            // An empty or missing list leaves every flag false, which hides every dot below.
            if (null != getRedPointNewResponse.getData() && getRedPointNewResponse.getData().size() > 0) {
                for (GetRedPointNewResponse.DataBean bean : getRedPointNewResponse.getData()) {
                    // Each page id sets a tab flag, an AddBill inner flag, or drawer flags. Every
                    // drawer row id except "10" also sets leftRedPointAll. For example, a reply of
                    // "4" and "12" lights the AddBill tab, the bank dot inside AddBill and the
                    // bank-accounts drawer row, and passes (false, true) to the MyGo title bar.
                    switch (bean.getPageId()) {
                        case "2":
                            tabGoRedStatus = true;
                            break;
                        case "8":
                            tabCpfRedStatus = true;
                            break;
                        case "9":
                            tabSolicitorRedStatus = true;
                            break;
                        case "27":
                            tabAddBillRedStatus = true;
                            break;
                        case "42":
                            tabCategoryRedStatus = true;
                            break;
                        // Several page ids can feed the same dot. For example, "4", "43" and "44"
                        // all light the bank dot inside AddBillFragment.
                        case "4":
                        case "43":
                        case "44":
                            addBillInnerRedStatus = true;
                            addBillRedPointBank = true;
                            break;
                        case "45":
                            addBillInnerRedStatus = true;
                            addBillRedPointVirtual = true;
                            break;
                        case "22":
                            addBillInnerRedStatus = true;
                            addBillRedPointManual = true;
                            break;
                        case "30":
                            addBillInnerRedStatus = true;
                            addBillRedPointScanBoleto = true;
                            break;
                        case "33":
                            addBillInnerRedStatus = true;
                            addBillRedPointEmailImport = true;
                            break;
                        case "34":
                            addBillInnerRedStatus = true;
                            addBillRedPointReceive = true;
                            break;
                        case "10":
                            leftRedPointTitle = true;
                            break;
                        case "12":
                            leftRedPointAll = true;
                            leftRedPointPurse = true;
                            break;
                        case "14":
                            leftRedPointAll = true;
                            leftRedPointCs = true;
                            break;
                        case "15":
                            leftRedPointAll = true;
                            leftRedPointAccountSettings = true;
                            break;
                        case "16":
                            leftRedPointAll = true;
                            leftRedPointReferral = true;
                            break;
                        case "17":
                            leftRedPointAll = true;
                            leftRedPointFaq = true;
                            break;
                        case "18":
                            leftRedPointAll = true;
                            leftRedPointContactUs = true;
                            break;
                        case "24":
                        case "25":
                            leftRedPointAll = true;
                            leftRedPointMessage = true;
                            break;
                        case "28":
                            leftRedPointAll = true;
                            leftRedPointOrder = true;
                            break;
                        case "39":
                            leftRedPointAll = true;
                            leftRedPointBankFee = true;
                            break;
                        default:
                            break;
                    }
                }
            }
            rbMyGo.setShowRedPoint(tabGoRedStatus);
            rbCategory.setShowRedPoint(tabCategoryRedStatus);
            // The AddBill tab dot follows the inner pages, not page "27". A reply holding only
            // "27" sets tabAddBillRedStatus but leaves this dot hidden.
            rbAddBill.setShowRedPoint(addBillInnerRedStatus);
            rbSolicitor.setShowRedPoint(tabSolicitorRedStatus);
            rbCpf.setShowRedPoint(tabCpfRedStatus);
            // The MyGo title bar gets two flags: one set only by page "10", and one set by any
            // drawer row id.
            MyGoFragment myGoFragment = (MyGoFragment) getSupportFragmentManager().findFragmentByTag(MY_GO_TAG);
            if (null != myGoFragment) {
                myGoFragment.setTitleBarLeftRedPointVisible(leftRedPointTitle, leftRedPointAll);
            }

            // Inner dots are pushed only if the AddBill fragment exists; otherwise they are not
            // applied now and wait for a later reply.
            AddBillFragment addBillFragment = (AddBillFragment) getSupportFragmentManager().findFragmentByTag(ADD_BILL_TAG);
            if (null != addBillFragment) {
                addBillFragment.checkRedPointStatus(addBillRedPointBank, addBillRedPointVirtual, addBillRedPointManual, addBillRedPointScanBoleto, addBillRedPointEmailImport, addBillRedPointReceive);
            }

            // 处理侧滑界面的亮灭
            if (leftRedPointPurse) {
                // Each drawer row icon is shown or hidden from its own flag. Page "12" drives the
                // bank-accounts row and page "14" drives the remind-setting icon.
                ivRedBankAccounts.setVisibility(View.VISIBLE);
            } else {
                ivRedBankAccounts.setVisibility(View.GONE);
            }

            if (leftRedPointCs) {
                ivRedNotification.setVisibility(View.VISIBLE);
            } else {
                ivRedNotification.setVisibility(View.GONE);
            }

            if (leftRedPointAccountSettings) {
                ivRedAccountSettings.setVisibility(View.VISIBLE);
            } else {
                ivRedAccountSettings.setVisibility(View.GONE);
            }

            if (leftRedPointReferral) {
                ivRedRefer.setVisibility(View.VISIBLE);
            } else {
                ivRedRefer.setVisibility(View.GONE);
            }

            if (leftRedPointFaq) {
                ivRedFaq.setVisibility(View.VISIBLE);
            } else {
                ivRedFaq.setVisibility(View.GONE);
            }

            if (leftRedPointContactUs) {
                ivRedContactUs.setVisibility(View.VISIBLE);
            } else {
                ivRedContactUs.setVisibility(View.GONE);
            }

            if (leftRedPointMessage) {
                ivRedMessage.setVisibility(View.VISIBLE);
            } else {
                ivRedMessage.setVisibility(View.GONE);
            }

            if (leftRedPointOrder) {
                ivRedBoletoOrder.setVisibility(View.VISIBLE);
            } else {
                ivRedBoletoOrder.setVisibility(View.GONE);
            }

            if (leftRedPointBankFee) {
                ivRedBankFee.setVisibility(View.VISIBLE);
            } else {
                ivRedBankFee.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Runs after the server accepts removeRedPoint. It clears the matching flag and the tab dot;
     * page ids not listed here are ignored.
     */
    @Override
    public void setRedpointSuccess(String pageId, SetRedpointResponse setRedpointResponse) {
        if (TextUtils.equals(pageId, "2")) {
            tabGoRedStatus = false;
            removeRadioButtonRedPoint(rbMyGo);
        } else if (TextUtils.equals(pageId, "42")) {
            tabCategoryRedStatus = false;
            removeRadioButtonRedPoint(rbCategory);
        } else if (TextUtils.equals(pageId, "9")) {
            tabSolicitorRedStatus = false;
            removeRadioButtonRedPoint(rbSolicitor);
        } else if (TextUtils.equals(pageId, "8")) {
            tabCpfRedStatus = false;
            removeRadioButtonRedPoint(rbCpf);
        } else if (TextUtils.equals(pageId, "27")) {
            // Clearing page "27" hides the AddBill tab dot only when no inner page still needs it,
            // which keeps the rule used in getRedpointNewSuccess.
            tabAddBillRedStatus = false;
            if (!addBillInnerRedStatus) {
                rbAddBill.setShowRedPoint(false);
            }
        }
    }

    /**
     * Changes the view only when its dot is currently shown.
     */
    private void removeRadioButtonRedPoint(RadioButtonRedPoint radioButtonRedPoint) {
        if (radioButtonRedPoint.isShowRedPoint()) {
            radioButtonRedPoint.setShowRedPoint(false);
        }
    }

    /**
     * Handles each config reply by the category id it was requested with. Most branches turn the
     * entries into a bean or list, serialise it with Gson, and write UserLocalData only when the
     * JSON differs from the cached copy; the icon branches also post an update event so other
     * screens reload.
     */
    @Override
    public void getAppCategoryCfgSuccess(String categoryId, GetAppCategoryCfgResponse getAppCategoryCfgResponse) {
        if (null != getAppCategoryCfgResponse && null != getAppCategoryCfgResponse.getData()) {
            if (TextUtils.equals("22", categoryId)) {
                // 本地银行银行卡账单icon
                List<LocalManualBillIconBean> list = new ArrayList<>();
                // Sorts the reply list in place by cfgValue2 read as an integer, so "2" comes
                // before "10" instead of after it as in string order. If either value is not
                // numeric, the pair compares as equal.
                Collections.sort(getAppCategoryCfgResponse.getData(), (o1, o2) -> {
                    int diff = 0;
                    try {
                        diff = Integer.valueOf(o1.getCfgValue2()) - Integer.valueOf(o2.getCfgValue2());
                    } catch (NumberFormatException e) {
                    }
                    return diff;
                });
                for (GetAppCategoryCfgResponse.DataBean bean : getAppCategoryCfgResponse.getData()) {
                    list.add(new LocalManualBillIconBean(bean.getCfgValue2(), bean.getCfgValue3()));
                }
                // Comparing the new JSON with the cached string means
                // UPDATE_LOCAL_MANUAL_BILL_ICON is posted only when the ordered list really
                // changed.
                String json = new Gson().toJson(list);
                if (!TextUtils.equals(json, UserLocalData.getInstance(this).getLocalManualBillIcon())) {
                    UserLocalData.getInstance(this).setLocalManualBillIcon(json);
                    RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.UPDATE_LOCAL_MANUAL_BILL_ICON));
                }
            } else if (TextUtils.equals("7", categoryId)) {
                // 只看第一个匹配当前版本的配置
                for (GetAppCategoryCfgResponse.DataBean bean : getAppCategoryCfgResponse.getData()) {
                    // Only an entry named Android_APP_VERSION whose cfgValue0 equals the running
                    // version name is used. Entries for other versions are skipped.
                    if (TextUtils.equals(bean.getCfgName(), "Android_APP_VERSION") && TextUtils.equals(bean.getCfgValue0(), VersionHelper.getAppVersionName(this))) {
                        // cfgValue2 "1" gives the forced dialog. cfgValue1 "1" with any other
                        // cfgValue2 gives the optional one. If both are something else, no dialog
                        // is shown.
                        if (TextUtils.equals("1", bean.getCfgValue2()) || TextUtils.equals("1", bean.getCfgValue1())) {
                            showUpdateDialog(bean.getCfgValue2());
                        }
                        // Returns after the first matching entry, whether or not a dialog was
                        // shown, so later matches are never read.
                        return;
                    }
                }

            } else if (TextUtils.equals("8", categoryId)) {
                // Only the first entry is read. The first token is stored with a "Basic " prefix,
                // and the comparison uses the prefixed form, so an unchanged value is not
                // rewritten.
                if (getAppCategoryCfgResponse.getData().size() > 0) {
                    // Empty values are skipped, so a blank config never overwrites a stored token.
                    if (!TextUtils.isEmpty(getAppCategoryCfgResponse.getData().get(0).getCfgValue0())
                            && !TextUtils.equals(UserLocalData.getInstance(this).getZendeskAdminToken(), "Basic " + getAppCategoryCfgResponse.getData().get(0).getCfgValue0())) {
                        UserLocalData.getInstance(this).setZendeskAdminToken("Basic " + getAppCategoryCfgResponse.getData().get(0).getCfgValue0());
                    }
                    if (!TextUtils.isEmpty(getAppCategoryCfgResponse.getData().get(0).getCfgValue1())
                            && !TextUtils.equals(UserLocalData.getInstance(this).getZendeskApiToken(), getAppCategoryCfgResponse.getData().get(0).getCfgValue1())) {
                        UserLocalData.getInstance(this).setZendeskApiToken(getAppCategoryCfgResponse.getData().get(0).getCfgValue1());
                    }
                }
            } else if (TextUtils.equals("25", categoryId)) {
                // Stores only the cfgValue0 strings, in reply order, as a JSON array; no event is
                // posted.
                List<String> list = new ArrayList<>();
                for (GetAppCategoryCfgResponse.DataBean bean : getAppCategoryCfgResponse.getData()) {
                    list.add(bean.getCfgValue0());
                }
                String json = new Gson().toJson(list);
                if (!TextUtils.equals(json, UserLocalData.getInstance(this).getZendeskCategory())) {
                    UserLocalData.getInstance(this).setZendeskCategory(json);
                }
            } else if (TextUtils.equals("27", categoryId)) {
                // Stores name/cfgValue0 pairs; no update event is posted, so readers pick up
                // changes only when they next read UserLocalData.
                List<LocalZendeskLogoBean> list = new ArrayList<>();
                for (GetAppCategoryCfgResponse.DataBean bean : getAppCategoryCfgResponse.getData()) {
                    list.add(new LocalZendeskLogoBean(bean.getCfgName(), bean.getCfgValue0()));
                }
                String json = new Gson().toJson(list);
                if (!TextUtils.equals(json, UserLocalData.getInstance(this).getZendeskCategoryLogo())) {
                    UserLocalData.getInstance(this).setZendeskCategoryLogo(json);
                }
            } else if (TextUtils.equals("15", categoryId)) {
                // Takes the account id from the first entry's cfgValue0 and skips empty values.
                if (getAppCategoryCfgResponse.getData().size() > 0) {
                    if (!TextUtils.isEmpty(getAppCategoryCfgResponse.getData().get(0).getCfgValue0())
                            && !TextUtils.equals(UserLocalData.getInstance(this).getIuguAccountId(), getAppCategoryCfgResponse.getData().get(0).getCfgValue0())) {
                        UserLocalData.getInstance(this).setIuguAccountId(getAppCategoryCfgResponse.getData().get(0).getCfgValue0());
                    }
                }
            } else if (TextUtils.equals("14", categoryId)) {
                // boleto_pago的数据
                List<LocalBoletoIconBean> list = new ArrayList<>();
                // Builds name/cfgValue0 icon pairs in reply order; a change posts
                // UPDATE_LOCAL_BOLETO_ICON.
                for (GetAppCategoryCfgResponse.DataBean bean : getAppCategoryCfgResponse.getData()) {
                    list.add(new LocalBoletoIconBean(bean.getCfgName(), bean.getCfgValue0()));
                }
                String json = new Gson().toJson(list);
                if (!TextUtils.equals(json, UserLocalData.getInstance(this).getLocalBoletoIcon())) {
                    UserLocalData.getInstance(this).setLocalBoletoIcon(json);
                    RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.UPDATE_LOCAL_BOLETO_ICON));
                }
            } else if (TextUtils.equals("24", categoryId)) {
                if (getAppCategoryCfgResponse.getData().size() > 0) {
                    // Only the first entry is kept, as a single banner bean built from its name
                    // and first two values.
                    GetAppCategoryCfgResponse.DataBean bean = getAppCategoryCfgResponse.getData().get(0);
                    BoletoPagoAddBannerBean boletoPagoAddBannerBean = new BoletoPagoAddBannerBean(bean.getCfgName(), bean.getCfgValue0(), bean.getCfgValue1());
                    String json = new Gson().toJson(boletoPagoAddBannerBean);
                    if (!TextUtils.equals(json, UserLocalData.getInstance(this).getBoletoPagoAddBanner())) {
                        UserLocalData.getInstance(this).setBoletoPagoAddBanner(json);
                    }
                }
            } else if (TextUtils.equals("23", categoryId)) {
                // boleto_pago的数据
                List<LocalFutureIconBean> list = new ArrayList<>();
                // Same pattern as id "14", but stored as future icons and announced with
                // UPDATE_LOCAL_FUTURE_ICON.
                for (GetAppCategoryCfgResponse.DataBean bean : getAppCategoryCfgResponse.getData()) {
                    list.add(new LocalFutureIconBean(bean.getCfgName(), bean.getCfgValue0()));
                }
                String json = new Gson().toJson(list);
                if (!TextUtils.equals(json, UserLocalData.getInstance(this).getLocalFutureIcon())) {
                    UserLocalData.getInstance(this).setLocalFutureIcon(json);
                    RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.UPDATE_LOCAL_FUTURE_ICON));
                }
            } else if (TextUtils.equals("26", categoryId)) {
                // Only the first entry is kept, as a single bank-fee bean built from its name and
                // first two values; no event is posted.
                if (getAppCategoryCfgResponse.getData().size() > 0) {
                    GetAppCategoryCfgResponse.DataBean bean = getAppCategoryCfgResponse.getData().get(0);
                    BankFeeBottomBean bankFeeBottomBean = new BankFeeBottomBean(bean.getCfgName(), bean.getCfgValue0(), bean.getCfgValue1());
                    String json = new Gson().toJson(bankFeeBottomBean);
                    if (!TextUtils.equals(json, UserLocalData.getInstance(this).getBankFeeBottom())) {
                        UserLocalData.getInstance(this).setBankFeeBottom(json);
                    }
                }
            }
        }
    }

    /**
     * Indexes user-defined subcategories by id, stores the map in SystemData and broadcasts it. If
     * two entries share an id, the later one replaces the earlier.
     */
    @Override
    public void listUserDefineSubcategorysSuccess(ListUserDefineSubcategorysResponse response) {
        if (null != response.getData()) {
            HashMap<Integer, ListUserDefineSubcategorysResponse.DataBean> map = new HashMap<>();
            for (ListUserDefineSubcategorysResponse.DataBean bean : response.getData()) {
                map.put(bean.getId(), bean);
            }
            // The event sets only the custom map, so subscribers can tell this broadcast apart
            // from the system-subcategory one.
            SystemData.getInstance().setCategoryCustomMap(map);
            ExpenseCategoryEvent event = new ExpenseCategoryEvent();
            event.setCustomSystemMap(map);
            RxBusUtil.getDefault().post(event);
        }
    }

    /**
     * Same pattern for system subcategories: an id-keyed map goes into SystemData and an
     * ExpenseCategoryEvent carries only the system map.
     */
    @Override
    public void listSystemSubcategorysSuccess(ListSystemSubcategorysResponse response) {
        if (null != response.getData()) {
            HashMap<Integer, ListSystemSubcategorysResponse.DataBean> map = new HashMap<>();
            for (ListSystemSubcategorysResponse.DataBean bean : response.getData()) {
                map.put(bean.getId(), bean);
            }
            SystemData.getInstance().setCategorySystemMap(map);
            ExpenseCategoryEvent event = new ExpenseCategoryEvent();
            event.setCategorySystemMap(map);
            RxBusUtil.getDefault().post(event);
        }
    }

    /**
     * Created once and reused. Each showUpdateDialog call gives it new parameters instead of
     * building a new dialog.
     */
    private OptionConfirmDialog updateDialog;

    /**
     * Shows the update prompt. mustUpdate "1" gives a single-button dialog with no bottom button;
     * any other value gives Update and Not now buttons. The dialog cannot be cancelled or closed
     * in either mode.
     */
    private void showUpdateDialog(String mustUpdate) {
        // Closes the category guide and any DialogFragmentHelper dialog first, so the update
        // prompt is the only dialog on screen.
        if (null != homepageRevisionGuideDialog && homepageRevisionGuideDialog.isShowing()) {
            homepageRevisionGuideDialog.dismiss();
        }
        DialogFragmentHelper.dismissDialog();
        OptionConfirmDialog.Builder builder = new OptionConfirmDialog.Builder(this, R.style.myDialog);
        // The dialog is created from this first builder only once. Its look comes from the
        // parameters applied at setDialogParam, so the builder must be fully configured before
        // that call.
        if (null == updateDialog) {
            updateDialog = builder.create();
        }
        builder.setTitle(getString(R.string.need_update_dialog_title))
                .setCanCancel(false)
                .setShowClose(false);
        // In forced mode the button opens the store but does not dismiss the dialog, so it is
        // still showing when the user returns.
        if (TextUtils.equals("1", mustUpdate)) {
            builder.setHideBottom(true)
                    .setTopButton(getString(R.string.Atualizar_agora))
                    .setTopButtonListener(() -> {
                        jumpToGooglePlay();
                    })
                    .setContent(getString(R.string.force_update_dialog_content));
        } else {
            // In optional mode both buttons dismiss the dialog; only the top one also opens the
            // store.
            builder.setTopButton(getString(R.string.Update))
                    .setTopButtonListener(() -> {
                        if (updateDialog != null) {
                            updateDialog.dismiss();
                        }
                        jumpToGooglePlay();
                    })
                    .setBottomButton(getString(R.string.Agora_não))
                    .setBottomButtonListener(() -> {
                        if (updateDialog != null) {
                            updateDialog.dismiss();
                        }
                    })
                    .setContent(getString(R.string.need_update_dialog_content));
        }
        // Applies this call's settings to the reused dialog just before showing it.
        updateDialog.setDialogParam(builder.buildParams());
        updateDialog.show();
    }

    /**
     * Opens this app's store page, first aimed at the Play Store app by package name.
     */
    private void jumpToGooglePlay() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.jaldevex.android.client"));
            // Pinning the package means startActivity throws if that app is missing or cannot
            // handle the link. The catch then retries with an intent any handler can take.
            intent.setPackage("com.android.vending");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback opens the same page in any app that accepts the link. If that also
            // fails, the error is only logged.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.jaldevex.android.client")));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Caches the bank id/logo pairs as JSON and posts UPDATE_LOCAL_BANK_BILL_ICON only when the
     * list differs from the cached copy.
     */
    @Override
    public void getBankPageSuccess(GetBankPageResponse getBankPageResponse) {
        if (null != getBankPageResponse && null != getBankPageResponse.getData()) {
            // A missing or empty list keeps the icons already cached instead of clearing them.
            if (null != getBankPageResponse.getData().getList() && getBankPageResponse.getData().getList().size() > 0) {
                List<GetBankPageResponse.DataBean.ListBean> list = getBankPageResponse.getData().getList();
                List<LocalBankBillIconBean> beanList = new ArrayList<>();
                for (GetBankPageResponse.DataBean.ListBean bean : list) {
                    beanList.add(new LocalBankBillIconBean(bean.getId(), bean.getBankLogo()));
                }
                String json = new Gson().toJson(beanList);
                if (!TextUtils.equals(json, UserLocalData.getInstance(this).getLocalBankBillIcon())) {
                    UserLocalData.getInstance(this).setLocalBankBillIcon(json);
                    RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.UPDATE_LOCAL_BANK_BILL_ICON));
                }
            }
        }
    }

    /**
     * Back first closes an open drawer and consumes the key. Only when the drawer is closed does
     * the default back handling run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (dlContainer.isDrawerOpen(Gravity.LEFT)) {
                dlContainer.closeDrawer(Gravity.LEFT);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called when the session token is rejected: it shows any message, wipes the stored user data
     * and opens GuideActivity.
     */
    @Override
    public void tokenUnUsed(String message) {
        hideLoadingProgress();
        if (!TextUtils.isEmpty(message)) {
            DTLog.showMessageShort(this, message);
        }
        // The user data is cleared before navigating, so the next screen starts without the old
        // session.
        UserLocalData.getInstance(this).clearUserInfo();
        GuideActivity.openActivityOut(this, new Bundle());
    }

    /**
     * Generic failure for any presenter: it hides the loading indicator and shows the message if
     * there is one; no retry is made.
     */
    @Override
    public void basicFailure(String message) {
        hideLoadingProgress();
        if (!TextUtils.isEmpty(message)) {
            DTLog.showMessageShort(this, message);
        }
    }

    /**
     * Stops all nine presenters and the RxBus subscription so later replies and events do not
     * reach this destroyed activity, then closes the database and releases the bound views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getViewPresenter.unSubscribe();
        getUserInfoPresenter.unSubscribe();
        getAppCategoryCfgPresenter.unSubscribe();
        getAppCategoryCfgManualStatementCfgPresenter.unSubscribe();
        listSystemSubcategorysPresenter.unSubscribe();
        listUserDefineSubcategorysPresenter.unSubscribe();
        getBankPagePresenter.unSubscribe();
        getRedpointNewPresenter.unSubscribe();
        setRedpointPresenter.unSubscribe();
        if (null != subscription) {
            subscription.unsubscribe();
        }
        // Closes the database opened in initVariables; nothing in this activity reads myDBHelper
        // after this point.
        myDBHelper.closeDB();
        unbinder.unbind();
    }

    @Override
    public void listUserDefineSubcategorysReply() {

    }
}
