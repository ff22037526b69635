/*
 * Shows one future bill (title, days until due, amount, due date, and account line) and lets the
 * user edit its title or delete it. The bill comes either as a serialized bean inside the
 * launching intent's "bundle" extra or as an id that is fetched through
 * GetCheckingFutureInfoPresenter. Both paths end in loadDetailData, which also stores the bean in
 * mFutureBean for the option sheet and the edit screen. Icons come from a name-to-URL map parsed
 * from locally stored JSON and refreshed by an RxBus event. A successful delete posts refresh
 * events and closes the screen.
 */
package com.jaldevex.android.client.activity.bank.future;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.comm.util.FrescoHelper;
import cn.com.zenvifen.comm.util.TelNumMatch;
import cn.com.zenvifen.comm.util.TimeUtil;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.DeleteCheckingFutureResponse;
import cn.com.zenvifen.httpclient.network.model.GetCheckingFutureInfoResponse;
import cn.com.zenvifen.httpclient.network.model.ListCheckingFuturesResponse;
import cn.com.zenvifen.httpclient.network.model.LocalFutureIconBean;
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
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.listener.DeleteCheckingFutureListener;
import com.jaldevex.android.client.listener.GetCheckingFutureInfoListener;
import com.jaldevex.android.client.presenter.DeleteCheckingFuturePresenter;
import com.jaldevex.android.client.presenter.GetCheckingFutureInfoPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.ui.BottomSheetOptionDialog;
import com.jaldevex.android.client.ui.OptionConfirmDialog;
import com.jaldevex.android.client.util.TextInputVerifyUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import rx.Subscription;

/**
 * Serves as the listener for both presenters, so the shared basicFailure and tokenUnUsed callbacks
 * handle errors from either request.
 */
public class FutureBillDetailActivity extends MutualBaseActivity implements GetCheckingFutureInfoListener, DeleteCheckingFutureListener {

    private Unbinder bind;
    @BindView(R.id.title_bar) TitleBar titleBar;
    @BindView(R.id.sdv_top) SimpleDraweeView sdvTop;
    @BindView(R.id.tv_detail_title) TextView tvDetailTitle;
    @BindView(R.id.tv_duration) TextView tvDuration;
    @BindView(R.id.tv_amount) TextView tvAmount;
    @BindView(R.id.tv_expiry_date) TextView tvExpiryDate;
    @BindView(R.id.tv_account_and_name) TextView tvAccountAndName;

    private String mBillId;
    /**
     * Last bill shown or edited; reassigned by loadDetailData and by the edit result, and needed
     * before the option sheet can open.
     */
    private ListCheckingFuturesResponse.DataBean mFutureBean;
    private Subscription subscription;
    /**
     * Maps a bill's checking future name to the icon URL from local storage; filled by
     * updateLocalFutureIcon.
     */
    private HashMap<String,String> localBoletoIconMap;

    private GetCheckingFutureInfoPresenter getCheckingFutureInfoPresenter;
    private DeleteCheckingFuturePresenter deleteCheckingFuturePresenter;
    private BottomSheetOptionDialog bottomSheetOptionDialog;
    private OptionConfirmDialog deleteBankBillConfirmDialog;
    /**
     * Reused by getTodayTimeMills on each call rather than creating a new Calendar.
     */
    private Calendar mCalendar;
    private SimpleDateFormat sdfText;

    /**
     * Callers put either a serialized bean under "FUTURE_BILL_BEAN" or an id string under
     * "FUTURE_BILL_ID" in the bundle; onCreate prefers the bean when both are present.
     */
    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, FutureBillDetailActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }


    /**
     * Runs before onCreate's own code can read mFutureBean and mBillId, which it fills from the
     * nested "bundle" extra; both stay null when that extra is missing.
     */
    @Override
    protected void initVariables() {
        super.initVariables();

        localBoletoIconMap = new HashMap<>();

        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null){
            Bundle bundle = getIntent().getBundleExtra("bundle");
            mFutureBean = (ListCheckingFuturesResponse.DataBean) bundle.getSerializable("FUTURE_BILL_BEAN");
            mBillId = bundle.getString("FUTURE_BILL_ID");
        }

        mCalendar = Calendar.getInstance();
        mCalendar.setTimeZone(TimeZone.getDefault());

        // Due dates are printed day first, for example 05/03/2025, in the device time zone.
        sdfText = new SimpleDateFormat("dd/MM/yyyy", new Locale("pt","BR"));
        sdfText.setTimeZone(TimeZone.getDefault());

        getCheckingFutureInfoPresenter = new GetCheckingFutureInfoPresenter(this,Injection.provideUserRepository(this),this);
        deleteCheckingFuturePresenter = new DeleteCheckingFuturePresenter(this,Injection.provideUserRepository(this),this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_future_bill_detail);
        bind = ButterKnife.bind(this);

        initTitleBar();

        // Runs before loadDetailData so the icon map is filled when the bill is first rendered.
        updateLocalFutureIcon();

        // Reload icons when the local icon list changes
        subscription = RxBusUtil.getDefault().toObservable(Event.class).subscribe(event -> {
            // Rebuilds only the map; the image already shown changes the next time loadDetailData
            // runs.
            if (event.getFlag() == CommonConstant.RequestCode.UPDATE_LOCAL_FUTURE_ICON) {
                updateLocalFutureIcon();
            }
        });

        // A passed bean is shown at once without a request, and its id becomes mBillId so delete
        // still works; with neither bean nor id the screen stays empty.
        if (mFutureBean != null){

            mBillId = String.valueOf(mFutureBean.getId());
            loadDetailData(mFutureBean);
        }else if (!TextUtils.isEmpty(mBillId)){

            showLoadingProgress();
            getCheckingFutureInfoPresenter.getCheckingFutureInfo(mBillId);
        }
    }

    /**
     * Parses the stored JSON array of icon beans into localBoletoIconMap, keyed by future name. If
     * the stored string is empty the old map is kept; a duplicate name keeps the last URL.
     */
    private void updateLocalFutureIcon(){

        if (!TextUtils.isEmpty(UserLocalData.getInstance(this).getLocalFutureIcon())) {

            // The map is cleared before parsing, so malformed JSON leaves it empty or holding only
            // the entries read before the exception.
            localBoletoIconMap.clear();

            ArrayList<LocalFutureIconBean> list;
            try {
                Gson gson = new Gson();
                list = gson.fromJson(UserLocalData.getInstance(this).getLocalFutureIcon(), new TypeToken<ArrayList<LocalFutureIconBean>>(){}.getType());

                for (LocalFutureIconBean bean : list){
                    localBoletoIconMap.put(bean.getFutureName(), bean.getIconUrl());
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void getCheckingFutureInfoSuccess(GetCheckingFutureInfoResponse response) {
        hideLoadingProgress();

        if (response != null && response.getData() != null){
            loadDetailData(response.getData());
        }
    }

    /**
     * Renders every field from the bean and makes it the current bill. The bill counts as past
     * when its date is before midnight today, so a bill due later today still shows a countdown.
     */
    private void loadDetailData(ListCheckingFuturesResponse.DataBean bean){

        if (bean == null) return;

        mFutureBean = bean;

        if (!TextUtils.isEmpty(localBoletoIconMap.get(bean.getCheckingFutureName()))) {
            FrescoHelper.loadUrl(sdvTop, localBoletoIconMap.get(bean.getCheckingFutureName()));
        }

        tvDetailTitle.setText(bean.getTransTitle());

        long transDate = bean.getTransDate();

        // A date of 0 skips both the countdown and the due-date line, leaving their layout
        // defaults.
        if (transDate != 0){

            if (getTodayTimeMills() > transDate){

                BuriedPointManager.getInstance(this).buriedPoint("p_futureposting_past");

                tvDuration.setVisibility(View.INVISIBLE);
            }else {

                tvDuration.setVisibility(View.VISIBLE);

                // Counts days from now to transDate via TimeUtil; 0 shows the due-today string,
                // otherwise the count is shown in the pager colour when it is 7 or less and in the
                // theme3 colour when it is 8 or more.
                int differentDays = TimeUtil.differentDaysByMillisecondTwo(transDate);

                if (differentDays == 0){

                    tvDuration.setText(getString(R.string.Vencehoje));
                    tvDuration.setTextColor(ContextCompat.getColor(this,R.color.pager));

                }else {

                    if (differentDays > 7){
                        tvDuration.setTextColor(getResources().getColor(R.color.theme3));
                    }else {
                        tvDuration.setTextColor(ContextCompat.getColor(this,R.color.pager));
                    }

                    // A positive amount reads as money to receive, zero or negative as money to
                    // pay, for example 3 days with -5000 gives "3 dias para" plus the lowercased
                    // pay string.
                    tvDuration.setText(differentDays + " dias para " + (bean.getTransAmount() > 0 ? getString(R.string.receber) : getString(R.string.pay)).toLowerCase());
                }

                BuriedPointManager.getInstance(this).buriedPoint("p_futureposting");
            }

            tvExpiryDate.setText(getString(R.string.PayDate) + ": " + sdfText.format(new Date(transDate)));
        }

        String fontAmount;

        if (bean.getTransAmount() == 0){
            fontAmount = "R$ --";
        } else {
            // Amounts are stored in cents and shown unsigned: -12345 becomes 123.45 before
            // TelNumMatch formats it.
            fontAmount = "R$ " + TelNumMatch.formatDoublePrice(Math.abs(bean.getTransAmount()) / 100.00);
        }

        int tvAmountTextSize = 48;

        // Shrink the amount text until it fits the screen width
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(Utils.sp2px(this, tvAmountTextSize));
        // Starts at 48sp and steps down by 2sp until the bold text fits the screen width minus
        // 68dp, for example 48, 46, 44 until it fits.
        while (paint.measureText(fontAmount) > Utils.getScreenWidth(this) - Utils.dp2px(this, 68.0F)) {
            tvAmountTextSize -= 2;
            paint.setTextSize(Utils.sp2px(this, tvAmountTextSize));
        }

        // The int overload of setTextSize uses sp, matching the sp2px measurement above.
        tvAmount.setTextSize(tvAmountTextSize);
        tvAmount.setText(fontAmount);


        // Builds "bank | first name account" on one line and the description on the next.
        String accountAndNameAndDescription = bean.getBankName() + " | " + TextInputVerifyUtil.getFirstName(bean.getHolderName()) + " " + bean.getAccount() + "\n" + bean.getTransDescription();
        tvAccountAndName.setText(accountAndNameAndDescription);
    }

    private void initTitleBar(){

        titleBar.setBackClickListener(() -> {
            BuriedPointManager.getInstance(this).buriedPoint("back_button");
            finish();
        });
        titleBar.setRightImageRes(R.drawable.icon_option_tv_23);
        titleBar.setRightImageRound(false);
        titleBar.setRightClickListener(() -> {

            BuriedPointManager.getInstance(this).buriedPoint("futurepost_more");

            showBottomOptionDialog();
        });
    }

    /**
     * Builds the sheet once and caches it, so whether the Edit option appears is decided by the
     * date at first opening and is not rechecked later.
     */
    private void showBottomOptionDialog(){

        if (mFutureBean == null) return;

        if (bottomSheetOptionDialog == null){

            long transDate = mFutureBean.getTransDate();
            long todayTimeMills = getTodayTimeMills();

            BottomSheetOptionDialog.Builder builder = new BottomSheetOptionDialog.Builder(this, R.style.myDialog);

            builder.setCenterImageResource(R.drawable.ic_delete_background_tip)
                    .setCenterText(getString(R.string.Delete))
                    .setCenterListener(v -> {
                        // Dismisses the sheet before opening the confirm dialog so the two never
                        // show together.
                        if (bottomSheetOptionDialog != null) bottomSheetOptionDialog.dismiss();

                        BuriedPointManager.getInstance(this).buriedPoint("futurepost_delete");

                        showDeleteBankConfirmDialog();
                    });

            // Only bills that are not yet past can be edited
            if (todayTimeMills <=  transDate){
                builder.setLeftImageResource(R.drawable.ic_gradient_edit)
                        .setLeftText(getString(R.string.Edit))
                        .setLeftListener(v -> {
                            if (bottomSheetOptionDialog != null) bottomSheetOptionDialog.dismiss();
                            startActivityToEditForResult();
                        });
            }

            bottomSheetOptionDialog = builder.create();
        }

        bottomSheetOptionDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the title is updated from the edited bean; other fields already on screen are left
        // as they were.
        if (requestCode == CommonConstant.RequestCode.EDIT_FUTURE_BILL_TITLE && resultCode == RESULT_OK){

            if (data != null && data.getSerializableExtra("FUTURE_BILL_BEAN") != null){

                mFutureBean = (ListCheckingFuturesResponse.DataBean) data.getSerializableExtra("FUTURE_BILL_BEAN");

                tvDetailTitle.setText(mFutureBean.getTransTitle());
            }
        }
    }

    private void startActivityToEditForResult(){
        if (mFutureBean != null){
            Bundle bundle = new Bundle();
            bundle.putSerializable("FUTURE_BILL_BEAN", mFutureBean);
            FutureBillModifyTitleActivity.openActivityForResult(this,bundle);
        }
    }

    /**
     * Built once and reused; it cannot be cancelled by tapping outside, so one of its two buttons
     * must close it.
     */
    private void showDeleteBankConfirmDialog(){

        if (deleteBankBillConfirmDialog == null){

            GradientDrawable topDrawable = (GradientDrawable) getDrawable(R.drawable.bg_background_tip_2_radius_23);

            deleteBankBillConfirmDialog = new OptionConfirmDialog.Builder(this,R.style.myDialog)
                    .setTitle(getResources().getString(R.string.Delete))
                    .setContent(getResources().getString(R.string.you_confirm))
                    .setTopButton(getResources().getString(R.string.Delete))
                    .setTopButtonBgDrawable(topDrawable)
                    .setCanCancel(false)
                    .setTopButtonListener(() -> {
                        if (deleteBankBillConfirmDialog != null) deleteBankBillConfirmDialog.dismiss();
                        deleteFutureBill();
                    })
                    .setBottomButton(getResources().getString(R.string.cancel))
                    .setBottomButtonListener(() -> {
                        if (deleteBankBillConfirmDialog != null) deleteBankBillConfirmDialog.dismiss();
                    })
                    .create();
        }
        deleteBankBillConfirmDialog.show();
    }

    /**
     * Uses mBillId, which holds either the intent id or the bean's id set in onCreate; an empty id
     * sends no request and shows no progress.
     */
    private void deleteFutureBill(){

        if (!TextUtils.isEmpty(mBillId)){
            showLoadingProgress();

            deleteCheckingFuturePresenter.deleteCheckingFuture(mBillId);
        }
    }

    /**
     * The two events let other screens that listen on RxBus reload their data before this screen
     * closes.
     */
    @Override
    public void deleteCheckingFutureSuccess(DeleteCheckingFutureResponse response) {
        hideLoadingProgress();

        RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.REFRESH_EXPENSE_ANALYSIS_ALL_DATA));
        RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.UPDATE_CALENDAR_MONTH_LIST));
        DTLog.showMessageShort(this, getString(R.string.DeleteSuccessfully));
        finish();
    }

    /**
     * Returns midnight at the start of today in local time, for example 15:30 today becomes 00:00
     * today; loadDetailData and showBottomOptionDialog compare due dates against it.
     */
    private long getTodayTimeMills(){
        mCalendar.setTimeInMillis(System.currentTimeMillis());

        mCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);

        return mCalendar.getTimeInMillis();
    }

    @Override
    public void basicFailure(String s) {
        hideLoadingProgress();
        DTLog.showMessageShort(this, s);
    }

    /**
     * A rejected token sends the user to GuideActivity and wipes the stored user data.
     */
    @Override
    public void tokenUnUsed(String msg) {
        hideLoadingProgress();
        DTLog.showMessageShort(this, msg);
        GuideActivity.openActivityOut(this,new Bundle());
        UserLocalData.getInstance(this).clearUserInfo();
    }

    /**
     * Stops the RxBus subscription and both presenters' requests so no callback reaches this
     * destroyed activity, then releases the ButterKnife bindings.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscription.unsubscribe();
        getCheckingFutureInfoPresenter.unSubscribe();
        deleteCheckingFuturePresenter.unSubscribe();
        bind.unbind();
    }
}
