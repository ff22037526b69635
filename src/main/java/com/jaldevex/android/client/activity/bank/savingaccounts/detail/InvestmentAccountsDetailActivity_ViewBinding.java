/*
 * Connects an InvestmentAccountsDetailActivity to the views it uses. The constructor looks up each
 * view by its resource id under a root view and stores it in the matching field of the target.
 * unbind() later sets all of those fields back to null. The one-argument constructor takes the
 * window's decor view as the root, so the content view must already be set when it runs.
 * ButterKnife's findRequiredView calls fail at binding time if an id is absent, naming the quoted
 * field. unbind() may run only once, because the cleared target makes a second call throw
 * IllegalStateException.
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

public class InvestmentAccountsDetailActivity_ViewBinding implements Unbinder {
  private InvestmentAccountsDetailActivity target;

  public InvestmentAccountsDetailActivity_ViewBinding(InvestmentAccountsDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InvestmentAccountsDetailActivity_ViewBinding(InvestmentAccountsDetailActivity target,
      View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.sdvBank = Utils.findRequiredViewAsType(source, R.id.sdv_bank, "field 'sdvBank'", SimpleDraweeView.class);
    target.tvBank = Utils.findRequiredViewAsType(source, R.id.tv_bank, "field 'tvBank'", TextView.class);
    target.tvCard = Utils.findRequiredViewAsType(source, R.id.tv_card, "field 'tvCard'", TextView.class);
    target.tvChecking = Utils.findRequiredViewAsType(source, R.id.tv_checking, "field 'tvChecking'", TextView.class);
    target.rvMonth = Utils.findRequiredViewAsType(source, R.id.rv_month, "field 'rvMonth'", RecyclerView.class);
    target.rvDetail = Utils.findRequiredViewAsType(source, R.id.rv_detail, "field 'rvDetail'", RecyclerView.class);
    target.clEmpty = Utils.findRequiredViewAsType(source, R.id.cl_empty, "field 'clEmpty'", ConstraintLayout.class);
    // The two divider entries are bound as plain View, so no type check or cast is done for them,
    // unlike the typed lookups above.
    target.viewDivider1 = Utils.findRequiredView(source, R.id.view_divider1, "field 'viewDivider1'");
    target.viewDivider2 = Utils.findRequiredView(source, R.id.view_divider2, "field 'viewDivider2'");
  }

  @Override
  public void unbind() {
    InvestmentAccountsDetailActivity target = this.target;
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
