/*
 * Connects the activity's annotated fields and click handler to the views of its layout, and
 * undoes that on unbind. The constructor looks up each required view under a root view and assigns
 * it to the matching activity field. Both clickable views forward to the same onClick, whose
 * switch tells them apart by id. unbind clears the fields and listeners and may run only once.
 */
package com.jaldevex.android.client.activity.boleto;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenvifen.ui.view.TitleBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jaldevex.android.client.R;

public class BoletoInstallmentSelectActivity_ViewBinding implements Unbinder {
  private BoletoInstallmentSelectActivity target;

  private View llInstallmentView;

  private View btnSubmitView;

  /**
   * Uses the window's decor view as the root for every lookup.
   */
  public BoletoInstallmentSelectActivity_ViewBinding(BoletoInstallmentSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BoletoInstallmentSelectActivity_ViewBinding(final BoletoInstallmentSelectActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.ivBoleto = Utils.findRequiredViewAsType(source, R.id.iv_boleto, "field 'ivBoleto'", SimpleDraweeView.class);
    target.tvBoletoName = Utils.findRequiredViewAsType(source, R.id.tv_boleto_name, "field 'tvBoletoName'", TextView.class);
    target.tvBoletoAmount = Utils.findRequiredViewAsType(source, R.id.tv_boleto_amount, "field 'tvBoletoAmount'", TextView.class);
    target.tvRemainDay = Utils.findRequiredViewAsType(source, R.id.tv_remain_day, "field 'tvRemainDay'", TextView.class);
    target.tvInstallment = Utils.findRequiredViewAsType(source, R.id.tv_installment, "field 'tvInstallment'", TextView.class);
    target.llInterestRate = Utils.findRequiredViewAsType(source, R.id.ll_interest_rate, "field 'llInterestRate'", LinearLayout.class);
    target.tvInterestRate = Utils.findRequiredViewAsType(source, R.id.tv_interest_rate, "field 'tvInterestRate'", TextView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalAmount'", TextView.class);
    // Clickable views are kept in fields so unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.ll_installment, "method 'onClick'");
    llInstallmentView = view;
    // The debouncing listener suppresses rapid repeated taps before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is nulled before the fields are cleared, so a second call throws
    // IllegalStateException.
    BoletoInstallmentSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.ivBoleto = null;
    target.tvBoletoName = null;
    target.tvBoletoAmount = null;
    target.tvRemainDay = null;
    target.tvInstallment = null;
    target.llInterestRate = null;
    target.tvInterestRate = null;
    target.tvTotalAmount = null;

    // Removing the listeners stops the views from holding a reference to the activity.
    llInstallmentView.setOnClickListener(null);
    llInstallmentView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
