/*
 * Builds a warning dialog with an icon, title, content and left and right buttons. Builder setters
 * fill a DialogParams, and create() passes it to the private constructor. The constructor inflates
 * the layout at once, looks up the views, applies every set param and sizes the window to wrap
 * content, so the dialog is complete before show is called. For int params, -1 means unset and the
 * layout's own value stays; an empty or null string does the same. Button clicks only call the
 * given listeners and never dismiss the dialog.
 */
package cn.com.zenvifen.ui.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zenvifen.magicbox_general_ui.R;

import java.util.Objects;

/**
 * 警告dialog
 */

public class WarningDialog extends Dialog {

    private ImageView ivWarning;

    private TextView tvTitle;
    private TextView tvContent;

    private TextView tvLeft;
    private TextView tvRight;

    /**
     * The order matters: setContentView must come before initView so findViewById finds the views,
     * and setDialogParam writes into the fields that initView fills.
     */
    private WarningDialog(DialogParams p) {
        super(p.context, p.dialogTheme);
        setContentView(R.layout.dialog_warning);
        initView();
        setDialogParam(p);
        initDialog();
    }

    private void setDialogParam(final DialogParams p) {
        // One flag drives both back-press cancel and outside-touch cancel; it defaults to true in
        // DialogParams.
        setCancelable(p.canCancel);
        setCanceledOnTouchOutside(p.canCancel);
        // A null or empty title keeps whatever text the layout already has.
        if (!TextUtils.isEmpty(p.title)) {
            tvTitle.setText(p.title);
        }
        // -1 is the unset marker, but it is also opaque white (0xFFFFFFFF), so passing Color.WHITE
        // here keeps the layout's color.
        if (p.titleColor != -1) {
            tvTitle.setTextColor(p.titleColor);
        }
        if (!TextUtils.isEmpty(p.content)) {
            tvContent.setText(p.content);
        }
        if (p.contentColor != -1) {
            tvContent.setTextColor(p.contentColor);
        }
        if (!TextUtils.isEmpty(p.leftButton)) {
            tvLeft.setText(p.leftButton);
        }
        if (p.leftButtonColor != -1) {
            tvLeft.setTextColor(p.leftButtonColor);
        }
        // The value is a drawable or color resource id, applied with setBackgroundResource.
        if (p.leftButtonBackground != -1) {
            tvLeft.setBackgroundResource(p.leftButtonBackground);
        }
        // Without a listener no click handler is set, so tapping the button does nothing.
        if (p.leftButtonListener != null) {
            tvLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The closure reads p.leftButtonListener when the button is tapped, not at
                    // build time, so setting a new listener on the same Builder after create()
                    // changes what this dialog calls.
                    p.leftButtonListener.onLeft();
                }
            });
        }
        if (!TextUtils.isEmpty(p.rightButton)) {
            tvRight.setText(p.rightButton);
        }
        if (p.rightButtonColor != -1) {
            tvRight.setTextColor(p.rightButtonColor);
        }
        if (p.rightButtonBackground != -1) {
            tvRight.setBackgroundResource(p.rightButtonBackground);
        }
        // Only CENTER (17), LEFT (3) and RIGHT (5) are applied; anything else, such as
        // Gravity.START or the default -1, leaves the layout's gravity.
        if (p.contentGravity == Gravity.CENTER || p.contentGravity == Gravity.LEFT || p.contentGravity == Gravity.RIGHT) {
            tvContent.setGravity(p.contentGravity);
        }
        if (p.rightButtonListener != null) {
            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Like the left button, this reads the Builder's shared params when tapped.
                    p.rightButtonListener.onRight();
                }
            });
        }
        // A drawable resource id; -1 keeps the layout's image.
        if (p.icon != -1) {
            ivWarning.setImageResource(p.icon);
        }
    }

    private void initDialog() {
        // requireNonNull throws if there is no window; wrap-content sizes the dialog to its
        // layout, and setAttributes applies it.
        WindowManager.LayoutParams layoutParams = Objects.requireNonNull(getWindow()).getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
    }


    private void initView() {
        ivWarning = findViewById(R.id.iv_warning);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvLeft = findViewById(R.id.tv_left);
        tvRight = findViewById(R.id.tv_right);
    }

    /**
     * Each setter returns this, so calls can be chained before create().
     */
    public static class Builder {

        /**
         * One params object per Builder; every create() call reads the same object.
         */
        private DialogParams p;

        public Builder(Context context, int dialogTheme) {
            p = new DialogParams();
            p.context = context;
            p.dialogTheme = dialogTheme;
        }

        /**
         * Each call builds a new, unshown dialog from the current params; the caller must call
         * show.
         */
        public WarningDialog create() {
            return new WarningDialog(p);
        }

        //--------------DialogParams属性设置---------------

        /**
         * 是否可取消dialog（含点击屏幕之外取消）
         *
         * @param canCancel true：可取消
         * @return Builder
         */
        public Builder setCanCancel(boolean canCancel) {
            p.canCancel = canCancel;
            return this;
        }

        /**
         * dialog标题
         *
         * @param title 标题
         * @return Builder
         */
        public Builder setTitle(String title) {
            p.title = title;
            return this;
        }

        /**
         * dialog文本内容
         *
         * @param content 文本内容
         * @return Builder
         */
        public Builder setContent(String content) {
            p.content = content;
            return this;
        }

        /**
         * dialog右侧按钮
         *
         * @param rightButton 按钮名称
         * @return Builder
         */
        public Builder setRightButton(String rightButton) {
            p.rightButton = rightButton;
            return this;
        }

        /**
         * dialog左侧按钮
         *
         * @param leftButton 按钮名称
         * @return Builder
         */
        public Builder setLeftButton(String leftButton) {
            p.leftButton = leftButton;
            return this;
        }

        /**
         * dialog图标设置
         *
         * @param icon 图标id-> R.drawable
         * @return Builder
         */
        public Builder setIcon(int icon) {
            p.icon = icon;
            return this;
        }


        /**
         * dialog标题文字颜色设置
         *
         * @param titleColor 标题颜色
         * @return Builder
         */
        public Builder setTitleColor(int titleColor) {
            p.titleColor = titleColor;
            return this;
        }

        /**
         * dialog内容文字颜色设置
         *
         * @param contentColor 内容文字颜色
         * @return Builder
         */
        public Builder setContentColor(int contentColor) {
            p.contentColor = contentColor;
            return this;
        }

        /**
         * 右侧按钮文字颜色设置
         *
         * @param rightButtonColor 右侧按钮文字颜色
         * @return Builder
         */
        public Builder setRightButtonColor(int rightButtonColor) {
            p.rightButtonColor = rightButtonColor;
            return this;
        }

        /**
         * 左侧按钮文字颜色设置
         *
         * @param leftButtonColor 左侧按钮文字颜色
         * @return Builder
         */
        public Builder setLeftButtonColor(int leftButtonColor) {
            p.leftButtonColor = leftButtonColor;
            return this;
        }

        /**
         * 右侧按钮背景设置
         *
         * @param rightButtonBackground 右侧按钮背景
         * @return Builder
         */
        public Builder setRightButtonBackground(int rightButtonBackground) {
            p.rightButtonBackground = rightButtonBackground;
            return this;
        }

        /**
         * 左侧按钮背景设置
         *
         * @param leftButtonBackground 左侧按钮背景
         * @return Builder
         */
        public Builder setLeftButtonBackground(int leftButtonBackground) {
            p.leftButtonBackground = leftButtonBackground;
            return this;
        }

        /**
         * Only Gravity.CENTER, LEFT or RIGHT take effect; see setDialogParam.
         */
        public Builder setContentGravity(int contentGravity) {
            p.contentGravity = contentGravity;
            return this;
        }

        /**
         * The listener only gets the tap; call dismiss inside it to close the dialog.
         */
        public Builder setLeftButtonListener(LeftButtonListener leftButtonListener) {
            p.leftButtonListener = leftButtonListener;
            return this;
        }

        public Builder setRightButtonListener(RightButtonListener rightButtonListener) {
            p.rightButtonListener = rightButtonListener;
            return this;
        }

    }


    /**
     * Holds the Builder's settings, with -1 and null meaning keep the layout default for each
     * view.
     */
    private static class DialogParams {

        private Context context;

        private int dialogTheme;

        //图标
        private int icon = -1;

        //标题属性
        private String title;
        /**
         * Defaults to true, so a dialog can be cancelled unless setCanCancel(false) is called.
         */
        private boolean canCancel = true;

        //内容文字
        private String content;

        //右侧按钮
        private String rightButton;

        //左侧按钮
        private String leftButton;

        //标题title颜色
        private int titleColor = -1;

        //文字颜色
        private int contentColor = -1;

        //右侧按钮文字颜色
        private int rightButtonColor = -1;

        //左侧按钮文字颜色
        private int leftButtonColor = -1;

        //右侧按钮背景
        private int rightButtonBackground = -1;

        //左侧按钮背景
        private int leftButtonBackground = -1;

        //文字内容对齐方式
        private int contentGravity = -1;

        /**
         * Either listener may stay null; then its button gets no click handler.
         */
        private LeftButtonListener leftButtonListener;
        private RightButtonListener rightButtonListener;

    }

    public interface LeftButtonListener {
        void onLeft();
    }

    public interface RightButtonListener {
        void onRight();
    }
}
