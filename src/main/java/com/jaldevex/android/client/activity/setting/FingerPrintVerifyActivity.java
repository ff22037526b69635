/*
 * Gates the screen behind a fingerprint check and falls back to a password screen. Each onResume
 * starts a fresh authentication through BiometricPromptManager with a new CancellationSignal, and
 * onPause cancels it, so a prompt only runs while the activity is in the foreground. A successful
 * scan finishes the activity. Cancelling the prompt opens PasswordVerifyActivity with MODIFY_TYPE
 * 4, and so does choosing the password option in the dialog shown after three failed scans. Back
 * is routed to the main screen through IntentHelper instead of closing this screen.
 */
package com.jaldevex.android.client.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.util.Log;
import android.view.KeyEvent;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.zenvifen.common.util.IntentHelper;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;

import com.solnevel.biometriclib.BiometricOtherDialog;
import com.solnevel.biometriclib.BiometricPromptManager;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.listener.ScreenListener;

public class FingerPrintVerifyActivity extends MutualBaseActivity {
    public String currentPassCode;
    /**
     * Rebuilt from the activity on every authFinger call.
     */
    BiometricPromptManager mManager;
    /**
     * Replaced on every authFinger call. onPause, authFinger itself and the dialog's password
     * button cancel the current one before it is dropped.
     */
    CancellationSignal cancellationSignal;
    /**
     * Created lazily by showBioOtherDialog and set back to null when the user chooses to retry the
     * fingerprint, so the next round of failures builds a new dialog.
     */
    BiometricOtherDialog biometricOtherDialog;
    // 验证失败次数
    int errorCount;
    Unbinder unbinder;
    /**
     * Registered in onCreate and unregistered in onDestroy. Its callbacks only write screen state
     * to the log.
     */
    ScreenListener screenListener;

    /**
     * Starts this screen with the caller's bundle stored under the "bundle" extra.
     */
    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, FingerPrintVerifyActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }


    @Override
    protected void initVariables() {
        super.initVariables();
        //初始化密码
        currentPassCode = UserLocalData.getInstance(this).getCurrentPassCode();
    }

    @Override
    protected void initView(Bundle savedInstance) {
        super.initView(savedInstance);
        setContentView(R.layout.activity_finger_print_verify);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenListener = new ScreenListener(this);

        screenListener.register(new ScreenListener.ScreenStateListener() {
            @Override
            public void onScreenOn() {
                Log.e("alder", "MainActivity --> onScreenOn--> ");

            }

            @Override
            public void onScreenOff() {
                Log.e("alder", "MainActivity --> onScreenOff--> ");
            }

            @Override
            public void onUserPresent() {
                Log.e("alder", "MainActivity --> onUserPresent--> ");
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        authFinger(this);
    }

    @Override
    protected void onPause() {
        // Stops the running prompt when the activity leaves the foreground. onResume starts a new
        // one on return.
        if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
            cancellationSignal.cancel();
        }
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes Back and sends the user through IntentHelper.backMain instead of letting the
        // default handling finish this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            IntentHelper.backMain(this);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void authFinger(Activity activity) {

        mManager = BiometricPromptManager.from(activity);

        // Cancels any prompt still in progress before the signal is replaced. This method runs on
        // every onResume and again when the user retries from the dialog.
        if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
            cancellationSignal.cancel();
        }
        cancellationSignal = new CancellationSignal();

        // 判断设备是否支持指纹识别，不支持则直接返回
        if (!mManager.isBiometricPromptEnable()) {
            return;
        }

        mManager.authenticate(cancellationSignal, new BiometricPromptManager.OnBiometricIdentifyCallback() {
            @Override
            public void onUsePassword(boolean mIsPassCodeNeed) {

                // The password option opens the password screen but, unlike onCancel, does not
                // finish this activity.
                Bundle bundle = new Bundle();
                bundle.putInt("MODIFY_TYPE", 4);
                PasswordVerifyActivity.openActivity(activity, bundle);
            }

            @Override
            public void onSucceeded() {
                //验证通过，关闭当前页面
                finish();
            }

            @Override
            public void onFailed() {

                // Three failures in a row raise the count to 3, which passes the > 2 test. The
                // dialog then appears and the count restarts at 0, so each dialog follows three
                // fresh failures.
                errorCount++;
                if (errorCount > 2) {
                    showBioOtherDialog(FingerPrintVerifyActivity.this);
                    errorCount = 0;
                }

            }

            @Override
            public void onError(int code, String reason) {
            }

            @Override
            public void onCancel() {
                // Cancelling the prompt switches to password verification and closes this screen.
                Bundle bundle = new Bundle();
                bundle.putInt("MODIFY_TYPE", 4);
                PasswordVerifyActivity.openActivity(activity, bundle);
                finish();
            }

        }, true, true);

    }

    private void showBioOtherDialog(Activity activity) {
        // An existing dialog is reused. Only the key listener and show() below are applied again
        // on each call.
        if (biometricOtherDialog == null) {
            biometricOtherDialog = new BiometricOtherDialog(activity, R.style.myDialog, () -> {
                // Password choice: stop the fingerprint prompt, dismiss the dialog, then hand off
                // to PasswordVerifyActivity and close this screen.
                cancellationSignal.cancel();
                if (biometricOtherDialog != null) {
                    biometricOtherDialog.dismiss();
                }

                Bundle bundle = new Bundle();
                bundle.putInt("MODIFY_TYPE", 4);
                PasswordVerifyActivity.openActivity(activity, bundle);
                finish();
            }, () -> {
                if (biometricOtherDialog != null) {
                    biometricOtherDialog.dismiss();
                }
                // Dropping the reference means the next third failure builds a new dialog before
                // authentication restarts.
                biometricOtherDialog = null;
                //继续显示指纹识别
                authFinger(activity);
            });
        }

        // Neither an outside tap nor the first Back press dismisses the dialog, so the user has to
        // pick one of its two buttons.
        biometricOtherDialog.setCanceledOnTouchOutside(false);
        biometricOtherDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Only the initial Back event (repeat count 0) is consumed. Other keys and
                // repeated events return false and get default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false; //默认返回 false
                }
            }
        });

        biometricOtherDialog.show();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // Releases the ButterKnife bindings and the screen-state listener registered in onCreate.
        unbinder.unbind();
        if (screenListener != null) {
            screenListener.unregister();
        }
        super.onDestroy();

    }

}
