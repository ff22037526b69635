/*
 * Shows the failure page of a bank-account import, filled from the sync-result DataBean passed in
 * the arguments, and routes its two buttons. When the CONNECT_ACCOUNT_FROM_H5 argument is
 * non-empty, fixed string resources label the buttons and both buttons close the activity. The
 * second button also posts an event carrying a call string built from the JSON's functionName with
 * argument 0. Otherwise, checkButtonId chooses each button's action from the button ids in the
 * DataBean. Views are bound by ButterKnife in initView and unbound in onDestroyView.
 */
package com.jaldevex.android.client.fragment.importbank.result;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.httpclient.network.model.GetSyncAccountResultResponse;
import cn.com.zenvifen.ui.fragment.AbstractBaseFragment;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;

import com.google.gson.Gson;
import com.jaldevex.android.client.MainActivity;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.model.ParamsFromH5ConnectBank;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.service.JumpActionActivityManager;

public class ImportAccountsFailFragment extends AbstractBaseFragment {

    private Unbinder unbinder;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_content)
    TextView tvContent;

    @BindView(R.id.btn_button1)
    Button btnButton1;

    @BindView(R.id.tv_button2)
    TextView tvButton2;

    // 接口返回值
    private GetSyncAccountResultResponse.DataBean dataBean;

    private String connectAccountFromH5;

    @Override
    protected void initVariables() {
        super.initVariables();
        if (getArguments() != null) {
            // The getSerializable result is cast directly; if the key is missing, dataBean stays
            // null and the page keeps the layout's default texts.
            dataBean = (GetSyncAccountResultResponse.DataBean) getArguments().getSerializable("IMPORT_ACCOUNT_RESULT");
            connectAccountFromH5 = getArguments().getString("CONNECT_ACCOUNT_FROM_H5");
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_import_accounts_fail, container, false);
        unbinder = ButterKnife.bind(this, view);
        if (dataBean != null) {
            tvTitle.setText(dataBean.getPageTitleText());
            tvContent.setText(dataBean.getPageContentText());
            // The H5 mode ignores the server button labels and uses local strings instead.
            if (!TextUtils.isEmpty(connectAccountFromH5)) {
                if (getActivity() != null) {
                    btnButton1.setText(getActivity().getText(R.string.try_another_account));
                    tvButton2.setText(getActivity().getText(R.string.skip_this_step));
                }
            } else {
                // An empty server label keeps the button's layout text instead of blanking it.
                if (!TextUtils.isEmpty(dataBean.getPageForwardButton())) {
                    btnButton1.setText(dataBean.getPageForwardButton());
                }
                if (!TextUtils.isEmpty(dataBean.getPageReverseButton())) {
                    tvButton2.setText(dataBean.getPageReverseButton());
                }
            }
        }
        return view;
    }

    @OnClick({R.id.btn_button1, R.id.tv_button2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_button1:
                // In H5 mode, the finish event is posted on the bus before this activity finishes
                // itself.
                if (!TextUtils.isEmpty(connectAccountFromH5)) {
                    RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.FINISH_IMPORT_ACCOUNTS_ATY));
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    // With no dataBean the forward button does nothing in normal mode.
                    if (dataBean != null) {
                        checkButtonId(dataBean.getPageForwardButtonId());
                    }
                }
                break;
            case R.id.tv_button2:
                if (!TextUtils.isEmpty(connectAccountFromH5)) {
                    // The JSON is parsed on every click; malformed JSON makes Gson throw
                    // JsonSyntaxException.
                    ParamsFromH5ConnectBank paramsFromH5ConnectBank = new Gson().fromJson(connectAccountFromH5,
                            ParamsFromH5ConnectBank.class);
                    // The event is posted only when functionName is non-empty. For example,
                    // functionName "onBank" gives "onBank(0)". The activity finishes in either
                    // case.
                    if (!TextUtils.isEmpty(paramsFromH5ConnectBank.functionName)) {
                        Event event = new Event(CommonConstant.RequestCode.LOAN_IMPORT_FAIL_FROM_H5);
                        event.setH5FunctionAndParam(paramsFromH5ConnectBank.functionName + "(0)");
                        RxBusUtil.getDefault().post(event);
                    }
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    if (dataBean != null) {
                        // The reverse button's action also depends on the button id supplied by
                        // the server, not on which view was tapped.
                        checkButtonId(dataBean.getPageReverseButtonId());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 判断页面传递的ID
     *
     * @param id 接口返回的按钮ID
     */
    private void checkButtonId(int id) {
        // Id 1 posts the finish event, records a tracking label and finishes. Id 2 records a
        // different label and finishes without posting. Id 3 records a label and jumps without
        // finishing. Id 4 opens MainActivity with no tracking and no finish. Any other id behaves
        // exactly like id 1.
        if (id == 1) {
            RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.FINISH_IMPORT_ACCOUNTS_ATY));
            BuriedPointManager.getInstance(getActivity()).buriedPoint("Tentar outra conta");
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (id == 2) {
            BuriedPointManager.getInstance(getActivity()).buriedPoint("Tentar novamente");
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (id == 3) {
            BuriedPointManager.getInstance(getActivity()).buriedPoint("connect_ajuda");
            JumpActionActivityManager.getInstance(getActivity()).jumpToPointActivity("17", "");// 跳转到Help
        } else if (id == 4) {
            MainActivity.openActivity(getActivity(), new Bundle());
        } else {
            RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.FINISH_IMPORT_ACCOUNTS_ATY));
            BuriedPointManager.getInstance(getActivity()).buriedPoint("Tentar outra conta");
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder is assigned in initView, so this relies on initView having run for this
        // view.
        unbinder.unbind();
    }

}
