/*
 * Connects the fragment's annotated fields and click handler to views in the inflated layout, and
 * undoes that connection on unbind. The constructor looks up each id in source, casts it to the
 * field's type, and keeps the four clickable views so unbind can detach their listeners. Clicks on
 * a grade row or the password-safe icon all go to target.onClick, which tells them apart by view
 * id.
 */
package com.jaldevex.android.client.fragment.importbank.bank;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldevex.android.client.R;

public class BankBradescoFragment_ViewBinding implements Unbinder {

    /**
     * Null once unbind has run, so a second unbind call sees null and throws.
     */
    private BankBradescoFragment target;

    /**
     * Kept only so unbind can remove their click listeners; the grade entries are the same objects
     * as llGrade1 to llGrade3.
     */
    private View viewPasswordSafe;
    private View viewGrade1;
    private View viewGrade2;
    private View viewGrade3;

    public BankBradescoFragment_ViewBinding(final BankBradescoFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws, naming the field, when the id is missing or has the wrong
        // type, so a layout mismatch fails at bind time instead of showing up later as a null.
        target.etCpf = Utils.findRequiredViewAsType(source, R.id.et_cpf, "field 'etCpf'",
                EditText.class);
        target.tvCpfError = Utils.findRequiredViewAsType(source, R.id.tv_cpf_error, "field 'tvCpfError'",
                TextView.class);
        target.etBankBranch = Utils.findRequiredViewAsType(source, R.id.et_bank_branch, "field 'etBankBranch'",
                EditText.class);
        target.tvBankBranchError = Utils.findRequiredViewAsType(source, R.id.tv_bank_branch_error, "field 'tvBankBranchError'",
                TextView.class);
        target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'",
                EditText.class);
        target.tvAccountError = Utils.findRequiredViewAsType(source, R.id.tv_account_error, "field 'tvAccountError'",
                TextView.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'",
                EditText.class);
        target.tvPasswordError = Utils.findRequiredViewAsType(source, R.id.tv_password_error, "field 'tvPasswordError'",
                TextView.class);
        // Looked up once and used for both the field and the click listener, which is why the
        // error description mentions both.
        View view3 = Utils.findRequiredView(source, R.id.ll_grade1, "field 'llGrade1' and method 'onClick'");
        target.llGrade1 = Utils.castView(view3, R.id.ll_grade1, "field 'llGrade1'", LinearLayout.class);
        viewGrade1 = view3;
        // DebouncingOnClickListener drops a click that follows another too quickly, so a fast
        // double tap on a row runs onClick once.
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.cbGrade1 = Utils.findRequiredViewAsType(source, R.id.cb_grade1, "field 'cbGrade1'", CheckBox.class);
        View view4 = Utils.findRequiredView(source, R.id.ll_grade2, "field 'llGrade2' and method 'onClick'");
        target.llGrade2 = Utils.castView(view4, R.id.ll_grade2, "field 'llGrade2'", LinearLayout.class);
        viewGrade2 = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.cbGrade2 = Utils.findRequiredViewAsType(source, R.id.cb_grade2, "field 'cbGrade2'", CheckBox.class);
        View view5 = Utils.findRequiredView(source, R.id.ll_grade3, "field 'llGrade3' and method 'onClick'");
        target.llGrade3 = Utils.castView(view5, R.id.ll_grade3, "field 'llGrade3'", LinearLayout.class);
        viewGrade3 = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.cbGrade3 = Utils.findRequiredViewAsType(source, R.id.cb_grade3, "field 'cbGrade3'", CheckBox.class);

        // The icon has no field and is bound here only for its click handler.
        viewPasswordSafe = Utils.findRequiredView(source, R.id.iv_password_safe, "method 'onClick'");
        viewPasswordSafe.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        BankBradescoFragment t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are nulled, so the check above rejects any repeated unbind.
        this.target = null;

        t.etCpf = null;
        t.tvCpfError = null;
        t.etBankBranch = null;
        t.tvBankBranchError = null;
        t.etAccount = null;
        t.tvAccountError = null;
        t.etPassword = null;
        t.tvPasswordError = null;
        t.llGrade1 = null;
        t.cbGrade1 = null;
        t.llGrade2 = null;
        t.cbGrade2 = null;
        t.llGrade3 = null;
        t.cbGrade3 = null;

        // The anonymous listeners capture target, so detaching them stops the views from keeping
        // the fragment reachable.
        viewGrade1.setOnClickListener(null);
        viewGrade1 = null;
        viewGrade2.setOnClickListener(null);
        viewGrade2 = null;
        viewGrade3.setOnClickListener(null);
        viewGrade3 = null;

        viewPasswordSafe.setOnClickListener(null);
        viewPasswordSafe = null;
    }
}
