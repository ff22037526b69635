/*
 * Shows the user's linked bank accounts in a RecyclerView, and switches to an empty-state scroll
 * view when the server returns no accounts. Five presenters send the network requests and call
 * back through the listener interfaces the activity implements. The adapter reports row actions,
 * such as the visibility switch and the more-options tap, back through its two listener
 * interfaces. Both delete flows go through a bottom sheet and then a confirmation dialog, and
 * store the chosen row in deletePosition so the shared success handler can drop it. Successful
 * deletes and visibility changes post a refresh event on the RxBus, and this activity's own
 * subscription answers it by reloading the list.
 */
package com.jaldevex.android.client.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.DeleteVirtualCheckingAccountResponse;
import cn.com.zenvifen.httpclient.network.model.GetBankAccountsRequest;
import cn.com.zenvifen.httpclient.network.model.GetBankAccountsResponse;
import cn.com.zenvifen.httpclient.network.model.GetVirtualCheckingAccountResponse;
import cn.com.zenvifen.httpclient.network.model.RemoveAccountRequest;
import cn.com.zenvifen.httpclient.network.model.SetRedpointRequest;
import cn.com.zenvifen.httpclient.network.model.SetRedpointResponse;
import cn.com.zenvifen.httpclient.network.model.UpdateAccountIsDisplayRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateAccountIsDisplayResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;
import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.bank.importbank.ConnectAccountActivity;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.activity.virtual.AddOrEditVirtualCheckingAccountActivity;
import com.jaldevex.android.client.adapter.BankAccountsAdapter;
import com.jaldevex.android.client.adapter.BankAccountsCardAdapter;
import com.jaldevex.android.client.listener.DeleteVirtualCheckingAccountListener;
import com.jaldevex.android.client.listener.GetBankAccountsListener;
import com.jaldevex.android.client.listener.RemoveAccountListener;
import com.jaldevex.android.client.listener.SetRedpointListener;
import com.jaldevex.android.client.listener.UpdateAccountIsDisplayListener;
import com.jaldevex.android.client.presenter.DeleteVirtualCheckingAccountPresenter;
import com.jaldevex.android.client.presenter.GetBankAccountsPresenter;
import com.jaldevex.android.client.presenter.RemoveAccountPresenter;
import com.jaldevex.android.client.presenter.SetRedpointPresenter;
import com.jaldevex.android.client.presenter.UpdateAccountIsDisplayPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.ui.BottomSheetOptionDialog;
import com.jaldevex.android.client.ui.OptionConfirmDialog;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 绑定的银行账户的列表页面
 */
@EnableDragToClose
public class BankAccountsActivity extends MutualBaseActivity implements GetBankAccountsListener, SetRedpointListener,
        RemoveAccountListener, BankAccountsAdapter.BankAccountsListener, BankAccountsCardAdapter.BankAccountsCardListener,
        UpdateAccountIsDisplayListener, DeleteVirtualCheckingAccountListener {

    /**
     * Injected by ButterKnife.bind in initView, so these views are null before that call.
     */
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    /**
     * Empty-state container, shown instead of the list when the server returns no accounts or the
     * last row is removed.
     */
    @BindView(R.id.nsv_empty)
    NestedScrollView nsvEmpty;
    @BindView(R.id.rcv_bank_accounts)
    RecyclerView rcvBankAccounts;

    /**
     * Binding handle returned by ButterKnife.bind and released at the end of onDestroy.
     */
    private Unbinder unbinder;
    /**
     * Created in initVariables; in this class its only other use is clearing pending callbacks in
     * onDestroy.
     */
    private Handler mHandler;

    private BankAccountsAdapter bankAccountsAdapter;
    /**
     * Backing list owned by the activity and handed to the adapter. After a load it holds the
     * server rows plus one blank trailing entry, and every position the dialogs use indexes into
     * it.
     */
    private List<GetBankAccountsResponse.DataBean> bankAccountsList;

    private GetBankAccountsPresenter getBankAccountsPresenter;
    private SetRedpointPresenter setRedpointPresenter;
    private RemoveAccountPresenter removeAccountPresenter;

    /**
     * RxBus subscription made in receiveEvent; it is unsubscribed in onDestroy so refresh events
     * stop calling loadData once the activity is gone.
     */
    private Subscription subscription;
    private OptionConfirmDialog deleteConfirmDialog;
    private BottomSheetOptionDialog bottomSheetDeleteDialog;
    /**
     * Row index chosen for deletion and shared by both delete flows. -1 means none is chosen, and
     * every read checks it against the bounds of bankAccountsList first.
     */
    private int deletePosition = -1;

    private UpdateAccountIsDisplayPresenter updateAccountIsDisplayPresenter;
    private BottomSheetOptionDialog bottomSheetOptionDialog;

    private OptionConfirmDialog deleteBankBillConfirmDialog;// 删除银行账户确认弹出框

    private DeleteVirtualCheckingAccountPresenter deleteVirtualCheckingAccountPresenter;

    /**
     * The caller's bundle is nested under the "bundle" extra rather than merged into the intent,
     * so the receiver reads it back by that key.
     */
    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, BankAccountsActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * The presenters must exist before loadData, onSwitch or any dialog listener uses them.
     */
    @Override
    protected void initVariables() {
        super.initVariables();
        initPresenter();
        mHandler = new Handler();
    }

    private void initPresenter() {
        getBankAccountsPresenter = new GetBankAccountsPresenter(this,
                Injection.provideUserRepository(this), this);
        setRedpointPresenter = new SetRedpointPresenter(this,
                Injection.provideUserRepository(this), this);
        removeAccountPresenter = new RemoveAccountPresenter(this,
                Injection.provideUserRepository(this), this);
        updateAccountIsDisplayPresenter = new UpdateAccountIsDisplayPresenter(this,
                Injection.provideUserRepository(this), this);
        deleteVirtualCheckingAccountPresenter = new DeleteVirtualCheckingAccountPresenter(this,
                Injection.provideUserRepository(this), this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_bank_accounts);
        unbinder = ButterKnife.bind(this);
        BuriedPointManager.getInstance(this).buriedPoint("p_bankaccount");

        initToolBar();
        initRecyclerView();
        receiveEvent();
        // Sends the red-point update for this page as the screen opens. Nothing is done with the
        // reply, because setRedpointSuccess is empty.
        SetRedpointRequest setRedpointRequest = new SetRedpointRequest();
        setRedpointRequest.pageId = "12";
        setRedpointRequest.display = "0";
        setRedpointPresenter.setRedpoint(setRedpointRequest);
    }

    private void receiveEvent() {
        // Each refresh event posted on the default bus triggers a fresh loadData, including the
        // events this activity posts itself after a delete or visibility change. Events with other
        // flags are ignored.
        subscription = RxBusUtil.getDefault().toObservable(Event.class).subscribe(event -> {
            // 147：刷新账户列表
            if (event.getFlag() == CommonConstant.RequestCode.REFRESH_EXPENSE_ANALYSIS_ALL_DATA) {
                loadData();
            }
        });
    }

    private void initToolBar() {
        titleBar.setBackClickListener(() -> {
            BuriedPointManager.getInstance(BankAccountsActivity.this).buriedPoint("back_button");
            finish();
        });
    }

    private void initRecyclerView() {
        // Created before any load, so the success callbacks never find it null.
        bankAccountsList = new ArrayList<>();
        rcvBankAccounts.setLayoutManager(new LinearLayoutManager(this));
        bankAccountsAdapter = new BankAccountsAdapter(this);
        bankAccountsAdapter.setBankAccountsListener(this);
        bankAccountsAdapter.setBankAccountsCardListener(this);
        rcvBankAccounts.setAdapter(bankAccountsAdapter);
    }

    /**
     * Sends a request with no fields set and shows the spinner, which getBankAccountsSuccess or
     * basicFailure hides.
     */
    @Override
    protected void loadData() {
        super.loadData();

        GetBankAccountsRequest getBankAccountsRequest = new GetBankAccountsRequest();
        getBankAccountsPresenter.getBankAccounts(getBankAccountsRequest);

        showLoadingProgress();
    }

    @Override
    public void getBankAccountsSuccess(GetBankAccountsResponse response) {
        hideLoadingProgress();
        List<GetBankAccountsResponse.DataBean> bankAccountsResponseList = response.getData();
        // On null or empty data the old rows are not cleared or refreshed; the list is only hidden
        // behind the empty view.
        if (null == bankAccountsResponseList || bankAccountsResponseList.size() == 0) {
            nsvEmpty.setVisibility(View.VISIBLE);
            rcvBankAccounts.setVisibility(View.GONE);
        } else {
            // Clearing first means each load replaces the rows rather than appending to them. For
            // example, 3 accounts from the server give a list of 4, with the blank entry last.
            bankAccountsList.clear();
            bankAccountsList.addAll(bankAccountsResponseList);
            // 末尾追加一个空条目
            bankAccountsList.add(new GetBankAccountsResponse.DataBean());
            nsvEmpty.setVisibility(View.GONE);
            rcvBankAccounts.setVisibility(View.VISIBLE);
            bankAccountsAdapter.refresh(bankAccountsList);
        }
    }

    @Override
    public void getBankAccountsReply() {

    }

    /**
     * Called by the adapter when a row's switch toggles. The four values go straight into the
     * request, and the local row is not changed here.
     */
    @Override
    public void onSwitch(String id, String accountType, String isDisplay, String bankId) {
        BuriedPointManager.getInstance(this).buriedPoint("bankaccount_showhide", isDisplay);
        showLoadingProgress();
        UpdateAccountIsDisplayRequest request = new UpdateAccountIsDisplayRequest();
        request.id = id;
        request.type = accountType;
        request.isDisplay = isDisplay;
        request.bankId = bankId;
        updateAccountIsDisplayPresenter.updateAccountIsDisplay(request);
    }

    @Override
    public void updateAccountIsDisplaySuccess(UpdateAccountIsDisplayResponse response, String modifyIdStr,
                                              String isDisplay) {
        hideLoadingProgress();

        // Posting this event makes receiveEvent call loadData, so the list is rebuilt from the
        // server instead of patched locally. The id and isDisplay parameters go unused.
        RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.REFRESH_EXPENSE_ANALYSIS_ALL_DATA));
    }


    @Override
    public void setRedpointSuccess(String pageId, SetRedpointResponse response) {

    }

    /**
     * Rows with bank type 4 get the edit-and-delete sheet and all other rows get the delete-only
     * sheet. Positions outside the list are ignored.
     */
    @Override
    public void onOptionAccount(int position) {
        if (position >= 0 && position < bankAccountsList.size()) {
            if (bankAccountsList.get(position).getBankType() == 4) {
                showVirtualOptionDialog(position);
            } else {
                showDeleteBankDialog(position);
            }
        }
    }

    //虚拟银行账|更多弹框
    private void showVirtualOptionDialog(int position) {
        BuriedPointManager.getInstance(this).buriedPoint("Bankaccount_virtual_more");
        // A new sheet is built on each call, so both listeners capture the position of this call.
        BottomSheetOptionDialog.Builder builder = new BottomSheetOptionDialog.Builder(this, R.style.myDialog);
        builder.setLeftImageResource(R.drawable.ic_gradient_edit2)
                .setLeftText(this.getString(R.string.Edit))
                .setLeftListener(v -> {
                    BuriedPointManager.getInstance(this).buriedPoint("bankaccount_virtual_edit");
                    bottomSheetOptionDialog.dismiss();
                    GetBankAccountsResponse.DataBean bean = bankAccountsList.get(position);
                    // Edit copies only the first card of the account. If the account has no cards,
                    // tapping Edit just closes the sheet.
                    if (bean.getCards() != null && bean.getCards().size() > 0) {
                        GetVirtualCheckingAccountResponse.DataBean dataBean = new GetVirtualCheckingAccountResponse.DataBean();
                        dataBean.setId(bean.getCards().get(0).getId());
                        dataBean.setAccountName(bean.getBankName());
                        dataBean.setHolderName(bean.getCardHolder());
                        dataBean.setAccount(bean.getCards().get(0).getCard());
                        dataBean.setBalance(bean.getCards().get(0).getBalance());
                        Bundle bundle = new Bundle();
                        // The copied fields travel under the VIRTUAL_ACCOUNT_DATA key as a
                        // Serializable.
                        bundle.putSerializable("VIRTUAL_ACCOUNT_DATA", dataBean);
                        AddOrEditVirtualCheckingAccountActivity.openActivity(this, bundle);
                    }
                })
                .setRightImageResource(R.drawable.ic_delete_background_tip)
                .setRightText(this.getString(R.string.Delete))
                .setRightListener(v -> {
                    BuriedPointManager.getInstance(this).buriedPoint("Bankaccount_virtual_delete");
                    showDeleteConfirmDialog(position);
                    bottomSheetOptionDialog.dismiss();
                });
        bottomSheetOptionDialog = builder.create();
        bottomSheetOptionDialog.show();
    }

    //删除虚拟银行账的确认弹框
    private void showDeleteConfirmDialog(int position) {
        // Stored in the field before showing because the dialog below is built once and then
        // reused. Its listener reads deletePosition at tap time rather than the position from the
        // first call.
        this.deletePosition = position;
        if (null == deleteConfirmDialog) {
            GradientDrawable topBgDrawable = (GradientDrawable) getDrawable(R.drawable.bg_background_tip_2_radius_23);

            deleteConfirmDialog = new OptionConfirmDialog.Builder(this, R.style.myDialog)
                    .setTitle(getResources().getString(R.string.Deletar_conta))
                    .setContent(getResources().getString(R.string.delete_virtual_checking_account_dialog_content))
                    .setTopButton(getResources().getString(R.string.no))
                    .setTopButtonBgDrawable(topBgDrawable)
                    .setCanCancel(false)
                    .setTopButtonListener(() -> {
                        if (null != deleteConfirmDialog) {
                            deleteConfirmDialog.dismiss();
                        }
                    })
                    .setBottomButton(getResources().getString(R.string.sim))
                    .setBottomButtonListener(() -> {
                        if (null != deleteConfirmDialog) {
                            deleteConfirmDialog.dismiss();
                        }
                        // The index is checked again because a refresh event may have reloaded the
                        // list while the dialog was open.
                        if (deletePosition >= 0 && deletePosition < bankAccountsList.size()) {
                            GetBankAccountsResponse.DataBean bean = bankAccountsList.get(deletePosition);
                            if (bean.getCards() != null && bean.getCards().size() > 0) {
                                showLoadingProgress();
                                // The delete request is keyed by the first card's id, converted to
                                // a string; the spinner is hidden by deleteAccountSuccess or
                                // basicFailure.
                                deleteVirtualCheckingAccountPresenter.deleteVirtualCheckingAccount(String.valueOf(bean.getCards().get(0).getId()));
                            }
                        }
                    })
                    .create();
        }
        deleteConfirmDialog.show();
    }

    @Override
    public void deleteVirtualCheckingAccountSuccess(DeleteVirtualCheckingAccountResponse response) {
        deleteAccountSuccess(response.getMsg());
    }

    //删除 账户 成功
    private void deleteAccountSuccess(String msg) {
        // Both delete paths end here. The posted event also triggers a server reload through
        // receiveEvent, while the local removal below updates the row without waiting for that
        // reload.
        RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.REFRESH_EXPENSE_ANALYSIS_ALL_DATA));

        DTLog.showMessageShort(this, msg);
        hideLoadingProgress();
        // Uses the deletePosition stored when the dialog was opened or tapped. For example, a list
        // of 4 with position 1 shrinks to 3, and the adapter animates row 1 away.
        if (deletePosition >= 0 && deletePosition < bankAccountsList.size()) {
            bankAccountsList.remove(deletePosition);
            bankAccountsAdapter.notifyItemRemoved(deletePosition);

            if (bankAccountsList.size() == 0) {
                nsvEmpty.setVisibility(View.VISIBLE);
                rcvBankAccounts.setVisibility(View.GONE);
            }
        }
    }

    // 删除银行|更多弹框
    private void showDeleteBankDialog(int position) {
        BuriedPointManager.getInstance(this).buriedPoint("bankaccount_more");
        // Rebuilt on each call, and the position is written to deletePosition only when Delete is
        // tapped.
        bottomSheetDeleteDialog = new BottomSheetOptionDialog.Builder(this, R.style.myDialog)
                .setLeftImageResource(R.drawable.ic_delete_background_tip)
                .setLeftText(this.getString(R.string.Delete))
                .setLeftListener(v -> {
                    deletePosition = position;
                    if (bottomSheetDeleteDialog != null) {
                        bottomSheetDeleteDialog.dismiss();
                    }
                    showWarningDialog();
                    BuriedPointManager.getInstance(this).buriedPoint("bankaccount_delete");
                })
                .create();
        bottomSheetDeleteDialog.show();
    }

    // 删除银行账户确认弹出框
    private void showWarningDialog() {
        // Built lazily once and reused, like deleteConfirmDialog; its listener takes the row index
        // from deletePosition.
        if (null == deleteBankBillConfirmDialog) {
            GradientDrawable topBgDrawable = (GradientDrawable) getDrawable(R.drawable.bg_background_tip_2_radius_23);
            deleteBankBillConfirmDialog = new OptionConfirmDialog.Builder(this, R.style.myDialog)
                    .setTitle(getResources().getString(R.string.delete_bank_accounts_warning_title))
                    .setContent(getResources().getString(R.string.delete_bank_accounts_warning_content))
                    .setTopButton(getResources().getString(R.string.no))
                    .setTopButtonBgDrawable(topBgDrawable)
                    .setBottomButton(getResources().getString(R.string.yes))
                    .setCanCancel(false)
                    .setTopButtonListener(() -> {
                        if (null != deleteBankBillConfirmDialog) {
                            deleteBankBillConfirmDialog.dismiss();
                        }
                    })
                    .setBottomButtonListener(() -> {
                        if (null != deleteBankBillConfirmDialog) {
                            deleteBankBillConfirmDialog.dismiss();
                        }

                        if (deletePosition >= 0 && deletePosition < bankAccountsList.size()) {
                            RemoveAccountRequest request = new RemoveAccountRequest();
                            // The account is identified by the bank id, account and user id of the
                            // stored row, with the numeric ids converted to strings.
                            request.bankId = String.valueOf(bankAccountsList.get(deletePosition).getBankId());
                            request.account = bankAccountsList.get(deletePosition).getAccount();
                            request.userId = String.valueOf(bankAccountsList.get(deletePosition).getUserId());

                            // Creates the presenter again if it is null before the request is
                            // sent.
                            if (removeAccountPresenter == null) {
                                removeAccountPresenter = new RemoveAccountPresenter(this, Injection.provideUserRepository(this), this);
                            }
                            removeAccountPresenter.removeAccount(request);
                            // The spinner is hidden by removeAccountSuccess through
                            // deleteAccountSuccess, or by basicFailure.
                            showLoadingProgress();
                        }
                    })
                    .create();
        }
        deleteBankBillConfirmDialog.show();
    }

    @Override
    public void removeAccountSuccess(String msg) {
        deleteAccountSuccess(msg);
    }

    /**
     * Opens the account-connection screen with an empty bundle.
     */
    @OnClick({R.id.btn_connect_bank})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_connect_bank) {
            Bundle bundle = new Bundle();
            ConnectAccountActivity.openActivity(this, bundle);
        }
    }

    /**
     * Failure callback: hides the spinner and shows the prompt text as a short message.
     */
    @Override
    public void basicFailure(String prompt) {
        hideLoadingProgress();
        DTLog.showMessageShort(this, prompt);
    }

    /**
     * On an unusable token, opens the guide screen and then clears the stored user info. This
     * method does not call finish.
     */
    @Override
    public void tokenUnUsed(String prompt) {
        hideLoadingProgress();

        Bundle bundle = new Bundle();
        GuideActivity.openActivityOut(BankAccountsActivity.this, bundle);

        UserLocalData.getInstance(BankAccountsActivity.this).clearUserInfo();
    }

    /**
     * Every field here is dereferenced without a null check, so it relies on initVariables and
     * initView having both run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscription.unsubscribe();
        mHandler.removeCallbacksAndMessages(null);
        getBankAccountsPresenter.unSubscribe();
        setRedpointPresenter.unSubscribe();
        removeAccountPresenter.unSubscribe();
        updateAccountIsDisplayPresenter.unSubscribe();
        deleteVirtualCheckingAccountPresenter.unSubscribe();
        unbinder.unbind();
    }

    /**
     * This two-argument list callback is left empty; only the one-argument version fills the list.
     */
    @Override
    public void getBankAccountsSuccess(GetBankAccountsResponse getBankAccountsResponse,
                                       List<String> currentModifyAccountList) {

    }

}
