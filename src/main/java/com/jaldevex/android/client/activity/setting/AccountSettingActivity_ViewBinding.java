/*
 * Connects the fields and click handler of AccountSettingActivity to its layout. The constructor
 * looks up each required view, assigns the bound fields and attaches a click listener that
 * forwards to target.onClick for all eight rows. Each clicked view is also kept in a field here,
 * so that unbind can null the activity fields and then detach every listener.
 * ButterKnife.bind(this) in the activity creates this object, and the Unbinder it returns is what
 * the activity calls in onDestroy.
 */
package com.jaldevex.android.client.activity.setting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;

public class AccountSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which doubles as the marker that bindings are already cleared.
   */
  private AccountSettingActivity target;

  /**
   * The view fields below exist only so that unbind can remove the listeners it attached.
   */
  private View view2131297161;

  private View view2131297155;

  private View view2131297160;

  private View view2131297158;

  private View view2131297159;

  private View view2131297162;

  private View view2131297157;

  private View view2131297156;

  public AccountSettingActivity_ViewBinding(AccountSettingActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public AccountSettingActivity_ViewBinding(final AccountSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is absent from the layout, so a
    // missing view shows up when the binding is built, not at first use.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.rl_account_setting_modify_pwd, "field 'rlModifyPwd' and method 'onClick'");
    target.rlModifyPwd = Utils.castView(view, R.id.rl_account_setting_modify_pwd, "field 'rlModifyPwd'", RelativeLayout.class);
    view2131297161 = view;
    // DebouncingOnClickListener ignores a further click until the current one has been handled, so
    // a double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_account_setting_cellphone, "field 'rlCellPhone' and method 'onClick'");
    target.rlCellPhone = Utils.castView(view, R.id.rl_account_setting_cellphone, "field 'rlCellPhone'", RelativeLayout.class);
    view2131297155 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAccountSettingNickname = Utils.findRequiredViewAsType(source, R.id.tv_account_setting_nickname, "field 'tvAccountSettingNickname'", TextView.class);
    target.tvAccountSettingMobile = Utils.findRequiredViewAsType(source, R.id.tv_account_setting_mobile, "field 'tvAccountSettingMobile'", TextView.class);
    target.tvAccountSettingEmail = Utils.findRequiredViewAsType(source, R.id.tv_account_setting_email, "field 'tvAccountSettingEmail'", TextView.class);
    target.tvFaceBook = Utils.findRequiredViewAsType(source, R.id.tv_account_setting_facebook, "field 'tvFaceBook'", TextView.class);
    target.tvGoogle = Utils.findRequiredViewAsType(source, R.id.tv_account_setting_google, "field 'tvGoogle'", TextView.class);
    // The logout, link, nickname, email and delete rows are bound only for clicks and get no
    // activity field.
    view = Utils.findRequiredView(source, R.id.rl_account_setting_loging_out, "method 'onClick'");
    view2131297160 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_account_setting_link_facebook, "method 'onClick'");
    view2131297158 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_account_setting_link_google, "method 'onClick'");
    view2131297159 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_account_setting_nickname, "method 'onClick'");
    view2131297162 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_account_setting_email, "method 'onClick'");
    view2131297157 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_account_setting_delete_user, "method 'onClick'");
    view2131297156 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AccountSettingActivity target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rlModifyPwd = null;
    target.rlCellPhone = null;
    target.tvAccountSettingNickname = null;
    target.tvAccountSettingMobile = null;
    target.tvAccountSettingEmail = null;
    target.tvFaceBook = null;
    target.tvGoogle = null;

    // Removing each listener drops its reference to the activity, so the views no longer keep it
    // alive.
    view2131297161.setOnClickListener(null);
    view2131297161 = null;
    view2131297155.setOnClickListener(null);
    view2131297155 = null;
    view2131297160.setOnClickListener(null);
    view2131297160 = null;
    view2131297158.setOnClickListener(null);
    view2131297158 = null;
    view2131297159.setOnClickListener(null);
    view2131297159 = null;
    view2131297162.setOnClickListener(null);
    view2131297162 = null;
    view2131297157.setOnClickListener(null);
    view2131297157 = null;
    view2131297156.setOnClickListener(null);
    view2131297156 = null;
  }
}
