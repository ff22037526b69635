/*
 * Binds the views of a MessageActivity layout to the activity's fields, and routes taps on the two
 * tab text views to the activity's onClick. The constructor looks up each view by id and casts it,
 * failing if a required view is missing. It keeps the two clickable views so that unbind can
 * detach their listeners after it has nulled the activity's fields.
 */
package com.jaldevex.android.client.activity.setting;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;

public class MessageActivity_ViewBinding implements Unbinder {
  private MessageActivity target;

  /**
   * Kept only so that unbind can remove this view's click listener; the target's own field is
   * cleared before that happens.
   */
  private View view7f090578;

  private View view7f0904cf;

  public MessageActivity_ViewBinding(MessageActivity target) {
    // With no source view given, views are looked up in the window's decor view, so this must be
    // called after the activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public MessageActivity_ViewBinding(final MessageActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.tv_progressing, "field 'tvProgressing' and method 'onClick'");
    target.tvProgressing = Utils.castView(view, R.id.tv_progressing, "field 'tvProgressing'", TextView.class);
    view7f090578 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_closed, "field 'tvClosed' and method 'onClick'");
    target.tvClosed = Utils.castView(view, R.id.tv_closed, "field 'tvClosed'", TextView.class);
    view7f0904cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvNewClosed = Utils.findRequiredViewAsType(source, R.id.tv_new_closed, "field 'tvNewClosed'", TextView.class);
    target.vpMessage = Utils.findRequiredViewAsType(source, R.id.vp_message, "field 'vpMessage'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MessageActivity target = this.target;
    // A second unbind call fails here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvProgressing = null;
    target.tvClosed = null;
    target.tvNewClosed = null;
    target.vpMessage = null;

    // Listeners are removed through the kept references, because the target's fields were nulled
    // above.
    view7f090578.setOnClickListener(null);
    view7f090578 = null;
    view7f0904cf.setOnClickListener(null);
    view7f0904cf = null;
  }
}
