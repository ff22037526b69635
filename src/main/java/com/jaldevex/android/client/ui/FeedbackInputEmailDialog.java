/*
 * A modal dialog that collects an email address and keeps its confirm button enabled only while
 * the trimmed text passes TelNumMatch.isEmail. On confirm it hides the keyboard and checks the
 * address again. It then locks the field and the delete icon, spins a progress icon and hands the
 * address to SubmitEmailListener.onSubmit. The caller must later call stopRotate to unlock. The
 * delete icon calls onCancel instead. Back presses and outside taps are ignored, and the dialog
 * never dismisses itself.
 */
package com.jaldevex.android.client.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.zenvifen.comm.util.TelNumMatch;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.util.FormatInputTextUtil;

public class FeedbackInputEmailDialog extends Dialog {

    private Activity mContext;
    private SubmitEmailListener submitDescListener;

    private EditText etEmail;
    private LinearLayout llConfirm;
    private ImageView ivDelete;
    private TextView tvEmailError;
    private ImageView ivRefresh;

    public FeedbackInputEmailDialog(Context context, SubmitEmailListener submitDescListener) {
        super(context, R.style.myDialog);
        // The cast requires an Activity context; any other Context type throws ClassCastException
        // here.
        mContext = (Activity) context;
        this.submitDescListener = submitDescListener;

        // The content view must be set before the findViewById lookups below, which would
        // otherwise return null.
        setContentView(R.layout.dialog_feedback_input_email);

        etEmail = findViewById(R.id.et_email);
        llConfirm = findViewById(R.id.ll_confirm);
        ivRefresh = findViewById(R.id.iv_refresh);
        ivDelete = findViewById(R.id.iv_delete);
        tvEmailError = findViewById(R.id.tv_email_error);
        initListener();

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initListener() {
        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The address is re-validated on every edit. A valid address hides the error
                // label, but an invalid one only disables the button, so an error label already
                // shown stays visible.
                FormatInputTextUtil.modifyFontFamilyAfterChange(etEmail);
                if (TelNumMatch.isEmail(etEmail.getText().toString().trim())) {
                    setTopButtonEnable(true);
                    tvEmailError.setVisibility(View.INVISIBLE);
                } else {
                    setTopButtonEnable(false);
                }
            }
        });

        llConfirm.setOnClickListener(view -> {
            if (mContext != null && submitDescListener != null && etEmail != null) {
                hideSoftInput();
                // The address is checked again at click time; on failure the button is disabled
                // and the error label appears.
                if (TelNumMatch.isEmail(etEmail.getText().toString().trim())) {
                    startRotate();
                    // The address is checked and passed on trimmed, without surrounding spaces.
                    submitDescListener.onSubmit(etEmail.getText().toString().trim());
                } else {
                    setTopButtonEnable(false);
                    tvEmailError.setVisibility(View.VISIBLE);
                }
            }
        });
        // The button starts disabled, so an empty field cannot be submitted until a valid address
        // is typed.
        llConfirm.setEnabled(false);

        ivDelete.setOnClickListener(view -> {
            if (mContext != null && submitDescListener != null) {
                hideSoftInput();
                submitDescListener.onCancel();
            }
        });
    }

    /**
     * The enabled state and the background drawable always change together, so the look matches
     * whether taps are accepted.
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

    /**
     * This locks the dialog while a submission is pending: the spinner shows, and the delete icon,
     * field focus and confirm button are all disabled until stopRotate runs.
     */
    private void startRotate(){
        if (mContext != null && ivRefresh != null && ivDelete != null && etEmail != null && llConfirm != null) {
            ivRefresh.setVisibility(View.VISIBLE);
            ivDelete.setEnabled(false);
            etEmail.setFocusable(false);
            etEmail.setFocusableInTouchMode(false);
            setTopButtonEnable(false);

            // The linear interpolator keeps the loaded rotation at a steady speed instead of
            // easing in and out.
            Animation rotate = AnimationUtils.loadAnimation(mContext, R.anim.version_image_rotate);
            //LinearInterpolator 是线性旋转，不停动
            LinearInterpolator lin = new LinearInterpolator();
            rotate.setInterpolator(lin);

            ivRefresh.startAnimation(rotate);
        }
    }

    /**
     * This undoes startRotate for the caller once the submission finishes. It re-enables confirm
     * without re-validating, which holds because the field could not be edited while it was
     * locked.
     */
    public void stopRotate() {
        if (mContext != null && ivRefresh != null && ivDelete != null && etEmail != null && llConfirm != null) {
            ivRefresh.clearAnimation();
            etEmail.setFocusable(true);
            etEmail.setFocusableInTouchMode(true);
            ivDelete.setEnabled(true);
            setTopButtonEnable(true);
            ivRefresh.setVisibility(View.GONE);
        }
    }

    /**
     * The keyboard is hidden through the dialog window's decor view token; nothing happens if
     * there is no input method service or no window.
     */
    private void hideSoftInput() {
        if (mContext != null) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && getWindow() != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        }
    }

    /**
     * onSubmit receives the trimmed address. Neither callback closes the dialog.
     */
    public interface SubmitEmailListener {
        void onSubmit(String email);

        void onCancel();
    }
}
