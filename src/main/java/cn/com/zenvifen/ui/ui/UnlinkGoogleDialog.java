/*
 * Shows a centred dialog with yes and no text views, sending each click to a listener given to the
 * constructor. The views are looked up and the window is sized in onCreate, which Dialog runs when
 * the dialog is first shown, so the listeners must be in place by then. The static show helper
 * builds a dialog whose two listeners only dismiss it, applies the cancel settings, sets centre
 * gravity and shows it.
 */
package cn.com.zenvifen.ui.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zenvifen.magicbox_general_ui.R;

import java.util.Objects;

public class UnlinkGoogleDialog extends Dialog {

    private ImageView ivIcon;
    private TextView tvDes,tvCancelConnetDes;
    /**
     * A null listener turns the matching button into a no-op, because the click handlers below
     * check for null before calling.
     */
    private OnYesListener onYesListener;
    private OnNoListener onNoListener;
    private Context mContext;

    public UnlinkGoogleDialog(Context context, int themeResId, OnYesListener onYesListener, OnNoListener onNoListener) {
        super(context, themeResId);
        this.onYesListener = onYesListener;
        this.onNoListener = onNoListener;
        mContext=context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_unlink_google);
        ivIcon = findViewById(R.id.iv_cancel_connect);
        tvDes = findViewById(R.id.tv_des_dialog);
        tvCancelConnetDes = findViewById(R.id.tv_cancel_connect_des);
        // requireNonNull throws NullPointerException if the dialog has no window; wrap-content
        // lets the layout decide the size instead of the theme.
        WindowManager.LayoutParams layoutParams = Objects.requireNonNull(getWindow()).getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Changes to the attributes object take effect only once it is passed back through
        // setAttributes.
        getWindow().setAttributes(layoutParams);
        TextView tvYes = findViewById(R.id.tv_cancel_connect_yes);
        TextView tvNo = findViewById(R.id.tv_cancel_connect_no);
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click never dismisses the dialog here; closing is up to the listener, as the
                // show helper's listeners do.
                if (onYesListener == null) {
                    return;
                }
                onYesListener.onYes();
            }
        });
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onNoListener == null) {
                    return;
                }
                onNoListener.onNo();
            }
        });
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
     * The listeners built here dismiss the dialog. It can also close by cancelling, through back
     * press or outside touch, when cancelable is true. A null cancelListener leaves no cancel
     * listener set.
     */
    public static UnlinkGoogleDialog show(Context context,
                                boolean cancelable,
                                DialogInterface.OnCancelListener cancelListener) {
        // The anonymous listeners need the dialog, but it does not exist yet when they are
        // created; this one-slot array is filled just below, before show, so any click finds it
        // set.
        final UnlinkGoogleDialog[] holder = new UnlinkGoogleDialog[1];
        UnlinkGoogleDialog dialog = new UnlinkGoogleDialog(context, R.style.myDialog, new OnYesListener() {
            @Override
            public void onYes() {
                holder[0].dismiss();
            }
        }, new OnNoListener() {
            @Override
            public void onNo() {
                holder[0].dismiss();
            }
        });
        holder[0] = dialog;
        dialog.setTitle("");
        dialog.setCancelable(cancelable);
        if (cancelListener != null) dialog.setOnCancelListener(cancelListener);
        // Gravity is written into the live attributes object, and the next two lines pass it back
        // so the window applies it.
        Objects.requireNonNull(dialog.getWindow()).getAttributes().gravity= Gravity.CENTER;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(lp);
        // The first show triggers onCreate, which inflates the layout and wires the buttons to the
        // listeners built above.
        dialog.show();
        return dialog;
    }


    public interface OnYesListener {
        void onYes();
    }

    public interface OnNoListener {
        void onNo();
    }

}
