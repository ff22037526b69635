/*
 * Runs the in-app camera for three kinds of photo: a selfie, one side of an identity document, or
 * a boleto. The KYC_CAMERA_TYPE value it receives picks the title, subtitle, face guide and lens.
 * initVariables reads the extras and creates the RxPermissions helper; onCreate configures the
 * CameraView and requests the camera permission; onResume and onPause open and close the camera as
 * the screen is shown and hidden. A shot is taken only while hasPermission is true, and the saved
 * bitmap's path goes with the received extras to KycPhotoPreviewCommonActivity under the same
 * request code. When that preview returns RESULT_OK, this screen passes RESULT_OK to its own
 * caller and finishes.
 */
package com.jaldevex.android.client.activity.boleto.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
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

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Mode;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.ui.FaceAlignView;
import com.jaldevex.android.client.ui.OptionConfirmDialog;
import com.jaldevex.android.client.util.FileUtils;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.io.File;

import rx.Subscription;

@EnableDragToClose
public class KycCameraCommonActivity extends MutualBaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.camera_view)
    CameraView cameraView;
    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;
    @BindView(R.id.fav_align)
    FaceAlignView favAlign;

    private QueryKycInfoResponse.DataBean kycInfoBean;
    /**
     * Which photo this screen takes; it also serves as the request code for the preview and is
     * what onActivityResult compares against.
     */
    private int mRequestCode;
    private String documentType;
    /**
     * True when the back side of the document is wanted; it selects the subtitle and point names
     * and is forwarded to the preview.
     */
    private boolean documentBackUrl;
    private OptionConfirmDialog optionConfirmDialog;
    private Unbinder bind;
    private RxPermissions rxPermission;
    /**
     * Set by the permission callback in onCreate and refreshed on every onResume; the shutter does
     * nothing while it is false.
     */
    private boolean hasPermission = false;
    private QueryBoletoByIdResponse.DataBean dataBean;
    /**
     * Only created for the boleto photo, which is why onDestroy checks it for null.
     */
    private Subscription subscription;

    /**
     * Starts this screen for a result with its extras under the "bundle" key; the caller's
     * requestCode is what its own onActivityResult will be matched on.
     */
    public static void openActivityForResult(Activity activity, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, KycCameraCommonActivity.class);
        intent.putExtra("bundle", bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // All extras are read from the nested "bundle"; without it the fields keep their defaults,
        // for example mRequestCode stays 0 and documentBackUrl stays false.
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            mRequestCode = getIntent().getBundleExtra("bundle").getInt("KYC_CAMERA_TYPE");
            documentBackUrl = getIntent().getBundleExtra("bundle").getBoolean("KYC_CAMERA_DOCUMENT_BACK");
            documentType = getIntent().getBundleExtra("bundle").getString("KYC_CAMERA_DOCUMENT_TYPE");
            dataBean = (QueryBoletoByIdResponse.DataBean) getIntent().getBundleExtra("bundle").getSerializable("BOLETO_DETAIL_BEAN");
            kycInfoBean = (QueryKycInfoResponse.DataBean) getIntent().getBundleExtra("bundle").getSerializable("KYC_INFO_BEAN");
        }
        // onCreate and onResume both call rxPermission, so they rely on this having run before
        // them.
        rxPermission = new RxPermissions(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kyc_camera_common);
        bind = ButterKnife.bind(this);
        titleBar.setBackClickListener(this::finish);
        // Audio off and picture mode set the view up for still photos only.
        cameraView.setAudio(Audio.OFF);
        cameraView.setMode(Mode.PICTURE);
        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(PictureResult result) {
                super.onPictureTaken(result);
                // toBitmap decodes the result asynchronously and passes the bitmap to
                // jumpToPreviewActivity in its callback.
                result.toBitmap(bitmap -> jumpToPreviewActivity(bitmap));
            }
        });

        // 131: selfie, 132: identity document, 133: boleto
        if (mRequestCode == CommonConstant.RequestCode.KYC_SELF_PORTRAIT) {
            BuriedPointManager.getInstance(this).buriedPoint("p_boletopago_selfie");
            titleBar.setTitle(getString(R.string.Confirmação_de_identidade));
            tvSubTitle.setText(getString(R.string.kyc_camera_self_portrait_title));
            favAlign.setVisibility(View.VISIBLE);
            cameraView.setFacing(Facing.FRONT);
        } else if (mRequestCode == CommonConstant.RequestCode.KYC_DOCUMENT_PHOTO) {
            titleBar.setTitle(getString(R.string.Confirmação_de_identidade));
            favAlign.setVisibility(View.GONE);
            // The subtitle joins the start text, the document type in upper case and the end text
            // with spaces; for a documentType of "ab" it reads start + " AB " + end. With an empty
            // type neither branch runs, so no point is recorded and the subtitle keeps its layout
            // text.
            if (!TextUtils.isEmpty(documentType)) {
                if (documentBackUrl) {
                    BuriedPointManager.getInstance(this).buriedPoint("p_boletopago_docback");
                    tvSubTitle.setText(getString(R.string.kyc_camera_document_back_title_start) + " " + documentType.toUpperCase() + " " + getString(R.string.kyc_camera_document_back_title_end));
                } else {
                    BuriedPointManager.getInstance(this).buriedPoint("p_boletopago_doc");
                    tvSubTitle.setText(getString(R.string.kyc_camera_document_front_title_start) + " " + documentType.toUpperCase() + " " + getString(R.string.kyc_camera_document_front_title_end));
                }
            }
            cameraView.setFacing(Facing.BACK);
        } else if (mRequestCode == CommonConstant.RequestCode.KYC_BOLETO_PHOTO) {
            BuriedPointManager.getInstance(this).buriedPoint("p_boletopago_bill");
            titleBar.setTitle(getString(R.string.Foto_do_boleto));
            tvSubTitle.setText(getString(R.string.kyc_camera_boleto_title));
            favAlign.setVisibility(View.GONE);
            cameraView.setFacing(Facing.BACK);
            // Closes this camera when a BOLETO_PAY_RESULT event is posted; the subscription is
            // ended in onDestroy.
            subscription = RxBusUtil.getDefault()
                    .toObservable(Event.class)
                    .subscribe(event -> {
                        // close request for the boleto camera flow
                        if (event.getFlag() == CommonConstant.RequestCode.BOLETO_PAY_RESULT) {
                            finish();
                        }
                    });
        }
        // A grant dismisses any permission dialog still showing and a refusal shows it; the camera
        // itself is opened only in onResume, which checks the permission again.
        rxPermission.request(Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    if (granted) {
                        if (optionConfirmDialog != null) {
                            optionConfirmDialog.dismiss();
                        }
                    } else {
                        showRequestPermissionDialog();
                    }
                    hasPermission = granted;
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on each resume so that a permission granted in system settings takes effect
        // on return: the dialog is dismissed and the camera opened. Without a grant the camera
        // stays closed.
        hasPermission = rxPermission.isGranted(Manifest.permission.CAMERA);
        if (hasPermission) {//有权限
            if (optionConfirmDialog != null && optionConfirmDialog.isShowing()) {
                optionConfirmDialog.dismiss();
            }
            cameraView.open();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closing on pause releases the camera while the screen is hidden; onResume reopens it.
        cameraView.close();
    }

    private void jumpToPreviewActivity(Bitmap bitmap) {
        // Saves the bitmap into the app cache directory as "kyc_camera_cache"; if saving returns
        // null, no preview is opened and the shot is dropped.
        File file = FileUtils.saveBitmap(bitmap, getCacheDir().getAbsolutePath(), "kyc_camera_cache", 100);
        if (file != null) {
            Bundle bundle = new Bundle();
            // Forwards the beans, the saved file path, the camera type and the back flag so the
            // preview has the same context; the document type is added only when it is non-empty.
            bundle.putSerializable("BOLETO_DETAIL_BEAN", dataBean);
            bundle.putSerializable("KYC_INFO_BEAN", kycInfoBean);
            bundle.putString("KYC_CAMERA_BITMAP", file.getAbsolutePath());
            bundle.putInt("KYC_CAMERA_TYPE", mRequestCode);
            if (!TextUtils.isEmpty(documentType)) {
                bundle.putString("KYC_CAMERA_DOCUMENT_TYPE", documentType);
            }
            bundle.putBoolean("KYC_CAMERA_DOCUMENT_BACK", documentBackUrl);
            // Using mRequestCode as the request code lets onActivityResult recognise the preview's
            // answer.
            KycPhotoPreviewCommonActivity.openActivityForResult(this, bundle, mRequestCode);
        }
    }

    private void showRequestPermissionDialog() {
        // Built once and reused on later refusals instead of creating a new dialog each time.
        if (optionConfirmDialog == null) {
            optionConfirmDialog = new OptionConfirmDialog.Builder(this, R.style.myDialog)
                    .setTitle(getString(R.string.request_camera_dialog_title))
                    .setContent(getString(R.string.request_camera_dialog_content))
                    .setTopButton(getString(R.string.Setting))
                    .setBottomButton(getString(R.string.cancel))
                    .setCanCancel(false)
                    .setTopButtonListener(() -> {
                        // Tries this app's details page in system settings and falls back to the
                        // general settings screen if starting it throws. This button leaves the
                        // dialog open; onResume dismisses it if the permission was granted in the
                        // meantime.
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
                        if (optionConfirmDialog != null) {
                            optionConfirmDialog.dismiss();
                        }
                    })
                    .create();
        }
        optionConfirmDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the answer for mRequestCode counts. On RESULT_OK this screen reports RESULT_OK
        // upward and closes, which in turn lets KycCameraIntroCommonActivity finish when it was
        // the caller.
        if (mRequestCode == requestCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @OnClick(R.id.iv_take_photo)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_take_photo:
                // Each type records its own shutter point name before the shot, and the document
                // type also distinguishes front from back.
                if (mRequestCode == CommonConstant.RequestCode.KYC_SELF_PORTRAIT) {
                    BuriedPointManager.getInstance(this).buriedPoint("boletopago_selfie_shoot");
                } else if (mRequestCode == CommonConstant.RequestCode.KYC_DOCUMENT_PHOTO) {
                    if (documentBackUrl) {
                        BuriedPointManager.getInstance(this).buriedPoint("boletopago_selfiedocback_shoot");
                    } else {
                        BuriedPointManager.getInstance(this).buriedPoint("boletopago_selfiedoc_shoot");
                    }
                } else if (mRequestCode == CommonConstant.RequestCode.KYC_BOLETO_PHOTO) {
                    BuriedPointManager.getInstance(this).buriedPoint("boletopago_bill_shoot");
                }
                // The shutter is ignored without the camera permission; takePictureSnapshot
                // captures from the preview, and the picture arrives in onPictureTaken in
                // onCreate.
                if (hasPermission) {
                    cameraView.takePictureSnapshot();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // subscription exists only for the boleto photo, hence the null check; the camera view is
        // destroyed before the ButterKnife bindings are released.
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
        cameraView.destroy();
        bind.unbind();
    }
}
