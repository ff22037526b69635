/*
 * A lock screen that checks an entered code against the lock code in the user's server profile.
 * Each onResume asks GetUserInfoPresenter for that profile, and getUserInfoSuccess stores the lock
 * code in currentPassCode. A matching entry finishes the activity. After repeated wrong entries,
 * or a tap on the verify text, a dialog offers to move on to PasswordVerifyActivity. A
 * RESET_APP_LOCK event on the RxBus also closes the screen. The back key moves the task to the
 * background instead of closing, and a rejected token sends the user to GuideActivity and clears
 * local user data.
 */
package com.jaldevex.android.client.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.GetUserInfoResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.ui.UsePassCodeDialog;
import cn.com.zenvifen.ui.ui.VerificationCodeView;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.listener.GetUserInfoListener;
import com.jaldevex.android.client.presenter.GetUserInfoPresenter;

import rx.Subscription;

public class PassCodeVerifyActivity extends MutualBaseActivity implements GetUserInfoListener {

    /**
     * Receives callbacks through this activity's GetUserInfoListener methods.
     */
    private GetUserInfoPresenter getUserInfoPresenter;

    @BindView(R.id.vc_pass_code_setting)
    VerificationCodeView verificationCodeView;

    @BindView(R.id.tv_pass_code_verify_error_tip)
    TextView tvPassCodeError;

    Unbinder unbinder;
    int code_error_count;
    private Subscription subscription;

    /**
     * Stays null until the first profile reply arrives, so every entry before then counts as
     * wrong.
     */
    public String currentPassCode;
    UsePassCodeDialog usePassCodeDialog;
    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, PassCodeVerifyActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        getUserInfoPresenter=new GetUserInfoPresenter(this, Injection.provideUserRepository(this),this);

    }

    @Override
    protected void initView(Bundle savedInstanceStateI) {
        super.initView(savedInstanceStateI);
        setContentView(R.layout.activity_pass_code_verify);
        unbinder = ButterKnife.bind(this);
        findViewById();
        initEvent();
    }

    private void initEvent(){
        // Receives every Event on the bus and reacts only to RESET_APP_LOCK. Kept so onDestroy can
        // unsubscribe.
        subscription=RxBusUtil.getDefault().toObservable(Event.class)
                .subscribe(event -> {
                    if (event.getFlag()==CommonConstant.RequestCode.RESET_APP_LOCK){
                            finish();
                    }
                });
    }

    private void findViewById() {
        verificationCodeView.setOnCodeFinishListener(content -> {
            // Counts every completed entry since the last reset. A correct entry finishes the
            // screen, so only wrong entries lead on to the threshold check.
            code_error_count++;
            verificationCodeView.cleanEditText();
            if (!TextUtils.isEmpty(currentPassCode)
                    &&content.equals(currentPassCode)){
               finish();
            }else {
                tvPassCodeError.setVisibility(View.VISIBLE);
                // Three wrong entries in a row give counts 1, 2, 3. The third one opens the dialog
                // and resets the count, so the next three wrong entries open it again.
                if (code_error_count>2){
                    showUsePassCodeDialog(this);
                    code_error_count=0;
                }
            }
        });
    }

    /**
     * Tapping the verify text opens the same dialog without any wrong entries.
     */
    @OnClick({R.id.tv_pass_code_verify})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pass_code_verify:
                showUsePassCodeDialog(this);
                break;
            default:
                break;
        }
    }
    private void showUsePassCodeDialog(Activity activity) {
        // The first callback handles confirm: it closes the dialog and opens
        // PasswordVerifyActivity with MODIFY_TYPE 3 in the bundle. The second callback handles
        // cancel.
        usePassCodeDialog=new UsePassCodeDialog(activity, R.style.myDialog, () -> {
                    usePassCodeDialog.dismiss();
                    usePassCodeDialog=null;
                    Bundle bundle = new Bundle();
                    bundle.putInt("MODIFY_TYPE", 3);
                    PasswordVerifyActivity.openActivity(activity, bundle);
                }, () -> {
            // The field may already be null, so it is checked before dismiss is called.
            if (null != usePassCodeDialog){
                usePassCodeDialog.dismiss();
            }
            usePassCodeDialog=null;
        });
        // Touching outside does not close the dialog, so it can only be closed through its two
        // callbacks.
        usePassCodeDialog.setCanceledOnTouchOutside(false);
        usePassCodeDialog.show();

    }

    // The back key sends the app to the background instead of leaving the lock screen.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default handling that would finish the activity
        // never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the soft keyboard showing so the code can be typed right away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Fetches the profile again on every resume, so a lock code changed elsewhere replaces
        // currentPassCode.
        getUserInfoPresenter.getUser();
    }

    @Override
    public void getUserInfoSuccess(GetUserInfoResponse getUserInfoResponse) {
        currentPassCode=getUserInfoResponse.getData().getLockCode();
    }

    @Override
    public void basicFailure(String message) {
        hideLoadingProgress();
        DTLog.showMessageShort(this, message);
    }

    @Override
    public void tokenUnUsed(String message) {
        hideLoadingProgress();
        DTLog.showMessageShort(this, message);
        // A rejected token opens GuideActivity and wipes the stored user info.
        GuideActivity.openActivityOut(this, new Bundle());
        UserLocalData.getInstance(this).clearUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter's request and the bus subscription so neither can call back into the
        // destroyed activity.
        getUserInfoPresenter.unSubscribe();
        subscription.unsubscribe();
        unbinder.unbind();
    }
}
