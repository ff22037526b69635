/*
 * Lets the user choose an identity document type before the document photo is taken. The type
 * comes first from kycInfoBean.getCertType() and can be changed through a selection dialog. Next
 * enables only once a type exists. Pressing Next saves the type as certType through the KYC save
 * presenter; on success it posts the type on the bus and opens the camera for the document front
 * with the same request code. An OK result from that chain is passed back to the caller and this
 * screen closes.
 */
package com.jaldevex.android.client.activity.boleto.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.QueryBoletoByIdResponse;
import cn.com.zenvifen.httpclient.network.model.QueryKycInfoResponse;
import cn.com.zenvifen.httpclient.network.model.SaveOrUpdateKycInfoRequest;
import cn.com.zenvifen.httpclient.network.model.SaveOrUpdateKycInfoResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;
import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.listener.SaveOrUpdateKycInfoListener;
import com.jaldevex.android.client.presenter.SaveOrUpdateKycInfoPresenter;
import com.jaldevex.android.client.ui.SelectDocumentTypeDialog;
import com.youngfeng.snake.annotations.EnableDragToClose;

@EnableDragToClose()
public class KycSelectDocumentTypeActivity extends MutualBaseActivity
        implements SaveOrUpdateKycInfoListener {

    private Unbinder bind;
    /**
     * Value of KYC_CAMERA_TYPE from the launch bundle. It is reused as the camera's request code,
     * and it is the code onActivityResult accepts.
     */
    private int mRequestCode;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.tv_type)
    TextView tvType;
    private SaveOrUpdateKycInfoPresenter saveOrUpdateKycInfoPresenter;
    private SelectDocumentTypeDialog selectDocumentTypeDialog;
    /**
     * Chosen type sent as certType. A value picked in the dialog is stored in lower case; a value
     * from kycInfoBean keeps its stored case.
     */
    private String mDocumentType;
    private QueryBoletoByIdResponse.DataBean dataBean;
    private QueryKycInfoResponse.DataBean kycInfoBean;

    /**
     * The caller's bundle is nested under the "bundle" extra, where initVariables expects it.
     */
    public static void openActivityForResult(Activity activity, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, KycSelectDocumentTypeActivity.class);
        intent.putExtra("bundle", bundle);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void initVariables() {
        super.initVariables();
        // With no bundle, mRequestCode stays 0 and both beans stay null.
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            mRequestCode = getIntent().getBundleExtra("bundle").getInt("KYC_CAMERA_TYPE");
            dataBean = (QueryBoletoByIdResponse.DataBean) getIntent().getBundleExtra("bundle").
                    getSerializable("BOLETO_DETAIL_BEAN");
            kycInfoBean=(QueryKycInfoResponse.DataBean) getIntent().getBundleExtra("bundle").getSerializable("KYC_INFO_BEAN");
        }
        saveOrUpdateKycInfoPresenter = new SaveOrUpdateKycInfoPresenter(KycSelectDocumentTypeActivity.this,
                Injection.provideUserRepository(KycSelectDocumentTypeActivity.this), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kyc_select_document_type);
        bind = ButterKnife.bind(this);
        titleBar.setBackClickListener(this::finish);

        // Next is enabled only for a non-empty stored type, which is shown in upper case.
        if (kycInfoBean!=null){
            mDocumentType=kycInfoBean.getCertType();
            if (!TextUtils.isEmpty(mDocumentType)) {
                tvType.setText(mDocumentType.toUpperCase());
                btnNext.setEnabled(true);
            }
        }
    }

    @OnClick({R.id.ll_type, R.id.btn_next})
    public void onClick(View view) {
        if (view.getId() == R.id.ll_type) {
            showSelectDocumentTypeDialog();
        } else if (view.getId() == R.id.btn_next) {
            // The request carries only certType and leaves all other KYC fields unset.
            showLoadingProgress();
            SaveOrUpdateKycInfoRequest saveOrUpdateKycInfoRequest = new SaveOrUpdateKycInfoRequest();
            saveOrUpdateKycInfoRequest.certType = mDocumentType;
            saveOrUpdateKycInfoPresenter.saveOrUpdateKycInfo(saveOrUpdateKycInfoRequest);
        }
    }

    /**
     * The dialog is built once and reused, so the preselected type passed in is mDocumentType as
     * it was on first opening. Making it non-cancelable stops the back key and outside taps from
     * closing it; a pick dismisses it.
     */
    private void showSelectDocumentTypeDialog() {
        if (selectDocumentTypeDialog == null) {
            selectDocumentTypeDialog =
                    new SelectDocumentTypeDialog(KycSelectDocumentTypeActivity.this,
                            mDocumentType,
                            type -> {
                                // The value is stored in lower case but shown as given, so picking
                                // "ABC" stores "abc" and shows "ABC".
                                mDocumentType = type.toLowerCase();
                                tvType.setText(type);
                                btnNext.setEnabled(true);
                                if (selectDocumentTypeDialog != null) {
                                    selectDocumentTypeDialog.dismiss();
                                }
                            }
                    );
            selectDocumentTypeDialog.setCancelable(false);
            selectDocumentTypeDialog.setCanceledOnTouchOutside(false);
        }
        selectDocumentTypeDialog.show();
    }

    @Override
    public void saveOrUpdateKycInfoSuccess(SaveOrUpdateKycInfoResponse saveOrUpdateKycInfoResponse) {
        // Posts the KYC_DOCUMENT_TYPE event with the lower-cased type before opening the camera.
        hideLoadingProgress();
        // notify listeners of the chosen document type
        Event event=new Event(CommonConstant.RequestCode.KYC_DOCUMENT_TYPE);
        event.setDocumentType(mDocumentType.toLowerCase());
        RxBusUtil.getDefault().post(event);

        // No KYC_CAMERA_DOCUMENT_BACK flag is put here, so Bundle.getBoolean reads false for it.
        // The back-side launch happens later from the preview screen.
        Bundle bundle = new Bundle();
        bundle.putSerializable("BOLETO_DETAIL_BEAN",dataBean);
        bundle.putSerializable("KYC_INFO_BEAN",kycInfoBean);
        bundle.putInt("KYC_CAMERA_TYPE", mRequestCode);
        bundle.putString("KYC_CAMERA_DOCUMENT_TYPE",mDocumentType.toLowerCase());
        KycCameraCommonActivity.openActivityForResult(this, bundle, mRequestCode);
    }

    /**
     * Only an OK result for mRequestCode, which was passed on through the camera chain, closes
     * this screen and forwards RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == mRequestCode &&
                resultCode== Activity.RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Hides the progress and shows the message only when it is non-empty.
     */
    @Override
    public void basicFailure(String errorMsg) {
        hideLoadingProgress();
        if(!TextUtils.isEmpty(errorMsg)){
            DTLog.showMessageShort(this, errorMsg);
        }
    }

    /**
     * Sends the user to GuideActivity and then clears the stored user info.
     */
    @Override
    public void tokenUnUsed(String errorMsg) {
        hideLoadingProgress();
        if(!TextUtils.isEmpty(errorMsg)){
            DTLog.showMessageShort(this, errorMsg);
        }
        GuideActivity.openActivityOut(this, new Bundle());

        UserLocalData.getInstance(this).clearUserInfo();
    }


    /**
     * Releases the view binding and the presenter's subscription.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        bind.unbind();
        saveOrUpdateKycInfoPresenter.unSubscribe();
    }

}
