/*
 * Hosts the bank-connection form. It reads the chosen bank entry from the launching intent, builds
 * a partial SaveUserConnectionRequest for the title bar and fragment, and places a bank-specific
 * BankBaseFragment in the container. The fragment reports input changes back through
 * ImportAccountInputListener to enable the submit button. On submit the fragment builds the full
 * request, SaveUserConnectionPresenter sends it, and success opens ImportAccountsLoadingActivity.
 * Separately, GetAppCategoryCfgPresenter fills a carousel of article pages with indicators, a
 * window layout listener detects the soft keyboard hiding to trigger input checks, and the page
 * finishes when the event bus posts one of three flags.
 */
package com.jaldevex.android.client.activity.bank.importbank;

import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.helper.DisplayHelper;
import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.comm.util.FrescoHelper;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.GetAppCategoryCfgResponse;
import cn.com.zenvifen.httpclient.network.model.GetBankPageResponse;
import cn.com.zenvifen.httpclient.network.model.SaveUserConnectionRequest;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.ui.LoadingProgressDialog4;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;
import cn.com.zenvifen.ui.util.ScreenUtils;
import cn.com.zenvifen.ui.view.TitleBar;

import com.facebook.appevents.AppEventsLogger;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.setting.WebsiteActivity;
import com.jaldevex.android.client.fragment.importbank.bank.Bank99Fragment;
import com.jaldevex.android.client.fragment.importbank.bank.BankAilosFragment;
import com.jaldevex.android.client.fragment.importbank.bank.BankB3Fragment;
import com.jaldevex.android.client.fragment.importbank.bank.BankBTGFragment;
import com.jaldevex.android.client.fragment.importbank.bank.BankBancoFragment;
import com.jaldevex.android.client.fragment.importbank.bank.BankBancoInterFragment;
import com.jaldevex.android.client.fragment.importbank.bank.BankBradescoCompanyFragment;
import com.jaldevex.android.client.fragment.importbank.bank.BankBradescoFragment;
import com.jaldevex.android.client.fragment.importbank.bank.BankC6Fragment;
import com.jaldevex.android.client.fragment.importbank.bank.BankCaixaFragment;
import com.jaldevex.android.client.fragment.importbank.bank.BankClearFragment;
import com.jaldevex.android.client.fragment.importbank.bank.BankEasynvestFragment;
import com.jaldevex.android.client.fragment.importbank.bank.BankItauCardFragment;
import com.jaldevex.android.client.fragment.importbank.bank.BankItauCompanyFragment;
import com.jaldevex.android.client.fragment.importbank.bank.BankItauFragment;
import com.jaldevex.android.client.fragment.importbank.bank.BankMercadoPagoFragment;
import com.jaldevex.android.client.fragment.importbank.bank.BankModalmaisFragment;
import com.jaldevex.android.client.fragment.importbank.bank.BankNubankFragment;
import com.jaldevex.android.client.fragment.importbank.bank.BankOnlyPasswordFragment;
import com.jaldevex.android.client.fragment.importbank.bank.BankSantanderCompanyFragment;
import com.jaldevex.android.client.fragment.importbank.bank.BankSantanderFragment;
import com.jaldevex.android.client.fragment.importbank.bank.BankSicoobFragment;
import com.jaldevex.android.client.fragment.importbank.bank.BankUberFragment;
import com.jaldevex.android.client.fragment.importbank.bank.BankXPFragment;
import com.jaldevex.android.client.fragment.importbank.bank.base.BankBaseFragment;
import com.jaldevex.android.client.listener.GetAppCategoryCfgListener;
import com.jaldevex.android.client.listener.SaveUserConnectionListener;
import com.jaldevex.android.client.model.ParamsFromH5ConnectBank;
import com.jaldevex.android.client.presenter.GetAppCategoryCfgPresenter;
import com.jaldevex.android.client.presenter.SaveUserConnectionPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.service.JumpActionActivityManager;
import com.jaldevex.android.client.util.UrlCutUtil;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscription;

/**
 * Launched through openActivity, which checks the bank id with interceptJump first, so
 * initFragment finds a matching fragment for each id that path lets through.
 */
@EnableDragToClose()
public class ImportAccountsNativeActivity extends MutualBaseActivity
        implements BankBaseFragment.ImportAccountInputListener,
        SaveUserConnectionListener, GetAppCategoryCfgListener {

    /**
     * Key under which onSaveInstanceState stores the host fragment and initFragment looks it up
     * again after recreation.
     */
    private static final String HOST_FRAGMENT = "HOST_FRAGMENT";

    // no need loading animate
    private boolean notLoadingAnimate = false;

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    /**
     * Enabled and disabled only by onInputChange, which the fragment drives from its input state.
     */
    @BindView(R.id.btn_import_accounts_submit)
    Button btnImport;
    /**
     * Must be checked before submit does anything beyond showing a short message.
     */
    @BindView(R.id.cb_authorize_account)
    CheckBox cbAuthorizeAccount;

    /**
     * Clicking anywhere on this text opens the terms page through onClick; the span inside it only
     * styles the highlighted words.
     */
    @BindView(R.id.tv_authorize_account)
    TextView tvAuthorizeAccount;

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    /**
     * Holds one indicator view per carousel page, in the same order, so an indicator's index
     * equals its page's index.
     */
    @BindView(R.id.ll_indicator)
    LinearLayout llIndicator;
    /**
     * Pre-inflated carousel pages; the adapter hands these same views to the pager rather than
     * creating new ones.
     */
    private List<View> viewPagerItemList;
    /**
     * Index of the indicator currently marked selected, so onPageSelected can unmark it before
     * marking the new one.
     */
    private int preSelectIndicatorIndex;

    @Override
    protected void initVariables() {
        super.initVariables();
        // Everything comes from the nested "bundle" extra; if that extra is absent, listBean,
        // account and connectAccountFromH5 stay null and notLoadingAnimate stays false.
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            notLoadingAnimate = getIntent().getBundleExtra("bundle").getBoolean("IMPORT_ACCOUNT_NOT_LOADING_ANIMATE");
            // BANK_INFO carries the bank entry; settingToolBar, initFragment and
            // saveUserConnectionSuccess all read it.
            listBean = (GetBankPageResponse.DataBean.ListBean) getIntent().getBundleExtra("bundle").getSerializable("BANK_INFO");
            // Only set when retrying; initFragment passes it on to the fragment when it is not
            // empty.
            account = getIntent().getBundleExtra("bundle").getString("IMPORT_ACCOUNT_RETRY_ACCOUNT");
            // A JSON string; when present, onClick reads a scene id from it and
            // saveUserConnectionSuccess forwards it unchanged.
            connectAccountFromH5 = getIntent().getBundleExtra("bundle").getString("CONNECT_ACCOUNT_FROM_H5");
        }
        viewPagerItemList = new ArrayList<>();
        // Both presenters report back to this activity through the listener interfaces it
        // implements.
        getAppCategoryCfgPresenter = new GetAppCategoryCfgPresenter(this, Injection.provideUserRepository(this), this);
        saveUserConnectionPresenter = new SaveUserConnectionPresenter(this, Injection.provideUserRepository(this), this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Order matters here: ButterKnife binding must follow setContentView so the bound views
        // exist, and settingToolBar must run before initFragment because it creates the
        // saveUserConnectionRequest that goes into the fragment's arguments.
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_import_accounts_native);
        unbinder = ButterKnife.bind(this);
        settingToolBar();

        // Logs the page view under a fixed event name before any network work starts.
        BuriedPointManager.getInstance(this).buriedPoint("p_banklogin");
        // The dialog is shown unless the launcher asked to skip it; it is closed by its own
        // callback or in onDestroy.
        if (!notLoadingAnimate) {showLoadingDialog();}
        // Any of the three flags closes this page; other flags pass through the switch unhandled.
        // The subscription is released in onDestroy.
        subscription = RxBusUtil.getDefault().toObservable(Event.class).subscribe(event -> {
            switch (event.getFlag()) {
                case CommonConstant.RequestCode.FINISH_IMPORT_ACCOUNTS_ATY:
                case CommonConstant.RequestCode.LOAN_IMPORT_SUCCESS_FROM_H5:
                case CommonConstant.RequestCode.LOAN_IMPORT_FAIL_FROM_H5:// finish this page
                    finish();
                    break;
            }
        });
        // This private no-argument initView only builds the authorize text; it is separate from
        // the overriding method it is called from.
        initView();
        initFragment(savedInstanceState);
        // Installed after the fragment is set up, since the delayed keyboard check calls into
        // mHostFragment.
        initSoftKeyboardListener();

        // Asks for the carousel configuration; the response arrives in getAppCategoryCfgSuccess.
        getAppCategoryCfgPresenter.getAppCategoryCfg("17");
    }

    private void initView() {
        // Builds the agreement sentence from three strings, with spaces added around the middle
        // one so the highlight covers only its words.
        String str1 = getString(R.string.import_accounts_authorize_account_start) + " ";
        String str2 = getString(R.string.import_accounts_authorize_account_high_light);
        String str3 = " " + getString(R.string.import_accounts_authorize_account_end);
        SpannableString spannableString = new SpannableString(str1 + str2 + str3);
        // onClick is left empty because clicks on the whole TextView are handled by the @OnClick
        // method; the span only changes how its range is drawn.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {}

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.theme3));
                ds.setUnderlineText(false);    //去掉下划线
            }
        };
        // The span covers exactly the middle string: for a 10-character start (trailing space
        // included) and a 6-character highlight, it runs from index 10 up to 16.
        spannableString.setSpan(clickableSpan, str1.length(), str1.length() + str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAuthorizeAccount.setText(spannableString);
    }

    /**
     * Detects the soft keyboard from changes in the visible window height seen on each global
     * layout pass.
     */
    private void initSoftKeyboardListener() {
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Reused on every layout pass to receive the visible frame.
            private Rect rect = new Rect();
            // Last accepted visible height; zero means no measurement has been taken yet.
            private int rootViewVisibleHeight;

            // time the soft keyboard was last hidden
            private long lastHiddenSoftKeyboardTime;

            @Override
            public void onGlobalLayout() {
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int visibleHeight = rect.height();

                //第一次进入赋值
                if (rootViewVisibleHeight == 0) {
                    // The first pass only records a baseline, since there is nothing to compare
                    // against yet.
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                //获取可见区域的时候没有高度变化
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }

                // visible height shrank: the soft keyboard was shown
                if (rootViewVisibleHeight - visibleHeight > 200) {
                    // A drop of more than 200 pixels counts as the keyboard appearing; smaller
                    // changes fall through both branches and leave the baseline as it was.
                    rootViewVisibleHeight = visibleHeight;

                    long currentTime = System.currentTimeMillis();
                    // Reappearing within 500 ms of the last hide marks a field switch, which
                    // cancels the pending input check: hide at 0 ms, show at 300 ms sets the flag,
                    // and the message at 600 ms clears it without checking.
                    if (currentTime - lastHiddenSoftKeyboardTime < 500) {
                        softKeyboardInputSwitch = true;
                    }
                    // visible height grew: the soft keyboard was hidden
                } else if (visibleHeight - rootViewVisibleHeight > 200) {
                    rootViewVisibleHeight = visibleHeight;

                    // Records the hide time and asks the handler, 600 ms later, whether to run the
                    // check; the gap leaves room for the keyboard to come back when focus moves to
                    // another field.
                    lastHiddenSoftKeyboardTime = System.currentTimeMillis();
                    mHandler.postDelayed(() -> mHandler.sendEmptyMessage(MSG_HIDE_SOFT_KEYBOARD), 600);
                }
            }
        });
    }

    /**
     * Message code for the delayed check posted after the keyboard hides.
     */
    private static final int MSG_HIDE_SOFT_KEYBOARD = 1;

    /**
     * Set by the layout listener when the keyboard comes back quickly after hiding; consumed and
     * reset by the next hide message.
     */
    private boolean softKeyboardInputSwitch = false;
    /**
     * Created during field initialisation, so it runs on the thread that constructs the activity;
     * onDestroy removes all of its pending posts and messages.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_HIDE_SOFT_KEYBOARD:
                    if (!softKeyboardInputSwitch) {
                        // keyboard stayed hidden, so verify the input
                        if (mHostFragment != null) {
                            mHostFragment.checkInputVerify();
                        }
                    } else {
                        // Each quick reappearance cancels only one pending check, since the flag
                        // is reset here.
                        softKeyboardInputSwitch = false;
                    }
                    break;
            }
        }
    };

    private void initFragment(Bundle savedInstanceState) {
        // After recreation the fragment manager already holds the fragment, so it is fetched by
        // key and shown instead of adding a second copy; the early return skips the id dispatch
        // below.
        if (savedInstanceState != null) {
            mHostFragment = (BankBaseFragment) getSupportFragmentManager().getFragment(savedInstanceState, HOST_FRAGMENT);
            if (mHostFragment != null) {
                if (!mHostFragment.isVisible()) {
                    getSupportFragmentManager().beginTransaction().show(mHostFragment).commit();
                }
                return;
            }
        }
        // Picks the input fragment by bank id; the ids here are the same set interceptJump
        // accepts. For example ids 9, 10, 12 and 603 all get BankOnlyPasswordFragment, and every
        // id from 1000 to 2000 inclusive shares one fragment class. An id with no branch leaves
        // mHostFragment null and no fragment is added.
        if (listBean.getId() == 1) {
            mHostFragment = new BankBancoFragment();
        } else if (listBean.getId() == 2) {
            mHostFragment = new BankSantanderFragment();
        } else if (listBean.getId() == 7) {
            mHostFragment = new BankItauFragment();
        } else if (listBean.getId() == 6) {
            mHostFragment = new BankCaixaFragment();
        } else if (listBean.getId() == 5) {
            mHostFragment = new BankBradescoFragment();
        } else if (listBean.getId() == 3) {
            mHostFragment = new BankNubankFragment();
        } else if (listBean.getId() == 8) {
            mHostFragment = new BankBancoInterFragment();
        } else if (listBean.getId() == 9
                || listBean.getId() == 12
                || listBean.getId() == 603
                || listBean.getId() == 10) {
            mHostFragment = new BankOnlyPasswordFragment();
        } else if (listBean.getId() >= 1000
                && listBean.getId() <= 2000) {
            mHostFragment = new BankItauCardFragment();
        } else if (listBean.getId() == 501) {
            mHostFragment = new BankEasynvestFragment();
        } else if (listBean.getId() == 500) {
            mHostFragment = new BankXPFragment();
        } else if (listBean.getId() == 503) {
            mHostFragment = new BankBTGFragment();
        } else if (listBean.getId() == 504) {
            mHostFragment = new BankB3Fragment();
        } else if (listBean.getId() == 13) {
            mHostFragment = new BankSicoobFragment();
        } else if (listBean.getId() == 14) {
            mHostFragment = new BankMercadoPagoFragment();
        } else if (listBean.getId() == 600) {
            mHostFragment = new BankItauCompanyFragment();
        } else if (listBean.getId() == 601) {
            mHostFragment = new BankBradescoCompanyFragment();
        } else if (listBean.getId() == 602) {
            mHostFragment = new BankSantanderCompanyFragment();
        } else if (listBean.getId() == 701) {
            mHostFragment = new BankUberFragment();
        } else if (listBean.getId() == 15) {
            mHostFragment = new BankC6Fragment();
        } else if (listBean.getId() == 505) {
            mHostFragment = new BankClearFragment();
        } else if (listBean.getId() == 702) {
            mHostFragment = new Bank99Fragment();
        } else if (listBean.getId() == 18) {
            mHostFragment = new BankAilosFragment();
        } else if (listBean.getId() == 508) {
            mHostFragment = new BankModalmaisFragment();
        }

        if (mHostFragment != null) {
            // The fragment receives the bank id and, in its arguments, the request built by
            // settingToolBar plus the retry account when one was given.
            mHostFragment.setBankId(listBean.getId());
            Bundle bundle = new Bundle();
            bundle.putSerializable("SAVE_USER_CONNECTION_REQUEST", saveUserConnectionRequest);
            if (!TextUtils.isEmpty(account)) {
                bundle.putString("IMPORT_ACCOUNT_RETRY_ACCOUNT", account);
            }
            mHostFragment.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fl_container, mHostFragment);
            // commitAllowingStateLoss lets the add go through even if state has already been
            // saved, at the cost of that add being missing from the saved state.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Also builds the initial request from listBean; where the id, code and name come from depends
     * on the entry's flag value.
     */
    private void settingToolBar() {
        titleBar.setTitle(getResources().getString(R.string.ImportAccounts));
        titleBar.setBackClickListener(this::finish);

        // Created even when listBean is null, in which case its three fields stay null.
        saveUserConnectionRequest = new SaveUserConnectionRequest();
        String bankId = null;
        String bankCode = null;
        String bankName = null;
        if (listBean != null) {
            // Flag 0 takes the fields straight from the entry and names the title after its bank
            // name.
            if (listBean.getFlag() == 0) {
                bankId = String.valueOf(listBean.getId());
                bankCode = listBean.getBankCode();
                bankName = listBean.getBankName();
                titleBar.setTitle(getResources().getString(R.string.connect) + " " + bankName);
            } else if (listBean.getFlag() == 1 || listBean.getFlag() == 2) {
                String paramUrl = listBean.getParamUrl();
                bankId = UrlCutUtil.obtainParam(paramUrl, "bankId=[0-9]+");
                bankCode = UrlCutUtil.obtainParam(paramUrl, "bankCode=[a-zA-Z]+");
                bankName = UrlCutUtil.obtainParam(paramUrl, "bankName=[a-zA-Z]+");

                // The title name is cut from the raw URL, between the two markers. If either
                // marker is missing, the title stays the plain import title.
                int preIndex = paramUrl.indexOf("&bankName=");
                int lastIndex = paramUrl.indexOf("&fullName=");
                if (preIndex >= 0 && lastIndex >= 0) {
                    // 10 is the length of "&bankName=", so the cut starts right after it: for
                    // "...&bankName=Foo%20Bar&fullName=..." the cut is "Foo%20Bar", decoded to
                    // "Foo Bar".
                    String str = paramUrl.substring(preIndex + 10, lastIndex);
                    try {
                        str = URLDecoder.decode(str, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        // If decoding fails, the raw cut text is still used for the title.
                        e.printStackTrace();
                    }
                    titleBar.setTitle(getResources().getString(R.string.connect) + " " + str);
                }
            } else {
                // Any other flag reads the fields from paramUrl the same way but titles the page
                // with the entry's own bank name.
                String paramUrl = listBean.getParamUrl();
                bankId = UrlCutUtil.obtainParam(paramUrl, "bankId=[0-9]+");
                bankCode = UrlCutUtil.obtainParam(paramUrl, "bankCode=[a-zA-Z]+");
                bankName = UrlCutUtil.obtainParam(paramUrl, "bankName=[a-zA-Z]+");
                titleBar.setTitle(getResources().getString(R.string.connect) + " " + listBean.getBankName());
            }
        }
        // These three fields are what the fragment sees in its arguments and what the submit event
        // logs; the fragment's makeRequest later replaces the whole object.
        saveUserConnectionRequest.bankId = bankId;
        saveUserConnectionRequest.bankCode = bankCode;
        saveUserConnectionRequest.bankName = bankName;
    }

    private void showLoadingDialog() {
        // Non-cancelable, so only this callback or onDestroy closes it; both null the field after
        // dismissing, so the other one skips it.
        loadingProgressDialog4 = new LoadingProgressDialog4(this, R.style.myDialog, () -> {
            if (loadingProgressDialog4 != null) {
                loadingProgressDialog4.dismiss();
                loadingProgressDialog4 = null;
            }
        });
        loadingProgressDialog4.setCancelable(false);
        loadingProgressDialog4.show();
    }

    @Override
    public void onInputChange(boolean isChange) {
        // The fragment calls this as its input changes; true enables submit, false disables it.
        if (isChange) {
            btnImport.setEnabled(true);
        } else {
            btnImport.setEnabled(false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores a reference to the host fragment in the saved state so initFragment can retrieve
        // the same instance by HOST_FRAGMENT.
        if (mHostFragment != null) {
            getSupportFragmentManager().putFragment(outState, HOST_FRAGMENT, mHostFragment);
        }

        super.onSaveInstanceState(outState);
    }

    @OnClick({R.id.btn_import_accounts_submit, R.id.tv_authorize_account})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_import_accounts_submit:
                // The agreement check comes first; without it only a short message shows and
                // nothing is validated or sent.
                if (!cbAuthorizeAccount.isChecked()) {
                    DTLog.showMessageShort(ImportAccountsNativeActivity.this, getString(R.string.import_accounts_must_agree_access));
                    return;
                }
                // A false result from the fragment's check leaves the page as it is with nothing
                // sent.
                if (mHostFragment.checkInputVerify()) {
                    AppEventsLogger logger = AppEventsLogger.newLogger(this);
                    logger.logEvent("Submit");

                    // This logs the bank id from the request built by settingToolBar, because the
                    // next step replaces saveUserConnectionRequest with the fragment's own
                    // request.
                    BuriedPointManager.getInstance(this).buriedPoint(
                            "bank_connect",
                            saveUserConnectionRequest.bankId);
                    saveUserConnectionRequest = mHostFragment.makeRequest();
                    // When the page was opened with H5 parameters, their sceneId, if non-empty, is
                    // copied into the request's scene field; the JSON is parsed with Gson on each
                    // submit.
                    if (!TextUtils.isEmpty(connectAccountFromH5)) {
                        Gson gson = new Gson();
                        ParamsFromH5ConnectBank paramsFromH5ConnectBank;
                        paramsFromH5ConnectBank = gson.fromJson(connectAccountFromH5, ParamsFromH5ConnectBank.class);
                        if (!TextUtils.isEmpty(paramsFromH5ConnectBank.sceneId)) {
                            saveUserConnectionRequest.scene = paramsFromH5ConnectBank.sceneId;
                        }
                    }
                    // The result arrives in one of this activity's listener callbacks; the ones
                    // shown here all hide the progress shown next.
                    saveUserConnectionPresenter.saveUserConnection(saveUserConnectionRequest);
                    showLoadingProgress();
                }
                break;
            case R.id.tv_authorize_account:
                BuriedPointManager.getInstance(this).buriedPoint("bank_terms");

                // 跳转协议详情页面
                Bundle bundle = new Bundle();
                // The terms page address carries the app's package name as its version parameter;
                // WebsiteActivity receives it together with the protocol title.
                bundle.putString("URL", "https://h5.app.example/terms?version=" + DisplayHelper.packageName(this));
                bundle.putString("WEB_TITLE", getResources().getString(R.string.protocol_one));
                WebsiteActivity.openActivity(ImportAccountsNativeActivity.this, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public void saveUserConnectionSuccess(final String traceId) {
        // Hands off to ImportAccountsLoadingActivity with the trace id and bank id; this page
        // stays open until an event-bus flag finishes it.
        hideLoadingProgress();

        Bundle bundle = new Bundle();
        bundle.putString("TRACE_ID", traceId);
        bundle.putInt("BANK_ID", listBean.getId());
        if (!TextUtils.isEmpty(connectAccountFromH5)) {// from H5
            bundle.putString("CONNECT_ACCOUNT_FROM_H5", connectAccountFromH5);
        }
        // Only bank id 6 also carries the submitted request forward.
        if (listBean.getId() == 6) {
            bundle.putSerializable("SAVE_USER_CONNECTION_REQUEST", saveUserConnectionRequest);
        }
        ImportAccountsLoadingActivity.openActivity(ImportAccountsNativeActivity.this, bundle);
    }

    /**
     * Bank entry from the intent; read by settingToolBar, initFragment and
     * saveUserConnectionSuccess.
     */
    private GetBankPageResponse.DataBean.ListBean listBean;
    /**
     * Starts as the partial request from settingToolBar and becomes the fragment's full request on
     * submit.
     */
    private SaveUserConnectionRequest saveUserConnectionRequest;
    /**
     * The bank-specific input fragment; null when nothing was restored and no branch in
     * initFragment matched.
     */
    private BankBaseFragment mHostFragment;
    private LoadingProgressDialog4 loadingProgressDialog4;
    private String account;
    private String connectAccountFromH5;
    private SaveUserConnectionPresenter saveUserConnectionPresenter;

    private GetAppCategoryCfgPresenter getAppCategoryCfgPresenter;

    @Override
    public void getAppCategoryCfgSuccess(String type, GetAppCategoryCfgResponse getAppCategoryCfgResponse) {
        // A null or empty response changes nothing, leaving any earlier carousel in place.
        if (getAppCategoryCfgResponse != null
                && getAppCategoryCfgResponse.getData() != null
                && getAppCategoryCfgResponse.getData().size() > 0) {
            List<GetAppCategoryCfgResponse.DataBean> dataBeanList = getAppCategoryCfgResponse.getData();
            // Orders pages by cfgValue3 as a number, so "2" comes before "10"; if either value
            // does not parse, the pair compares as equal.
            Collections.sort(dataBeanList, (o1, o2) -> {
                try {
                    return Integer.valueOf(o1.getCfgValue3()).intValue()
                            - Integer.valueOf(o2.getCfgValue3()).intValue();
                } catch (NumberFormatException e) {
                    return 0;
                }
            });
            // Clearing the cached pages, indicators and pager children first keeps a repeated
            // response from stacking duplicates.
            viewPagerItemList.clear();
            llIndicator.removeAllViews();
            viewPager.removeAllViews();
            // One provider serves every page; it rounds the corners by 10 dp using each view's own
            // size when the outline is asked for, and the 0.5 alpha applies to the shadow the
            // outline casts.
            ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight()
                            , ScreenUtils.dp2px(ImportAccountsNativeActivity.this, 10));
                    outline.setAlpha(0.5f);
                }
            };
            for (int i = 0; i < dataBeanList.size(); i++) {
                GetAppCategoryCfgResponse.DataBean dataBean = dataBeanList.get(i);

                // Inflated against the pager only for its layout params; the adapter attaches it
                // later.
                View viewPagerItemView = getLayoutInflater().inflate(R.layout.item_import_bank_article, viewPager, false);
                SimpleDraweeView sdvArticle = viewPagerItemView.findViewById(R.id.iv_article);
                TextView tvArticle = viewPagerItemView.findViewById(R.id.tv_article);

                // Each of the three values is optional: cfgValue1 is loaded as an image, cfgValue0
                // is shown as HTML text, and only a page with cfgValue2 gets a click handler.
                if (!TextUtils.isEmpty(dataBean.getCfgValue1())) {
                    FrescoHelper.loadUrl(sdvArticle, dataBean.getCfgValue1());
                }
                if (!TextUtils.isEmpty(dataBean.getCfgValue0())) {
                    tvArticle.setText(Html.fromHtml(dataBean.getCfgValue0()));
                }
                if (!TextUtils.isEmpty(dataBean.getCfgValue2())) {
                    String url = dataBean.getCfgValue2();
                    String bannerId = String.valueOf(dataBean.getId());
                    // Copied into effectively final locals for the lambda; the tracking label is
                    // one-based, so the first page logs "bank_slide1".
                    int index = i + 1;
                    viewPagerItemView.setOnClickListener(v -> {
                        BuriedPointManager.getInstance(ImportAccountsNativeActivity.this).buriedPoint(
                                "bank_slide" + index, bannerId);
                        JumpActionActivityManager.getInstance(ImportAccountsNativeActivity.this).jumpToPointActivity("1", url);
                    });
                }

                viewPagerItemView.findViewById(R.id.ll_article_container).setOutlineProvider(viewOutlineProvider);

                viewPagerItemList.add(viewPagerItemView);

                // One indicator per page, added in the same order as viewPagerItemList.
                View indicatorView = getLayoutInflater().inflate(R.layout.item_viewpager_rect_indicator, llIndicator, false);
                llIndicator.addView(indicatorView);
            }

            // The adapter adds and removes the cached views themselves, and isViewFromObject
            // compares by identity because instantiateItem returns the view itself as its key.
            viewPager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return viewPagerItemList.size();
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    container.addView(viewPagerItemList.get(position));
                    return viewPagerItemList.get(position);
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView(viewPagerItemList.get(position));
                }
            });

            // Selection starts at the first indicator; the null check covers a response that
            // produced no indicators.
            preSelectIndicatorIndex = 0;
            if (llIndicator.getChildAt(0) != null) {
                llIndicator.getChildAt(preSelectIndicatorIndex).setSelected(true);
            }
            // Moves the selected mark from preSelectIndicatorIndex to the new position, and logs
            // each page change.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

                @Override
                public void onPageSelected(int position) {
                    BuriedPointManager.getInstance(ImportAccountsNativeActivity.this).buriedPoint("bank_slide");
                    if (llIndicator.getChildAt(preSelectIndicatorIndex) != null) {
                        llIndicator.getChildAt(preSelectIndicatorIndex).setSelected(false);
                    }
                    preSelectIndicatorIndex = position;
                    if (llIndicator.getChildAt(preSelectIndicatorIndex) != null) {
                        llIndicator.getChildAt(preSelectIndicatorIndex).setSelected(true);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {}
            });
        }
    }

    private Subscription subscription;
    private Unbinder unbinder;

    @Override
    protected void onDestroy() {
        // Releases both presenters, the view bindings and the event-bus subscription, closes any
        // open dialog, and clears pending handler work so no delayed input check runs after the
        // page is destroyed.
        super.onDestroy();

        saveUserConnectionPresenter.unSubscribe();
        getAppCategoryCfgPresenter.unSubscribe();
        unbinder.unbind();
        subscription.unsubscribe();
        if (loadingProgressDialog4 != null) {
            loadingProgressDialog4.dismiss();
            loadingProgressDialog4 = null;
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void basicFailure(String msg) {
        // Failure only hides the progress and shows the message; the form stays as it is for
        // another try.
        hideLoadingProgress();
        DTLog.showMessageShort(this, msg);
    }

    @Override
    public void tokenUnUsed(String msg) {
        // Handled the same way as basicFailure: hide the progress and show the message.
        hideLoadingProgress();
        DTLog.showMessageShort(this, msg);
    }

    public static void openActivity(Context context, Bundle bundle){
        // Does nothing unless the bundle holds a BANK_INFO entry whose id interceptJump accepts,
        // so callers get no feedback on refusal; the whole bundle is passed through under "bundle"
        // for initVariables.
        GetBankPageResponse.DataBean.ListBean listBean = (GetBankPageResponse.DataBean.ListBean) bundle.getSerializable("BANK_INFO");
        if (listBean != null && interceptJump(listBean.getId())) {
            Intent intent = new Intent(context, ImportAccountsNativeActivity.class);
            intent.putExtra("bundle", bundle);
            context.startActivity(intent);
        }
    }

    public static boolean interceptJump(int id) {
        // The accepted ids must stay in step with the branches in initFragment; an id accepted
        // here with no branch there would open the page with no input fragment.
        return id == 1
                || id == 2
                || id == 7
                || id == 6
                || id == 5
                || id == 3
                || id == 8
                || id == 9
                || id == 12
                || id == 603
                || id == 10
                || id == 500
                || id == 501
                || id == 504
                || id == 503
                || id == 13
                || id == 14
                || id == 600
                || id == 602
                || id == 601
                || id == 701
                || id == 15
                || id == 505
                || id == 702
                || id == 18
                || id == 508
                || (id >= 1000
                && id <= 2000)
                ;
    }
}
