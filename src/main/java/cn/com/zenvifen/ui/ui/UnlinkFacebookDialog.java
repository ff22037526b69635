/*
 * It uses the parent's dialog, constructor and listeners and only changes the description text
 * after the parent has built the dialog.
 */
package cn.com.zenvifen.ui.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import cn.com.zenvifen.magicbox_general_ui.R;

/**
 * UnlinkGoogleDialog asking the Facebook question; the listeners (its OnYesListener/OnNoListener)
 * dismiss it.
 */
public class UnlinkFacebookDialog extends UnlinkGoogleDialog {

    public UnlinkFacebookDialog(Context context, int themeResId, OnYesListener onYesListener, OnNoListener onNoListener) {
        super(context, themeResId, onYesListener, onNoListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The text is set after super.onCreate, so it replaces any text the parent's setup put
        // into tv_des_dialog.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_des_dialog)).setText(R.string.UnlinkFacebookSure);
    }
}
