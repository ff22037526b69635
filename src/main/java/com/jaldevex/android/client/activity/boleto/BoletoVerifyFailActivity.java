/*
 * Shows a verification failure page built from server data passed in as "BOLETO_VERIFY_FAIL": a
 * background image, a title, body text and up to two optional buttons. Each button carries a
 * numeric action id, and jumpNextActivity turns that id into a screen to open. Each action that
 * navigates sets RESULT_OK and finishes, so the activity that launched this one for a result can
 * react.
 */
package com.jaldevex.android.client.activity.boleto;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.VerifiedBoletoPaymentResponse;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.view.TitleBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.jaldevex.android.client.MainActivity;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.boleto.add.ScanBoletoNumberActivity;
import com.jaldevex.android.client.activity.boleto.order.BoletoOrderListActivity;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.youngfeng.snake.annotations.EnableDragToClose;

@EnableDragToClose()
public class BoletoVerifyFailActivity extends MutualBaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.tv_page_title)
    TextView tvPageTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.btn_forward)
    Button btnForward;
    @BindView(R.id.tv_reverse)
    TextView tvReverse;

    private Unbinder bind;
    /**
     * Failure page content taken from the launch bundle; when it is null the page keeps its layout
     * defaults and onClick ignores taps.
     */
    private VerifiedBoletoPaymentResponse.DataBean failResponse;
    private RxPermissions rxPermission;

    /**
     * Must be started from an Activity because it uses startActivityForResult; the caller receives
     * RESULT_OK only when a button action navigates away.
     */
    public static void openActivityForResult(Activity context, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, BoletoVerifyFailActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void initVariables() {
        super.initVariables();

        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            failResponse = (VerifiedBoletoPaymentResponse.DataBean) getIntent().getBundleExtra("bundle").getSerializable("BOLETO_VERIFY_FAIL");
        }

        // Created here so jumpNextActivity can request the camera permission for this activity.
        rxPermission = new RxPermissions(BoletoVerifyFailActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boleto_verify_fail);

        bind = ButterKnife.bind(BoletoVerifyFailActivity.this);

        // Leaving through the title bar does not call setResult, so the caller gets the platform
        // default of RESULT_CANCELED.
        titleBar.setBackClickListener(() -> finish());

        BuriedPointManager.getInstance(this).buriedPoint("p_exception");

        if (failResponse != null) {
            // A loading drawable fills the background until the image URL finishes loading.
            Glide.with(this).load(failResponse.getBgImageUrl()).apply(new RequestOptions()
                    .placeholder(R.drawable.ic_large_loading)).into(ivBg);
            tvPageTitle.setText(failResponse.getPageTitleText());
            tvContent.setText(failResponse.getPageContentText());

            // The buttons are made visible only when the server sends a non-empty label, so a page
            // can show none, one or both.
            if (!TextUtils.isEmpty(failResponse.getPageForwardButton())) {
                btnForward.setVisibility(View.VISIBLE);
                btnForward.setText(failResponse.getPageForwardButton());
            }

            if (!TextUtils.isEmpty(failResponse.getPageReverseButton())) {
                tvReverse.setVisibility(View.VISIBLE);
                tvReverse.setText(failResponse.getPageReverseButton());
            }
        }
    }

    @OnClick({R.id.btn_forward, R.id.tv_reverse})
    public void onClick(View view) {
        if (failResponse == null) {
            return;
        }

        if (view.getId() == R.id.btn_forward) {
            // Each button passes its own server-supplied action id rather than a fixed target.
            jumpNextActivity(failResponse.getPageForwardButtonId());
        } else if (view.getId() == R.id.tv_reverse) {
            jumpNextActivity(failResponse.getPageReverseButtonId());
        }
    }

    /**
     * Action 1 opens the boleto scanner after a camera permission check, 2 opens the order list
     * and 3 opens the main screen; any other id does nothing and keeps the page open.
     */
    private void jumpNextActivity(int actionId) {
        if (actionId == 1) {
            // The scanner opens only if the permission is granted; otherwise a rationale message
            // is shown and this page stays open for another try.
            rxPermission.request(Manifest.permission.CAMERA).subscribe(granted -> {
                if (granted) {
                    //记录埋点
                    BuriedPointManager.getInstance(BoletoVerifyFailActivity.this).buriedPoint("exception_scan");

                    ScanBoletoNumberActivity.openActivity(BoletoVerifyFailActivity.this, new Bundle());

                    // RESULT_OK is set before finish so the launching activity sees it in
                    // onActivityResult.
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    DTLog.showMessageShort(BoletoVerifyFailActivity.this,
                            getResources().getString(R.string.permission_camera_rationale));
                }
            });
        } else if (actionId == 2) {
            //记录埋点
            BuriedPointManager.getInstance(BoletoVerifyFailActivity.this).buriedPoint("exception_history");
            BoletoOrderListActivity.openActivity(BoletoVerifyFailActivity.this, new Bundle());

            setResult(Activity.RESULT_OK);
            finish();
        } else if (actionId == 3) {
            //记录埋点
            BuriedPointManager.getInstance(BoletoVerifyFailActivity.this).buriedPoint("exception_home");
            MainActivity.openActivity(BoletoVerifyFailActivity.this, new Bundle());

            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view bindings created in onCreate.
        bind.unbind();
    }
}
