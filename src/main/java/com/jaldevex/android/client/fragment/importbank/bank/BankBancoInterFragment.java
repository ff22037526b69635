/*
 * Drives a three-field bank login form (CPF, account number and internet-banking password) and
 * turns it into an encrypted connection request. initView binds the views with ButterKnife, then
 * attaches text watchers and focus listeners. Every text change rechecks all three fields and
 * reports the combined result to the inherited mInputListener. checkInputVerify runs the same
 * combined check on demand. makeRequest strips the display formatting and encrypts each value into
 * the inherited request object.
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

public class BankBancoInterFragment extends BankBaseFragment {

    @BindView(R.id.et_cpf)
    EditText etCpf;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_cpf_error)
    TextView tvCpfError;
    @BindView(R.id.tv_account_error)
    TextView tvAccountError;
    @BindView(R.id.tv_password_error)
    TextView tvPasswordError;
    /**
     * Holds the binding made in initView until onDestroyView releases it.
     */
    private Unbinder unbinder;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bank_banco_inter, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Listeners are attached before the prefill below, so setText on a stored account also
        // runs the account watcher: prefilled text gets the same dash formatting and validity
        // report as typed text.
        setTextChangeListener();
        setFocusChangeListener();
        // account is an inherited value; when it is empty the field is left blank.
        if (!TextUtils.isEmpty(account)) {
            etAccount.setText(account);
        }
        return view;
    }

    /**
     * Each listener rechecks its field's current text and passes the focus flag, that result, the
     * error view, a sample format and a label to checkEditTextFocusChangeHint; the null checks
     * skip the work if the views have been unbound.
     */
    private void setFocusChangeListener() {
        etCpf.setOnFocusChangeListener((v, hasFocus) -> {
            if (etCpf != null) {
                TextInputVerifyUtil.checkEditTextFocusChangeHint(hasFocus,
                    TextInputVerifyUtil.checkCpf(etCpf.getText().toString()), etCpf,
                    tvCpfError,"123.456.789-10", getString(R.string.cpf));
            }
        });
        etAccount.setOnFocusChangeListener((v, hasFocus) -> {
            if (etAccount != null) {
                TextInputVerifyUtil.checkEditTextFocusChangeHint(hasFocus,
                    checkAccount(etAccount.getText().toString()), etAccount,
                    tvAccountError,"1234567-8", getString(R.string.account_number));
            }
        });
        etPassword.setOnFocusChangeListener((v, hasFocus) -> {
            if (etPassword != null) {
                TextInputVerifyUtil.checkEditTextFocusChangeHint(hasFocus,
                    checkBankPassword(etPassword.getText().toString()), etPassword,
                    tvPasswordError,"********", getString(R.string.internet_banking_password));
            }
        });
    }

    private void setTextChangeListener() {
        etCpf.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Formatting runs only when characters are added or replaced (count >= before); a
                // pure deletion, e.g. before=1 and count=0, is not followed by reformatting.
                if (count >= before)
                    FormatInputTextUtil.formatCpf(s.toString(), etCpf, start, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etCpf);
                String cpf = s.toString();
                if (TextInputVerifyUtil.checkCpf(cpf)) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvCpfError);
                    // 14 is the length of a fully formatted CPF such as 123.456.789-10, so focus
                    // moves to the account field only once the CPF is complete.
                    if (cpf.length() == 14) {
                        etAccount.requestFocus();
                    }
                    // The form counts as valid only when all three fields pass, so this watcher
                    // rechecks the other two from their current text before reporting.
                    String account = etAccount.getText().toString();
                    String password = etPassword.getText().toString();
                    if (checkAccount(account) && checkBankPassword(password)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    //有输入且不正确时，显示错误图标和背景
                    if (!TextUtils.isEmpty(cpf) && cpf.length() == 14) {
                        // An invalid CPF is flagged only at full length 14, so a number still
                        // being typed shows no error; the form is reported invalid either way.
                        TextInputVerifyUtil.checkErrorTextViewVisible(false, tvCpfError);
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
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Unlike the CPF watcher, account formatting runs on every change, deletions
                // included, with 10 as its last argument.
                FormatInputTextUtil.insertDashInSecondLast(s.toString(), etAccount, start, count, 10);

            }

            @Override
            public void afterTextChanged(Editable s) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etAccount);
                String account = s.toString();
                if (checkAccount(account)) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvAccountError);
                    // Reaching 10 characters moves focus on to the password field.
                    if (account.length() == 10) {
                        etPassword.requestFocus();
                    }
                    String cpf = etCpf.getText().toString();
                    String password = etPassword.getText().toString();
                    if (TextInputVerifyUtil.checkCpf(cpf) && checkBankPassword(password)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    //有输入且不正确时，显示错误图标和背景
                    if (!TextUtils.isEmpty(account) && account.length() == 10) {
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

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etPassword);
                String password = s.toString();
                if (checkBankPassword(password)) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvPasswordError);
                    // At 20 characters the soft keyboard is hidden, since the password is the last
                    // field.
                    if (password.length() == 20) {
                        hideSoftInput();
                    }
                    String cpf = etCpf.getText().toString();
                    String account = etAccount.getText().toString();
                    if (TextInputVerifyUtil.checkCpf(cpf) && checkAccount(account)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    //有输入且不正确时，显示错误图标和背景
                    if (!TextUtils.isEmpty(password) && password.length() < 6) {
                        // Unlike the other fields, the password error shows while it is too short:
                        // 1 to 5 characters, e.g. "abc", are flagged, while an empty field shows
                        // nothing.
                        TextInputVerifyUtil.checkErrorTextViewVisible(false, tvPasswordError);
                    }
                    mInputListener.onInputChange(false);
                }
            }
        });
    }


    /**
     * An account passes as soon as it is non-empty; TextUtils.isEmpty also treats null as empty.
     */
    private boolean checkAccount(String branch) {
        return !TextUtils.isEmpty(branch);
    }

    /**
     * Needs at least 6 characters: "abcde" fails and "abcdef" passes.
     */
    private boolean checkBankPassword(String bankBranch) {
        return !TextUtils.isEmpty(bankBranch) && bankBranch.length() >= 6;
    }


    @Override
    public boolean checkInputVerify() {
        // The views are null before initView binds them and after unbind, so the check reports
        // invalid then without touching them.
        if (etCpf == null || etAccount == null || etPassword == null) {
            return false;
        }

        //哪个焦点在就显示；
        if (etCpf.hasFocus()) {
            TextInputVerifyUtil.checkErrorTextViewVisible(TextInputVerifyUtil.checkCpf(etCpf.getText()
                .toString()), tvCpfError);
        } else if (etAccount.hasFocus()) {
            TextInputVerifyUtil.checkErrorTextViewVisible(checkAccount(etAccount.getText().toString()), tvAccountError);
        } else if (etPassword.hasFocus()) {
            TextInputVerifyUtil.checkErrorTextViewVisible(checkBankPassword(etPassword.getText().toString()), tvPasswordError);
        }
        // Validity covers all three fields whatever has focus, and the result goes both to
        // mInputListener and to the caller.
        if (TextInputVerifyUtil.checkCpf(etCpf.getText().toString()) && checkAccount(etAccount.getText().toString()) && checkBankPassword(etPassword.getText().toString())) {
            mInputListener.onInputChange(true);
            return true;
        } else {
            mInputListener.onInputChange(false);
            return false;
        }
    }

    @Override
    public SaveUserConnectionRequest makeRequest() {
        // Dots and the dash are removed before encryption, so 123.456.789-10 becomes 12345678910.
        // The dot is escaped because replaceAll takes a regular expression, in which a bare dot
        // would match every character.
        saveUserConnectionRequest.cpf = rsaCipherStrategy.encrypt(etCpf.getText().toString().replaceAll("\\.", "").replaceAll
            ("-",""));
        // The dash is stripped the same way, so 1234567-8 is sent as 12345678; the password below
        // is encrypted exactly as typed.
        saveUserConnectionRequest.account = rsaCipherStrategy.encrypt(etAccount.getText().toString().replaceAll("-",""));
        saveUserConnectionRequest.password = rsaCipherStrategy.encrypt(etPassword.getText().toString());
        // Fills and returns the inherited request object rather than building a new one.
        return saveUserConnectionRequest;
    }

    @OnClick(R.id.iv_password_safe)
    public void onClick(View view) {
        if (view.getId() == R.id.iv_password_safe) {
            showPasswordSafeDialog();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife's unbind sets the bound views to null, which is why the listeners and
        // checkInputVerify test them for null.
        unbinder.unbind();
    }
}
