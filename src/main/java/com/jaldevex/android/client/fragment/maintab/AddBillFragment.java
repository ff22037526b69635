/*
 * Builds the add-bill tab: clickable rows that open the bank, virtual checking, manual,
 * receivable, boleto-scan and email-import flows, six red badges over those rows, and an optional
 * banner described by JSON kept in UserLocalData. initView binds the views, asks
 * GetRedpointNewPresenter for badge data, sizes the banner and logs a page event. The presenter
 * answers through getRedpointNewSuccess, which turns page ids into six flags for
 * checkRedPointStatus, or through basicFailure and tokenUnUsed. Row clicks arrive in onClick,
 * where the boleto scan first asks for the camera permission and, if refused, offers a dialog that
 * leads to system settings. mContext is set in onAttach and is read by the later steps.
 */
package com.jaldevex.android.client.fragment.maintab;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.util.FrescoHelper;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.GetRedPointNewResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.fragment.AbstractBaseFragment;
import cn.com.zenvifen.ui.util.ScreenUtils;
import cn.com.zenvifen.ui.view.TitleBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.bank.importbank.ConnectAccountActivity;
import com.jaldevex.android.client.activity.boleto.add.ScanBoletoNumberActivity;
import com.jaldevex.android.client.activity.boleto.add.SelectImportBoletoTypeActivity;
import com.jaldevex.android.client.activity.boleto.emailimport.EmailAuthActivity;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.activity.manual.ImportManualOrReceiveBillActivity;
import com.jaldevex.android.client.activity.virtual.AddOrEditVirtualCheckingAccountActivity;
import com.jaldevex.android.client.listener.GetRedpointNewListener;
import com.jaldevex.android.client.model.BoletoPagoAddBannerBean;
import com.jaldevex.android.client.presenter.GetRedpointNewPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.service.JumpActionActivityManager;
import com.jaldevex.android.client.ui.OptionConfirmDialog;

/**
 * The fragment passes itself to the presenter as listener, so presenter results come back into the
 * success and failure methods below.
 */
public class AddBillFragment extends AbstractBaseFragment implements GetRedpointNewListener {

    /**
     * Held as an Activity because RxPermissions, the presenter and the activity openers are all
     * given it; it is set by the cast in onAttach, so attaching to a context that is not an
     * Activity throws ClassCastException there.
     */
    private Activity mContext;
    /**
     * The view fields below are assigned by AddBillFragment_ViewBinding on bind and set back to
     * null on unbind, which is why checkRedPointStatus null-checks them.
     */
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.iv_ad)
    SimpleDraweeView ivAd;
    @BindView(R.id.iv_red_bank)
    ImageView ivRedBank;
    @BindView(R.id.iv_red_virtual)
    ImageView ivRedVirtual;
    @BindView(R.id.iv_red_manual)
    ImageView ivRedManual;
    @BindView(R.id.iv_red_receive)
    ImageView ivRedReceive;
    @BindView(R.id.iv_red_scan_boleto)
    ImageView ivRedScanBoleto;
    @BindView(R.id.iv_red_email_import)
    ImageView ivRedEmailImport;
    /**
     * Returned by ButterKnife.bind in initView and used in onDestroy to clear the bindings.
     */
    private Unbinder unbinder;
    /**
     * Built in initVariables from the attached activity; initView calls it, so initVariables has
     * to run before initView.
     */
    private GetRedpointNewPresenter getRedpointNewPresenter;

    /**
     * The arguments bundle is empty; it only makes getArguments() return a non-null bundle.
     */
    public static AddBillFragment newInstance() {
        AddBillFragment fragment = new AddBillFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // Needs mContext, which only onAttach assigns; before attachment the presenter and
        // repository would be handed null.
        getRedpointNewPresenter = new GetRedpointNewPresenter(this, Injection.provideUserRepository(mContext), mContext);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = (Activity) context;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the layout is not added to container here; only the
        // returned view carries it.
        View view = inflater.inflate(R.layout.fragment_add_bill, container, false);
        // Binding must come before any access to ivAd and the badge fields below, which stay null
        // until this call assigns them.
        unbinder = ButterKnife.bind(this, view);
        // Created after attachment because it needs the hosting activity; onClick uses it for the
        // camera request.
        rxPermission = new RxPermissions(mContext);
        // The badge request is sent as soon as the views are bound; its answer can arrive later,
        // even after onDestroy has unbound the views.
        getRedpointNewPresenter.getAllRedPointData();
        //圆角处理
        ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Rounded rectangle over the view's size at call time with a 15dp radius converted
                // to pixels, so the shape follows ivAd when its size changes.
                outline.setRoundRect(0,0,view.getWidth(),view.getHeight(), ScreenUtils.dp2px(mContext,15));
                // Outline alpha only changes how the shadow cast from this shape is drawn, not the
                // opacity of the image itself.
                outline.setAlpha(0.5f);
            }
        };
        ivAd.setOutlineProvider(viewOutlineProvider);
        // The cast assumes ivAd sits in a LinearLayout; any other parent layout makes this line
        // throw ClassCastException.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ivAd.getLayoutParams(); //取广告图当前的布局参数
        // Width is the screen width minus 34dp converted to pixels.
        linearParams.width = ScreenUtils.getScreenWidth(mContext)- ScreenUtils.dp2px(mContext,34);
        // Height keeps a fixed ratio of 0.39102563 to that width; e.g. on a 1080-px screen where
        // 34dp converts to 102 px, width is 978 and height is (int)(978 × 0.39102563) = 382,
        // truncated toward zero.
        linearParams.height= (int) ((ScreenUtils.getScreenWidth(mContext)-ScreenUtils.dp2px(mContext,34))*0.39102563f);
        ivAd.setLayoutParams(linearParams);

        // An empty or null stored string hides the banner without any parsing.
        if(!TextUtils.isEmpty(UserLocalData.getInstance(mContext).getBoletoPagoAddBanner())){
            try {
                // On success the parsed bean is kept for the banner branch of onClick; on
                // JsonSyntaxException the stack trace is printed, ivAd keeps the visibility from
                // the layout and the bean is not assigned here.
                boletoPagoAddBannerBean = new Gson().fromJson(UserLocalData.getInstance(mContext).getBoletoPagoAddBanner(), BoletoPagoAddBannerBean.class);
                // A parsed bean whose image URL is empty hides the banner as well.
                if(!TextUtils.isEmpty(boletoPagoAddBannerBean.getImgUrl())){
                    ivAd.setVisibility(View.VISIBLE);
                    FrescoHelper.loadUrl(ivAd,boletoPagoAddBannerBean.getImgUrl());
                }else{
                    ivAd.setVisibility(View.GONE);
                }

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }else{
            ivAd.setVisibility(View.GONE);
        }

        //添加tab埋点
        BuriedPointManager.getInstance(mContext).buriedPoint("p_addoption");

        return view;
    }

    public void refreshTabData() {

    }

    private RxPermissions rxPermission;
    /**
     * Stays null unless the stored banner JSON was parsed; onClick checks for null before reading
     * its page id.
     */
    private BoletoPagoAddBannerBean boletoPagoAddBannerBean;

    /**
     * A null response changes nothing, so the badges keep their previous state; a null or empty
     * data list leaves all six flags false and so hides every badge.
     */
    @Override
    public void getRedpointNewSuccess(GetRedPointNewResponse getRedPointNewResponse) {
        if(getRedPointNewResponse!=null){
            boolean isBankRedShow = false;
            boolean isVirtualRedShow = false;
            boolean isManualRedShow = false;
            boolean isScanBoletoRedShow = false;
            boolean isEmailImportRedShow = false;
            boolean isReceiveRedShow = false;
            if(getRedPointNewResponse.getData()!=null&&getRedPointNewResponse.getData().size()>0){
                for (GetRedPointNewResponse.DataBean dataResponse : getRedPointNewResponse.getData()) {
                    // Page ids "4", "43" and "44" all raise the bank flag, each other listed id
                    // raises one flag, unlisted ids are ignored and repeats only set the same flag
                    // again; e.g. ids "43" and "30" show the bank and scan-boleto badges and hide
                    // the other four.
                    switch (dataResponse.getPageId()){
                        case "4":
                        case "43":
                        case "44":
                            isBankRedShow = true;
                            break;
                        case "45":
                            isVirtualRedShow = true;
                            break;
                        case "22":
                            isManualRedShow = true;
                            break;
                        case "30":
                            isScanBoletoRedShow = true;
                            break;
                        case "33":
                            isEmailImportRedShow = true;
                            break;
                        case "34":
                            isReceiveRedShow = true;
                            break;
                    }
                }
            }
            // Flags are applied only after the whole list is read, so a badge shows if any entry
            // matched it.
            checkRedPointStatus(isBankRedShow,isVirtualRedShow,isManualRedShow,isScanBoletoRedShow,isEmailImportRedShow,isReceiveRedShow);
        }
    }

    /**
     * Each badge is set VISIBLE or GONE, and GONE also removes its space from the layout; a view
     * that is null, because binding has not happened yet or was cleared, is skipped without error.
     */
    public void checkRedPointStatus(boolean isBankRedShow,boolean isVirtualRedShow,boolean isManualRedShow,boolean isScanBoletoRedShow,boolean isEmailImportRedShow,boolean isReceiveRedShow){

        if(ivRedBank!=null){
            if(isBankRedShow){
                ivRedBank.setVisibility(View.VISIBLE);
            }else{
                ivRedBank.setVisibility(View.GONE);
            }
        }
        if(ivRedVirtual!=null){
            if(isVirtualRedShow){
                ivRedVirtual.setVisibility(View.VISIBLE);
            }else{
                ivRedVirtual.setVisibility(View.GONE);
            }
        }
        if(ivRedManual!=null){
            if(isManualRedShow){
                ivRedManual.setVisibility(View.VISIBLE);
            }else{
                ivRedManual.setVisibility(View.GONE);
            }
        }
        if(ivRedScanBoleto!=null){
            if(isScanBoletoRedShow){
                ivRedScanBoleto.setVisibility(View.VISIBLE);
            }else{
                ivRedScanBoleto.setVisibility(View.GONE);
            }
        }
        if(ivRedEmailImport!=null){
            if(isEmailImportRedShow){
                ivRedEmailImport.setVisibility(View.VISIBLE);
            }else{
                ivRedEmailImport.setVisibility(View.GONE);
            }
        }
        if(ivRedReceive!=null){
            if(isReceiveRedShow){
                ivRedReceive.setVisibility(View.VISIBLE);
            }else{
                ivRedReceive.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Created on the first refusal and reused afterwards, so repeated refusals show the same
     * dialog instance.
     */
    private OptionConfirmDialog requestPermissionDialog;
    private void showRequestPermissionDialog() {
        if (requestPermissionDialog == null) {
            // The top button leads to system settings and the bottom one only closes; both dismiss
            // the dialog first.
            requestPermissionDialog = new OptionConfirmDialog.Builder(mContext, R.style.myDialog)
                    .setTitle(getString(R.string.request_camera_dialog_title))
                    .setContent(getString(R.string.request_camera_dialog_content))
                    .setTopButton(getString(R.string.Setting))
                    .setBottomButton(getString(R.string.cancel))
                    .setCanCancel(false)
                    .setTopButtonListener(() -> {
                        if (requestPermissionDialog != null) {
                            requestPermissionDialog.dismiss();
                        }
                        // Tries the system details page for this app's own package; if starting it
                        // throws, the general settings screen is opened instead.
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                            startActivity(intent);
                        } catch (Exception e) {
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(intent);
                        }
                    })
                    .setBottomButtonListener(() -> {
                        if (requestPermissionDialog != null) requestPermissionDialog.dismiss();
                    })
                    .create();
        }

        // Shown on every refusal, whether the dialog was just built or reused.
        requestPermissionDialog.show();
    }



    /**
     * Each listed id is wired to this method by AddBillFragment_ViewBinding through a debouncing
     * listener; the default branch ignores any other id.
     */
    @OnClick({R.id.ll_add_bank_bill, R.id.ll_add_virtual_bill, R.id.ll_add_manual_bill,R.id.ll_add_receive_bill, R.id.ll_add_boleto_bill,R.id.ll_email_import,R.id.iv_ad})
    public void onClick(View view) {
        // One empty bundle per click; only the receivable branch adds a key, and the boleto-scan
        // and email branches build their own empty bundles.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.ll_add_bank_bill:
                BuriedPointManager.getInstance(mContext).buriedPoint("add_bank");
                ConnectAccountActivity.openActivity(mContext, bundle);
                break;//添加银行账单
            case R.id.ll_add_virtual_bill://添加虚拟储蓄账户
                BuriedPointManager.getInstance(mContext).buriedPoint("add_virtual_checking");
                AddOrEditVirtualCheckingAccountActivity.openActivity(mContext, bundle);
                break;
            case R.id.ll_add_manual_bill:
                BuriedPointManager.getInstance(mContext).buriedPoint("add_bill");
                ImportManualOrReceiveBillActivity.openActivity(mContext, bundle);
                break;//添加手工账单
            // Opens the same activity as the manual row; IMPORT_MANUAL_OR_RECEIVE_BILL set to true
            // is the only difference between the two.
            case R.id.ll_add_receive_bill:
                BuriedPointManager.getInstance(mContext).buriedPoint("add_receive");
                bundle.putBoolean("IMPORT_MANUAL_OR_RECEIVE_BILL",true);
                ImportManualOrReceiveBillActivity.openActivity(mContext, bundle);
                break;//添加应收账单
            case R.id.ll_add_boleto_bill://添加boleto
                BuriedPointManager.getInstance(mContext).buriedPoint("add_boleto");
                // The permission result comes back asynchronously as a boolean: true opens the
                // scanner, false shows the settings dialog.
                rxPermission.request(Manifest.permission.CAMERA).subscribe(granted -> {
                    if (granted) {
                        ScanBoletoNumberActivity.openActivity(mContext, new Bundle());
                    } else {
                        showRequestPermissionDialog();
                    }
                });
                break;//扫一扫
            case R.id.ll_email_import:
                BuriedPointManager.getInstance(mContext).buriedPoint("add_email");
                EmailAuthActivity.openActivity(mContext,new Bundle());
                break;
            // A banner with a non-empty page id is routed through JumpActionActivityManager with
            // its page id and value; with no parsed bean or no page id the tap opens
            // SelectImportBoletoTypeActivity instead.
            case R.id.iv_ad:
                BuriedPointManager.getInstance(mContext).buriedPoint("add_banner");
                if(boletoPagoAddBannerBean!=null&&!TextUtils.isEmpty(boletoPagoAddBannerBean.getPageId())){
                    JumpActionActivityManager.getInstance(mContext).jumpToPointActivity(boletoPagoAddBannerBean.getPageId(),boletoPagoAddBannerBean.getValue());
                }else{
                    SelectImportBoletoTypeActivity.openActivity(mContext,bundle);
                }

                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields and their listeners; a presenter callback that arrives
        // afterwards finds null views, which checkRedPointStatus skips.
        unbinder.unbind();
    }

    /**
     * Hides the loading indicator and shows the message only when it is non-empty and the fragment
     * has been attached.
     */
    @Override
    public void basicFailure(String errorMsg) {
        hideLoadingProgress();
        if (!TextUtils.isEmpty(errorMsg)&&mContext != null) {
            DTLog.showMessageShort(mContext, errorMsg);
        }
    }

    /**
     * When attached, the message is shown if present, the stored user data is cleared and then
     * GuideActivity is opened; without a context only the loading indicator is hidden.
     */
    @Override
    public void tokenUnUsed(String errorMsg) {
        hideLoadingProgress();
        if (mContext != null) {
            if (!TextUtils.isEmpty(errorMsg    ))
                DTLog.showMessageShort(mContext, errorMsg);
            UserLocalData.getInstance(mContext).clearUserInfo();
            //token失效 需要去登录页面
            GuideActivity.openActivityOut(mContext, new Bundle());
        }
    }
}
