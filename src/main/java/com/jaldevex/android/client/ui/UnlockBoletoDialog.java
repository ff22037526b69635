/*
 * Collects a password to unlock a boleto and reports the result through UnlockBoletoListener. The
 * confirm button stays disabled while the field is empty. Submitting hides the keyboard, shows a
 * rotating spinner and locks every input, then passes the password and remember-password state to
 * the listener. The caller is expected to answer with stopRotate to unlock the inputs and, when
 * the password is rejected, onPasswordIncorrect. The dialog never dismisses itself; leaving it is
 * up to the listener's onCancel.
 */
package com.jaldevex.android.client.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.util.FormatInputTextUtil;

public class UnlockBoletoDialog extends Dialog {

    private Activity mContext;
    private EditText etPassword;
    private CheckBox cbEyes;
    private TextView tvPasswordIncorrect;
    private CheckBox cbRememberPassword;
    private LinearLayout llConfirm;
    private ImageView ivRefresh;
    private TextView tvBottom;
    private UnlockBoletoListener unlockboletoListener;

    public UnlockBoletoDialog(Context context, UnlockBoletoListener unlockboletoListener) {
        super(context, R.style.myDialog);
        // The cast throws ClassCastException if a non-Activity context is passed.
        mContext = (Activity) context;
        this.unlockboletoListener = unlockboletoListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page event is logged every time onCreate runs, before the layout is set.
        BuriedPointManager.getInstance(mContext).buriedPoint("p_boleto_unlock");
        setContentView(R.layout.dialog_unlock_boleto);
        etPassword = findViewById(R.id.et_password);
        cbEyes = findViewById(R.id.cb_eyes);
        tvPasswordIncorrect = findViewById(R.id.tv_password_incorrect);
        cbRememberPassword = findViewById(R.id.cb_remember_password);
        llConfirm = findViewById(R.id.ll_confirm);
        ivRefresh = findViewById(R.id.iv_refresh);
        tvBottom = findViewById(R.id.tv_bottom);

        // initListener uses the views without null checks, so it must run after all the
        // findViewById calls above.
        initListener();

        // Back press and outside taps are ignored, which leaves tvBottom as the way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void onPasswordIncorrect() {
        // Guards against calls made before onCreate has bound the view.
        if (null != tvPasswordIncorrect) {
            tvPasswordIncorrect.setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {
        cbRememberPassword.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (null != mContext) {
                if (isChecked) {
                    BuriedPointManager.getInstance(mContext).buriedPoint("boleto_pw_check");
                } else {
                    BuriedPointManager.getInstance(mContext).buriedPoint("boleto_pw_uncheck");
                }
            }
        });
        // A checked eye box masks the password and an unchecked one shows it as plain text.
        cbEyes.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (null == etPassword) {
                return;
            }
            if (isChecked) {
                etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            // Changing the transformation resets the cursor, so it is moved back to the end; for
            // "abc" the cursor lands at 3.
            etPassword.setSelection(etPassword.getText().toString().length());
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etPassword);
                // Non-empty text clears any earlier error and enables confirm. Clearing the field
                // disables confirm but leaves a visible error in place.
                if (!TextUtils.isEmpty(s.toString())) {
                    tvPasswordIncorrect.setVisibility(View.INVISIBLE);
                    setTopButtonEnable(true);
                } else {
                    setTopButtonEnable(false);
                }
            }
        });

        llConfirm.setOnClickListener(v -> {
            if (null == mContext || null == unlockboletoListener || null == etPassword || null == cbRememberPassword) {
                return;
            }
            BuriedPointManager.getInstance(mContext).buriedPoint("boleto_unlock_submit");
            hideSoftInput();
            // The inputs are locked before the listener runs, so a second submit can't fire while
            // the request is pending.
            startRotate();
            unlockboletoListener.onUnlockBoleto(etPassword.getText().toString(), cbRememberPassword.isChecked());
        });
        // Starts disabled because the field is empty before any typing happens.
        llConfirm.setEnabled(false);
        tvBottom.setOnClickListener(v -> {
            if (null == mContext || null == unlockboletoListener) {
                return;
            }
            BuriedPointManager.getInstance(mContext).buriedPoint("boleto_unlock_cancel");
            hideSoftInput();
            unlockboletoListener.onCancel();
        });
    }

    /**
     * The enabled flag and the background always change together: a gradient when enabled, a solid
     * shape when disabled.
     */
    private void setTopButtonEnable(boolean enable) {
        if (enable) {
            llConfirm.setEnabled(true);
            llConfirm.setBackgroundResource(R.drawable.shape_gradient_theme_radius_20);
        } else {
            llConfirm.setEnabled(false);
            llConfirm.setBackgroundResource(R.drawable.shape_solid_tv_16_radius_20);
        }
    }

    private void startRotate() {
        if (null == mContext || null == ivRefresh || null == tvBottom || null == etPassword || null == llConfirm || null == cbEyes || null == cbRememberPassword) {
            return;
        }
        ivRefresh.setVisibility(View.VISIBLE);
        tvBottom.setEnabled(false);
        cbEyes.setEnabled(false);
        cbRememberPassword.setEnabled(false);
        // Removing both kinds of focus stops edits to the password while the spinner runs.
        etPassword.setFocusable(false);
        etPassword.setFocusableInTouchMode(false);
        setTopButtonEnable(false);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.version_image_rotate);
        animation.setInterpolator(new LinearInterpolator());
        ivRefresh.startAnimation(animation);
    }

    /**
     * Reverses startRotate. Confirm is re-enabled without re-checking the text, because the
     * password submitted is still in the field.
     */
    public void stopRotate() {
        if (null == mContext || null == ivRefresh || null == tvBottom || null == etPassword || null == llConfirm || null == cbEyes || null == cbRememberPassword) {
            return;
        }
        ivRefresh.clearAnimation();
        etPassword.setFocusable(true);
        etPassword.setFocusableInTouchMode(true);
        tvBottom.setEnabled(true);
        cbEyes.setEnabled(true);
        cbRememberPassword.setEnabled(true);
        setTopButtonEnable(true);
        ivRefresh.setVisibility(View.GONE);
    }

    private void hideSoftInput() {
        if (null != mContext) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != imm && null != getWindow()) {
                // Uses the decor view's token, so the keyboard closes whichever child view has
                // focus; nothing happens if there is no window.
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        }
    }

    public interface UnlockBoletoListener {
        /**
         * isCheck carries the remember-password checkbox state at the moment of submit.
         */
        void onUnlockBoleto(String password, boolean isCheck);

        void onCancel();
    }
}
