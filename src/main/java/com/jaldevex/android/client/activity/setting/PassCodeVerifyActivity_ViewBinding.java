/*
 * Connects PassCodeVerifyActivity to its views. The constructor assigns the code-entry view and
 * the error text to the activity's fields. It also finds the verify text and routes its clicks to
 * the activity's onClick. unbind clears the fields and removes that click listener, and each
 * binding can be unbound only once.
 */
package com.jaldevex.android.client.activity.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenvifen.ui.ui.VerificationCodeView;

import com.jaldevex.android.client.R;

public class PassCodeVerifyActivity_ViewBinding implements Unbinder{

    private PassCodeVerifyActivity target;
    /**
     * Holds the clickable view so unbind can take its listener off again.
     */
    private View view7f09056d;

    public PassCodeVerifyActivity_ViewBinding(PassCodeVerifyActivity target) {
        // Looks the views up under the window's decor view, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public PassCodeVerifyActivity_ViewBinding(final PassCodeVerifyActivity target, View source) {
        this.target = target;

        target.verificationCodeView = Utils.findRequiredViewAsType(source, R.id.vc_pass_code_setting, "field 'verificationCodeView'", VerificationCodeView.class);
        target.tvPassCodeError = Utils.findRequiredViewAsType(source, R.id.tv_pass_code_verify_error_tip, "field 'tvPassCodeError'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_pass_code_verify, "method 'onClick'");
        view7f09056d = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap opens the
        // dialog only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PassCodeVerifyActivity target = this.target;
        // target is cleared before the fields, so calling unbind twice throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.verificationCodeView = null;
        target.tvPassCodeError = null;

        // Removing the listener drops the last link from the view back to the activity.
        view7f09056d.setOnClickListener(null);
        view7f09056d = null;
    }
}
