/*
 * Binds the views of an EmailAuthActivity by resource id into its fields and routes taps on four
 * of those layouts to the activity's single onClick method, then undoes all of it in unbind. The
 * constructor must run after the activity's layout has been set, because every lookup is required
 * and fails if its id is absent. unbind may run only once: it nulls the target, so a second call
 * throws.
 */
package com.jaldevex.android.client.activity.boleto.emailimport;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;

public class EmailAuthActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the activity's fields; null means the bindings were already cleared.
   */
  private EmailAuthActivity target;

  /**
   * Each clickable view is also kept here, so unbind can remove its listener after the target's
   * own fields have been nulled.
   */
  private View clEmptyGmailView;

  private View clEmptyOutlookView;

  private View clHasEmailGmailView;

  private View clHasEmailOutlookView;

  /**
   * Uses the window's decor view as the root for every lookup, so the activity's content must
   * already be in place.
   */
  public EmailAuthActivity_ViewBinding(EmailAuthActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EmailAuthActivity_ViewBinding(final EmailAuthActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.clEmptyEmail = Utils.findRequiredViewAsType(source, R.id.cl_empty_email, "field 'clEmptyEmail'", ConstraintLayout.class);
    View view;
    // The description names both the field and the method, and it is used in the error raised if
    // the view is missing from the layout.
    view = Utils.findRequiredView(source, R.id.cl_empty_gmail, "field 'clEmptyGmail' and method 'onClick'");
    target.clEmptyGmail = Utils.castView(view, R.id.cl_empty_gmail, "field 'clEmptyGmail'", ConstraintLayout.class);
    clEmptyGmailView = view;
    // A debouncing listener keeps a quick double tap from calling onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four layouts call the same onClick, which has to tell them apart by the view passed
        // in.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_empty_outlook, "field 'clEmptyOutlook' and method 'onClick'");
    target.clEmptyOutlook = Utils.castView(view, R.id.cl_empty_outlook, "field 'clEmptyOutlook'", ConstraintLayout.class);
    clEmptyOutlookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_has_email_gmail, "field 'clHasEmailGmail' and method 'onClick'");
    target.clHasEmailGmail = Utils.castView(view, R.id.cl_has_email_gmail, "field 'clHasEmailGmail'", ConstraintLayout.class);
    clHasEmailGmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_has_email_outlook, "field 'clHasEmailOutlook' and method 'onClick'");
    target.clHasEmailOutlook = Utils.castView(view, R.id.cl_has_email_outlook, "field 'clHasEmailOutlook'", ConstraintLayout.class);
    clHasEmailOutlookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.nsvHasEmail = Utils.findRequiredViewAsType(source, R.id.nsv_has_email, "field 'nsvHasEmail'", NestedScrollView.class);
    target.rvEmail = Utils.findRequiredViewAsType(source, R.id.rv_email, "field 'rvEmail'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    EmailAuthActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any later call stops at the guard above.
    this.target = null;

    target.titleBar = null;
    target.clEmptyEmail = null;
    target.clEmptyGmail = null;
    target.clEmptyOutlook = null;
    target.clHasEmailGmail = null;
    target.clHasEmailOutlook = null;
    target.nsvHasEmail = null;
    target.rvEmail = null;

    // Listeners are removed so these views no longer hold the anonymous classes that reference the
    // activity.
    clEmptyGmailView.setOnClickListener(null);
    clEmptyGmailView = null;
    clEmptyOutlookView.setOnClickListener(null);
    clEmptyOutlookView = null;
    clHasEmailGmailView.setOnClickListener(null);
    clHasEmailGmailView = null;
    clHasEmailOutlookView.setOnClickListener(null);
    clHasEmailOutlookView = null;
  }
}
