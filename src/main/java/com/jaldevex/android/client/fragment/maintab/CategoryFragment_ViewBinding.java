/*
 * Connects CategoryFragment's layout to its fields and its click handler through ButterKnife. The
 * constructor fills eleven view fields, among them the vp_category pager, the cl_loading layout
 * and four loading images, and attaches a debouncing listener that forwards to
 * CategoryFragment.onClick to the tv_expense, tv_income and tv_other texts and the ll_select_date
 * row. unbind nulls all those fields, detaches the four listeners and refuses to run a second
 * time.
 */
package com.jaldevex.android.client.fragment.maintab;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenvifen.ui.ui.CannotScrollViewPager;
import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;

public class CategoryFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that to detect a repeated call.
   */
  private CategoryFragment target;

  /**
   * Only views with listeners are kept here; ll_select_date has no field on the fragment, so this
   * is the only reference to it.
   */
  private View tvExpenseView;
  private View tvIncomeView;
  private View tvOtherView;
  private View llSelectDateView;

  /**
   * Any id missing from source, or bound to a view of the wrong type, makes the lookup throw with
   * the quoted field or method name in the message.
   */
  public CategoryFragment_ViewBinding(final CategoryFragment target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvSelectDate = Utils.findRequiredViewAsType(source, R.id.tv_select_date, "field 'tvSelectDate'", TextView.class);
    View view;
    // Each of the three text views is found once and used both as a field and as a click source.
    view = Utils.findRequiredView(source, R.id.tv_expense, "field 'tvExpense' and method 'onClick'");
    target.tvExpense = Utils.castView(view, R.id.tv_expense, "field 'tvExpense'", TextView.class);
    tvExpenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_income, "field 'tvIncome' and method 'onClick'");
    target.tvIncome = Utils.castView(view, R.id.tv_income, "field 'tvIncome'", TextView.class);
    tvIncomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_other, "field 'tvOther' and method 'onClick'");
    target.tvOther = Utils.castView(view, R.id.tv_other, "field 'tvOther'", TextView.class);
    tvOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The pager and loading views bound here carry no listener.
    target.vpCategory = Utils.findRequiredViewAsType(source, R.id.vp_category, "field 'vpCategory'", CannotScrollViewPager.class);
    target.clLoading = Utils.findRequiredViewAsType(source, R.id.cl_loading, "field 'clLoading'", ConstraintLayout.class);
    target.ivRingLoading = Utils.findRequiredViewAsType(source, R.id.iv_ring_loading, "field 'ivRingLoading'", ImageView.class);
    target.ivCategoryLoading1 = Utils.findRequiredViewAsType(source, R.id.iv_category_loading1, "field 'ivCategoryLoading1'", ImageView.class);
    target.ivCategoryLoading2 = Utils.findRequiredViewAsType(source, R.id.iv_category_loading2, "field 'ivCategoryLoading2'", ImageView.class);
    target.ivCategoryLoading3 = Utils.findRequiredViewAsType(source, R.id.iv_category_loading3, "field 'ivCategoryLoading3'", ImageView.class);
    // The date row is clickable but not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.ll_select_date, "method 'onClick'");
    llSelectDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CategoryFragment target = this.target;
    // Guards against a second unbind, which would otherwise act on cleared references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvSelectDate = null;
    target.tvExpense = null;
    target.tvIncome = null;
    target.tvOther = null;
    target.vpCategory = null;
    target.clLoading = null;
    target.ivRingLoading = null;
    target.ivCategoryLoading1 = null;
    target.ivCategoryLoading2 = null;
    target.ivCategoryLoading3 = null;

    // Detaching the listeners removes the references the views hold back to the fragment through
    // these handlers.
    tvExpenseView.setOnClickListener(null);
    tvExpenseView = null;
    tvIncomeView.setOnClickListener(null);
    tvIncomeView = null;
    tvOtherView.setOnClickListener(null);
    tvOtherView = null;
    llSelectDateView.setOnClickListener(null);
    llSelectDateView = null;
  }
}
