/*
 * Collects a new password twice, checks it locally and submits it either as a change of the
 * current password or as a reset keyed by email, depending on a flag in the launching bundle. The
 * mode and credentials are read in initVariables, three presenters send the requests, and their
 * results come back through the listener callbacks; a successful reset can chain a second request
 * that sets the app lock type to 0 before leaving. Text watchers, focus listeners, the IME done
 * action and a keyboard-detecting layout listener all use the same two checks, checkPassword and
 * checkPasswordConfirm, to drive the error labels and the confirm button. The layout listener and
 * the Handler share softKeyboardInputSwitch to decide whether a delayed error refresh should run.
 */
package com.jaldevex.android.client.activity.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.CommonUserRequest;
import cn.com.zenvifen.httpclient.network.model.ResetPwdRequest;
import cn.com.zenvifen.httpclient.network.model.ResetPwdResponse;
import cn.com.zenvifen.httpclient.network.model.SaveLockResponse;
import cn.com.zenvifen.httpclient.network.model.UpdatePwdRequest;
import cn.com.zenvifen.httpclient.network.model.UpdatePwdResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;
import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.listener.ResetPwdListener;
import com.jaldevex.android.client.listener.SaveLockListener;
import com.jaldevex.android.client.listener.UpdatePwdListener;
import com.jaldevex.android.client.presenter.ResetPwdPresenter;
import com.jaldevex.android.client.presenter.SaveLockPresenter;
import com.jaldevex.android.client.presenter.UpdatePwdPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.util.FormatInputTextUtil;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.util.Objects;

/**
 * Modify or reset password activity.
 */

@EnableDragToClose()
public class ModifyOrResetPasswordActivity extends MutualBaseActivity implements ResetPwdListener
        , SaveLockListener, UpdatePwdListener {

    /**
     * What code of the message the layout listener posts 600 ms after the keyboard hides; the
     * Handler below handles only this code.
     */
    private static final int MSG_HIDE_SOFT_KEYBOARD = 1;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_password_error)
    TextView tvPasswordError;
    @BindView(R.id.et_password_confirm)
    EditText etPasswordConfirm;
    @BindView(R.id.tv_password_error_confirm)
    TextView tvPasswordErrorConfirm;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    /**
     * Stays false when no bundle is passed, so the screen then behaves as a reset.
     */
    private boolean isModify = false;
    private String email;
    /**
     * Used only in modify mode, where it is sent unchanged as UpdatePwdRequest.oldPassword.
     */
    private String oldPassword;
    /**
     * Consulted only in resetPwdSuccess; true makes a successful reset also send a saveLock
     * request.
     */
    private boolean resetAppLock;
    private Unbinder bind;
    private ResetPwdPresenter resetPwdPresenter;
    private SaveLockPresenter saveLockPresenter;
    private UpdatePwdPresenter updatePwdPresenter;

    // Prevent the soft keyboard from being closed and causing the error message to flash
    private boolean softKeyboardInputSwitch = false;

    /**
     * Wraps the caller's bundle under the key "bundle", which initVariables reads back with the
     * keys MODIFY_OR_RESET_PASSWORD, EMAIL, OLD_PASSWORD and RESET_APP_LOCK.
     */
    public static void openActivity(Context context, Bundle bundle){
        Intent intent = new Intent(context, ModifyOrResetPasswordActivity.class);
        intent.putExtra("bundle",bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // With no bundle extra every mode field keeps its default: reset mode, null email and old
        // password, and no app lock reset.
        if(getIntent() != null && getIntent().getBundleExtra("bundle") != null)
        {
            isModify = getIntent().getBundleExtra("bundle").getBoolean("MODIFY_OR_RESET_PASSWORD");
            email = getIntent().getBundleExtra("bundle").getString("EMAIL");
            oldPassword = getIntent().getBundleExtra("bundle").getString("OLD_PASSWORD");
            resetAppLock = getIntent().getBundleExtra("bundle").getBoolean("RESET_APP_LOCK");
        }

        // Each presenter gets this activity both as context and as listener, so its results arrive
        // in the callbacks below.
        updatePwdPresenter = new UpdatePwdPresenter(this, Injection.provideUserRepository(this), this);
        saveLockPresenter = new SaveLockPresenter(this, Injection.provideUserRepository(this), this);
        resetPwdPresenter = new ResetPwdPresenter(this, Injection.provideUserRepository(this), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_reset_or_modify);
        // ButterKnife must bind before the listeners below are attached, because titleBar and the
        // edit texts are unset until then.
        bind = ButterKnife.bind(this);

        titleBar.setBackClickListener(() -> {
            BuriedPointManager.getInstance(this).buriedPoint("back_button");
            finish();
        });

        // onCreate reads isModify here, so the mode must already be set by this point to pick the
        // right analytics key and title.
        String buriedPointKey = isModify?"p_modifypass":"p_resetpwmodifypass";
        BuriedPointManager.getInstance(this).buriedPoint(buriedPointKey);
        titleBar.setTitle(getString(isModify ? R.string.modify_password_titlebar
                : R.string.NewPassword));
        setTextChangeListener();
        setFocusChangeListener();
        setOnEditActionListener();
        initSoftKeyboardListener();
    }

    @Override
    public void saveLockSuccess(SaveLockResponse response) {
        hideLoadingProgress();
        // Reached after a reset that chained a saveLock request; lock type 0 is stored locally
        // before the event is posted.
        UserLocalData.getInstance(this).setLockType(0);
        RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.RESET_APP_LOCK));
        // Same exit as resetPwdSuccess: with no stored access token the guide screen opens,
        // otherwise an event is posted and the screen finishes.
        if(TextUtils.isEmpty(UserLocalData.getInstance(this).getAccessToken()))
        {
            GuideActivity.openActivityOut(this, new Bundle());
        }
        else{
            RxBusUtil.getDefault().post(new Event(143));
            finish();
        }
    }

    @Override
    public void resetPwdSuccess(ResetPwdResponse response) {
        // When chaining to saveLock the loading progress stays visible here; saveLockSuccess hides
        // it.
        BuriedPointManager.getInstance(this).buriedPoint("resetpwmodifypass_save","1");
        // Reset the app lock as well
        if(resetAppLock)
        {
            // The request clears the lock by sending lockType 0 for the stored user id.
            CommonUserRequest request = new CommonUserRequest();
            request.lockType = 0;
            request.id = UserLocalData.getInstance(this).getId();
            saveLockPresenter.saveLock(request);
        }
        else{
            hideLoadingProgress();
            if(TextUtils.isEmpty(UserLocalData.getInstance(this).getAccessToken()))
            {
                GuideActivity.openActivityOut(this, new Bundle());
            }
            else{
                RxBusUtil.getDefault().post(new Event(143));
                finish();
            }
        }
    }

    @Override
    public void resetPwdFail() {
        // Only records the failed save; this callback itself does not hide the loading progress.
        BuriedPointManager.getInstance(this).buriedPoint("resetpwmodifypass_save","0");
    }

    @Override
    public void updatePwdSuccess(UpdatePwdResponse response) {
        // A modify has no follow-up request: record, hide progress and close.
        BuriedPointManager.getInstance(this).buriedPoint("modifypass_save","1");
        hideLoadingProgress();
        finish();
    }

    @Override
    public void updatePwdFail() {
        BuriedPointManager.getInstance(this).buriedPoint("modifypass_save","0");
    }

    @OnClick({R.id.btn_confirm})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_confirm:
                // The button is re-checked on click because its enabled state is only refreshed by
                // the text watchers.
                if(checkPasswordConfirm())
                    modifyOrResetPassword();
                break;
        }
    }

    private void modifyOrResetPassword() {
        // Progress is shown for both modes and hidden by a success callback, basicFailure or
        // tokenUnUsed.
        showLoadingProgress();
        if(isModify)
        {
            UpdatePwdRequest request = new UpdatePwdRequest();
            request.oldPassword = oldPassword;
            // Only the first field's text is sent; the confirm field just has to equal it.
            request.newPassword = etPassword.getText().toString();
            updatePwdPresenter.updatePassword(request);
        }
        else {
            ResetPwdRequest request = new ResetPwdRequest();
            // The email from the bundle goes into the request's mobile field.
            request.mobile = email;
            request.password = etPassword.getText().toString();
            resetPwdPresenter.resetPwd(request);
        }
    }

    private void setTextChangeListener() {
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etPassword);
                // The button needs both checks: password "abcdefgh" with confirm "abcdefg" leaves
                // it disabled. This watcher only hides the first error label; showing it is left
                // to focus loss and the delayed keyboard check.
                if(checkPassword()){
                    // The password meets the rules
                    tvPasswordError.setVisibility(View.INVISIBLE);
                    btnConfirm.setEnabled(checkPasswordConfirm());
                }
                else{
                    // The password does not meet the rules
                    btnConfirm.setEnabled(false); //非法状态下保存按钮不可点击
                }
            }
        });

        etPasswordConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etPasswordConfirm);
                // Editing the confirm field can only hide its own label or show it under the
                // length rule below.
                if(checkPasswordConfirm()){
                    // The confirm password meets the rules
                    tvPasswordErrorConfirm.setVisibility(View.INVISIBLE);
                    // checkPasswordConfirm was just true, so this always enables the button.
                    btnConfirm.setEnabled(checkPasswordConfirm()); //合法状态下保存按钮可点击
                }
                else{ //新密码输入内容后，调整至确认密码就提示
                    // The confirm error appears only once the confirm text is at least as long as
                    // the password, so a match still being typed does not flash it: password
                    // "abcdefgh" with confirm "abcd" shows nothing, while "abcdefgx" shows the
                    // error.
                    if(!TextUtils.isEmpty(etPassword.getText().toString()))
                    {
                        if(etPasswordConfirm.getText().toString().length()
                                >= etPassword.getText().toString().length()){
                            tvPasswordErrorConfirm.setVisibility(View.VISIBLE);
                        }
                    }
                    btnConfirm.setEnabled(false); //非法状态下保存按钮不可点击
                }
            }
        });
    }

    private void setFocusChangeListener() {
        // The password input box loses focus
        etPassword.setOnFocusChangeListener((view, hasFocus) -> {
            if(!hasFocus){
                if(!checkPassword()){
                    tvPasswordError.setVisibility(View.VISIBLE);
                }
            }
        });

        // The confirm input box loses focus
        etPasswordConfirm.setOnFocusChangeListener((view, hasFocus) -> {
            if(!hasFocus){
                if(!checkPasswordConfirm()){
                    tvPasswordErrorConfirm.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setOnEditActionListener(){
        // Done on the confirm field hides the keyboard, then submits only if both checks pass;
        // returning true consumes the action, other actions return false for default handling.
        etPasswordConfirm.setOnEditorActionListener((v, actionId, event) -> {
            if(actionId == EditorInfo.IME_ACTION_DONE){
                InputMethodManager imm = (InputMethodManager)
                        v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Throws NullPointerException if the input method service is unavailable, before
                // isActive is called.
                Objects.requireNonNull(imm);
                if (imm.isActive()){
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);
                }
                if(checkPasswordConfirm()){
                    modifyOrResetPassword();
                }
                return true;
            }
            return false;
        });
    }

    private void initSoftKeyboardListener() {
        // Detects keyboard show and hide from changes in the window's visible frame height; the
        // fields inside keep their values across layout passes.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private Rect rect = new Rect();
            private int rootViewVisibleHeight;
            private long lastHiddenSoftKeyboardTime;

            @Override
            public void onGlobalLayout() {
                // Get the display area size
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int visibleHeight = rect.height();
                // The first pass only records the baseline height and decides nothing.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight; //可用屏幕高度
                    return;
                }

                // Did the display area not change
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }

                // Keyboard shown: the visible height shrank by more than 200
                if (rootViewVisibleHeight - visibleHeight > 200) {
                    rootViewVisibleHeight = visibleHeight; //赋值，以备判断键盘是否收起

                    // A reopen within 500 ms of a hide, as when focus moves between fields, sets
                    // the switch so the pending delayed check is skipped.
                    if((System.currentTimeMillis() - lastHiddenSoftKeyboardTime) < 500)
                    {
                        softKeyboardInputSwitch = true;
                    }

                    return;
                }

                // Keyboard hidden: the visible height grew by more than 200
                if (visibleHeight - rootViewVisibleHeight > 200) {
                    rootViewVisibleHeight = visibleHeight; //赋值，以备判断键盘是否打开

                    lastHiddenSoftKeyboardTime = System.currentTimeMillis();

                    // The check runs 600 ms after the hide, later than the 500 ms reopen window,
                    // so a quick reopen sets the switch before the message is handled.
                    mHandler.postDelayed(() -> mHandler.sendEmptyMessage(MSG_HIDE_SOFT_KEYBOARD), 600);
                }
            }
        });
    }

    /**
     * Handles the delayed check on the main thread, sharing softKeyboardInputSwitch with the
     * layout listener.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_HIDE_SOFT_KEYBOARD:
                    // The switch is cleared when it is consumed, so one quick reopen suppresses
                    // exactly one pending check.
                    if(!softKeyboardInputSwitch)
                    {
                        if(etPassword.hasFocus())
                        {
                            // Unlike the watchers, this refresh can both show and hide the label
                            // of whichever field has focus; with neither focused nothing changes.
                            tvPasswordError.setVisibility(checkPassword() ? View.INVISIBLE : View.VISIBLE);
                        }
                        else if(etPasswordConfirm.hasFocus())
                        {
                            tvPasswordErrorConfirm.setVisibility(checkPasswordConfirm() ? View.INVISIBLE : View.VISIBLE);
                        }
                    }
                    else{
                        softKeyboardInputSwitch = false;
                    }
                    break;
            }
        }
    };

    /****
     * Verify that the password meets the rules (at least 8 characters)
     * @return true(合法);false(非法)
     */
    private boolean checkPassword(){
        // Counts every character in the Editable, spaces included.
        return etPassword.getText().length() >= 8;
    }

    /****
     * Verify that the confirm password meets the rules (same as the normal password)
     * @return true(合法);false(非法)
     */
    private boolean checkPasswordConfirm(){
        // The confirmation also needs a valid password: both fields holding "abc" still fail
        // because 3 is below 8.
        return checkPassword() && TextUtils.equals(etPassword.getText().toString(), etPasswordConfirm.getText().toString());
    }

    @Override
    public void basicFailure(String msg) {
        // Shows the presenter's message after hiding the progress.
        hideLoadingProgress();
        DTLog.showMessageShort(this, msg);
    }

    @Override
    public void tokenUnUsed(String msg) {
        hideLoadingProgress();
        DTLog.showMessageShort(this, msg);
        GuideActivity.openActivityOut(this, new Bundle());
        UserLocalData.getInstance(this).clearUserInfo();
    }

    @Override
    protected void onDestroy() {
        // Presenters are unsubscribed and pending Handler messages dropped before unbinding, so no
        // late callback or delayed check reaches views after unbind.
        super.onDestroy();
        saveLockPresenter.unSubscribe();
        resetPwdPresenter.unSubscribe();
        updatePwdPresenter.unSubscribe();
        mHandler.removeCallbacksAndMessages(null);
        bind.unbind();
    }
}
