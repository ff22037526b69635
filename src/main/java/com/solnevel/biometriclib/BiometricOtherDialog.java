/*
 * Shows a content-sized dialog with an icon, a title, a description and two clickable text views.
 * The two listeners come in through the constructor and are kept in fields. onCreate inflates the
 * layout, sizes the window and attaches click handlers that pass each tap to the matching
 * listener.
 */
package com.solnevel.biometriclib;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Objects;

/**
 * Custom implementation of other tips dialog,
 */

public class BiometricOtherDialog extends Dialog {

    private ImageView ivIcon;
    private TextView tvTitle;
    private TextView tvDes;
    /**
     * Either listener may be null; the matching click handler then returns without doing anything.
     */
    private OnUsePwdListener onUsePwdListener;
    private OnTenteNovalListener onTenteNovalListener;
    private Context mContext;

    public BiometricOtherDialog(Context context, int themeResId,
                                OnUsePwdListener onUsePwdListener, OnTenteNovalListener onTenteNovalListener) {
        super(context, themeResId);
        this.onUsePwdListener = onUsePwdListener;
        this.onTenteNovalListener = onTenteNovalListener;
        this.mContext = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_biometric_prompt_other_dialog);
        this.ivIcon = this.findViewById(R.id.iv__common_pic_dialog);
        this.tvTitle = this.findViewById(R.id.tv_common_title_dialog);
        this.tvDes = this.findViewById(R.id.tv_common_content_dialog);
        Window window = getWindow();
        // Fails with NullPointerException here if the dialog has no window, before getAttributes
        // is called on it.
        Objects.requireNonNull(window);
        WindowManager.LayoutParams lp = window.getAttributes();
        // WRAP_CONTENT in both directions makes the window take the size of the inflated layout.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);

        TextView tv_use_pwd = this.findViewById(R.id.tv_use_pwd);
        TextView tv_tente_nova = this.findViewById(R.id.tv_tente_nova);
        tv_use_pwd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (onUsePwdListener == null) {
                    return;
                }
                // The dialog stays open after this callback, so the listener decides whether to
                // dismiss it.
                onUsePwdListener.onUsePwd();
            }
        });

        tv_tente_nova.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (onTenteNovalListener == null) {
                    return;
                }
                onTenteNovalListener.onTenteNova();
            }
        });
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

    public void dismiss() {
        super.dismiss();
    }

    public interface OnUsePwdListener {
        void onUsePwd();
    }

    public interface OnTenteNovalListener {
        void onTenteNova();
    }

}
