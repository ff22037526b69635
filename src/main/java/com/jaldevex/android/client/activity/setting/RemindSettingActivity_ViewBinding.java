/*
 * Binds RemindSettingActivity's title bar, permission row and six switches from the window, and
 * routes clicks on the permission row to the activity's onClick. The permission row is both
 * assigned to a field and kept in view7f0902ba, so unbind can remove its click listener. unbind
 * clears every field and may run only once.
 */
package com.jaldevex.android.client.activity.setting;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenvifen.ui.ui.SwitchView;
import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;

public class RemindSettingActivity_ViewBinding implements Unbinder {
  private RemindSettingActivity target;

  /**
   * Keeps the permission row so unbind can detach its click listener after the activity's field
   * has been cleared.
   */
  private View view7f0902ba;

  public RemindSettingActivity_ViewBinding(RemindSettingActivity target) {
    // Searches the whole window's decor view for the ids.
    this(target, target.getWindow().getDecorView());
  }

  public RemindSettingActivity_ViewBinding(final RemindSettingActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    // One lookup serves both the field and the click handler; castView then fails with an
    // exception if the view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_need_permission, "field 'llNeedPermission' and method 'onClick'");
    target.llNeedPermission = Utils.castView(view, R.id.ll_need_permission, "field 'llNeedPermission'", LinearLayout.class);
    view7f0902ba = view;
    // Debouncing drops a further tap until the current one has been dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each switch is required: a missing id or a wrong type raises an exception instead of leaving
    // a null field.
    target.svBillOverdue = Utils.findRequiredViewAsType(source, R.id.sv_bill_overdue, "field 'svBillOverdue'", SwitchView.class);
    target.svBillClosing = Utils.findRequiredViewAsType(source, R.id.sv_bill_closing, "field 'svBillClosing'", SwitchView.class);
    target.svBillUpdate = Utils.findRequiredViewAsType(source, R.id.sv_bill_update, "field 'svBillUpdate'", SwitchView.class);
    target.svCpfUpdate = Utils.findRequiredViewAsType(source, R.id.sv_cpf_update, "field 'svCpfUpdate'", SwitchView.class);
    target.svFilterPeriod = Utils.findRequiredViewAsType(source, R.id.sv_filter_period, "field 'svFilterPeriod'", SwitchView.class);
    target.svBoletoEmail = Utils.findRequiredViewAsType(source, R.id.sv_boleto_email, "field 'svBoletoEmail'", SwitchView.class);
  }

  @Override
  public void unbind() {
    RemindSettingActivity target = this.target;
    // target also serves as the bound flag, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.llNeedPermission = null;
    target.svBillOverdue = null;
    target.svBillClosing = null;
    target.svBillUpdate = null;
    target.svCpfUpdate = null;
    target.svFilterPeriod = null;
    target.svBoletoEmail = null;

    // Removing the listener stops the row from referencing the activity through the anonymous
    // listener.
    view7f0902ba.setOnClickListener(null);
    view7f0902ba = null;
  }
}
