/*
 * Binds ReferSecondActivity's title bar and wires six row views to its single onViewClicked
 * handler, then undoes all of it on unbind. The constructor looks up each view in the source view
 * and keeps every clickable one in a field, so that unbind can later detach its listener. unbind
 * may run only once, because it clears target first and refuses a second call.
 */
package com.jaldevex.android.client.activity.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;

public class ReferSecondActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bindings; it is null after unbind, which is how a second unbind
   * call is detected.
   */
  private ReferSecondActivity target;

  /**
   * Holds the twitter row so unbind can remove its listener; each of the other view fields does
   * the same for its own row.
   */
  private View view7f0903a8;

  private View view7f0903a4;

  private View view7f0903a9;

  private View view7f0903a5;

  private View view7f0903a6;

  private View view7f0903a7;

  public ReferSecondActivity_ViewBinding(ReferSecondActivity target) {
    // Uses the window's decor view as the root, so each id is searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public ReferSecondActivity_ViewBinding(final ReferSecondActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception if the layout lacks the id or the view is not a TitleBar, rather
    // than leaving the field null.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.rl_refer_twitter, "method 'onViewClicked'");
    view7f0903a8 = view;
    // All six rows share target.onViewClicked, which must tell them apart by the view passed in;
    // the debouncing listener drops a further tap until the current one has been dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_refer_facebook, "method 'onViewClicked'");
    view7f0903a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_refer_what_app, "method 'onViewClicked'");
    view7f0903a9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_refer_facebook_site, "method 'onViewClicked'");
    view7f0903a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_refer_instagram_site, "method 'onViewClicked'");
    view7f0903a6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_refer_linked_in_site, "method 'onViewClicked'");
    view7f0903a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReferSecondActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views are released, so a repeated call fails at the check above.
    this.target = null;

    target.titleBar = null;

    // Detaching each listener stops the view from keeping the anonymous listener, and through it
    // the activity, reachable.
    view7f0903a8.setOnClickListener(null);
    view7f0903a8 = null;
    view7f0903a4.setOnClickListener(null);
    view7f0903a4 = null;
    view7f0903a9.setOnClickListener(null);
    view7f0903a9 = null;
    view7f0903a5.setOnClickListener(null);
    view7f0903a5 = null;
    view7f0903a6.setOnClickListener(null);
    view7f0903a6 = null;
    view7f0903a7.setOnClickListener(null);
    view7f0903a7 = null;
  }
}
