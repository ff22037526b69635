/*
 * Shows one boleto with its installment plans from the server, lets the user pick a plan in a
 * dialog, saves it, then opens the first unfinished KYC step. initVariables reads the boleto and
 * KYC beans from the launch bundle and builds both presenters. onCreate fills the header and
 * starts the calculation, and its success callback builds the plan list, picks the starting index
 * and creates the dialog. The selected index is shared by the dialog callback and the submit
 * click. The chosen period is stored per boleto id, so a later visit starts on that plan.
 */
package com.jaldevex.android.client.activity.boleto;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import cn.com.zenvifen.httpclient.network.model.QueryBoletoByIdResponse;
import cn.com.zenvifen.httpclient.network.model.QueryKycInfoResponse;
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
import com.jaldevex.android.client.activity.boleto.camera.KycCameraIntroCommonActivity;
import com.jaldevex.android.client.activity.boleto.kyc.KycCreditCardInfoActivity;
import com.jaldevex.android.client.activity.boleto.kyc.KycInputEmailActivity;
import com.jaldevex.android.client.activity.boleto.kyc.KycPersonalInfoActivity;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.listener.CalcBoletoInstallmentListener;
import com.jaldevex.android.client.listener.SaveBoletoInstallmentListener;
import com.jaldevex.android.client.model.LocalBoletoSelectInstallmentBean;
import com.jaldevex.android.client.presenter.CalcBoletoInstallmentPresenter;
import com.jaldevex.android.client.presenter.SaveBoletoInstallmentPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.service.MyDBHelper;
import com.jaldevex.android.client.ui.BoletoInstallmentSelectDialog;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import rx.Subscription;

/**
 * Serves as the listener for both presenters and for the plan dialog, so every network result and
 * every dialog choice comes back to a method of this class.
 */
@EnableDragToClose
public class BoletoInstallmentSelectActivity extends MutualBaseActivity implements
		CalcBoletoInstallmentListener, SaveBoletoInstallmentListener, BoletoInstallmentSelectDialog.BoletoInstallmentSelectListener {

	/**
	 * These fields must not be private because the generated binding class assigns them from
	 * outside when ButterKnife.bind runs in onCreate.
	 */
	@BindView(R.id.title_bar)
	TitleBar titleBar;
	@BindView(R.id.iv_boleto)
	SimpleDraweeView ivBoleto;
	@BindView(R.id.tv_boleto_name)
	TextView tvBoletoName;
	@BindView(R.id.tv_boleto_amount)
	TextView tvBoletoAmount;
	@BindView(R.id.tv_remain_day)
	TextView tvRemainDay;
	@BindView(R.id.tv_installment)
	TextView tvInstallment;
	@BindView(R.id.ll_interest_rate)
	LinearLayout llInterestRate;
	@BindView(R.id.tv_interest_rate)
	TextView tvInterestRate;
	@BindView(R.id.tv_total_amount)
	TextView tvTotalAmount;
	private CalcBoletoInstallmentPresenter calcBoletoInstallmentPresenter;
	private SaveBoletoInstallmentPresenter saveBoletoInstallmentPresenter;
	/**
	 * Read from the launch bundle and may be null; when null, no calculation is requested and
	 * submit does nothing.
	 */
	private QueryBoletoByIdResponse.DataBean dataBean;
	/**
	 * Mutated in place by the RxBus handler as KYC steps finish; saveBoletoInstallmentSuccess
	 * routes only when it is non-null.
	 */
	private QueryKycInfoResponse.DataBean kycInfoBean;
	/**
	 * Stays null until a calculation succeeds, so tapping the dropdown before then does nothing.
	 */
	private BoletoInstallmentSelectDialog boletoInstallmentSelectDialog;
	private List<CalcBoletoInstallmentResponse.DataBean> installmentList;
	/**
	 * Index into installmentList, written by the calculation callback and by the dialog; every
	 * reader checks it against the list size first.
	 */
	private int selectInstallmentIndex;
	private Subscription subscription;
	private MyDBHelper myDBHelper;// 数据库
	/**
	 * Period read from the local database for this boleto; -1 means nothing stored, and any other
	 * value overrides the server's selected flag when the list arrives.
	 */
	private int preSelectInstallmentPeriod = -1;
	private Unbinder bind;

	/**
	 * The caller's bundle is nested under the "bundle" key, which is where initVariables looks for
	 * BOLETO_DETAIL_BEAN and KYC_INFO_BEAN.
	 */
	public static void openActivity(Context context, Bundle bundle) {
		Intent intent = new Intent(context, BoletoInstallmentSelectActivity.class);
		intent.putExtra("bundle", bundle);
		context.startActivity(intent);
	}

	@Override
	protected void initVariables() {
		super.initVariables();
		// The helper opened here is closed in onDestroy and is read by onCreate, so it must exist
		// before onCreate goes past super.onCreate.
		myDBHelper = MyDBHelper.getInstance(this).openDB();
		// A missing intent or bundle leaves both beans null instead of failing.
		if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
			dataBean =
					(QueryBoletoByIdResponse.DataBean) getIntent().getBundleExtra("bundle").getSerializable("BOLETO_DETAIL_BEAN");
			kycInfoBean =
					(QueryKycInfoResponse.DataBean) getIntent().getBundleExtra("bundle").getSerializable("KYC_INFO_BEAN");
		}
		calcBoletoInstallmentPresenter = new CalcBoletoInstallmentPresenter(this, Injection.provideUserRepository(this), this);
		saveBoletoInstallmentPresenter = new SaveBoletoInstallmentPresenter(this, Injection.provideUserRepository(this), this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_boleto_installment_select);
		bind = ButterKnife.bind(this);
		titleBar.setBackClickListener(() -> {
			BuriedPointManager.getInstance(this).buriedPoint("back_button");
			finish();
		});
		BuriedPointManager.getInstance(this).buriedPoint("p_simular");
		if (dataBean != null) {
			if (!TextUtils.isEmpty(dataBean.getLocalBoletoIconUrl())) {
				FrescoHelper.loadUrl(ivBoleto, dataBean.getLocalBoletoIconUrl());
			}
			tvBoletoName.setText(dataBean.getBoletoRemark());
			// The remaining-day count decides the wording: zero shows the due-today text;
			// otherwise an expiration later than now reads as days left to pay, and an earlier one
			// reads as days overdue.
			long expirationDate = dataBean.getExpirationDate();
			Calendar cal = Calendar.getInstance(TimeZone.getDefault());
			int remainDay = TimeUtil.differentDaysByMillisecondTwo(expirationDate);
			if (remainDay == 0) {
				tvRemainDay.setText(getString(R.string.Vencehoje));
			} else if (expirationDate >= cal.getTimeInMillis()) {//比现在的时间晚
				tvRemainDay.setText(remainDay + " dias para pagar");
			} else {
				tvRemainDay.setText(remainDay + " dias em atraso");
			}
			// The amount is in cents: 12345 is shown as 123.45 after formatting, and zero shows a
			// dash placeholder.
			if (dataBean.getCurrencyAmount() == 0) {
				tvBoletoAmount.setText("R$ --");
			} else {
				tvBoletoAmount.setText("R$ " + TelNumMatch.formatDoublePrice((double) dataBean.getCurrencyAmount() / 100));
			}
			// Looks up a saved plan for this boleto id; the -1 check keeps the default of -1 when
			// nothing was saved.
			LocalBoletoSelectInstallmentBean select = myDBHelper.getLocalBoletoSelectInstallment(String.valueOf(dataBean.getId()));
			if (select.getInstallmentPeriod() != -1) {
				preSelectInstallmentPeriod = select.getInstallmentPeriod();
			}
			// The progress shown here is hidden by calcBoletoInstallmentSuccess or by
			// basicFailure.
			showLoadingProgress();
			calcBoletoInstallmentPresenter.calcBoletoInstallment(String.valueOf(dataBean.getId()));
		}
		// Listens for events from later screens: a saved card closes this page, and each KYC
		// success sets the matching flag to "1" so the next submit skips that step.
		subscription = RxBusUtil.getDefault().toObservable(Event.class)
				.subscribe(event -> {
					switch (event.getFlag()) {
						case CommonConstant.RequestCode.SAVE_BOLETO_CARD_SUCCESS:
							finish();
							break;
						case CommonConstant.RequestCode.KYC_PERSONAL_INFO_SUCCESS:
							if (kycInfoBean != null) {
								kycInfoBean.setUserInfoVerified("1");
							}
							break;
						case CommonConstant.RequestCode.KYC_DOCUMENT_TYPE:
							if (kycInfoBean != null) {
								kycInfoBean.setCertType(event.getDocumentType());
							}
							break;
						case CommonConstant.RequestCode.KYC_SELF_PORTRAIT_SUCCESS:
							if (kycInfoBean != null) {
								kycInfoBean.setSelfieVerified("1");
							}
							break;
						case CommonConstant.RequestCode.KYC_DOCUMENT_SUCCESS:
							if (kycInfoBean != null) {
								kycInfoBean.setCertVerified("1");
							}
							break;
						case CommonConstant.RequestCode.KYC_EMAIL_SUCCESS:
							if (kycInfoBean != null) {
								kycInfoBean.setEmailVerified("1");
							}
							break;
					}
				});
	}

	@OnClick({R.id.btn_submit, R.id.ll_installment})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ll_installment:
				BuriedPointManager.getInstance(this).buriedPoint("simular_dropdown");
				if (boletoInstallmentSelectDialog != null) {
					boletoInstallmentSelectDialog.show();
				}
				break;
			case R.id.btn_submit:
				if (installmentList != null && installmentList.size() > 0) {
					// The bounds check guards against an index set by the dialog that lies past
					// the current list.
					if (dataBean != null && selectInstallmentIndex < installmentList.size()) {
						// The period is stored before the request is sent, so it is remembered
						// even when the save fails.
						myDBHelper.updateBoletoSelectInstallment(String.valueOf(dataBean.getId()),
								installmentList.get(selectInstallmentIndex).getPeriod());
						showLoadingProgress();
						SaveBoletoInstallmentRequest request = new SaveBoletoInstallmentRequest();
						request.boletoId = String.valueOf(dataBean.getId());
						// The fee is rounded to a whole number before it is sent, so 1234.6 is
						// sent as "1235".
						request.installmentTotalFee = String.valueOf(Math.round(installmentList.get(selectInstallmentIndex).
								getInstallmentTotalFee()));
						request.installmentCount = String.valueOf(installmentList.get(selectInstallmentIndex).getPeriod());
						request.installmentPerPeriod = installmentList.get(selectInstallmentIndex).getAmountPerPeriod();
						request.installmentAmount = installmentList.get(selectInstallmentIndex).getTotalAmount();
						saveBoletoInstallmentPresenter.saveBoletoInstallment(request);
					}
				}
				break;
		}
	}

	@Override
	public void calcBoletoInstallmentSuccess(CalcBoletoInstallmentResponse calcBoletoInstallmentResponse) {
		hideLoadingProgress();
		if (calcBoletoInstallmentResponse != null && calcBoletoInstallmentResponse.getData() != null && calcBoletoInstallmentResponse.getData().size() > 0) {
			installmentList = calcBoletoInstallmentResponse.getData();
			// Starts at index 0, moves to the first entry the server marks as selected, then to
			// the first entry matching a stored period. With periods 1, 3 and 6, 3 marked and 6
			// stored, index 2 is chosen; with 12 stored, index 1.
			int dataIndex = 0;
			for (int i = 0; i < installmentList.size(); i++) {
				if (installmentList.get(i).isSelected()) {
					dataIndex = i;
					break;
				}
			}
			if (preSelectInstallmentPeriod != -1) {
				for (int i = 0; i < installmentList.size(); i++) {
					if (installmentList.get(i).getPeriod() == preSelectInstallmentPeriod) {
						dataIndex = i;
						break;
					}
				}
			}
			CalcBoletoInstallmentResponse.DataBean installmentDefaultBean =
					installmentList.get(dataIndex);
			selectInstallmentIndex = dataIndex;
			invalidateInstallmentView(installmentDefaultBean);
			// The dialog cannot be cancelled by back or an outside tap, so it closes only through
			// onSelectInstallment.
			boletoInstallmentSelectDialog = new BoletoInstallmentSelectDialog(this, installmentList, dataIndex, this);
			boletoInstallmentSelectDialog.setCancelable(false);
			boletoInstallmentSelectDialog.setCanceledOnTouchOutside(false);
		}
	}

	/**
	 * Per-period and total amounts arrive as cent strings; a string that fails to parse leaves
	 * "--" in the text instead of throwing.
	 */
	private void invalidateInstallmentView(CalcBoletoInstallmentResponse.DataBean installmentDefaultBean) {
		String perPerson = "--";
		String totalAmount = "--";
		try {
			perPerson = TelNumMatch.formatDoublePrice(Double.valueOf(installmentDefaultBean.getAmountPerPeriod()) / 100d);
		} catch (NumberFormatException e) {
		}
		try {
			totalAmount = TelNumMatch.formatDoublePrice(Double.valueOf(installmentDefaultBean.getTotalAmount()) / 100d);
		} catch (NumberFormatException e) {
		}
		// With period 3 and amountPerPeriod "5000", the value 50.0 is formatted and shown after
		// "Em 3x de R$ ".
		tvInstallment.setText("Em " + installmentDefaultBean.getPeriod() + "x" + " de " + "R$ " + perPerson);
		tvInterestRate.setText("Taxa (R$ " + TelNumMatch.formatDoublePrice(installmentDefaultBean.getInstallmentTotalFee() / 100d) + ")");
		// Starts at 32 sp and drops 2 sp at a time until the bold total fits the screen width
		// minus 48 dp and the width of llInterestRate.
		int textSize = 32;
		String totalAmountText = "R$ " + totalAmount;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextSize(Utils.sp2px(this, textSize));
		float totalAmountWidth = Utils.getScreenWidth(this) - Utils.dp2px(this, 24 + 24) - llInterestRate.getWidth();
		while (paint.measureText(totalAmountText) > totalAmountWidth) {
			textSize -= 2;
			paint.setTextSize(Utils.sp2px(this, textSize));
		}
		// setTextSize with a plain float uses sp units, matching the sp2px values used for
		// measuring.
		tvTotalAmount.setTextSize(textSize);
		tvTotalAmount.setText(totalAmountText);
	}

	@Override
	public void onSelectInstallment(int position) {
		BuriedPointManager.getInstance(this).buriedPoint("simular_confirm");
		selectInstallmentIndex = position;
		if (installmentList != null && position < installmentList.size()) {
			invalidateInstallmentView(installmentList.get(selectInstallmentIndex));
		}
		if (boletoInstallmentSelectDialog != null) {
			boletoInstallmentSelectDialog.dismiss();
		}
	}

	@Override
	public void saveBoletoInstallmentSuccess(SaveBoletoInstallmentResponse saveBoletoInstallmentResponse) {
		// Routes in order personal info, selfie, document, email, then card; each flag counts as
		// done only when it equals "1". If either bean is null, only the progress is hidden.
		hideLoadingProgress();
		if (dataBean != null && kycInfoBean != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("BOLETO_DETAIL_BEAN", dataBean);
			if (!TextUtils.equals("1", kycInfoBean.getUserInfoVerified())) {
				//未提交基本信息，跳转至添加基本信息页面
				bundle.putSerializable("KYC_INFO_BEAN", kycInfoBean);
				KycPersonalInfoActivity.openActivity(this, bundle);
			} else if (!TextUtils.equals("1", kycInfoBean.getSelfieVerified())) {
				//未提交selfie，跳转至添加selfie页面
				bundle.putSerializable("KYC_INFO_BEAN", kycInfoBean);
				bundle.putInt("KYC_CAMERA_TYPE", CommonConstant.RequestCode.KYC_SELF_PORTRAIT);
				KycCameraIntroCommonActivity.openActivity(this, bundle);
			} else if (!TextUtils.equals("1", kycInfoBean.getCertVerified())) {
				//未提交证件，跳转至添加证件页面
				bundle.putSerializable("KYC_INFO_BEAN", kycInfoBean);
				bundle.putInt("KYC_CAMERA_TYPE", CommonConstant.RequestCode.KYC_DOCUMENT_PHOTO);
				KycCameraIntroCommonActivity.openActivity(this, bundle);
			} else if (!TextUtils.equals("1", kycInfoBean.getEmailVerified())) {
				// The email and card screens get the bundle without the KYC bean.
				KycInputEmailActivity.openActivity(this, bundle);
			} else {
				KycCreditCardInfoActivity.openActivity(this, bundle);
			}
		}
	}

	/**
	 * 普通提示
	 *
	 * @param msg 提示语
	 */
	@Override
	public void basicFailure(String msg) {
		hideLoadingProgress();
		if (!TextUtils.isEmpty(msg)) {
			DTLog.showMessageShort(this, msg);
		}
	}

	/**
	 * 统一处理被踢出的提示
	 *
	 * @param msg 提示语
	 */
	@Override
	public void tokenUnUsed(String msg) {
		// Opens the guide screen with an empty bundle and clears the stored user data.
		hideLoadingProgress();
		if (!TextUtils.isEmpty(msg)) {
			DTLog.showMessageShort(this, msg);
		}
		GuideActivity.openActivityOut(this, new Bundle());
		UserLocalData.getInstance(this).clearUserInfo();
	}

	@Override
	protected void onDestroy() {
		// Releases the bus subscription, both presenters' requests, the database and the view
		// bindings.
		super.onDestroy();
		subscription.unsubscribe();
		calcBoletoInstallmentPresenter.unSubscribe();
		saveBoletoInstallmentPresenter.unSubscribe();
		myDBHelper.closeDB();
		bind.unbind();
	}
}
