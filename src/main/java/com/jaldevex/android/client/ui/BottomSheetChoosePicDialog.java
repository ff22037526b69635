/*
 * Shows a two-row popup anchored to the bottom of the screen and forwards a tap on either row to
 * its matching callback after closing. onCreate inflates the layout, stretches the window to full
 * width at the bottom, and binds the rows. The first row calls the edit callback and the second
 * row calls the delete callback. The static show helper builds an instance with empty callbacks,
 * applies the cancel settings and shows it, so rows opened that way only close the dialog.
 */
package com.jaldevex.android.client.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.jaldevex.android.client.R;

import java.util.Objects;

public class BottomSheetChoosePicDialog extends ProgressDialog {
    private OnEditListener onEditListener;
    private OnDeleteListener onDeleteListener;
    private OnSendBackListener onSendBackListener;

    public BottomSheetChoosePicDialog(Context context, int theme, OnEditListener onEditListener, OnDeleteListener onDeleteListener, OnSendBackListener onSendBackListener) {
        super(context, theme);

        this.onEditListener = onEditListener;
        this.onDeleteListener = onDeleteListener;
        this.onSendBackListener = onSendBackListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_layout1_choose_photo);
        // requireNonNull inside this method throws NullPointerException if the dialog has no
        // window.
        setLayoutParams();

        initOriginView();
    }

    private void initOriginView() {

        LinearLayout llRecharge = findViewById(R.id.ll_pop_layout_one);
        LinearLayout llWithdraw = findViewById(R.id.ll_pop_layout_two);

        llRecharge.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is dismissed first and the callback runs after it; the edit listener
                // must be non-null.
                dismiss();
                onEditListener.onEditSuccess();
            }
        });
        llWithdraw.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The same order applies here: dismiss first, then the delete callback, which must
                // be non-null.
                dismiss();
                onDeleteListener.onDeleteSuccess();
            }
        });

    }

    private void setLayoutParams() {
        WindowManager.LayoutParams lp = Objects.requireNonNull(getWindow()).getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * The three callbacks created here have empty bodies, so tapping a row in a dialog from this
     * helper just dismisses it.
     */
    public static BottomSheetChoosePicDialog show(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        BottomSheetChoosePicDialog dialog = new BottomSheetChoosePicDialog(context, R.style.myDialog, new OnEditListener() {
            @Override
            public void onEditSuccess() {

            }
        }, new OnDeleteListener() {
            @Override
            public void onDeleteSuccess() {

            }
        }, new OnSendBackListener() {
            @Override
            public void onSendBackSuccess() {

            }
        });
        dialog.setTitle("");
        dialog.setCancelable(cancelable);
        // A null cancel listener leaves the dialog's cancel listener unchanged.
        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        }
        // getAttributes returns the window's own attributes object, so lp and windowParams are the
        // same object and the centre gravity is what setAttributes applies. onCreate runs on the
        // first show() and then resets the gravity to bottom.
        WindowManager.LayoutParams lp = Objects.requireNonNull(dialog.getWindow()).getAttributes();
        lp.gravity = Gravity.CENTER;
        WindowManager.LayoutParams windowParams = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(windowParams);

        dialog.show();

        return dialog;
    }

    public interface OnEditListener {
        void onEditSuccess();
    }

    public interface OnDeleteListener {
        void onDeleteSuccess();
    }

    public interface OnSendBackListener {
        void onSendBackSuccess();
    }
}
