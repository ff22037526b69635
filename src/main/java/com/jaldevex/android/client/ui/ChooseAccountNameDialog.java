/*
 * Shows a list of account names parsed from a JSON string array, lets the user pick one and
 * confirm it. A Builder fills a DialogParams object. The constructor inflates the layout, looks up
 * the views, sizes the window and then hands the params to setDialogParam, which can be called
 * again later to rebuild the list and rebind the buttons. Confirming passes the selected name to
 * the top listener and, when needRefresh is set, locks both buttons behind a spinning icon until
 * stopRotate is called. show() can arm a five-minute auto-dismiss, and dismiss() reports the
 * stored bankIdAndAccount string to a dismiss listener.
 */
package com.jaldevex.android.client.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.listener.DialogDismissListener;

import java.util.Objects;

public class ChooseAccountNameDialog extends Dialog {

    private Context mContext;
    private DialogParams dialogParams;
    private TextView tvTitle, tvConfirm;
    private LinearLayout llAccounts, llConfirm;
    private Button btnCancel;
    private ImageView ivTopRefresh;
    private String[] accounts;
    /**
     * Indexes both accounts and the children of llAccounts; the two stay aligned because rows are
     * added in array order. It is reset to 0 whenever the list is rebuilt.
     */
    private int selectIndex = 0;
    /**
     * Created with no argument, so it uses the looper of the constructing thread. It carries only
     * the auto-dismiss timer, so clearing all its callbacks cancels that timer.
     */
    private Handler mHandler = new Handler();

    public ChooseAccountNameDialog(DialogParams params) {
        super(params.context, params.dialogTheme);
        mContext = params.context;
        setContentView(R.layout.dialog_choose_account_name);
        // The order matters: the layout must be set before initView looks up views, and
        // setDialogParam writes into those views.
        initView();
        initDialog();
        setDialogParam(params);
    }

    /**
     * Reapplies every setting from params and can be called on a dialog that is already built. It
     * first hides the spinner and re-enables the buttons, then wipes the old rows and selection
     * before parsing the new list.
     */
    public void setDialogParam(DialogParams params) {
        this.dialogParams = params;
        this.setCancelable(params.canCancel);
        this.setCanceledOnTouchOutside(dialogParams.canCancel);
        stopRotate();
        if (!TextUtils.isEmpty(dialogParams.title)) {
            tvTitle.setText(dialogParams.title);
        }
        // -1 is the DialogParams default and means the layout's own title color is kept.
        if (dialogParams.titleColor!=-1) {
            tvTitle.setTextColor(dialogParams.titleColor);
        }
        llAccounts.removeAllViews();
        accounts = null;
        selectIndex = 0;
        // extendInfo must be a JSON array of strings, e.g. ["a","b"] gives two rows. Malformed
        // JSON is only logged and leaves accounts null, so no rows are shown and confirming does
        // nothing.
        if (!TextUtils.isEmpty(dialogParams.extendInfo)) {
            try {
                accounts = new Gson().fromJson(dialogParams.extendInfo, String[].class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        if (null != accounts && accounts.length > 0) {
            for (int i = 0; i < accounts.length; i++) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_choose_account, llAccounts, false);
                TextView tvAccount = view.findViewById(R.id.tv_account);
                tvAccount.setText(accounts[i]);
                // The first row starts highlighted to match selectIndex = 0.
                if (i == 0) {
                    view.findViewById(R.id.view_check).setBackgroundResource(R.drawable.shape_stroke_theme_width_3_radius_6);
                }
                llAccounts.addView(view);
                final int index = i;
                view.setOnClickListener((View v) -> {
                    // Unhighlights the previously selected row by position before marking the
                    // tapped one. For example, tapping row 2 while row 0 is selected resets row
                    // 0's frame and sets selectIndex to 2.
                    llAccounts.getChildAt(selectIndex).findViewById(R.id.view_check).setBackgroundResource(R.drawable.shape_stroke_tv_color_20_width_1_radius_6);
                    selectIndex = index;
                    v.findViewById(R.id.view_check).setBackgroundResource(R.drawable.shape_stroke_theme_width_3_radius_6);
                });
            }
        }
        if (!TextUtils.isEmpty(dialogParams.topButton)) {
            tvConfirm.setText(dialogParams.topButton);
        }
        // The confirm handler is attached only when a top listener is given.
        if (null != dialogParams.topButtonListener) {
            llConfirm.setOnClickListener((View v) -> {
                // Guards against an empty or unparsed list, so the listener only receives a name
                // that exists.
                if (accounts!=null&&accounts.length > 0 && selectIndex < accounts.length && selectIndex >= 0) {
                    dialogParams.topButtonListener.onTop(accounts[selectIndex]);
                    // The spinner disables both buttons to block repeated submits; the caller must
                    // call stopRotate or setDialogParam to unlock them.
                    if (dialogParams.needRefresh) {
                        startRotate();
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(dialogParams.bottomButton)) {
            btnCancel.setText(dialogParams.bottomButton);
        }
        if (null != dialogParams.bottomButtonListener) {
            btnCancel.setOnClickListener((View v) -> {
                dialogParams.bottomButtonListener.onBottom();
            });
        }
    }

    @Override
    public void show() {
        super.show();
        if (dialogParams.autoDismiss) {
            // Clears any earlier timer, so calling show again restarts the countdown instead of
            // stacking dismissals.
            mHandler.removeCallbacksAndMessages(null);
            // 5 * 60 * 1000 ms is five minutes.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 5 * 60 * 1000);
        }
    }

    private void startRotate() {
        if (mContext != null && ivTopRefresh != null) {
            ivTopRefresh.setVisibility(View.VISIBLE);
            setConfirmButtonEnable(false);
            btnCancel.setEnabled(false);
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.version_image_rotate);
            animation.setInterpolator(new LinearInterpolator());
            if (ivTopRefresh != null) {
                ivTopRefresh.startAnimation(animation);
            }
        }
    }

    /**
     * Counterpart of startRotate: it stops the animation, hides the icon and re-enables confirm
     * and cancel. The null checks skip all of this if the icon view was not found.
     */
    public void stopRotate() {
        if (mContext != null && ivTopRefresh != null) {
            ivTopRefresh.clearAnimation();
            setConfirmButtonEnable(true);
            btnCancel.setEnabled(true);
            ivTopRefresh.setVisibility(View.GONE);
        }
    }

    /**
     * Enabled state and background change together, so the greyed look matches the blocked clicks.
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
        // Cancels a pending auto-dismiss; otherwise the timer would later call dismiss again and
        // fire the listener a second time.
        mHandler.removeCallbacksAndMessages(null);
        // Passes back the string set through setBankIdAndAccout, which stays null if it was never
        // set.
        if (dialogParams.dialogDismissListener != null) {
            dialogParams.dialogDismissListener.onDialogDismiss(dialogParams.bankIdAndAccount);
        }
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        llAccounts = findViewById(R.id.ll_accounts);
        btnCancel = findViewById(R.id.btn_cancel);
        llConfirm = findViewById(R.id.ll_confirm);
        tvConfirm = findViewById(R.id.tv_confirm);
        ivTopRefresh = findViewById(R.id.iv_top_refresh);
    }

    private void initDialog() {
        // The window wraps its content; requireNonNull throws if the dialog has no window.
        WindowManager.LayoutParams p = Objects.requireNonNull(getWindow()).getAttributes();
        p.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(p);
    }

    public interface TopButtonListener {
        void onTop(String account);
    }

    public interface BottomButtonListener {
        void onBottom();
    }

    public static class Builder {
        private DialogParams p;

        public Builder(Context context, int dialogTheme) {
            p = new DialogParams();
            this.p.context = context;
            this.p.dialogTheme = dialogTheme;
        }

        /**
         * Returns the same params object the builder mutates, so it can be passed to
         * setDialogParam on an existing dialog.
         */
        public DialogParams buildParams() {
            return p;
        }

        public ChooseAccountNameDialog create() {
            ChooseAccountNameDialog dialog = new ChooseAccountNameDialog(p);
            return dialog;
        }
        /**
         * 点击空白处是否可以取消，默认为不可以
         */
        public Builder setCanCancel(boolean canCancel) {
            p.canCancel = canCancel;
            return this;
        }
        /**
         * 设置标题
         */
        public Builder setTitle(String title) {
            p.title = title;
            return this;
        }
        /**
         * 设置扩展信息
         */
        public Builder setExtendInfo(String extendInfo) {
            p.extendInfo = extendInfo;
            return this;
        }
        /**
         * 提交后是否需要刷新
         */
        public Builder setNeedRefresh(boolean needRefresh) {
            p.needRefresh = needRefresh;
            return this;
        }

        /**
         * 设置顶部按钮标题
         */
        public Builder setTopButton(String topButton) {
            p.topButton = topButton;
            return this;
        }

        /**
         * 设置底部按钮标题
         */
        public Builder setBottomButton(String bottomButton) {
            p.bottomButton = bottomButton;
            return this;
        }

        /**
         * 设置标题颜色
         */
        public Builder setTitleColor(int titleColor) {
            p.titleColor = titleColor;
            return this;
        }

        /**
         * 顶部按钮点击事件
         */
        public Builder setTopButtonListener(TopButtonListener topButtonListener) {
            p.topButtonListener = topButtonListener;
            return this;
        }
        /**
         * 底部按钮点击事件
         */
        public Builder setBottomButtonListener(BottomButtonListener bottomButtonListener) {
            p.bottomButtonListener = bottomButtonListener;
            return this;
        }
        /**
         * When true, show() dismisses the dialog after five minutes.
         */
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


    /**
     * The outer class reads these private fields directly. Defaults: not cancelable, spinner on
     * confirm, title color untouched, no auto-dismiss.
     */
    public static class DialogParams {
        private Context context;
        private int dialogTheme;
        private boolean canCancel = false;
        private boolean needRefresh = true;
        private String title, topButton, bottomButton;
        private String extendInfo;
        private int titleColor = -1;
        private TopButtonListener topButtonListener;
        private BottomButtonListener bottomButtonListener;
        private boolean autoDismiss = false;
        private DialogDismissListener dialogDismissListener;
        private String bankIdAndAccount;
    }

}
