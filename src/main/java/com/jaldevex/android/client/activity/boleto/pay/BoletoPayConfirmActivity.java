/*
 * Drives the boleto payment confirmation screen: it shows the boleto passed in the launch bundle,
 * loads the user's saved cards, loads installment options, and submits the chosen plan and card.
 * On start the card-list request runs first, and its success callback triggers the installment
 * calculation the first time. Pressing submit saves the chosen installment plan, and only that
 * save's success callback sends the payment request, so the two network calls always run in that
 * order. The per-boleto installment choice is kept in a local database so a later visit can
 * preselect the same period, and it is deleted once payment succeeds. Shared fields
 * (installmentList, selectInstallmentIndex, creditCardBean) are written by the callbacks and read
 * by checkButtonEnable to decide whether submit is allowed.
 */
package com.jaldevex.android.client.activity.boleto.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.comm.util.FrescoHelper;
import cn.com.zenvifen.comm.util.TelNumMatch;
import cn.com.zenvifen.comm.util.TimeUtil;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.CalcBoletoInstallmentResponse;
import cn.com.zenvifen.httpclient.network.model.CreateIuguPaymentRequest;
import cn.com.zenvifen.httpclient.network.model.CreateIuguPaymentResponse;
import cn.com.zenvifen.httpclient.network.model.ListIuguPaymentTokensResponse;
import cn.com.zenvifen.httpclient.network.model.QueryBoletoByIdResponse;
import cn.com.zenvifen.httpclient.network.model.SaveBoletoInstallmentRequest;
import cn.com.zenvifen.httpclient.network.model.SaveBoletoInstallmentResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.ui.wheelchart.Utils;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;
import cn.com.zenvifen.ui.view.TitleBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.boleto.kyc.KycCreditCardInfoActivity;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.listener.CalcBoletoInstallmentListener;
import com.jaldevex.android.client.listener.CreateIuguPaymentListener;
import com.jaldevex.android.client.listener.ListIuguPaymentListener;
import com.jaldevex.android.client.listener.SaveBoletoInstallmentListener;
import com.jaldevex.android.client.model.LocalBoletoSelectInstallmentBean;
import com.jaldevex.android.client.presenter.CalcBoletoInstallmentPresenter;
import com.jaldevex.android.client.presenter.CreateIuguPaymentPresenter;
import com.jaldevex.android.client.presenter.ListIuguPaymentTokensPresenter;
import com.jaldevex.android.client.presenter.SaveBoletoInstallmentPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.service.MyDBHelper;
import com.jaldevex.android.client.ui.BoletoInstallmentSelectDialog;
import com.jaldevex.android.client.util.FormatInputTextUtil;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import rx.Subscription;

/**
 * Hosts the callbacks of four presenters plus the installment dialog; each callback updates shared
 * state and then re-evaluates the submit button.
 */
@EnableDragToClose()
public class BoletoPayConfirmActivity extends MutualBaseActivity
        implements CalcBoletoInstallmentListener, SaveBoletoInstallmentListener
        , BoletoInstallmentSelectDialog.BoletoInstallmentSelectListener, ListIuguPaymentListener, CreateIuguPaymentListener {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.iv_boleto)
    SimpleDraweeView ivBoleto;
    @BindView(R.id.tv_boleto_name)
    TextView tvBoletoName;
    @BindView(R.id.tv_remain_day)
    TextView tvRemainDay;
    @BindView(R.id.tv_boleto_amount)
    TextView tvBoletoAmount;
    @BindView(R.id.tv_installment)
    TextView tvInstallment;
    @BindView(R.id.tv_total_amount)
    TextView tvTotalAmount;
    @BindView(R.id.tv_interest_rate)
    TextView tvInterestRate;
    @BindView(R.id.ll_interest_rate)
    LinearLayout llInterestRate;
    @BindView(R.id.iv_card_logo)
    ImageView ivCardLogo;
    @BindView(R.id.tv_display_number)
    TextView tvDisplayNumber;
    @BindView(R.id.tv_credit_card_hint)
    TextView tvCreditCardHint;
    @BindView(R.id.tv_add_or_select_credit_card)
    TextView tvAddOrSelectCreditCard;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    /**
     * Boleto being paid, read from the launch bundle; when null, the header is left empty and
     * submit never sends anything.
     */
    private QueryBoletoByIdResponse.DataBean dataBean;
    private CalcBoletoInstallmentPresenter calcBoletoInstallmentPresenter;
    private SaveBoletoInstallmentPresenter saveBoletoInstallmentPresenter;
    private ListIuguPaymentTokensPresenter listIuguPaymentPresenter;
    private CreateIuguPaymentPresenter createIuguPaymentPresenter;
    /**
     * Options returned by the installment calculation; null or empty means the calculation has not
     * succeeded yet, which also keeps submit disabled.
     */
    private List<CalcBoletoInstallmentResponse.DataBean> installmentList;
    private BoletoInstallmentSelectDialog boletoInstallmentSelectDialog;
    /**
     * Card used for payment; set from the first card in a token list, from the card-list screen's
     * result, or cleared when a delete event arrives.
     */
    private ListIuguPaymentTokensResponse.DataBean creditCardBean;
    /**
     * Installment period restored from the local database, with -1 meaning no earlier choice was
     * stored for this boleto.
     */
    private int preSelectInstallmentPeriod = -1;
    private Subscription subscribe;
    /**
     * Index into installmentList; it starts at 0 and is only trusted after the bounds checks in
     * checkButtonEnable and the submit handler.
     */
    private int selectInstallmentIndex;
    /**
     * Request codes for the card-list and add-card screens; onActivityResult matches on these
     * values.
     */
    public static final int BOLETO_CREDIT_CARD_LIST_REQUEST_CODE = 100;
    public static final int BOLETO_ADD_CREDIT_CARD_DIRECT_REQUEST_CODE = 102;
    /**
     * Request code used when the failure result screen is opened; a RESULT_OK from it sends the
     * user to pick another card.
     */
    private static final int PAY_FAIL = 101;
    private MyDBHelper myDBHelper;
    private Unbinder bind;

    /**
     * Starts this screen with the given bundle stored under the "bundle" extra, which
     * initVariables reads back as the boleto detail.
     */
    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, BoletoPayConfirmActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Sets up the database helper, the boleto and the four presenters; onCreate uses myDBHelper
     * and dataBean, so both must be set here first.
     */
    @Override
    protected void initVariables() {
        super.initVariables();
        myDBHelper = MyDBHelper.getInstance(this).openDB();

        // Without the bundle, dataBean stays null and every boleto-dependent step below is
        // skipped.
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            dataBean = (QueryBoletoByIdResponse.DataBean) getIntent().getBundleExtra("bundle").getSerializable("BOLETO_DETAIL_BEAN");
        }

        calcBoletoInstallmentPresenter = new CalcBoletoInstallmentPresenter(this, Injection.provideUserRepository(this), this);
        saveBoletoInstallmentPresenter = new SaveBoletoInstallmentPresenter(this, Injection.provideUserRepository(this), this);
        listIuguPaymentPresenter = new ListIuguPaymentTokensPresenter(this, Injection.provideUserRepository(this), this);
        createIuguPaymentPresenter = new CreateIuguPaymentPresenter(this, Injection.provideUserRepository(this), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boleto_pay_confirm);
        bind = ButterKnife.bind(this);

        // Back logs a tracking event before closing, so the event is recorded even though the
        // screen ends.
        titleBar.setBackClickListener(() -> {
            BuriedPointManager.getInstance(this).buriedPoint("back_button");
            finish();
        });

        BuriedPointManager.getInstance(this).buriedPoint("p_summary");
        if (dataBean != null) {
            if (!TextUtils.isEmpty(dataBean.getLocalBoletoIconUrl()))
                FrescoHelper.loadUrl(ivBoleto, dataBean.getLocalBoletoIconUrl());

            tvBoletoName.setText(dataBean.getBoletoRemark());

            // The remaining-days label uses TimeUtil's day difference, and a separate comparison
            // with the current time picks the wording; for example a difference of 3 with
            // expiration after now reads "3 dias para pagar", and with expiration before now reads
            // "3 dias em atraso".
            long expirationDate = dataBean.getExpirationDate();
            Calendar now = Calendar.getInstance(TimeZone.getDefault());
            int differentDays = TimeUtil.differentDaysByMillisecondTwo(expirationDate);
            // A zero difference is checked first, so the due-today text wins even when the
            // expiration moment has already passed earlier that day.
            if (differentDays == 0) {
                tvRemainDay.setText(getString(R.string.Vencehoje));
            } else if (expirationDate >= now.getTimeInMillis()) {
                tvRemainDay.setText(differentDays + " dias para pagar");
            } else {
                tvRemainDay.setText(differentDays + " dias em atraso");
            }

            // The amount is in hundredths: 12345 is shown as 123.45 after the division, while 0 is
            // treated as unknown and shown as "R$ --".
            if (dataBean.getCurrencyAmount() == 0) {
                tvBoletoAmount.setText("R$ --");
            } else {
                tvBoletoAmount.setText("R$ " + TelNumMatch.formatDoublePrice(dataBean.getCurrencyAmount() / 100d));
            }
        }

        // Loads any period saved from an earlier submit; calcBoletoInstallmentSuccess later uses
        // it to preselect the matching option.
        if (dataBean != null) {
            LocalBoletoSelectInstallmentBean localKycInstallment = myDBHelper.getLocalBoletoSelectInstallment(String.valueOf(dataBean.getId()));
            if (localKycInstallment.getInstallmentPeriod() != -1) {
                preSelectInstallmentPeriod = localKycInstallment.getInstallmentPeriod();
            }
        }
        // The loading indicator shown here is hidden by whichever callback ends the chain: the
        // token list, the installment calculation, or a failure.
        showLoadingProgress();
        listIuguPaymentPresenter.listIuguPaymentTokens();

        // When a card is deleted elsewhere, the current card is cleared and the token list
        // reloaded; the success callback then picks the first remaining card, or leaves the card
        // empty if none remain.
        subscribe = RxBusUtil.getDefault().toObservable(Event.class).subscribe(event -> {
            if (event.getFlag() == CommonConstant.RequestCode.DELETE_BOLETO_SELECT_CARD) {
                creditCardBean = null;
                invalidateCreditCardView();
                listIuguPaymentPresenter.listIuguPaymentTokens();
            }
        });
    }

    /**
     * Handles the submit button and the card and installment rows bound by ButterKnife.
     */
    @OnClick({R.id.btn_submit, R.id.ll_credit_card, R.id.ll_installment})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                BuriedPointManager.getInstance(this).buriedPoint("summary_pay");
                // Submit needs loaded options, a boleto and an in-range index; the card is not
                // checked here because checkButtonEnable keeps the button disabled without one.
                if (installmentList != null && installmentList.size() > 0 && dataBean != null && selectInstallmentIndex < installmentList.size()) {
                    // The chosen period is stored locally before the request, so it can be
                    // preselected again if payment does not complete.
                    myDBHelper.updateBoletoSelectInstallment(String.valueOf(dataBean.getId()), installmentList.get(selectInstallmentIndex).getPeriod());
                    showLoadingProgress();
                    SaveBoletoInstallmentRequest saveBoletoInstallmentRequest = new SaveBoletoInstallmentRequest();
                    saveBoletoInstallmentRequest.boletoId = String.valueOf(dataBean.getId());
                    // The fee is rounded to a whole number before being sent as text, for example
                    // 149.6 becomes "150".
                    saveBoletoInstallmentRequest.installmentTotalFee = String.valueOf(Math.round(installmentList.get(selectInstallmentIndex).getInstallmentTotalFee()));
                    saveBoletoInstallmentRequest.installmentCount = String.valueOf(installmentList.get(selectInstallmentIndex).getPeriod());
                    saveBoletoInstallmentRequest.installmentPerPeriod = installmentList.get(selectInstallmentIndex).getAmountPerPeriod();
                    saveBoletoInstallmentRequest.installmentAmount = installmentList.get(selectInstallmentIndex).getTotalAmount();
                    saveBoletoInstallmentPresenter.saveBoletoInstallment(saveBoletoInstallmentRequest);
                }
                break;
            // With a card already chosen this opens the card list to change it, otherwise it opens
            // the add-card form directly.
            case R.id.ll_credit_card:
                Bundle bundle = new Bundle();
                if (creditCardBean != null) {
                    BuriedPointManager.getInstance(this).buriedPoint("summary_changecard");
                    bundle.putSerializable("BOLETO_PAY_SELECT_CREDIT_CARD", creditCardBean);
                    BoletoCreditCardListActivity.openActivityForResult(this, bundle, BOLETO_CREDIT_CARD_LIST_REQUEST_CODE);
                } else {
                    BuriedPointManager.getInstance(this).buriedPoint("summary_addcard");
                    bundle.putString("BOLETO_ADD_CREDIT_CARD", "BOLETO_ADD_CREDIT_CARD_DIRECT");
                    KycCreditCardInfoActivity.openActivityForResult(this, bundle, BOLETO_ADD_CREDIT_CARD_DIRECT_REQUEST_CODE);
                }
                break;
            case R.id.ll_installment:
                BuriedPointManager.getInstance(this).buriedPoint("summary_dropdown");
                if (boletoInstallmentSelectDialog != null)
                    boletoInstallmentSelectDialog.show();
                break;
        }
    }

    /**
     * Each branch handles a different screen's result, and all of them act only on RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A card picked in the list replaces the current one; a missing extra leaves the selection
        // unchanged.
        if (requestCode == BOLETO_CREDIT_CARD_LIST_REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                ListIuguPaymentTokensResponse.DataBean creditCard = (ListIuguPaymentTokensResponse.DataBean)
                        data.getSerializableExtra("BOLETO_PAY_SELECT_CREDIT_CARD");
                if (creditCard != null) {
                    creditCardBean = creditCard;
                    invalidateCreditCardView();
                    checkButtonEnable();
                }
            }
        } else if (requestCode == PAY_FAIL && resultCode == RESULT_OK) {
            // After a failed payment the user is sent to the card list, with the current card
            // passed in when there is one.
            Bundle bundle = new Bundle();
            if (creditCardBean != null) {
                bundle.putSerializable("BOLETO_PAY_SELECT_CREDIT_CARD", creditCardBean);
            }
            BoletoCreditCardListActivity.openActivityForResult(this, bundle, BOLETO_CREDIT_CARD_LIST_REQUEST_CODE);
        } else if (requestCode == BOLETO_ADD_CREDIT_CARD_DIRECT_REQUEST_CODE && resultCode == RESULT_OK) {
            // A newly added card is only known after the token list is reloaded, and that reload
            // selects the first card in the list.
            showLoadingProgress();
            listIuguPaymentPresenter.listIuguPaymentTokens();
        }
    }

    /**
     * The payment is created only after the installment plan is saved, using the boleto id and the
     * selected card's token.
     */
    @Override
    public void saveBoletoInstallmentSuccess(SaveBoletoInstallmentResponse response) {
        if (dataBean != null && creditCardBean != null) {
            CreateIuguPaymentRequest createIuguPaymentRequest = new CreateIuguPaymentRequest();
            createIuguPaymentRequest.boletoId = String.valueOf(dataBean.getId());
            createIuguPaymentRequest.tokenId = creditCardBean.getTokenId();
            createIuguPaymentPresenter.createIuguPayment(createIuguPaymentRequest);
        }
    }

    /**
     * Runs after every token-list load; the first load also starts the installment calculation,
     * which then hides the loading indicator.
     */
    @Override
    public void listIuguPaymentSuccess(ListIuguPaymentTokensResponse response) {
        if (dataBean != null) {
            // When options are already loaded (for example a reload after adding a card), the
            // calculation is not repeated and loading ends here.
            if (installmentList == null || installmentList.size() == 0) {
                calcBoletoInstallmentPresenter.calcBoletoInstallment(String.valueOf(dataBean.getId()));
            } else {
                hideLoadingProgress();
            }
        } else {
            hideLoadingProgress();
        }
        // The first card in the response becomes the selection, replacing any card picked earlier;
        // an empty list leaves the current value as it was.
        if (response != null && response.getData() != null && response.getData().size() > 0) {
            creditCardBean = response.getData().get(0);
        }
        invalidateCreditCardView();
        checkButtonEnable();
    }

    /**
     * Shows the card brand logo and number when a card is set, or hides them and shows the
     * add-card wording when it is null.
     */
    private void invalidateCreditCardView() {
        if (creditCardBean != null) {
            ivCardLogo.setVisibility(View.VISIBLE);
            tvDisplayNumber.setVisibility(View.VISIBLE);
            FormatInputTextUtil.checkCreditCardLogoBrand(this, ivCardLogo, creditCardBean.getBrand());
            FormatInputTextUtil.formatCardDisplayNumber(creditCardBean.getDisplayNumber(), tvDisplayNumber);
            tvCreditCardHint.setText(getString(R.string.Cartão_selecionado));
            tvAddOrSelectCreditCard.setText(getString(R.string.Trocar));
        } else {
            ivCardLogo.setVisibility(View.GONE);
            tvDisplayNumber.setVisibility(View.GONE);
            tvCreditCardHint.setText(getString(R.string.empty_credit_card));
            tvAddOrSelectCreditCard.setText(getString(R.string.add_credit_card));
        }
    }

    /**
     * On success the stored installment choice is removed, the result screen gets the order id
     * when the response has one, and a bus event tells other screens the boleto was paid before
     * this one closes.
     */
    @Override
    public void createIuguPaymentSuccess(CreateIuguPaymentResponse response) {
        hideLoadingProgress();
        if (dataBean != null) {
            myDBHelper.deleteLocalKycInstallment(String.valueOf(dataBean.getId()));
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("BOLETO_PAY_RESULT", true);
        if (response != null && response.getData() != null) {
            bundle.putString("BOLETO_ORDER_ID", response.getData().getId());
        }
        BoletoPayResultActivity.openActivity(this, bundle);
        RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.BOLETO_PAY_RESULT));
        finish();
    }

    /**
     * On failure the result screen is opened for a result; its RESULT_OK comes back under PAY_FAIL
     * in onActivityResult.
     */
    @Override
    public void createIuguPaymentFail() {
        hideLoadingProgress();
        Bundle bundle = new Bundle();
        BoletoPayResultActivity.openActivityForResult(this, bundle, PAY_FAIL);
    }

    /**
     * Picks the default option in priority order: the stored period if present in the list, else
     * the first option flagged selected, else index 0.
     */
    @Override
    public void calcBoletoInstallmentSuccess(CalcBoletoInstallmentResponse response) {
        hideLoadingProgress();
        if (response != null && response.getData() != null && response.getData().size() > 0) {
            installmentList = response.getData();
            // Example: periods 1, 3 and 6 with the second flagged selected give index 1; a stored
            // period of 6 moves it to index 2, while a stored 12 that is not listed leaves it at
            // 1.
            int selectDefault = 0;
            for (int i = 0; i < installmentList.size(); i++) {
                if (installmentList.get(i).isSelected()) {
                    selectDefault = i;
                    break;
                }
            }
            if (preSelectInstallmentPeriod != -1) {
                for (int i = 0; i < installmentList.size(); i++) {
                    if (installmentList.get(i).getPeriod() == preSelectInstallmentPeriod) {
                        selectDefault = i;
                        break;
                    }
                }
            }
            CalcBoletoInstallmentResponse.DataBean defaultInstallment = installmentList.get(selectDefault);
            selectInstallmentIndex = selectDefault;
            invalidateInstallmentView(defaultInstallment);

            // The dialog is created once per calculation with the default index, and it can be
            // closed only by choosing an option.
            boletoInstallmentSelectDialog = new BoletoInstallmentSelectDialog(this, installmentList, selectDefault, this);
            boletoInstallmentSelectDialog.setCancelable(false);
            boletoInstallmentSelectDialog.setCanceledOnTouchOutside(false);
        }
        checkButtonEnable();
    }

    /**
     * Fills the installment, fee and total rows from one option; all amounts are in hundredths and
     * are divided by 100 before formatting.
     */
    private void invalidateInstallmentView(CalcBoletoInstallmentResponse.DataBean defaultInstallment) {
        String singleInstallmentAmount = "--";
        String interestRate = "--";
        // Amount fields that are not numeric fall back to "--" instead of failing.
        try {
            singleInstallmentAmount = TelNumMatch.formatDoublePrice(Double.valueOf(defaultInstallment.getAmountPerPeriod()) / 100d);
        } catch (NumberFormatException ignored) {
        }
        try {
            //Converter valor
            interestRate = TelNumMatch.formatDoublePrice(Double.valueOf(defaultInstallment.getTotalAmount()) / 100d);
        } catch (NumberFormatException ignored) {
        }
        // Shown as the period count followed by the per-period amount, for example "Em 3x de R$ "
        // with 33.34 formatted after it.
        tvInstallment.setText("Em " + (defaultInstallment.getPeriod()) + "x de R$ " + (singleInstallmentAmount));

        String textContent = "R$ " + interestRate;
        tvInterestRate.setText("Taxa (R$ " + TelNumMatch.formatDoublePrice(defaultInstallment.getInstallmentTotalFee() / 100d) + ")");
        // Starts the total at 32sp and lowers it by 2sp at a time until the bold text fits within
        // the screen width, less 48dp and the current width of the fee row.
        int textSize = 32;
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(Utils.sp2px(this, textSize));
        while (textPaint.measureText(textContent) > Utils.getScreenWidth(this) - Utils.dp2px(this, 48) - llInterestRate.getWidth()) {
            textSize = textSize - 2;
            textPaint.setTextSize(Utils.sp2px(this, textSize));
        }
        tvTotalAmount.setTextSize(textSize);
        tvTotalAmount.setText(textContent);
    }

    /**
     * Called by the dialog with the chosen position; the index is stored even when the position is
     * out of range, and checkButtonEnable then disables submit.
     */
    @Override
    public void onSelectInstallment(int posi) {
        selectInstallmentIndex = posi;

        if (installmentList != null && posi < installmentList.size()) {
            CalcBoletoInstallmentResponse.DataBean selectInstallment = installmentList.get(posi);
            invalidateInstallmentView(selectInstallment);
        }
        if (boletoInstallmentSelectDialog != null)
            boletoInstallmentSelectDialog.dismiss();
        checkButtonEnable();
    }

    /**
     * Submit is enabled only when the options are loaded, the index points to a non-null option,
     * and a card is selected.
     */
    private void checkButtonEnable() {
        if (installmentList == null || selectInstallmentIndex >= installmentList.size() || installmentList.get(selectInstallmentIndex) == null || creditCardBean == null) {
            btnSubmit.setEnabled(false);
        } else {
            btnSubmit.setEnabled(true);
        }
    }

    /**
     * Any failed request ends the loading indicator and shows the server message if one was given.
     */
    @Override
    public void basicFailure(String errMsg) {
        hideLoadingProgress();
        if (!TextUtils.isEmpty(errMsg)) {
            DTLog.showMessageShort(this, errMsg);
        }
    }

    /**
     * When the session token is rejected, the guide screen is opened and the stored user data is
     * cleared.
     */
    @Override
    public void tokenUnUsed(String errMsg) {
        hideLoadingProgress();
        if (!TextUtils.isEmpty(errMsg)) {
            DTLog.showMessageShort(this, errMsg);
        }
        //清空本地用户数据，跳转到引导页
        GuideActivity.openActivityOut(this, new Bundle());
        UserLocalData.getInstance(this).clearUserInfo();
    }

    /**
     * Releases the bus subscription, the presenters' subscriptions, the database and the view
     * bindings when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscribe.unsubscribe();
        calcBoletoInstallmentPresenter.unSubscribe();
        saveBoletoInstallmentPresenter.unSubscribe();
        listIuguPaymentPresenter.unSubscribe();
        createIuguPaymentPresenter.unSubscribe();
        myDBHelper.closeDB();
        bind.unbind();
    }
}
