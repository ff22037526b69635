/*
 * Shows the success page of a bank-account import. On view creation it starts loading the imported
 * accounts for the TRACE_ID argument and fills the headings either from fixed H5-mode strings or
 * from the DataBean texts. The list result fills a RecyclerView of account cards, and each card's
 * switch calls onSwitch, which sends an update-display request; when that succeeds, a refresh
 * event is posted. Both presenters are built in initVariables with the activity captured in
 * onAttach, report back through this fragment's listener methods, and are unsubscribed in
 * onDestroyView. The done button either returns to the H5 caller or opens MainActivity.
 */
package com.jaldevex.android.client.fragment.importbank.result;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.GetSyncAccountResultResponse;
import cn.com.zenvifen.httpclient.network.model.ListImportAccountsResponse;
import cn.com.zenvifen.httpclient.network.model.UpdateAccountIsDisplayRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateAccountIsDisplayResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.fragment.AbstractBaseFragment;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;

import com.google.gson.Gson;
import com.jaldevex.android.client.MainActivity;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.adapter.BankAccountsCardAdapter;
import com.jaldevex.android.client.listener.ListImportAccountsListener;
import com.jaldevex.android.client.listener.UpdateAccountIsDisplayListener;
import com.jaldevex.android.client.model.ParamsFromH5ConnectBank;
import com.jaldevex.android.client.presenter.ListImportAccountsPresenter;
import com.jaldevex.android.client.presenter.UpdateAccountIsDisplayPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;

public class ImportAccountsSuccessFragment extends AbstractBaseFragment implements ListImportAccountsListener,
        UpdateAccountIsDisplayListener, BankAccountsCardAdapter.BankAccountsCardListener {

    private Context mActivity;

    private Unbinder unbinder;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_subtitle)
    TextView tvSubTitle;

    @BindView(R.id.rv_card)
    RecyclerView rvCard;

    @BindView(R.id.btn_done)
    Button btnDone;

    private BankAccountsCardAdapter bankAccountsCardAdapter;

    private ListImportAccountsPresenter listImportAccountsPresenter;

    private UpdateAccountIsDisplayPresenter updateAccountIsDisplayPresenter;

    private String traceId;
    // 接口返回值
    private GetSyncAccountResultResponse.DataBean dataBean;

    private String connectAccountFromH5;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The presenters built in initVariables receive this context, so it must be captured
        // before them.
        mActivity = getActivity();
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        if (getArguments() != null) {
            traceId = getArguments().getString("TRACE_ID");
            dataBean = (GetSyncAccountResultResponse.DataBean) getArguments().getSerializable("IMPORT_ACCOUNT_RESULT");
            connectAccountFromH5 = getArguments().getString("CONNECT_ACCOUNT_FROM_H5");
        }
        // Both presenters get a user repository from Injection and report to this fragment through
        // its listener interfaces.
        listImportAccountsPresenter = new ListImportAccountsPresenter(this, Injection.provideUserRepository
                (mActivity), mActivity);
        updateAccountIsDisplayPresenter = new UpdateAccountIsDisplayPresenter(this,
                Injection.provideUserRepository(mActivity), mActivity);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_import_accounts_success, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The loading indicator shown here is hidden by listImportAccountsSuccess, basicFailure or
        // tokenUnUsed.
        showLoadingProgress();
        // The request starts even when dataBean is null; with no arguments, traceId is null.
        listImportAccountsPresenter.listImportAccounts(traceId);
        if (dataBean != null) {
            // The H5 mode takes all three texts from local resources instead of the server
            // response.
            if (getActivity() != null && !TextUtils.isEmpty(connectAccountFromH5)) {
                tvTitle.setText(getActivity().getString(R.string.connect_bank_from_h5_success_title));
                tvSubTitle.setText(getActivity().getString(R.string.connect_bank_from_h5_success_content));
                btnDone.setText(getActivity().getText(R.string.Continuar));
            } else {
                tvTitle.setText(dataBean.getPageTitleText());
                tvSubTitle.setText(dataBean.getPageSubTitleText());
                // Unlike the failure page, the server's button text is set without an emptiness
                // check.
                btnDone.setText(dataBean.getPageForwardButton());
            }
        }
        return view;
    }

    @Override
    public void listImportAccountsSuccess(ListImportAccountsResponse listImportAccountsResponse) {
        hideLoadingProgress();
        // ButterKnife's unbind nulls the bound views, so a result arriving after onDestroyView is
        // dropped here.
        if (rvCard == null) {
            return;
        }
        // A null response, null data or an empty list hides the card list completely.
        if (listImportAccountsResponse != null && listImportAccountsResponse.getData() != null
                && listImportAccountsResponse.getData().size() > 0) {
            rvCard.setVisibility(View.VISIBLE);
            rvCard.setLayoutManager(new LinearLayoutManager(mActivity));
            // A new adapter is built for every result, and this fragment receives its switch
            // callbacks through onSwitch.
            bankAccountsCardAdapter = new BankAccountsCardAdapter(mActivity, "", listImportAccountsResponse.getData());
            bankAccountsCardAdapter.setBankAccountsCardListener(this);
            rvCard.setAdapter(bankAccountsCardAdapter);
        } else {
            rvCard.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSwitch(String id, String type, String isDisplay, String bankId) {
        // The new isDisplay value is recorded as the tracking parameter. The four card values are
        // then copied unchanged into the request.
        BuriedPointManager.getInstance(mActivity).buriedPoint("connect_showhide", isDisplay);
        showLoadingProgress();
        UpdateAccountIsDisplayRequest updateAccountIsDisplayRequest = new UpdateAccountIsDisplayRequest();
        updateAccountIsDisplayRequest.id = id;
        updateAccountIsDisplayRequest.type = type;
        updateAccountIsDisplayRequest.isDisplay = isDisplay;
        updateAccountIsDisplayRequest.bankId = bankId;
        updateAccountIsDisplayPresenter.updateAccountIsDisplay(updateAccountIsDisplayRequest);
    }

    @Override
    public void updateAccountIsDisplaySuccess(UpdateAccountIsDisplayResponse updateAccountIsDisplayResponse,
                                              String id, String isDisplay) {
        hideLoadingProgress();
        // The refresh event is posted without looking at the response, and the id and isDisplay
        // values passed in are not used here.
        RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.REFRESH_EXPENSE_ANALYSIS_ALL_DATA));
    }

    @OnClick({R.id.btn_done})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_done:
                // This matches the failure page's H5 path but appends "(1)" instead of "(0)" to
                // the function name.
                if (!TextUtils.isEmpty(connectAccountFromH5)) {
                    ParamsFromH5ConnectBank paramsFromH5ConnectBank = new Gson().fromJson(connectAccountFromH5,
                            ParamsFromH5ConnectBank.class);
                    if (!TextUtils.isEmpty(paramsFromH5ConnectBank.functionName)) {
                        Event event = new Event(CommonConstant.RequestCode.LOAN_IMPORT_SUCCESS_FROM_H5);
                        event.setH5FunctionAndParam(paramsFromH5ConnectBank.functionName + "(1)");
                        RxBusUtil.getDefault().post(event);
                    }
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    // Normal mode records the tracking label and opens MainActivity without
                    // finishing this activity.
                    BuriedPointManager.getInstance(getActivity()).buriedPoint("connect_done");
                    MainActivity.openActivity(getActivity(), new Bundle());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void basicFailure(String msg) {
        // Every failure path hides the loading indicator first, then shows the message only while
        // a context is held.
        hideLoadingProgress();
        if (mActivity != null) {
            DTLog.showMessageShort(mActivity, msg);
        }
    }

    /**
     * token不可用时返回登录界面
     *
     * @param msg 提示信息
     */
    @Override
    public void tokenUnUsed(String msg) {
        hideLoadingProgress();
        if (mActivity != null) {
            // The guide screen is opened before the local user data is cleared.
            GuideActivity.openActivityOut(getActivity(), new Bundle());
            // 清空本地用户信息
            UserLocalData.getInstance(getActivity()).clearUserInfo();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null checks cover the case where initVariables never created the presenters; both
        // are unsubscribed before the views are unbound.
        if (listImportAccountsPresenter != null) {
            listImportAccountsPresenter.unSubscribe();
        }
        if (updateAccountIsDisplayPresenter != null) {
            updateAccountIsDisplayPresenter.unSubscribe();
        }
        unbinder.unbind();
    }

}
