/*
 * Binds each annotated view field of BankSicoobFragment by id from the inflated layout and wires
 * the password info icon to the fragment's onClick. All lookups happen once in the constructor.
 * unbind reverses them a single time, nulling the fields and detaching the click listener.
 */
package com.jaldevex.android.client.fragment.importbank.bank;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldevex.android.client.R;

public class BankSicoobFragment_ViewBinding implements Unbinder {
  private BankSicoobFragment target;

  private View viewPasswordSafe;

  public BankSicoobFragment_ViewBinding(final BankSicoobFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup is required, so a missing id or a view of the wrong type fails here at bind time
    // rather than leaving a null field.
    target.etCpf = Utils.findRequiredViewAsType(source, R.id.et_cpf, "field 'etCpf'", EditText.class);
    target.tvCpfError = Utils.findRequiredViewAsType(source, R.id.tv_cpf_error, "field 'tvCpfError'", TextView.class);
    target.etBankBranch = Utils.findRequiredViewAsType(source, R.id.et_bank_branch, "field 'etBankBranch'", EditText.class);
    target.tvBankBranchError = Utils.findRequiredViewAsType(source, R.id.tv_bank_branch_error, "field 'tvBankBranchError'", TextView.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.tvAccountError = Utils.findRequiredViewAsType(source, R.id.tv_account_error, "field 'tvAccountError'", TextView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.tvPasswordError = Utils.findRequiredViewAsType(source, R.id.tv_password_error, "field 'tvPasswordError'", TextView.class);
    target.llTitular = Utils.findRequiredViewAsType(source, R.id.ll_titular, "field 'llTitular'", LinearLayout.class);
    target.tvTitular = Utils.findRequiredViewAsType(source, R.id.tv_titular, "field 'tvTitular'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_password_safe, "method 'onClick'");
    // Kept so that unbind can detach the click listener.
    viewPasswordSafe = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding the click to the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BankSicoobFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCpf = null;
    target.tvCpfError = null;
    target.etBankBranch = null;
    target.tvBankBranchError = null;
    target.etAccount = null;
    target.tvAccountError = null;
    target.etPassword = null;
    target.tvPasswordError = null;
    target.llTitular = null;
    target.tvTitular = null;

    viewPasswordSafe.setOnClickListener(null);
    viewPasswordSafe = null;
  }
}
