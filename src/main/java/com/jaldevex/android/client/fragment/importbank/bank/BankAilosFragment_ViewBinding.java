/*
 * Connects BankAilosFragment to its layout. The constructor looks up each bound view by id, casts
 * it into the matching fragment field and attaches debounced click listeners to the eye icon and
 * the password-safe icon, both forwarding to the fragment's onClick. unbind reverses this by
 * clearing the fields and listeners; a second call throws IllegalStateException.
 */
package com.jaldevex.android.client.fragment.importbank.bank;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldevex.android.client.R;

public class BankAilosFragment_ViewBinding implements Unbinder {
  private BankAilosFragment target;

  /**
   * Kept so unbind can detach its click listener; the same view is also stored in the fragment's
   * ivSecurityQuestionEye field.
   */
  private View viewSecurityQuestionEye;

  /**
   * Has no matching fragment field; it is held only so its click listener can be removed.
   */
  private View viewPasswordSafe;

  public BankAilosFragment_ViewBinding(final BankAilosFragment target, View source) {
    this.target = target;

    View view;
    target.etCpf = Utils.findRequiredViewAsType(source, R.id.et_cpf, "field 'etCpf'", EditText.class);
    target.tvCpfError = Utils.findRequiredViewAsType(source, R.id.tv_cpf_error, "field 'tvCpfError'", TextView.class);
    target.llCooperative = Utils.findRequiredViewAsType(source, R.id.ll_cooperative, "field 'llCooperative'", LinearLayout.class);
    target.tvCooperative = Utils.findRequiredViewAsType(source, R.id.tv_cooperative, "field 'tvCooperative'", TextView.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.tvAccountError = Utils.findRequiredViewAsType(source, R.id.tv_account_error, "field 'tvAccountError'", TextView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.tvPasswordError = Utils.findRequiredViewAsType(source, R.id.tv_password_error, "field 'tvPasswordError'", TextView.class);
    target.etSecurityQuestion = Utils.findRequiredViewAsType(source, R.id.et_security_question, "field 'etSecurityQuestion'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_security_question_eye, "field 'ivSecurityQuestionEye' and method 'onClick'");
    target.ivSecurityQuestionEye = Utils.castView(view, R.id.iv_security_question_eye, "field 'ivSecurityQuestionEye'", ImageView.class);
    viewSecurityQuestionEye = view;
    // DebouncingOnClickListener filters out rapid repeated clicks, then doClick passes the clicked
    // view on, so onClick can tell the two icons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSecurityQuestionError = Utils.findRequiredViewAsType(source, R.id.tv_security_question_error, "field 'tvSecurityQuestionError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_password_safe, "method 'onClick'");
    viewPasswordSafe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BankAilosFragment target = this.target;
    // Clearing target first marks the binding as used, so any later unbind call fails here instead
    // of reaching the nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCpf = null;
    target.tvCpfError = null;
    target.llCooperative = null;
    target.tvCooperative = null;
    target.etAccount = null;
    target.tvAccountError = null;
    target.etPassword = null;
    target.tvPasswordError = null;
    target.etSecurityQuestion = null;
    target.ivSecurityQuestionEye = null;
    target.tvSecurityQuestionError = null;

    // Removing the listeners stops these views from calling back into the fragment once it is
    // unbound.
    viewSecurityQuestionEye.setOnClickListener(null);
    viewSecurityQuestionEye = null;
    viewPasswordSafe.setOnClickListener(null);
    viewPasswordSafe = null;
  }
}
