/*
 * Binds the activity's annotated view fields to views found in a view tree, and clears them again.
 * Each field is looked up by id in the given source view and cast to the field's type. The
 * one-argument constructor searches the window's decor view, and unbind sets every field to null.
 * unbind works only once.
 */
package com.jaldevex.android.client.activity.bank.savingaccounts.detail;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.zenvifen.ui.view.TitleBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jaldevex.android.client.R;

public class UberAccountsDetailActivity_ViewBinding implements Unbinder {
  private UberAccountsDetailActivity target;

  /**
   * Using the decor view makes the whole window's view tree the search root.
   */
  public UberAccountsDetailActivity_ViewBinding(UberAccountsDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UberAccountsDetailActivity_ViewBinding(UberAccountsDetailActivity target, View source) {
    this.target = target;

    // The quoted field description goes into the exception message when the id is not found or the
    // view has another type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.sdvBank = Utils.findRequiredViewAsType(source, R.id.sdv_bank, "field 'sdvBank'", SimpleDraweeView.class);
    target.tvBank = Utils.findRequiredViewAsType(source, R.id.tv_bank, "field 'tvBank'", TextView.class);
    target.tvCard = Utils.findRequiredViewAsType(source, R.id.tv_card, "field 'tvCard'", TextView.class);
    target.tvChecking = Utils.findRequiredViewAsType(source, R.id.tv_checking, "field 'tvChecking'", TextView.class);
    target.rvMonth = Utils.findRequiredViewAsType(source, R.id.rv_month, "field 'rvMonth'", RecyclerView.class);
    target.rvDetail = Utils.findRequiredViewAsType(source, R.id.rv_detail, "field 'rvDetail'", RecyclerView.class);
    target.clEmpty = Utils.findRequiredViewAsType(source, R.id.cl_empty, "field 'clEmpty'", ConstraintLayout.class);
    // The dividers are bound as plain View, so no cast is needed.
    target.viewDivider1 = Utils.findRequiredView(source, R.id.view_divider1, "field 'viewDivider1'");
    target.viewDivider2 = Utils.findRequiredView(source, R.id.view_divider2, "field 'viewDivider2'");
  }

  @Override
  public void unbind() {
    UberAccountsDetailActivity target = this.target;
    // Because target is set to null on the first call, a second unbind throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.sdvBank = null;
    target.tvBank = null;
    target.tvCard = null;
    target.tvChecking = null;
    target.rvMonth = null;
    target.rvDetail = null;
    target.clEmpty = null;
    target.viewDivider1 = null;
    target.viewDivider2 = null;
  }
}
