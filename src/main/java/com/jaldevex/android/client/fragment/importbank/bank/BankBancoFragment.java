/*
 * Collects a CPF, bank branch, account number and an 8-character internet-banking password for one
 * bank import screen, and builds a connection request from them. initView binds the views and
 * attaches text and focus listeners. As the user types, each text watcher formats its field,
 * updates that field's error view and moves focus on once the field is full and valid. It also
 * reports to the shared input listener whether all four fields pass. checkInputVerify repeats that
 * whole-form check on demand, and makeRequest reads the fields without re-checking them.
 */
package com.jaldevex.android.client.fragment.importbank.bank;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.httpclient.network.model.SaveUserConnectionRequest;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.fragment.importbank.bank.base.BankBaseFragment;
import com.jaldevex.android.client.util.FormatInputTextUtil;
import com.jaldevex.android.client.util.TextInputVerifyUtil;

/**
 * Bank Banco Fragment
 */

public class BankBancoFragment extends BankBaseFragment {

    private Unbinder unbinder;

    /**
     * Each error TextView is paired with the EditText of the same name below and is passed
     * alongside it to the TextInputVerifyUtil calls.
     */
    @BindView(R.id.tv_cpf_error)
    TextView tvCpfError;
    @BindView(R.id.tv_bank_branch_error)
    TextView tvBankBranchError;
    @BindView(R.id.tv_account_error)
    TextView tvAccountError;
    @BindView(R.id.tv_password_error)
    TextView tvPasswordError;

    @BindView(R.id.et_cpf)
    EditText etCpf;
    @BindView(R.id.et_bank_branch)
    EditText etBankBranch;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_password)
    EditText etPassword;


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must happen before the listener setup calls, which dereference the bound
        // EditTexts.
        View rootView = inflater.inflate(R.layout.fragment_bank_banco, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        setTextChangeListener();
        setFocusChangeListener();
        // The text watchers are attached before this prefill, so setting a non-empty account runs
        // the account watcher as well, formatting the value and reporting form validity once.
        if (!TextUtils.isEmpty(account)) {
            etAccount.setText(account);
        }
        return rootView;
    }

    /**
     * 设置焦点变换的监听事件
     */
    private void setFocusChangeListener() {
        // The null check guards against the lambda running after unbind has cleared the field; the
        // example pattern and label string go to the helper together with the current check
        // result.
        etCpf.setOnFocusChangeListener((view, hasFocus) -> {
            if (etCpf != null) {
                String cpf = etCpf.getText().toString();
                boolean f = TextInputVerifyUtil.checkCpf(cpf);
                TextInputVerifyUtil.checkEditTextFocusChangeHint(hasFocus, f, etCpf, tvCpfError, "123.456.789-10", getString(R.string.cpf));
            }
        });

        etBankBranch.setOnFocusChangeListener((view, hasFocus) -> {
            if (etBankBranch != null) {
                String bankBranch = etBankBranch.getText().toString();
                // Branch, account and password use this class's private checks, while the CPF uses
                // TextInputVerifyUtil.checkCpf.
                TextInputVerifyUtil.checkEditTextFocusChangeHint(hasFocus, checkBankBranch(bankBranch), etBankBranch, tvBankBranchError, "1234-5", getString(R.string.bank_branch));
            }
        });

        etAccount.setOnFocusChangeListener((view, hasFocus) -> {
            if (etAccount != null) {
                String account = etAccount.getText().toString();
                TextInputVerifyUtil.checkEditTextFocusChangeHint(hasFocus, checkAccount(account), etAccount, tvAccountError, "1234568-9", getString(R.string.account_number));
            }
        });

        etPassword.setOnFocusChangeListener((view, hasFocus) -> {
            if (etPassword != null) {
                String password = etPassword.getText().toString();
                TextInputVerifyUtil.checkEditTextFocusChangeHint(hasFocus, checkBankPassword(password), etPassword, tvPasswordError, "********", getString(R.string.internet_banking_password));
            }
        });
    }

    /**
     * 设置属性监听事件
     */
    private void setTextChangeListener() {
        etCpf.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Formatting runs only when the change inserts at least as many characters as it
                // removes, so pure deletions such as backspace leave the text unformatted.
                if (count >= before)
                    FormatInputTextUtil.formatCpf(s.toString(), etCpf, start, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etCpf);
                String cpf = s.toString();
                // Every path through this method calls onInputChange exactly once, with true only
                // when all four fields pass.
                boolean isCpfOk = TextInputVerifyUtil.checkCpf(cpf);
                if (isCpfOk) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvCpfError);
                    // A valid CPF reaches 14 characters in the pattern 123.456.789-10 (11 digits,
                    // 2 dots, 1 dash), and focus then moves to the branch field.
                    if (cpf.length() == 14) etBankBranch.requestFocus();
                    String bankBranch = etBankBranch.getText().toString();
                    String account = etAccount.getText().toString();
                    String idPassword = etPassword.getText().toString();
                    if (checkBankBranch(bankBranch) && checkAccount(account) && checkBankPassword(idPassword)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    // When the CPF fails, the error flag is set to false only at full 14-character
                    // length; a shorter, still-incomplete entry leaves the error view as it was.
                    if (!TextUtils.isEmpty(cpf) && cpf.length() == 14) {
                        TextInputVerifyUtil.checkErrorTextViewVisible(false, tvCpfError);
                    }
                    mInputListener.onInputChange(false);
                }

            }
        });

        etBankBranch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unlike the CPF watcher, this runs on deletions as well, and the last argument
                // caps the formatted length at 6, e.g. 1234-5.
                FormatInputTextUtil.insertDashInSecondLast(s.toString(), etBankBranch, start, count, 6);
            }


            @Override
            public void afterTextChanged(Editable s) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etBankBranch);
                String bankBranch = s.toString();
                if (checkBankBranch(bankBranch)) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvBankBranchError);
                    // Focus moves on only at 6 characters; a shorter branch such as 1234 still
                    // passes checkBankBranch but keeps focus.
                    if (bankBranch.length() == 6) etAccount.requestFocus();
                    String cpf = etCpf.getText().toString();
                    String account = etAccount.getText().toString();
                    String idPassword = etPassword.getText().toString();
                    if (TextInputVerifyUtil.checkCpf(cpf) && checkAccount(account) && checkBankPassword(idPassword)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    if (!TextUtils.isEmpty(bankBranch) && bankBranch.length() == 6) {
                        TextInputVerifyUtil.checkErrorTextViewVisible(false, tvBankBranchError);
                    }
                    mInputListener.onInputChange(false);
                }
            }
        });

        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Accounts use the same dash-before-last-digit formatting with a 12-character cap,
                // e.g. 1234568-9 in the hint.
                FormatInputTextUtil.insertDashInSecondLast(s.toString(), etAccount, start, count, 12);
            }

            @Override
            public void afterTextChanged(Editable s) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etAccount);
                String account = s.toString();
                if (checkAccount(account)) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvAccountError);
                    // Reaching 12 characters moves focus to the password; shorter valid accounts
                    // keep focus here.
                    if (account.length() == 12) {
                        etPassword.requestFocus();
                    }
                    String cpf = etCpf.getText().toString();
                    String bankBranch = etBankBranch.getText().toString();
                    String idPassword = etPassword.getText().toString();
                    if (TextInputVerifyUtil.checkCpf(cpf) && checkBankBranch(bankBranch) && checkBankPassword(idPassword)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    if (!TextUtils.isEmpty(account) && account.length() == 12) {
                        TextInputVerifyUtil.checkErrorTextViewVisible(false, tvAccountError);
                    }
                    mInputListener.onInputChange(false);
                }
            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // The password gets no formatting, so it is checked exactly as typed.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etPassword);
                String password = s.toString();
                if (checkBankPassword(password)) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvPasswordError);
                    // A valid password is always exactly 8 characters, so this closes the keyboard
                    // on every valid password rather than moving focus to another field.
                    if (password.length() == 8) {
                        hideSoftInput();
                    }
                    String cpf = etCpf.getText().toString();
                    String bankBranch = etBankBranch.getText().toString();
                    String account = etAccount.getText().toString();
                    if (TextInputVerifyUtil.checkCpf(cpf) && checkBankBranch(bankBranch) && checkAccount(account)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    if (!TextUtils.isEmpty(password) && password.length() == 8) {
                        TextInputVerifyUtil.checkErrorTextViewVisible(false, tvPasswordError);
                    }
                    mInputListener.onInputChange(false);
                }
            }
        });
    }

    /**
     * 检查银行分行号
     *
     * @param bankBranch 银行分行号
     * @return 检查结果
     */
    private boolean checkBankBranch(String bankBranch) {
        // Dashes are removed before counting, so 1234-5 counts 5 characters and passes, while 123
        // or 12-3 fail; other non-digit characters are not rejected here.
        if (TextUtils.isEmpty(bankBranch) || bankBranch.replace("-", "").length() < 4) {
            return false;
        }
        return true;
    }

    /**
     * 检查银行账号
     *
     * @param account 银行账号
     * @return 检查结果
     */
    private boolean checkAccount(String account) {
        // Needs at least 5 characters after removing dashes: 1234-5 passes with 5, while 123-4
        // fails with 4.
        if (TextUtils.isEmpty(account) || account.replace("-", "").length() < 5) {
            return false;
        }
        return true;
    }

    /**
     * 检查银行8位数网银密码
     *
     * @param password 密码
     * @return 检查结果
     */
    private boolean checkBankPassword(String password) {
        // Requires exactly 8 characters of any kind, so both 7 and 9 characters fail.
        if (TextUtils.isEmpty(password) || password.length() != 8) {
            return false;
        }
        return true;
    }

    @Override
    public boolean checkInputVerify() {
        String cpf, bankBranch, account, idPassword;
        // Returns false without touching the listener when any view is unbound, for example after
        // onDestroyView.
        if (etCpf != null && etBankBranch != null && etAccount != null && etPassword != null) {
            // Only the field that currently has focus gets its error view refreshed, so errors are
            // not shown for fields the user has not reached yet.
            if (this.etCpf.hasFocus()) {
                TextInputVerifyUtil.checkErrorTextViewVisible(TextInputVerifyUtil.checkCpf(this.etCpf.getText().toString()), tvCpfError);
            } else if (this.etBankBranch.hasFocus()) {
                TextInputVerifyUtil.checkErrorTextViewVisible(checkBankBranch(etBankBranch.getText().toString()), tvBankBranchError);
            } else if (this.etAccount.hasFocus()) {
                TextInputVerifyUtil.checkErrorTextViewVisible(checkAccount(etAccount.getText().toString()), tvAccountError);
            } else if (this.etPassword.hasFocus()) {
                TextInputVerifyUtil.checkErrorTextViewVisible(checkBankPassword(etPassword.getText().toString()), tvPasswordError);
            }
            cpf = etCpf.getText().toString();
            bankBranch = etBankBranch.getText().toString();
            account = etAccount.getText().toString();
            idPassword = etPassword.getText().toString();

            // The whole-form result is always pushed to the input listener as well as returned,
            // keeping both in agreement.
            if (TextInputVerifyUtil.checkCpf(cpf) && checkBankBranch(bankBranch) && checkAccount(account) && checkBankPassword(idPassword)) {
                mInputListener.onInputChange(true);
                return true;
            } else {
                mInputListener.onInputChange(false);
            }
        }
        return false;
    }

    @Override
    public SaveUserConnectionRequest makeRequest() {
        // replaceAll takes a regex, so the dot is escaped; 123.456.789-10 becomes 12345678910
        // before it is passed to rsaCipherStrategy.encrypt.
        saveUserConnectionRequest.cpf = (rsaCipherStrategy.encrypt(etCpf.getText().toString()
                .replaceAll("\\.", "")
                .replaceAll("-", "")));
        // The branch is sent with only its dashes removed and, unlike the other three fields, is
        // not passed through rsaCipherStrategy.encrypt.
        saveUserConnectionRequest.bankBranch = etBankBranch.getText().toString().replaceAll("-", "");
        saveUserConnectionRequest.account = rsaCipherStrategy.encrypt(etAccount.getText().toString().replaceAll("-", ""));
        // The password is encrypted exactly as typed, with no characters stripped.
        saveUserConnectionRequest.password = rsaCipherStrategy.encrypt(etPassword.getText().toString());
        // The same request object from the base class is filled in and returned on every call, so
        // later calls overwrite earlier values; the EditTexts are read without null checks, so
        // this needs the view to still be bound.
        return saveUserConnectionRequest;
    }

    @OnClick({R.id.iv_password_safe})
    public void onClick(View v) {
        // Only iv_password_safe is listed in @OnClick, and it opens the password-safety dialog.
        if (v.getId() == R.id.iv_password_safe) {
            showPasswordSafeDialog();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super.onDestroyView clears the bound view fields, which the null checks
        // elsewhere rely on.
        unbinder.unbind();
    }
}
