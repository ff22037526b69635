/*
 * Shows one boleto's details and runs the actions on it: copying its digitable line, opening it as
 * a PDF in another app, marking it paid, editing, deleting and starting an in-app payment. Each
 * request goes through a presenter that calls back into this activity through the listener
 * interfaces. Requests generally show the loading indicator, and the callback that ends the chain
 * hides it. The screen is filled by queryBoletoByIdSuccess, which stores the response in dataBean;
 * the menu and click handlers do nothing until it is set. Payment runs as a chain: verification,
 * then KYC info, then the pay SLA query, whose result picks the next screen.
 */
package com.jaldevex.android.client.activity.boleto;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.comm.util.FrescoHelper;
import cn.com.zenvifen.comm.util.TelNumMatch;
import cn.com.zenvifen.comm.util.TimeUtil;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.DeleteBoletoInfoRequest;
import cn.com.zenvifen.httpclient.network.model.DeleteBoletoInfoResponse;
import cn.com.zenvifen.httpclient.network.model.GetPaySLAResponse;
import cn.com.zenvifen.httpclient.network.model.LocalBoletoIconBean;
import cn.com.zenvifen.httpclient.network.model.QueryBoletoByIdResponse;
import cn.com.zenvifen.httpclient.network.model.QueryEmailDetailByBoletoIdResponse;
import cn.com.zenvifen.httpclient.network.model.QueryKycInfoResponse;
import cn.com.zenvifen.httpclient.network.model.SetBoletoPaidRequest;
import cn.com.zenvifen.httpclient.network.model.SetBoletoPaidResponse;
import cn.com.zenvifen.httpclient.network.model.VerifiedBoletoPaymentRequest;
import cn.com.zenvifen.httpclient.network.model.VerifiedBoletoPaymentResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.ui.wheelchart.Utils;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;
import cn.com.zenvifen.ui.view.TitleBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.boleto.camera.KycCameraIntroCommonActivity;
import com.jaldevex.android.client.activity.boleto.emailimport.PreviewBoletoPdfActivity;
import com.jaldevex.android.client.activity.boleto.pay.BoletoPayConfirmActivity;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.listener.BoletoToPdfListener;
import com.jaldevex.android.client.listener.DeleteBoletoInfoListener;
import com.jaldevex.android.client.listener.GetPaySLAListener;
import com.jaldevex.android.client.listener.QueryBoletoByIdListener;
import com.jaldevex.android.client.listener.QueryEmailDetailByBoletoIdListener;
import com.jaldevex.android.client.listener.QueryKycInfoListener;
import com.jaldevex.android.client.listener.SetBoletoPaidListener;
import com.jaldevex.android.client.listener.VerifiedBoletoPaymentListener;
import com.jaldevex.android.client.presenter.BoletoToPdfPresenter;
import com.jaldevex.android.client.presenter.DeleteBoletoInfoPresenter;
import com.jaldevex.android.client.presenter.GetPaySLAPresenter;
import com.jaldevex.android.client.presenter.QueryBoletoByIdPresenter;
import com.jaldevex.android.client.presenter.QueryEmailDetailByBoletoIdPresenter;
import com.jaldevex.android.client.presenter.QueryKycInfoPresenter;
import com.jaldevex.android.client.presenter.SetBoletoPaidPresenter;
import com.jaldevex.android.client.presenter.VerifiedBoletoPaymentPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.ui.BottomSheetOptionDialog;
import com.jaldevex.android.client.ui.OptionConfirmDialog;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import rx.Subscription;

/**
 * Implements one listener interface per presenter, and each presenter is given this activity as
 * its callback target; basicFailure and tokenUnUsed are the failure paths shared by all of them.
 */
@EnableDragToClose
public class BoletoDetailActivity extends MutualBaseActivity implements QueryBoletoByIdListener, DeleteBoletoInfoListener, SetBoletoPaidListener,
        BoletoToPdfListener, VerifiedBoletoPaymentListener, GetPaySLAListener, QueryKycInfoListener, QueryEmailDetailByBoletoIdListener {

    /**
     * Request code for the edit screen; a RESULT_OK reply clears the cached PDF and reloads the
     * boleto.
     */
    private static final int UPDATE_BOLETO_REQUEST_CODE = 100;
    /**
     * Request code for the verification-failure screen; a RESULT_OK reply closes this screen as
     * well.
     */
    private static final int BOLETO_VERRIFY_FAIL = 101;

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_mark_pay)
    TextView tvMarkPay;
    @BindView(R.id.iv_top)
    SimpleDraweeView ivTop;
    @BindView(R.id.tv_detail_title)
    TextView tvDetailTitle;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.tv_expiry_date)
    TextView tvExpiryDate;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tv_barcode)
    TextView tvBarcode;
    @BindView(R.id.ll_pay)
    LinearLayout llPay;
    @BindView(R.id.view_email_from_divider)
    View viewEmailFromDivider;
    @BindView(R.id.tv_email_from)
    TextView tvEmailFrom;

    /**
     * ButterKnife binding handle, released last in onDestroy.
     */
    private Unbinder bind;
    /**
     * Taken from the launching bundle; when it is empty no query runs, dataBean stays null and the
     * menu and click handlers stay inert.
     */
    private String boletoId;
    private QueryBoletoByIdPresenter queryBoletoByIdPresenter;
    /**
     * Last loaded boleto, null until the first successful query and replaced on each reload; it is
     * also handed to follow-on screens as BOLETO_DETAIL_BEAN.
     */
    private QueryBoletoByIdResponse.DataBean dataBean;
    private DeleteBoletoInfoPresenter deleteBoletoInfoPresenter;
    private SetBoletoPaidPresenter setBoletoPaidPresenter;
    private BoletoToPdfPresenter boletoToPdfPresenter;
    private VerifiedBoletoPaymentPresenter verifiedBoletoPaymentPresenter;

    /**
     * Built lazily on the first menu tap and reused afterwards.
     */
    private BottomSheetOptionDialog bottomSheetOptionDialog;
    private Calendar mCalendar;
    private SimpleDateFormat sdfText;
    /**
     * Maps an ifPrefix value to an icon URL, filled from the locally cached JSON list by
     * updateLocalBoletoIcon.
     */
    private HashMap<String, String> localBoletoIconMap;
    private OptionConfirmDialog deleteConfirmDialog;
    private Subscription subscription;
    private OptionConfirmDialog notWorkingHourDialog;
    private OptionConfirmDialog canNotRepeatPayDialog;
    private OptionConfirmDialog markAsPaidConfirmDialog;
    /**
     * PDF written by boletoToPdfSuccess into the cache directory; the bank-app button reuses it
     * until an edit clears it.
     */
    private File pdfFile;
    private GetPaySLAPresenter getPaySLAPresenter;
    private QueryKycInfoPresenter queryKycInfoPresenter;
    /**
     * Set by queryKycInfoSuccess and read by getPaySLASuccess to choose the next payment screen.
     */
    private QueryKycInfoResponse.DataBean kycInfoBean;
    private QueryEmailDetailByBoletoIdPresenter queryEmailDetailByBoletoIdPresenter;
    /**
     * Original PDF URL from the email-import details; it stays null for other sources or when the
     * email has no original file, and the menu offers a preview only when it is set.
     */
    private String originPdfUrl;

    /**
     * Wraps the caller's bundle under the "bundle" extra, the same key initVariables reads
     * BOLETO_ID from; a bundle without BOLETO_ID opens a screen that never loads.
     */
    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, BoletoDetailActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // Checks both the intent and the nested bundle, so a launch without the extra leaves
        // boletoId null instead of throwing.
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            boletoId = getIntent().getBundleExtra("bundle").getString("BOLETO_ID");
        }

        mCalendar = Calendar.getInstance();
        mCalendar.setTimeZone(TimeZone.getDefault());
        // Due dates are shown as two-digit day, two-digit month and four-digit year in the pt-BR
        // locale, using the device time zone.
        sdfText = new SimpleDateFormat("dd/MM/yyyy", new Locale("pt", "BR"));
        sdfText.setTimeZone(TimeZone.getDefault());
        // Each presenter gets a repository from Injection and this activity as its listener; every
        // one of them is unsubscribed in onDestroy.
        queryBoletoByIdPresenter = new QueryBoletoByIdPresenter(this, Injection.provideUserRepository(this), this);
        deleteBoletoInfoPresenter = new DeleteBoletoInfoPresenter(this, Injection.provideUserRepository(this), this);
        setBoletoPaidPresenter = new SetBoletoPaidPresenter(this, Injection.provideUserRepository(this), this);
        boletoToPdfPresenter = new BoletoToPdfPresenter(this, Injection.provideUserRepository(this), this);
        verifiedBoletoPaymentPresenter = new VerifiedBoletoPaymentPresenter(this, Injection.provideUserRepository(this), this);
        getPaySLAPresenter = new GetPaySLAPresenter(this, Injection.provideUserRepository(this), this);
        queryKycInfoPresenter = new QueryKycInfoPresenter(this, Injection.provideUserRepository(this), this);
        queryEmailDetailByBoletoIdPresenter = new QueryEmailDetailByBoletoIdPresenter(this, Injection.provideUserRepository(this), this);

        localBoletoIconMap = new HashMap<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The code after this call uses the presenters and icon map created in initVariables, so
        // initVariables must already have run; the bound views can be used only after
        // ButterKnife.bind.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boleto_detail);
        bind = ButterKnife.bind(this);

        // The back arrow reports "back_button" before finishing.
        titleBar.setBackClickListener(() -> {
            BuriedPointManager.getInstance(BoletoDetailActivity.this).buriedPoint("back_button");
            finish();
        });
        titleBar.setRightImageRes(R.drawable.icon_option_tv_23);
        titleBar.setRightImageRound(false);
        titleBar.setRightClickListener(() -> showOptionDialog());

        // Loads the icon map before the query is sent, so queryBoletoByIdSuccess can look the icon
        // up.
        updateLocalBoletoIcon();
        // With no id, no loading indicator appears and the views keep their layout defaults.
        if (!TextUtils.isEmpty(boletoId)) {
            showLoadingProgress();
            queryBoletoByIdPresenter.queryBoletoById(boletoId);
        }

        // Any BOLETO_PAY_RESULT event posted on the bus closes this screen; other flags are
        // ignored. The subscription is dropped in onDestroy.
        subscription = RxBusUtil.getDefault()
                .toObservable(Event.class)
                .subscribe(event -> {
                    if (event.getFlag() == CommonConstant.RequestCode.BOLETO_PAY_RESULT) {
                        finish();
                    }
                });
    }

    /**
     * Because the sheet is built only once, its options reflect dataBean and originPdfUrl as they
     * were at first opening; a later reload or email-detail result does not rebuild it.
     */
    private void showOptionDialog() {
       // Does nothing until the boleto has loaded.
       if(dataBean == null){
           return;
       }

        BuriedPointManager.getInstance(this).buriedPoint("menu_click");
        if(bottomSheetOptionDialog == null){
            BottomSheetOptionDialog.Builder builder = new BottomSheetOptionDialog.Builder(this, R.style.myDialog);
            // Delete is offered for every boleto; it closes the sheet before opening the
            // confirmation dialog.
            builder.setRightImageResource(R.drawable.ic_delete_background_tip).setRightText(getString(R.string.Deletar_boleto))
                    .setRightListener(v -> {
                        BuriedPointManager.getInstance(this).buriedPoint("boleto_delete");
                        bottomSheetOptionDialog.dismiss();
                        showDeleteConfirmDialog();
                    });
            // Edit and preview are added only when isPaid is not 1, so the sheet for a paid boleto
            // offers only delete.
            if(dataBean.getIsPaid()!=1){
                 builder.setLeftImageResource(R.drawable.ic_gradient_edit).setLeftText(getString(R.string.Edit))
                        .setLeftListener(v -> {
                            BuriedPointManager.getInstance(this).buriedPoint("boleto_edit");
                            bottomSheetOptionDialog.dismiss();
                            openImproveBoletoActivity();
                        });
                // Preview also needs the original PDF URL, which only
                // queryEmailDetailByBoletoIdSuccess sets.
                if(!TextUtils.isEmpty(originPdfUrl)){
                    builder.setCenterImageResource(R.drawable.ic_gradient_preview).setCenterText(getString(R.string.preview_pdf))
                            .setCenterListener(v->{
                                BuriedPointManager.getInstance(this).buriedPoint("boleto_pdf");
                                bottomSheetOptionDialog.dismiss();
                                openPreviewBoletoPdfActivity();
                            });
                }
            }
            bottomSheetOptionDialog = builder.create();
        }
        bottomSheetOptionDialog.show();
    }

    /**
     * Fills the whole detail view from the response and decides whether a second request for email
     * details is needed before the load counts as finished.
     */
    @Override
    public void queryBoletoByIdSuccess(QueryBoletoByIdResponse queryBoletoByIdResponse) {
        // An empty response only hides the loading indicator; the views keep what they showed
        // before.
        if (queryBoletoByIdResponse != null && queryBoletoByIdResponse.getData() != null) {
            dataBean = queryBoletoByIdResponse.getData();
            // isPaid 1 hides both the pay block and the mark-as-paid action; any other value shows
            // them, and the page-view key differs for the two cases.
            if (dataBean.getIsPaid() == 1) {
                llPay.setVisibility(View.GONE);
                tvMarkPay.setVisibility(View.GONE);

                BuriedPointManager.getInstance(this).buriedPoint("p_boleto_past");
            } else {
                BuriedPointManager.getInstance(this).buriedPoint("p_boleto");

                llPay.setVisibility(View.VISIBLE);
                tvMarkPay.setVisibility(View.VISIBLE);
            }

            // For sourceType 2 the loading indicator stays up until
            // queryEmailDetailByBoletoIdSuccess hides it; for other sources the load ends here.
            if (dataBean.getSourceType() == 2) { // email 邮箱导入的query detail
                queryEmailDetailByBoletoIdPresenter.queryEmailDetailByBoletoId(boletoId);
            } else {
                hideLoadingProgress();
            }

            // The icon lookup tries the boleto's ifPrefix first, then the lowercase text of
            // R.string.Boleto as a default key. If neither maps to a non-empty URL, the image and
            // localBoletoIconUrl are left unchanged. The chosen URL is also stored on dataBean, so
            // screens that receive the bean carry it.
            if (!TextUtils.isEmpty(localBoletoIconMap.get(dataBean.getIfPrefix()))) {
                FrescoHelper.loadUrl(ivTop, localBoletoIconMap.get(dataBean.getIfPrefix()));
                dataBean.setLocalBoletoIconUrl(localBoletoIconMap.get(dataBean.getIfPrefix()));
            } else if (!TextUtils.isEmpty(localBoletoIconMap.get(getString(R.string.Boleto).toLowerCase()))) {//default
                FrescoHelper.loadUrl(ivTop, localBoletoIconMap.get(getString(R.string.Boleto).toLowerCase()));
                dataBean.setLocalBoletoIconUrl(localBoletoIconMap.get(getString(R.string.Boleto).toLowerCase()));
            }
            tvDetailTitle.setText(dataBean.getBoletoRemark());
            long timeStamp = dataBean.getExpirationDate();
            // A zero expirationDate skips both the countdown and the due-date line.
            if (timeStamp != 0) {
                int days = TimeUtil.differentDaysByMillisecondTwo(timeStamp);
                if (dataBean.getIsPaid() == 1) { // paid
                    // INVISIBLE rather than GONE keeps the row's space in the layout for paid
                    // boletos.
                    tvDuration.setVisibility(View.INVISIBLE);
                } else {
                    tvDuration.setVisibility(View.VISIBLE);
                    // A day count of zero shows the due-today text in pager colour, whatever
                    // isPaid is apart from 1.
                    if (days == 0) { // same day
                        tvDuration.setText(getString(R.string.Vencehoje));
                        tvDuration.setTextColor(ContextCompat.getColor(this, R.color.pager));
                    } else {
                        // isPaid 2 is treated as overdue. With isPaid 0, days 3 gives "3 dias para
                        // pagar" in pager colour and days 10 gives "10 dias para pagar" in theme3;
                        // with isPaid 2, days 3 gives "3 dias em atraso" in background_tip.
                        if (dataBean.getIsPaid() != 2) { // not overdue
                            if (days > 7) {
                                tvDuration.setTextColor(getResources().getColor(R.color.theme3));
                            } else {
                                tvDuration.setTextColor(ContextCompat.getColor(this, R.color.pager));
                            }
                            tvDuration.setText(days + " dias para pagar");
                        } else {
                            tvDuration.setTextColor(ContextCompat.getColor(this, R.color.background_tip));
                            tvDuration.setText(days + " dias em atraso");
                        }
                    }
                }
                // The prefix comes from the PayDate string resource, followed by the due date in
                // the sdfText format.
                tvExpiryDate.setText(getString(R.string.PayDate) + ": " + sdfText.format(
                        new Date(timeStamp)));
            }

            String amount;
            // The amount is held in cents: 12345 becomes 123.45 before TelNumMatch formats it, and
            // exactly 0 shows the "R$ --" placeholder.
            if (dataBean.getCurrencyAmount() == 0.0) {
                amount = "R$ --";
            } else {
                amount = "R$ " + TelNumMatch.formatDoublePrice(dataBean.getCurrencyAmount() / 100.0);
            }

            // The text is measured with a bold paint at the same sp size the TextView will get,
            // starting from 48sp.
            int size = 48;
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextSize(Utils.sp2px(this, size));

            // shrink the font until the amount fits the screen width
            float linkLength = paint.measureText(amount);
            // Each pass lowers the size by 2sp until the measured width fits the screen width
            // minus 68dp. If 48sp is too wide it tries 46, then 44, and the first size that fits
            // is kept.
            while (linkLength > (Utils.getScreenWidth(this) - Utils.dp2px(this, 68f))) {
                size = size - 2;
                paint.setTextSize(Utils.sp2px(this, size));
                linkLength = paint.measureText(amount);
            }
            // The single-float setTextSize uses sp, the same unit the loop measured in.
            tvAmount.setTextSize(size);
            tvAmount.setText(amount);

            String digitableLine = dataBean.getDigitableLine();
            if (!TextUtils.isEmpty(digitableLine)) {
                // Splits the digitable line on runs of whitespace and rebuilds it with a line
                // break after the second group, so "a b c d e" becomes "a b" above "c d e". With
                // two groups or fewer the barcode view is not updated.
                String[] parts = digitableLine.split("\\s+");
                if (parts.length > 2) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < parts.length; i++) {
                        sb.append(parts[i]);
                        if (i == 1) {
                            sb.append("\n");
                        } else if (i != parts.length - 1) {
                            sb.append(" ");
                        }
                    }
                    tvBarcode.setText(sb);
                }
            }
        } else {
            // Hides the loading indicator started by the query when the response carries no data.
            hideLoadingProgress();
        }


    }

    /**
     * 邮箱导入，有原文件的PDF，看showOptionDialog；可能没有原文件，所以要判空
     */
    @Override
    public void queryEmailDetailByBoletoIdSuccess(QueryEmailDetailByBoletoIdResponse data) {
        // Ends the load that queryBoletoByIdSuccess left open for email-imported boletos, even if
        // this response is empty.
        hideLoadingProgress();
        if (data != null && data.getData() != null) {
            // originPdfUrl is overwritten only by a non-empty URL, and the copy on dataBean is set
            // only if the boleto has loaded.
            if (!TextUtils.isEmpty(data.getData().getOriginalPdfUrl())) {
                originPdfUrl = data.getData().getOriginalPdfUrl();

                if(dataBean!=null){
                    dataBean.setLocalOriginPdfUrl(data.getData().getOriginalPdfUrl());
                }
            }

            if(!TextUtils.isEmpty(data.getData().getSender())){
                String sender = "Enviado por: " + data.getData().getSender();
                SpannableString spannableString = new SpannableString(sender);
                // The span covers indices 0 to 13, exactly "Enviado por: " including its trailing
                // space, so only the label is bold and the sender's name stays regular.
                spannableString.setSpan(new StyleSpan(Typeface.BOLD),0,13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvEmailFrom.setText(spannableString);
                // The sender row and its divider become visible only here; otherwise they keep the
                // visibility set in the layout.
                tvEmailFrom.setVisibility(View.VISIBLE);
                viewEmailFromDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rebuilds the prefix-to-icon map from the cached JSON list, and a later entry with the same
     * ifPrefix overwrites an earlier one. Malformed JSON throws before the loop, so the map stays
     * empty after the clear and the icon lookups find nothing. An empty cache string leaves the
     * map as it was.
     */
    private void updateLocalBoletoIcon() {
        if (!TextUtils.isEmpty(UserLocalData.getInstance(this).getLocalBoletoIcon())) {
            localBoletoIconMap.clear();
            try {
                ArrayList<LocalBoletoIconBean> localBoletoIconList = new Gson().fromJson(UserLocalData.getInstance(this).getLocalBoletoIcon(), new TypeToken<ArrayList<LocalBoletoIconBean>>() {
                }.getType());
                for (LocalBoletoIconBean bean : localBoletoIconList) {
                    localBoletoIconMap.put(bean.getIfPrefix(), bean.getIconUrl());
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * One handler serves five views, and the copy icon and barcode text share a branch. Every
     * action is ignored until dataBean has loaded.
     */
    @OnClick({R.id.iv_copy, R.id.tv_barcode, R.id.ll_bank_app_pay, R.id.ll_boleto_pay, R.id.tv_mark_pay})
    public void onClick(View view) {
        if(dataBean == null){
            return;
        }

        switch (view.getId()) {
            case R.id.iv_copy:
            case R.id.tv_barcode:
                // Copying is skipped silently when there is no digitable line; the event key
                // differs for paid and unpaid boletos.
                if (!TextUtils.isEmpty(dataBean.getDigitableLine())) {
                    BuriedPointManager.getInstance(this).buriedPoint(dataBean.getIsPaid() == 1?"boleto_past_copy": "boleto_copy");
                    ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    manager.setPrimaryClip(ClipData.newPlainText("Código de barras", dataBean.getDigitableLine()));
                    DTLog.showMessageShort(this, getString(R.string.copy_success));
                }
                break;
            case R.id.ll_bank_app_pay: // 去银行APP 支付
                BuriedPointManager.getInstance(this).buriedPoint("boleto_bankapp");
                // The PDF is requested from the server only when none is cached. If opening a
                // cached file throws for any reason, a fresh request is sent, and its result
                // replaces pdfFile.
                if(pdfFile == null){
                    boletoToPdfPresenter.boletoToPdf(String.valueOf(dataBean.getId()));
                    showLoadingProgress();
                }else{
                    try {
                        openPdfFile(pdfFile);
                    }catch (Exception e){
                        boletoToPdfPresenter.boletoToPdf(String.valueOf(dataBean.getId()));
                        showLoadingProgress();
                    }
                }
                break;
            case R.id.ll_boleto_pay: // 立即支付
                BuriedPointManager.getInstance(this).buriedPoint("boleto_boletopago");
                // Starts the payment chain of verification, KYC info and then the pay SLA; the
                // loading indicator stays up across these steps until a terminal callback hides
                // it.
                showLoadingProgress();
                VerifiedBoletoPaymentRequest request = new VerifiedBoletoPaymentRequest();
                request.id = String.valueOf(dataBean.getId());
                verifiedBoletoPaymentPresenter.verifiedBoletoPayment(request);
                break;
            case R.id.tv_mark_pay: //标记已支付
                BuriedPointManager.getInstance(this).buriedPoint("boleto_markpaid");

                // The confirmation dialog is built once, so p_boletopopuppaid is reported only on
                // the first tap. Its confirm button sends the set-paid request with the current
                // boleto id, and setBoletoPaidSuccess then closes the screen.
                if(markAsPaidConfirmDialog == null){
                    BuriedPointManager.getInstance(this).buriedPoint("p_boletopopuppaid");
                    markAsPaidConfirmDialog = new OptionConfirmDialog.Builder(this, R.style.myDialog)
                            .setCanCancel(false)
                            .setShowClose(true)
                            .setTitle(getString(R.string.are_you_sure))
                            .setContent(getString(R.string.boleto_mark_as_paid_confirm_content))
                            .setTopButton(getString(R.string.Confirm))
                            .setTopButtonBackground(R.drawable.shape_gradient_theme_radius_20)
                            .setHideBottom(true)
                            .setTopButtonListener(()->{
                                BuriedPointManager.getInstance(this).buriedPoint("poppaid_confirm");
                                SetBoletoPaidRequest setBoletoPaidRequest = new SetBoletoPaidRequest();
                                setBoletoPaidRequest.id = String.valueOf(dataBean.getId());
                                setBoletoPaidPresenter.setBoletoPaid(setBoletoPaidRequest);
                            })
                            .setCancelListener(()-> BuriedPointManager.getInstance(this).buriedPoint("poppaid_cancel"))
                            .create();
                }
                markAsPaidConfirmDialog.show();
                break;
            default:
                break;
        }
    }

    private void openPreviewBoletoPdfActivity(){
        // Passes both the bean and the original PDF URL, since the preview screen is opened only
        // when that URL is set.
        Bundle bundle = new Bundle();
        bundle.putSerializable("BOLETO_DETAIL_BEAN",dataBean);
        bundle.putString("BOLETO_PDF_URL", originPdfUrl);
        PreviewBoletoPdfActivity.openActivity(this, bundle);
    }

    /**
     * Writes the generated PDF body into the cache directory on a background thread and then opens
     * it; nothing is written if the activity is already destroyed.
     */
    @Override
    public void boletoToPdfSuccess(ResponseBody responseBody) {
        // The indicator is hidden here and again on the UI thread once the copy ends, whether it
        // succeeded or not.
        hideLoadingProgress();
        if (responseBody != null && responseBody.byteStream() != null && !isDestroyed()) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                InputStream inputStream = null;
                OutputStream outputStream = null;
                // The file is named after the boleto remark when it is non-blank, so the remark
                // "Rent" gives "Rent.pdf"; a null or blank remark keeps boleto.pdf.
                String fileName = "boleto.pdf";
                if (dataBean != null && dataBean.getBoletoRemark() != null && !TextUtils.isEmpty(dataBean.getBoletoRemark().trim())) {
                    fileName = dataBean.getBoletoRemark() + ".pdf";
                }
                // A remark holding path separators must not place the file outside the cache
                // directory, so the name is checked by resolveCacheFile first.
                File file = resolveCacheFile(fileName);
                try {
                    inputStream = responseBody.byteStream();
                    outputStream = new FileOutputStream(file);
                    int read;
                    // Copies the stream in 1024-byte chunks until read returns -1 at the end.
                    byte[] bytes = new byte[1024];
                    while ((read = inputStream.read(bytes)) != -1) {
                        outputStream.write(bytes, 0, read);
                    }
                    // pdfFile is assigned only after the whole copy succeeds, so a failed write
                    // leaves its previous value in place.
                    pdfFile = file;
                    // Opening throws ActivityNotFoundException when no app handles the chooser
                    // intent; that exception is caught below and only logged.
                    openPdfFile(pdfFile);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    // The two streams are closed in separate try blocks, so a failure while
                    // closing one still lets the other be closed.
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    BoletoDetailActivity.this.runOnUiThread(() -> hideLoadingProgress());
                }
            }
        }.start();
        }
    }

    /**
     * Keeps a file only if its canonical parent is the cache directory itself. A remark such as
     * "a/b" or "../x" resolves elsewhere and is replaced by boleto.pdf in the cache directory, and
     * so is any name whose canonical path cannot be computed.
     */
    private File resolveCacheFile(String fileName) {
        File cacheDir = getCacheDir();
        File file = new File(cacheDir, fileName);
        try {
            if (cacheDir.getCanonicalFile().equals(file.getCanonicalFile().getParentFile())) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new File(cacheDir, "boleto.pdf");
    }

    /**
     * Shares the file through FileProvider, whose getUriForFile throws if the file lies outside
     * the paths configured for that authority. FLAG_GRANT_READ_URI_PERMISSION lets the chosen
     * viewer read the content URI, and FLAG_ACTIVITY_NO_HISTORY keeps the viewer off the back
     * stack once the user leaves it.
     */
    private void openPdfFile(File pdfFile) {
        Uri contentUri = FileProvider.getUriForFile(this
                , "com.jaldevex.android.client.fileProvider"
                , pdfFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(contentUri, "application/pdf");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NO_HISTORY);
        Intent intent2 = Intent.createChooser(intent, "Open File");
        startActivity(intent2);
    }

    /**
     * Reports the popup key on every opening, but builds the dialog only on the first one.
     */
    private void showDeleteConfirmDialog() {
        BuriedPointManager.getInstance(this).buriedPoint("p_boletopopup");
        if(deleteConfirmDialog == null){
            // The cast requires the resource to inflate as a GradientDrawable; any other drawable
            // type throws ClassCastException.
            GradientDrawable deleteShape = (GradientDrawable) getDrawable(R.drawable.bg_background_tip_2_radius_23);
            deleteConfirmDialog = new OptionConfirmDialog.Builder(this, R.style.myDialog)
                    .setTitle(getResources().getString(R.string.boleto_detail_delete_confirm_dialog_title))
                    .setContent(getResources().getString(R.string.boleto_detail_delete_confirm_dialog_content))
                    .setTopButton(getResources().getString(R.string.Continuar))
                    .setTopButtonBgDrawable(deleteShape)
                    .setShowClose(true)
                    .setCanCancel(false)
                    .setTopButtonListener(() -> {
                        BuriedPointManager.getInstance(this).buriedPoint("boleto_delete_confirm");
                        if (deleteConfirmDialog != null) {
                            deleteConfirmDialog.dismiss();
                        }
                        // The request is sent only when a boleto is loaded, using its id as a
                        // string.
                        if (dataBean != null) {
                            showLoadingProgress();
                            DeleteBoletoInfoRequest deleteBoletoInfoRequest = new DeleteBoletoInfoRequest();
                            deleteBoletoInfoRequest.id = String.valueOf(dataBean.getId());
                            deleteBoletoInfoPresenter.deleteBoloteInfo(deleteBoletoInfoRequest);
                        }
                    })
                    .setCancelListener(()-> BuriedPointManager.getInstance(this).buriedPoint("boleto_delete_cancel"))
                    .setHideBottom(true)
                    .create();
        }
        deleteConfirmDialog.show();
    }

    /**
     * Posts the REFRESH_EXPENSE_ANALYSIS_ALL_DATA and UPDATE_CALENDAR_MONTH_LIST events on the bus
     * for their subscribers, then closes the screen.
     */
    @Override
    public void deleteBoletoInfoSuccess(DeleteBoletoInfoResponse baseResponse) {
        hideLoadingProgress();
        RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.REFRESH_EXPENSE_ANALYSIS_ALL_DATA));
        RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.UPDATE_CALENDAR_MONTH_LIST));
        finish();
    }

    /**
     * Closes the screen without posting any bus events, unlike deletion.
     */
    @Override
    public void setBoletoPaidSuccess(SetBoletoPaidResponse baseResponse) {
        hideLoadingProgress();
        finish();
    }

    /**
     * Verification passed: the loading indicator stays on and the chain moves on to the KYC query.
     */
    @Override
    public void verifiedBoletoPaymentSuccess(VerifiedBoletoPaymentResponse baseResponse) {
        queryKycInfoPresenter.queryKycInfo();

    }

    /**
     * Hands the failure data to BoletoVerifyFailActivity; a RESULT_OK from it finishes this screen
     * in onActivityResult.
     */
    @Override
    public void verifiedBoletoPaymentFail(VerifiedBoletoPaymentResponse.DataBean failResponse) {
        hideLoadingProgress();
        Bundle bundle = new Bundle();
        bundle.putSerializable("BOLETO_VERIFY_FAIL", failResponse);
        BoletoVerifyFailActivity.openActivityForResult(this, bundle, BOLETO_VERRIFY_FAIL);
    }

    /**
     * Shown when payment falls outside working hours. Continuar still proceeds to the KYC query
     * and the rest of the chain, while closing the dialog ends the flow. The popup key is reported
     * only when the dialog is first built.
     */
    @Override
    public void notWorkingHours() {
        hideLoadingProgress();
        if(notWorkingHourDialog ==  null){
            BuriedPointManager.getInstance(this).buriedPoint("p_boletopopupoffwork");
            notWorkingHourDialog = new OptionConfirmDialog.Builder(this, R.style.myDialog)
                    .setTitle(getResources().getString(R.string.boleto_detail_pay_fail_not_working_hour_title))
                    .setContent(getResources().getString(R.string.boleto_detail_pay_fail_not_working_hour_content))
                    .setTopButton(getResources().getString(R.string.Continuar))
                    .setTopButtonBackground(R.drawable.shape_gradient_theme_radius_20)
                    .setShowClose(true)
                    .setCanCancel(false)
                    .setTopButtonListener(() -> {
                        BuriedPointManager.getInstance(this).buriedPoint("offwork_continue");
                        if (notWorkingHourDialog != null) {
                            notWorkingHourDialog.dismiss();
                        }
                        showLoadingProgress();
                        queryKycInfoPresenter.queryKycInfo();
                    })
                    .setCancelListener(()-> BuriedPointManager.getInstance(this).buriedPoint("offwork_cancel"))
                    .setHideBottom(true)
                    .create();
        }
        notWorkingHourDialog.show();
    }

    /**
     * This dialog only informs: its single button dismisses it and no request follows. It has no
     * close button and cannot be cancelled.
     */
    @Override
    public void canNotRepeatPay() {
        hideLoadingProgress();
        if(canNotRepeatPayDialog ==null){
            BuriedPointManager.getInstance(this).buriedPoint("p_boletopopuppaid");
            canNotRepeatPayDialog =new OptionConfirmDialog.Builder(this, R.style.myDialog)
                    .setTitle(getResources().getString(R.string.ops))
                    .setContent(getResources().getString(R.string.boleto_detail_pay_fail_cannot_repeat_pay_content))
                    .setTopButton(getResources().getString(R.string.Entendi))
                    .setTopButtonBackground(R.drawable.shape_gradient_theme_radius_20)
                    .setShowClose(false)
                    .setCanCancel(false)
                    .setTopButtonListener(() -> {
                        BuriedPointManager.getInstance(this).buriedPoint("boletopaid_entendi");
                        if (canNotRepeatPayDialog != null) {
                            canNotRepeatPayDialog.dismiss();
                        }
                    })
                    .setHideBottom(true)
                    .create();
        }
        canNotRepeatPayDialog.show();
    }

    /**
     * Opens the edit screen for result with the current bean and the edit flag; a RESULT_OK reply
     * triggers a reload.
     */
    private void openImproveBoletoActivity() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("BOLETO_DETAIL_BEAN", dataBean);
        bundle.putBoolean("EDIT_BOLETO_INFORMATION", true);
        ImproveBoletoInformationActivity.openActivityForResult(this, bundle, UPDATE_BOLETO_REQUEST_CODE);
    }

    /**
     * Routes to the next payment screen once both the boleto and the KYC info are known; if either
     * is missing, it only hides the indicator.
     */
    @Override
    public void getPaySLASuccess(GetPaySLAResponse getPaySLAResponse) {
        hideLoadingProgress();
        if (dataBean != null && kycInfoBean != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("KYC_INFO_BEAN", kycInfoBean);
            bundle.putSerializable("BOLETO_DETAIL_BEAN", dataBean);
            // Missing SLA data, or isNotPrompted false, sends the user to the protocol screen
            // before anything else.
            if(getPaySLAResponse.getData() == null || !getPaySLAResponse.getData().isNotPrompted()){
                BoletoProtocolActivity.openActivity(this,bundle);
            }else{
                if (kycInfoBean.isVerified()) {
                    // A verified user goes straight to pay confirmation only for an email-imported
                    // boleto that has its original PDF; otherwise the boleto photo capture opens.
                    if (dataBean.getSourceType() == 2 && !TextUtils.isEmpty(dataBean.getLocalOriginPdfUrl())) {
                        BoletoPayConfirmActivity.openActivity(this,bundle);
                    } else {
                        bundle.putInt("KYC_CAMERA_TYPE", CommonConstant.RequestCode.KYC_BOLETO_PHOTO);
                        KycCameraIntroCommonActivity.openActivity(this, bundle);
                    }
                } else {
                    // An unverified user with user info and email verified but neither selfie nor
                    // certificate goes to selfie capture; any other combination goes to
                    // installment selection.
                    if (TextUtils.equals("1", kycInfoBean.getUserInfoVerified())
                            && TextUtils.equals("1", kycInfoBean.getEmailVerified())
                            && !TextUtils.equals("1", kycInfoBean.getSelfieVerified())
                            && !TextUtils.equals("1", kycInfoBean.getCertVerified())) {
                        bundle.putInt("KYC_CAMERA_TYPE", CommonConstant.RequestCode.KYC_SELF_PORTRAIT);
                        KycCameraIntroCommonActivity.openActivity(this, bundle);
                    } else {
                        BoletoInstallmentSelectActivity.openActivity(this, bundle);
                    }
                }
            }
        }
    }

    @Override
    public void queryKycInfoSuccess(QueryKycInfoResponse queryKycInfoResponse) {
        // With data, the SLA query is started and kycInfoBean is stored for getPaySLASuccess;
        // without data the chain stops and the indicator is hidden.
        if(queryKycInfoResponse!=null&&queryKycInfoResponse.getData()!=null){
            getPaySLAPresenter.getPaySLA();
            kycInfoBean = queryKycInfoResponse.getData();
        }else{
            hideLoadingProgress();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == UPDATE_BOLETO_REQUEST_CODE){
            if(resultCode == RESULT_OK){
                // An edit can change the boleto, so the cached PDF is dropped and the next
                // bank-app tap generates a new one.
                pdfFile = null;
                if (!TextUtils.isEmpty(boletoId)) {
                    showLoadingProgress();
                    queryBoletoByIdPresenter.queryBoletoById(boletoId);
                }
            }
        }else if(requestCode == BOLETO_VERRIFY_FAIL){
            if(resultCode == RESULT_OK){
                // The verification-failure screen reported RESULT_OK, so this screen closes too.
                finish();
            }
        }
    }

    /**
     * Shared failure callback for the presenters: it ends any loading and shows the message only
     * when one was given.
     */
    @Override
    public void basicFailure(String err) {
        hideLoadingProgress();
        if (!TextUtils.isEmpty(err)) {
            DTLog.showMessageShort(this, err);
        }
    }

    /**
     * On an unusable token, shows the message, opens GuideActivity and then clears the stored user
     * data.
     */
    @Override
    public void tokenUnUsed(String err) {
        hideLoadingProgress();
        if (!TextUtils.isEmpty(err)) {
            DTLog.showMessageShort(this, err);
        }
        GuideActivity.openActivityOut(this, new Bundle());
        UserLocalData.getInstance(this).clearUserInfo();
    }

    /**
     * Unsubscribes the bus and each presenter, then releases the ButterKnife views last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscription.unsubscribe();
        deleteBoletoInfoPresenter.unSubscribe();
        setBoletoPaidPresenter.unSubscribe();
        queryBoletoByIdPresenter.unSubscribe();
        boletoToPdfPresenter.unSubscribe();
        verifiedBoletoPaymentPresenter.unSubscribe();
        getPaySLAPresenter.unSubscribe();
        queryKycInfoPresenter.unSubscribe();
        queryEmailDetailByBoletoIdPresenter.unSubscribe();
        bind.unbind();
    }
}
