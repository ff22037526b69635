/*
 * Collects a CPF and a password for one bank-import step, with a 6-character password minimum, and
 * builds an encrypted connection request from them. initView binds the views and then registers
 * text watchers and focus listeners. Each watcher validates its own field, checks the other
 * field's current text, and reports combined readiness through mInputListener. checkInputVerify
 * gives the same verdict on demand, and makeRequest writes the encrypted values into the request
 * object held by BankBaseFragment. The Unbinder created in initView is released in onDestroyView.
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

import java.util.Objects;

public class BankBTGFragment extends BankBaseFragment {

    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_password_error)
    TextView tvPasswordError;
    @BindView(R.id.et_cpf)
    EditText etCpf;
    @BindView(R.id.tv_cpf_error)
    TextView tvCpfError;
    private Unbinder unbinder;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bank_btg, container, false);
        unbinder = ButterKnife.bind(this, view);
        setTextChangeListener();
        setFocusChangeListener();
        return view;
    }

    private void setFocusChangeListener() {
        etCpf.setOnFocusChangeListener((v, hasFocus) -> {
            // The bound field can already be null after unbinding when a late focus callback
            // arrives, hence the guard.
            if (etCpf != null) {
                TextInputVerifyUtil.checkEditTextFocusChangeHint(hasFocus,
                    TextInputVerifyUtil.checkCpf(etCpf.getText().toString()), etCpf,
                    tvCpfError, "123.456.789-10", getString(R.string.cpf));
            }
        });

        etPassword.setOnFocusChangeListener((v, hasFocus) -> {
            if (etPassword != null) {
                TextInputVerifyUtil.checkEditTextFocusChangeHint(hasFocus,
                    checkBankPassword(etPassword.getText().toString()), etPassword,
                    tvPasswordError, "******", getString(R.string.Password_login));
            }
        });
    }

    private void setTextChangeListener() {
        etCpf.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Formatting is applied only for insertions or replacements (count >= before).
                // Deleting characters is left unformatted so separators can be removed.
                if (count >= before) {
                    FormatInputTextUtil
                        .formatCpf(s.toString(), etCpf, start, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etCpf);
                String cpf = s.toString();
                if (TextInputVerifyUtil.checkCpf(cpf)) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvCpfError);
                    // A full formatted CPF is 14 characters (e.g. "123.456.789-10"). Reaching it
                    // moves focus to the password field.
                    if (cpf.length() == 14) {
                        etPassword.requestFocus();
                    }

                    String password = Objects.requireNonNull(etPassword.getText())
                        .toString();
                    if (checkBankPassword(password)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    // The error state is shown only for a complete 14-character CPF that fails the
                    // check, not while the user is still typing.
                    if (!TextUtils.isEmpty(cpf) && cpf.length() == 14) {
                        TextInputVerifyUtil.checkErrorTextViewVisible(false, tvCpfError);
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
                    // The keyboard is hidden only at exactly 8 characters, although 6 already
                    // passes. Typing a 9th character does not hide it again.
                    if (password.length() == 8) {
                        hideSoftInput();
                    }
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvPasswordError);
                    String cpf = Objects.requireNonNull(etCpf.getText()).toString();
                    // Readiness needs both fields, so the CPF is re-read from its field here.
                    if (TextInputVerifyUtil.checkCpf(cpf)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    // This branch is reached only when the text is empty or shorter than 6, so the
                    // error state is set for any non-empty failing entry.
                    if (!TextUtils.isEmpty(password) && password.length() < 6) {
                        TextInputVerifyUtil.checkErrorTextViewVisible(false, tvPasswordError);
                    }
                    mInputListener.onInputChange(false);
                }
            }
        });
    }

    private boolean checkBankPassword(String bankBranch) {
        // Returns false for empty input or fewer than 6 characters. For example, "12345" fails and
        // "123456" passes.
        return !TextUtils.isEmpty(bankBranch) && bankBranch.length() >= 6;
    }

    @Override
    public boolean checkInputVerify() {
        if (etCpf != null && etPassword != null) {
            // Only the field that has focus gets its error view refreshed here.
            if (etCpf.hasFocus()) {
                TextInputVerifyUtil.checkErrorTextViewVisible(
                    TextInputVerifyUtil.checkCpf(etCpf.getText().toString()), tvCpfError);
            } else if (etPassword.hasFocus()) {
                TextInputVerifyUtil.checkErrorTextViewVisible(
                    checkBankPassword(etPassword.getText().toString()), tvPasswordError);
            }

            // The combined verdict is both sent to the listener and returned. If the views are
            // unbound, the method skips the listener and returns false.
            if (TextInputVerifyUtil.checkCpf(etCpf.getText().toString())
                && checkBankPassword(etPassword.getText().toString())) {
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
        // Dots and the dash are stripped before encryption, turning "123.456.789-10" into
        // "12345678910". The password is encrypted as typed.
        saveUserConnectionRequest.cpf = rsaCipherStrategy.encrypt(etCpf.getText().toString()
            .replaceAll("\\.", "").replaceAll("-", ""));
        saveUserConnectionRequest.password =
            rsaCipherStrategy.encrypt(etPassword.getText().toString());

        return saveUserConnectionRequest;
    }

    @OnClick({R.id.iv_password_safe})
    public void onClick(View view) {
        switch (view.getId()) {
            // The single bound click target opens the password-safety dialog from the base class.
            case R.id.iv_password_safe:
                showPasswordSafeDialog();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in initView. This nulls the view fields, which is why the
        // listeners and checkInputVerify test them for null.
        unbinder.unbind();
    }
}
