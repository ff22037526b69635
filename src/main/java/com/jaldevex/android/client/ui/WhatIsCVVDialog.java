/*
 * Shows a fixed CVV help layout in a window sized to its content, and dismisses it when iv_delete
 * is tapped.
 */
package com.jaldevex.android.client.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.jaldevex.android.client.R;

import java.util.Objects;

public class WhatIsCVVDialog extends Dialog {

    public WhatIsCVVDialog(Context context) {
        super(context, R.style.myDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_what_is_cvv);
        // requireNonNull throws if the dialog has no window. WRAP_CONTENT on both axes replaces
        // the size the theme would give.
        WindowManager.LayoutParams params = Objects.requireNonNull(getWindow()).getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        findViewById(R.id.iv_delete).setOnClickListener(v -> dismiss());
    }

}
