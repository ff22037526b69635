/*
 * Shows a list of agreement items fetched as app category configuration and, on submit, sends the
 * user to the next boleto step chosen from the boleto and KYC data passed in. initVariables reads
 * both beans from the intent's "bundle" extra and builds two presenters, which report back through
 * this activity's listener methods. onCreate binds the views, starts the configuration request
 * behind a loading spinner and subscribes to bus events that close the screen or mark KYC steps as
 * done on the shared kycInfoBean. On submit, a checked box first saves the "don't show again"
 * choice and then routes, while an unchecked box routes at once; onDestroy releases the bindings,
 * the subscription and both presenters.
 */
package com.jaldevex.android.client.activity.boleto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.GetAppCategoryCfgResponse;
import cn.com.zenvifen.httpclient.network.model.QueryBoletoByIdResponse;
import cn.com.zenvifen.httpclient.network.model.QueryKycInfoResponse;
import cn.com.zenvifen.httpclient.network.model.UpdatePaySLARequest;
import cn.com.zenvifen.httpclient.network.model.UpdatePaySLAResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;
import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.boleto.camera.KycCameraIntroCommonActivity;
import com.jaldevex.android.client.activity.boleto.pay.BoletoPayConfirmActivity;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.adapter.BoletoProtocolAdapter;
import com.jaldevex.android.client.listener.GetAppCategoryCfgListener;
import com.jaldevex.android.client.listener.UpdatePaySLAListener;
import com.jaldevex.android.client.presenter.GetAppCategoryCfgPresenter;
import com.jaldevex.android.client.presenter.UpdatePaySLAPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;

import java.util.ArrayList;

import rx.Subscription;

/**
 * Implements both presenter listener interfaces, so the results of the configuration request and
 * the preference update both arrive in this activity.
 */
public class BoletoProtocolActivity extends MutualBaseActivity implements GetAppCategoryCfgListener, UpdatePaySLAListener {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.cb_not_show_protocol_again)
    CheckBox checkBox;

    private Subscription subscription;
    /**
     * Boleto detail read from the launch bundle; checkKycInfo passes it on to whichever screen
     * comes next.
     */
    private QueryBoletoByIdResponse.DataBean dataBean;
    /**
     * KYC state read from the launch bundle; the bus subscription in onCreate changes its fields
     * in place, so a later submit routes on the updated values.
     */
    private QueryKycInfoResponse.DataBean kycInfoBean;
    private Unbinder bind;
    private BoletoProtocolAdapter boletoProtocolAdapter;
    private GetAppCategoryCfgPresenter getAppCategoryCfgPresenter;
    private UpdatePaySLAPresenter updatePaySLAPresenter;

    /**
     * Nests the caller's bundle under the "bundle" key, which initVariables reads; the bundle
     * should carry "BOLETO_DETAIL_BEAN" and "KYC_INFO_BEAN" as serializable values.
     */
    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, BoletoProtocolActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initVariables() {
        super.initVariables();

        // Without the bundle both beans stay null, and checkKycInfo then returns without opening
        // any screen.
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            dataBean = (QueryBoletoByIdResponse.DataBean) getIntent().getBundleExtra("bundle").getSerializable("BOLETO_DETAIL_BEAN");
            kycInfoBean = (QueryKycInfoResponse.DataBean) getIntent().getBundleExtra("bundle").getSerializable("KYC_INFO_BEAN");
        }

        getAppCategoryCfgPresenter = new GetAppCategoryCfgPresenter(this,
                Injection.provideUserRepository(this), this);
        updatePaySLAPresenter = new UpdatePaySLAPresenter(this,
                Injection.provideUserRepository(this), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boleto_protocol);

        bind = ButterKnife.bind(this);

        // The back button logs the event before closing the screen.
        titleBar.setBackClickListener(() -> {
            BuriedPointManager.getInstance(this).buriedPoint("back_button");
            finish();
        });

        BuriedPointManager.getInstance(this).buriedPoint("p_boletopago");

        initRecyclerView();

        // The spinner is hidden in getAppCategoryCfgSuccess or in basicFailure, whichever runs.
        showLoadingProgress();
        getAppCategoryCfgPresenter.getAppCategoryCfg("12");

        // 根据事件标志更新KYC绑定状态或关闭页面
        subscription = RxBusUtil.getDefault().toObservable(Event.class).subscribe(event -> {
            // Each KYC success flag writes "1" to the matching field, which is the value
            // checkKycInfo compares against; the null checks keep events from failing when the
            // screen was opened without KYC data.
            switch (event.getFlag()) {
                case CommonConstant.RequestCode.BOLETO_PAY_RESULT:
                    finish();
                    break;

                case CommonConstant.RequestCode.KYC_PERSONAL_INFO_SUCCESS:
                    if (kycInfoBean != null) {
                        kycInfoBean.setUserInfoVerified("1");
                    }
                    break;

                case CommonConstant.RequestCode.KYC_SELF_PORTRAIT_SUCCESS:
                    if (kycInfoBean != null) {
                        kycInfoBean.setSelfieVerified("1");
                    }
                    break;

                case CommonConstant.RequestCode.KYC_DOCUMENT_SUCCESS:
                    if (kycInfoBean != null) {
                        kycInfoBean.setCertVerified("1");
                    }
                    break;

                case CommonConstant.RequestCode.KYC_EMAIL_SUCCESS:
                    if (kycInfoBean != null) {
                        kycInfoBean.setEmailVerified("1");
                    }
                    break;

                case CommonConstant.RequestCode.KYC_DOCUMENT_TYPE:
                    if (kycInfoBean != null) {
                        kycInfoBean.setCertType(event.getDocumentType());
                    }
                    break;

                default:
                    break;
            }
        });
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list; getAppCategoryCfgSuccess fills it once the configuration
        // arrives.
        boletoProtocolAdapter = new BoletoProtocolAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(boletoProtocolAdapter);
        recyclerView.setNestedScrollingEnabled(true);
    }

    @OnClick({R.id.btn_submit})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_submit) {
            //记录埋点
            BuriedPointManager.getInstance(this).buriedPoint("boletopago_simular");

            // When checked, the choice is saved first and routing waits for updatePaySLASuccess;
            // when unchecked, no request is sent and routing happens right away.
            if (checkBox.isChecked()) {
                BuriedPointManager.getInstance(this).buriedPoint("boletopago_skip", checkBox.isChecked() ? "1" : "0");

                showLoadingProgress();
                UpdatePaySLARequest request = new UpdatePaySLARequest();
                // This branch only runs while the box is checked, so the value sent is always
                // "true".
                request.notPrompted = String.valueOf(checkBox.isChecked());
                updatePaySLAPresenter.updatePaySLA(request);
            } else {
                //检测是否需要引导绑定信息
                checkKycInfo();
            }
        }
    }

    @Override
    public void updatePaySLASuccess(UpdatePaySLAResponse updatePaySLAResponse) {
        // Routing happens only after the save succeeds; a failed save ends in basicFailure, which
        // shows the message and leaves the user on this screen.
        hideLoadingProgress();

        //检测是否需要引导绑定信息
        checkKycInfo();
    }

    private void checkKycInfo() {
        // Both beans are required; if either is missing, tapping submit does nothing visible.
        if (dataBean == null || kycInfoBean == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("BOLETO_DETAIL_BEAN", dataBean);

        //如果已经绑定了
        if (kycInfoBean.isVerified()) {
            // A boleto with source type 2 and a non-empty local PDF URL goes straight to payment
            // confirmation; any other boleto opens the camera intro in boleto-photo mode.
            if (dataBean.getSourceType() == 2 && !TextUtils.isEmpty(dataBean.getLocalOriginPdfUrl())) {
                BoletoPayConfirmActivity.openActivity(BoletoProtocolActivity.this, bundle);
            } else {
                bundle.putInt("KYC_CAMERA_TYPE", CommonConstant.RequestCode.KYC_BOLETO_PHOTO);
                KycCameraIntroCommonActivity.openActivity(BoletoProtocolActivity.this, bundle);
            }
        } else {
            // The KYC bean is passed on only in the unverified branch, because the screens opened
            // there carry on the verification.
            bundle.putSerializable("KYC_INFO_BEAN", kycInfoBean);

            // Example: user info "1", email "1", selfie "0" and cert null opens the selfie camera;
            // if cert were "1", the condition fails and the installment screen opens instead.
            if (TextUtils.equals("1", kycInfoBean.getUserInfoVerified())
                    && TextUtils.equals("1", kycInfoBean.getEmailVerified())
                    && !TextUtils.equals("1", kycInfoBean.getSelfieVerified())
                    && !TextUtils.equals("1", kycInfoBean.getCertVerified())) {
                bundle.putInt("KYC_CAMERA_TYPE", CommonConstant.RequestCode.KYC_SELF_PORTRAIT);
                KycCameraIntroCommonActivity.openActivity(BoletoProtocolActivity.this, bundle);
            } else {
                BoletoInstallmentSelectActivity.openActivity(BoletoProtocolActivity.this, bundle);
            }
        }
    }

    @Override
    public void getAppCategoryCfgSuccess(String categoryId, GetAppCategoryCfgResponse response) {
        hideLoadingProgress();

        // A response without data leaves the adapter's empty list as it is.
        if (response.getData() != null) {
            boletoProtocolAdapter.refresh(response.getData());
        }

    }

    @Override
    public void basicFailure(String prompt) {
        // Hides the spinner that was shown before the configuration or preference request.
        hideLoadingProgress();
        if (!TextUtils.isEmpty(prompt)) {
            DTLog.showMessageShort(this, prompt);
        }
    }

    @Override
    public void tokenUnUsed(String msg) {
        hideLoadingProgress();

        if (!TextUtils.isEmpty(msg)) {
            DTLog.showMessageShort(this, msg);
        }

        // Opens the guide screen and then clears the stored user info.
        GuideActivity.openActivityOut(this, new Bundle());
        UserLocalData.getInstance(this).clearUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unbinds the views, ends the bus subscription and calls unSubscribe on both presenters.
        bind.unbind();
        subscription.unsubscribe();
        getAppCategoryCfgPresenter.unSubscribe();
        updatePaySLAPresenter.unSubscribe();
    }
}
