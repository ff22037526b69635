/*
 * Connects the detail activity's view fields to views looked up by id under a given root view. It
 * also routes taps on the barcode text, the copy icon and the FAQ text to the activity's single
 * onClick handler, through ButterKnife debouncing listeners. The constructor must run before the
 * activity touches those fields. unbind nulls every field and detaches every listener, and may run
 * only once.
 */
package com.jaldevex.android.client.activity.boleto.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenvifen.ui.view.TitleBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jaldevex.android.client.R;

public class BoletoOrderDetailActivity_ViewBinding implements Unbinder {
  private BoletoOrderDetailActivity target;

  /**
   * The three click targets are kept here only so unbind can remove their listeners later.
   */
  private View viewBarcode;

  private View viewCopy;

  private View viewFaq;

  public BoletoOrderDetailActivity_ViewBinding(BoletoOrderDetailActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the
    // activity's whole layout.
    this(target, target.getWindow().getDecorView());
  }

  public BoletoOrderDetailActivity_ViewBinding(final BoletoOrderDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted text names the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.ivTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'ivTop'", SimpleDraweeView.class);
    target.tvDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_detail_title, "field 'tvDetailTitle'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    // The barcode view is both a bound field and a click target, so it is found once and then
    // cast, and both roles share the same view instance.
    view = Utils.findRequiredView(source, R.id.tv_barcode, "field 'tvBarcode' and method 'onClick'");
    target.tvBarcode = Utils.castView(view, R.id.tv_barcode, "field 'tvBarcode'", TextView.class);
    viewBarcode = view;
    // Every listener forwards the tapped view to the same target.onClick, so the activity must
    // tell the sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llInterestRate = Utils.findRequiredViewAsType(source, R.id.ll_interest_rate, "field 'llInterestRate'", LinearLayout.class);
    target.tvInterestRate = Utils.findRequiredViewAsType(source, R.id.tv_interest_rate, "field 'tvInterestRate'", TextView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalAmount'", TextView.class);
    target.ivCardLogo = Utils.findRequiredViewAsType(source, R.id.iv_card_logo, "field 'ivCardLogo'", ImageView.class);
    target.tvDisplayNumber = Utils.findRequiredViewAsType(source, R.id.tv_display_number, "field 'tvDisplayNumber'", TextView.class);
    target.tvInstallmentInfo = Utils.findRequiredViewAsType(source, R.id.tv_installment_info, "field 'tvInstallmentInfo'", TextView.class);
    // The copy icon and the FAQ text get no activity field, only a click handler.
    view = Utils.findRequiredView(source, R.id.iv_copy, "method 'onClick'");
    viewCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_faq, "method 'onClick'");
    viewFaq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BoletoOrderDetailActivity target = this.target;
    // A second call to unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.ivTop = null;
    target.tvDetailTitle = null;
    target.tvStatus = null;
    target.tvAmount = null;
    target.tvBarcode = null;
    target.llInterestRate = null;
    target.tvInterestRate = null;
    target.tvTotalAmount = null;
    target.ivCardLogo = null;
    target.tvDisplayNumber = null;
    target.tvInstallmentInfo = null;

    // Detaching the listeners drops the anonymous listeners that still reference the activity
    // through the captured target.
    viewBarcode.setOnClickListener(null);
    viewBarcode = null;
    viewCopy.setOnClickListener(null);
    viewCopy = null;
    viewFaq.setOnClickListener(null);
    viewFaq = null;
  }
}
