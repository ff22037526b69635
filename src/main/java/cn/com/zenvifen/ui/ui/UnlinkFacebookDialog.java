package cn.com.zenvifen.ui.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.zenvifen.magicbox_general_ui.R;

import java.util.Objects;

/**
 * Confirmation before unlinking Facebook, on the same layout as UnlinkGoogleDialog with the
 * Facebook question. Neither button closes it; the listeners dismiss it.
 */
public class UnlinkFacebookDialog extends Dialog {

    private final OnYesListener onYesListener;
    private final OnNoListener onNoListener;

    public UnlinkFacebookDialog(Context context, int themeResId, OnYesListener onYesListener, OnNoListener onNoListener) {
        super(context, themeResId);
        this.onYesListener = onYesListener;
        this.onNoListener = onNoListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_unlink_google);
        WindowManager.LayoutParams layoutParams = Objects.requireNonNull(getWindow()).getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        TextView tvDes = findViewById(R.id.tv_des_dialog);
        tvDes.setText(R.string.UnlinkFacebookSure);
        findViewById(R.id.tv_cancel_connect_yes).setOnClickListener(view -> {
            if (onYesListener != null) {
                onYesListener.onYes();
            }
        });
        findViewById(R.id.tv_cancel_connect_no).setOnClickListener(view -> {
            if (onNoListener != null) {
                onNoListener.onNo();
            }
        });
    }

    public interface OnYesListener {
        void onYes();
    }

    public interface OnNoListener {
        void onNo();
    }
}
