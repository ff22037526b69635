package cn.com.zenvifen.ui.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.com.zenvifen.magicbox_general_ui.R;

/**
 * Shown while demo data is on screen: a progress spinner and a button inviting the user to import
 * real accounts, which reports to the listener (the listener dismisses the dialog).
 */
public class ImportProgressDialog extends Dialog {

    private final OnImportListener onImportListener;

    public ImportProgressDialog(Context context, int themeResId, OnImportListener onImportListener) {
        super(context, themeResId);
        this.onImportListener = onImportListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (24 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        root.addView(new ProgressBar(getContext()));
        Button btnImport = new Button(getContext());
        btnImport.setText(R.string.ImportAccounts);
        btnImport.setOnClickListener(v -> {
            if (onImportListener != null) {
                onImportListener.onImport();
            }
        });
        root.addView(btnImport);
        setContentView(root);
    }

    public interface OnImportListener {
        void onImport();
    }
}
