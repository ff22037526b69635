/*
 * Looks up each of KycVerifyEmailActivity's views by id under the given root and assigns it to the
 * matching field, failing with the quoted field name if a view is missing or of the wrong type.
 * The resend view also gets a debouncing click listener that forwards to the activity's onClick.
 * unbind reverses all of this and may run once.
 */
package com.jaldevex.android.client.activity.boleto.kyc;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;

public class KycVerifyEmailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private KycVerifyEmailActivity target;

  /**
   * Kept so unbind can detach the click listener from the resend view.
   */
  private View viewTvResendCode;

  public KycVerifyEmailActivity_ViewBinding(KycVerifyEmailActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  public KycVerifyEmailActivity_ViewBinding(final KycVerifyEmailActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.etCode1 = Utils.findRequiredViewAsType(source, R.id.et_code1, "field 'etCode1'", EditText.class);
    target.etCode2 = Utils.findRequiredViewAsType(source, R.id.et_code2, "field 'etCode2'", EditText.class);
    target.etCode3 = Utils.findRequiredViewAsType(source, R.id.et_code3, "field 'etCode3'", EditText.class);
    target.etCode4 = Utils.findRequiredViewAsType(source, R.id.et_code4, "field 'etCode4'", EditText.class);
    target.etCode5 = Utils.findRequiredViewAsType(source, R.id.et_code5, "field 'etCode5'", EditText.class);
    target.tvCodeError = Utils.findRequiredViewAsType(source, R.id.tv_code_error, "field 'tvCodeError'", TextView.class);
    // Looked up once and then cast, because the same view serves as both the tvResendCode field
    // and the click source.
    view = Utils.findRequiredView(source, R.id.tv_resend_code, "field 'tvResendCode' and method 'onClick'");
    target.tvResendCode = Utils.castView(view, R.id.tv_resend_code, "field 'tvResendCode'", TextView.class);
    viewTvResendCode = view;
    // Ignores clicks that arrive in quick succession, so a double tap does not send two resend
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvWaitTime = Utils.findRequiredViewAsType(source, R.id.tv_wait_time, "field 'tvWaitTime'", TextView.class);
  }

  @Override
  public void unbind() {
    KycVerifyEmailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvContent = null;
    target.etCode1 = null;
    target.etCode2 = null;
    target.etCode3 = null;
    target.etCode4 = null;
    target.etCode5 = null;
    target.tvCodeError = null;
    target.tvResendCode = null;
    target.tvWaitTime = null;

    // Detaching the listener drops its reference to the activity, so the view no longer holds it.
    viewTvResendCode.setOnClickListener(null);
    viewTvResendCode = null;
  }
}
