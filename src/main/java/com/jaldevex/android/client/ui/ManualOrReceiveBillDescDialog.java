/*
 * A dialog for entering a free-text description. Its confirm button is enabled whenever the field
 * is non-empty, and a counter shows the current length out of 60. On confirm it hides the
 * keyboard, locks the field and the bottom text, spins an icon and passes the raw text to
 * SubmitDescListener.onSubmit; the caller calls stopRotate to unlock. Tapping the bottom text
 * calls onCancel. Back presses and outside taps do not close it.
 */
package com.jaldevex.android.client.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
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

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.util.FormatInputTextUtil;

public class ManualOrReceiveBillDescDialog extends Dialog {

    private Activity mContext;
    private SubmitDescListener submitDescListener;

    private EditText etDesc;
    private TextView tvRestCount;
    private LinearLayout llConfirm;
    private TextView tvBottom;
    private ImageView ivRefresh;

    public ManualOrReceiveBillDescDialog(Context context, SubmitDescListener submitDescListener) {
        super(context, R.style.myDialog);
        // The context must be an Activity, or this cast throws ClassCastException.
        mContext = (Activity) context;
        this.submitDescListener = submitDescListener;

        setContentView(R.layout.dialog_manual_or_receive_desc);

        etDesc = findViewById(R.id.et_desc);
        tvRestCount = findViewById(R.id.tv_rest_count);
        llConfirm = findViewById(R.id.ll_confirm);
        ivRefresh = findViewById(R.id.iv_refresh);
        tvBottom = findViewById(R.id.tv_bottom);
        initListener();

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * A null or empty description is ignored and the current text is kept. Non-empty text fires
     * the watcher, so the counter and button update, and the cursor moves to the end. For example,
     * "abc" puts the selection at 3 and shows "3/60".
     */
    public void setDesc(String description) {
        if (!TextUtils.isEmpty(description)) {
            etDesc.setText(description);
            etDesc.setSelection(description.length());
        }
    }

    private void initListener() {
        etDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etDesc);
                // Only emptiness is checked, so whitespace-only text enables confirm. The counter
                // shows the length, e.g. 12 characters gives "12/60"; nothing here caps the length
                // at 60.
                if (!TextUtils.isEmpty(editable.toString())) {
                    tvRestCount.setVisibility(View.VISIBLE);
                    tvRestCount.setText(editable.toString().length() + "/60");
                    setTopButtonEnable(true);
                } else {
                    tvRestCount.setVisibility(View.INVISIBLE);
                    setTopButtonEnable(false);
                }
            }
        });

        // There is no validation at click time. The text is sent exactly as typed, untrimmed, and
        // the spinner starts before onSubmit is called.
        llConfirm.setOnClickListener(view -> {
            if (mContext != null && submitDescListener != null && etDesc != null) {
                hideSoftInput();
                startRotate();
                submitDescListener.onSubmit(etDesc.getText().toString());
            }
        });
        // The button starts disabled so an empty description cannot be submitted.
        llConfirm.setEnabled(false);

        tvBottom.setOnClickListener(view -> {
            if (mContext != null && submitDescListener != null) {
                hideSoftInput();
                submitDescListener.onCancel();
            }
        });
    }

    /**
     * The enabled state and the background drawable are switched together so the look matches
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
     * This locks the dialog while the submission is pending, showing the spinner and disabling the
     * bottom text, field focus and confirm button.
     */
    private void startRotate(){
        if (mContext != null && ivRefresh != null && tvBottom != null && etDesc != null && llConfirm != null) {
            ivRefresh.setVisibility(View.VISIBLE);
            tvBottom.setEnabled(false);
            etDesc.setFocusable(false);
            etDesc.setFocusableInTouchMode(false);
            setTopButtonEnable(false);

            Animation rotate = AnimationUtils.loadAnimation(mContext, R.anim.version_image_rotate);
            //LinearInterpolator 是线性旋转，不停动
            LinearInterpolator lin = new LinearInterpolator();
            rotate.setInterpolator(lin);

            ivRefresh.startAnimation(rotate);
        }
    }

    /**
     * The caller invokes this to unlock. Confirm is re-enabled without checking the text, which
     * cannot have changed while the field was unfocusable.
     */
    public void stopRotate() {
        if (mContext != null && ivRefresh != null && tvBottom != null && etDesc != null && llConfirm != null) {
            ivRefresh.clearAnimation();
            etDesc.setFocusable(true);
            etDesc.setFocusableInTouchMode(true);
            tvBottom.setEnabled(true);
            setTopButtonEnable(true);
            ivRefresh.setVisibility(View.GONE);
        }
    }

    /**
     * The keyboard is hidden using the decor view's window token; this is skipped when the service
     * or the window is unavailable.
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
     * onSubmit receives the untrimmed text. Neither callback dismisses the dialog.
     */
    public interface SubmitDescListener {
        void onSubmit(String des);

        void onCancel();
    }
}
