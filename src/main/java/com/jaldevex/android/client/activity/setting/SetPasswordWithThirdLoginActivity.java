/*
 * Lets a user who signed in through a third-party account set a password. The user info comes in
 * the launch bundle, and the typed password is checked after every edit. On submit the password
 * goes through UpdatePwdPresenter while a loading indicator shows. The presenter answers through
 * the UpdatePwdListener callbacks implemented here. On success the password is stored locally and
 * the screen closes two seconds later. On a basic failure the message is shown; on an unusable
 * token the local user data is cleared and the guide screen opens.
 */
package com.jaldevex.android.client.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.GetUserInfoResponse;
import cn.com.zenvifen.httpclient.network.model.UpdatePwdRequest;
import cn.com.zenvifen.httpclient.network.model.UpdatePwdResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.ui.dialog_fragment.DialogFragmentHelper;
import cn.com.zenvifen.ui.view.TitleBar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.listener.UpdatePwdListener;
import com.jaldevex.android.client.presenter.UpdatePwdPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.util.TextInputVerifyUtil;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.util.Objects;

@EnableDragToClose()
public class SetPasswordWithThirdLoginActivity extends MutualBaseActivity implements UpdatePwdListener {

    private Unbinder unbinder;

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.btn_next)
    Button btnSubmit;
    @BindView(R.id.tie_register_password)
    TextInputEditText tiePassword;
    @BindView(R.id.til_register_password)
    TextInputLayout tilPassword;
    @BindView(R.id.line_pwd)
    View linePwd;
    @BindView(R.id.line_pwd_tip)
    TextView linePwdTip;

    GetUserInfoResponse.DataBean userInfo;
    UpdatePwdPresenter updatePwdPresenter;

    /**
     * Puts the caller's bundle under the extra "bundle". initVariables dereferences that bundle
     * without a check, so callers must pass a non-null one, with a GetUserInfoResponse.DataBean
     * under "USER_INFO".
     */
    public static void openActivity(Context context, Bundle bundle){
        Intent intent = new Intent(context, SetPasswordWithThirdLoginActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // The Serializable is cast straight to DataBean, so any other type stored under
        // "USER_INFO" throws a ClassCastException here. A missing key gives null.
        userInfo = (GetUserInfoResponse.DataBean) getIntent().getBundleExtra("bundle").getSerializable("USER_INFO");
        // The activity is passed both as context and as the UpdatePwdListener that receives the
        // presenter's callbacks.
        updatePwdPresenter = new UpdatePwdPresenter(this, Injection.provideUserRepository(this), this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_set_password_third_login);
        // The Unbinder is kept so that onDestroy can release the view fields it fills.
        unbinder = ButterKnife.bind(this);

        initToolBar();
        setListener();
    }

    private void setListener(){
        tiePassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit, so the field's marking and the button state always follow
                // the current text.
                String password = s.toString();
                // The layout, field, underline and tip views are passed so that the util can show
                // the result of the check on them.
                TextInputVerifyUtil.checkPasswordForInput(password, SetPasswordWithThirdLoginActivity.this, tilPassword,
                        tiePassword, linePwd, linePwdTip);
                TextInputVerifyUtil.setButtonClickEnableOnlyPwd(SetPasswordWithThirdLoginActivity.this, btnSubmit, password);
            }
        });
        tiePassword.setOnFocusChangeListener((v, hasFocus)-> {
            // Only gaining focus resets the underline background; losing focus leaves whatever the
            // text check last set.
            if (hasFocus)
                linePwd.setBackground(ContextCompat.getDrawable(SetPasswordWithThirdLoginActivity.this, R.drawable.bg_btn_register));
        });
        //埋点
        BuriedPointManager.getInstance(this).buriedPoint("mobilePass");
    }

    private void initToolBar(){
        titleBar.setBackClickListener(this::finish);
    }

    @Override
    protected void loadData() {
        super.loadData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind nulls every bound view field, so no view may be touched after this point.
        unbinder.unbind();
    }

    @OnClick({R.id.btn_next})
    public void onClick(View view){
        // btn_next is the only id bound to this handler.
        switch (view.getId()){
            case R.id.btn_next:
                updatePwdToWeb();
                break;
        }
    }

    private void updatePwdToWeb(){
        UpdatePwdRequest updatePwdRequest = new UpdatePwdRequest();
        // requireNonNull throws instead of sending a request when the field has no Editable.
        updatePwdRequest.newPassword = Objects.requireNonNull(tiePassword.getText()).toString();
        updatePwdPresenter.updatePassword(updatePwdRequest);
        // Cleared again either in the delayed success block or in basicFailure.
        showLoadingProgress();
    }

    @Override
    public void updatePwdSuccess(UpdatePwdResponse updatePwdResponse) {
        // The indicator stays up for 2000 ms after success, then the toast shows and the screen
        // finishes.
        new Handler().postDelayed(() -> {
            hideLoadingProgress();
            DTLog.showMessageShort(SetPasswordWithThirdLoginActivity.this, getResources().getString(R.string.set_pwd_success));
            finish();
        },2000);
        // Runs at once, before the delayed block, and stores whatever the field holds when the
        // callback arrives.
        UserLocalData.getInstance(this).setCurrentPassword(Objects.requireNonNull(tiePassword.getText()).toString());
    }

    @Override
    public void updatePwdFail() {
    }

    @Override
    public void basicFailure(String msg) {
        DTLog.showMessageShort(this, msg);
        hideLoadingProgress();
    }

    @Override
    public void tokenUnUsed(String msg) {
        // The guide screen is started before the local user info is cleared.
        GuideActivity.openActivityOut(this, new Bundle());
        UserLocalData.getInstance(this).clearUserInfo();
    }

    private void showUpdatePwdSuccessDialog() {
        DialogFragmentHelper.showSubmitSuccessDialog(getSupportFragmentManager(), true,
                R.drawable.btn_home_redio_selected, getResources().getString(R.string.success),
                getResources().getString(R.string.success_content), getResources().getString(R.string.connect), () -> {
                    DialogFragmentHelper.dimissSubmitSuccessDialog();
                    finish();
                }, () -> {
                    DialogFragmentHelper.dimissSubmitSuccessDialog();
                    finish();
                }, false);
    }
}
