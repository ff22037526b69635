/*
 * Connects the activity's view fields to the views of its layout and routes clicks on the three
 * tab containers to the activity's onClick. The constructor does every lookup at once and keeps
 * the three clickable views so that unbind can later remove their listeners. unbind then nulls
 * each field it set and may run only once.
 */
package com.jaldevex.android.client.activity.bank;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenvifen.ui.ui.CannotScrollViewPager;
import cn.com.zenvifen.ui.ui.wheelchart.WheelChartLayout;
import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;

public class MonthlyTransactionDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks the bindings as already released.
   */
  private MonthlyTransactionDetailActivity target;

  /**
   * Kept only so unbind can detach the click listeners.
   */
  private View clTotalView;
  private View clTransactionView;
  private View clInstallmentView;

  /**
   * Uses the window's decor view as the root, so lookups cover the whole content view set by
   * setContentView.
   */
  public MonthlyTransactionDetailActivity_ViewBinding(MonthlyTransactionDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MonthlyTransactionDetailActivity_ViewBinding(final MonthlyTransactionDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing from source or the view has the wrong
    // type, naming the field in the message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.wheelChartLayout = Utils.findRequiredViewAsType(source, R.id.wheel_chart_layout, "field 'wheelChartLayout'", WheelChartLayout.class);
    target.llTab = Utils.findRequiredViewAsType(source, R.id.ll_tab, "field 'llTab'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", CannotScrollViewPager.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.viewIndicatorTotal = Utils.findRequiredView(source, R.id.view_indicator_total, "field 'viewIndicatorTotal'");
    target.tvTransaction = Utils.findRequiredViewAsType(source, R.id.tv_transaction, "field 'tvTransaction'", TextView.class);
    target.tvInstallment = Utils.findRequiredViewAsType(source, R.id.tv_installment, "field 'tvInstallment'", TextView.class);
    target.viewIndicatorTransaction = Utils.findRequiredView(source, R.id.view_indicator_transaction, "field 'viewIndicatorTransaction'");
    target.viewIndicatorInstallment = Utils.findRequiredView(source, R.id.view_indicator_installment, "field 'viewIndicatorInstallment'");
    // Each tab container is looked up once, cast to ConstraintLayout for its field, and stored for
    // unbind.
    view = Utils.findRequiredView(source, R.id.cl_total, "field 'clTotal' and method 'onClick'");
    target.clTotal = Utils.castView(view, R.id.cl_total, "field 'clTotal'", ConstraintLayout.class);
    clTotalView = view;
    // DebouncingOnClickListener drops a click that follows another before that one has been
    // handled, then passes the view to onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_transaction, "field 'clTransaction' and method 'onClick'");
    target.clTransaction = Utils.castView(view, R.id.cl_transaction, "field 'clTransaction'", ConstraintLayout.class);
    clTransactionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_installment, "field 'clInstallment' and method 'onClick'");
    target.clInstallment = Utils.castView(view, R.id.cl_installment, "field 'clInstallment'", ConstraintLayout.class);
    clInstallmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewEmpty = Utils.findRequiredView(source, R.id.view_empty, "field 'viewEmpty'");
  }

  @Override
  public void unbind() {
    MonthlyTransactionDetailActivity target = this.target;
    // A second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.wheelChartLayout = null;
    target.llTab = null;
    target.viewPager = null;
    target.tvTotal = null;
    target.viewIndicatorTotal = null;
    target.tvTransaction = null;
    target.tvInstallment = null;
    target.viewIndicatorTransaction = null;
    target.viewIndicatorInstallment = null;
    target.clTotal = null;
    target.clTransaction = null;
    target.clInstallment = null;
    target.viewEmpty = null;

    // Removing the listeners drops the views' references to the activity.
    clTotalView.setOnClickListener(null);
    clTotalView = null;
    clTransactionView.setOnClickListener(null);
    clTransactionView = null;
    clInstallmentView.setOnClickListener(null);
    clInstallmentView = null;
  }
}
