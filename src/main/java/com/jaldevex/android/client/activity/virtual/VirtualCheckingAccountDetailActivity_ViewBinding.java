/*
 * Looks up the detail screen's title bar, bank logo, text views, two lists, empty-state layout and
 * two dividers by id inside a root view, assigns them to the activity's fields, and clears those
 * fields again on unbind. Create it only after the activity's layout is set, because every lookup
 * is required and ButterKnife throws if an id is missing or the view has the wrong type. Call
 * unbind at most once per binding.
 */
package com.jaldevex.android.client.activity.virtual;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.zenvifen.ui.view.TitleBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jaldevex.android.client.R;

public class VirtualCheckingAccountDetailActivity_ViewBinding implements Unbinder {
  private VirtualCheckingAccountDetailActivity target;

  /**
   * Uses the window's decor view as the search root, so the whole activity layout is searched.
   */
  public VirtualCheckingAccountDetailActivity_ViewBinding(VirtualCheckingAccountDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source must contain every id listed below; the type checks run immediately, in this order.
   */
  public VirtualCheckingAccountDetailActivity_ViewBinding(VirtualCheckingAccountDetailActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.sdvBank = Utils.findRequiredViewAsType(source, R.id.sdv_bank, "field 'sdvBank'", SimpleDraweeView.class);
    target.tvBank = Utils.findRequiredViewAsType(source, R.id.tv_bank, "field 'tvBank'", TextView.class);
    target.tvCard = Utils.findRequiredViewAsType(source, R.id.tv_card, "field 'tvCard'", TextView.class);
    target.tvChecking = Utils.findRequiredViewAsType(source, R.id.tv_checking, "field 'tvChecking'", TextView.class);
    target.rvMonth = Utils.findRequiredViewAsType(source, R.id.rv_month, "field 'rvMonth'", RecyclerView.class);
    target.rvDetail = Utils.findRequiredViewAsType(source, R.id.rv_detail, "field 'rvDetail'", RecyclerView.class);
    target.clEmpty = Utils.findRequiredViewAsType(source, R.id.cl_empty, "field 'clEmpty'", ConstraintLayout.class);
    // The dividers are kept as plain View, so no type check is made for them.
    target.viewDivider1 = Utils.findRequiredView(source, R.id.view_divider1, "field 'viewDivider1'");
    target.viewDivider2 = Utils.findRequiredView(source, R.id.view_divider2, "field 'viewDivider2'");
  }

  @Override
  public void unbind() {
    VirtualCheckingAccountDetailActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding must be paired with
    // exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field leaves the activity holding none of the bound views.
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
