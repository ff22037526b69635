/*
 * Connects AddBillFragment's layout to its fields and its click handler through ButterKnife. The
 * constructor looks up each view in the inflated layout, writes the eight view fields on the
 * fragment, and gives iv_ad and the six entry rows a debouncing click listener that forwards to
 * AddBillFragment.onClick. It keeps its own references to those seven clickable views so that
 * unbind can remove their listeners after it has nulled the fragment's fields.
 */
package com.jaldevex.android.client.fragment.maintab;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenvifen.ui.view.TitleBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jaldevex.android.client.R;

public class AddBillFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the binding as already released.
   */
  private AddBillFragment target;

  /**
   * Kept only so unbind can detach listeners; the six row views have no matching field on the
   * fragment.
   */
  private View ivAdView;
  private View llAddBankBillView;
  private View llAddVirtualBillView;
  private View llAddManualBillView;
  private View llAddReceiveBillView;
  private View llAddBoletoBillView;
  private View llEmailImportView;

  /**
   * Each lookup throws if the id is missing from source or the view has the wrong type; the quoted
   * text names the field or method in that error.
   */
  public AddBillFragment_ViewBinding(final AddBillFragment target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    View view;
    // iv_ad is found once and used both as the ivAd field and as a click source, hence the
    // combined description.
    view = Utils.findRequiredView(source, R.id.iv_ad, "field 'ivAd' and method 'onClick'");
    target.ivAd = Utils.castView(view, R.id.iv_ad, "field 'ivAd'", SimpleDraweeView.class);
    ivAdView = view;
    // The debouncing listener drops a tap that arrives while a previous one is still being
    // handled, then passes the view to onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The badge views are fields only and get no click listener.
    target.ivRedBank = Utils.findRequiredViewAsType(source, R.id.iv_red_bank, "field 'ivRedBank'", ImageView.class);
    target.ivRedVirtual = Utils.findRequiredViewAsType(source, R.id.iv_red_virtual, "field 'ivRedVirtual'", ImageView.class);
    target.ivRedManual = Utils.findRequiredViewAsType(source, R.id.iv_red_manual, "field 'ivRedManual'", ImageView.class);
    target.ivRedReceive = Utils.findRequiredViewAsType(source, R.id.iv_red_receive, "field 'ivRedReceive'", ImageView.class);
    target.ivRedScanBoleto = Utils.findRequiredViewAsType(source, R.id.iv_red_scan_boleto, "field 'ivRedScanBoleto'", ImageView.class);
    target.ivRedEmailImport = Utils.findRequiredViewAsType(source, R.id.iv_red_email_import, "field 'ivRedEmailImport'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_add_bank_bill, "method 'onClick'");
    llAddBankBillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_virtual_bill, "method 'onClick'");
    llAddVirtualBillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_manual_bill, "method 'onClick'");
    llAddManualBillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_receive_bill, "method 'onClick'");
    llAddReceiveBillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_boleto_bill, "method 'onClick'");
    llAddBoletoBillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_email_import, "method 'onClick'");
    llEmailImportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddBillFragment target = this.target;
    // A second unbind throws IllegalStateException instead of touching fields that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields is what the null checks in the fragment's checkRedPointStatus depend
    // on.
    target.titleBar = null;
    target.ivAd = null;
    target.ivRedBank = null;
    target.ivRedVirtual = null;
    target.ivRedManual = null;
    target.ivRedReceive = null;
    target.ivRedScanBoleto = null;
    target.ivRedEmailImport = null;

    // Listeners are removed so the views no longer hold the fragment through their handlers.
    ivAdView.setOnClickListener(null);
    ivAdView = null;
    llAddBankBillView.setOnClickListener(null);
    llAddBankBillView = null;
    llAddVirtualBillView.setOnClickListener(null);
    llAddVirtualBillView = null;
    llAddManualBillView.setOnClickListener(null);
    llAddManualBillView = null;
    llAddReceiveBillView.setOnClickListener(null);
    llAddReceiveBillView = null;
    llAddBoletoBillView.setOnClickListener(null);
    llAddBoletoBillView = null;
    llEmailImportView.setOnClickListener(null);
    llEmailImportView = null;
  }
}
