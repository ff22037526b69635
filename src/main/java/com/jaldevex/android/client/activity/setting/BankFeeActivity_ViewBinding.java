/*
 * Connects a BankFeeActivity to its layout through ButterKnife. The constructor finds each
 * required view by id in the source view and assigns it to the matching activity field. It also
 * wires three clickable views to the activity's onClick through debouncing listeners. unbind
 * reverses all of this: it nulls the fields, detaches the listeners and drops the target, so a
 * second call fails.
 */
package com.jaldevex.android.client.activity.setting;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;

public class BankFeeActivity_ViewBinding implements Unbinder {
  private BankFeeActivity target;

  /**
   * Each clickable view is kept here so that unbind can detach its listener.
   */
  private View lastMonthView;

  private View currentMonthView;

  private View emptyListView;

  public BankFeeActivity_ViewBinding(BankFeeActivity target) {
    // With no source view given, lookups search the activity window's decor view, i.e. its whole
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  public BankFeeActivity_ViewBinding(final BankFeeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or has the wrong type, and the quoted field
    // name appears in the error message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.rvMonth = Utils.findRequiredViewAsType(source, R.id.rv_month, "field 'rvMonth'", RecyclerView.class);
    target.rvBill = Utils.findRequiredViewAsType(source, R.id.rv_bill, "field 'rvBill'", RecyclerView.class);
    target.viewBankFeeCardEmpty = Utils.findRequiredView(source, R.id.view_bank_fee_card_empty, "field 'viewBankFeeCardEmpty'");
    target.viewBankFeeHistoryEmpty = Utils.findRequiredView(source, R.id.view_bank_fee_history_empty, "field 'viewBankFeeHistoryEmpty'");
    target.tvLastMonth = Utils.findRequiredViewAsType(source, R.id.tv_last_month, "field 'tvLastMonth'", TextView.class);
    target.tvLastYear = Utils.findRequiredViewAsType(source, R.id.tv_last_year, "field 'tvLastYear'", TextView.class);
    target.tvCurrentMonth = Utils.findRequiredViewAsType(source, R.id.tv_current_month, "field 'tvCurrentMonth'", TextView.class);
    target.tvCurrentYear = Utils.findRequiredViewAsType(source, R.id.tv_current_year, "field 'tvCurrentYear'", TextView.class);
    target.llEmptyCardMonth = Utils.findRequiredView(source, R.id.ll_empty_card_month, "field 'llEmptyCardMonth'");
    view = Utils.findRequiredView(source, R.id.rl_last_month, "method 'onClick'");
    lastMonthView = view;
    // The debouncing listener drops taps that arrive in quick succession, then forwards the view
    // to onClick, which branches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_current_month, "method 'onClick'");
    currentMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_empty_list, "method 'onClick'");
    emptyListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BankFeeActivity target = this.target;
    // A cleared target means unbind already ran, so a repeat call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rvMonth = null;
    target.rvBill = null;
    target.viewBankFeeCardEmpty = null;
    target.viewBankFeeHistoryEmpty = null;
    target.tvLastMonth = null;
    target.tvLastYear = null;
    target.tvCurrentMonth = null;
    target.tvCurrentYear = null;
    target.llEmptyCardMonth = null;

    lastMonthView.setOnClickListener(null);
    lastMonthView = null;
    currentMonthView.setOnClickListener(null);
    currentMonthView = null;
    emptyListView.setOnClickListener(null);
    emptyListView = null;
  }
}
