/*
 * Shows a modal dialog that asks for a three-character code, typed one character per box, and
 * hands the joined code to a caller-supplied listener. Callers fill a DialogParams through the
 * Builder and call create(); the constructor then binds the views, sizes the window, applies the
 * params and only then attaches the text watchers. Callers can call setDialogParam again on the
 * live dialog to re-render it, for example with codeError set after a failed check. While a
 * submission is pending, startRotate locks the inputs and buttons and shows a spinner, and
 * stopRotate, which setDialogParam calls first, unlocks them. Optional JSON extend info supplies a
 * location spliced into the content text and a serial number.
 */
package com.jaldevex.android.client.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.listener.DialogDismissListener;

import java.util.Objects;

public class EnterThreeCodeDialog extends Dialog {

    private Context mContext;

    private DialogParams dialogParams;

    /**
     * Marker in the content text that is replaced by the location from the extend info.
     */
    private static final String THREE_CODE_PLACE_HOLDER = "XX";

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvSubContent;
    private TextView tvTipError;
    private TextView tvTop;
    private TextView tvBottom;
    private TextView tvSerialNumber;
    private EditText editText1;
    private EditText editText2;
    private EditText editText3;
    private ImageView ivTopRefresh;
    private LinearLayout llTopButton;
    /**
     * Holds only the auto-dismiss timer, so clearing all its callbacks cancels just that timer.
     */
    private Handler mHandler = new Handler();

    /**
     * The order matters: views must be bound before setDialogParam touches them. Watchers are
     * attached last, so the initial clearing of the three boxes does not move focus or trigger the
     * enable logic.
     */
    private EnterThreeCodeDialog(DialogParams params) {
        super(params.context, params.dialogTheme);
        mContext = params.context;
        setContentView(R.layout.dialog_enter_three_code);
        initView();
        initDialog();
        setDialogParam(params);
        initWatcher();
    }

    /**
     * Each watcher recomputes whether all three boxes are filled, enables or disables the top
     * button to match, and hides the error line once the code is complete. The first two also move
     * focus forward as soon as their box holds one character, so typing "4", "7", "2" lands one
     * digit in each box.
     */
    private void initWatcher() {
        editText1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                if (editText1.getText().toString().length() == 1) {
                    editText2.requestFocus();
                }
                if (checkInputCodeOk()) {
                    setTopButtonEnable(true);
                    tvTipError.setVisibility(View.GONE);
                } else {
                    setTopButtonEnable(false);
                }
            }
        });

        editText2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                if (editText2.getText().toString().length() == 1) {
                    editText3.requestFocus();
                }
                if (checkInputCodeOk()) {
                    setTopButtonEnable(true);
                    tvTipError.setVisibility(View.GONE);
                } else {
                    setTopButtonEnable(false);
                }
            }
        });

        editText3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // The last box has no next field, so it only refreshes the button state.
                if (checkInputCodeOk()) {
                    setTopButtonEnable(true);
                    tvTipError.setVisibility(View.GONE);
                } else {
                    setTopButtonEnable(false);
                }
            }
        });
    }

    /**
     * Applies every param to the views and can be re-run on a shown dialog. Title, content, sub
     * content, serial number and button texts are only set when non-empty, so an empty value keeps
     * whatever text the view already shows.
     */
    public void setDialogParam(DialogParams params) {
        this.dialogParams = params;
        setCancelable(dialogParams.canCancel);
        setCanceledOnTouchOutside(dialogParams.canCancel);

        // Clears any spinner lock left by a previous submit before the new state is drawn; the top
        // button's real state is set again at the end.
        stopRotate();

        // 设置标题
        if (!TextUtils.isEmpty(dialogParams.title)) {
            tvTitle.setText(dialogParams.title);
        }

        // 设置标题字体颜色
        if (dialogParams.titleColor != -1) {
            tvTitle.setTextColor(dialogParams.titleColor);
        }

        // 解析扩展信息
        String location = "";
        // Both default to empty, so malformed or missing extend info simply leaves the serial
        // number and the location highlight out.
        String serialNumber = "";
        if (!TextUtils.isEmpty(dialogParams.extendInfo)) {
            ExtendInfoData data = null;
            try {
                // Gson maps the JSON keys "location" and "serialNumber" onto ExtendInfoData by
                // field name. A syntax error is logged and ignored, and a missing key yields null,
                // which the isEmpty checks below treat as absent.
                data = new Gson().fromJson(dialogParams.extendInfo, ExtendInfoData.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            if (data != null) {
                location = data.getLocation();
                serialNumber = data.getSerialNumber();
            }
        }

        // 内容处理
        if (!TextUtils.isEmpty(dialogParams.content)) {
            // The substitution only happens when the content contains the marker and a location
            // was parsed; otherwise the content is shown verbatim, marker included.
            if (dialogParams.content.contains(THREE_CODE_PLACE_HOLDER) && !TextUtils.isEmpty(location)) {
                int index = dialogParams.content.indexOf(THREE_CODE_PLACE_HOLDER);
                // replace swaps every occurrence, but index points at the first one only, so only
                // that first substitution gets coloured.
                String allStr = dialogParams.content.replace(THREE_CODE_PLACE_HOLDER, location);
                SpannableString style = new SpannableString(allStr);
                // Colours exactly the inserted location. For example, with "Go to XX now" and the
                // location "B12", index is 6 and the span covers 6 to 9 in "Go to B12 now".
                style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.theme3)), index, index + location.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvContent.setText(style);
                tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                tvContent.setText(dialogParams.content);
            }
        }

        if (!TextUtils.isEmpty(dialogParams.subContent)) {
            tvSubContent.setText(dialogParams.subContent);
        }

        // 设置编号
        if (!TextUtils.isEmpty(serialNumber)) {
            tvSerialNumber.setText(serialNumber);
        }

        // 设置内容字体颜色
        if (dialogParams.contentColor != -1) {
            tvContent.setTextColor(dialogParams.contentColor);
        }

        // 设置 top button 文案
        if (!TextUtils.isEmpty(dialogParams.topButton)) {
            tvTop.setText(dialogParams.topButton);
        }

        // 设置 top button listener
        if (dialogParams.topButtonListener != null) {
            // The click handler is only installed when a listener exists; without one the top
            // button does nothing.
            llTopButton.setOnClickListener(v -> {
                String codeStr = "";
                // Joins the three boxes in order, e.g. "4" + "7" + "2" gives "472". The button is
                // only enabled when each box holds exactly one character, so the listener normally
                // receives three characters.
                if (editText1 != null && editText2 != null && editText3 != null && editText1.getText() != null && editText2.getText() != null && editText3.getText() != null) {
                    codeStr = editText1.getText().toString() + editText2.getText().toString() + editText3.getText().toString();
                    dialogParams.topButtonListener.onTop(codeStr);
                }
                hideSoftInput();
                // In import-loading mode an earlier error stays visible until the user resubmits,
                // and it is cleared here.
                if (dialogParams.importLoading && tvTipError.getVisibility() == View.VISIBLE) {
                    tvTipError.setVisibility(View.GONE);
                }
                // needRefresh defaults to true, so by default a submit locks the dialog until
                // setDialogParam or stopRotate runs.
                if (dialogParams.needRefresh) {
                    startRotate();
                }
            });
        }

        // 设置 bottom button 文案
        if (!TextUtils.isEmpty(dialogParams.bottomButton)) {
            tvBottom.setText(dialogParams.bottomButton);
        }

        // 设置内容 gravity
        if (dialogParams.contentGravity == Gravity.CENTER || dialogParams.contentGravity == Gravity.LEFT || dialogParams.contentGravity == Gravity.RIGHT) {
            // Only the exact CENTER, LEFT and RIGHT values are applied; combined values and the -1
            // default leave the layout's gravity.
            tvContent.setGravity(dialogParams.contentGravity);
        }

        // 设置 bottom button listener
        if (dialogParams.bottomButtonListener != null) {
            tvBottom.setOnClickListener(v -> dialogParams.bottomButtonListener.onBottom());
        }

        // In import-loading mode the error line switches to the R.string.Tente_novamente text;
        // otherwise it keeps its existing text.
        if (dialogParams.codeError) {
            if (dialogParams.importLoading) {
                tvTipError.setText(mContext.getString(R.string.Tente_novamente));
            }
            tvTipError.setVisibility(View.VISIBLE);
        } else {
            tvTipError.setVisibility(View.GONE);
        }

        // Import-loading keeps the typed characters across re-renders; every other re-render
        // clears them, which through the watchers also disables the top button.
        if (!dialogParams.importLoading) {
            editText1.setText("");
            editText2.setText("");
            editText3.setText("");
        }

        // Must come last because stopRotate above enables the button unconditionally; this
        // restores the state that matches the boxes' contents.
        setTopButtonEnable(checkInputCodeOk());
    }

    public DialogParams getDialogParams() {
        return dialogParams;
    }

    @Override
    public void show() {
        super.show();

        // Auto-dismiss closes the dialog 5 * 60 * 1000 = 300000 ms, that is five minutes, after it
        // is shown.
        if (dialogParams.autoDismiss) {
            // Cancels a timer from an earlier show so repeated shows do not stack timers.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 5 * 60 * 1000);
        }
    }

    @Override
    public void dismiss() {
        // Clearing the boxes after the window closes readies the dialog for reuse, and removing
        // the handler callbacks cancels a pending auto-dismiss.
        super.dismiss();
        editText1.setText("");
        editText2.setText("");
        editText3.setText("");
        mHandler.removeCallbacksAndMessages(null);
        // The listener receives the bank id and account value from the params, which is null when
        // the Builder never set it.
        if (dialogParams.dialogDismissListener != null) {
            dialogParams.dialogDismissListener.onDialogDismiss(dialogParams.bankIdAndAccount);
        }
    }

    /**
     * Requires exactly one character in each box; an empty box or a longer entry both fail.
     */
    private boolean checkInputCodeOk() {
        if (editText1.getText().toString().length() == 1 &&
            editText2.getText().toString().length() == 1 &&
            editText3.getText().toString().length() == 1) {
            return true;
        }
        return false;
    }

    private void initDialog() {
        // Throws if the dialog has no window; the window is sized to wrap its content.
        WindowManager.LayoutParams params = Objects.requireNonNull(getWindow()).getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvSubContent = findViewById(R.id.tv_sub_content);
        editText1 = findViewById(R.id.edit_text1);
        editText2 = findViewById(R.id.edit_text2);
        editText3 = findViewById(R.id.edit_text3);
        tvTipError = findViewById(R.id.tv_tip_error);
        tvSerialNumber = findViewById(R.id.tv_serial_number);
        ivTopRefresh = findViewById(R.id.iv_top_refresh);
        llTopButton = findViewById(R.id.ll_top_button);
        tvTop = findViewById(R.id.tv_top);
        tvBottom = findViewById(R.id.tv_bottom);
    }

    /**
     * Puts the dialog in a waiting state: both buttons are disabled, the boxes become unfocusable
     * so the code cannot be edited, and the refresh icon spins with a linear interpolator for a
     * constant speed.
     */
    private void startRotate() {
        if (mContext == null || ivTopRefresh == null) {
            return;
        }
        ivTopRefresh.setVisibility(View.VISIBLE);
        setTopButtonEnable(false);
        tvBottom.setEnabled(false);
        editText1.setFocusable(false);
        editText1.setFocusableInTouchMode(false);
        editText2.setFocusable(false);
        editText2.setFocusableInTouchMode(false);
        editText3.setFocusable(false);
        editText3.setFocusableInTouchMode(false);
        Animation rotate = AnimationUtils.loadAnimation(mContext, R.anim.version_image_rotate);
        LinearInterpolator interpolator = new LinearInterpolator();
        rotate.setInterpolator(interpolator);
        if (ivTopRefresh != null) {
            ivTopRefresh.startAnimation(rotate);
        }
    }

    /**
     * Reverses startRotate. It also returns early when the icon was never bound, so it is safe to
     * call before any submit.
     */
    public void stopRotate() {
        if (mContext == null || ivTopRefresh == null) {
            return;
        }
        ivTopRefresh.clearAnimation();
        setTopButtonEnable(true);
        tvBottom.setEnabled(true);
        editText1.setFocusable(true);
        editText1.setFocusableInTouchMode(true);
        editText2.setFocusable(true);
        editText2.setFocusableInTouchMode(true);
        editText3.setFocusable(true);
        editText3.setFocusableInTouchMode(true);
        ivTopRefresh.setVisibility(View.GONE);
    }

    private void hideSoftInput() {
        if (mContext == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getWindow() != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Enabled state and background are switched together so the button's look always follows
     * whether it accepts clicks.
     */
    private void setTopButtonEnable(boolean enable) {
        if (enable) {
            llTopButton.setEnabled(true);
            llTopButton.setBackgroundResource(R.drawable.bg_theme3_radius_23);
        } else {
            llTopButton.setEnabled(false);
            llTopButton.setBackgroundResource(R.drawable.bg_tv_24_radius_23);
        }
    }

    /**
     * Collects the settings into one DialogParams. create builds a dialog around that same
     * instance, so later changes to it take effect on the next setDialogParam call.
     */
    public static class Builder {

        private DialogParams params;

        public Builder(Context context, int dialogTheme) {
            params = new DialogParams();
            params.context = context;
            params.dialogTheme = dialogTheme;
        }

        /**
         * Returns the live params object, not a copy.
         */
        public DialogParams buildParams() {
            return params;
        }

        public EnterThreeCodeDialog create () {
            EnterThreeCodeDialog dialog = new EnterThreeCodeDialog(params);
            // 返回改对象
            return dialog;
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

        public Builder setSubContent(String subContent) {
            params.subContent = subContent;
            return this;
        }

        public Builder setExtendInfo(String extendInfo) {
            params.extendInfo = extendInfo;
            return this;
        }

        public Builder setCodeError(boolean codeError) {
            params.codeError = codeError;
            return this;
        }

        public Builder setNeedRefresh(boolean needRefresh) {
            params.needRefresh = needRefresh;
            return this;
        }

        public Builder setImportLoading(boolean importLoading) {
            params.importLoading = importLoading;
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

        public Builder setTitleColor(int titleColor) {
            params.titleColor = titleColor;
            return this;
        }

        public Builder setContentColor(int contentColor) {
            params.contentColor = contentColor;
            return this;
        }

        public Builder setContentGravity(int contentGravity) {
            params.contentGravity = contentGravity;
            return this;
        }

        public Builder setTopButtonListener(TopButtonListener topButtonListener) {
            params.topButtonListener = topButtonListener;
            return this;
        }

        public Builder setBottomButtonListener(BottomButtonListener bottomButtonListener) {
            params.bottomButtonListener = bottomButtonListener;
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

        public Builder setBankIdAndAccout (String bankIdAndAccout) {
            params.bankIdAndAccount = bankIdAndAccout;
            return this;
        }

    }

    /**
     * Plain holder of every setting the dialog reads. The int defaults of -1 mean "keep the
     * layout's value" for title colour, content colour and gravity.
     */
    public static class DialogParams {

        private Context context;

        private int dialogTheme;

        private boolean canCancel = false;

        private String title;

        private String content;

        private String subContent;

        private String extendInfo;

        private boolean codeError = false;

        private boolean needRefresh = true;

        private boolean importLoading = false;

        private String topButton;

        private String bottomButton;

        private int titleColor = -1;

        private int contentColor = -1;

        private int contentGravity = -1;

        private TopButtonListener topButtonListener;

        private BottomButtonListener bottomButtonListener;

        private boolean autoDismiss = false;

        private DialogDismissListener dialogDismissListener;

        private String bankIdAndAccount;

        public Context getContext() {
            return context;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public int getDialogTheme() {
            return dialogTheme;
        }

        public void setDialogTheme(int dialogTheme) {
            this.dialogTheme = dialogTheme;
        }

        public boolean isCanCancel() {
            return canCancel;
        }

        public void setCanCancel(boolean canCancel) {
            this.canCancel = canCancel;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getSubContent() {
            return subContent;
        }

        public void setSubContent(String subContent) {
            this.subContent = subContent;
        }

        public String getExtendInfo() {
            return extendInfo;
        }

        public void setExtendInfo(String extendInfo) {
            this.extendInfo = extendInfo;
        }

        public boolean isCodeError() {
            return codeError;
        }

        public void setCodeError(boolean codeError) {
            this.codeError = codeError;
        }

        public boolean isNeedRefresh() {
            return needRefresh;
        }

        public void setNeedRefresh(boolean needRefresh) {
            this.needRefresh = needRefresh;
        }

        public boolean isImportLoading() {
            return importLoading;
        }

        public void setImportLoading(boolean importLoading) {
            this.importLoading = importLoading;
        }

        public String getTopButton() {
            return topButton;
        }

        public void setTopButton(String topButton) {
            this.topButton = topButton;
        }

        public String getBottomButton() {
            return bottomButton;
        }

        public void setBottomButton(String bottomButton) {
            this.bottomButton = bottomButton;
        }

        public int getTitleColor() {
            return titleColor;
        }

        public void setTitleColor(int titleColor) {
            this.titleColor = titleColor;
        }

        public int getContentColor() {
            return contentColor;
        }

        public void setContentColor(int contentColor) {
            this.contentColor = contentColor;
        }

        public int getContentGravity() {
            return contentGravity;
        }

        public void setContentGravity(int contentGravity) {
            this.contentGravity = contentGravity;
        }

        public TopButtonListener getTopButtonListener() {
            return topButtonListener;
        }

        public void setTopButtonListener(TopButtonListener topButtonListener) {
            this.topButtonListener = topButtonListener;
        }

        public BottomButtonListener getBottomButtonListener() {
            return bottomButtonListener;
        }

        public void setBottomButtonListener(BottomButtonListener bottomButtonListener) {
            this.bottomButtonListener = bottomButtonListener;
        }

        public boolean isAutoDismiss() {
            return autoDismiss;
        }

        public void setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
        }

        public DialogDismissListener getDialogDismissListener() {
            return dialogDismissListener;
        }

        public void setDialogDismissListener(DialogDismissListener dialogDismissListener) {
            this.dialogDismissListener = dialogDismissListener;
        }

        public String getBankIdAndAccount() {
            return bankIdAndAccount;
        }

        public void setBankIdAndAccount(String bankIdAndAccount) {
            this.bankIdAndAccount = bankIdAndAccount;
        }
    }

    public interface TopButtonListener{
        void onTop(String code);
    }

    public interface BottomButtonListener{
        void onBottom();
    }

    /**
     * Target type for Gson when parsing the extend info JSON; its field names must match the JSON
     * keys.
     */
    public static class ExtendInfoData {

        private String location;

        private String serialNumber;

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }
    }

}
