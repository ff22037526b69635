/*
 * Shows a configurable confirm dialog with an optional top image, a title, optional content, a top
 * button, an optional bottom text button and an optional close icon. Callers fill a DialogParams
 * through the Builder, and create() hands it to the private constructor. The constructor inflates
 * the layout, looks up the views, applies the params and then sizes the window, in that order.
 * show() and dismiss() share one Handler: show() may schedule a timed dismiss, and dismiss()
 * clears it and reports to the dismiss listener.
 */
package com.jaldevex.android.client.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.listener.DialogDismissListener;

public class OptionConfirmDialog extends Dialog {
    /**
     * Built with no arguments, so it posts to the Looper of the thread that creates the dialog. It
     * holds only the auto-dismiss timer, which is why show() and dismiss() can clear it with
     * removeCallbacksAndMessages(null).
     */
    private Handler mHandler = new Handler();
    private DialogParams dialogParams;
    private TextView tvTitle, tvContent, tvBottom;
    private Button btnTop;
    private ImageView ivTop, ivClose;

    /**
     * setDialogParam touches the views, so initView must run first or it would hit null fields;
     * window sizing comes after both.
     */
    private OptionConfirmDialog(DialogParams params) {
        super(params.context, params.dialogTheme);
        setContentView(R.layout.dialog_option_confirm);
        initView();
        setDialogParam(params);
        initDialog();
    }

    /**
     * Applies each param only when it is set, so the layout's own value stays in place otherwise.
     * Ints use -1 for "not set", and strings count as unset when null or empty.
     */
    public void setDialogParam(DialogParams params) {
        this.dialogParams = params;

        // One flag drives both back-key cancelling and cancelling on an outside touch.
        setCancelable(dialogParams.canCancel);
        setCanceledOnTouchOutside(dialogParams.canCancel);

        // The image is only ever made visible here, so with no resource the layout's own
        // visibility is left as it is.
        if (dialogParams.topImageResource != -1) {
            ivTop.setVisibility(View.VISIBLE);
            ivTop.setImageResource(dialogParams.topImageResource);
        }
        if(dialogParams.topImageParams!=null){
            ivTop.setLayoutParams(dialogParams.topImageParams);
        }

        if (!TextUtils.isEmpty(dialogParams.title)) {
            tvTitle.setText(dialogParams.title);
        }

        if (dialogParams.titleColor != -1) {
            tvTitle.setTextColor(dialogParams.titleColor);
        }

        // Unlike the title, empty content collapses its view with GONE, so no blank row takes
        // space.
        if (!TextUtils.isEmpty(dialogParams.content)) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(dialogParams.content);
        }else {
            tvContent.setVisibility(View.GONE);
        }

        if (dialogParams.contentColor != -1) {
            tvContent.setTextColor(dialogParams.contentColor);
        }

        if (!TextUtils.isEmpty(dialogParams.topButton)) {
            btnTop.setText(dialogParams.topButton);
        }

        if (dialogParams.topButtonColor != -1) {
            btnTop.setTextColor(dialogParams.topButtonColor);
        }

        if (dialogParams.topButtonBackground != -1) {
            btnTop.setBackgroundResource(dialogParams.topButtonBackground);
        }

        // This runs after the resource background, so when both are set the Drawable wins.
        if (dialogParams.topButtonBgDrawable != null) {
            btnTop.setBackground(dialogParams.topButtonBgDrawable);
        }

        if (dialogParams.topButtonListener != null) {
            // The listener is read from the current params when the button is clicked. The click
            // does not dismiss the dialog, so the listener has to do that if it is wanted.
            btnTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OptionConfirmDialog.this.dialogParams.topButtonListener.onTop();
                }
            });
        }

        // With hideBottom set, none of the bottom button's text, color, background or listener
        // settings are applied.
        if (dialogParams.hideBottom) {
            tvBottom.setVisibility(View.GONE);
        } else {
            tvBottom.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(dialogParams.bottomButton)) {
                tvBottom.setText(dialogParams.bottomButton);
            }
            if (dialogParams.bottomButtonColor != -1) {
                tvBottom.setTextColor(dialogParams.bottomButtonColor);
            }
            if (dialogParams.bottomButtonBackground != -1) {
                tvBottom.setBackgroundResource(dialogParams.bottomButtonBackground);
            }
            if (dialogParams.bottomButtonBgDrawable != null) {
                tvBottom.setBackground(dialogParams.bottomButtonBgDrawable);
            }
            if (dialogParams.contentGravity == Gravity.CENTER || dialogParams.contentGravity == Gravity.LEFT || dialogParams.contentGravity == Gravity.RIGHT) {
                tvContent.setGravity(dialogParams.contentGravity);
            }
            if (dialogParams.bottomButtonListener != null) {
                tvBottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OptionConfirmDialog.this.dialogParams.bottomButtonListener.onBottom();
                    }
                });
            }
        }
        if (dialogParams.showClose) {
            ivClose.setVisibility(View.VISIBLE);
            // The cancel listener runs before dismiss(), so it fires before the dismiss listener.
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (OptionConfirmDialog.this.dialogParams.cancelListener != null) {
                        OptionConfirmDialog.this.dialogParams.cancelListener.onCancel();
                    }
                    OptionConfirmDialog.this.dismiss();
                }
            });
        } else {
            ivClose.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        super.show();
        // removeCallbacksAndMessages(null) clears any timer from an earlier show(), so repeated
        // calls leave exactly one pending dismiss.
        if(dialogParams.autoDismiss){
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    OptionConfirmDialog.this.dismiss();
                }
            },5*60*1000);
        }
    }
    @Override
    public void dismiss() {
        super.dismiss();
        // Clears a pending auto-dismiss so it cannot fire after a manual close.
        mHandler.removeCallbacksAndMessages(null);
        // Runs on every call to dismiss(), whether it comes from the close icon, the timer or
        // caller code, and passes the stored string, which may be null if it was never set.
        if(dialogParams.dialogDismissListener!=null){
            dialogParams.dialogDismissListener.onDialogDismiss(dialogParams.bankIdAndAccount);
        }
    }

    private void initDialog() {
        // Wraps the window to its content so the layout decides the dialog's size.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    private void initView() {
        ivClose = findViewById(R.id.iv_close);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        btnTop = findViewById(R.id.btn_top);
        tvBottom = findViewById(R.id.tv_bottom);
        ivTop = findViewById(R.id.iv_top);
    }




    /**
     * Each setter writes into one shared DialogParams and returns this so calls can be chained.
     */
    public static class Builder {
        private DialogParams params;

        public Builder(Context context, int dialogTheme) {
            this.params = new DialogParams();
            params.context = context;
            params.dialogTheme = dialogTheme;
        }

        /**
         * Returns the live params object rather than a copy, so later setter calls still change
         * it. Its fields are private, so outside code can only pass it back, for example to
         * setDialogParam.
         */
        public DialogParams buildParams() {
            return this.params;
        }

        /**
         * Each call builds a new dialog, but all of them share the same params object.
         */
        public OptionConfirmDialog create() {
            return new OptionConfirmDialog(this.params);
        }


        public Builder setCanCancel(boolean canCancel) {
            params.canCancel = canCancel;
            return this;
        }

        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }

        public Builder setContent(String content) {
            params.content = content;
            return this;
        }

        public Builder setTopButton(String topButton) {
            params.topButton = topButton;
            return this;
        }

        public Builder setBottomButton(String bottomButton) {
            params.bottomButton = bottomButton;
            return this;
        }

        public Builder setShowClose(boolean showClose) {
            params.showClose = showClose;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            params.titleColor = titleColor;
            return this;
        }

        public Builder setContentColor(int contentColor) {
            params.contentColor = contentColor;
            return this;
        }

        public Builder setBottomButtonColor(int bottomButtonColor) {
            params.bottomButtonColor = bottomButtonColor;
            return this;
        }

        public Builder setTopButtonColor(int topButtonColor) {
            params.topButtonColor = topButtonColor;
            return this;
        }

        public Builder setBottomButtonBackground(int bottomButtonBackground) {
            params.bottomButtonBackground = bottomButtonBackground;
            return this;
        }

        public Builder setTopButtonBackground(int topButtonBackground) {
            params.topButtonBackground = topButtonBackground;
            return this;
        }

        public Builder setBottomButtonBgDrawable(Drawable drawable) {
            params.bottomButtonBgDrawable = drawable;
            return this;
        }

        public Builder setTopButtonBgDrawable(Drawable drawable) {
            params.topButtonBgDrawable = drawable;
            return this;
        }

        public Builder setContentGravity(int gravity) {
            params.contentGravity = gravity;
            return this;
        }

        public Builder setTopButtonListener(TopButtonListener topButtonListener) {
            params.topButtonListener = topButtonListener;
            return this;
        }

        public Builder setCancelListener(CancelListener cancelListener) {
            params.cancelListener = cancelListener;
            return this;
        }

        public Builder setBottomButtonListener(BottomButtonListener bottomButtonListener) {
            params.bottomButtonListener = bottomButtonListener;
            return this;
        }

        public Builder setTopImageResource(int resource) {
            params.topImageResource = resource;
            return this;
        }
        public Builder setTopImageLinearLayoutParam(ViewGroup.LayoutParams layoutParams) {
            params.topImageParams = layoutParams;
            return this;
        }

        public Builder setHideBottom(boolean hide) {
            params.hideBottom = hide;
            return this;
        }
        public Builder setAutoDismiss(boolean autoDismiss) {
            params.autoDismiss = autoDismiss;
            return this;
        }
        public Builder setDialogDismissListener(DialogDismissListener listener) {
            params.dialogDismissListener = listener;
            return this;
        }
        public Builder setBankIdAndAccout(String idAndAccount) {
            params.bankIdAndAccount = idAndAccount;
            return this;
        }
    }

    /**
     * Defaults: cancelable, close icon and auto-dismiss off, bottom shown, and every int option at
     * -1 (unset).
     */
    public static class DialogParams {
        private Context context;
        private int dialogTheme;
        private boolean canCancel = true;

        private String title, content, topButton, bottomButton;
        private TopButtonListener topButtonListener;
        private CancelListener cancelListener;
        private BottomButtonListener bottomButtonListener;
        private ViewGroup.LayoutParams topImageParams;
        private int topImageResource = -1;

        private boolean showClose = false;

        /**
         * Because -1 marks an unset value, opaque white (0xFFFFFFFF, which is -1 as an int) cannot
         * be set through these color fields; the layout's color stays instead.
         */
        private int titleColor = -1, contentColor = -1, topButtonColor = -1;
        private boolean hideBottom = false;
        private int bottomButtonColor = -1;
        private int topButtonBackground = -1, bottomButtonBackground = -1;
        private Drawable topButtonBgDrawable = null, bottomButtonBgDrawable = null;

        private int contentGravity = -1;
        private boolean autoDismiss = false;
        private DialogDismissListener dialogDismissListener;
        private String bankIdAndAccount;

    }
    public interface TopButtonListener {
        void onTop();
    }

    public interface CancelListener {
        void onCancel();
    }

    public interface BottomButtonListener {
        void onBottom();
    }
}
