/*
 * Lets the user type a boleto digit line and sends it for parsing once it is long enough and
 * passes BarCodeValidate.validDigitalLine. The text watcher reformats the field on each change and
 * then enables or disables the add button. Clicking add sends the text to ParseBoletoInfoPresenter
 * with type "1". The result comes back through the ParseBoletoInfoListener callbacks: success
 * opens ImproveBoletoInformationActivity, and failures show an error or message. The scan link
 * asks for camera permission, then opens ScanBoletoNumberActivity or a dialog that leads to the
 * app settings. An RxBus subscription made in onCreate closes the screen on IMPORT_BOLETO_SUCCESS,
 * and onDestroy releases it together with the presenter.
 */
package com.jaldevex.android.client.activity.boleto.add;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.ParseBoletoInfoRequest;
import cn.com.zenvifen.httpclient.network.model.ParseBoletoInfoResponse;
import cn.com.zenvifen.httpclient.network.model.SaveBoletoInfoRequest;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;
import cn.com.zenvifen.ui.view.TitleBar;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.boleto.ImproveBoletoInformationActivity;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.listener.ParseBoletoInfoListener;
import com.jaldevex.android.client.presenter.ParseBoletoInfoPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.ui.OptionConfirmDialog;
import com.jaldevex.android.client.util.BarCodeValidate;
import com.jaldevex.android.client.util.FormatInputTextUtil;
import com.youngfeng.snake.annotations.EnableDragToClose;

import rx.Subscription;

@EnableDragToClose
public class InputBoletoNumberActivity extends MutualBaseActivity implements ParseBoletoInfoListener {

    private Unbinder bind;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.btn_add_bill)
    Button btnAddBill;
    @BindView(R.id.tv_code_error)
    TextView tvCodeError;

    private Subscription subscription;

    private OptionConfirmDialog requestPermissionDialog;
    private RxPermissions rxPermission;

    @Override
    protected void initVariables() {
        super.initVariables();

        // The activity is passed both as the context and as the listener, so every parse result
        // arrives in the callbacks below.
        parseBoletoInfoPresenter = new ParseBoletoInfoPresenter(this,
            Injection.provideUserRepository(this), this);
    }

    public static void openActivity(Context context, Bundle bundle) {

        Intent intent = new Intent(context, InputBoletoNumberActivity.class);
        // The caller's bundle is nested under the "bundle" extra rather than merged into the
        // intent extras.
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_boleto_number);
        // Binding must follow setContentView, because titleBar and etInput are used right after
        // it. The Unbinder is kept so onDestroy can release the views.
        bind = ButterKnife.bind(this);
        titleBar.setBackClickListener(() -> {
            BuriedPointManager.getInstance(this).buriedPoint("back_button");
            finish();
        });
        BuriedPointManager.getInstance(this).buriedPoint("p_typeboleto");

        initEditListener();
        // Created here so the scan click can request the camera permission against this activity.
        rxPermission = new RxPermissions(InputBoletoNumberActivity.this);
        // A finished import elsewhere posts IMPORT_BOLETO_SUCCESS, which closes this screen. Other
        // event flags are ignored.
        subscription = RxBusUtil.getDefault().toObservable(Event.class)
            .subscribe(event -> {
                if (event.getFlag() == CommonConstant.RequestCode.IMPORT_BOLETO_SUCCESS) {
                    finish();
                }
            });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void initEditListener() {
        etInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
                // onTextChanged has already reformatted the text by the time this runs, so the
                // button state is worked out from the formatted field.
                FormatInputTextUtil.modifyFontFamilyAfterChange(etInput);

                //check input num ok
                if (checkInputNumberOk()) {

                    //check
                    if (BarCodeValidate.validDigitalLine(etInput.getText().toString())) {
                        // The text has enough digits and passes the digit-line check, so the error
                        // is hidden and submitting is allowed.
                        tvCodeError.setVisibility(View.INVISIBLE);
                        btnAddBill.setEnabled(true);
                    } else {
                        // The text has enough digits but fails validation, so the error shows and
                        // the button stays off.
                        tvCodeError.setVisibility(View.VISIBLE);
                        btnAddBill.setEnabled(false);
                    }

                } else {
                    // The text is too short, so only the button is disabled. An error label shown
                    // earlier stays visible until the text becomes long enough and valid.
                    btnAddBill.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                FormatInputTextUtil.formatBoletoNum(s.toString(), etInput, start, count);
            }

        });
    }

    /**
     * check the boleto number has at least 36 digits
     */
    private boolean checkInputNumberOk() {
        // Every non-digit is stripped first, so formatting characters don't count. For example,
        // "12345.67890 12345" counts as 15 digits and fails.
        String number = etInput.getText().toString().replaceAll("[^0-9]", "");
        return number.length()>=36;
    }

    @OnClick({ R.id.btn_add_bill, R.id.tv_scan })
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_add_bill:
                //boleto num input
                BuriedPointManager.getInstance(this).buriedPoint("typeboleto_submit");
                // The loading indicator is shown before the request, and each listener callback
                // below hides it again.
                showLoadingProgress();
                ParseBoletoInfoRequest parseBoletoInfoRequest = new ParseBoletoInfoRequest();
                parseBoletoInfoRequest.type = "1";
                // The raw field text, formatting included, is sent, not the digit-only string used
                // by the length check.
                parseBoletoInfoRequest.code = etInput.getText().toString();
                parseBoletoInfoPresenter.parseBoletoInfo(parseBoletoInfoRequest);
                break;

            case R.id.tv_scan:
                //scan
                BuriedPointManager.getInstance(this).buriedPoint("type_2scan");
                // If the camera is granted, the scanner opens with an empty bundle. If it is
                // refused, the settings dialog below is shown instead.
                rxPermission.request(Manifest.permission.CAMERA)
                    .subscribe(granted -> {
                        if (granted) {
                            Bundle bundle = new Bundle();
                            ScanBoletoNumberActivity.openActivity(InputBoletoNumberActivity.this, bundle);
                        } else {
                            //request camera
                            showRequestPermissionDialog();
                        }
                    });
                break;
        }
    }

    private void showRequestPermissionDialog() {
        // The dialog is built once and reused on later refusals. Because it can't be cancelled,
        // the user must press one of its two buttons.
        if (requestPermissionDialog == null) {
            requestPermissionDialog = new OptionConfirmDialog.Builder(InputBoletoNumberActivity.this, R.style.myDialog)
                .setTitle(getString(R.string.request_camera_dialog_title))
                .setContent(getString(R.string.request_camera_dialog_content))
                .setTopButton(getString(R.string.Setting))
                .setBottomButton(getString(R.string.cancel))
                .setCanCancel(false)
                .setTopButtonListener(() -> {
                    if (requestPermissionDialog != null) requestPermissionDialog.dismiss();
                    // First tries this app's details page in system settings. If starting it
                    // throws, it falls back to the general settings screen.
                    try {
                        Intent requestIntent = new Intent();
                        requestIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        requestIntent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(requestIntent);
                    } catch (Exception e) {
                        startActivity(new Intent(Settings.ACTION_SETTINGS));
                    }
                })
                .setBottomButtonListener(() -> {
                    if (requestPermissionDialog != null) requestPermissionDialog.dismiss();
                }).create();
        }
        requestPermissionDialog.show();
    }

    private ParseBoletoInfoPresenter parseBoletoInfoPresenter;

    /**
     * If the response or its data is null, the only effects are the hidden progress and the
     * tracking event. The user stays here with no message.
     */
    @Override public void parseBoletoInfoSuccess(ParseBoletoInfoResponse parseBoletoInfoResponse) {
        hideLoadingProgress();
        BuriedPointManager.getInstance(this).buriedPoint("typeboleto_success");
        if (parseBoletoInfoResponse != null && parseBoletoInfoResponse.getData() != null) {

            Bundle bundle = new Bundle();
            SaveBoletoInfoRequest saveBoletoInfoRequest = new SaveBoletoInfoRequest();
            saveBoletoInfoRequest.digitableLine = parseBoletoInfoResponse.getData().getDigitableLine();
            saveBoletoInfoRequest.barcode = parseBoletoInfoResponse.getData().getBarcode();
            saveBoletoInfoRequest.sourceType = "1";
            saveBoletoInfoRequest.boletoRemark = parseBoletoInfoResponse.getData().getBoletoRemark();
            saveBoletoInfoRequest.modifyType = parseBoletoInfoResponse.getData().getModifyType();
            saveBoletoInfoRequest.expirationDate = String.valueOf(parseBoletoInfoResponse.getData().getExpirationDate());
            saveBoletoInfoRequest.currencyAmount = parseBoletoInfoResponse.getData().getCurrencyAmount();
            // The scan screen stores its request under this same key, so the next screen receives
            // the same payload from both entry points.
            bundle.putSerializable("IMPROVE_BOLETO_INFORMATION_REQUEST", saveBoletoInfoRequest);

            ImproveBoletoInformationActivity.openActivity(InputBoletoNumberActivity.this, bundle);
        }
    }

    /**
     * The server's message is ignored, and only the local error label is shown. The add button is
     * left as it was.
     */
    @Override public void codeInvalid(String msg) {
        hideLoadingProgress();
        BuriedPointManager.getInstance(this).buriedPoint("typeboleto_fail");
        tvCodeError.setVisibility(View.VISIBLE);
    }

    @Override public void basicFailure(String msg) {
        hideLoadingProgress();
        if (!TextUtils.isEmpty(msg))
            DTLog.showMessageShort(this, msg);
    }

    /**
     * After the message, the user is sent to the guide screen and the stored user info is cleared.
     */
    @Override public void tokenUnUsed(String msg) {
        hideLoadingProgress();
        if (!TextUtils.isEmpty(msg))
            DTLog.showMessageShort(this, msg);
        GuideActivity.openActivityOut(InputBoletoNumberActivity.this, new Bundle());
        UserLocalData.getInstance(this).clearUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The views, the bus subscription and the presenter are all released here. This leaves no
        // event or network callback pointing at a destroyed activity.
        bind.unbind();

        subscription.unsubscribe();
        parseBoletoInfoPresenter.unSubscribe();
    }
}
