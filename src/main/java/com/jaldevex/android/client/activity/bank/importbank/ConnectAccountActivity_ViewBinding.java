/*
 * Binds ConnectAccountActivity's views for ButterKnife. The constructor looks up each @BindView
 * field in the source view, failing if a required id is missing or has the wrong type, and routes
 * clicks on the three tab labels to target.onClick. unbind undoes this by nulling the fields and
 * clearing the listeners, and it may run only once.
 */
package com.jaldevex.android.client.activity.bank.importbank;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;

public class ConnectAccountActivity_ViewBinding implements Unbinder {
  private ConnectAccountActivity target;

  private View tvPersonalView;
  private View tvInvestmentView;
  private View tvCompanyView;

  @UiThread
  public ConnectAccountActivity_ViewBinding(ConnectAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConnectAccountActivity_ViewBinding(final ConnectAccountActivity target, View source) {
    this.target = target;

    View view;
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.vpBank = Utils.findRequiredViewAsType(source, R.id.vp_bank, "field 'vpBank'", ViewPager.class);
    // The label views are kept in fields so unbind can later remove their click listeners.
    view = Utils.findRequiredView(source, R.id.tv_personal, "field 'tvPersonal' and method 'onClick'");
    target.tvPersonal = Utils.castView(view, R.id.tv_personal, "field 'tvPersonal'", TextView.class);
    tvPersonalView = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that follows too closely on one
    // already handled, then forwards the click to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivPersonalRed = Utils.findRequiredViewAsType(source, R.id.iv_personal_red, "field 'ivPersonalRed'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_investment, "field 'tvInvestment' and method 'onClick'");
    target.tvInvestment = Utils.castView(view, R.id.tv_investment, "field 'tvInvestment'", TextView.class);
    tvInvestmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivInvestmentRed = Utils.findRequiredViewAsType(source, R.id.iv_investment_red, "field 'ivInvestmentRed'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_company, "field 'tvCompany' and method 'onClick'");
    target.tvCompany = Utils.castView(view, R.id.tv_company, "field 'tvCompany'", TextView.class);
    tvCompanyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivCompanyRed = Utils.findRequiredViewAsType(source, R.id.iv_company_red, "field 'ivCompanyRed'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectAccountActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.titleBar = null;
    target.vpBank = null;
    target.tvPersonal = null;
    target.ivPersonalRed = null;
    target.tvInvestment = null;
    target.ivInvestmentRed = null;
    target.tvCompany = null;
    target.ivCompanyRed = null;

    // Removing the listeners drops the references to the activity held by the anonymous click
    // handlers.
    tvPersonalView.setOnClickListener(null);
    tvPersonalView = null;
    tvInvestmentView.setOnClickListener(null);
    tvInvestmentView = null;
    tvCompanyView.setOnClickListener(null);
    tvCompanyView = null;
  }
}
