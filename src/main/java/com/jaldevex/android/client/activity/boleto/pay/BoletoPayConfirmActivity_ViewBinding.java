/*
 * Binds the payment confirmation screen's views into a BoletoPayConfirmActivity and routes clicks
 * on three of them to that activity's single onClick. The constructor looks each view up by id
 * under a root view, stores most of them in the activity's fields and keeps the three clickable
 * views in its own fields. unbind later clears those fields and detaches the click listeners. It
 * may run only once per binding, because a second call throws.
 */
package com.jaldevex.android.client.activity.boleto.pay;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenvifen.ui.view.TitleBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jaldevex.android.client.R;

public class BoletoPayConfirmActivity_ViewBinding implements Unbinder {
  /**
   * Set until unbind; null is what marks the binding as already cleared.
   */
  private BoletoPayConfirmActivity target;

  /**
   * Kept here so unbind can detach the click listener, which holds a reference to the activity.
   */
  private View btnSubmitView;

  /**
   * The activity has no field for this view, so this is the only reference unbind can use to
   * remove its listener.
   */
  private View llInstallmentView;

  private View llCreditCardView;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * or the required lookups below fail.
   */
  public BoletoPayConfirmActivity_ViewBinding(BoletoPayConfirmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BoletoPayConfirmActivity_ViewBinding(final BoletoPayConfirmActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view is not of the given class; the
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
    target.tvCreditCardHint = Utils.findRequiredViewAsType(source, R.id.tv_credit_card_hint, "field 'tvCreditCardHint'", TextView.class);
    target.ivCardLogo = Utils.findRequiredViewAsType(source, R.id.iv_card_logo, "field 'ivCardLogo'", ImageView.class);
    target.tvDisplayNumber = Utils.findRequiredViewAsType(source, R.id.tv_display_number, "field 'tvDisplayNumber'", TextView.class);
    target.tvAddOrSelectCreditCard = Utils.findRequiredViewAsType(source, R.id.tv_add_or_select_credit_card, "field 'tvAddOrSelectCreditCard'", TextView.class);
    View view;
    // One lookup serves both the button field and its click listener; the description mentions
    // both for the error message.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before handing the view to the
    // activity's shared onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_installment, "method 'onClick'");
    llInstallmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_credit_card, "method 'onClick'");
    llCreditCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BoletoPayConfirmActivity target = this.target;
    // A second unbind on the same binding fails here instead of clearing fields twice.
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
    target.tvCreditCardHint = null;
    target.ivCardLogo = null;
    target.tvDisplayNumber = null;
    target.tvAddOrSelectCreditCard = null;
    target.btnSubmit = null;

    // The listeners capture the activity, so removing them drops that reference from the views.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    llInstallmentView.setOnClickListener(null);
    llInstallmentView = null;
    llCreditCardView.setOnClickListener(null);
    llCreditCardView = null;
  }
}
