/*
 * Runs the waiting screen of an account import: it polls the sync result for one trace id and
 * hands the final outcome to the import result screen. A timer thread advances a simulated
 * percentage. It pauses while a verification dialog is open, through the shared isDialogShow flag,
 * and stops for good when a success result sets progress to 100 under the activity lock. Each
 * listener callback either polls again, finishes the screen, or fills one of a few reused dialogs;
 * their submit buttons send the user's input with the same trace id, and their success callbacks
 * poll again. Cancel paths build a local failure result and pass it to the same failure handler a
 * server failure uses, and onDestroy stops the timer, drops queued handler work and closes the
 * database helper.
 */
package com.jaldevex.android.client.activity.bank.importbank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.secret.security.RSACipherStrategy;
import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.ChangeEmailLoginRequest;
import cn.com.zenvifen.httpclient.network.model.EasynvestExtendInfoBean;
import cn.com.zenvifen.httpclient.network.model.GetSyncAccountResultResponse;
import cn.com.zenvifen.httpclient.network.model.SaveUserConnectionRequest;
import cn.com.zenvifen.httpclient.network.model.SubmitEmailCodeRequest;
import cn.com.zenvifen.httpclient.network.model.SubmitFirstNameRequest;
import cn.com.zenvifen.httpclient.network.model.SubmitLoginKeyRequest;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.ui.WarningDialog;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;
import cn.com.zenvifen.ui.view.TitleBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.listener.ChangeEmailLoginListener;
import com.jaldevex.android.client.listener.GetSyncAccountResultListener;
import com.jaldevex.android.client.listener.SaveUserConnectionListener;
import com.jaldevex.android.client.listener.SubmitEmailCodeListener;
import com.jaldevex.android.client.listener.SubmitFirstNameListener;
import com.jaldevex.android.client.listener.SubmitLoginKeyListener;
import com.jaldevex.android.client.presenter.ChangeEmailLoginPresenter;
import com.jaldevex.android.client.presenter.GetSyncAccountResultPresenter;
import com.jaldevex.android.client.presenter.SaveUserConnectionPresenter;
import com.jaldevex.android.client.presenter.SubmitEmailCodePresenter;
import com.jaldevex.android.client.presenter.SubmitFirstNamePresenter;
import com.jaldevex.android.client.presenter.SubmitLoginKeyPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.service.MyDBHelper;
import com.jaldevex.android.client.ui.ChooseAccountNameDialog;
import com.jaldevex.android.client.ui.CommonEnterCodeDialog;
import com.jaldevex.android.client.ui.EnterThreeCodeDialog;
import com.jaldevex.android.client.ui.MercadoPagoVerifyTypeDialog;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 *  导入银行账户加载页面
 *
 */
public class ImportAccountsLoadingActivity extends MutualBaseActivity implements GetSyncAccountResultListener,
        SubmitFirstNameListener, SubmitEmailCodeListener, SubmitLoginKeyListener, ChangeEmailLoginListener,
        SaveUserConnectionListener {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.iv_loading)
    ImageView ivLoading;
    @BindView(R.id.pb_progress)
    ProgressBar pbProgress;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.tv_desc)
    TextView tvDesc;

    private Unbinder unbinder;

    /**
     * Scheduled in startTimer to tick once per second on its own thread, and cancelled in
     * onDestroy.
     */
    private Timer mTimer;
    /**
     * The displayed percentage. The timer moves it from 0 to at most 99, and only a success result
     * sets it to 100. Both the timer thread and the main thread write it, and every write happens
     * inside synchronized on the activity.
     */
    private int progress;
    /**
     * Index into progressNextDelayArr of the percent step now counting down. It advances together
     * with progress, so it stays within 0..99.
     */
    private int progressIndex;
    /**
     * How many one-second ticks each percent step lasts. There are 100 entries, each 1 plus a few
     * random extra ticks, and the timer consumes them in order.
     */
    private int[] progressNextDelayArr;

    /**
     * Created during field initialization with the no-argument constructor, so it is bound to the
     * looper of the thread that builds the activity, which is the main thread. The timer thread
     * posts its view updates here because views may only be touched on that thread. handleMessage
     * only delegates, and the handler is used just for post and postDelayed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Identifies this import job and goes out with every poll and every submitted code. It is read
     * from the launch bundle and stays null when no bundle was given.
     */
    private String traceId;
    /**
     * Only forwarded to the result screen, and only when it is non-empty.
     */
    private String connectAccountFromH5;
    /**
     * Created in initVariables and used for the first poll, each delayed re-poll and the poll
     * after every successful submit. It is unsubscribed in onDestroy.
     */
    private GetSyncAccountResultPresenter getSyncAccountResultPresenter;
    /**
     * Shared by most code and token prompts. The show methods replace its params instead of
     * creating a new dialog, which lets the submit callbacks find it with isShowing.
     */
    private CommonEnterCodeDialog commonEnterCodeDialog;
    private EnterThreeCodeDialog enterThreeCodeDialog;
    private ChooseAccountNameDialog chooseAccountNameDialog;
    private MercadoPagoVerifyTypeDialog mercadoPagoVerifyTypeDialog;
    /**
     * The two cancel confirmations are rebuilt on every use. backWarningDialog is built once and
     * then reused.
     */
    private WarningDialog cancelChooseAccountDialog;
    private WarningDialog backWarningDialog;
    private WarningDialog cancelEnterEmailDialog;
    /**
     * Each submit presenter is created lazily on the first submit of its kind and reused after
     * that.
     */
    private SubmitEmailCodePresenter submitEmailCodePresenter;
    private SubmitFirstNamePresenter submitFirstNamePresenter;
    private SubmitLoginKeyPresenter submitLoginKeyPresenter;
    /**
     * True while a verification dialog is on screen. The timer thread drops its tick while the
     * flag is set, so the bar freezes during user input. It is volatile because the main thread
     * writes it and the timer thread reads it.
     */
    private volatile boolean isDialogShow;
    private ChangeEmailLoginPresenter changeEmailLoginPresenter;
    /**
     * Makes sure the switch-to-email-login request is sent at most once per screen, however often
     * the user toggles between the two login dialogs.
     */
    private boolean hasSendEasynvestEmail;
    /**
     * Holds the public key loaded in initVariables. It is used only to encrypt passwords typed
     * into the password variants of the token dialogs.
     */
    private RSACipherStrategy rsaCipherStrategy;
    private MyDBHelper myDBHelper;
    private SaveUserConnectionPresenter saveUserConnectionPresenter;
    /**
     * -1 means the launch bundle carried no bank id. The value is passed into several dialogs
     * through setBankId.
     */
    private int bankId = -1;

    /**
     * Wraps the caller's bundle under the "bundle" extra. Later code reads TRACE_ID,
     * CONNECT_ACCOUNT_FROM_H5, BANK_ID and SAVE_USER_CONNECTION_REQUEST from inside that nested
     * bundle.
     */
    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ImportAccountsLoadingActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Sets up the non-view state. The sync presenter made here must exist before initView issues
     * the first poll, so this method has to run before initView.
     */
    @Override
    protected void initVariables() {
        super.initVariables();

        // The helper is opened here and closed in onDestroy, and the success handler reads and
        // writes it in between.
        myDBHelper = MyDBHelper.getInstance(this).openDB();

        // Reset so the email-login switch request can be sent once for this screen instance.
        hasSendEasynvestEmail = false;
        // Without the nested bundle, traceId and connectAccountFromH5 stay null and bankId keeps
        // -1.
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            traceId = getIntent().getBundleExtra("bundle").getString("TRACE_ID");
            connectAccountFromH5 = getIntent().getBundleExtra("bundle").getString("CONNECT_ACCOUNT_FROM_H5");
            bankId = getIntent().getBundleExtra("bundle").getInt("BANK_ID", -1);
        }

        // The key must be loaded before any password is encrypted in the token dialogs.
        rsaCipherStrategy = new RSACipherStrategy();
        rsaCipherStrategy.initPublicKey(CommonConstant.RSA_PUCLIC_KEY);

        // The activity is passed in as the listener, so poll results come back through the
        // GetSyncAccountResultListener methods below.
        getSyncAccountResultPresenter = new GetSyncAccountResultPresenter(this, Injection.provideUserRepository(this), this);
    }

    /**
     * Builds the screen and starts the flow in a fixed order: bind views, record the page event,
     * hook the back arrow, start the animation, create dialogs, start the timer, and finally send
     * the first poll.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_import_accounts_loading);
        // Binding has to come before every view use below, including the GIF target and the
        // progress views the timer updates.
        unbinder = ButterKnife.bind(this);

        // Records the event p_importing once each time the screen is created.
        BuriedPointManager.getInstance(this).buriedPoint("p_importing");

        // The title bar's back arrow goes to the same confirmation as the hardware back key in
        // onKeyDown.
        titleBar.setBackClickListener(() -> showBackWarningDialog());

        // Needs ivLoading, so it must follow the ButterKnife bind.
        displayLoadingGif();

        // The dialogs must exist before the first poll, because any listener callback may call
        // setDialogParam on them.
        initDialog();

        // The timer starts before the first poll so the bar moves from the first second.
        startTimer();

        // The first poll. Its outcome comes back through one of the listener methods, and the
        // poll-again callback repeats it after a delay.
        getSyncAccountResultPresenter.getSyncAccountResult(traceId);
    }

    /**
     * 初始化Dialog
     */
    private void initDialog() {
        // Each dialog is created once here. The show methods later only swap in new params built
        // by a throwaway Builder.
        commonEnterCodeDialog = new CommonEnterCodeDialog.Builder(this, R.style.myDialog).create();
        enterThreeCodeDialog = new EnterThreeCodeDialog.Builder(this, R.style.myDialog).create();
        chooseAccountNameDialog = new ChooseAccountNameDialog.Builder(this, R.style.myDialog).create();
        mercadoPagoVerifyTypeDialog = new MercadoPagoVerifyTypeDialog.Builder(this, R.style.myDialog).create();
    }

    /**
     * 开始计时器
     */
    private void startTimer() {
        // Every percent step starts at one second. The 20 passes below each add one extra second
        // to a random entry, so the 100 entries add up to 120 seconds.
        int leng = 100;
        progressNextDelayArr = new int[leng];
        for (int i = 0; i < progressNextDelayArr.length; i++) {
            progressNextDelayArr[i] = 1;
        }
        for (int i = 0; i < 20; i++) {
            Random random = new Random();
            int index = random.nextInt(leng);
            // An entry above 5 is redrawn, so no entry passes 6. The loop ends because 20
            // increments can push at most four entries to 6, which leaves most indexes eligible.
            while (true) {
                if (progressNextDelayArr[index] > 5) {
                    index = random.nextInt(leng);
                } else {
                    break;
                }
            }
            // The drawn entry gets one more second.
            progressNextDelayArr[index]++;
        }
        // The first tick runs at once, then one runs every 1000 ms on the timer's thread.
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // While a dialog is shown the tick is dropped, not deferred, so time spent in a
                // dialog is never made up.
                if (!isDialogShow) {
                    // Shares the activity lock with the success handler, so once progress has been
                    // set to 100 no tick can change it.
                    synchronized (ImportAccountsLoadingActivity.this) {
                    // Stops at 99, because only a success result reaches 100. For an entry of 3,
                    // the first two ticks turn it into 2 and then 1, and the third tick advances
                    // the percent, so that step lasts three seconds.
                    if (progress < 99) {
                        if (progressNextDelayArr[progressIndex] > 1) {
                            // Counts down the current entry. The percent stays put until the entry
                            // reaches 1.
                            progressNextDelayArr[progressIndex] = progressNextDelayArr[progressIndex] - 1;
                        } else {
                            // progressIndex and progress move together, so the index cannot pass
                            // 99 while progress is below 99.
                            progressIndex++;
                            progress++;
                            // View updates go through the main-thread handler. The lambda reads
                            // the field when it runs, not the value it had at posting time.
                            mHandler.post(() -> {
                                tvProgress.setText(progress + "%");
                                pbProgress.setProgress(progress);
                            });
                            // The description text changes at exactly three thresholds: 30, 60 and
                            // 90 percent.
                            if (progress == 30) {
                                mHandler.post(() -> tvDesc.setText(getString(R.string.import_accounts_loading_connecting_account_progress_less_than_60)));
                            } else if (progress == 60) {
                                mHandler.post(() -> tvDesc.setText(getString(R.string.import_accounts_loading_connecting_account_progress_less_than_90)));
                            } else if (progress == 90) {
                                mHandler.post(() -> tvDesc.setText(getString(R.string.import_accounts_loading_connecting_account_progress_less_than_100)));
                            }
                        }
                    }
                    }
                }
            }
        }, 0, 1000);
    }

    /**
     * 展示加载Gif
     */
    private void displayLoadingGif() {
        // Neither the disk cache nor the memory cache is used, so the animation is decoded again
        // on every load.
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
        // Both callbacks return false, which keeps Glide's default handling, so the GIF is still
        // set on ivLoading. They add no behaviour of their own.
        Glide.with(this).asGif().load(R.drawable.import_accounts_loading).apply(requestOptions).listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }

        }).into(ivLoading);
    }

    /**
     * 获取同步账户结果成功
     *
     * @param dataBean 获取同步账户结果回空体
     */
    @Override
    public void getSyncAccountResultSuccess(GetSyncAccountResultResponse.DataBean dataBean) {
        // Two bus events are posted before the screen changes, so subscribers elsewhere can
        // refresh after the import.
        RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.REFRESH_EXPENSE_ANALYSIS_ALL_DATA));
        RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.IMPORT_BILL_SUCCESS));

        // Turns off the per-user register-bar flag once an import succeeds. The check skips the
        // write when the flag is already off.
        if (myDBHelper.getNeedShowRegisterBar(UserLocalData.getInstance(this).getId())) {
            myDBHelper.setNeedShowRegisterBar(UserLocalData.getInstance(this).getId(), false);
        }
        // Takes the same lock as the timer tick. After this, the tick's progress < 99 test fails
        // for good.
        synchronized (this) {
            progress = 100;
        }
        // Views are touched directly here, so this callback must arrive on the main thread.
        tvProgress.setText(progress + "%");
        pbProgress.setProgress(progress);
        tvDesc.setText(getString(R.string.import_accounts_loading_connecting_account_progress_100));
        // The 300 ms delay lets the 100 percent state show before the result screen opens.
        // onDestroy removes this runnable if the activity dies first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                // Marks the bean as successful, so the result screen gets the outcome inside the
                // same IMPORT_ACCOUNT_RESULT extra that the failure path uses.
                dataBean.setImportSuccess(true);
                if (!TextUtils.isEmpty(connectAccountFromH5)) {
                    bundle.putString("CONNECT_ACCOUNT_FROM_H5", connectAccountFromH5);
                }
                // Forwards the trace id so the result screen can refer to the same import.
                bundle.putSerializable("IMPORT_ACCOUNT_RESULT", dataBean);
                bundle.putString("TRACE_ID", traceId);
                ImportAccountsResultActivity.openActivity(ImportAccountsLoadingActivity.this, bundle);
                // Finishing removes this loading screen from the back stack, so going back from
                // the result page does not return here.
                finish();
            }
        }, 300);
    }

    /**
     * 获取同步账户结果失败
     *
     */
    @Override
    public void getSyncAccountResultFail(GetSyncAccountResultResponse.DataBean dataBean) {
        // The shared end point for server failures and for every local cancel path, which pass a
        // freshly built bean, so dataBean must not be null. Unlike the success path there is no
        // delay and no 100 percent display.
        Bundle bundle = new Bundle();
        dataBean.setImportSuccess(false);
        bundle.putSerializable("IMPORT_ACCOUNT_RESULT", dataBean);
        if (!TextUtils.isEmpty(connectAccountFromH5)) {
            bundle.putString("CONNECT_ACCOUNT_FROM_H5", connectAccountFromH5);
        }
        bundle.putString("TRACE_ID", traceId);
        ImportAccountsResultActivity.openActivity(this, bundle);
        finish();
    }

    /**
     * 轮询获取同步账户结果
     */
    @Override
    public void pollingGetSyncAccountResult() {
        // Polls again after 2 s on the main handler. onDestroy's removeCallbacksAndMessages drops
        // a re-poll that is still pending.
        mHandler.postDelayed(() -> getSyncAccountResultPresenter.getSyncAccountResult(traceId), 2000);
    }

    /**
     * 需要填写邮箱code
     *
     * @param dataBean 获取同步账户结果回空体
     * @param codeError code是否错误
     */
    @Override
    public void showEnterCodeEmailDialog(GetSyncAccountResultResponse.DataBean dataBean, boolean codeError) {
        // The new Builder only produces params, and the dialog actually shown is always the shared
        // commonEnterCodeDialog. codeError chooses the error type string instead of the plain
        // entry type.
        CommonEnterCodeDialog.DialogParams params = new CommonEnterCodeDialog.Builder(this, R.style.myDialog)
                .setType(codeError ? "TYPE_EMAIL_ERROR" : "TYPE_ENTER_EMAIL")
                .setTitle(dataBean.getPopupTitleText())
                .setContent(dataBean.getPopupContentText())
                .setTopButton(dataBean.getPopupForwardButton())
                .setBottomButton(dataBean.getPopupReverseButton())
                .setCanCancel(false)
                .setNeedRefresh(true)
                .setImportLoading(true)
                .setTopButtonListener((code, username, password) -> {
                    BuriedPointManager.getInstance(this).buriedPoint("Nubank_submit");

                    // Clearing the flag restarts the bar while the code is checked. The submit
                    // callbacks then dismiss the dialog on success or show it again on failure.
                    isDialogShow = false;
                    // The presenter is created on the first submit and kept for later ones.
                    if (submitEmailCodePresenter == null) {
                        submitEmailCodePresenter = new SubmitEmailCodePresenter(this, Injection.provideUserRepository(this), this);
                    }
                    SubmitEmailCodeRequest request = new SubmitEmailCodeRequest();
                    request.code = code;
                    request.traceId = traceId;
                    // The outcome comes back through submitEmailCodeSuccess or
                    // submitEmailCodeFail.
                    submitEmailCodePresenter.submitEmailCode(request);
                })
                .setBottomButtonListener(() -> {
                    BuriedPointManager.getInstance(this).buriedPoint("Nubank_cancel");

                    // isDialogShow stays true here, so the bar remains frozen while the cancel
                    // confirmation is open.
                    if (commonEnterCodeDialog != null) {
                        commonEnterCodeDialog.dismiss();
                    }
                    // The confirmation receives the same bean and error flag, so "continue" can
                    // rebuild the identical code dialog.
                    showCancelEnterEmailDialog(dataBean, codeError);
                }).buildParams();
        commonEnterCodeDialog.setDialogParam(params);
        commonEnterCodeDialog.show();
        // Set after show, so the next timer tick is skipped.
        isDialogShow = true;
    }

    /**
     * 显示是否填写邮箱code弹框
     *
     * @param dataBean 获取同步账户结果回空体
     * @param codeError code是否错误
     */
    private void showCancelEnterEmailDialog(GetSyncAccountResultResponse.DataBean dataBean, boolean codeError) {
        // A new warning dialog is built on each call and stored in the field, so the listeners
        // below dismiss the newest one.
        cancelEnterEmailDialog = new WarningDialog.Builder(this, R.style.myDialog)
                .setContent(getString(R.string.cancel_enter_email_code_warning_text))
                .setContentGravity(Gravity.LEFT)
                .setCanCancel(false)
                .setLeftButton(getString(R.string.yes_cancel))
                .setRightButton(getString(R.string.no_continue))
                .setLeftButtonListener(() -> {
                    BuriedPointManager.getInstance(this).buriedPoint("import_cancel");

                    isDialogShow = false;
                    if (cancelEnterEmailDialog != null) {
                        cancelEnterEmailDialog.dismiss();
                    }
                    // Builds a local failure bean with fixed button ids 2 and 3 and the email
                    // title and text, then hands it to the same failure path a server result uses.
                    GetSyncAccountResultResponse.DataBean result = new GetSyncAccountResultResponse.DataBean();
                    result.setPageForwardButtonId(2);
                    result.setPageReverseButtonId(3);
                    result.setPageTitleText(getString(R.string.import_accounts_fail_email_title));
                    result.setPageContentText(getString(R.string.import_accounts_fail_email_content));
                    getSyncAccountResultFail(result);
                }).setRightButtonListener(() -> {
                    BuriedPointManager.getInstance(this).buriedPoint("import_resume");

                    isDialogShow = false;
                    if (cancelEnterEmailDialog != null) {
                        cancelEnterEmailDialog.dismiss();
                    }
                    // Reopens the code dialog with the original bean and error state, which sets
                    // isDialogShow again.
                    showEnterCodeEmailDialog(dataBean, codeError);
                }).create();
        cancelEnterEmailDialog.show();
    }

    /**
     * 提交邮箱code成功
     */
    @Override
    public void submitEmailCodeSuccess() {
        // A correct code does not end the import. It triggers a fresh poll, which may finish the
        // import, ask for another step or poll again.
        getSyncAccountResultPresenter.getSyncAccountResult(traceId);
        if (commonEnterCodeDialog != null && commonEnterCodeDialog.isShowing()) {
            commonEnterCodeDialog.dismiss();
        }
    }

    /**
     * 提交邮箱code失败
     */
    @Override
    public void submitEmailCodeFail() {
        // Acts only while the code dialog is still open: it stops the rotation, switches the type
        // to the error variant and shows the dialog again with the bar frozen.
        if (commonEnterCodeDialog != null && commonEnterCodeDialog.isShowing()) {
            commonEnterCodeDialog.stopRotate();
            if (commonEnterCodeDialog.getDialogParams() != null) {
                CommonEnterCodeDialog.DialogParams params = commonEnterCodeDialog.getDialogParams();
                params.setType("TYPE_EMAIL_ERROR");
                commonEnterCodeDialog.setDialogParam(params);
                commonEnterCodeDialog.show();
                isDialogShow = true;
            }
        }
    }

    /**
     * 显示触发uber弹框
     *
     * @param dataBean 获取同步账户结果回空体
     * @param codeError code是否错误
     */
    @Override
    public void showEnterCodeUberDialog(GetSyncAccountResultResponse.DataBean dataBean, boolean codeError) {
        // Follows the same shared-dialog pattern as the email code prompt, with its own pair of
        // type strings and no tracking events.
        CommonEnterCodeDialog.DialogParams params = new CommonEnterCodeDialog.Builder(this, R.style.myDialog)
                .setType(codeError ? "TYPE_UBER_TOKEN_ERROR" : "TYPE_ENTER_UBER_TOKEN")
                .setTitle(dataBean.getPopupTitleText())
                .setContent(dataBean.getPopupContentText())
                .setTopButton(dataBean.getPopupForwardButton())
                .setBottomButton(dataBean.getPopupReverseButton())
                .setCanCancel(false)
                .setNeedRefresh(true)
                .setImportLoading(true)
                .setTopButtonListener((code, username, password) -> {
                    isDialogShow = false;
                    if (submitLoginKeyPresenter == null) {
                        submitLoginKeyPresenter = new SubmitLoginKeyPresenter(this, Injection.provideUserRepository(this), this);
                    }
                    SubmitLoginKeyRequest request = new SubmitLoginKeyRequest();
                    request.code = code;
                    request.traceId = traceId;
                    // true routes the submit callbacks to the branch for the shared code dialog.
                    submitLoginKeyPresenter.submitLoginKey(request, true);
                })
                .setBottomButtonListener(() -> {
                    if (commonEnterCodeDialog != null) {
                        commonEnterCodeDialog.dismiss();
                    }
                    showCancelEnterUberTokenDialog(dataBean, codeError);
                }).buildParams();
        commonEnterCodeDialog.setDialogParam(params);
        commonEnterCodeDialog.show();
        isDialogShow = true;
    }

    /**
     * 显示是否填写uber弹框
     *
     * @param dataBean 获取同步账户结果回空体
     * @param codeError code是否错误
     */
    private void showCancelEnterUberTokenDialog(GetSyncAccountResultResponse.DataBean dataBean, boolean codeError) {
        // Reuses the cancelEnterEmailDialog field and the same warning text as the email
        // confirmation. Only the failure title and content differ.
        cancelEnterEmailDialog = new WarningDialog.Builder(this, R.style.myDialog)
                .setContent(getString(R.string.cancel_enter_email_code_warning_text))
                .setContentGravity(Gravity.LEFT)
                .setCanCancel(false)
                .setLeftButton(getString(R.string.yes_cancel))
                .setRightButton(getString(R.string.no_continue))
                .setLeftButtonListener(() -> {
                    BuriedPointManager.getInstance(this).buriedPoint("import_cancel");

                    isDialogShow = false;
                    if (cancelEnterEmailDialog != null) {
                        cancelEnterEmailDialog.dismiss();
                    }
                    GetSyncAccountResultResponse.DataBean result = new GetSyncAccountResultResponse.DataBean();
                    result.setPageForwardButtonId(2);
                    result.setPageReverseButtonId(3);
                    result.setPageTitleText(getString(R.string.import_accounts_fail_uber_title));
                    result.setPageContentText(getString(R.string.import_accounts_fail_uber_content));
                    getSyncAccountResultFail(result);
                }).setRightButtonListener(() -> {
                    BuriedPointManager.getInstance(this).buriedPoint("import_resume");

                    isDialogShow = false;
                    if (cancelEnterEmailDialog != null) {
                        cancelEnterEmailDialog.dismiss();
                    }
                    showEnterCodeUberDialog(dataBean, codeError);
                }).create();
        cancelEnterEmailDialog.show();
    }

    /**
     * 显示需要填写六位code
     *
     * @param dataBean 获取同步账户结果回空体
     * @param codeError code是否错误
     */
    @Override
    public void showEnterCodeSixDialog(GetSyncAccountResultResponse.DataBean dataBean, boolean codeError) {
        // Also passes the error type, extend info and bankId to the dialog. Unlike the email
        // prompt, cancel here skips the confirmation and fails at once.
        CommonEnterCodeDialog.DialogParams params = new CommonEnterCodeDialog.Builder(this, R.style.myDialog)
                .setType(codeError ? "TYPE_SIX_ERROR" : "TYPE_ENTER_SIX")
                .setTitle(dataBean.getPopupTitleText())
                .setErrorType(dataBean.getErrorType())
                .setExtendInfo(dataBean.getExtendInfo())
                .setContent(dataBean.getPopupContentText())
                .setTopButton(dataBean.getPopupForwardButton())
                .setBottomButton(dataBean.getPopupReverseButton())
                .setBankId(bankId)
                .setCanCancel(false)
                .setNeedRefresh(true)
                .setImportLoading(true)
                .setTopButtonListener((code, username, password) -> {
                    BuriedPointManager.getInstance(this).buriedPoint("Bra1_submit");

                    isDialogShow = false;
                    if (submitLoginKeyPresenter == null) {
                        submitLoginKeyPresenter = new SubmitLoginKeyPresenter(this, Injection.provideUserRepository(this), this);
                    }
                    SubmitLoginKeyRequest request = new SubmitLoginKeyRequest();
                    request.code = code;
                    request.traceId = traceId;
                    // true marks a single-box code, so the submit callbacks check the shared code
                    // dialog first and then the verify-type dialog.
                    submitLoginKeyPresenter.submitLoginKey(request, true);
                })
                .setBottomButtonListener(() -> {
                    BuriedPointManager.getInstance(this).buriedPoint("Bra1_cancel");

                    isDialogShow = false;
                    if (commonEnterCodeDialog != null) {
                        commonEnterCodeDialog.dismiss();
                    }
                    // A local failure bean with the same fixed button ids 2 and 3 as the other
                    // cancel paths.
                    GetSyncAccountResultResponse.DataBean result = new GetSyncAccountResultResponse.DataBean();
                    result.setPageForwardButtonId(2);
                    result.setPageReverseButtonId(3);
                    // When the bean's bank id is 500, only the title is set and the content text
                    // stays unset. Every other bank id gets both a title and content.
                    if (dataBean.getBankId() == 500) {//xp银行
                        result.setPageTitleText(getString(R.string.import_accounts_fail_code_title_xp));
                    } else {
                        result.setPageTitleText(getString(R.string.import_accounts_fail_code_title));
                        result.setPageContentText(getString(R.string.import_accounts_fail_code_content));
                    }
                    getSyncAccountResultFail(result);
                })
                .buildParams();
        commonEnterCodeDialog.setDialogParam(params);
        commonEnterCodeDialog.show();
        isDialogShow = true;
    }

    /**
     * 显示需要填写三次code
     *
     * @param dataBean 获取同步账户结果回空体
     * @param codeError code是否错误
     */
    @Override
    public void showEnterCodeThreeDialog(GetSyncAccountResultResponse.DataBean dataBean, boolean codeError) {
        // Uses the separate three-code dialog. codeError goes in as a flag instead of choosing a
        // type string.
        EnterThreeCodeDialog.DialogParams params = new EnterThreeCodeDialog.Builder(this, R.style.myDialog)
                .setTitle(dataBean.getPopupTitleText())
                .setContent(dataBean.getPopupContentText())
                .setSubContent(dataBean.getPopupSubTitleText())
                .setTopButton(dataBean.getPopupForwardButton())
                .setBottomButton(dataBean.getPopupReverseButton())
                .setExtendInfo(dataBean.getExtendInfo())
                .setCodeError(codeError)
                .setCanCancel(false)
                .setNeedRefresh(true)
                .setImportLoading(true)
                .setTopButtonListener(code -> {
                    BuriedPointManager.getInstance(this).buriedPoint("Bra2_submit");

                    isDialogShow = false;
                    if (submitLoginKeyPresenter == null) {
                        submitLoginKeyPresenter = new SubmitLoginKeyPresenter(this, Injection.provideUserRepository(this), this);
                    }
                    SubmitLoginKeyRequest request = new SubmitLoginKeyRequest();
                    request.code = code;
                    request.traceId = traceId;
                    // false routes the submit callbacks to the three-code dialog branch.
                    submitLoginKeyPresenter.submitLoginKey(request, false);
                })
                .setBottomButtonListener(() -> {
                    BuriedPointManager.getInstance(this).buriedPoint("Bra2_cancel");

                    isDialogShow = false;
                    if (enterThreeCodeDialog != null) {
                        enterThreeCodeDialog.dismiss();
                    }
                    GetSyncAccountResultResponse.DataBean result = new GetSyncAccountResultResponse.DataBean();
                    result.setPageForwardButtonId(2);
                    result.setPageReverseButtonId(3);
                    result.setPageTitleText(getString(R.string.import_accounts_fail_code_title));
                    result.setPageContentText(getString(R.string.import_accounts_fail_code_content));
                    getSyncAccountResultFail(result);
                })
                .buildParams();
        // Same order as the other prompts: apply params, show, then freeze the bar.
        enterThreeCodeDialog.setDialogParam(params);
        enterThreeCodeDialog.show();
        isDialogShow = true;
    }

    /**
     * 提交Login Key成功
     *
     * @param isSix 是否是需要填写六位code box
     */
    @Override
    public void submitLoginKeySuccess(boolean isSix) {
        // Every successful submit polls again first, then closes whichever dialog is open for that
        // flag.
        getSyncAccountResultPresenter.getSyncAccountResult(traceId);
        if (isSix) {
            // With true, the shared code dialog is checked first. The verify-type dialog is closed
            // only when the code dialog is not showing.
            if (commonEnterCodeDialog != null && commonEnterCodeDialog.isShowing()) {
                commonEnterCodeDialog.dismiss();
            } else if (mercadoPagoVerifyTypeDialog != null && mercadoPagoVerifyTypeDialog.isShowing()) {
                mercadoPagoVerifyTypeDialog.dismiss();
            }
        } else {
            if (enterThreeCodeDialog != null && enterThreeCodeDialog.isShowing()) {
                enterThreeCodeDialog.dismiss();
            }
        }
    }

    /**
     * 提交Login Key失败
     *
     * @param isSix 是否是需要填写六位code box
     */
    @Override
    public void submitLoginKeyFail(boolean isSix) {
        // Each branch stops the rotation and shows its dialog again with the bar frozen, but only
        // if the dialog is still open and has params.
        if (isSix) {
            if (commonEnterCodeDialog != null && commonEnterCodeDialog.isShowing()) {
                commonEnterCodeDialog.stopRotate();
                if (commonEnterCodeDialog.getDialogParams() != null) {
                    CommonEnterCodeDialog.DialogParams params = commonEnterCodeDialog.getDialogParams();
                    // The params are applied again unchanged, so the dialog comes back with the
                    // same type it had before the failed submit.
                    commonEnterCodeDialog.setDialogParam(params);
                    commonEnterCodeDialog.show();
                    isDialogShow = true;
                }
            } else if (mercadoPagoVerifyTypeDialog != null && mercadoPagoVerifyTypeDialog.isShowing()) {
                mercadoPagoVerifyTypeDialog.stopRotate();
                if (mercadoPagoVerifyTypeDialog.getDialogParams() != null) {
                    MercadoPagoVerifyTypeDialog.DialogParams params = mercadoPagoVerifyTypeDialog.getDialogParams();
                    mercadoPagoVerifyTypeDialog.setDialogParam(params);
                    mercadoPagoVerifyTypeDialog.show();
                    isDialogShow = true;
                }
            }
        } else {
            if (enterThreeCodeDialog != null && enterThreeCodeDialog.isShowing()) {
                enterThreeCodeDialog.stopRotate();
                if (enterThreeCodeDialog.getDialogParams() != null) {
                    EnterThreeCodeDialog.DialogParams params = enterThreeCodeDialog.getDialogParams();
                    // Only the three-code branch switches its dialog into the error state before
                    // showing it again.
                    params.setCodeError(true);
                    enterThreeCodeDialog.setDialogParam(params);
                    enterThreeCodeDialog.show();
                    isDialogShow = true;
                }
            }
        }
    }

    @Override
    public void saveUserConnectionSuccess(String traceId) {
        // Uses the trace id passed to this callback, which shadows the field, not the one read
        // from the launch bundle.
        getSyncAccountResultPresenter.getSyncAccountResult(traceId);
        if (commonEnterCodeDialog != null && commonEnterCodeDialog.isShowing()) {
            commonEnterCodeDialog.dismiss();
        }
    }

    @Override
    public void changeEmailLoginSuccess() {

    }

    /**
     * 需要用户选择银行账户子账户
     *
     * @param dataBean 获取同步账户结果回空体
     */
    @Override
    public void needAccountsSelectDialog(GetSyncAccountResultResponse.DataBean dataBean) {
        // The chosen account is sent as the code field of a first-name request. Cancel goes
        // through a confirmation, as in the email prompt.
        ChooseAccountNameDialog.DialogParams params = new ChooseAccountNameDialog.Builder(this, R.style.myDialog)
                .setTitle(dataBean.getPopupTitleText())
                .setExtendInfo(dataBean.getExtendInfo())
                .setTopButton(dataBean.getPopupForwardButton())
                .setBottomButton(dataBean.getPopupReverseButton())
                .setCanCancel(false)
                .setNeedRefresh(true)
                .setTopButtonListener(account -> {

                    BuriedPointManager.getInstance(this).buriedPoint("Joint_submit");

                    isDialogShow = false;
                    if (submitFirstNamePresenter == null) {
                        submitFirstNamePresenter = new SubmitFirstNamePresenter(this, Injection.provideUserRepository(this), this);
                    }
                    SubmitFirstNameRequest request = new SubmitFirstNameRequest();
                    request.traceId = traceId;
                    request.code = account;
                    // The outcome comes back through submitFirstNameSuccess or
                    // submitFirstNameFail.
                    submitFirstNamePresenter.submitFirstName(request);
                })
                .setBottomButtonListener(() -> {
                    BuriedPointManager.getInstance(this).buriedPoint("Joint_cancel");

                    if (chooseAccountNameDialog != null) {
                        chooseAccountNameDialog.dismiss();
                    }
                    showCancelAccountSelectDialog(dataBean);
                }).buildParams();
        chooseAccountNameDialog.setDialogParam(params);
        chooseAccountNameDialog.show();
        isDialogShow = true;
    }

    /**
     * 需要用户输入I SAFE TOKEN
     *
     * @param dataBean 获取同步账户结果回空体
     */
    @Override
    public void needEnterISafeDialog(GetSyncAccountResultResponse.DataBean dataBean) {
        // Unlike the first few prompts, this one sets no import-loading flag. Cancel fails at once
        // with the token title and text.
        CommonEnterCodeDialog.DialogParams params = new CommonEnterCodeDialog.Builder(this, R.style.myDialog)
                .setType("TYPE_BANCO_INTER_I_SAFE")
                .setTitle(dataBean.getPopupTitleText())
                .setContent(dataBean.getPopupContentText())
                .setTopButton(dataBean.getPopupForwardButton())
                .setBottomButton(dataBean.getPopupReverseButton())
                .setCanCancel(false)
                .setNeedRefresh(true)
                .setTopButtonListener((code, username, password) -> {
                    isDialogShow = false;
                    if (submitLoginKeyPresenter == null) {
                        submitLoginKeyPresenter = new SubmitLoginKeyPresenter(this, Injection.provideUserRepository(this), this);
                    }
                    SubmitLoginKeyRequest request = new SubmitLoginKeyRequest();
                    request.code = code;
                    request.traceId = traceId;
                    submitLoginKeyPresenter.submitLoginKey(request, true);
                })
                .setBottomButtonListener(() -> {
                    isDialogShow = false;
                    if (commonEnterCodeDialog != null) {
                        commonEnterCodeDialog.dismiss();
                    }
                    GetSyncAccountResultResponse.DataBean result = new GetSyncAccountResultResponse.DataBean();
                    result.setPageForwardButtonId(2);
                    result.setPageReverseButtonId(3);
                    result.setPageTitleText(getString(R.string.import_accounts_fail_i_safe_code_title));
                    result.setPageContentText(getString(R.string.import_accounts_fail_i_safe_code_content));
                    getSyncAccountResultFail(result);
                }).buildParams();
        commonEnterCodeDialog.setDialogParam(params);
        commonEnterCodeDialog.show();
        isDialogShow = true;
    }

    /**
     * 用户输入I SAFE token错误
     *
     * @param dataBean 获取同步账户结果回空体
     */
    @Override
    public void enterISafeErrorDialog(GetSyncAccountResultResponse.DataBean dataBean) {
        // Works like the plain token prompt above, plus an extra listener that swaps in a password
        // variant described by extendInfo.
        CommonEnterCodeDialog.DialogParams params = new CommonEnterCodeDialog.Builder(this, R.style.myDialog)
                .setType("TYPE_BANCO_INTER_I_SAFE_ERROR")
                .setTitle(dataBean.getPopupTitleText())
                .setContent(dataBean.getPopupContentText())
                .setTopButton(dataBean.getPopupForwardButton())
                .setBottomButton(dataBean.getPopupReverseButton())
                .setCanCancel(false)
                .setNeedRefresh(true)
                .setTopButtonListener((code, username, password) -> {
                    isDialogShow = false;
                    if (submitLoginKeyPresenter == null) {
                        submitLoginKeyPresenter = new SubmitLoginKeyPresenter(this, Injection.provideUserRepository(this), this);
                    }
                    SubmitLoginKeyRequest request = new SubmitLoginKeyRequest();
                    request.code = code;
                    request.traceId = traceId;
                    submitLoginKeyPresenter.submitLoginKey(request, true);
                })
                .setBottomButtonListener(() -> {
                    isDialogShow = false;
                    if (commonEnterCodeDialog != null) {
                        commonEnterCodeDialog.dismiss();
                    }
                    GetSyncAccountResultResponse.DataBean result = new GetSyncAccountResultResponse.DataBean();
                    result.setPageForwardButtonId(2);
                    result.setPageReverseButtonId(3);
                    result.setPageTitleText(getString(R.string.import_accounts_fail_i_safe_code_title));
                    result.setPageContentText(getString(R.string.import_accounts_fail_i_safe_code_content));
                    getSyncAccountResultFail(result);
                }).setISafeErrorListener(() -> {
                    // extendInfo is parsed as JSON into a result bean. If it is empty or parses to
                    // null, the listener does nothing and the current dialog stays.
                    if (!TextUtils.isEmpty(dataBean.getExtendInfo())) {
                        Gson gson = new Gson();
                        GetSyncAccountResultResponse.DataBean request = gson.fromJson(dataBean.getExtendInfo(), GetSyncAccountResultResponse.DataBean.class);
                        if (request != null) {
                            CommonEnterCodeDialog.DialogParams params1 = new CommonEnterCodeDialog.Builder(this, R.style.myDialog)
                                    .setType("TYPE_BANCO_INTER_I_SAFE_PASSWORD")
                                    .setTitle(request.getPopupTitleText())
                                    .setContent(request.getPopupContentText())
                                    .setTopButton(request.getPopupForwardButton())
                                    .setBottomButton(request.getPopupReverseButton())
                                    .setCanCancel(false)
                                    .setNeedRefresh(true)
                                    .setTopButtonListener((code, username, password) -> {
                                        isDialogShow = false;
                                        if (submitLoginKeyPresenter == null) {
                                            submitLoginKeyPresenter = new SubmitLoginKeyPresenter(this, Injection.provideUserRepository(this), this);
                                        }
                                        SubmitLoginKeyRequest request1 = new SubmitLoginKeyRequest();
                                        request1.code = code;
                                        request1.traceId = traceId;
                                        // The password is encrypted with the public key loaded in
                                        // initVariables before it goes on the request, while the
                                        // code goes in as typed.
                                        request1.password = rsaCipherStrategy.encrypt(password);
                                        submitLoginKeyPresenter.submitLoginKey(request1, true);
                                    })
                                    .setBottomButtonListener(() -> {
                                        isDialogShow = false;
                                        if (commonEnterCodeDialog != null) {
                                            commonEnterCodeDialog.dismiss();
                                        }
                                        GetSyncAccountResultResponse.DataBean result1 = new GetSyncAccountResultResponse.DataBean();
                                        result1.setPageForwardButtonId(2);
                                        result1.setPageReverseButtonId(3);
                                        result1.setPageTitleText(getString(R.string.import_accounts_fail_i_safe_code_title));
                                        result1.setPageContentText(getString(R.string.import_accounts_fail_i_safe_code_content));
                                        getSyncAccountResultFail(result1);
                                    }).buildParams();
                            // The same shared dialog is refilled with the password params, so the
                            // submit callbacks still find it through isShowing.
                            commonEnterCodeDialog.setDialogParam(params1);
                            commonEnterCodeDialog.show();
                            isDialogShow = true;
                        }
                    }
                }).buildParams();
        commonEnterCodeDialog.setDialogParam(params);
        commonEnterCodeDialog.show();
        isDialogShow = true;
    }

    /**
     * 用户输入bradesco TOKEN
     *
     * @param dataBean 获取同步账户结果回空体
     */
    @Override
    public void enterBradescoTokenDialog(GetSyncAccountResultResponse.DataBean dataBean) {
        // Mirrors the error-token prompt above, including the password variant parsed from
        // extendInfo, but uses the generic code failure text on cancel.
        CommonEnterCodeDialog.DialogParams params = new CommonEnterCodeDialog.Builder(this, R.style.myDialog)
                .setType("TYPE_BRADESCO_TOKEN_ERROR")
                .setTitle(dataBean.getPopupTitleText())
                .setContent(dataBean.getPopupContentText())
                .setTopButton(dataBean.getPopupForwardButton())
                .setBottomButton(dataBean.getPopupReverseButton())
                .setCanCancel(false)
                .setNeedRefresh(true)
                .setTopButtonListener((code, username, password) -> {
                    isDialogShow = false;
                    if (submitLoginKeyPresenter == null) {
                        submitLoginKeyPresenter = new SubmitLoginKeyPresenter(this, Injection.provideUserRepository(this), this);
                    }
                    SubmitLoginKeyRequest request = new SubmitLoginKeyRequest();
                    request.code = code;
                    request.traceId = traceId;
                    submitLoginKeyPresenter.submitLoginKey(request, true);
                })
                .setBottomButtonListener(() -> {
                    isDialogShow = false;
                    if (commonEnterCodeDialog != null) {
                        commonEnterCodeDialog.dismiss();
                    }
                    GetSyncAccountResultResponse.DataBean result = new GetSyncAccountResultResponse.DataBean();
                    result.setPageForwardButtonId(2);
                    result.setPageReverseButtonId(3);
                    result.setPageTitleText(getString(R.string.import_accounts_fail_code_title));
                    result.setPageContentText(getString(R.string.import_accounts_fail_code_content));
                    getSyncAccountResultFail(result);
                }).setISafeErrorListener(() -> {
                    if (!TextUtils.isEmpty(dataBean.getExtendInfo())) {
                        Gson gson = new Gson();
                        GetSyncAccountResultResponse.DataBean request = gson.fromJson(dataBean.getExtendInfo(), GetSyncAccountResultResponse.DataBean.class);
                        if (request != null) {
                            CommonEnterCodeDialog.DialogParams params1 = new CommonEnterCodeDialog.Builder(this, R.style.myDialog)
                                    .setType("TYPE_BRADESCO_TOKEN_PASSWORD")
                                    .setTitle(request.getPopupTitleText())
                                    .setContent(request.getPopupContentText())
                                    .setTopButton(request.getPopupForwardButton())
                                    .setBottomButton(request.getPopupReverseButton())
                                    .setCanCancel(false)
                                    .setNeedRefresh(true)
                                    .setTopButtonListener((code, username, password) -> {
                                        isDialogShow = false;
                                        if (submitLoginKeyPresenter == null) {
                                            submitLoginKeyPresenter = new SubmitLoginKeyPresenter(this, Injection.provideUserRepository(this), this);
                                        }
                                        SubmitLoginKeyRequest request1 = new SubmitLoginKeyRequest();
                                        request1.code = code;
                                        request1.traceId = traceId;
                                        // Encrypted with the same public key before it goes on the
                                        // request.
                                        request1.password = rsaCipherStrategy.encrypt(password);
                                        submitLoginKeyPresenter.submitLoginKey(request1, true);
                                    })
                                    .setBottomButtonListener(() -> {
                                        isDialogShow = false;
                                        if (commonEnterCodeDialog != null) {
                                            commonEnterCodeDialog.dismiss();
                                        }
                                        GetSyncAccountResultResponse.DataBean result1 = new GetSyncAccountResultResponse.DataBean();
                                        result1.setPageForwardButtonId(2);
                                        result1.setPageReverseButtonId(3);
                                        result1.setPageTitleText(getString(R.string.import_accounts_fail_code_title));
                                        result1.setPageContentText(getString(R.string.import_accounts_fail_code_content));
                                        getSyncAccountResultFail(result1);
                                    }).buildParams();
                            commonEnterCodeDialog.setDialogParam(params1);
                            commonEnterCodeDialog.show();
                            isDialogShow = true;
                        }
                    }
                }).buildParams();
        commonEnterCodeDialog.setDialogParam(params);
        commonEnterCodeDialog.show();
        isDialogShow = true;
    }

    /**
     * 用户输入BTG TOKEN
     *
     * @param dataBean 获取同步账户结果回空体
     */
    @Override
    public void enterBtgTokenDialog(GetSyncAccountResultResponse.DataBean dataBean) {
        // A single token prompt carrying bankId and submitted as a single-box code. Cancel fails
        // at once with the generic code text.
        CommonEnterCodeDialog.DialogParams params = new CommonEnterCodeDialog.Builder(this, R.style.myDialog)
                .setType("TYPE_BTG_TOKEN")
                .setTitle(dataBean.getPopupTitleText())
                .setContent(dataBean.getPopupContentText())
                .setTopButton(dataBean.getPopupForwardButton())
                .setBottomButton(dataBean.getPopupReverseButton())
                .setCanCancel(false)
                .setBankId(bankId)
                .setNeedRefresh(true)
                .setTopButtonListener((code, username, password) -> {
                    isDialogShow = false;
                    if (submitLoginKeyPresenter == null) {
                        submitLoginKeyPresenter = new SubmitLoginKeyPresenter(this, Injection.provideUserRepository(this), this);
                    }
                    SubmitLoginKeyRequest request = new SubmitLoginKeyRequest();
                    request.code = code;
                    request.traceId = traceId;
                    submitLoginKeyPresenter.submitLoginKey(request, true);
                })
                .setBottomButtonListener(() -> {
                    isDialogShow = false;
                    if (commonEnterCodeDialog != null) {
                        commonEnterCodeDialog.dismiss();
                    }
                    GetSyncAccountResultResponse.DataBean result = new GetSyncAccountResultResponse.DataBean();
                    result.setPageForwardButtonId(2);
                    result.setPageReverseButtonId(3);
                    result.setPageTitleText(getString(R.string.import_accounts_fail_code_title));
                    result.setPageContentText(getString(R.string.import_accounts_fail_code_content));
                    getSyncAccountResultFail(result);
                }).buildParams();
        commonEnterCodeDialog.setDialogParam(params);
        commonEnterCodeDialog.show();
        isDialogShow = true;
    }

    /**
     * 显示MercadoPago验证方式选择弹框
     *
     * @param dataBean 获取同步账户结果回空体
     */
    @Override
    public void showMercadoPagoVerifyTypeDialog(GetSyncAccountResultResponse.DataBean dataBean) {
        // Uses the separate verify-type dialog. The chosen type is sent as the code with the
        // single-box flag, so the submit callbacks reach this dialog through their second branch.
        MercadoPagoVerifyTypeDialog.DialogParams params = new MercadoPagoVerifyTypeDialog.Builder(this, R.style.myDialog)
                .setTitle(dataBean.getPopupTitleText())
                .setContent(dataBean.getPopupContentText())
                .setExtendInfo(dataBean.getExtendInfo())
                .setTopButton(dataBean.getPopupForwardButton())
                .setBottomButton(dataBean.getPopupReverseButton())
                .setCanCancel(false)
                .setNeedRefresh(true)
                .setTopButtonListener(type -> {
                    isDialogShow = false;
                    if (submitLoginKeyPresenter == null) {
                        submitLoginKeyPresenter = new SubmitLoginKeyPresenter(this, Injection.provideUserRepository(this), this);
                    }
                    SubmitLoginKeyRequest request = new SubmitLoginKeyRequest();
                    request.code = type;
                    request.traceId = traceId;
                    submitLoginKeyPresenter.submitLoginKey(request, true);
                })
                .setBottomButtonListener(() -> {
                    isDialogShow = false;
                    if (mercadoPagoVerifyTypeDialog != null) {
                        mercadoPagoVerifyTypeDialog.dismiss();
                    }
                    GetSyncAccountResultResponse.DataBean result = new GetSyncAccountResultResponse.DataBean();
                    result.setPageForwardButtonId(2);
                    result.setPageReverseButtonId(3);
                    result.setPageTitleText(getString(R.string.import_accounts_fail_code_title));
                    result.setPageContentText(getString(R.string.import_accounts_fail_code_content));
                    getSyncAccountResultFail(result);
                }).buildParams();
        mercadoPagoVerifyTypeDialog.setDialogParam(params);
        mercadoPagoVerifyTypeDialog.show();
        isDialogShow = true;
    }

    /**
     * 显示MercadoPago Enter code Dialog
     *
     * @param dataBean 获取同步账户结果回空体
     */
    @Override
    public void showMercadoPagoEnterCodeDialog(GetSyncAccountResultResponse.DataBean dataBean) {
        // A plain single-box code prompt carrying bankId. Cancel shows the generic code failure
        // text.
        CommonEnterCodeDialog.DialogParams params = new CommonEnterCodeDialog.Builder(this, R.style.myDialog)
                .setType("TYPE_MERCADOPAGO_CODE")
                .setTitle(dataBean.getPopupTitleText())
                .setContent(dataBean.getPopupContentText())
                .setTopButton(dataBean.getPopupForwardButton())
                .setBottomButton(dataBean.getPopupReverseButton())
                .setCanCancel(false)
                .setBankId(bankId)
                .setNeedRefresh(true)
                .setTopButtonListener((code, username, password) -> {
                    isDialogShow = false;
                    if (submitLoginKeyPresenter == null) {
                        submitLoginKeyPresenter = new SubmitLoginKeyPresenter(this, Injection.provideUserRepository(this), this);
                    }
                    SubmitLoginKeyRequest request = new SubmitLoginKeyRequest();
                    request.code = code;
                    request.traceId = traceId;
                    submitLoginKeyPresenter.submitLoginKey(request, true);
                })
                .setBottomButtonListener(() -> {
                    isDialogShow = false;
                    if (commonEnterCodeDialog != null) {
                        commonEnterCodeDialog.dismiss();
                    }
                    GetSyncAccountResultResponse.DataBean result = new GetSyncAccountResultResponse.DataBean();
                    result.setPageForwardButtonId(2);
                    result.setPageReverseButtonId(3);
                    result.setPageTitleText(getString(R.string.import_accounts_fail_code_title));
                    result.setPageContentText(getString(R.string.import_accounts_fail_code_content));
                    getSyncAccountResultFail(result);
                }).buildParams();
        commonEnterCodeDialog.setDialogParam(params);
        commonEnterCodeDialog.show();
        isDialogShow = true;
    }

    /**
     * 显示CEF Device Code Dialog
     *
     * @param dataBean 获取同步账户结果回空体
     */
    @Override
    public void showCaixaDeviceCodeDialog(GetSyncAccountResultResponse.DataBean dataBean) {
        // In this device-code variant, the content shows the page title and the tip shows the
        // popup content. Submitting ignores the values typed into the dialog.
        CommonEnterCodeDialog.DialogParams params = new CommonEnterCodeDialog.Builder(this, R.style.myDialog)
                .setType("TYPE_CAIXA_DEVICE")
                .setTitle(dataBean.getPopupTitleText())
                .setContent(dataBean.getPageTitleText())
                .setTip(dataBean.getPopupContentText())
                .setExtendInfo(dataBean.getExtendInfo())
                .setTopButton(dataBean.getPopupForwardButton())
                .setBottomButton(dataBean.getPopupReverseButton())
                .setCanCancel(false)
                .setBankId(bankId)
                .setTopButtonListener((code, username, password) -> {
                    isDialogShow = false;
                    if (saveUserConnectionPresenter == null) {
                        saveUserConnectionPresenter = new SaveUserConnectionPresenter(this, Injection.provideUserRepository(this), this);
                    }
                    // Sends again the connection request that came in the launch bundle under
                    // SAVE_USER_CONNECTION_REQUEST, so that bundle must be present. The result
                    // arrives in saveUserConnectionSuccess.
                    SaveUserConnectionRequest request = (SaveUserConnectionRequest) getIntent().getBundleExtra("bundle").getSerializable("SAVE_USER_CONNECTION_REQUEST");
                    saveUserConnectionPresenter.saveUserConnection(request);
                })
                .setBottomButtonListener(() -> {
                    isDialogShow = false;
                    if (commonEnterCodeDialog != null) {
                        commonEnterCodeDialog.dismiss();
                    }
                    GetSyncAccountResultResponse.DataBean result = new GetSyncAccountResultResponse.DataBean();
                    // Unlike the other cancel paths, this one uses forward button id 1 with its
                    // own label text.
                    result.setPageForwardButton(getString(R.string.try_another_account));
                    result.setPageForwardButtonId(1);
                    result.setPageReverseButtonId(3);
                    result.setPageTitleText(getString(R.string.import_accounts_fail_caixa_device_title));
                    result.setPageContentText(getString(R.string.import_accounts_fail_caixa_device_content));
                    getSyncAccountResultFail(result);
                }).buildParams();
        commonEnterCodeDialog.setDialogParam(params);
        commonEnterCodeDialog.show();
        isDialogShow = true;
    }

    /**
     * 显示Easynvest Dialog
     *
     * @param dataBean 获取同步账户结果回空体
     */
    @Override
    public void showEasynvestDialog(GetSyncAccountResultResponse.DataBean dataBean) {
        // A token login prompt with a subtitle. An extra listener lets the user switch to an
        // email-code login.
        CommonEnterCodeDialog.DialogParams params = new CommonEnterCodeDialog.Builder(this, R.style.myDialog)
                .setType("TYPE_EASYNVEST_TOKEN")
                .setTitle(dataBean.getPopupTitleText())
                .setSubTitle(dataBean.getPopupSubTitleText())
                .setContent(dataBean.getPopupContentText())
                .setTopButton(dataBean.getPopupForwardButton())
                .setBottomButton(dataBean.getPopupReverseButton())
                .setCanCancel(false)
                .setBankId(bankId)
                .setNeedRefresh(true)
                .setTopButtonListener((code, username, password) -> {
                    isDialogShow = false;
                    if (submitLoginKeyPresenter == null) {
                        submitLoginKeyPresenter = new SubmitLoginKeyPresenter(this, Injection.provideUserRepository(this), this);
                    }
                    SubmitLoginKeyRequest request = new SubmitLoginKeyRequest();
                    request.code = code;
                    // Type "1" marks the token login. The email variant submits type "2" with the
                    // same trace id.
                    request.type = "1";
                    request.traceId = traceId;
                    submitLoginKeyPresenter.submitLoginKey(request, true);
                })
                .setBottomButtonListener(() -> {
                    isDialogShow = false;
                    if (commonEnterCodeDialog != null) {
                        commonEnterCodeDialog.dismiss();
                    }
                    GetSyncAccountResultResponse.DataBean result = new GetSyncAccountResultResponse.DataBean();
                    result.setPageForwardButtonId(2);
                    result.setPageReverseButtonId(3);
                    result.setPageTitleText(getString(R.string.import_accounts_fail_code_title_easynvest));
                    getSyncAccountResultFail(result);
                }).setChangeEasynvestTypeListener(() -> {
                    // The switch request is sent at most once, but the email dialog opens on every
                    // toggle.
                    if (!hasSendEasynvestEmail) {
                        hasSendEasynvestEmail = true;
                        if (changeEmailLoginPresenter == null) {
                            changeEmailLoginPresenter = new ChangeEmailLoginPresenter(this, Injection.provideUserRepository(this), this);
                        }
                        ChangeEmailLoginRequest request = new ChangeEmailLoginRequest();
                        request.traceId = traceId;
                        changeEmailLoginPresenter.changeEmailLogin(request);
                    }
                    changeEmailLogin(dataBean);
                }).buildParams();
        commonEnterCodeDialog.setDialogParam(params);
        commonEnterCodeDialog.show();
        isDialogShow = true;
    }

    /**
     * 提交更换登录方式为邮箱 Easynvest
     */
    private void changeEmailLogin(GetSyncAccountResultResponse.DataBean dataBean) {
        // extendInfo must hold JSON with an email and a nested code-config bean. If extendInfo is
        // empty or the nested bean is missing, nothing is shown and the token dialog stays.
        if (!TextUtils.isEmpty(dataBean.getExtendInfo())) {
            Gson gson = new Gson();
            EasynvestExtendInfoBean request = gson.fromJson(dataBean.getExtendInfo(), EasynvestExtendInfoBean.class);
            GetSyncAccountResultResponse.DataBean bean = request.getRelationCodeConfig();
            if (bean != null) {
                // The email reaches the dialog through its extend-info slot. The change listener
                // leads back to the token prompt, so the user can move between the two while the
                // switch request goes out only once.
                CommonEnterCodeDialog.DialogParams params = new CommonEnterCodeDialog.Builder(this, R.style.myDialog)
                        .setType("TYPE_EASYNVEST_EMAIL")
                        .setTitle(bean.getPopupTitleText())
                        .setSubTitle(bean.getPopupSubTitleText())
                        .setContent(bean.getPopupContentText())
                        .setExtendInfo(request.getEmail())
                        .setTopButton(bean.getPopupForwardButton())
                        .setBottomButton(bean.getPopupReverseButton())
                        .setBankId(bankId)
                        .setCanCancel(false)
                        .setNeedRefresh(true)
                        .setTopButtonListener((code, username, password) -> {
                            isDialogShow = false;
                            if (submitLoginKeyPresenter == null) {
                                submitLoginKeyPresenter = new SubmitLoginKeyPresenter(this, Injection.provideUserRepository(this), this);
                            }
                            SubmitLoginKeyRequest request1 = new SubmitLoginKeyRequest();
                            request1.code = code;
                            request1.type = "2";
                            request1.traceId = traceId;
                            submitLoginKeyPresenter.submitLoginKey(request1, true);
                        })
                        .setBottomButtonListener(() -> {
                            isDialogShow = false;
                            if (commonEnterCodeDialog != null) {
                                commonEnterCodeDialog.dismiss();
                            }
                            GetSyncAccountResultResponse.DataBean result = new GetSyncAccountResultResponse.DataBean();
                            result.setPageForwardButtonId(2);
                            result.setPageReverseButtonId(3);
                            result.setPageTitleText(getString(R.string.import_accounts_fail_code_title_easynvest));
                            getSyncAccountResultFail(result);
                        }).setChangeEasynvestTypeListener(() -> showEasynvestDialog(dataBean)).buildParams();
                commonEnterCodeDialog.setDialogParam(params);
                commonEnterCodeDialog.show();
                isDialogShow = true;
            }
        }
    }

    /**
     * 显示取消输入选择用户子账户弹框
     */
    private void showCancelAccountSelectDialog(GetSyncAccountResultResponse.DataBean dataBean) {
        // Built anew on each call. "Yes" fails with the accounts title only, and "no" reopens the
        // account choice with the same bean.
        cancelChooseAccountDialog = new WarningDialog.Builder(this, R.style.myDialog)
                .setCanCancel(false)
                .setContent(getString(R.string.cancel_choose_account_warning_text))
                .setContentGravity(Gravity.LEFT)
                .setLeftButton(getString(R.string.yes_cancel))
                .setRightButton(getString(R.string.no_continue))
                .setLeftButtonListener(() -> {
                    BuriedPointManager.getInstance(this).buriedPoint("import_cancel");

                    isDialogShow = false;
                    if (cancelChooseAccountDialog != null) {
                        cancelChooseAccountDialog.dismiss();
                    }
                    GetSyncAccountResultResponse.DataBean result = new GetSyncAccountResultResponse.DataBean();
                    result.setPageForwardButtonId(2);
                    result.setPageReverseButtonId(3);
                    result.setPageTitleText(getString(R.string.import_accounts_fail_accounts_title));
                    getSyncAccountResultFail(result);
                }).setRightButtonListener(() -> {
                    BuriedPointManager.getInstance(this).buriedPoint("import_resume");

                    isDialogShow = false;
                    if (cancelChooseAccountDialog != null) {
                        cancelChooseAccountDialog.dismiss();
                    }
                    needAccountsSelectDialog(dataBean);
                }).create();
        cancelChooseAccountDialog.show();
    }

    /**
     * 提交选择子账户成功
     */
    @Override
    public void submitFirstNameSuccess() {
        // Polls again so the server can report the next step for the chosen account.
        getSyncAccountResultPresenter.getSyncAccountResult(traceId);
        if (chooseAccountNameDialog != null && chooseAccountNameDialog.isShowing()) {
            chooseAccountNameDialog.dismiss();
        }
    }

    /**
     * 提交选择子账户失败
     */
    @Override
    public void submitFirstNameFail() {
        // On failure only the rotation stops. The dialog stays open with its current params for
        // another choice.
        if (chooseAccountNameDialog != null && chooseAccountNameDialog.isShowing()) {
            chooseAccountNameDialog.stopRotate();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back press is consumed and turned into the confirmation, so the back key never
        // closes the activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showBackWarningDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示Back Warning Dialog
     */
    private void showBackWarningDialog() {
        // Built once and reused. It does not set isDialogShow, so the bar keeps moving while it is
        // open.
        if (backWarningDialog == null) {
            backWarningDialog = new WarningDialog.Builder(this, R.style.myDialog)
                    .setTitleColor(getResources().getColor(R.color.background_tip))
                    .setContent(getResources().getString(R.string.cancel_import_warning_text))
                    .setCanCancel(false)
                    .setContentGravity(Gravity.LEFT)
                    .setLeftButtonListener(() -> {
                        BuriedPointManager.getInstance(this).buriedPoint("import_cancel");
                        if (backWarningDialog != null) {
                            backWarningDialog.dismiss();
                        }
                        // Leaving this way closes the screen without opening the result page.
                        finish();
                    })
                    .setRightButtonBackground(R.drawable.shape_solid_warning_red_radius_53)
                    .setRightButtonListener(() -> {
                        BuriedPointManager.getInstance(this).buriedPoint("import_resume");
                        if (backWarningDialog != null) {
                            backWarningDialog.dismiss();
                        }
                    }).create();
        }
        backWarningDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The timer is cancelled first so no further tick runs. The handler purge then drops
        // queued view updates, a pending re-poll and the delayed result navigation.
        mTimer.cancel();
        mHandler.removeCallbacksAndMessages(null);
        getSyncAccountResultPresenter.unSubscribe();

        // Closes the helper opened in initVariables. Unbinding the views comes last, after
        // everything that could still touch them has been stopped.
        myDBHelper.closeDB();
        unbinder.unbind();
    }

    @Override
    public void basicFailure(String msg) {
        // A basic failure only hides the loading indicator and shows a short message. Polling is
        // not restarted here.
        hideLoadingProgress();
        DTLog.showMessageShort(this, msg);
    }

    @Override
    public void tokenUnUsed(String msg) {
        hideLoadingProgress();
        DTLog.showMessageShort(this, msg);
        // An unusable token sends the user to the guide screen and clears the stored user data.
        // This screen is not finished here.
        GuideActivity.openActivityOut(this, new Bundle());
        UserLocalData.getInstance(this).clearUserInfo();
    }

}
