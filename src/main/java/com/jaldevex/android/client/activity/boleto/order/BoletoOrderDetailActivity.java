/*
 * Shows one boleto payment order and lets the user fetch its two PDF receipts. The order id
 * arrives in the launching Intent's bundle. onCreate asks the detail presenter for the order, and
 * queryBoletoOrderDetailSuccess fills the status, card, amount, barcode and installment views and
 * keeps the returned data for later taps. The title bar's right button opens a bottom sheet whose
 * two actions either reopen a receipt already saved in the cache directory or request it from a
 * presenter; the success callbacks copy the response body to a file on a worker thread and open it
 * through a FileProvider URI. Presenter errors show a toast, and an unusable token sends the user
 * to the guide screen and clears stored user data.
 */
package com.jaldevex.android.client.activity.boleto.order;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.util.FrescoHelper;
import cn.com.zenvifen.comm.util.TelNumMatch;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.LocalBoletoIconBean;
import cn.com.zenvifen.httpclient.network.model.QueryBoletoOrderDetailResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.ui.wheelchart.Utils;
import cn.com.zenvifen.ui.view.TitleBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.activity.setting.FeedBackActivity;
import com.jaldevex.android.client.listener.GetBoletoOrderFileListener;
import com.jaldevex.android.client.listener.GetBoletoReceiptListener;
import com.jaldevex.android.client.listener.QueryBoletoOrderDetailListener;
import com.jaldevex.android.client.presenter.GetBoletoOrderFilePresenter;
import com.jaldevex.android.client.presenter.GetBoletoReceiptPresenter;
import com.jaldevex.android.client.presenter.QueryBoletoOrderDetailPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.ui.BottomSheetOptionDialog;
import com.jaldevex.android.client.ui.OptionConfirmDialog;
import com.jaldevex.android.client.util.FormatInputTextUtil;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.ResponseBody;

/**
 * Each of the three presenters is built with this activity as its listener, so the success,
 * failure and token callbacks below are how every request result comes back.
 */
@EnableDragToClose
public class BoletoOrderDetailActivity extends MutualBaseActivity implements QueryBoletoOrderDetailListener, GetBoletoReceiptListener, GetBoletoOrderFileListener {
    /**
     * Set by ButterKnife.bind in onCreate and released in onDestroy.
     */
    private Unbinder bind;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.iv_top)
    SimpleDraweeView ivTop;
    @BindView(R.id.tv_detail_title)
    TextView tvDetailTitle;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tv_barcode)
    TextView tvBarcode;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.iv_card_logo)
    ImageView ivCardLogo;
    @BindView(R.id.tv_display_number)
    TextView tvDisplayNumber;
    @BindView(R.id.tv_total_amount)
    TextView tvTotalAmount;
    @BindView(R.id.tv_interest_rate)
    TextView tvInterestRate;
    @BindView(R.id.tv_installment_info)
    TextView tvInstallmentInfo;
    @BindView(R.id.ll_interest_rate)
    LinearLayout llInterestRate;

    /**
     * Read from the launch bundle; when it is null or empty, no detail request is made and the
     * bottom sheet never opens.
     */
    private String orderId;
    /**
     * Order id from the detail response, used only to name the cached receipt files; it stays null
     * until queryBoletoOrderDetailSuccess runs.
     */
    private String downLoadId;
    /**
     * Last detail payload; onClick ignores every tap while it is null, which is the case until the
     * first successful detail query.
     */
    private QueryBoletoOrderDetailResponse.DataBean dataBean;
    private GetBoletoOrderFilePresenter getBoletoOrderFilePresenter;
    private GetBoletoReceiptPresenter getBoletoReceiptPresenter;
    private QueryBoletoOrderDetailPresenter queryBoletoOrderDetailPresenter;
    private SimpleDateFormat sdfText;
    private OptionConfirmDialog markAsPaidConfirmDialog;
    private BottomSheetOptionDialog bottomSheetOptionDialog;
    /**
     * Set only after the matching receipt has been fully written to the cache directory; while
     * null, the bottom sheet action downloads the receipt instead of reopening it.
     */
    private File cardPayPdfFile;
    private File boletoPayPdfFile;

    /**
     * Maps an icon prefix to an icon URL, built from the JSON saved in UserLocalData;
     * setDetailView looks up the order's prefix here to choose the header image.
     */
    private HashMap<String, String> localBoletoIconMap;

    /**
     * Wraps the caller's bundle under the key "bundle"; initVariables reads the order id from it
     * under "BOLETO_ORDER_ID", so callers must put it there.
     */
    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, BoletoOrderDetailActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // A missing bundle or a missing key leaves orderId null.
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            orderId = getIntent().getBundleExtra("bundle").getString("BOLETO_ORDER_ID");
        }
        // Brazilian Portuguese locale with the device's default time zone, so the paid date
        // follows the local calendar day.
        sdfText = new SimpleDateFormat("dd/MM/yyyy", new Locale("pt", "BR"));
        sdfText.setTimeZone(TimeZone.getDefault());
        // All three presenters share the user repository from Injection and receive this activity
        // as both context and listener; onCreate and the bottom sheet use them, so they must exist
        // before those run.
        getBoletoOrderFilePresenter=new GetBoletoOrderFilePresenter(this, Injection.provideUserRepository(this),this);
        getBoletoReceiptPresenter=new GetBoletoReceiptPresenter(this, Injection.provideUserRepository(this),this);
        queryBoletoOrderDetailPresenter=new QueryBoletoOrderDetailPresenter(this, Injection.provideUserRepository(this),this);
        localBoletoIconMap = new HashMap<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boleto_order_detail);
        bind = ButterKnife.bind(this);
        titleBar.setBackClickListener(() -> {
            BuriedPointManager.getInstance(this).buriedPoint("back_button");
            finish();
        });
        titleBar.setRightImageRound(false);
        titleBar.setRightClickListener(this::showBottomSheetDialog);

        // Builds the icon map before the detail query is sent, so setDetailView can find an icon
        // when the response arrives.
        updateLocalBoletoIcon();
        BuriedPointManager.getInstance(this).buriedPoint("p_historydetail");
        // The indicator shown here is hidden by whichever callback the presenter invokes: the
        // success method, basicFailure or tokenUnUsed.
        if (!TextUtils.isEmpty(orderId)) {
            showLoadingProgress();
            queryBoletoOrderDetailPresenter.queryBoletoOrderDetail(orderId);
        }
    }

    /**
     * Builds the two-option sheet on first use and reuses that instance afterwards; its listeners
     * read the file fields at tap time, so they always see the current cache state.
     */
    private void showBottomSheetDialog() {
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        BuriedPointManager.getInstance(this).buriedPoint("history_more");
        if (bottomSheetOptionDialog == null) {
            bottomSheetOptionDialog = new BottomSheetOptionDialog.Builder(this, R.style.myDialog)
                    .setLeftImageResource(R.drawable.ic_gradient_download_credit_pay_file)
                    .setLeftText(getString(R.string.Recibo_do_cartão))
                    .setLeftListener(v -> {
                        BuriedPointManager.getInstance(this).buriedPoint("download_paycard");
                        bottomSheetOptionDialog.dismiss();
                        // Left action is the card receipt: reopen the cached file, or request it
                        // through getBoletoOrderFile, whose result arrives in
                        // getBoletoOrderFileSuccess and is saved as the card file.
                        if (cardPayPdfFile != null) {
                            openPdfFile(cardPayPdfFile);
                        } else {
                            showLoadingProgress();
                            getBoletoOrderFilePresenter.getBoletoOrderFile(orderId);
                        }
                    })
                    .setCenterImageResource(R.drawable.ic_gradient_download_boleto_pay_file)
                    .setCenterText(getString(R.string.Recibo_do_boleto))
                    .setCenterListener(v -> {
                        BuriedPointManager.getInstance(this).buriedPoint("download_payboleto");
                        bottomSheetOptionDialog.dismiss();
                        // Center action is the boleto receipt, requested through getBoletoReceipt
                        // and handled by getBoletoReceiptSuccess, which may show a notice instead
                        // of a file when the body is empty.
                        if (boletoPayPdfFile != null) {
                            openPdfFile(boletoPayPdfFile);
                        } else {
                            showLoadingProgress();
                            getBoletoReceiptPresenter.getBoletoReceipt(orderId);
                        }
                    })
                    .create();
        }
        bottomSheetOptionDialog.show();
    }

    /**
     * Rebuilds localBoletoIconMap from the stored JSON list; with no stored value the map is left
     * as it was.
     */
    private void updateLocalBoletoIcon() {
        if (!TextUtils.isEmpty(UserLocalData.getInstance(this).getLocalBoletoIcon())) {
            // Cleared before parsing, so a JsonSyntaxException leaves the map empty rather than
            // holding stale entries.
            localBoletoIconMap.clear();
            try {
                ArrayList<LocalBoletoIconBean> bean = new Gson().fromJson(UserLocalData.getInstance(this).getLocalBoletoIcon(),
                        new TypeToken<ArrayList<LocalBoletoIconBean>>() {
                        }.getType());
                // If two entries share a prefix, the later one in the list wins because put
                // overwrites.
                for (LocalBoletoIconBean item : bean) {
                    localBoletoIconMap.put(item.getIfPrefix(), item.getIconUrl());
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick({R.id.tv_barcode, R.id.iv_copy, R.id.tv_faq})
    public void onClick(View view) {
        // Before the detail loads there is nothing to copy, so all three views ignore taps.
        if (dataBean == null) {
            return;
        }
        switch (view.getId()) {
            // The copy icon and the barcode text share one action: copy the digitable line and
            // confirm with a toast; nothing happens when the boleto info or its line is absent.
            case R.id.iv_copy:
            case R.id.tv_barcode:
                BuriedPointManager.getInstance(this).buriedPoint("history_copy");
                if (dataBean.getBoletoInfoDTO() != null) {
                    if (!TextUtils.isEmpty(dataBean.getBoletoInfoDTO().getDigitableLine())) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // The copied text is the digitable line as received, with its original
                        // spacing, not the two-row form shown in tvBarcode.
                        ClipData clip = ClipData.newPlainText("Código de barras",dataBean.getBoletoInfoDTO().getDigitableLine());
                        clipboard.setPrimaryClip(clip);
                        DTLog.showMessageShort(this, getString(R.string.copy_success));
                    }
                }
                break;
            case R.id.tv_faq:
                BuriedPointManager.getInstance(this).buriedPoint("history_feedback");
                FeedBackActivity.openActivity(this, new Bundle());
                break;
        }
    }

    @Override
    public void getBoletoReceiptSuccess(ResponseBody response) {
        hideLoadingProgress();
        try {
            // A null body, a null stream or a stream reporting zero available bytes counts as no
            // receipt, so the user gets an explanatory dialog instead of an empty PDF.
            if (response == null || response.byteStream() == null || response.byteStream().available() == 0) {
                // Built once and reused; it cannot be cancelled from outside and its single button
                // only dismisses it.
                if (markAsPaidConfirmDialog == null) {
                    markAsPaidConfirmDialog = new OptionConfirmDialog.Builder(this, R.style.myDialog)
                            .setCanCancel(false)
                            .setShowClose(true)
                            .setTitle(getString(R.string.Recibo_do_boleto))
                            .setContent(getString(R.string.boleto_pay_pdf_empty_content))
                            .setTopButton(getString(R.string.Entendi))
                            .setTopButtonBackground(R.drawable.shape_gradient_theme_radius_20)
                            .setHideBottom(true)
                            .setTopButtonListener(() -> {
                                if (markAsPaidConfirmDialog != null) {
                                    markAsPaidConfirmDialog.dismiss();
                                }
                            })
                            .create();
                }
                markAsPaidConfirmDialog.show();
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached when the body has data or when available() threw; true marks the boleto receipt,
        // so the file lands in boletoPayPdfFile.
        openPdfFile(true, response);
    }

    @Override
    public void getBoletoOrderFileSuccess(ResponseBody response) {
        hideLoadingProgress();
        // false selects the card receipt's file name and cache field.
        openPdfFile(false, response);
    }

    /**
     * Copies the response body into the cache directory on a new thread, records the file in the
     * matching field and opens it; hideLoadingProgress is posted to the UI thread whatever the
     * outcome of the copy.
     */
    private void openPdfFile(boolean isBoletoPay, ResponseBody response) {
        // Nothing is written if there is no body or the activity is already destroyed.
        if (response == null || response.byteStream() == null || isDestroyed()) {
            return;
        }
        // Save the PDF to the cache directory off the main thread, then open it
        new Thread() {
            @Override
            public void run() {
                super.run();
                String fileName;
                InputStream inputStream = null;
                OutputStream outputStream = null;
                File pdfFile;
                // Each receipt kind has its own cached file, named from the order id loaded with
                // the detail. The field is assigned once the copy completes, so later taps in the
                // bottom sheet reopen this file instead of requesting it again.
                if (isBoletoPay) {
                    // Example: with downLoadId "123" the boleto receipt is
                    // Comprovante_de_Pagamento123.pdf and the card receipt Solicitação123.pdf.
                    fileName = "Comprovante_de_Pagamento" + downLoadId + ".pdf";
                    pdfFile = new File(getCacheDir(), fileName);
                } else {
                    fileName = "Solicitação" + downLoadId + ".pdf";
                    pdfFile = new File(getCacheDir(), fileName);
                }
                try {
                    // Copies in 1024-byte chunks until read returns -1; FileOutputStream truncates
                    // an existing file, so a repeated download replaces the old contents.
                    byte[] fileReader = new byte[1024];
                    inputStream = response.byteStream();
                    outputStream = new FileOutputStream(pdfFile);
                    while (true) {
                        int read = inputStream.read(fileReader);
                        if (read == -1) {
                            break;
                        }
                        outputStream.write(fileReader, 0, read);
                    }
                    // Reached only after the whole body is written, so a failed copy leaves the
                    // field null and the next tap downloads again.
                    if (isBoletoPay) {
                        boletoPayPdfFile = pdfFile;
                    } else {
                        cardPayPdfFile = pdfFile;
                    }
                    // Runs on the worker thread; an ActivityNotFoundException from it is caught
                    // below and reported the same way as a copy failure.
                    openPdfFile(pdfFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Toasts are posted to the UI thread because this code runs on the worker
                    // thread.
                    runOnUiThread(() -> DTLog.showMessageShort(BoletoOrderDetailActivity.this, "Não foi possível abrir o arquivo"));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> DTLog.showMessageShort(BoletoOrderDetailActivity.this, "Não foi possível abrir o arquivo"));
                } finally {
                    // Each stream is closed in its own try, so a failure closing the input still
                    // lets the output be closed.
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
                    // Hides the indicator shown by the bottom sheet action even when the copy
                    // failed.
                    runOnUiThread(() -> hideLoadingProgress());
                }
            }
        }.start();
    }

    private void openPdfFile(File file) {
        // getUriForFile needs a FileProvider declared with exactly this authority whose paths
        // cover the cache directory; otherwise it throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, "com.jaldevex.android.client" + ".fileProvider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        // The read grant lets the chosen viewer open the content URI, and NO_HISTORY keeps the
        // viewer off the back stack once the user leaves it.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(Intent.createChooser(intent, "Open File"));
    }

    /**
     * A null response or null data only hides the indicator and leaves dataBean unchanged.
     */
    @Override
    public void queryBoletoOrderDetailSuccess(QueryBoletoOrderDetailResponse response) {
        hideLoadingProgress();
        if (response != null && response.getData() != null) {
            dataBean = response.getData();
            // Kept in its own field because the worker thread builds the receipt file names from
            // it.
            downLoadId = dataBean.getOrderId();
            setStatusView(dataBean.getOrderStatus(), dataBean.getPaymentTime(),dataBean.getErrorMsg());
            FormatInputTextUtil.checkCreditCardLogoBrand(this, ivCardLogo, dataBean.getBrand());
            FormatInputTextUtil.formatCardDisplayNumber(dataBean.getCard(), tvDisplayNumber);
            setDetailView(dataBean.getBoletoInfoDTO());
            setInstallmentView(dataBean.getBoletoInstallmentInfoDTO());
        }
    }

    /**
     * Chooses status text and colour from the numeric status; values other than 1 to 5 leave
     * tvStatus as laid out.
     */
    private void setStatusView(int paymentOrderStatus, long paidTime,String errorMsg) {
        if (paymentOrderStatus == 1) {
            tvStatus.setText(R.string.boleto_order_detail_process);
            tvStatus.setTextColor(ContextCompat.getColor(this, R.color.pager3));
        } else if (paymentOrderStatus == 3) {
            // paidTime is passed as a long, which SimpleDateFormat treats as epoch milliseconds
            // and shows in the device's time zone.
            tvStatus.setText("Pago em " + sdfText.format(paidTime));
            tvStatus.setTextColor(ContextCompat.getColor(this, R.color.theme3));
        } else if (paymentOrderStatus == 2 || paymentOrderStatus == 4 || paymentOrderStatus == 5) {
            // A non-empty errorMsg from the response replaces the generic error string for
            // statuses 2, 4 and 5.
            if(!TextUtils.isEmpty(errorMsg)){
                tvStatus.setText(errorMsg);
            }else {
                tvStatus.setText(R.string.boleto_order_detail_error);
            }
            tvStatus.setTextColor(ContextCompat.getColor(this, R.color.background_tip));
        }
    }

    /**
     * All three amounts are divided by 100.0 before formatting, so 15990 becomes 159.9; a null
     * argument leaves the installment views untouched.
     */
    private void setInstallmentView(QueryBoletoOrderDetailResponse.DataBean.BoletoInstallmentInfoDTOBean installmentInfo) {
        if (installmentInfo == null) {
            return;
        }
        // Example: count 3 and per-period 5000 give "Em 3x de R$ " followed by the formatted 50.0.
        tvInstallmentInfo.setText("Em " + installmentInfo.getInstallmentCount() + "x de R$ " + TelNumMatch.formatDoublePrice(installmentInfo.getInstallmentPerPeriod() / 100.0));
        tvInterestRate.setText("Taxa (R$ " + TelNumMatch.formatDoublePrice(installmentInfo.getInstallmentTotalFee() / 100.0) + ")");

        String priceString = "R$ " + TelNumMatch.formatDoublePrice(installmentInfo.getInstallmentAmount() / 100.0);
        Paint tvPriceToPay = new Paint(Paint.ANTI_ALIAS_FLAG);
        tvPriceToPay.setTypeface(Typeface.DEFAULT_BOLD);
        // The available width is the screen width minus 48dp and minus llInterestRate's current
        // width.
        int sp = 32;
        tvPriceToPay.setTextSize(Utils.sp2px(this, sp));
        // Shrink the font until the amount fits beside the interest rate view
        while ((tvPriceToPay.measureText(priceString) > (Utils.getScreenWidth(this) - Utils.dp2px(this, 48) - llInterestRate.getWidth()))) {
            sp -= 2;
            tvPriceToPay.setTextSize(Utils.sp2px(this, sp));
        }
        // TextView.setTextSize(float) takes sp, so the view gets the same size that was measured
        // with the Paint.
        tvTotalAmount.setTextSize(sp);
        tvTotalAmount.setText(priceString);
    }

    /**
     * Sets the header icon, title, amount and barcode; a null argument leaves all of them
     * untouched.
     */
    private void setDetailView(QueryBoletoOrderDetailResponse.DataBean.BoletoInfoDTOBean boletoInfo) {
        if (boletoInfo == null) {
            return;
        }
        // The boleto's own prefix is tried first, then the lowercased R.string.Boleto text as a
        // fallback key; with neither present, ivTop keeps its current image.
        if (!TextUtils.isEmpty(localBoletoIconMap.get(boletoInfo.getIfPrefix()))) {
            FrescoHelper.loadUrl(ivTop, localBoletoIconMap.get(boletoInfo.getIfPrefix()));
        } else if (!TextUtils.isEmpty(localBoletoIconMap.get(getString(R.string.Boleto).toLowerCase()))) {
            FrescoHelper.loadUrl(ivTop, localBoletoIconMap.get(getString(R.string.Boleto).toLowerCase()));
        }
        tvDetailTitle.setText(boletoInfo.getBoletoRemark());
        String priceString;
        // A zero amount shows "R$ --"; otherwise the value is divided by 100.0, so 12345 becomes
        // 123.45.
        if (boletoInfo.getCurrencyAmount() == 0) {
            priceString = "R$ --";
        } else {
            priceString = "R$ " + TelNumMatch.formatDoublePrice(boletoInfo.getCurrencyAmount() / 100.0);
        }
        Paint tvPriceToPay = new Paint(Paint.ANTI_ALIAS_FLAG);
        tvPriceToPay.setTypeface(Typeface.DEFAULT_BOLD);
        // Same shrink-to-fit loop as setInstallmentView, but starting at 48sp with a 68dp margin
        // and no neighbouring view.
        int sp = 48;
        tvPriceToPay.setTextSize(Utils.sp2px(this, sp));
        // Shrink the font until the amount fits the screen width
        while ((tvPriceToPay.measureText(priceString) > (Utils.getScreenWidth(this) - Utils.dp2px(this, 68)))) {
            sp -= 2;
            tvPriceToPay.setTextSize(Utils.sp2px(this, sp));
        }
        tvAmount.setTextSize(sp);
        tvAmount.setText(priceString);

        // Without a digitable line, tvBarcode keeps its laid-out text.
        if (TextUtils.isEmpty(boletoInfo.getDigitableLine())) {
            return;
        }
        // Show the digitable line in two rows, breaking after the second group
        String[] split = boletoInfo.getDigitableLine().split("\\s+");
        // Only lines with three or more whitespace-separated groups are reformatted: "g1 g2 g3 g4"
        // becomes "g1 g2", then "g3 g4" on the next row. Shorter lines leave tvBarcode unchanged.
        if (split.length > 2) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < split.length; i++) {
                builder.append(split[i]);
                // Index 1 gets a newline and every other group except the last gets one space, so
                // runs of whitespace in the source collapse to a single separator.
                if (i == 1) {
                    builder.append("\n");
                } else if (i != split.length - 1) {
                    builder.append(" ");
                }
            }
            tvBarcode.setText(builder);
        }
    }

    /**
     * Shared failure callback for all three presenters; an empty message only hides the indicator.
     */
    @Override
    public void basicFailure(String error) {
        hideLoadingProgress();
        if (!TextUtils.isEmpty(error)) {
            DTLog.showMessageShort(this, error);
        }
    }

    /**
     * After the optional toast, the guide screen is opened and the stored user info is cleared.
     */
    @Override
    public void tokenUnUsed(String error) {
        hideLoadingProgress();
        if (!TextUtils.isEmpty(error)) {
            DTLog.showMessageShort(this, error);
        }
        GuideActivity.openActivityOut(this, new Bundle());
        UserLocalData.getInstance(this).clearUserInfo();
    }

    /**
     * Unbinds the views and calls unSubscribe on each of the three presenters created in
     * initVariables.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        bind.unbind();
        queryBoletoOrderDetailPresenter.unSubscribe();
        getBoletoReceiptPresenter.unSubscribe();
        getBoletoOrderFilePresenter.unSubscribe();
    }
}
