/*
 * Drives a two-field login form made of a CPF number and a password. While the user types, the CPF
 * is reformatted through FormatInputTextUtil, and each field's watcher validates its own field,
 * moves focus or hides the keyboard at set lengths, and reports whether both fields are valid
 * through mInputListener.onInputChange. checkInputVerify repeats the same check on demand.
 * makeRequest encrypts the CPF, with dots and dashes removed, and the password into the inherited
 * request.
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

public class BankSantanderFragment extends BankBaseFragment {
    @BindView(R.id.et_cpf)
    EditText etCpf;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_cpf_error)
    TextView tvCpfError;
    @BindView(R.id.tv_password_error)
    TextView tvPasswordError;

    /**
     * Released in onDestroyView so the bound views are not kept after the view is destroyed.
     */
    private Unbinder unbinder;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bank_santander, container, false);
        unbinder = ButterKnife.bind(this, view);
        setTextChangeListener();
        setFocusChangeListener();
        return view;
    }

    private void setFocusChangeListener() {
        // The hint sample passed here is 14 characters long, the same length at which the CPF
        // watcher moves focus to the password field.
        etCpf.setOnFocusChangeListener((v, hasFocus) -> {
            if (etCpf != null) {
                TextInputVerifyUtil.checkEditTextFocusChangeHint(hasFocus,
                        TextInputVerifyUtil.checkCpf(etCpf.getText().toString()), etCpf, tvCpfError,
                        "123.456.789-10", getString(R.string.cpf));
            }
        });
        etPassword.setOnFocusChangeListener((v, hasFocus) -> {
            if (etPassword != null) {
                TextInputVerifyUtil.checkEditTextFocusChangeHint(hasFocus,
                        checkBankPassword(etPassword.getText().toString()), etPassword, tvPasswordError,
                        "******", getString(R.string.internet_banking_password));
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
                // Formatting runs only when the change adds at least as many characters as it
                // removes. Deletions therefore pass through unformatted, so the user can erase
                // characters without the formatter re-inserting them.
                if (count >= before) {
                    FormatInputTextUtil.formatCpf(s.toString(), etCpf, start, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etCpf);
                String cpf = s.toString();
                // CPF validity is decided by TextInputVerifyUtil.checkCpf. This fragment adds only
                // the focus jump and the combined report with the password.
                if (TextInputVerifyUtil.checkCpf(cpf)) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvCpfError);
                    if (cpf.length() == 14) {
                        etPassword.requestFocus();
                    }
                    String password = etPassword.getText().toString();
                    if (checkBankPassword(password)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    // The CPF error label is flagged only when the text has reached 14 characters
                    // and still fails checkCpf, so incomplete input stays unflagged.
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
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvPasswordError);
                    // The password is valid from 6 characters on, but the keyboard is hidden only
                    // at exactly 8 characters. For example, 7 characters is valid but leaves the
                    // keyboard open.
                    if (password.length() == 8) {
                        hideSoftInput();
                    }
                    String cpf = etCpf.getText().toString();
                    if (TextInputVerifyUtil.checkCpf(cpf)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    // Unlike the CPF field, an error is flagged while the password is short. "abc"
                    // (length 3) is flagged, while an empty field is not.
                    if (!TextUtils.isEmpty(password) && password.length() < 6) {
                        TextInputVerifyUtil.checkErrorTextViewVisible(false, tvPasswordError);
                    }
                    mInputListener.onInputChange(false);
                }
            }
        });
    }

    /**
     * Requires at least 6 characters, so "12345" fails and "123456" passes.
     */
    private boolean checkBankPassword(String bankPassword) {
        return !TextUtils.isEmpty(bankPassword) && bankPassword.length() >= 6;
    }

    /**
     * Shows the error state only for the focused field, then returns true and reports true only
     * when both checks pass. Unbound views give false with no listener call.
     */
    @Override
    public boolean checkInputVerify() {
        if (etCpf != null && etPassword != null) {
            if (etCpf.hasFocus()) {
                TextInputVerifyUtil.checkErrorTextViewVisible(TextInputVerifyUtil.checkCpf(etCpf.getText().toString()),
                        tvCpfError);
            } else if (etPassword.hasFocus()) {
                TextInputVerifyUtil.checkErrorTextViewVisible(checkBankPassword(etPassword.getText().toString()), tvPasswordError);
            }
            if (TextInputVerifyUtil.checkCpf(etCpf.getText().toString()) && checkBankPassword(etPassword.getText().toString())) {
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
        // Dots and dashes are stripped from the CPF before encryption, leaving only the remaining
        // characters.
        saveUserConnectionRequest.cpf = rsaCipherStrategy.encrypt(etCpf.getText().toString().replaceAll("\\.", "").replaceAll("-", ""));
        saveUserConnectionRequest.password = rsaCipherStrategy.encrypt(etPassword.getText().toString());
        return saveUserConnectionRequest;
    }

    /**
     * Tapping the password-safe icon opens the inherited password safe dialog.
     */
    @OnClick(R.id.iv_password_safe)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_password_safe:
                showPasswordSafeDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Unbinding clears the bound views after the base class's teardown, which is why the listeners
     * and checkInputVerify check the views for null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
