/*
 * Binds the views of a bank bill detail screen to fields of BankBillDetailActivity and routes
 * clicks on three bill tabs to its onClick method, using ButterKnife. The constructor looks each
 * view up by id under a root view, assigns it to the activity, and installs debouncing click
 * listeners on the three clickable views. It keeps those three views so that unbind can detach
 * their listeners later. unbind then clears every bound field and the target, and it may run only
 * once per binding.
 */
package com.jaldevex.android.client.activity.bank;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenvifen.ui.ui.CannotScrollViewPager;
import cn.com.zenvifen.ui.view.TitleBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.jaldevex.android.client.R;

public class BankBillDetailActivity_ViewBinding implements Unbinder {
  private BankBillDetailActivity target;

  /**
   * Kept only so unbind can remove this view's listener; the same holds for the next two fields.
   */
  private View tvTotalView;

  private View tvCurrentBillView;

  private View tvInstallmentBillView;

  /**
   * Uses the window's decor view as the search root, so ids are found anywhere in the activity's
   * layout. The content view must therefore already be set, or the required lookups below fail.
   */
  public BankBillDetailActivity_ViewBinding(BankBillDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BankBillDetailActivity_ViewBinding(final BankBillDetailActivity target, View source) {
    this.target = target;

    // Each required lookup throws an IllegalStateException if the id is missing or the view is not
    // of the given class. The quoted text names the field in that error message.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.rvMonth = Utils.findRequiredViewAsType(source, R.id.rv_month, "field 'rvMonth'", RecyclerView.class);
    target.sdvBank = Utils.findRequiredViewAsType(source, R.id.sdv_bank, "field 'sdvBank'", SimpleDraweeView.class);
    target.tvBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'tvBankName'", TextView.class);
    target.tvCardAndHolder = Utils.findRequiredViewAsType(source, R.id.tv_card_and_holder, "field 'tvCardAndHolder'", TextView.class);
    target.tvActionButton = Utils.findRequiredViewAsType(source, R.id.tv_action_button, "field 'tvActionButton'", TextView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'pbProgress'", ProgressBar.class);
    target.llUpdating = Utils.findRequiredViewAsType(source, R.id.ll_updating, "field 'llUpdating'", LinearLayout.class);
    target.tvBankRepairing = Utils.findRequiredViewAsType(source, R.id.tv_bank_repairing, "field 'tvBankRepairing'", TextView.class);
    target.llUpdateSuccess = Utils.findRequiredViewAsType(source, R.id.ll_update_success, "field 'llUpdateSuccess'", LinearLayout.class);
    target.tvUpdatedTime = Utils.findRequiredViewAsType(source, R.id.tv_updated_time, "field 'tvUpdatedTime'", TextView.class);
    target.flOption = Utils.findRequiredViewAsType(source, R.id.fl_option, "field 'flOption'", FrameLayout.class);
    target.tvPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_pay_amount, "field 'tvPayAmount'", TextView.class);
    target.tvMinPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_min_pay_amount, "field 'tvMinPayAmount'", TextView.class);
    target.tvDateTip = Utils.findRequiredViewAsType(source, R.id.tv_date_tip, "field 'tvDateTip'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.pbUsedRatio = Utils.findRequiredViewAsType(source, R.id.pb_used_ratio, "field 'pbUsedRatio'", ProgressBar.class);
    target.tvAvailableLimit = Utils.findRequiredViewAsType(source, R.id.tv_available_limit, "field 'tvAvailableLimit'", TextView.class);
    target.tvUsedAmount = Utils.findRequiredViewAsType(source, R.id.tv_used_amount, "field 'tvUsedAmount'", TextView.class);
    target.btnMark = Utils.findRequiredViewAsType(source, R.id.btn_mark, "field 'btnMark'", Button.class);
    // Clickable views are found untyped first, so that one reference serves the typed field, the
    // retained field and the listener. The description mentions both the field and the method
    // because the view backs both.
    View view = Utils.findRequiredView(source, R.id.tv_total, "field 'tvTotal' and method 'onClick'");
    target.tvTotal = Utils.castView(view, R.id.tv_total, "field 'tvTotal'", TextView.class);
    tvTotalView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, which stops double taps from firing onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Shares the same onClick as tvTotal, so onClick must tell the three tabs apart by the view it
    // receives, for example by its id.
    view = Utils.findRequiredView(source, R.id.tv_current_bill, "field 'tvCurrentBill' and method 'onClick'");
    target.tvCurrentBill = Utils.castView(view, R.id.tv_current_bill, "field 'tvCurrentBill'", TextView.class);
    tvCurrentBillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Third and last tab routed to the shared onClick handler.
    view = Utils.findRequiredView(source, R.id.tv_installment_bill, "field 'tvInstallmentBill' and method 'onClick'");
    target.tvInstallmentBill = Utils.castView(view, R.id.tv_installment_bill, "field 'tvInstallmentBill'", TextView.class);
    tvInstallmentBillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The view pager is bound last and gets no listener here.
    target.vpTransaction = Utils.findRequiredViewAsType(source, R.id.vp_transaction, "field 'vpTransaction'", CannotScrollViewPager.class);
  }

  @Override
  public void unbind() {
    BankBillDetailActivity target = this.target;
    // A second call throws instead of silently passing. Clearing target before the nulling steps
    // marks the binding as used even if a later step fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references stops the activity from holding views after its layout is gone.
    // Any use of these fields after unbind sees null.
    target.smartRefreshLayout = null;
    target.titleBar = null;
    target.rvMonth = null;
    target.sdvBank = null;
    target.tvBankName = null;
    target.tvCardAndHolder = null;
    target.tvActionButton = null;
    target.tvProgress = null;
    target.pbProgress = null;
    target.llUpdating = null;
    target.tvBankRepairing = null;
    target.llUpdateSuccess = null;
    target.tvUpdatedTime = null;
    target.flOption = null;
    target.tvPayAmount = null;
    target.tvMinPayAmount = null;
    target.tvDateTip = null;
    target.tvDate = null;
    target.pbUsedRatio = null;
    target.tvAvailableLimit = null;
    target.tvUsedAmount = null;
    target.btnMark = null;
    target.tvTotal = null;
    target.tvCurrentBill = null;
    target.tvInstallmentBill = null;
    target.vpTransaction = null;

    // The anonymous listeners capture target, so they are detached to break the link from the
    // views back to the activity. The retained fields are then cleared.
    tvTotalView.setOnClickListener(null);
    tvTotalView = null;
    tvCurrentBillView.setOnClickListener(null);
    tvCurrentBillView = null;
    tvInstallmentBillView.setOnClickListener(null);
    tvInstallmentBillView = null;
  }
}
