/*
 * Binds GuideActivity's four view fields from its layout and attaches click listeners to the
 * email, login, Facebook and Google controls, which all call the activity's onClick. unbind
 * reverses this, clearing the fields and listeners so the activity no longer holds views after
 * onDestroy.
 */
package com.jaldevex.android.client.activity.guide;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jaldevex.android.client.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  private View rlSignEmailView;
  private View tvLoginView;
  private View rlContinueFacebookView;
  private View rlContinueGoogleView;

  public GuideActivity_ViewBinding(GuideActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field or method if the id is missing from the
    // layout, rather than leaving a null field.
    target.viewSplashBg = Utils.findRequiredView(source, R.id.view_splash_bg, "field 'viewSplashBg'");
    target.sdvLogoSplash = Utils.findRequiredViewAsType(source, R.id.sdv_logo_splash, "field 'sdvLogoSplash'", SimpleDraweeView.class);
    target.sdvLogo = Utils.findRequiredViewAsType(source, R.id.sdv_logo, "field 'sdvLogo'", SimpleDraweeView.class);
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_sign_email, "method 'onClick'");
    rlSignEmailView = view;
    // The debouncing listener ignores repeat clicks until the main thread runs again, so a fast
    // double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onClick'");
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_continue_facebook, "method 'onClick'");
    rlContinueFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_continue_google, "method 'onClick'");
    rlContinueGoogleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GuideActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewSplashBg = null;
    target.sdvLogoSplash = null;
    target.sdvLogo = null;
    target.tvAgreement = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // into the activity.
    rlSignEmailView.setOnClickListener(null);
    rlSignEmailView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    rlContinueFacebookView.setOnClickListener(null);
    rlContinueFacebookView = null;
    rlContinueGoogleView.setOnClickListener(null);
    rlContinueGoogleView = null;
  }
}
