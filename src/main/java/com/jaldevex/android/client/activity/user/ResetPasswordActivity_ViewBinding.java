/*
 * Connects ResetPasswordActivity's annotated fields and its click handler to views found in its
 * window. The constructor looks up each required view by id and assigns it to the matching
 * activity field. For the clear icon and the two buttons it also keeps the view and installs a
 * debouncing click listener that calls the activity's onClick. unbind reverses all of this and may
 * be called only once.
 */
package com.jaldevex.android.client.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenvifen.ui.view.TitleBar;

import com.google.android.material.textfield.TextInputEditText;
import com.jaldevex.android.client.R;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the bindings as already released.
   */
  private ResetPasswordActivity target;

  /**
   * The clickable views are kept so that unbind can remove the listeners installed on them.
   */
  private View clearViewBinding;

  private View sendCodeViewBinding;

  private View submitViewBinding;

  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
    // Searches the activity's decor view, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, naming the field in the message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.rlUsername = Utils.findRequiredViewAsType(source, R.id.rl_reset_pwd_username, "field 'rlUsername'", RelativeLayout.class);
    target.llResetPassWord = Utils.findRequiredViewAsType(source, R.id.ll_reset_pwd, "field 'llResetPassWord'", LinearLayout.class);
    target.rlCode = Utils.findRequiredViewAsType(source, R.id.ll_reset_pwd_code, "field 'rlCode'", RelativeLayout.class);
    target.tieUserName = Utils.findRequiredViewAsType(source, R.id.et_reset_pwd_username, "field 'tieUserName'", TextInputEditText.class);
    target.tieCode = Utils.findRequiredViewAsType(source, R.id.et_reset_pwd_code, "field 'tieCode'", TextInputEditText.class);
    target.tiePassword = Utils.findRequiredViewAsType(source, R.id.et_reset_password, "field 'tiePassword'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_reset_pwd_clear, "field 'ivClear' and method 'onClick'");
    target.ivClear = Utils.castView(view, R.id.iv_reset_pwd_clear, "field 'ivClear'", ImageView.class);
    clearViewBinding = view;
    // All three listeners forward to the same onClick, which chooses its action from the view id;
    // debouncing drops rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reset_pwd_send_code, "field 'btnSendVerificationCode' and method 'onClick'");
    target.btnSendVerificationCode = Utils.castView(view, R.id.btn_reset_pwd_send_code, "field 'btnSendVerificationCode'", Button.class);
    sendCodeViewBinding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reset_pwd_submit, "field 'btnResetPwd' and method 'onClick'");
    target.btnResetPwd = Utils.castView(view, R.id.btn_reset_pwd_submit, "field 'btnResetPwd'", Button.class);
    submitViewBinding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ResetPasswordActivity target = this.target;
    // A second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity's null checks detect a destroyed screen.
    target.titleBar = null;
    target.rlUsername = null;
    target.llResetPassWord = null;
    target.rlCode = null;
    target.tieUserName = null;
    target.tieCode = null;
    target.tiePassword = null;
    target.ivClear = null;
    target.btnSendVerificationCode = null;
    target.btnResetPwd = null;

    // Removing the listeners drops the views' references to the target held through the anonymous
    // listener classes.
    clearViewBinding.setOnClickListener(null);
    clearViewBinding = null;
    sendCodeViewBinding.setOnClickListener(null);
    sendCodeViewBinding = null;
    submitViewBinding.setOnClickListener(null);
    submitViewBinding = null;
  }
}
