/*
 * Connects AccountDeletingConfirmActivity's annotated fields and click handler to its views;
 * ButterKnife.bind(this) in the activity builds this class with the window's decor view as the
 * source. Three fields are looked up by id with a required-view check. Both buttons route to the
 * activity's single onClick, which tells them apart by view id. unbind reverses each assignment
 * and may run only once.
 */
package com.jaldevex.android.client.activity.setting.accountdelete;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;

public class AccountDeletingConfirmActivity_ViewBinding implements Unbinder {
  private AccountDeletingConfirmActivity target;

  private View tvContinueView;
  private View tvCancelView;

  public AccountDeletingConfirmActivity_ViewBinding(AccountDeletingConfirmActivity target) {
    // The one-argument form searches the whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AccountDeletingConfirmActivity_ViewBinding(final AccountDeletingConfirmActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has another type, and the quoted name
    // goes into that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.edtMessage = Utils.findRequiredViewAsType(source, R.id.edt_message, "field 'edtMessage'", EditText.class);
    target.cbKeepEmail = Utils.findRequiredViewAsType(source, R.id.cb_keep_email, "field 'cbKeepEmail'", CheckBox.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_continue, "method 'onClick'");
    tvContinueView = view;
    // The debouncing listener drops rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AccountDeletingConfirmActivity target = this.target;
    // A second unbind throws; target is cleared first so that any later call sees null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.edtMessage = null;
    target.cbKeepEmail = null;

    // Listeners are removed so the buttons no longer reach the activity after it is destroyed.
    tvContinueView.setOnClickListener(null);
    tvContinueView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
