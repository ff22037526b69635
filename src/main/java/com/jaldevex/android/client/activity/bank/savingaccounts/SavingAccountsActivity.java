/*
 * Shows the user's linked bank accounts in a pull-to-refresh list, with checking and savings
 * totals above it, and runs the verification dialogs that the server asks for per account.
 * loadData starts two requests at once: an account fetch and a status poll. Status results update
 * items in place and can trigger a fetch limited to certain "bankId_account" keys. Both fetch
 * callbacks end in refreshListAndTopData, which overlays the latest status and code configuration,
 * syncs a progress map shared with a singleton timer, and redraws the list and totals. Dialog
 * submissions go through UpdateBankAccountsPresenter, and a success starts another status poll.
 */
package com.jaldevex.android.client.activity.bank.savingaccounts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.secret.security.RSACipherStrategy;
import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.comm.util.TelNumMatch;
import cn.com.zenvifen.comm.util.TimeUtil;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.ChangeEmailLoginRequest;
import cn.com.zenvifen.httpclient.network.model.CodeConfigDTOBean;
import cn.com.zenvifen.httpclient.network.model.EasynvestExtendInfoBean;
import cn.com.zenvifen.httpclient.network.model.GetBankAccountsRequest;
import cn.com.zenvifen.httpclient.network.model.GetBankAccountsResponse;
import cn.com.zenvifen.httpclient.network.model.GetSyncAccountResultResponse;
import cn.com.zenvifen.httpclient.network.model.ListAccountStatusResponse;
import cn.com.zenvifen.httpclient.network.model.SubmitFirstNameRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateAllRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateAllResponse;
import cn.com.zenvifen.httpclient.network.model.UpdateBankAccountsRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateBankAccountsResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.ui.refresh.MyGoRefreshHeader;
import cn.com.zenvifen.ui.ui.wheelchart.Utils;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;
import cn.com.zenvifen.ui.view.TitleBar;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.bank.importbank.ConnectAccountActivity;
import com.jaldevex.android.client.activity.bank.savingaccounts.detail.InvestmentAccountsDetailActivity;
import com.jaldevex.android.client.activity.bank.savingaccounts.detail.SavingAccountsDetailActivity;
import com.jaldevex.android.client.activity.bank.savingaccounts.detail.UberAccountsDetailActivity;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.activity.virtual.VirtualCheckingAccountDetailActivity;
import com.jaldevex.android.client.adapter.SavingAccountsAdapter;
import com.jaldevex.android.client.listener.ChangeEmailLoginListener;
import com.jaldevex.android.client.listener.DialogDismissListener;
import com.jaldevex.android.client.listener.GetBankAccountsListener;
import com.jaldevex.android.client.listener.ListAccountStatusListener;
import com.jaldevex.android.client.listener.SubmitFirstNameListener;
import com.jaldevex.android.client.listener.UpdateALLListener;
import com.jaldevex.android.client.listener.UpdateBankAccountsListener;
import com.jaldevex.android.client.model.ProgressValueBean;
import com.jaldevex.android.client.presenter.ChangeEmailLoginPresenter;
import com.jaldevex.android.client.presenter.GetBankAccountsPresenter;
import com.jaldevex.android.client.presenter.ListAccountStatusPresenter;
import com.jaldevex.android.client.presenter.SubmitFirstNamePresenter;
import com.jaldevex.android.client.presenter.UpdateAllPresenter;
import com.jaldevex.android.client.presenter.UpdateBankAccountsPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.service.MyDBHelper;
import com.jaldevex.android.client.service.ProgressTimerManager;
import com.jaldevex.android.client.ui.ChooseAccountNameDialog;
import com.jaldevex.android.client.ui.CommonEnterCodeDialog;
import com.jaldevex.android.client.ui.EnterThreeCodeDialog;
import com.jaldevex.android.client.ui.MercadoPagoVerifyTypeDialog;
import com.jaldevex.android.client.ui.OptionConfirmDialog;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The activity is the single listener for its presenters, dialogs, adapter, refresh layout and
 * progress timer, so every asynchronous result comes back into this object. Accounts are matched
 * everywhere by the key built as bankId + "_" + account, for example "12_0001". That key links
 * list items, the status map of ListAccountStatusPresenter, the timer's progress map and the
 * dialogs. Drag-to-close is turned on through the annotation.
 */
@EnableDragToClose()
public class SavingAccountsActivity extends MutualBaseActivity implements GetBankAccountsListener, UpdateBankAccountsListener,
        ProgressTimerManager.ProgressTimerListener, DialogDismissListener, SavingAccountsAdapter.SavingAccountsListener, SubmitFirstNameListener, ListAccountStatusListener, OnRefreshListener, UpdateALLListener, ChangeEmailLoginListener {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.srl_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.tv_balance_of_savings)
    TextView tvBalanceOfSaving;
    @BindView(R.id.tv_balance_of_checking)
    TextView tvBalanceOfChecking;

    private SavingAccountsAdapter savingAccountsAdapter;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that ran
     * initVariables. Timer and status callbacks use it to send adapter notifications, and
     * onDestroy clears its queue.
     */
    private Handler mHandler;
    /**
     * Comes from ProgressTimerManager.getInstance(), so its progress map outlives this screen.
     * When the screen is recreated, each account's progress is copied back from that map rather
     * than starting again at zero.
     */
    private ProgressTimerManager progressTimerManager;

    /**
     * One instance of each dialog kind is created in initDialog and reused. Each onActionButton
     * case builds new params and applies them with setDialogParam, so a new request reconfigures
     * the same window instead of stacking a second one.
     */
    private OptionConfirmDialog optionConfirmDialog;
    private CommonEnterCodeDialog commonEnterCodeDialog;
    private EnterThreeCodeDialog enterThreeCodeDialog;
    private ChooseAccountNameDialog chooseAccountNameDialog;
    private MercadoPagoVerifyTypeDialog mercadoPagoVerifyTypeDialog;

    private Unbinder bind;
    private Subscription subscription;
    /**
     * Number of timer ticks to skip after an account list arrives. Both getBankAccountsSuccess
     * overloads set it to 3, and onUpdateProgress counts it down. With the value 3, ticks one to
     * three only decrement it and tick four updates progress again.
     */
    private int timerWaitSecond;

    private GetBankAccountsPresenter getBankAccountsPresenter;
    private UpdateBankAccountsPresenter updateBankAccountsPresenter;
    private UpdateAllPresenter updateAllPresenter;
    private SubmitFirstNamePresenter submitFirstNamePresenter;
    /**
     * A CopyOnWriteArrayList, created in initRecyclerView, that acts as the master list. Fetch
     * callbacks replace or clear its items, and the adapter receives the changes through
     * savingAccountsAdapter.refresh.
     */
    private List<GetBankAccountsResponse.DataBean> bankAccountsList;
    /**
     * Reset to false whenever a load starts and set to true by getBankAccountsReply. While it is
     * false, onUpdateProgress ignores every timer tick.
     */
    private boolean hasGetBankAccountsReply = false;

    private ListAccountStatusPresenter listAccountStatusPresenter;
    /**
     * True only until the first listAccountStatusSuccess call. That first call re-fetches code
     * configuration for every listed account, and later calls re-fetch only the keys the poll
     * reports.
     */
    private boolean firstLoadStatusData = true;
    private MyDBHelper myDBHelper;
    /**
     * Encrypts the passwords typed into dialogs of error types 2 and 3 before they are placed in
     * an UpdateBankAccountsRequest.
     */
    private RSACipherStrategy rsaCipherStrategy;

    private ChangeEmailLoginPresenter changeEmailLoginPresenter;

    /**
     * Starts this screen and puts the given bundle into the intent under the extra key "bundle".
     */
    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, SavingAccountsActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Creates the non-view state that later callbacks rely on: the DB helper, the presenters, the
     * cipher, the handler and the dialogs. The DB helper is opened here and closed in onDestroy.
     */
    @Override
    protected void initVariables() {
        super.initVariables();
        myDBHelper = MyDBHelper.getInstance(this).openDB();
        initPresenter();
        rsaCipherStrategy = new RSACipherStrategy();
        // The public key has to be loaded before any call to encrypt in enterCrawlerPassWordToWeb
        // or enterCrawlerUsernamePassWordToWeb.
        rsaCipherStrategy.initPublicKey(CommonConstant.RSA_PUCLIC_KEY);
        mHandler = new Handler();
        initDialog();
    }

    /**
     * Three presenters are created per activity, each with this activity as its listener. The
     * status presenter is a shared singleton, so registering with it here must be matched by
     * unRegisterListener in onDestroy, or it would keep calling back into a finished screen.
     */
    private void initPresenter() {
        updateAllPresenter = new UpdateAllPresenter(this, Injection.provideUserRepository(this), this);
        getBankAccountsPresenter = new GetBankAccountsPresenter(this, Injection.provideUserRepository(this), this);
        updateBankAccountsPresenter = new UpdateBankAccountsPresenter(this, Injection.provideUserRepository(this), this);
        listAccountStatusPresenter = ListAccountStatusPresenter.getInstance();
        listAccountStatusPresenter.registerListener(this, this);
    }

    /**
     * Each dialog is built once with the myDialog style and no content. The content is supplied
     * later, per account, by onActionButton.
     */
    private void initDialog() {
        optionConfirmDialog = new OptionConfirmDialog.Builder(this, R.style.myDialog).create();
        commonEnterCodeDialog = new CommonEnterCodeDialog.Builder(this, R.style.myDialog).create();
        mercadoPagoVerifyTypeDialog = new MercadoPagoVerifyTypeDialog.Builder(this, R.style.myDialog).create();
        enterThreeCodeDialog = new EnterThreeCodeDialog.Builder(this, R.style.myDialog).create();
        chooseAccountNameDialog = new ChooseAccountNameDialog.Builder(this, R.style.myDialog).create();
    }

    /**
     * setContentView must come before ButterKnife.bind so the bound views exist, and bind must
     * come before titleBar and smartRefreshLayout are used. initRecyclerView creates the adapter
     * before initTimer starts ticks. onUpdateProgress does nothing while the adapter is null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saving_accounts);
        // Records an analytics event, "p_checkaccountlist", when the screen is created.
        BuriedPointManager.getInstance(this).buriedPoint("p_checkaccountlist");
        bind = ButterKnife.bind(this);
        // The back button logs "back_button" before it closes the activity.
        titleBar.setBackClickListener(() -> {
            BuriedPointManager.getInstance(SavingAccountsActivity.this).buriedPoint("back_button");
            this.finish();
        });
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setRefreshHeader(new MyGoRefreshHeader(this));
        initRecyclerView();
        initTimer();
        receiveEvent();
    }

    /**
     * Subscribes to the RxBus for Event objects and calls loadData, on the main thread, only for
     * the REFRESH_EXPENSE_ANALYSIS_ALL_DATA flag. Any other flag falls through the switch and is
     * ignored. The subscription is released in onDestroy.
     */
    private void receiveEvent() {
        subscription = RxBusUtil.getDefault().toObservable(Event.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            switch (event.getFlag()) {
                case CommonConstant.RequestCode.REFRESH_EXPENSE_ANALYSIS_ALL_DATA:
                    loadData();
                    break;
            }
        });
    }

    /**
     * The pull-to-refresh animation ends at once, whether or not a request follows. A full update
     * is sent only when no last-update time is stored, or when TimeUtil judges the stored time to
     * be more than five minutes old. For example, a stored 1,000,000 ms and a pull at 1,180,000 ms
     * (three minutes later) send nothing. The list itself is reloaded only after updateAllSuccess.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
        BuriedPointManager.getInstance(SavingAccountsActivity.this).buriedPoint("scroll_update_checking");
        boolean needUpdate;
        // The last update-all time is stored per user id. Switching users therefore does not carry
        // over the five-minute throttle.
        String time = myDBHelper.getLastUpdateAllTime(UserLocalData.getInstance(this).getId());
        if (!TextUtils.isEmpty(time)) {
            // The stored string is parsed as a long and compared against
            // System.currentTimeMillis().
            long startTime = Long.parseLong(time);
            needUpdate = TimeUtil.isGreaterThanFiveMinutes(startTime, System.currentTimeMillis());
        } else {
            needUpdate = true;
        }
        if (needUpdate) {
            updateAllPresenter.updateAll(new UpdateAllRequest());
        }
    }

    /**
     * The timestamp is saved before reloading, so a pull during the next five minutes is
     * throttled. Unlike loadData, this reload shows no loading progress.
     */
    @Override
    public void updateAllSuccess(UpdateAllResponse updateAllResponse) {
        myDBHelper.setLastUpdateAllTime(UserLocalData.getInstance(this).getId());
        loadBankAccountsAndStatusData();
    }

    /**
     * Called by the shared timer for one account key at a time. It works only once the views exist
     * and a fetch reply has arrived, and after the post-fetch skip counter reaches zero. Only
     * items whose status is 2, 4 or 5 take the new progress. For those, the matching row is
     * redrawn with the "update" payload, which lets the adapter do a partial bind instead of a
     * full rebind.
     */
    @Override
    public void onUpdateProgress(String bankIdAndAccount, int progress) {
        if (recyclerView != null && savingAccountsAdapter != null) {
            if (hasGetBankAccountsReply) {
                if (timerWaitSecond > 0) {
                    timerWaitSecond--;
                    return;
                }
                // This loop walks a copy of bankAccountsList taken at the start of the tick. A
                // response that clears or replaces items on another thread meanwhile cannot raise
                // an exception here; a replacement simply shows up on a later
                // tick.
                List<GetBankAccountsResponse.DataBean> snapshot = new ArrayList<>(bankAccountsList);
                for (int i = 0; i < snapshot.size(); i++) {
                    GetBankAccountsResponse.DataBean oldData = snapshot.get(i);
                    String oldBankIdAndAccount = oldData.getBankId() + "_" + oldData.getAccount();
                    if (TextUtils.equals(bankIdAndAccount, oldBankIdAndAccount)) {
                        // The status set 2, 4 and 5 matches the set for which
                        // listAccountStatusSuccess and refreshListAndTopData keep the timer's
                        // progress instead of setting it to 0.
                        if (oldData.getStatus() == 2 || oldData.getStatus() == 4 || oldData.getStatus() == 5) {
                            oldData.setProgress(progress);
                            // Must be the main thread
                            int finalI = i;
                            mHandler.post(() -> savingAccountsAdapter.notifyItemChanged(finalI, "update"));
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the loading progress. It is hidden by either getBankAccountsSuccess overload or by
     * basicFailure.
     */
    @Override
    protected void loadData() {
        super.loadData();
        showLoadingProgress();
        loadBankAccountsAndStatusData();
    }

    /**
     * Closes the progress gate, then starts the account fetch and the status poll without waiting
     * for either one. Their callbacks can arrive in either order, and each merges with whatever
     * the other has already written.
     */
    private void loadBankAccountsAndStatusData() {
        hasGetBankAccountsReply = false;
        getBankAccountsPresenter.getBankAccountsWithAccount(new GetBankAccountsRequest());
        listAccountStatusPresenter.pollingAccountStatus();
    }

    /**
     * bankAccountsList is a CopyOnWriteArrayList, so the loops in fetch and status callbacks
     * iterate over a fixed array even while another callback replaces items. The item animator is
     * removed, so the frequent notifyItemChanged calls from the timer redraw rows without change
     * animations. Nested scrolling is turned off, leaving scrolling to the enclosing layout.
     */
    private void initRecyclerView() {
        bankAccountsList = new CopyOnWriteArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        savingAccountsAdapter = new SavingAccountsAdapter(this);
        savingAccountsAdapter.setSavingAccountsListener(this);
        recyclerView.setAdapter(savingAccountsAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(null);
    }

    /**
     * Uses the singleton timer and registers this activity as a tick listener. onDestroy
     * unregisters it.
     */
    private void initTimer() {
        progressTimerManager = ProgressTimerManager.getInstance();
        progressTimerManager.startTimer(this);
    }

    /**
     * The only bound button logs "checkaccount_import" and opens the account-connection screen
     * with an empty bundle.
     */
    @OnClick({R.id.tv_connect_another_account})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_connect_another_account:
                BuriedPointManager.getInstance(SavingAccountsActivity.this).buriedPoint("checkaccount_import");
                ConnectAccountActivity.openActivity(this, new Bundle());
                break;
        }
    }

    /**
     * Merges the status presenter's current map into the items the adapter holds. For each item
     * with a status entry, it copies the status and the code configuration when they differ, and
     * marks the list for a redraw. It then syncs the timer's progress entry for that key. It
     * collects keys whose account data should be fetched again: every item key on the first call,
     * afterwards only keys also in needUpdateBankIdAndAccountList. For example, items "12_a" and
     * "15_b" with reported ["15_b", "99_c"] give ["15_b"].
     */
    @Override
    public void listAccountStatusSuccess(List<String> needUpdateBankIdAndAccountList) {
        List<String> needRequestCodeConfig = new ArrayList<>();
        boolean codeConfigHasUpdate = false;
        List<GetBankAccountsResponse.DataBean> oldAccountList = savingAccountsAdapter.getData();
        for (int i = 0; i < oldAccountList.size(); i++) {
            GetBankAccountsResponse.DataBean dataBean = oldAccountList.get(i);
            String bankIdAndAccount = dataBean.getBankId() + "_" + dataBean.getAccount();
            ListAccountStatusResponse.DataBean.AccountStatusBean accountStatusBean = listAccountStatusPresenter.getCurrentStatusMap().get(bankIdAndAccount);
            if (accountStatusBean != null) {
                // A status change alone is enough to force a full redraw, even when the code
                // configuration is unchanged.
                if (dataBean.getStatus() != accountStatusBean.getStatus()) {
                    dataBean.setStatus(accountStatusBean.getStatus());
                    codeConfigHasUpdate = true;
                }
                // equals decides whether the configuration changed. A null item configuration with
                // a non-null status configuration also counts as a change. A non-null item
                // configuration compared with a null status configuration is unequal, so the
                // item's configuration becomes null.
                if (dataBean.getCodeConfigDTO() != null) {
                    if (!dataBean.getCodeConfigDTO().equals(accountStatusBean.getCodeConfigDTO())) {
                        dataBean.setCodeConfigDTO(accountStatusBean.getCodeConfigDTO());
                        codeConfigHasUpdate = true;
                    }
                } else {
                    if (accountStatusBean.getCodeConfigDTO() != null) {
                        dataBean.setCodeConfigDTO(accountStatusBean.getCodeConfigDTO());
                        codeConfigHasUpdate = true;
                    }
                }

                // A key the timer has not seen gets a new entry that carries only the status. An
                // existing entry gets the new status, and its progress and progress index are set
                // to 0 when the status is outside 2, 4 and 5. The resulting progress is then
                // copied into the item, so the list shows the timer's value.
                ProgressValueBean progressValueBean = progressTimerManager.getProgressValueMap().get(bankIdAndAccount);
                if (progressValueBean == null) {
                    progressValueBean = new ProgressValueBean();
                    progressValueBean.setStatus(dataBean.getStatus());
                    progressTimerManager.getProgressValueMap().put(bankIdAndAccount, progressValueBean);
                } else {
                    progressValueBean.setStatus(dataBean.getStatus());
                    if (dataBean.getStatus() != 2 && dataBean.getStatus() != 4 && dataBean.getStatus() != 5) {
                        progressValueBean.setProgress(0);
                        progressValueBean.setProgressIndex(0);
                    }
                    dataBean.setProgress(progressValueBean.getProgress());
                }
            }
            if (firstLoadStatusData) {
                needRequestCodeConfig.add(bankIdAndAccount);
            } else {
                // Compares every item key with every reported key. A key reported twice is added
                // to the request list twice.
                for (String bankIdAndAccountNeedUpdate : needUpdateBankIdAndAccountList) {
                    if (TextUtils.equals(bankIdAndAccount, bankIdAndAccountNeedUpdate)) {
                        needRequestCodeConfig.add(bankIdAndAccountNeedUpdate);
                    }
                }
            }
        }
        if (firstLoadStatusData) {
            firstLoadStatusData = false;
        }
        if (codeConfigHasUpdate) {
            // The full redraw goes through mHandler, like the per-row updates, so it runs on the
            // handler's looper rather than on the thread that delivered the callback.
            mHandler.post(() -> savingAccountsAdapter.notifyDataSetChanged());
        }
        if (needRequestCodeConfig.size() > 0) {
            // Passing the key list chooses the two-argument getBankAccountsSuccess, which replaces
            // only those accounts instead of rebuilding the whole list.
            getBankAccountsPresenter.getBankAccountsWithAccount(new GetBankAccountsRequest(), needRequestCodeConfig);
        }
    }

    /**
     * Partial merge after a status-driven fetch. An item is replaced by the response item with the
     * same key only if all three hold: its bank type is not 4, its key was requested, and its
     * status is -1, 0, 1 or 3. Items in any other status, including 2, 4 and 5, keep their object
     * and their progress. Accounts that appear only in the response are not added. The list is
     * then recalculated as a whole.
     */
    @Override
    public void getBankAccountsSuccess(GetBankAccountsResponse getBankAccountsResponse, List<String> needUpdateBankIdAndAccountList) {
        hideLoadingProgress();
        timerWaitSecond = 3;
        for (int i = 0; i < bankAccountsList.size(); i++) {
            GetBankAccountsResponse.DataBean oldData = bankAccountsList.get(i);
            if (oldData.getBankType() == 4) {
                // accounts of bank type 4 are not replaced here
                continue;
            }

            String oldBankIdAndAccount = oldData.getBankId() + "_" + oldData.getAccount();
            if (!needUpdateBankIdAndAccountList.contains(oldBankIdAndAccount)) {
                // if not in need update list, keep old data
                continue;
            }

            // For example, the requested key "12_a" with status 3 is swapped for the response item
            // "12_a", while "15_b" with status 2 stays as it was, even if requested.
            if (oldData.getStatus() == -1 || oldData.getStatus() == 0
                    || oldData.getStatus() == 1 || oldData.getStatus() == 3) {
                // A response without data leaves every item in place but still refreshes the
                // totals.
                if (getBankAccountsResponse.getData() != null) {
                    for (GetBankAccountsResponse.DataBean newData : getBankAccountsResponse.getData()) {
                        String newBankIdAndAccount = newData.getBankId() + "_" + newData.getAccount();
                        if (TextUtils.equals(oldBankIdAndAccount, newBankIdAndAccount)) {
                            // set on a CopyOnWriteArrayList copies the backing array, so the index
                            // loop keeps working over the current contents.
                            bankAccountsList.set(i, newData);
                            break;
                        }
                    }
                }
            }
        }
        refreshListAndTopData();
    }

    /**
     * Recalculates the two totals from every account's cards. Card type 1 adds to checking, types
     * 2 and 4 add to savings, and any other type is ignored. For example, cards of type 1 with
     * 1500, type 2 with 2000, type 4 with -500 and type 3 with 700 give checking 1500 and savings
     * 1500. The loop also overlays status and configuration from the status map and syncs the
     * timer's progress entries, the same way listAccountStatusSuccess does.
     */
    private void refreshListAndTopData() {
        double balanceOfChecking = 0.0;
        double balanceOfSaving = 0.0;
        for (int i = 0; i < bankAccountsList.size(); i++) {
            GetBankAccountsResponse.DataBean newData = bankAccountsList.get(i);
            String newBankIdAndAccount = newData.getBankId() + "_" + newData.getAccount();
            if (newData.getCards() != null) {
                for (GetBankAccountsResponse.DataBean.CardsBean cardsBean : newData.getCards()) {
                    if (cardsBean.getType() == 1) {
                        balanceOfChecking += cardsBean.getBalance();
                    } else if (cardsBean.getType() == 2 || cardsBean.getType() == 4) {
                        balanceOfSaving += cardsBean.getBalance();
                    }
                }
            }
            ListAccountStatusResponse.DataBean.AccountStatusBean accountStatusBean = listAccountStatusPresenter.getCurrentStatusMap().get(newBankIdAndAccount);
            if (accountStatusBean != null) {
                // This overlay copies the status map's configuration without a comparison, so a
                // null configuration there replaces the item's configuration.
                newData.setStatus(accountStatusBean.getStatus());
                newData.setCodeConfigDTO(accountStatusBean.getCodeConfigDTO());
            }

            ProgressValueBean progressValueBean = progressTimerManager.getProgressValueMap().get(newBankIdAndAccount);
            if (progressValueBean == null) {
                progressValueBean = new ProgressValueBean();
                progressValueBean.setStatus(newData.getStatus());
                progressTimerManager.getProgressValueMap().put(newBankIdAndAccount, progressValueBean);
            } else {
                progressValueBean.setStatus(newData.getStatus());
                if (newData.getStatus() != 2 && newData.getStatus() != 4 && newData.getStatus() != 5) {
                    progressValueBean.setProgress(0);
                    progressValueBean.setProgressIndex(0);
                }
                newData.setProgress(progressValueBean.getProgress());
            }
        }
        // The size check comes first and is cheap. List.equals then compares the items pairwise
        // with DataBean.equals. The adapter is handed the list only when one of these checks finds
        // a difference.
        if (bankAccountsList.size() != savingAccountsAdapter.getData().size() || !bankAccountsList.equals(savingAccountsAdapter.getData())) {
            savingAccountsAdapter.refresh(bankAccountsList);
        }
        setMoneyTextView(tvBalanceOfSaving, balanceOfSaving);
        setMoneyTextView(tvBalanceOfChecking, balanceOfChecking);
        // Resizing has to run after both setMoneyTextView calls, because it measures the text
        // those calls have just set.
        setAutoTextSize(tvBalanceOfSaving, tvBalanceOfChecking);
    }

    /**
     * Full reload. It resets the skip counter, then replaces the whole list with the response. A
     * null data field leaves an empty list, so the adapter is cleared and both totals show the
     * formatted zero.
     */
    @Override
    public void getBankAccountsSuccess(GetBankAccountsResponse getBankAccountsResponse) {
        hideLoadingProgress();
        timerWaitSecond = 3;
        bankAccountsList.clear();
        if (getBankAccountsResponse.getData() != null) {
            bankAccountsList.addAll(getBankAccountsResponse.getData());
        }
        refreshListAndTopData();
    }

    /**
     * Routes a tapped row to a detail screen, passing BANK_ID and ACCOUNT. Bank id 701 is checked
     * first as a string, so an account of that bank opens its own detail screen even when
     * accountType is 2. Other accounts go to the investment detail when accountType is 2, and to
     * the saving detail otherwise.
     */
    @Override
    public void onItemClick(String bankId, String account, int accountType) {
        BuriedPointManager.getInstance(SavingAccountsActivity.this).buriedPoint("checkaccount_detail");
        Bundle bundle = new Bundle();
        bundle.putString("BANK_ID", bankId);
        bundle.putString("ACCOUNT", account);
        if (TextUtils.equals(bankId, String.valueOf(701))) {
            UberAccountsDetailActivity.openActivity(this, bundle);
        } else if (accountType == 2) {
            InvestmentAccountsDetailActivity.openActivity(this, bundle);
        } else {
            SavingAccountsDetailActivity.openActivity(this, bundle);
        }
    }

    /**
     * Virtual checking rows carry only a card id, which is passed on as CARD_ID.
     */
    @Override
    public void onVirtualCheckingItemClick(String cardId) {
        BuriedPointManager.getInstance(SavingAccountsActivity.this).buriedPoint("checkaccount_detail_virtual");
        Bundle bundle = new Bundle();
        bundle.putString("CARD_ID", cardId);
        VirtualCheckingAccountDetailActivity.openActivity(this, bundle);
    }

    /**
     * Opens the dialog that matches the item's codeConfigDTO error type. A null item, a null
     * configuration, or a type that has no case (for example 14 or 17) shows nothing. Every dialog
     * gets the account key through setBankIdAndAccout, and this activity is its dismiss listener,
     * so onDialogDismiss can clear the timer's dialog flag. Types 1, 2 and 4 open without calling
     * onDialogShow. needNotResendEmail only affects type 16.
     */
    @Override
    public void onActionButton(GetBankAccountsResponse.DataBean dataBean, int position, boolean needNotResendEmail) {
        if (dataBean == null) {
            return;
        }
        int bankId = dataBean.getBankId();
        CodeConfigDTOBean codeConfigDTO = dataBean.getCodeConfigDTO();
        if (codeConfigDTO == null) {
            return;
        }
        switch (codeConfigDTO.getErrorType()) {
            case 1:
                // Error type 1 shows a confirmation. The top button dismisses it and asks for an
                // account update without a code, which also shows the loading progress. The bottom
                // button only dismisses.
                OptionConfirmDialog.DialogParams optionDialogParams = new OptionConfirmDialog.Builder(this, R.style.myDialog)
                        .setTitle(codeConfigDTO.getPopupTitleText())
                        .setContent(codeConfigDTO.getPopupContentText())
                        .setTopButton(codeConfigDTO.getPopupForwardButton())
                        .setBottomButton(codeConfigDTO.getPopupReverseButton())
                        .setShowClose(true)
                        .setCanCancel(false)
                        .setBankIdAndAccout(dataBean.getBankId() + "_" + dataBean.getAccount())
                        .setDialogDismissListener(this)
                        .setTopButtonListener(() -> {
                            if (optionConfirmDialog != null) {
                                optionConfirmDialog.dismiss();
                            }
                            updateBankAccounts(dataBean);
                        })
                        .setBottomButtonListener(() -> {
                            if (optionConfirmDialog != null) {
                                optionConfirmDialog.dismiss();
                            }
                        })
                        .buildParams();
                optionConfirmDialog.setDialogParam(optionDialogParams);
                optionConfirmDialog.show();
                break;
            case 2:
                // Error type 2 takes a password. enterCrawlerPassWordToWeb encrypts it before
                // sending. Code and username are ignored.
                CommonEnterCodeDialog.DialogParams typePasswordError = new CommonEnterCodeDialog.Builder(this, R.style.myDialog)
                        .setType("TYPE_PASSWORD_ERROR")
                        .setTitle(codeConfigDTO.getPopupTitleText())
                        .setContent(codeConfigDTO.getPopupContentText())
                        .setTopButton(codeConfigDTO.getPopupForwardButton())
                        .setBottomButton(codeConfigDTO.getPopupReverseButton())
                        .setCanCancel(false)
                        .setBankIdAndAccout(dataBean.getBankId() + "_" + dataBean.getAccount())
                        .setDialogDismissListener(this)
                        .setTopButtonListener((code, username, password) -> {
                            enterCrawlerPassWordToWeb(dataBean, password);
                        })
                        .setBottomButtonListener(() -> {
                            if (commonEnterCodeDialog != null) {
                                commonEnterCodeDialog.dismiss();
                            }
                        })
                        .setBankId(bankId)
                        .buildParams();
                commonEnterCodeDialog.setDialogParam(typePasswordError);
                commonEnterCodeDialog.show();
                break;
            case 3:
                // Error type 3 takes a username and a password. If either one is empty,
                // enterCrawlerUsernamePassWordToWeb sends nothing and the dialog stays open.
                CommonEnterCodeDialog.DialogParams typeUsernameError = new CommonEnterCodeDialog.Builder(this, R.style.myDialog)
                        .setType("TYPE_USERNAME_ERROR")
                        .setTitle(codeConfigDTO.getPopupTitleText())
                        .setContent(codeConfigDTO.getPopupContentText())
                        .setTopButton(codeConfigDTO.getPopupForwardButton())
                        .setBottomButton(codeConfigDTO.getPopupReverseButton())
                        .setCanCancel(false)
                        .setBankIdAndAccout(dataBean.getBankId() + "_" + dataBean.getAccount())
                        .setDialogDismissListener(this)
                        .setTopButtonListener((code, username, password) -> {
                            enterCrawlerUsernamePassWordToWeb(dataBean, username, password);
                        })
                        .setBottomButtonListener(() -> {
                            if (commonEnterCodeDialog != null) {
                                commonEnterCodeDialog.dismiss();
                            }
                        })
                        .setBankId(bankId)
                        .buildParams();
                commonEnterCodeDialog.setDialogParam(typeUsernameError);
                commonEnterCodeDialog.show();
                progressTimerManager.onDialogShow(dataBean.getBankId() + "_" + dataBean.getAccount(), true);
                break;
            case 4:
                // Error type 4 shows information only. The bottom button is hidden, both buttons
                // just dismiss, and no request is made.
                OptionConfirmDialog.DialogParams verifyAppOpen = new OptionConfirmDialog.Builder(this, R.style.myDialog)
                        .setTitle(codeConfigDTO.getPopupTitleText())
                        .setContent(codeConfigDTO.getPopupContentText())
                        .setTopButton(codeConfigDTO.getPopupForwardButton())
                        .setBottomButton(codeConfigDTO.getPopupReverseButton())
                        .setShowClose(true)
                        .setHideBottom(true)
                        .setCanCancel(false)
                        .setBankIdAndAccout(dataBean.getBankId() + "_" + dataBean.getAccount())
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
                optionConfirmDialog.setDialogParam(verifyAppOpen);
                optionConfirmDialog.show();
                break;
            case 5:
                // Error types 5 and 6 use the same three-code dialog, with the extendInfo string
                // passed through. They differ only in setCodeError: false for 5, true for 6.
                EnterThreeCodeDialog.DialogParams dialogParams = new EnterThreeCodeDialog.Builder(this, R.style.myDialog)
                        .setTitle(codeConfigDTO.getPopupTitleText())
                        .setContent(codeConfigDTO.getPopupContentText())
                        .setSubContent(codeConfigDTO.getPopupSubTitleText())
                        .setTopButton(codeConfigDTO.getPopupForwardButton())
                        .setBottomButton(codeConfigDTO.getPopupReverseButton())
                        .setCodeError(false)
                        .setExtendInfo(codeConfigDTO.getExtendInfo())
                        .setCanCancel(false)
                        .setBankIdAndAccout(dataBean.getBankId() + "_" + dataBean.getAccount())
                        .setDialogDismissListener(this)
                        .setTopButtonListener(code -> {
                            enterCodeToWeb(dataBean, code);
                        })
                        .setBottomButtonListener(() -> {
                            if (enterThreeCodeDialog != null) {
                                enterThreeCodeDialog.dismiss();
                            }
                        })
                        .buildParams();
                enterThreeCodeDialog.setDialogParam(dialogParams);
                enterThreeCodeDialog.show();
                progressTimerManager.onDialogShow(dataBean.getBankId() + "_" + dataBean.getAccount(), true);
                break;
            case 6:
                EnterThreeCodeDialog.DialogParams codeError = new EnterThreeCodeDialog.Builder(this, R.style.myDialog)
                        .setTitle(codeConfigDTO.getPopupTitleText())
                        .setContent(codeConfigDTO.getPopupContentText())
                        .setSubContent(codeConfigDTO.getPopupSubTitleText())
                        .setTopButton(codeConfigDTO.getPopupForwardButton())
                        .setBottomButton(codeConfigDTO.getPopupReverseButton())
                        .setCodeError(true)
                        .setExtendInfo(codeConfigDTO.getExtendInfo())
                        .setCanCancel(false)
                        .setBankIdAndAccout(dataBean.getBankId() + "_" + dataBean.getAccount())
                        .setDialogDismissListener(this)
                        .setTopButtonListener(code -> {
                            enterCodeToWeb(dataBean, code);
                        })
                        .setBottomButtonListener(() -> {
                            if (enterThreeCodeDialog != null) {
                                enterThreeCodeDialog.dismiss();
                            }
                        })
                        .buildParams();
                enterThreeCodeDialog.setDialogParam(codeError);
                enterThreeCodeDialog.show();
                progressTimerManager.onDialogShow(dataBean.getBankId() + "_" + dataBean.getAccount(), true);
                break;
            // Error types 7, 18 and 44 share one "TYPE_ENTER_SIX" dialog. Its entered code is sent
            // unchanged through enterCodeToWeb.
            case 7:
            case 18:
            case 44:
                CommonEnterCodeDialog.DialogParams enterSix = new CommonEnterCodeDialog.Builder(this, R.style.myDialog)
                        .setType("TYPE_ENTER_SIX")
                        .setTitle(codeConfigDTO.getPopupTitleText())
                        .setContent(codeConfigDTO.getPopupContentText())
                        .setTopButton(codeConfigDTO.getPopupForwardButton())
                        .setBottomButton(codeConfigDTO.getPopupReverseButton())
                        .setBankId(dataBean.getBankId())
                        .setCanCancel(false)
                        .setBankIdAndAccout(dataBean.getBankId() + "_" + dataBean.getAccount())
                        .setDialogDismissListener(this)
                        .setTopButtonListener((code, username, password) -> {
                            enterCodeToWeb(dataBean, code);
                        })
                        .setBottomButtonListener(() -> {
                            if (commonEnterCodeDialog != null) {
                                commonEnterCodeDialog.dismiss();
                            }
                        })
                        .setBankId(bankId)
                        .buildParams();
                commonEnterCodeDialog.setDialogParam(enterSix);
                commonEnterCodeDialog.show();
                progressTimerManager.onDialogShow(dataBean.getBankId() + "_" + dataBean.getAccount(), true);
                break;
            // Error types 8, 9 and 10 differ only in the dialog type string. Each sends the
            // entered code unchanged. Only the type 10 builder is built without setBankId.
            case 8:
                CommonEnterCodeDialog.DialogParams typeSixError = new CommonEnterCodeDialog.Builder(this, R.style.myDialog)
                        .setType("TYPE_SIX_ERROR")
                        .setTitle(codeConfigDTO.getPopupTitleText())
                        .setContent(codeConfigDTO.getPopupContentText())
                        .setTopButton(codeConfigDTO.getPopupForwardButton())
                        .setBottomButton(codeConfigDTO.getPopupReverseButton())
                        .setCanCancel(false)
                        .setBankIdAndAccout(dataBean.getBankId() + "_" + dataBean.getAccount())
                        .setDialogDismissListener(this)
                        .setTopButtonListener((code, username, password) -> {
                            enterCodeToWeb(dataBean, code);
                        })
                        .setBottomButtonListener(() -> {
                            if (commonEnterCodeDialog != null) {
                                commonEnterCodeDialog.dismiss();
                            }
                        })
                        .setBankId(bankId)
                        .buildParams();
                commonEnterCodeDialog.setDialogParam(typeSixError);
                commonEnterCodeDialog.show();
                progressTimerManager.onDialogShow(dataBean.getBankId() + "_" + dataBean.getAccount(), true);
                break;
            case 9:
                CommonEnterCodeDialog.DialogParams typeEnterEmail = new CommonEnterCodeDialog.Builder(this, R.style.myDialog)
                        .setType("TYPE_ENTER_EMAIL")
                        .setTitle(codeConfigDTO.getPopupTitleText())
                        .setContent(codeConfigDTO.getPopupContentText())
                        .setTopButton(codeConfigDTO.getPopupForwardButton())
                        .setBottomButton(codeConfigDTO.getPopupReverseButton())
                        .setCanCancel(false)
                        .setBankIdAndAccout(dataBean.getBankId() + "_" + dataBean.getAccount())
                        .setDialogDismissListener(this)
                        .setTopButtonListener((code, username, password) -> {
                            enterCodeToWeb(dataBean, code);
                        })
                        .setBottomButtonListener(() -> {
                            if (commonEnterCodeDialog != null) {
                                commonEnterCodeDialog.dismiss();
                            }
                        })
                        .setBankId(bankId)
                        .buildParams();
                commonEnterCodeDialog.setDialogParam(typeEnterEmail);
                commonEnterCodeDialog.show();
                progressTimerManager.onDialogShow(dataBean.getBankId() + "_" + dataBean.getAccount(), true);
                break;
            case 10:
                CommonEnterCodeDialog.DialogParams typeEmailError = new CommonEnterCodeDialog.Builder(this, R.style.myDialog)
                        .setType("TYPE_EMAIL_ERROR")
                        .setTitle(codeConfigDTO.getPopupTitleText())
                        .setContent(codeConfigDTO.getPopupContentText())
                        .setTopButton(codeConfigDTO.getPopupForwardButton())
                        .setBottomButton(codeConfigDTO.getPopupReverseButton())
                        .setCanCancel(false)
                        .setBankIdAndAccout(dataBean.getBankId() + "_" + dataBean.getAccount())
                        .setDialogDismissListener(this)
                        .setTopButtonListener((code, username, password) -> {
                            enterCodeToWeb(dataBean, code);
                        })
                        .setBottomButtonListener(() -> {
                            if (commonEnterCodeDialog != null) {
                                commonEnterCodeDialog.dismiss();
                            }
                        })
                        .buildParams();
                commonEnterCodeDialog.setDialogParam(typeEmailError);
                commonEnterCodeDialog.show();
                progressTimerManager.onDialogShow(dataBean.getBankId() + "_" + dataBean.getAccount(), true);
                break;
            // Error type 11 lets the user choose an account name. The submit presenter is created
            // on first use. The request carries the item's traceId, and the chosen value goes in
            // the code field. The result arrives in submitFirstNameSuccess or submitFirstNameFail.
            case 11:
                ChooseAccountNameDialog.DialogParams accountName = new ChooseAccountNameDialog.Builder(this, R.style.myDialog)
                        .setTitle(codeConfigDTO.getPopupTitleText())
                        .setExtendInfo(codeConfigDTO.getExtendInfo())
                        .setTopButton(codeConfigDTO.getPopupForwardButton())
                        .setBottomButton(codeConfigDTO.getPopupReverseButton())
                        .setCanCancel(false)
                        .setBankIdAndAccout(dataBean.getBankId() + "_" + dataBean.getAccount())
                        .setDialogDismissListener(this)
                        .setTopButtonListener(account -> {
                            if (submitFirstNamePresenter == null) {
                                submitFirstNamePresenter = new SubmitFirstNamePresenter(this, Injection.provideUserRepository(SavingAccountsActivity.this), this);
                            }
                            SubmitFirstNameRequest request = new SubmitFirstNameRequest();
                            request.traceId = dataBean.getTraceId();
                            request.code = account;
                            submitFirstNamePresenter.submitFirstName(request);
                        })
                        .setBottomButtonListener(() -> {
                            if (chooseAccountNameDialog != null) {
                                chooseAccountNameDialog.dismiss();
                            }
                        })
                        .buildParams();
                chooseAccountNameDialog.setDialogParam(accountName);
                chooseAccountNameDialog.show();
                progressTimerManager.onDialogShow(dataBean.getBankId() + "_" + dataBean.getAccount(), true);
                break;
            case 12:
                CommonEnterCodeDialog.DialogParams iSafe = new CommonEnterCodeDialog.Builder(this, R.style.myDialog)
                        .setType("TYPE_BANCO_INTER_I_SAFE")
                        .setTitle(codeConfigDTO.getPopupTitleText())
                        .setContent(codeConfigDTO.getPopupContentText())
                        .setTopButton(codeConfigDTO.getPopupForwardButton())
                        .setBottomButton(codeConfigDTO.getPopupReverseButton())
                        .setCanCancel(false)
                        .setBankIdAndAccout(dataBean.getBankId() + "_" + dataBean.getAccount())
                        .setDialogDismissListener(this)
                        .setTopButtonListener((code, username, password) -> {
                            enterCodeToWeb(dataBean, code);
                        })
                        .setBottomButtonListener(() -> {
                            if (commonEnterCodeDialog != null) {
                                commonEnterCodeDialog.dismiss();
                            }
                        })
                        .setBankId(bankId)
                        .buildParams();
                commonEnterCodeDialog.setDialogParam(iSafe);
                commonEnterCodeDialog.show();
                progressTimerManager.onDialogShow(dataBean.getBankId() + "_" + dataBean.getAccount(), true);
                break;
            // Error types 13 and 15 show a code dialog with a second listener. That listener
            // parses extendInfo as a CodeConfigDTOBean and reconfigures the same
            // commonEnterCodeDialog into a password dialog. Both stages send their entered code
            // through enterCodeToWeb.
            case 13:
            case 15:
                CommonEnterCodeDialog.DialogParams iSafeError = new CommonEnterCodeDialog.Builder(this, R.style.myDialog)
                        .setType("TYPE_BANCO_INTER_I_SAFE_ERROR")
                        .setTitle(codeConfigDTO.getPopupTitleText())
                        .setContent(codeConfigDTO.getPopupContentText())
                        .setTopButton(codeConfigDTO.getPopupForwardButton())
                        .setBottomButton(codeConfigDTO.getPopupReverseButton())
                        .setCanCancel(false)
                        .setBankIdAndAccout(dataBean.getBankId() + "_" + dataBean.getAccount())
                        .setDialogDismissListener(this)
                        .setTopButtonListener((code, username, password) -> {
                            enterCodeToWeb(dataBean, code);
                        })
                        .setBottomButtonListener(() -> {
                            if (commonEnterCodeDialog != null) {
                                commonEnterCodeDialog.dismiss();
                            }
                        })
                        .setISafeErrorListener(() -> {
                            // An empty extendInfo, or a parse that yields null, makes the second
                            // listener do nothing, so the first dialog stays as it is.
                            if (!TextUtils.isEmpty(codeConfigDTO.getExtendInfo())) {
                                CodeConfigDTOBean codeConfigDTOBean = new Gson().fromJson(codeConfigDTO.getExtendInfo(), CodeConfigDTOBean.class);
                                if (codeConfigDTOBean != null) {
                                    CommonEnterCodeDialog.DialogParams iSafePassword = new CommonEnterCodeDialog.Builder(this, R.style.myDialog)
                                            .setType("TYPE_BANCO_INTER_I_SAFE_PASSWORD")
                                            .setTitle(codeConfigDTOBean.getPopupTitleText())
                                            .setContent(codeConfigDTOBean.getPopupContentText())
                                            .setTopButton(codeConfigDTOBean.getPopupForwardButton())
                                            .setBottomButton(codeConfigDTOBean.getPopupReverseButton())
                                            .setCanCancel(false)
                                            .setBankIdAndAccout(dataBean.getBankId() + "_" + dataBean.getAccount())
                                            .setDialogDismissListener(this)
                                            .setTopButtonListener((code, username, password) -> {
                                                enterCodeToWeb(dataBean, code);
                                            })
                                            .setBottomButtonListener(() -> {
                                                if (commonEnterCodeDialog != null) {
                                                    commonEnterCodeDialog.dismiss();
                                                }
                                            })
                                            .setBankId(bankId)
                                            .buildParams();
                                    commonEnterCodeDialog.setDialogParam(iSafePassword);
                                    commonEnterCodeDialog.show();
                                    progressTimerManager.onDialogShow(dataBean.getBankId() + "_" + dataBean.getAccount(), true);
                                }
                            }
                        })
                        .setBankId(bankId)
                        .buildParams();
                commonEnterCodeDialog.setDialogParam(iSafeError);
                commonEnterCodeDialog.show();
                progressTimerManager.onDialogShow(dataBean.getBankId() + "_" + dataBean.getAccount(), true);
                break;
            // Error type 16 starts a two-way switch. The token dialog sends its code with type
            // "1". Switching away first sends a change-email-login request, unless
            // needNotResendEmail is true. If extendInfo contains a relation configuration, the
            // dialog then shows an email dialog that sends with type "2". Switching back from that
            // dialog calls onActionButton again with needNotResendEmail true, so the request goes
            // out once per first switch: token, email (sent), token, email (not sent).
            case 16:
                CommonEnterCodeDialog.DialogParams easynvestToken = new CommonEnterCodeDialog.Builder(this, R.style.myDialog)
                        .setType("TYPE_EASYNVEST_TOKEN")
                        .setTitle(codeConfigDTO.getPopupTitleText())
                        .setSubTitle(codeConfigDTO.getPopupSubTitleText())
                        .setContent(codeConfigDTO.getPopupContentText())
                        .setTopButton(codeConfigDTO.getPopupForwardButton())
                        .setBottomButton(codeConfigDTO.getPopupReverseButton())
                        .setCanCancel(false)
                        .setBankIdAndAccout(dataBean.getBankId() + "_" + dataBean.getAccount())
                        .setDialogDismissListener(this)
                        .setTopButtonListener((code, username, password) -> {
                            enterCodeToWebWithType(dataBean, code, "1");
                        })
                        .setBottomButtonListener(() -> {
                            if (commonEnterCodeDialog != null) {
                                commonEnterCodeDialog.dismiss();
                            }
                        })
                        .setChangeEasynvestTypeListener(() -> {
                            if (!needNotResendEmail) {
                                if (changeEmailLoginPresenter == null) {
                                    changeEmailLoginPresenter = new ChangeEmailLoginPresenter(this, Injection.provideUserRepository(SavingAccountsActivity.this), this);
                                }
                                ChangeEmailLoginRequest request = new ChangeEmailLoginRequest();
                                request.traceId = dataBean.getTraceId();
                                changeEmailLoginPresenter.changeEmailLogin(request);
                            }
                            if (!TextUtils.isEmpty(codeConfigDTO.getExtendInfo())) {
                                // extendInfo is parsed into a separate bean whose relation
                                // configuration supplies the email dialog's texts. Its email is
                                // passed to the dialog as extend info, and the subtitle is kept
                                // from the original configuration.
                                EasynvestExtendInfoBean easynvestExtendInfoBean = new Gson().fromJson(codeConfigDTO.getExtendInfo(), EasynvestExtendInfoBean.class);
                                GetSyncAccountResultResponse.DataBean relationCodeConfig = easynvestExtendInfoBean.getRelationCodeConfig();
                                if (relationCodeConfig != null) {
                                    CommonEnterCodeDialog.DialogParams easynvestTokenEmail = new CommonEnterCodeDialog.Builder(this, R.style.myDialog)
                                            .setType("TYPE_EASYNVEST_EMAIL")
                                            .setTitle(relationCodeConfig.getPopupTitleText())
                                            .setSubTitle(codeConfigDTO.getPopupSubTitleText())
                                            .setContent(relationCodeConfig.getPopupContentText())
                                            .setExtendInfo(easynvestExtendInfoBean.getEmail())
                                            .setTopButton(relationCodeConfig.getPopupForwardButton())
                                            .setBottomButton(relationCodeConfig.getPopupReverseButton())
                                            .setCanCancel(false)
                                            .setBankIdAndAccout(dataBean.getBankId() + "_" + dataBean.getAccount())
                                            .setDialogDismissListener(this)
                                            .setTopButtonListener((code, username, password) -> {
                                                enterCodeToWebWithType(dataBean, code, "2");
                                            })
                                            .setChangeEasynvestTypeListener(() -> {
                                                onActionButton(dataBean, position, true);
                                            })
                                            .setBottomButtonListener(() -> {
                                                if (commonEnterCodeDialog != null) {
                                                    commonEnterCodeDialog.dismiss();
                                                }
                                            })
                                            .setBankId(bankId)
                                            .buildParams();
                                    commonEnterCodeDialog.setDialogParam(easynvestTokenEmail);
                                    commonEnterCodeDialog.show();
                                    progressTimerManager.onDialogShow(dataBean.getBankId() + "_" + dataBean.getAccount(), true);
                                }
                            }
                        })
                        .setBankId(bankId)
                        .buildParams();
                commonEnterCodeDialog.setDialogParam(easynvestToken);
                commonEnterCodeDialog.show();
                progressTimerManager.onDialogShow(dataBean.getBankId() + "_" + dataBean.getAccount(), true);
                break;
            // Error types 25, 19, 20 and 22 each show a "TYPE_..." code dialog that sends the
            // entered code unchanged. Only the type string and the bank id settings differ.
            case 25:
                CommonEnterCodeDialog.DialogParams mercadoPagoSecurityCode = new CommonEnterCodeDialog.Builder(this, R.style.myDialog)
                        .setType("TYPE_MERCADOPAGO_CODE")
                        .setTitle(codeConfigDTO.getPopupTitleText())
                        .setContent(codeConfigDTO.getPopupContentText())
                        .setTopButton(codeConfigDTO.getPopupForwardButton())
                        .setBottomButton(codeConfigDTO.getPopupReverseButton())
                        .setBankId(dataBean.getBankId())
                        .setCanCancel(false)
                        .setBankIdAndAccout(dataBean.getBankId() + "_" + dataBean.getAccount())
                        .setDialogDismissListener(this)
                        .setTopButtonListener((code, username, password) -> {
                            enterCodeToWeb(dataBean, code);
                        })
                        .setBottomButtonListener(() -> {
                            if (commonEnterCodeDialog != null) {
                                commonEnterCodeDialog.dismiss();
                            }
                        })
                        .setBankId(bankId)
                        .buildParams();
                commonEnterCodeDialog.setDialogParam(mercadoPagoSecurityCode);
                commonEnterCodeDialog.show();
                progressTimerManager.onDialogShow(dataBean.getBankId() + "_" + dataBean.getAccount(), true);
                break;
            case 19:
                CommonEnterCodeDialog.DialogParams uberToken = new CommonEnterCodeDialog.Builder(this, R.style.myDialog)
                        .setType("TYPE_ENTER_UBER_TOKEN")
                        .setTitle(codeConfigDTO.getPopupTitleText())
                        .setContent(codeConfigDTO.getPopupContentText())
                        .setTopButton(codeConfigDTO.getPopupForwardButton())
                        .setBottomButton(codeConfigDTO.getPopupReverseButton())
                        .setCanCancel(false)
                        .setBankIdAndAccout(dataBean.getBankId() + "_" + dataBean.getAccount())
                        .setDialogDismissListener(this)
                        .setTopButtonListener((code, username, password) -> {
                            enterCodeToWeb(dataBean, code);
                        })
                        .setBottomButtonListener(() -> {
                            if (commonEnterCodeDialog != null) {
                                commonEnterCodeDialog.dismiss();
                            }
                        })
                        .setBankId(bankId)
                        .buildParams();
                commonEnterCodeDialog.setDialogParam(uberToken);
                commonEnterCodeDialog.show();
                progressTimerManager.onDialogShow(dataBean.getBankId() + "_" + dataBean.getAccount(), true);
                break;
            case 20:
                CommonEnterCodeDialog.DialogParams uberTokenError = new CommonEnterCodeDialog.Builder(this, R.style.myDialog)
                        .setType("TYPE_UBER_TOKEN_ERROR")
                        .setTitle(codeConfigDTO.getPopupTitleText())
                        .setContent(codeConfigDTO.getPopupContentText())
                        .setTopButton(codeConfigDTO.getPopupForwardButton())
                        .setBottomButton(codeConfigDTO.getPopupReverseButton())
                        .setCanCancel(false)
                        .setBankIdAndAccout(dataBean.getBankId() + "_" + dataBean.getAccount())
                        .setDialogDismissListener(this)
                        .setTopButtonListener((code, username, password) -> {
                            enterCodeToWeb(dataBean, code);
                        })
                        .setBottomButtonListener(() -> {
                            if (commonEnterCodeDialog != null) {
                                commonEnterCodeDialog.dismiss();
                            }
                        })
                        .buildParams();
                commonEnterCodeDialog.setDialogParam(uberTokenError);
                commonEnterCodeDialog.show();
                progressTimerManager.onDialogShow(dataBean.getBankId() + "_" + dataBean.getAccount(), true);
                break;
            // Error type 21 follows the same two-stage pattern as types 13 and 15. The second
            // stage is taken from extendInfo, and both stages send their code unchanged.
            case 21:
                CommonEnterCodeDialog.DialogParams bradescoToken = new CommonEnterCodeDialog.Builder(this, R.style.myDialog)
                        .setType("TYPE_BRADESCO_TOKEN_ERROR")
                        .setTitle(codeConfigDTO.getPopupTitleText())
                        .setContent(codeConfigDTO.getPopupContentText())
                        .setTopButton(codeConfigDTO.getPopupForwardButton())
                        .setBottomButton(codeConfigDTO.getPopupReverseButton())
                        .setCanCancel(false)
                        .setBankIdAndAccout(dataBean.getBankId() + "_" + dataBean.getAccount())
                        .setDialogDismissListener(this)
                        .setTopButtonListener((code, username, password) -> {
                            enterCodeToWeb(dataBean, code);
                        })
                        .setBottomButtonListener(() -> {
                            if (commonEnterCodeDialog != null) {
                                commonEnterCodeDialog.dismiss();
                            }
                        })
                        .setISafeErrorListener(() -> {
                            if (!TextUtils.isEmpty(codeConfigDTO.getExtendInfo())) {
                                CodeConfigDTOBean codeConfigDTOBean = new Gson().fromJson(codeConfigDTO.getExtendInfo(), CodeConfigDTOBean.class);
                                if (codeConfigDTOBean != null) {
                                    CommonEnterCodeDialog.DialogParams iSafePassword = new CommonEnterCodeDialog.Builder(this, R.style.myDialog)
                                            .setType("TYPE_BRADESCO_TOKEN_PASSWORD")
                                            .setTitle(codeConfigDTOBean.getPopupTitleText())
                                            .setContent(codeConfigDTOBean.getPopupContentText())
                                            .setTopButton(codeConfigDTOBean.getPopupForwardButton())
                                            .setBottomButton(codeConfigDTOBean.getPopupReverseButton())
                                            .setCanCancel(false)
                                            .setBankIdAndAccout(dataBean.getBankId() + "_" + dataBean.getAccount())
                                            .setDialogDismissListener(this)
                                            .setTopButtonListener((code, username, password) -> {
                                                enterCodeToWeb(dataBean, code);
                                            })
                                            .setBottomButtonListener(() -> {
                                                if (commonEnterCodeDialog != null) {
                                                    commonEnterCodeDialog.dismiss();
                                                }
                                            })
                                            .setBankId(bankId)
                                            .buildParams();
                                    commonEnterCodeDialog.setDialogParam(iSafePassword);
                                    commonEnterCodeDialog.show();
                                    progressTimerManager.onDialogShow(dataBean.getBankId() + "_" + dataBean.getAccount(), true);
                                }
                            }
                        })
                        .setBankId(bankId)
                        .buildParams();
                commonEnterCodeDialog.setDialogParam(bradescoToken);
                commonEnterCodeDialog.show();
                progressTimerManager.onDialogShow(dataBean.getBankId() + "_" + dataBean.getAccount(), true);
                break;
            // Error type 37 uses the page title as content, the popup content as a tip, and
            // extendInfo as extra data. Its top button ignores any input and asks for a plain
            // update, as type 1 does, which shows the loading progress.
            case 37:
                CommonEnterCodeDialog.DialogParams caixaDevice = new CommonEnterCodeDialog.Builder(this, R.style.myDialog)
                        .setType("TYPE_CAIXA_DEVICE")
                        .setTitle(codeConfigDTO.getPopupTitleText())
                        .setContent(codeConfigDTO.getPageTitleText())
                        .setTip(codeConfigDTO.getPopupContentText())
                        .setExtendInfo(codeConfigDTO.getExtendInfo())
                        .setTopButton(codeConfigDTO.getPopupForwardButton())
                        .setBottomButton(codeConfigDTO.getPopupReverseButton())
                        .setCanCancel(false)
                        .setBankIdAndAccout(dataBean.getBankId() + "_" + dataBean.getAccount())
                        .setDialogDismissListener(this)
                        .setTopButtonListener((code, username, password) -> {
                            updateBankAccounts(dataBean);
                        })
                        .setBottomButtonListener(() -> {
                            if (commonEnterCodeDialog != null) {
                                commonEnterCodeDialog.dismiss();
                            }
                        })
                        .setBankId(bankId)
                        .buildParams();
                commonEnterCodeDialog.setDialogParam(caixaDevice);
                commonEnterCodeDialog.show();
                progressTimerManager.onDialogShow(dataBean.getBankId() + "_" + dataBean.getAccount(), true);
                break;
            // Error type 24 uses the dedicated verify-type dialog with extendInfo. The chosen code
            // is sent through enterCodeToWeb, and failures are reported to the dialog in
            // updateBankAccountsFail.
            case 24:
                MercadoPagoVerifyTypeDialog.DialogParams mercadoPagoVerifyTypeParams2 = new MercadoPagoVerifyTypeDialog.Builder(this, R.style.myDialog)
                        .setTitle(codeConfigDTO.getPopupTitleText())
                        .setContent(codeConfigDTO.getPopupContentText())
                        .setExtendInfo(codeConfigDTO.getExtendInfo())
                        .setTopButton(codeConfigDTO.getPopupForwardButton())
                        .setBottomButton(codeConfigDTO.getPopupReverseButton())
                        .setCanCancel(false)
                        .setBankIdAndAccout(dataBean.getBankId() + "_" + dataBean.getAccount())
                        .setDialogDismissListener(this)
                        .setTopButtonListener(code -> {
                            enterCodeToWeb(dataBean, code);
                        })
                        .setBottomButtonListener(() -> {
                            if (mercadoPagoVerifyTypeDialog != null) {
                                mercadoPagoVerifyTypeDialog.dismiss();
                            }
                        })
                        .buildParams();
                mercadoPagoVerifyTypeDialog.setDialogParam(mercadoPagoVerifyTypeParams2);
                mercadoPagoVerifyTypeDialog.show();
                progressTimerManager.onDialogShow(dataBean.getBankId() + "_" + dataBean.getAccount(), true);
                break;
            case 22:
                CommonEnterCodeDialog.DialogParams btg_token = new CommonEnterCodeDialog.Builder(this, R.style.myDialog)
                        .setType("TYPE_BTG_TOKEN")
                        .setTitle(codeConfigDTO.getPopupTitleText())
                        .setContent(codeConfigDTO.getPopupContentText())
                        .setTopButton(codeConfigDTO.getPopupForwardButton())
                        .setBottomButton(codeConfigDTO.getPopupReverseButton())
                        .setBankId(dataBean.getBankId())
                        .setCanCancel(false)
                        .setBankIdAndAccout(dataBean.getBankId() + "_" + dataBean.getAccount())
                        .setDialogDismissListener(this)
                        .setTopButtonListener((code, username, password) -> {
                            enterCodeToWeb(dataBean, code);
                        })
                        .setBottomButtonListener(() -> {
                            if (commonEnterCodeDialog != null) {
                                commonEnterCodeDialog.dismiss();
                            }
                        })
                        .setBankId(bankId)
                        .buildParams();
                commonEnterCodeDialog.setDialogParam(btg_token);
                commonEnterCodeDialog.show();
                progressTimerManager.onDialogShow(dataBean.getBankId() + "_" + dataBean.getAccount(), true);
                break;
        }
    }

    /**
     * Clears the timer's dialog flag for the dismissed account, but only when that key is still in
     * the list. A dialog for an account removed in the meantime leaves its flag as it was.
     */
    @Override
    public void onDialogDismiss(String bankIdAndAccount) {
        for (GetBankAccountsResponse.DataBean dataBean : bankAccountsList) {
            String newBankIdAndAccount = dataBean.getBankId() + "_" + dataBean.getAccount();
            if (TextUtils.equals(newBankIdAndAccount, bankIdAndAccount)) {
                progressTimerManager.onDialogShow(bankIdAndAccount, false);
                break;
            }
        }
    }

    /**
     * Used only by the no-code confirmations (types 1 and 37). It is the only submit path that
     * shows the loading progress, and it sends just the bank id and account.
     */
    private void updateBankAccounts(GetBankAccountsResponse.DataBean dataBean) {
        if (dataBean != null) {
            UpdateBankAccountsRequest updateBankAccountsRequest = new UpdateBankAccountsRequest();
            updateBankAccountsRequest.bankId = dataBean.getBankId();
            updateBankAccountsRequest.account = dataBean.getAccount();
            updateBankAccountsPresenter.updateBankAccounts(updateBankAccountsRequest);
            showLoadingProgress();
        }
    }

    /**
     * Sends the entered code as given. Any validation is left to the dialog or the server.
     */
    private void enterCodeToWeb(GetBankAccountsResponse.DataBean dataBean, String code) {
        UpdateBankAccountsRequest updateBankAccountsRequest = new UpdateBankAccountsRequest();
        updateBankAccountsRequest.bankId = dataBean.getBankId();
        updateBankAccountsRequest.account = dataBean.getAccount();
        updateBankAccountsRequest.code = code;
        updateBankAccountsPresenter.updateBankAccounts(updateBankAccountsRequest);
    }

    /**
     * Same as enterCodeToWeb with an added type. The type 16 dialogs pass "1" for the token path
     * and "2" for the email path.
     */
    private void enterCodeToWebWithType(GetBankAccountsResponse.DataBean dataBean, String code, String type) {
        UpdateBankAccountsRequest updateBankAccountsRequest = new UpdateBankAccountsRequest();
        updateBankAccountsRequest.bankId = dataBean.getBankId();
        updateBankAccountsRequest.account = dataBean.getAccount();
        updateBankAccountsRequest.code = code;
        updateBankAccountsRequest.type = type;
        updateBankAccountsPresenter.updateBankAccounts(updateBankAccountsRequest);
    }

    /**
     * The code parameter carries the typed password. Only its RSA-encrypted form is placed in the
     * request, and the username is not sent.
     */
    private void enterCrawlerPassWordToWeb(GetBankAccountsResponse.DataBean dataBean, String code) {
        UpdateBankAccountsRequest updateBankAccountsRequest = new UpdateBankAccountsRequest();
        updateBankAccountsRequest.bankId = dataBean.getBankId();
        updateBankAccountsRequest.account = dataBean.getAccount();
        updateBankAccountsRequest.password = rsaCipherStrategy.encrypt(code);
        updateBankAccountsPresenter.updateBankAccounts(updateBankAccountsRequest);
    }

    /**
     * Both fields must be non-empty, or the method returns without a request and without feedback.
     * The password is encrypted before the request fields are filled in.
     */
    private void enterCrawlerUsernamePassWordToWeb(GetBankAccountsResponse.DataBean dataBean, String username, String password) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            return;
        }
        UpdateBankAccountsRequest updateBankAccountsRequest = new UpdateBankAccountsRequest();
        String encryptedPassword = rsaCipherStrategy.encrypt(password);
        updateBankAccountsRequest.bankId = dataBean.getBankId();
        updateBankAccountsRequest.account = dataBean.getAccount();
        updateBankAccountsRequest.password = encryptedPassword;
        updateBankAccountsRequest.username = username;
        updateBankAccountsPresenter.updateBankAccounts(updateBankAccountsRequest);
    }

    /**
     * Called by the fetch presenter. It opens the gate that lets timer ticks reach
     * onUpdateProgress's update loop.
     */
    @Override
    public void getBankAccountsReply() {
        this.hasGetBankAccountsReply = true;
    }

    /**
     * Closes the name dialog and polls status again. The new status and configuration then arrive
     * in listAccountStatusSuccess.
     */
    @Override
    public void submitFirstNameSuccess() {
        if (chooseAccountNameDialog.isShowing()) {
            chooseAccountNameDialog.dismiss();
        }
        listAccountStatusPresenter.pollingAccountStatus();
    }

    /**
     * On failure the dialog stays open and only stopRotate is called, so the user can try again.
     */
    @Override
    public void submitFirstNameFail() {
        if (chooseAccountNameDialog != null && chooseAccountNameDialog.isShowing()) {
            chooseAccountNameDialog.stopRotate();
        }
    }

    /**
     * Closes any of the four reused dialogs that is showing, then polls status so the new state
     * arrives in listAccountStatusSuccess. The name dialog is not closed here;
     * submitFirstNameSuccess handles it.
     */
    @Override
    public void updateBankAccountsSuccess(UpdateBankAccountsResponse updateBankAccountsResponse) {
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

        listAccountStatusPresenter.pollingAccountStatus();
    }

    /**
     * Leaves each showing dialog open, with its input, and only calls stopRotate on it.
     * optionConfirmDialog and chooseAccountNameDialog are not touched here.
     */
    @Override
    public void updateBankAccountsFail() {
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

    /**
     * The amount is in hundredths and is divided by 100 before formatting. Zero and positive
     * values get the tv_color_12 colour. Negative values are shown by magnitude with a "- R$ "
     * prefix in background_tip, so -1234 formats 12.34.
     */
    private void setMoneyTextView(TextView textView, double amount) {
        if (textView != null) {
            if (amount >= 0) {
                textView.setText("R$ " + TelNumMatch.formatDoublePrice(amount / 100));
                textView.setTextColor(ContextCompat.getColor(this, R.color.tv_color_12));
            } else {
                textView.setText("- R$ " + TelNumMatch.formatDoublePrice(Math.abs(amount / 100)));
                textView.setTextColor(ContextCompat.getColor(this, R.color.background_tip));
            }
        }
    }

    /**
     * Each text starts at 32 sp, measured in bold. It shrinks by 2 sp until its width fits within
     * the screen width minus 44 dp. Both views then get the smaller of the two sizes, so they stay
     * the same size. For example, savings fitting at 28 and checking at 32 gives both 28.
     * setTextSize with a plain number uses sp, matching the measurement.
     */
    private void setAutoTextSize(TextView tvSavingsBalance, TextView tvMoneyToBePaid) {
        if (tvSavingsBalance != null && tvMoneyToBePaid != null) {
            int maxSaving = 32;
            int maxPay = 32;
            String moneyToBePaid = tvMoneyToBePaid.getText().toString();
            String savingsBalance = tvSavingsBalance.getText().toString();
            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            textPaint.setTextSize(Utils.sp2px(this, maxSaving));
            while (textPaint.measureText(savingsBalance) > Utils.getScreenWidth(this) - Utils.dp2px(this, 44)) {
                maxSaving -= 2;
                textPaint.setTextSize(Utils.sp2px(this, maxSaving));
            }

            textPaint.setTextSize(Utils.sp2px(this, maxPay));
            while (textPaint.measureText(moneyToBePaid) > Utils.getScreenWidth(this) - Utils.dp2px(this, 44)) {
                maxPay -= 2;
                textPaint.setTextSize(Utils.sp2px(this, maxPay));
            }
            int min = maxSaving < maxPay ? maxSaving : maxPay;
            tvSavingsBalance.setTextSize(min);
            tvMoneyToBePaid.setTextSize(min);
        }
    }

    /**
     * Hands out the helper opened in initVariables. It stays valid only until onDestroy closes it.
     */
    @Override
    public MyDBHelper getDBHelper() {
        return this.myDBHelper;
    }

    /**
     * Shared failure callback for the presenters. It hides the loading progress and shows the
     * server's message briefly, and leaves the list and dialogs as they are.
     */
    @Override
    public void basicFailure(String errorMessage) {
        hideLoadingProgress();
        DTLog.showMessageShort(this, errorMessage);
    }

    /**
     * Called when the session token is rejected. It opens the guide screen and clears the stored
     * user data.
     */
    @Override
    public void tokenUnUsed(String errorMessage) {
        hideLoadingProgress();
        GuideActivity.openActivityOut(this, new Bundle());
        UserLocalData.getInstance(this).clearUserInfo();
    }

    /**
     * Nothing is needed on success, because the email dialog is already shown by the type 16
     * switch listener, without waiting for this callback.
     */
    @Override
    public void changeEmailLoginSuccess() {

    }

    /**
     * Releases everything set up earlier. That covers the bus subscription, the presenters'
     * requests, the listener registrations on both singletons, pending handler posts, the DB and
     * the view bindings. The singleton unregistrations matter most, since the status presenter and
     * the timer outlive the activity and would otherwise keep calling into it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscription.unsubscribe();
        updateAllPresenter.unSubscribe();
        listAccountStatusPresenter.unRegisterListener(this);
        // Dropping queued runnables stops posted notifyItemChanged or notifyDataSetChanged calls
        // from running after the views are released.
        mHandler.removeCallbacksAndMessages(null);
        getBankAccountsPresenter.unSubscribe();
        updateBankAccountsPresenter.unSubscribe();
        if (submitFirstNamePresenter != null) {
            submitFirstNamePresenter.unSubscribe();
        }
        if (changeEmailLoginPresenter != null) {
            changeEmailLoginPresenter.unSubscribe();
        }
        progressTimerManager.unRegisterListener(this);
        myDBHelper.closeDB();
        // Unbinding comes last because the earlier steps can still touch bound views until their
        // sources are stopped.
        bind.unbind();
    }
}
