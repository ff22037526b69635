/*
 * Builds a bottom-anchored dialog with up to three option slots, left, centre and right, each an
 * icon with a label. Callers fill a BottomSheetOptionDialogParam through the chained Builder
 * setters and then call create. Its private constructor inflates the layout, looks up the nine
 * views, applies the parameters and stretches the window across the bottom of the screen. A slot
 * is shown only when its image, text and click listener are all supplied. Clicks go straight to
 * the caller's listener, and nothing here dismisses the dialog after a tap.
 */
package com.jaldevex.android.client.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldevex.android.client.R;

import java.util.Objects;

public class BottomSheetOptionDialog extends Dialog {
    private BottomSheetOptionDialogParam dialogParams;
    private LinearLayout llLeft;
    private LinearLayout llCenter;
    private LinearLayout llRight;
    private ImageView ivLeft;
    private ImageView ivCenter;
    private ImageView ivRight;
    private TextView tvLeft;
    private TextView tvCenter;
    private TextView tvRight;

    private BottomSheetOptionDialog(BottomSheetOptionDialogParam dialogParamBuilder) {
        super(dialogParamBuilder.context, dialogParamBuilder.dialogTheme);
        // The layout is inflated in the constructor, not in onCreate, so initView and
        // setDialogParam can find the views before the dialog is ever shown.
        setContentView(R.layout.dialog_bottom_sheet_option);
        initView();
        // This call must follow initView, because setDialogParam writes into the view fields that
        // initView assigns; in the reverse order those fields are still null and it throws
        // NullPointerException.
        setDialogParam(dialogParamBuilder);
        setLayoutParams();
    }

    private void initView() {
        llLeft = findViewById(R.id.ll_left);
        llCenter = findViewById(R.id.ll_center);
        llRight = findViewById(R.id.ll_right);
        ivLeft = findViewById(R.id.iv_left);
        ivCenter = findViewById(R.id.iv_center);
        ivRight = findViewById(R.id.iv_right);
        tvLeft = findViewById(R.id.tv_left);
        tvCenter = findViewById(R.id.tv_center);
        tvRight = findViewById(R.id.tv_right);
    }

    private void setDialogParam(BottomSheetOptionDialogParam dialogParams) {
        this.dialogParams = dialogParams;
        // One flag controls both back-key cancel and cancel on outside touch, and it defaults to
        // true.
        setCancelable(this.dialogParams.canCancel);
        setCanceledOnTouchOutside(this.dialogParams.canCancel);

        // -1 marks an unset image, and the slot needs all three: an image, non-empty text and a
        // listener. For example, an image and text with no listener leave the left slot GONE.
        if (this.dialogParams.leftImageResource != -1
                && !TextUtils.isEmpty(this.dialogParams.leftText)
                && this.dialogParams.leftListener != null) {
            llLeft.setVisibility(View.VISIBLE);
            ivLeft.setImageResource(this.dialogParams.leftImageResource);
            tvLeft.setText(this.dialogParams.leftText);
            // The listener is attached to the icon and the label separately, not to llLeft, so
            // both trigger the same action.
            ivLeft.setOnClickListener(this.dialogParams.leftListener);
            tvLeft.setOnClickListener(this.dialogParams.leftListener);
            // The value goes straight to setTextColor as a colour int, and -1 means keep the
            // layout's colour; opaque white is also -1 (0xFFFFFFFF), so it cannot be chosen this
            // way.
            if (this.dialogParams.leftTextColor != -1) {
                tvLeft.setTextColor(this.dialogParams.leftTextColor);
            }

        } else {
            llLeft.setVisibility(View.GONE);
        }

        // The centre slot follows the same three-part rule and the same -1 colour rule as the left
        // slot.
        if (this.dialogParams.centerImageResource != -1
                && !TextUtils.isEmpty(this.dialogParams.centerText)
                && this.dialogParams.centerListener != null) {
            llCenter.setVisibility(View.VISIBLE);
            ivCenter.setImageResource(this.dialogParams.centerImageResource);
            tvCenter.setText(this.dialogParams.centerText);
            ivCenter.setOnClickListener(this.dialogParams.centerListener);
            tvCenter.setOnClickListener(this.dialogParams.centerListener);
            if (this.dialogParams.centerTextColor != -1) {
                tvCenter.setTextColor(this.dialogParams.centerTextColor);
            }
        } else {
            llCenter.setVisibility(View.GONE);
        }

        // The right slot follows the same rules as well.
        if (this.dialogParams.rightImageResource != -1
                && !TextUtils.isEmpty(this.dialogParams.rightText)
                && this.dialogParams.rightListener != null) {
            llRight.setVisibility(View.VISIBLE);
            ivRight.setImageResource(this.dialogParams.rightImageResource);
            tvRight.setText(this.dialogParams.rightText);
            ivRight.setOnClickListener(this.dialogParams.rightListener);
            tvRight.setOnClickListener(this.dialogParams.rightListener);
            if (this.dialogParams.rightTextColor != -1) {
                tvRight.setTextColor(this.dialogParams.rightTextColor);
            }
        } else {
            llRight.setVisibility(View.GONE);
        }

    }

    /**
     * requireNonNull throws if there is no window. The width fills the screen, the height wraps
     * the content, and the gravity pins the window to the bottom edge.
     */
    private void setLayoutParams() {
        WindowManager.LayoutParams lp = Objects.requireNonNull(getWindow()).getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
    }

    /**
     * Every setter writes into the one params object created in the constructor and returns the
     * same Builder, so calls can be chained.
     */
    public static class Builder {
        private BottomSheetOptionDialogParam params;

        public Builder(Context context, int dialogTheme) {
            params = new BottomSheetOptionDialogParam();
            params.context = context;
            params.dialogTheme = dialogTheme;
        }

        /**
         * This returns the live params object, not a copy, so later setter calls still change it.
         */
        public BottomSheetOptionDialogParam buildParams() {
            return this.params;
        }

        /**
         * Each call makes a new dialog from the same params object. Settings changed after a call
         * affect only dialogs created later, because each dialog applies its parameters once, in
         * its constructor.
         */
        public BottomSheetOptionDialog create() {
            return new BottomSheetOptionDialog(params);
        }

        public BottomSheetOptionDialog.Builder setCanCancel(boolean canCancel) {
            this.params.canCancel = canCancel;
            return this;
        }

        public BottomSheetOptionDialog.Builder setLeftText(String leftText) {
            this.params.leftText = leftText;
            return this;
        }

        public BottomSheetOptionDialog.Builder setCenterText(String centerText) {
            this.params.centerText = centerText;
            return this;
        }

        public BottomSheetOptionDialog.Builder setRightText(String rightText) {
            this.params.rightText = rightText;
            return this;
        }
        public BottomSheetOptionDialog.Builder setLeftTextColor(int resId) {
            this.params.leftTextColor = resId;
            return this;
        }

        public BottomSheetOptionDialog.Builder setCenterTextColor(int resId) {
            this.params.centerTextColor = resId;
            return this;
        }

        public BottomSheetOptionDialog.Builder setRightTextColor(int resId) {
            this.params.rightTextColor = resId;
            return this;
        }

        public BottomSheetOptionDialog.Builder setLeftImageResource(int resId) {
            this.params.leftImageResource = resId;
            return this;
        }

        public BottomSheetOptionDialog.Builder setCenterImageResource(int resId) {
            this.params.centerImageResource = resId;
            return this;
        }

        public BottomSheetOptionDialog.Builder setRightImageResource(int resId) {
            this.params.rightImageResource = resId;
            return this;
        }

        public BottomSheetOptionDialog.Builder setLeftListener(View.OnClickListener leftListener) {
            this.params.leftListener = leftListener;
            return this;
        }

        public BottomSheetOptionDialog.Builder setCenterListener(View.OnClickListener centerListener) {
            this.params.centerListener = centerListener;
            return this;
        }

        public BottomSheetOptionDialog.Builder setRightListener(View.OnClickListener rightListener) {
            this.params.rightListener = rightListener;
            return this;
        }

    }

    /**
     * A plain holder read directly by the dialog. -1 in a colour or image field, or a null text or
     * listener, means the value is not set.
     */
    public static class BottomSheetOptionDialogParam {
        private Context context;
        private int dialogTheme;
        private boolean canCancel = true;
        private String leftText;
        private String centerText;
        private String rightText;
        private int leftTextColor = -1;
        private int centerTextColor = -1;
        private int rightTextColor = -1;
        private int leftImageResource = -1;
        private int centerImageResource = -1;
        private int rightImageResource = -1;
        private View.OnClickListener leftListener;
        private View.OnClickListener centerListener;
        private View.OnClickListener rightListener;
    }
}
