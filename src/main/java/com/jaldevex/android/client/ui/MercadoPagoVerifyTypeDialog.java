/*
 * A dialog that shows a single-choice list of verification types parsed from a JSON object string,
 * configured through a Builder that fills a DialogParams. setDialogParam applies the params to the
 * views, rebuilds the rows and resets the selection; it can be called again to reconfigure a live
 * dialog. Confirm passes the selected key to TopButtonListener and, if needRefresh is set, locks
 * both buttons behind a spinner until stopRotate. show may schedule an automatic dismiss after
 * five minutes, and dismiss cancels that timer and reports bankIdAndAccount to the
 * DialogDismissListener.
 */
package com.jaldevex.android.client.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.listener.DialogDismissListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class MercadoPagoVerifyTypeDialog extends Dialog {

    private Context mContext;

    private TextView tvTitle;
    private TextView tvContent;
    private LinearLayout llVerifyType;
    private ImageView ivConfirmRefresh;
    private TextView tvCancel;
    private LinearLayout llConfirm;
    private TextView tvConfirm;

    /**
     * Holds the key of the chosen row; "" means nothing is chosen, and that value is still passed
     * to onTop.
     */
    private String selectType = "";

    private DialogParams dialogParams;

    /**
     * This handler is bound to the looper of the thread that builds the dialog and is used only
     * for the auto-dismiss timer.
     */
    private Handler mHandler = new Handler();

    /**
     * The order matters: views are looked up and the window is sized before setDialogParam, which
     * writes into those views.
     */
    public MercadoPagoVerifyTypeDialog(DialogParams p) {
        super(p.context, p.dialogTheme);
        mContext = p.context;
        setContentView(R.layout.dialog_mercado_pago_verify_type);
        initView();
        initDialog();
        setDialogParam(p);
    }

    public DialogParams getDialogParams() {
        return dialogParams;
    }

    /**
     * Each text and the title color are written only when set, so reusing the dialog with an unset
     * field keeps the previous value. stopRotate clears any lock left from an earlier submission.
     */
    public void setDialogParam(DialogParams p) {
        dialogParams = p;
        setCancelable(p.canCancel);
        setCanceledOnTouchOutside(dialogParams.canCancel);
        stopRotate();
        if (!TextUtils.isEmpty(dialogParams.title)) {
            tvTitle.setText(dialogParams.title);
        }
        if (dialogParams.titleColor != -1) {
            tvTitle.setTextColor(dialogParams.titleColor);
        }
        if (!TextUtils.isEmpty(dialogParams.content)) {
            tvContent.setText(dialogParams.content);
        }
        // For example, {"1":"SMS","2":"Email"} gives two rows with "1" preselected. Row order
        // follows HashMap iteration, not JSON order. Malformed JSON is logged and yields no rows,
        // and a null parse result is caught by the check below.
        Map<String, String> types = new HashMap<>();
        if (!TextUtils.isEmpty(dialogParams.extendInfo)) {
            try {
                types = new Gson().fromJson(dialogParams.extendInfo, HashMap.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        // Clearing the rows and the selection first keeps repeated calls from stacking rows or
        // keeping a stale key.
        llVerifyType.removeAllViews();
        selectType = "";
        if (types != null && types.size() > 0) {
            for (Map.Entry<String, String> entry: types.entrySet()) {
                View view= LayoutInflater.from(getContext()).inflate(R.layout.item_mercado_pago_verify_type, llVerifyType, false);
                TextView tvName = view.findViewById(R.id.tv_name);
                tvName.setText(entry.getValue());
                // Key "1" is preselected. If it is absent, selectType stays "" until a row is
                // tapped.
                if (TextUtils.equals("1", entry.getKey())) {
                    selectType = entry.getKey();
                    view.findViewById(R.id.view_check).setBackgroundResource(R.drawable.shape_stroke_theme_width_3_radius_6);
                }
                llVerifyType.addView(view);
                // A tap resets every row's check to the unselected style and then marks the tapped
                // row, so at most one row looks selected.
                view.setOnClickListener(v -> {
                    for (int i = 0; i < llVerifyType.getChildCount(); i ++) {
                        View childView = llVerifyType.getChildAt(i).findViewById(R.id.view_check);
                        if (childView != null) {
                            childView.setBackgroundResource(R.drawable.shape_stroke_tv_color_20_width_1_radius_6);
                        }
                    }
                    selectType = entry.getKey();
                    v.findViewById(R.id.view_check).setBackgroundResource(R.drawable.shape_stroke_theme_width_3_radius_6);
                });
            }
        }
        if (!TextUtils.isEmpty(dialogParams.topButton)) {
            tvConfirm.setText(dialogParams.topButton);
        }
        // Click listeners are only replaced when non-null, so reconfiguring with a null listener
        // keeps the earlier one.
        if (dialogParams.topButtonListener != null) {
            llConfirm.setOnClickListener(view -> {
                // onTop runs before the spinner starts. With needRefresh false, both buttons stay
                // active after the tap.
                dialogParams.topButtonListener.onTop(selectType);
                if (dialogParams.needRefresh) {
                    startRotate();
                }
            });
        }
        if (!TextUtils.isEmpty(dialogParams.bottomButton)) {
            tvCancel.setText(dialogParams.bottomButton);
        }
        if (dialogParams.bottomButtonListener != null) {
            tvCancel.setOnClickListener(view -> dialogParams.bottomButtonListener.onBottom());
        }
    }

    @Override
    public void show() {
        super.show();
        // Pending callbacks are cleared first so re-showing restarts the timer. 5*60*1000 is
        // 300000 ms, five minutes.
        if (dialogParams.autoDismiss) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 5*60*1000);
        }
    }

    /**
     * This shows the spinner and disables both confirm and cancel until stopRotate is called.
     */
    private void startRotate(){
        if (mContext != null && ivConfirmRefresh != null) {
            ivConfirmRefresh.setVisibility(View.VISIBLE);
            setConfirmButtonEnable(false);
            tvCancel.setEnabled(false);

            Animation rotate = AnimationUtils.loadAnimation(mContext, R.anim.version_image_rotate);
            //LinearInterpolator 是线性旋转，不停动
            LinearInterpolator lin = new LinearInterpolator();
            rotate.setInterpolator(lin);

            if (ivConfirmRefresh != null) {
                ivConfirmRefresh.startAnimation(rotate);
            }
        }
    }

    /**
     * setDialogParam also calls this, so a freshly configured dialog starts with confirm enabled
     * and the spinner hidden.
     */
    public void stopRotate() {
        if (mContext != null && ivConfirmRefresh != null) {
            ivConfirmRefresh.clearAnimation();
            setConfirmButtonEnable(true);
            tvCancel.setEnabled(true);
            ivConfirmRefresh.setVisibility(View.GONE);
        }
    }

    /**
     * The enabled state and the background are switched together so the look matches whether taps
     * are accepted.
     */
    private void setConfirmButtonEnable(boolean enable) {
        if (enable) {
            llConfirm.setEnabled(true);
            llConfirm.setBackgroundResource(R.drawable.bg_theme3_radius_23);
        } else {
            llConfirm.setEnabled(false);
            llConfirm.setBackgroundResource(R.drawable.bg_tv_24_radius_23);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removing callbacks stops a pending auto-dismiss from firing later. The listener is told
        // on each dismiss call, including the timed one.
        mHandler.removeCallbacksAndMessages(null);
        if (dialogParams.dialogDismissListener != null) {
            dialogParams.dialogDismissListener.onDialogDismiss(dialogParams.bankIdAndAccount);
        }
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        llVerifyType = findViewById(R.id.ll_verify_type);
        ivConfirmRefresh = findViewById(R.id.iv_confirm_refresh);
        tvCancel = findViewById(R.id.tv_cancel);
        llConfirm = findViewById(R.id.ll_confirm);
        tvConfirm = findViewById(R.id.tv_confirm);
    }

    /**
     * The window wraps its content in both directions rather than using the theme's size.
     */
    private void initDialog() {
        WindowManager.LayoutParams layoutParams = Objects.requireNonNull(getWindow()).getAttributes();
        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * A plain holder that the outer class and Builder read directly. A titleColor of -1 means the
     * layout's color is kept, so -1, which as a color int is opaque white, cannot be applied.
     */
    public static class DialogParams {
        private Context context;
        private int dialogTheme;
        private boolean canCancel = false;//按返回键和点击对话框以外是否可关闭对话框
        private String title;
        private String content;
        private String extendInfo;
        private boolean needRefresh = true;//是否需要响应状态
        private String topButton;
        private TopButtonListener topButtonListener;
        private String bottomButton;
        private BottomButtonListener bottomButtonListener;
        private int titleColor = -1;//默认标题字体颜色
        private boolean autoDismiss = false;//是否需要关闭
        private DialogDismissListener dialogDismissListener;
        private String bankIdAndAccount;
    }

    /**
     * All setters mutate one shared DialogParams. buildParams returns that same object, which can
     * be passed to setDialogParam to reconfigure an existing dialog, and each create call reuses
     * it.
     */
    public static class Builder {
        private DialogParams p = new DialogParams();

        public Builder(Context context, int dialogTheme) {
            this.p.context = context;
            this.p.dialogTheme = dialogTheme;
        }

        public DialogParams buildParams() {
            return p;
        }

        public MercadoPagoVerifyTypeDialog create() {
            return new MercadoPagoVerifyTypeDialog(p);
        }

        public Builder setCanCancel(boolean canCancel) {
            p.canCancel = canCancel;
            return this;
        }

        public Builder setTitle(String title) {
            p.title = title;
            return this;
        }

        public Builder setContent(String content) {
            p.content = content;
            return this;
        }

        public Builder setExtendInfo(String extendInfo) {
            p.extendInfo = extendInfo;
            return this;
        }

        public Builder setNeedRefresh(boolean needRefresh) {
            p.needRefresh = needRefresh;
            return this;
        }

        public Builder setTopButton(String topButton) {
            p.topButton = topButton;
            return this;
        }

        public Builder setBottomButton(String bottomButton) {
            p.bottomButton = bottomButton;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            p.titleColor = titleColor;
            return this;
        }

        public Builder setTopButtonListener(TopButtonListener topButtonListener) {
            p.topButtonListener = topButtonListener;
            return this;
        }

        public Builder setBottomButtonListener(BottomButtonListener bottomButtonListener) {
            p.bottomButtonListener = bottomButtonListener;
            return this;
        }

        public Builder setAutoDismiss(boolean autoDismiss) {
            p.autoDismiss = autoDismiss;
            return this;
        }

        public Builder setDialogDismissListener(DialogDismissListener dialogDismissListener) {
            p.dialogDismissListener = dialogDismissListener;
            return this;
        }

        public Builder setBankIdAndAccout(String bankIdAndAccount) {
            p.bankIdAndAccount = bankIdAndAccount;
            return this;
        }
    }

    public interface TopButtonListener {
        /**
         * verifyType is the selected row's key, or "" if no row was chosen.
         */
        void onTop(String verifyType);
    }

    public interface BottomButtonListener {
        void onBottom();
    }
}
