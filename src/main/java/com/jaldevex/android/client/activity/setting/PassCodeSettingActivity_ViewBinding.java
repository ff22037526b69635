/*
 * Connects PassCodeSettingActivity to its views. The constructor finds the title bar, the
 * code-entry view and two text views by id and assigns them to the activity's fields. unbind nulls
 * those fields again, and each binding can be unbound only once.
 */
package com.jaldevex.android.client.activity.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.zenvifen.ui.ui.VerificationCodeView;
import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;

public class PassCodeSettingActivity_ViewBinding implements Unbinder {
    private PassCodeSettingActivity target;

    public PassCodeSettingActivity_ViewBinding(PassCodeSettingActivity target) {
        // Uses the window's decor view as the lookup root, so the content view must be set before
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    public PassCodeSettingActivity_ViewBinding(PassCodeSettingActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different type. The quoted text names the field in that error.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.verificationCodeView = Utils.findRequiredViewAsType(source, R.id.vc_pass_code_setting, "field 'verificationCodeView'", VerificationCodeView.class);
        target.tvPassCodeTip = Utils.findRequiredViewAsType(source, R.id.tv_pass_code_setting_tip, "field 'tvPassCodeTip'", TextView.class);
        target.tvSecuritySetting = Utils.findRequiredViewAsType(source, R.id.tv_pass_code_confirm_tip, "field 'tvSecuritySetting'", TextView.class);
    }

    @Override
    public void unbind() {
        PassCodeSettingActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.verificationCodeView = null;
        target.tvPassCodeTip = null;
        target.tvSecuritySetting = null;
    }
}
