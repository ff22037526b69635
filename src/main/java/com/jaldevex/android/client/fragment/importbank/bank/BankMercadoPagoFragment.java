/*
 * Drives a three-field bank login form: CPF, an account identifier entered as email, telephone or
 * user name, and a password. The CPF is reformatted while typed and moves focus to the account
 * field once it has all 14 characters. The account and password only need to be non-empty. After
 * every edit, the changed field's watcher re-checks the whole form, so
 * mInputListener.onInputChange receives true only when all three pass. checkInputVerify repeats
 * that check on demand, and makeRequest encrypts the three values into the inherited
 * saveUserConnectionRequest.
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

/**
 * The bound views are null outside the span between initView's bind and onDestroyView's unbind, so
 * the callbacks check them before use.
 */
public class BankMercadoPagoFragment extends BankBaseFragment {

    @BindView(R.id.et_cpf)
    EditText etCpf;
    @BindView(R.id.tv_cpf_error)
    TextView tvCpfError;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.tv_account_error)
    TextView tvAccountError;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_password_error)
    TextView tvPasswordError;
    /**
     * Handle from ButterKnife.bind, released in onDestroyView.
     */
    private Unbinder unbinder;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bank_mercado_pago, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Listeners go on before the prefill below, so setting the inherited account value also
        // runs validation and notifies mInputListener.
        setTextChangeListener();
        setFocusChangeListener();
        if (!TextUtils.isEmpty(account)) {
            etAccount.setText(account);
        }
        return view;
    }

    private void setFocusChangeListener() {
        etCpf.setOnFocusChangeListener((view, hasFocus) -> {
            if (etCpf != null) {
                TextInputVerifyUtil.checkEditTextFocusChangeHint(hasFocus,
                        TextInputVerifyUtil.checkCpf(etCpf.getText().toString()), etCpf,
                        tvCpfError, "123.456.789-10", getString(R.string.cpf));
            }
        });

        // This overload also takes the account error text from getAccountErrorText, and the same
        // label string is passed twice.
        etAccount.setOnFocusChangeListener((view, hasFocus) -> {
            if (etAccount != null) {
                TextInputVerifyUtil.checkEditTextFocusChangeHint(hasFocus,
                        checkAccount(etAccount.getText().toString()), etAccount,
                        tvAccountError, getAccountErrorText(),
                        getString(R.string.email_or_telephone_or_username),
                        getString(R.string.email_or_telephone_or_username));
            }
        });

        etPassword.setOnFocusChangeListener((view, hasFocus) -> {
            if (etPassword != null) {
                // The password sample is a single asterisk, since any non-empty password is
                // accepted here.
                TextInputVerifyUtil.checkEditTextFocusChangeHint(hasFocus,
                        checkBankPassword(etPassword.getText().toString()), etPassword,
                        tvPasswordError, "*", getString(R.string.Password_login));
            }
        });
    }

    private void setTextChangeListener() {
        etCpf.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start,
                                          final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start,
                                      final int before, final int count) {
                // Deletions (count smaller than before) skip formatting; inserts and same-length
                // replacements are formatted.
                if (count >= before) {
                    FormatInputTextUtil.formatCpf(s.toString(), etCpf, start, count);
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etCpf);
                final String cpf = s.toString();
                if (TextInputVerifyUtil.checkCpf(cpf)) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvCpfError);
                    // 14 characters is a fully formatted CPF (000.000.000-00)
                    if (cpf.length() == 14) {
                        etAccount.requestFocus();
                    }
                    // The form counts as valid only if the account and password, read fresh from
                    // their fields, also pass.
                    String accountNumber = Objects.requireNonNull(etAccount.getText()).toString();
                    String password = Objects.requireNonNull(etPassword.getText()).toString();
                    if (checkAccount(accountNumber) && checkBankPassword(password)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    // An invalid CPF is flagged only at its full 14 characters; shorter input
                    // leaves the error view as it was while the form stays invalid.
                    if (!TextUtils.isEmpty(cpf) && cpf.length() == 14) {
                        TextInputVerifyUtil.checkErrorTextViewVisible(false, tvCpfError);
                    }
                    mInputListener.onInputChange(false);
                }
            }
        });

        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start,
                                          final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start,
                                      final int before, final int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // The account has no fixed length, so unlike the CPF it never moves focus on its
                // own.
                FormatInputTextUtil.modifyFontFamilyAfterChange(etAccount);
                final String accountNumber = s.toString();
                // Only a non-empty account updates its error view; clearing the field just reports
                // the form as invalid and leaves the error view unchanged.
                if (checkAccount(accountNumber)) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvAccountError);

                    // Recomputes whole-form validity from the CPF and password as they stand now.
                    String cpf = Objects.requireNonNull(etCpf.getText()).toString();
                    String password = Objects.requireNonNull(etPassword.getText()).toString();
                    if (TextInputVerifyUtil.checkCpf(cpf) && checkBankPassword(password)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    mInputListener.onInputChange(false);
                }
            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start,
                                          final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start,
                                      final int before, final int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etPassword);
                final String password = s.toString();
                // A non-empty password updates its error view with true; there is no length rule
                // and no keyboard hiding.
                if (checkBankPassword(password)) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvPasswordError);

                    // Same whole-form recomputation, reading the CPF and account.
                    String cpf = Objects.requireNonNull(etCpf.getText()).toString();
                    String accountNumber = Objects.requireNonNull(etAccount.getText()).toString();
                    if (TextInputVerifyUtil.checkCpf(cpf) && checkAccount(accountNumber)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    if (!TextUtils.isEmpty(password)) {
                        TextInputVerifyUtil.checkErrorTextViewVisible(false, tvPasswordError);
                    }
                    mInputListener.onInputChange(false);
                }
            }
        });
    }

    /**
     * Any non-empty text passes, whatever its form; a single character such as a is accepted.
     */
    private boolean checkAccount(String accountNumber) {
        return !TextUtils.isEmpty(accountNumber);
    }

    /**
     * Non-empty is the only rule; the parameter holds the password text.
     */
    private boolean checkBankPassword(String bankBranch) {
        return !TextUtils.isEmpty(bankBranch);
    }

    @Override
    public boolean checkInputVerify() {
        if (etCpf != null && etAccount != null && etPassword != null) {
            if (etCpf.hasFocus()) {
                TextInputVerifyUtil.checkErrorTextViewVisible(TextInputVerifyUtil.checkCpf(etCpf.getText().toString()), tvCpfError);
            } else if (etAccount.hasFocus()) {
                if (checkAccount(etAccount.getText().toString())) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvAccountError);
                } else {
                    // An empty account gets the explicit error message, unlike the CPF and
                    // password, which pass only their validity.
                    TextInputVerifyUtil.checkErrorTextViewVisible(false, tvAccountError, getAccountErrorText());
                }
            } else if (etPassword.hasFocus()) {
                TextInputVerifyUtil.checkErrorTextViewVisible(checkBankPassword(etPassword.getText().toString()), tvPasswordError);
            }

            if (TextInputVerifyUtil.checkCpf(etCpf.getText().toString()) &&
                    checkAccount(etAccount.getText().toString()) && checkBankPassword(etPassword.getText().toString())) {
                mInputListener.onInputChange(true);
                return true;
            } else {
                mInputListener.onInputChange(false);
                return false;
            }
        }
        return false;
    }

    @Override
    public SaveUserConnectionRequest makeRequest() {
        // Formatting characters are stripped before the sensitive fields are encrypted
        saveUserConnectionRequest.cpf = rsaCipherStrategy.encrypt(etCpf.getText().toString().replaceAll("\\.", "").replaceAll("-", ""));
        // The account value goes into userName; dashes are removed before encryption only when it
        // looks like a phone number, so a phone entered as "9999-9999" is sent as "99999999".
        String accountText = etAccount.getText().toString();
        // The pattern allows only digits, plus signs, parentheses, whitespace and dashes, so +55
        // (11) 9999-9999 is sent as +55 (11) 99999999 with spaces and parentheses kept, while
        // user-name contains letters and keeps its dash.
        saveUserConnectionRequest.userName = rsaCipherStrategy.encrypt(accountText.matches("[0-9+()\\s-]+") ? accountText.replaceAll("-", "") : accountText);
        saveUserConnectionRequest.password = rsaCipherStrategy.encrypt(etPassword.getText().toString());
        // The inherited request object is reused, so each call overwrites the previous values.
        return saveUserConnectionRequest;

    }

    /**
     * Shared by the focus listener and checkInputVerify so both show the same account message.
     */
    private String getAccountErrorText() {
        return getString(R.string.email_or_telephone_or_username_necessary);
    }

    @OnClick(R.id.iv_password_safe)
    public void onClick(View view) {
        // Only the password-safe icon is handled; it opens the inherited password-safe dialog.
        if (view.getId() == R.id.iv_password_safe) {
            showPasswordSafeDialog();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields, which the null checks in the listeners and checkInputVerify
        // guard against.
        unbinder.unbind();
    }
}
