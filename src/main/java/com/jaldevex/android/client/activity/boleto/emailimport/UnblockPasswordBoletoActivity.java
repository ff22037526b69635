/*
 * Shows the email that delivered a locked boleto (sender, recipient, subject and body in a
 * WebView) and lets the user unlock it with a password or delete it. The boleto id comes from the
 * launching intent in initVariables. onCreate binds the views and sends the email-detail query,
 * whose callback fills the screen. The unlock button opens UnlockBoletoDialog; its onUnlockBoleto
 * callback sends a decrypt request, and the presenter answers through the decrypt callbacks.
 * Deleting, from the title-bar menu or after a "no boleto in PDF" result, sends a delete request
 * whose success posts a list-refresh event and closes the screen.
 */
package com.jaldevex.android.client.activity.boleto.emailimport;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.DecryptBoletoPdfRequest;
import cn.com.zenvifen.httpclient.network.model.DecryptBoletoPdfResponse;
import cn.com.zenvifen.httpclient.network.model.DeleteBoletoInfoRequest;
import cn.com.zenvifen.httpclient.network.model.DeleteBoletoInfoResponse;
import cn.com.zenvifen.httpclient.network.model.ListUnfinishBoletoResponse;
import cn.com.zenvifen.httpclient.network.model.QueryEmailDetailByBoletoIdResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;
import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.listener.DecryptBoletoPdfListener;
import com.jaldevex.android.client.listener.DeleteBoletoInfoListener;
import com.jaldevex.android.client.listener.QueryEmailDetailByBoletoIdListener;
import com.jaldevex.android.client.presenter.DecryptBoletoPdfPresenter;
import com.jaldevex.android.client.presenter.DeleteBoletoInfoPresenter;
import com.jaldevex.android.client.presenter.QueryEmailDetailByBoletoIdPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.ui.BottomSheetOptionDialog;
import com.jaldevex.android.client.ui.OptionConfirmDialog;
import com.jaldevex.android.client.ui.UnlockBoletoDialog;
import com.youngfeng.snake.annotations.EnableDragToClose;

/**
 * 功能：显示boleto的email/解锁boleto/删除boleto
 */
@EnableDragToClose
public class UnblockPasswordBoletoActivity extends MutualBaseActivity implements QueryEmailDetailByBoletoIdListener, DeleteBoletoInfoListener, UnlockBoletoDialog.UnlockBoletoListener, DecryptBoletoPdfListener {

    /**
     * ButterKnife fills these views in onCreate; they are null before bind and must not be used
     * after unbind in onDestroy.
     */
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.tv_email_from)
    TextView tvEmailFrom;

    @BindView(R.id.tv_email_to)
    TextView tvEmailTo;

    @BindView(R.id.tv_email_subject)
    TextView tvEmailSubject;

    @BindView(R.id.webview)
    WebView webView;

    /**
     * Each presenter is built with this activity as its listener and is unsubscribed in onDestroy.
     */
    private QueryEmailDetailByBoletoIdPresenter queryEmailDetailByBoletoIdPresenter;
    private DeleteBoletoInfoPresenter deleteBoletoInfoPresenter;
    private DecryptBoletoPdfPresenter decryptBoletoPdfPresenter;

    /**
     * Dialogs are created lazily on first use and then reused, so their builder settings are
     * applied only once.
     */
    private BottomSheetOptionDialog bottomSheetOptionDialog;
    private OptionConfirmDialog deleteConfirmDialog;

    private UnlockBoletoDialog unlockBoletoDialog;
    private OptionConfirmDialog noBoletoInPdfDialog;

    /**
     * Both stay null when the intent has no bundle or no bean; every user action checks boletoId
     * for emptiness before sending a request.
     */
    private ListUnfinishBoletoResponse.DataBean dataBean;
    private String boletoId;
    private Unbinder bind;

    /**
     * The caller's bundle is nested under the extra key "bundle" and should carry a
     * ListUnfinishBoletoResponse.DataBean under "BOLETO_DETAIL_BEAN", which initVariables reads
     * back.
     */
    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, UnblockPasswordBoletoActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // The presenters must exist before onCreate sends the detail query and before any button
        // callback runs.
        queryEmailDetailByBoletoIdPresenter = new QueryEmailDetailByBoletoIdPresenter(this, Injection.provideUserRepository(this), this);

        deleteBoletoInfoPresenter = new DeleteBoletoInfoPresenter(this, Injection.provideUserRepository(this), this);

        decryptBoletoPdfPresenter = new DecryptBoletoPdfPresenter(this, Injection.provideUserRepository(this), this);

        if (getIntent() != null) {
            Bundle bundle = getIntent().getBundleExtra("bundle");
            if (bundle != null) {
                ListUnfinishBoletoResponse.DataBean serializable = (ListUnfinishBoletoResponse.DataBean) bundle.getSerializable("BOLETO_DETAIL_BEAN");
                dataBean = serializable;
                if (dataBean != null) {
                    // The id is turned into its decimal text, e.g. 42 becomes "42", because the
                    // requests carry it as a String.
                    boletoId = String.valueOf(dataBean.getId());
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unblock_password_boleto);
        bind = ButterKnife.bind(this);

        initTitleBar();

        initWebView();

        // The spinner shown here is hidden in the success callback or in basicFailure /
        // tokenUnUsed.
        showLoadingProgress();
        queryEmailDetailByBoletoIdPresenter.queryEmailDetailByBoletoId(boletoId);

        // Records the page-view event "p_boleto_locked".
        BuriedPointManager.getInstance(UnblockPasswordBoletoActivity.this).buriedPoint("p_boleto_locked");
    }

    @Override
    public void queryEmailDetailByBoletoIdSuccess(QueryEmailDetailByBoletoIdResponse response) {
        hideLoadingProgress();

        // With no response or no data the header fields keep their layout text and the WebView
        // stays empty, but the spinner is still hidden.
        if (response != null && response.getData() != null) {
            QueryEmailDetailByBoletoIdResponse.DataBean dataBean = response.getData();
            // The labels use fixed Portuguese prefixes joined to the raw server values.
            tvEmailFrom.setText("De: " + dataBean.getSender());

            tvEmailTo.setText("Para: " + dataBean.getRecipient());

            tvEmailSubject.setText("Assunto: " + dataBean.getSubject());

            final String url = dataBean.getContentUrl();
            // An empty content URL leaves the WebView blank rather than loading an empty address.
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
        }
    }

    @OnClick({R.id.btn_unlock})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_unlock:
                // Without a boleto id the button does nothing, and no analytics event is sent.
                if (!TextUtils.isEmpty(boletoId)) {
                    BuriedPointManager.getInstance(UnblockPasswordBoletoActivity.this).buriedPoint("boleto_lock");

                    if (unlockBoletoDialog == null) {
                        unlockBoletoDialog = new UnlockBoletoDialog(this, this);
                    }
                    unlockBoletoDialog.show();
                }
                break;
        }
    }

    @Override
    public void onUnlockBoleto(String password, boolean isRememberPassword) {
        if (!TextUtils.isEmpty(boletoId)) {
            DecryptBoletoPdfRequest decryptBoletoPdfRequest = new DecryptBoletoPdfRequest();
            decryptBoletoPdfRequest.savePassword = String.valueOf(isRememberPassword);
            decryptBoletoPdfRequest.boletoId = boletoId;
            decryptBoletoPdfRequest.emailPassword = password;

            decryptBoletoPdfPresenter.decryptBoletoPdf(decryptBoletoPdfRequest);
        }
    }

    @Override
    public void decryptBoletoPdfSuccess(DecryptBoletoPdfResponse response) {
        // Dismisses the unlock dialog only while it is showing, so a second success callback is
        // harmless.
        hideLoadingProgress();
        if (unlockBoletoDialog != null && unlockBoletoDialog.isShowing()) {
            unlockBoletoDialog.dismiss();
        }

        if (response != null && response.getData() != null) {
            // The refresh event is posted before the branch, so the boleto list refreshes in both
            // the identified and unidentified cases.
            RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.REFRESH_BOLETO_REUSLT_LIST));

            // Only the exact string "1" counts as identified and gets a toast; any other value,
            // null included (TextUtils.equals handles null), opens the completion screen with the
            // returned data under the same bundle key.
            if (!TextUtils.equals("1", response.getData().getIsIdentify())) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("BOLETO_DETAIL_BEAN", response.getData());
                CompleteUnidentifiedBoletoActivity.openActivity(UnblockPasswordBoletoActivity.this, bundle);
            } else {
                DTLog.showMessageShort(UnblockPasswordBoletoActivity.this, getString(R.string.update_boleto_info_email_success));
            }
            // The screen closes in both branches; with null data it stays open and only the dialog
            // has been dismissed.
            finish();
        }
    }

    @Override
    public void decryptBoletoPdfPasswordIncorrect() {
        hideLoadingProgress();
        if (unlockBoletoDialog != null) {
            unlockBoletoDialog.onPasswordIncorrect();
        }
    }

    @Override
    public void decryptNoBoletoInPdf() {
        hideLoadingProgress();
        if (unlockBoletoDialog != null) {
            unlockBoletoDialog.dismiss();
        }
        if (noBoletoInPdfDialog == null) {
            noBoletoInPdfDialog = new OptionConfirmDialog.Builder(UnblockPasswordBoletoActivity.this, R.style.myDialog)
                    .setTitle(getResources().getString(R.string.ops))

                    .setContent(getResources().getString(R.string.no_boleto_in_pdf_dialog_content))

                    .setTopButton(getResources().getString(R.string.Entendi))
                    .setTopButtonBackground(R.drawable.shape_gradient_theme_radius_20)

                    .setShowClose(false)
                    .setCanCancel(false)

                    .setTopButtonListener(() -> {
                        // The lambda reads the field at click time, after create() has assigned
                        // it.
                        if (noBoletoInPdfDialog != null) {
                            noBoletoInPdfDialog.dismiss();
                        }
                        if (!TextUtils.isEmpty(boletoId)) {
                            showLoadingProgress();
                            DeleteBoletoInfoRequest deleteBoletoInfoRequest = new DeleteBoletoInfoRequest();
                            deleteBoletoInfoRequest.id = boletoId;

                            deleteBoletoInfoPresenter.deleteUnIdentifyBolote(deleteBoletoInfoRequest);
                        }
                    })

                    .setHideBottom(true)
                    .create();
        }
        noBoletoInPdfDialog.show();
    }

    @Override
    public void decryptBoletoPdfReply() {
        if (unlockBoletoDialog != null && unlockBoletoDialog.isShowing()) {
            unlockBoletoDialog.stopRotate();
        }
    }

    @Override
    public void onCancel() {
        if (unlockBoletoDialog != null) {
            unlockBoletoDialog.dismiss();
        }
    }

    private void initWebView() {
            WebSettings webSettings = webView.getSettings();

            // Wide viewport plus overview mode scale the email page to fit the screen width.
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);

            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
            // 设置可以支持缩放
            webSettings.setSupportZoom(true);
            // 启用缩放，不显示缩放按钮
            webSettings.setBuiltInZoomControls(true);
            // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
            webSettings.setDisplayZoomControls(false);

            // 设置缓存
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webSettings.setJavaScriptEnabled(true);
            // 拦截页面内的所有跳转
            webView.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return true;
                }
            });
    }

    private void initTitleBar() {
        // The back button simply closes the screen, with no refresh event.
        titleBar.setBackClickListener(this::finish);

        titleBar.setRightImageRound(false);
        // The right title-bar button opens a bottom sheet whose single option is Delete; it is
        // ignored when no boleto id is known.
        titleBar.setRightClickListener(() -> {
            if (!TextUtils.isEmpty(boletoId)) {
                BuriedPointManager.getInstance(UnblockPasswordBoletoActivity.this).buriedPoint("boleto_lock_more");
                if (bottomSheetOptionDialog == null) {
                    bottomSheetOptionDialog = new BottomSheetOptionDialog.Builder(this, R.style.myDialog)
                            .setLeftImageResource(R.drawable.ic_delete_background_tip)
                            .setLeftText(getString(R.string.Delete))
                            .setLeftListener(v -> {
                                // The bottom sheet is dismissed first so that only the
                                // confirmation dialog is on screen.
                                bottomSheetOptionDialog.dismiss();

                                showDeleteConfirmDialog();
                            })
                            .create();
                }
                bottomSheetOptionDialog.show();
            }
        });
    }

    private void showDeleteConfirmDialog() {
        if (deleteConfirmDialog == null) {
            // The cast needs this drawable resource to be a shape (GradientDrawable); any other
            // drawable type would throw ClassCastException.
            Drawable drawable = getDrawable(R.drawable.bg_background_tip_2_radius_23);
            GradientDrawable gradientDrawable = (GradientDrawable) drawable;
            deleteConfirmDialog = new OptionConfirmDialog.Builder(UnblockPasswordBoletoActivity.this, R.style.myDialog)
                    .setTitle(getResources().getString(R.string.complete_or_unbolock_boleto_delete_dialog_title))
                    .setTopButton(getResources().getString(R.string.Excluir))
                    .setTopButtonBgDrawable(gradientDrawable)
                    .setBottomButton(getResources().getString(R.string.cancel))

                    .setShowClose(false)
                    .setCanCancel(false)

                    .setTopButtonListener(() -> {
                        // Logs the confirm tap before dismissing, so the event is sent even when
                        // no request follows.
                        BuriedPointManager.getInstance(UnblockPasswordBoletoActivity.this).buriedPoint("unlock_delete_confirm");

                        if (deleteConfirmDialog != null) {
                            deleteConfirmDialog.dismiss();
                        }
                        if (!TextUtils.isEmpty(boletoId)) {
                            showLoadingProgress();

                            DeleteBoletoInfoRequest deleteBoletoInfoRequest = new DeleteBoletoInfoRequest();
                            // The delete request carries only the boleto id; its result arrives in
                            // deleteBoletoInfoSuccess or basicFailure.
                            deleteBoletoInfoRequest.id = boletoId;

                            deleteBoletoInfoPresenter.deleteUnIdentifyBolote(deleteBoletoInfoRequest);
                        }
                    })
                    .setBottomButtonListener(() -> {
                        // Cancel only logs the tap and closes the dialog; nothing is deleted.
                        BuriedPointManager.getInstance(UnblockPasswordBoletoActivity.this).buriedPoint("unlock_delete_cancel");

                        if (deleteConfirmDialog != null) {
                            deleteConfirmDialog.dismiss();
                        }
                    })
                    .create();
        }
        deleteConfirmDialog.show();
    }

    @Override
    public void deleteBoletoInfoSuccess(DeleteBoletoInfoResponse response) {
        hideLoadingProgress();
        RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.REFRESH_BOLETO_REUSLT_LIST));

        finish();
    }

    @Override
    public void basicFailure(String msg) {
        hideLoadingProgress();
        if (!TextUtils.isEmpty(msg)) {
            DTLog.showMessageShort(UnblockPasswordBoletoActivity.this, msg);
        }
    }

    @Override
    public void tokenUnUsed(String msg) {
        hideLoadingProgress();
        if (!TextUtils.isEmpty(msg)) {
            DTLog.showMessageShort(UnblockPasswordBoletoActivity.this, msg);
        }

        GuideActivity.openActivityOut(UnblockPasswordBoletoActivity.this, new Bundle());

        UserLocalData.getInstance(UnblockPasswordBoletoActivity.this).clearUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops pending requests from calling back into this destroyed activity;
        // unbind then releases the ButterKnife view references.
        queryEmailDetailByBoletoIdPresenter.unSubscribe();
        deleteBoletoInfoPresenter.unSubscribe();
        decryptBoletoPdfPresenter.unSubscribe();
        bind.unbind();
    }
}
