/*
 * Shows a dialog with a fixed lock icon and a title and description taken from string resources,
 * plus a submit area and a cancel text view. onCreate inflates the layout, sizes the window to
 * wrap content, wires each click to the listener given to the constructor, and then fills in the
 * text and icon. No click dismisses the dialog by itself; the listeners are expected to do that.
 */
package cn.com.zenvifen.ui.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.com.zenvifen.magicbox_general_ui.R;

import java.util.Objects;

public class UsePassCodeDialog extends Dialog {

    private ImageView ivIcon;
    private TextView tvTitle, tvDes;
    private OnSubmitListener onSubmitListener;
    /**
     * Inside this class the name resolves to the nested OnCancelListener declared below, not the
     * one inherited from DialogInterface, so this callback is separate from Dialog's own cancel
     * handling.
     */
    private OnCancelListener onCancelListener;
    private Context mContext;

    public UsePassCodeDialog(Context context, int themeResId, OnSubmitListener onSubmitListener, OnCancelListener onCancelListener) {
        super(context, themeResId);
        this.onSubmitListener = onSubmitListener;
        this.onCancelListener = onCancelListener;
        mContext=context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_use_pass_code);
        ivIcon = findViewById(R.id.iv__common_pic_dialog);
        tvTitle = findViewById(R.id.tv_common_title_dialog);
        tvDes = findViewById(R.id.tv_common_content_dialog);
        // requireNonNull throws if there is no window; wrap-content sizes the dialog to its
        // layout, and setAttributes applies the change.
        WindowManager.LayoutParams layoutParams = Objects.requireNonNull(getWindow()).getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);

        LinearLayout llSubmit = findViewById(R.id.ll_options_submit);
        TextView tvCancel = findViewById(R.id.tv_options_cancel);
        // The whole submit layout takes the click, not just a text view inside it.
        llSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null listener the click does nothing.
                if (onSubmitListener == null) {
                    return;
                }
                onSubmitListener.onSubmit();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCancelListener == null) {
                    return;
                }
                onCancelListener.onCancel();
            }
        });
        // This must come after the findViewById calls above, because it writes into the fields
        // they assign.
        setTextAndIcon();
    }

    private void setTextAndIcon(){
        // mContext is the Context given to the constructor; ContextCompat.getDrawable loads the
        // drawable the same way on old and new API levels.
        ivIcon.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.icon_login_lock));
        tvTitle.setText(mContext.getResources().getString(R.string.seu_pin_forget));
        tvDes.setText(mContext.getResources().getString(R.string.seu_pin));
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    public interface OnSubmitListener {
        void onSubmit();
    }

    public interface OnCancelListener {
        void onCancel();
    }

}
