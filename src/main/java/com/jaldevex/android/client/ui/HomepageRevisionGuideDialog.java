/*
 * A non-cancelable guide dialog that logs buried-point events when it opens, when it is closed and
 * when its go button is tapped. The close icon dismisses it, while the go button only notifies the
 * listener and leaves closing to it.
 */
package com.jaldevex.android.client.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.service.BuriedPointManager;

public class HomepageRevisionGuideDialog extends Dialog {
    private Context mContext;
    private HomepageRevisionGuideListener mHomeRevisionGuideListener;

    public HomepageRevisionGuideDialog(Context context, HomepageRevisionGuideListener homeRevisionGuideListener) {
        super(context, R.style.myDialog);
        mContext = context;
        mHomeRevisionGuideListener = homeRevisionGuideListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_homepage_revision_guide);
        // This event is logged in onCreate, which runs the first time the dialog is shown, not on
        // every show.
        BuriedPointManager.getInstance(mContext).buriedPoint("p_newfeature_popup");
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        findViewById(R.id.iv_delete).setOnClickListener(v -> {
            BuriedPointManager.getInstance(mContext).buriedPoint("newfeature_close");
            dismiss();
        });

        findViewById(R.id.btn_go_to_category).setOnClickListener(v -> {
            // With a null listener, the go button does nothing and logs no event.
            if (mHomeRevisionGuideListener != null) {
                BuriedPointManager.getInstance(mContext).buriedPoint("newfeature_go");
                mHomeRevisionGuideListener.onGoToCategory();
            }
        });
    }

    public interface HomepageRevisionGuideListener {
        void onGoToCategory();
    }
}
