/*
 * Shows a tips screen before a photo is taken: a title, a subtitle and up to three icon-and-text
 * rows, chosen by the KYC_CAMERA_TYPE value in the extras. The Next button passes the boleto bean
 * and the camera type onward. The selfie and boleto types go straight to KycCameraCommonActivity,
 * while the document type goes first to KycSelectDocumentTypeActivity, each started for a result
 * with the type as request code. A RESULT_OK answer for that code also finishes this screen. For
 * the document and boleto types the screen listens on the RxBusUtil bus, either to update the KYC
 * bean's certificate type or to close itself.
 */
package com.jaldevex.android.client.activity.boleto.camera;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.httpclient.network.model.QueryBoletoByIdResponse;
import cn.com.zenvifen.httpclient.network.model.QueryKycInfoResponse;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;
import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.youngfeng.snake.annotations.EnableDragToClose;

import rx.Subscription;

@EnableDragToClose
public class KycCameraIntroCommonActivity extends MutualBaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;

    private Unbinder bind;
    private QueryKycInfoResponse.DataBean kycInfoBean;
    /**
     * The photo type from the extras; it chooses the tips and the next screen, and doubles as the
     * request code.
     */
    private int mRequestCode;
    private QueryBoletoByIdResponse.DataBean dataBean;
    /**
     * Created only for the document and boleto types and null otherwise, hence the check in
     * onDestroy.
     */
    private Subscription subscription;

    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, KycCameraIntroCommonActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // Extras come from the nested "bundle"; without it the fields keep their defaults and
        // mRequestCode is 0.
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            mRequestCode = getIntent().getBundleExtra("bundle").getInt("KYC_CAMERA_TYPE");
            dataBean = (QueryBoletoByIdResponse.DataBean) getIntent().getBundleExtra("bundle").getSerializable("BOLETO_DETAIL_BEAN");
            kycInfoBean = (QueryKycInfoResponse.DataBean) getIntent().getBundleExtra("bundle").getSerializable("KYC_INFO_BEAN");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kyc_camera_intro_common);
        bind = ButterKnife.bind(this);
        titleBar.setBackClickListener(this::finish);
        // Each type branch fills all three slots of these arrays. With a type that no branch
        // handles, every slot stays null or 0, the loop below adds no rows, and the title and
        // subtitle keep their layout text.
        String[] contents = new String[3];
        int[] icons = new int[3];
        // 131: selfie, 132: identity document, 133: boleto
        if (mRequestCode == CommonConstant.RequestCode.KYC_SELF_PORTRAIT) {
            BuriedPointManager.getInstance(this).buriedPoint("p_boletopago_selfietip");
            titleBar.setTitle(getString(R.string.Confirmação_de_identidade));
            tvSubTitle.setText(getString(R.string.kyc_camera_intro_self_portrait_title));
            contents[0] = getString(R.string.kyc_camera_intro_self_portrait_content1);
            contents[1] = getString(R.string.kyc_camera_intro_self_portrait_content2);
            contents[2] = getString(R.string.kyc_camera_intro_self_portrait_content3);
            icons[0] = R.drawable.ic_sun;
            icons[1] = R.drawable.ic_user_rect;
            icons[2] = R.drawable.ic_no_glasses;
        } else if (mRequestCode == CommonConstant.RequestCode.KYC_DOCUMENT_PHOTO) {
            BuriedPointManager.getInstance(this).buriedPoint("p_boletopago_doctip");
            titleBar.setTitle(getString(R.string.Confirmação_de_identidade));
            tvSubTitle.setText(getString(R.string.kyc_camera_intro_document_title));
            contents[0] = getString(R.string.kyc_camera_intro_document_content1);
            contents[1] = getString(R.string.kyc_camera_intro_document_content2);
            contents[2] = getString(R.string.kyc_camera_intro_document_content3);
            icons[0] = R.drawable.ic_user_rect;
            icons[1] = R.drawable.ic_sun;
            icons[2] = R.drawable.ic_option;
            // While this screen is open, a KYC_DOCUMENT_TYPE event copies the event's document
            // type into the held kycInfoBean; the update is skipped when the bean is null.
            subscription = RxBusUtil.getDefault()
                    .toObservable(Event.class)
                    .subscribe(event -> {
                        // selected document type changed
                        if (event.getFlag() == CommonConstant.RequestCode.KYC_DOCUMENT_TYPE) {
                            if (kycInfoBean != null) {
                                kycInfoBean.setCertType(event.getDocumentType());
                            }
                        }
                    });
        } else if (mRequestCode == CommonConstant.RequestCode.KYC_BOLETO_PHOTO) {
            BuriedPointManager.getInstance(this).buriedPoint("p_boletopago_billtip");
            titleBar.setTitle(getString(R.string.Foto_do_boleto));
            tvSubTitle.setText(getString(R.string.kyc_camera_intro_boleto_title));
            contents[0] = getString(R.string.kyc_camera_intro_boleto_content1);
            contents[1] = getString(R.string.kyc_camera_intro_boleto_content2);
            contents[2] = getString(R.string.kyc_camera_intro_boleto_content3);
            icons[0] = R.drawable.ic_sun;
            icons[1] = R.drawable.ic_add_boleto_bill;
            icons[2] = R.drawable.ic_no_glasses;
            // Closes this tips screen when a BOLETO_PAY_RESULT event is posted.
            subscription = RxBusUtil.getDefault()
                    .toObservable(Event.class)
                    .subscribe(event -> {
                        // close request for the boleto camera flow
                        if (event.getFlag() == CommonConstant.RequestCode.BOLETO_PAY_RESULT) {
                            finish();
                        }
                    });
        }
        // Each row is inflated with llContainer as parent, to get its layout params, but not
        // attached, and is then added explicitly. A slot with empty text or a 0 icon is skipped,
        // so a missing third string yields two rows.
        for (int i = 0; i < 3; i++) {
            String content = contents[i];
            int icon = icons[i];
            if (TextUtils.isEmpty(content) || icon == 0) {
                continue;
            }
            View view = getLayoutInflater().inflate(R.layout.item_kyc_camera_intro, llContainer, false);
            ImageView ivLeft = view.findViewById(R.id.iv_left);
            ivLeft.setImageResource(icon);
            TextView tvContent = view.findViewById(R.id.tv_content);
            tvContent.setText(content);
            llContainer.addView(view);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The next screen reports RESULT_OK under mRequestCode once its step is done; this screen
        // then closes, so going back does not return to the tips.
        if (mRequestCode == requestCode && resultCode == RESULT_OK) {
            finish();
        }
    }

    @OnClick(R.id.btn_next)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                Bundle bundle = new Bundle();
                // Every type receives the boleto bean and the type, but only the selfie and
                // document types also get the KYC bean.
                bundle.putSerializable("BOLETO_DETAIL_BEAN", dataBean);
                bundle.putInt("KYC_CAMERA_TYPE", mRequestCode);
                if (mRequestCode == CommonConstant.RequestCode.KYC_SELF_PORTRAIT) {
                    BuriedPointManager.getInstance(this).buriedPoint("boletopago_selfietip_next");
                    bundle.putSerializable("KYC_INFO_BEAN", kycInfoBean);
                    KycCameraCommonActivity.openActivityForResult(this, bundle, mRequestCode);
                } else if (mRequestCode == CommonConstant.RequestCode.KYC_DOCUMENT_PHOTO) {
                    BuriedPointManager.getInstance(this).buriedPoint("boletopago_selfiedoctip_next");
                    bundle.putSerializable("KYC_INFO_BEAN", kycInfoBean);
                    KycSelectDocumentTypeActivity.openActivityForResult(this, bundle, mRequestCode);
                } else if (mRequestCode == CommonConstant.RequestCode.KYC_BOLETO_PHOTO) {
                    BuriedPointManager.getInstance(this).buriedPoint("boletopago_billtip_next");
                    KycCameraCommonActivity.openActivityForResult(this, bundle, mRequestCode);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // subscription stays null for the selfie type, hence the check before unsubscribing.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        bind.unbind();
    }
}
