/*
 * Shows the two ways to add a boleto, typing its number or scanning it, and routes each tap to the
 * matching screen. Scanning first asks for the camera permission through RxPermissions. If the
 * user refuses, it shows a dialog that leads to this app's page in system settings. The screen
 * also listens on the RxBusUtil event bus and closes itself once an IMPORT_BOLETO_SUCCESS event
 * arrives. ButterKnife binds the views in onCreate, and onDestroy releases both that binding and
 * the bus subscription.
 */
package com.jaldevex.android.client.activity.boleto.add;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;
import cn.com.zenvifen.ui.util.ScreenUtils;
import cn.com.zenvifen.ui.view.TitleBar;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.ui.OptionConfirmDialog;
import com.youngfeng.snake.annotations.EnableDragToClose;

import rx.Subscription;

@EnableDragToClose
public class SelectImportBoletoTypeActivity extends MutualBaseActivity {

    @BindView(R.id.ll_input)
    LinearLayout llInput;
    @BindView(R.id.ll_scan)
    LinearLayout llScan;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    private OptionConfirmDialog requestPermissionDialog;

    private Unbinder bind;
    private RxPermissions rxPermission;
    private Subscription subscription;


    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, SelectImportBoletoTypeActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_import_boleto_type);
        // Binding must come before the uses of titleBar, llScan and llInput below, which stay null
        // until ButterKnife fills them; the Unbinder is kept for onDestroy.
        bind = ButterKnife.bind(this);
        titleBar.setBackClickListener(() -> {
            BuriedPointManager.getInstance(this).buriedPoint("back_button");
            finish();
        });
        BuriedPointManager.getInstance(this).buriedPoint("p_addboleto");
        rxPermission = new RxPermissions(this);
        // The subscription is held so onDestroy can end it; without that, the bus would keep
        // delivering events to this activity after it is destroyed.
        subscription = RxBusUtil.getDefault()
                .toObservable(Event.class)
                .subscribe(event -> {
                    // close request for the add-boleto flow
                    if (event.getFlag() == CommonConstant.RequestCode.IMPORT_BOLETO_SUCCESS) {
                        finish();
                    }
                });
        // One provider serves both cards because getOutline receives each view in turn, so each
        // card gets a rounded rectangle of its own current width and height. The 5 dp corner
        // radius is converted to pixels, and the outline alpha of 0.5 is what Android uses for the
        // shadow under an elevated view.
        ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), ScreenUtils.dp2px(SelectImportBoletoTypeActivity.this, 5));
                outline.setAlpha(0.5f);

            }
        };
        llScan.setOutlineProvider(viewOutlineProvider);
        llInput.setOutlineProvider(viewOutlineProvider);
    }


    @OnClick({R.id.ll_input, R.id.ll_scan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_input:
                BuriedPointManager.getInstance(this).buriedPoint("addboleto_type");
                InputBoletoNumberActivity.openActivity(this, new Bundle());
                break;
            case R.id.ll_scan:
                BuriedPointManager.getInstance(this).buriedPoint("addboleto_scan");
                // The result arrives asynchronously: a grant opens the scanner with an empty
                // bundle, and a refusal shows the settings dialog instead.
                rxPermission.request(Manifest.permission.CAMERA)
                        .subscribe(granted -> {
                            if (granted) {
                                ScanBoletoNumberActivity.openActivity(this, new Bundle());
                            } else {
                                showRequestPermissionDialog();
                            }
                        });
                break;
        }
    }

    private void showRequestPermissionDialog() {
        // The dialog is built once and reused, so repeated refusals show the same instance rather
        // than creating new ones.
        if (requestPermissionDialog == null) {
            requestPermissionDialog = new OptionConfirmDialog.Builder(this, R.style.myDialog)
                    .setTitle(getString(R.string.request_camera_dialog_title))
                    .setContent(getString(R.string.request_camera_dialog_content))
                    .setTopButton(getString(R.string.Setting))
                    .setBottomButton(getString(R.string.cancel))
                    .setCanCancel(false)
                    .setTopButtonListener(() -> {
                        // Dismissing before leaving means the dialog is no longer covering the
                        // screen when the user returns from settings.
                        if (requestPermissionDialog != null) {
                            requestPermissionDialog.dismiss();
                        }
                        // Opens this app's details page in system settings, addressed by a package
                        // URI built from getPackageName(); if starting it throws, the general
                        // settings screen is opened instead.
                        try {
                            Intent mIntent = new Intent();
                            mIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            mIntent.setData(uri);
                            startActivity(mIntent);
                        } catch (Exception e) {
                            startActivity(new Intent(Settings.ACTION_SETTINGS));
                        }
                    })
                    .setBottomButtonListener(() -> {
                        if (requestPermissionDialog != null) {
                            requestPermissionDialog.dismiss();
                        }
                    })
                    .create();
        }
        requestPermissionDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both fields are set in onCreate, so this cleanup relies on onCreate having run to
        // completion.
        bind.unbind();
        subscription.unsubscribe();
    }

}
