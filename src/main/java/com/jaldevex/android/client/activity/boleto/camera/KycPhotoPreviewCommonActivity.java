/*
 * Previews a photo just taken for identity verification or for a boleto, then uploads it and moves
 * the flow to its next screen. The launch bundle gives a temporary image path, which is decoded
 * into mBitmap and deleted at once, plus the request code, front/back flag, document type and two
 * beans. Confirming compresses mBitmap to JPEG and uploads the bytes. The upload callback chooses
 * a second request by mRequestCode: selfie and document URLs go to the KYC save presenter, and a
 * boleto URL goes to the boleto update presenter. Each success callback then opens the next
 * activity and, where the flow is done, reports RESULT_OK and closes.
 */
package com.jaldevex.android.client.activity.boleto.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import cn.com.zenvifen.httpclient.network.model.UpdateBoletoInfoRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateBoletoInfoResponse;
import cn.com.zenvifen.httpclient.network.model.UploadBoletoFileResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;
import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.boleto.kyc.KycCreditCardInfoActivity;
import com.jaldevex.android.client.activity.boleto.kyc.KycInputEmailActivity;
import com.jaldevex.android.client.activity.boleto.pay.BoletoPayConfirmActivity;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.listener.SaveOrUpdateKycInfoListener;
import com.jaldevex.android.client.listener.UpdateBoletoInfoListener;
import com.jaldevex.android.client.listener.UploadBoletoFileListener;
import com.jaldevex.android.client.presenter.SaveOrUpdateKycInfoPresenter;
import com.jaldevex.android.client.presenter.UpdateBoletoInfoPresenter;
import com.jaldevex.android.client.presenter.UploadBoletoFilePresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.util.FileUtils;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.io.ByteArrayOutputStream;

import rx.Subscription;

@EnableDragToClose()
public class KycPhotoPreviewCommonActivity extends MutualBaseActivity implements UploadBoletoFileListener,
        SaveOrUpdateKycInfoListener,UpdateBoletoInfoListener {

    /**
     * ButterKnife binding created in onCreate and released in onDestroy.
     */
    private Unbinder bind;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;
    @BindView(R.id.iv_preview)
    ImageView ivPreview;
    private UploadBoletoFilePresenter uploadBoletoFilePresenter;
    /**
     * Value of KYC_CAMERA_TYPE from the launch bundle. It picks titles, tracking keys and the
     * request sent after upload, and it is matched against the returned requestCode in
     * onActivityResult.
     */
    private int mRequestCode;
    private SaveOrUpdateKycInfoPresenter saveOrUpdateKycInfoPresenter;
    private UpdateBoletoInfoPresenter updateBoletoInfoPresenter;
    private QueryBoletoByIdResponse.DataBean dataBean;
    private QueryKycInfoResponse.DataBean kycInfoBean;
    /**
     * True when the picture is the back side of a document. It chooses certBackendUrl over
     * certFrontendUrl and decides whether the flow ends here or asks for the back side.
     */
    private boolean documentBackUrl;
    private String documentType;
    private Subscription subscription;
    /**
     * Temporary image file that is deleted right after decoding, so mBitmap is the only copy left.
     */
    private String filePath;
    /**
     * Decoded photo kept for the upload and recycled in onDestroy.
     */
    private Bitmap mBitmap;

    /**
     * The caller's bundle is nested under the "bundle" extra, and initVariables reads every key
     * from that nested bundle.
     */
    public static void openActivityForResult(Activity activity, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, KycPhotoPreviewCommonActivity.class);
        intent.putExtra("bundle", bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // With no bundle, every field keeps its Java default (0, false or null).
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            mRequestCode = getIntent().getBundleExtra("bundle").getInt("KYC_CAMERA_TYPE");
            filePath = getIntent().getBundleExtra("bundle").getString("KYC_CAMERA_BITMAP");
            documentBackUrl=getIntent().getBundleExtra("bundle").getBoolean("KYC_CAMERA_DOCUMENT_BACK");;
            documentType=getIntent().getBundleExtra("bundle").getString("KYC_CAMERA_DOCUMENT_TYPE");;
            dataBean= (QueryBoletoByIdResponse.DataBean) getIntent().getBundleExtra("bundle").
                    getSerializable("BOLETO_DETAIL_BEAN");
            kycInfoBean=(QueryKycInfoResponse.DataBean) getIntent().getBundleExtra("bundle").getSerializable("KYC_INFO_BEAN");
        }
        // Each presenter is given this activity as its listener, so its results come back through
        // the callback methods below.
        saveOrUpdateKycInfoPresenter = new SaveOrUpdateKycInfoPresenter(KycPhotoPreviewCommonActivity.this, Injection.provideUserRepository(KycPhotoPreviewCommonActivity.this), this);
        uploadBoletoFilePresenter = new UploadBoletoFilePresenter(KycPhotoPreviewCommonActivity.this, Injection.provideUserRepository(KycPhotoPreviewCommonActivity.this), this);
        updateBoletoInfoPresenter = new UpdateBoletoInfoPresenter(KycPhotoPreviewCommonActivity.this, Injection.provideUserRepository(KycPhotoPreviewCommonActivity.this), this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kyc_photo_preview_common);
        bind = ButterKnife.bind(this);
        titleBar.setBackClickListener(this::finish);

        // BitmapFactory.decodeFile returns null when the file cannot be decoded; the preview then
        // stays empty and confirm skips the upload.
        if (!TextUtils.isEmpty(filePath)) {
            mBitmap = BitmapFactory.decodeFile(filePath);
            ivPreview.setImageBitmap(mBitmap);
            FileUtils.deleteFile(filePath);
        }

        // 131: selfie, 132: document, 133: boleto
        if (mRequestCode == CommonConstant.RequestCode.KYC_SELF_PORTRAIT) {
                BuriedPointManager.getInstance(this).
                        buriedPoint("p_boletopago_selfiepre");
            titleBar.setTitle(getString(R.string.Confirmação_de_identidade));
            tvSubTitle.setText(getString(R.string.kyc_preview_self_portrait_title));
        } else if (mRequestCode == CommonConstant.RequestCode.KYC_DOCUMENT_PHOTO) {
                titleBar.setTitle(getString(R.string.Confirmação_de_identidade));
                // The document subtitle is set only when a type is known. It reads start text, a
                // space, the type in upper case, a space, then end text, so "abc" is shown as
                // "ABC".
                if (!TextUtils.isEmpty(documentType)) {
                    if (documentBackUrl) {
                        BuriedPointManager.getInstance(this).
                                buriedPoint("p_boletopago_docbackpre");
                        tvSubTitle.setText(getString(R.string.kyc_preview_document_back_title_start) + " "
                                + documentType.toUpperCase() + " " + getString(R.string.kyc_preview_document_back_title_end));
                    } else {
                        BuriedPointManager.getInstance(this).
                                buriedPoint("p_boletopago_docpre");
                        tvSubTitle.setText(getString(R.string.kyc_preview_document_front_title_start) + " "
                                + documentType.toUpperCase() + " " + getString(R.string.kyc_preview_document_front_title_end));
                    }
                }
        } else if (mRequestCode == CommonConstant.RequestCode.KYC_BOLETO_PHOTO) {
            BuriedPointManager.getInstance(this).
                    buriedPoint("p_boletopago_billpre");
            titleBar.setTitle(getString(R.string.Foto_do_boleto));
            tvSubTitle.setText(getString(R.string.kyc_preview_boleto_title));

            // Only the boleto preview listens on the bus. When a BOLETO_PAY_RESULT event arrives
            // it finishes itself, which is how it leaves after the pay confirmation screen opened
            // in updateBoletoInfoSuccess. onDestroy unsubscribes.
            subscription = RxBusUtil.getDefault().toObservable(Event.class).
                    subscribe(event -> {
                        if (event.getFlag() == CommonConstant.RequestCode.BOLETO_PAY_RESULT) {
                            finish();
                        }
                    });
        }
    }

    /**
     * Cancel closes without setting a result. Confirm reports the tracking key for the current
     * photo kind, then uploads.
     */
    @OnClick({R.id.btn_cancel, R.id.btn_confirm})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_cancel) {
            finish();
        } else if (view.getId() == R.id.btn_confirm) {
            if (mRequestCode == CommonConstant.RequestCode.KYC_SELF_PORTRAIT) {
                BuriedPointManager.getInstance(this).
                        buriedPoint("boletopago_selfiepre_save");
            } else if (mRequestCode == CommonConstant.RequestCode.KYC_DOCUMENT_PHOTO) {
                if (documentBackUrl) {
                    BuriedPointManager.getInstance(this).
                            buriedPoint("boletopago_docbackpre_save");
                } else {
                    BuriedPointManager.getInstance(this).
                            buriedPoint("boletopago_docpre_save");
                }
            } else if (mRequestCode == CommonConstant.RequestCode.KYC_BOLETO_PHOTO) {
                BuriedPointManager.getInstance(this).
                        buriedPoint("boletopago_billpre_save");
            }
            // With no decoded bitmap, confirm reports the key but shows no progress and sends
            // nothing.
            if (mBitmap != null) {
                showLoadingProgress();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The JPEG is encoded at quality 100 and held in memory as a single byte array.
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] data = baos.toByteArray();
                uploadBoletoFilePresenter.uploadBoletoFile(data);
            }
        }
    }

    /**
     * Each branch either starts a second request, which leaves the progress shown until its own
     * callback, or hides the progress. A response without a non-empty URL only hides it.
     */
    @Override
    public void uploadBoletoFileSuccess(UploadBoletoFileResponse uploadBoletoFileResponse) {
        if (uploadBoletoFileResponse != null && uploadBoletoFileResponse.getData()
                != null && !TextUtils.isEmpty(uploadBoletoFileResponse.getData().getUrl())) {
            String fileUrl = uploadBoletoFileResponse.getData().getUrl();
            // Each KYC request fills only the one URL field for this photo: selfieUrl,
            // certBackendUrl or certFrontendUrl.
            if (mRequestCode == CommonConstant.RequestCode.KYC_SELF_PORTRAIT) {
                SaveOrUpdateKycInfoRequest saveOrUpdateKycInfoRequest = new SaveOrUpdateKycInfoRequest();
                saveOrUpdateKycInfoRequest.selfieUrl = fileUrl;
                saveOrUpdateKycInfoPresenter.saveOrUpdateKycInfo(saveOrUpdateKycInfoRequest);
            } else if (mRequestCode == CommonConstant.RequestCode.KYC_DOCUMENT_PHOTO) {
                if (documentBackUrl) {
                    SaveOrUpdateKycInfoRequest saveOrUpdateKycInfoRequest = new SaveOrUpdateKycInfoRequest();
                    saveOrUpdateKycInfoRequest.certBackendUrl = fileUrl;
                    saveOrUpdateKycInfoPresenter.saveOrUpdateKycInfo(saveOrUpdateKycInfoRequest);
                } else {
                    SaveOrUpdateKycInfoRequest saveOrUpdateKycInfoRequest = new SaveOrUpdateKycInfoRequest();
                    saveOrUpdateKycInfoRequest.certFrontendUrl = fileUrl;
                    saveOrUpdateKycInfoPresenter.saveOrUpdateKycInfo(saveOrUpdateKycInfoRequest);
                }
            } else if (mRequestCode == CommonConstant.RequestCode.KYC_BOLETO_PHOTO) {

                // The boleto id comes from dataBean. Without it nothing can be updated, so only
                // the progress is hidden.
                if(dataBean!=null) {
                    UpdateBoletoInfoRequest updateBoletoInfoRequest=new UpdateBoletoInfoRequest();
                    updateBoletoInfoRequest.id = String.valueOf(dataBean.getId());
                    updateBoletoInfoRequest.snapshotUrl = fileUrl;
                    updateBoletoInfoPresenter.updateBoloteInfo(updateBoletoInfoRequest);
                }else{
                    hideLoadingProgress();
                }
            } else {
                hideLoadingProgress();
            }
        } else {
            hideLoadingProgress();
        }
    }


    /**
     * Opens the pay confirmation with the same boleto bean and does not finish. This screen stays
     * until the bus event subscribed in onCreate closes it.
     */
    @Override
    public void updateBoletoInfoSuccess(UpdateBoletoInfoResponse updateBoletoInfoResponse) {

        hideLoadingProgress();

        if(dataBean!=null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("BOLETO_DETAIL_BEAN",dataBean);
            BoletoPayConfirmActivity.openActivity(this,bundle);
        }
    }

    /**
     * Routing needs both beans. If either is missing, this only hides the progress and stays on
     * screen.
     */
    @Override
    public void saveOrUpdateKycInfoSuccess(SaveOrUpdateKycInfoResponse saveOrUpdateKycInfoResponse) {
        hideLoadingProgress();
        if(dataBean!=null && kycInfoBean!=null) {
            Bundle bundle=new Bundle();
            bundle.putSerializable("BOLETO_DETAIL_BEAN",dataBean);
            if (mRequestCode == CommonConstant.RequestCode.KYC_SELF_PORTRAIT) {
                RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.KYC_SELF_PORTRAIT_SUCCESS));
                // Routes by the stored KYC state. If certVerified is not "1", it opens the
                // document camera intro. Otherwise it opens email input when emailVerified is not
                // "1", and credit card info when it is.
                if(!TextUtils.equals("1",kycInfoBean.getCertVerified())) {
                    bundle.putSerializable("KYC_INFO_BEAN", kycInfoBean);
                    bundle.putInt("KYC_CAMERA_TYPE", CommonConstant.RequestCode.KYC_DOCUMENT_PHOTO);
                    KycCameraIntroCommonActivity.openActivity(this, bundle);
                }else{
                    if(!TextUtils.equals("1",kycInfoBean.getEmailVerified())){
                        KycInputEmailActivity.openActivity(this,bundle);
                    }else{
                        KycCreditCardInfoActivity.openActivity(this,bundle);
                    }
                }
                // RESULT_OK lets the activity that launched this one for a result close in turn.
                setResult(RESULT_OK);
                finish();
            } else if (mRequestCode == CommonConstant.RequestCode.KYC_DOCUMENT_PHOTO) {
                // The back side is the last document photo, so it posts KYC_DOCUMENT_SUCCESS and
                // goes on to email or credit card in the same way as the selfie branch.
                if (documentBackUrl) {
                    RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.KYC_DOCUMENT_SUCCESS));
                    if(!TextUtils.equals("1",kycInfoBean.getEmailVerified())){
                        KycInputEmailActivity.openActivity(this,bundle);
                    }else{
                        KycCreditCardInfoActivity.openActivity(this,bundle);
                    }
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // After the front side, the camera is opened again for the back side with the
                    // flag set to true and the same request code. This screen stays open, and
                    // onActivityResult closes it when that chain returns OK.
                    bundle.putSerializable("KYC_INFO_BEAN", kycInfoBean);
                    bundle.putBoolean("KYC_CAMERA_DOCUMENT_BACK", true);
                    if (!TextUtils.isEmpty(documentType)) {
                        bundle.putString("KYC_CAMERA_DOCUMENT_TYPE", documentType);
                    }
                    bundle.putInt("KYC_CAMERA_TYPE", mRequestCode);
                    KycCameraCommonActivity.openActivityForResult(this, bundle, mRequestCode);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is matched against mRequestCode because the back-side camera was launched
        // with it. An OK from that chain is passed up and this screen finishes.
        if (mRequestCode == requestCode && resultCode == Activity.RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Failure callback shared by all three presenters. It hides the progress and shows the message
     * only when it is non-empty.
     */
    @Override
    public void basicFailure(String errorMsg) {
        hideLoadingProgress();
        if (!TextUtils.isEmpty(errorMsg)) {
            DTLog.showMessageShort(this, errorMsg);
        }
    }


    /**
     * Callback for an unusable session token. It opens GuideActivity and then clears the stored
     * user info.
     */
    @Override
    public void tokenUnUsed(String errorMsg) {
        hideLoadingProgress();
        if (!TextUtils.isEmpty(errorMsg)) {
            DTLog.showMessageShort(this, errorMsg);
        }
        GuideActivity.openActivityOut(this, new Bundle());

        UserLocalData.getInstance(this).clearUserInfo();
    }

    /**
     * Releases the bus subscription, the three presenters, the view binding and the bitmap.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
        saveOrUpdateKycInfoPresenter.unSubscribe();
        uploadBoletoFilePresenter.unSubscribe();
        updateBoletoInfoPresenter.unSubscribe();
        bind.unbind();

        if(mBitmap!=null && !mBitmap.isRecycled()){
            mBitmap.recycle();
            mBitmap=null;
        }
    }
}
