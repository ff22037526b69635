/*
 * Connects SetPasswordWithThirdLoginActivity's annotated view fields to views found under a root
 * view, and routes btn_next clicks to its onClick. unbind reverses both. Each lookup fails with a
 * message naming the field if the id is missing or the view has the wrong type. ButterKnife.bind
 * in the activity's initView creates this binding, and onDestroy calls unbind.
 */
package com.jaldevex.android.client.activity.setting;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenvifen.ui.view.TitleBar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jaldevex.android.client.R;

public class SetPasswordWithThirdLoginActivity_ViewBinding implements Unbinder {
  private SetPasswordWithThirdLoginActivity target;

  /**
   * Kept only so that unbind can detach the click listener from the button.
   */
  private View btnSubmitView;

  public SetPasswordWithThirdLoginActivity_ViewBinding(SetPasswordWithThirdLoginActivity target) {
    // Uses the window's decor view as the root, so every id must be in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public SetPasswordWithThirdLoginActivity_ViewBinding(final SetPasswordWithThirdLoginActivity target,
      View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class );
    View view;
    // A single lookup serves both the btnSubmit field and the onClick binding.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_next, "field 'btnSubmit'", Button.class );
    btnSubmitView = view;
    // The debouncing listener drops rapid repeat clicks, so onClick is not run twice for a double
    // tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tiePassword = Utils.findRequiredViewAsType(source, R.id.tie_register_password, "field 'tiePassword'", TextInputEditText.class);
    target.tilPassword = Utils.findRequiredViewAsType(source, R.id.til_register_password, "field 'tilPassword'", TextInputLayout.class);
    target.linePwd = Utils.findRequiredView(source, R.id.line_pwd, "field 'linePwd'");
    target.linePwdTip = Utils.findRequiredViewAsType(source, R.id.line_pwd_tip, "field 'linePwdTip'", TextView.class);
  }

  @Override
  public void unbind() {
    SetPasswordWithThirdLoginActivity target = this.target;
    // A second unbind throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.btnSubmit = null;
    target.tiePassword = null;
    target.tilPassword = null;
    target.linePwd = null;
    target.linePwdTip = null;

    // The listener is removed from the saved view, because the field on the target is already
    // null.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
