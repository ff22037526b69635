/*
 * Lets the user pick how to add a bill. Scanning opens ScanBoletoNumberActivity once camera
 * permission is granted, and manual entry opens ImportManualOrReceiveBillActivity. Both choices
 * are rounded panels bound by ButterKnife and handled in one click method, and each sends its own
 * tracking event first.
 */
package com.jaldevex.android.client.activity.guide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.os.Bundle;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.util.ScreenUtils;
import cn.com.zenvifen.ui.view.TitleBar;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.boleto.add.ScanBoletoNumberActivity;
import com.jaldevex.android.client.activity.manual.ImportManualOrReceiveBillActivity;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.youngfeng.snake.annotations.EnableDragToClose;

@EnableDragToClose
public class SelectImportBillTypeActivity extends MutualBaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.ll_scan)
    LinearLayout llScan;
    @BindView(R.id.ll_input)
    LinearLayout llInput;

    private Unbinder bind;
    /**
     * Created in onCreate and used on the scan tap to ask for the camera permission.
     */
    private RxPermissions rxPermission;

    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, SelectImportBillTypeActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_import_bill_type);
        bind = ButterKnife.bind(this);
        BuriedPointManager.getInstance(this).buriedPoint("p_otherbill");
        // The title bar's back action closes this screen.
        titleBar.setBackClickListener(this::finish);
        rxPermission = new RxPermissions(this);

        // One provider serves both panels, because the outline is built from whichever view asks
        // for it, with a 5dp corner radius and a half-strength shadow.
        ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), ScreenUtils.dp2px(SelectImportBillTypeActivity.this,5));
                outline.setAlpha(0.5f);
            }
        };
        llScan.setOutlineProvider(viewOutlineProvider);
        llInput.setOutlineProvider(viewOutlineProvider);

    }

    @OnClick({ R.id.ll_scan,R.id.ll_input})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_scan:
                BuriedPointManager.getInstance(this).buriedPoint("otherbill_scan");
                // The callback gets true only when the permission is granted; otherwise the
                // rationale message is shown and the user stays on this screen.
                rxPermission.request("android.permission.CAMERA").subscribe(granted -> {
                    if (granted) {
                        ScanBoletoNumberActivity.openActivity(this, new Bundle());
                    } else {
                        // 用户拒绝了该权限
                        DTLog.showMessageShort(SelectImportBillTypeActivity.this, getResources().getString(R.string.permission_camera_rationale));
                    }
                });

                break;
            case R.id.ll_input:
                BuriedPointManager.getInstance(this).buriedPoint("otherbill_add");
                ImportManualOrReceiveBillActivity.openActivity(this, new Bundle());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in onCreate.
        bind.unbind();
    }
}
