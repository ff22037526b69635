/*
 * Collects a CPF, an 11-character account number and a bank password, validates them while the
 * user types or moves between fields, and builds the encrypted connection request from them. Each
 * field's text watcher re-checks all three values and reports the combined result through the
 * inherited mInputListener.onInputChange, so the host receives true only when every field passes.
 * Focus listeners show a format hint or an error for the field being left or entered. Views are
 * bound in initView before any listener is attached and released in onDestroyView, and makeRequest
 * strips mask characters and encrypts each value into the inherited request object.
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

public class Bank99Fragment extends BankBaseFragment {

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

    private Unbinder unbinder;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_bank_99, container, false);
        // The Unbinder is kept so onDestroyView can release the bindings; the listeners below need
        // the bound fields, so this call must come first.
        unbinder = ButterKnife.bind(this, view);
        setTextChangeListener();
        setFocusChangeListener();
        // Prefilling happens after the watchers are registered, so setText triggers the account
        // watcher and the host is notified at once whether the form is complete.
        if (account != null && !TextUtils.isEmpty(account)) {
            etAccount.setText(account);
        }
        return view;
    }

    private void setFocusChangeListener() {
        // Each listener re-checks its field because unbinding in onDestroyView sets the bound
        // fields to null while a queued focus event could still arrive.
        etCpf.setOnFocusChangeListener((v, hasFocus) -> {
            if (etCpf != null) {
                // The hint "123.456.789-10" is the 14-character masked form the CPF watcher
                // expects before it moves focus onward.
                TextInputVerifyUtil.checkEditTextFocusChangeHint(hasFocus, TextInputVerifyUtil.checkCpf(etCpf.getText().toString()), etCpf, tvCpfError, "123.456.789-10", getString(R.string.cpf));
            }
        });

        etAccount.setOnFocusChangeListener((v, hasFocus) -> {
            if (etAccount != null)
                TextInputVerifyUtil.checkEditTextFocusChangeHint(hasFocus, checkAccount(etAccount.getText().toString()), etAccount, tvAccountError, "12345678901", getString(R.string.ServiceNumber));
        });

        etPassword.setOnFocusChangeListener((v, hasFocus) -> {
            if (etPassword != null)
                TextInputVerifyUtil.checkEditTextFocusChangeHint(hasFocus, checkBankPassword(etPassword.getText().toString()), etPassword, tvPasswordError, "******", getString(R.string.Password_login));
        });
    }

    private void setTextChangeListener() {
        etCpf.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Formatting runs only when characters were added or replaced; when the text
                // shrinks (count < before), it is left alone so the user can delete across mask
                // characters.
                if (count >= before) FormatInputTextUtil.formatCpf(s.toString(), etCpf, start, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etCpf);
                String str = s.toString();
                if (TextInputVerifyUtil.checkCpf(str)) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvCpfError);
                    // A valid CPF of 14 characters, the length of the masked form, moves focus to
                    // the account field automatically.
                    if (str.length() == 14) {
                        etAccount.requestFocus();
                    }
                    // requireNonNull turns a null Editable into an immediate NullPointerException
                    // rather than a later failure inside the checks.
                    String account = Objects.requireNonNull(etAccount.getText()).toString();
                    String password = Objects.requireNonNull(etPassword.getText()).toString();
                    if (checkAccount(account) && checkBankPassword(password)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    // The error is shown only for a complete 14-character entry that fails the CPF
                    // check, so a partly typed value is not flagged.
                    if (!TextUtils.isEmpty(str) && str.length() == 14)
                        TextInputVerifyUtil.checkErrorTextViewVisible(false, tvCpfError);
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

            }

            @Override
            public void afterTextChanged(Editable s) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etAccount);
                String str = s.toString();
                if (checkAccount(str)) {
                    // checkAccount already demands exactly 11 characters, so every accepted
                    // account also moves focus to the password field.
                    if (str.length() == 11) {
                        etPassword.requestFocus();
                    }
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvAccountError);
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etPassword);
                String str = s.toString();

                if (checkBankPassword(str)) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvPasswordError);
                    String cpf = Objects.requireNonNull(etCpf.getText()).toString();
                    String number = Objects.requireNonNull(etAccount.getText()).toString();
                    if (TextInputVerifyUtil.checkCpf(cpf) && checkAccount(number)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    // Clearing the password does not show an error; only a non-empty value outside
                    // the allowed length range does.
                    if (!TextUtils.isEmpty(str)) {
                        TextInputVerifyUtil.checkErrorTextViewVisible(false, tvPasswordError);
                    }
                    mInputListener.onInputChange(false);
                }
            }
        });
    }

    /**
     * Only presence and length are checked, not content: "12345678901" passes, while "1234567890"
     * (10 characters) fails.
     */
    private boolean checkAccount(String account) {
        return !TextUtils.isEmpty(account) && account.length() == 11;
    }

    private boolean checkBankPassword(String password) {
        // Accepted lengths run from 6 to 16 inclusive, so a 5-character password fails and a
        // 16-character one passes.
        return !TextUtils.isEmpty(password) && password.length() >= 6 && password.length() <= 16;
    }

    @OnClick({R.id.iv_password_safe})
    public void onClick(View view) {
        // The id check keeps the handler correct if more view ids are later added to the @OnClick
        // list.
        if (view.getId() == R.id.iv_password_safe) {
            showPasswordSafeDialog();
        }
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
                    // The three-argument call also supplies an error message, chosen by
                    // getAccountErrorText depending on whether the account field is empty.
                    TextInputVerifyUtil.checkErrorTextViewVisible(false, tvAccountError, getAccountErrorText());
                }
            } else if (etPassword.hasFocus()) {
                TextInputVerifyUtil.checkErrorTextViewVisible(checkBankPassword(etPassword.getText().toString()), tvPasswordError);
            }
            if (TextInputVerifyUtil.checkCpf(etCpf.getText().toString()) && checkAccount(etAccount.getText().toString()) && checkBankPassword(etPassword.getText().toString())) {
                mInputListener.onInputChange(true);
                return true;
            } else {
                mInputListener.onInputChange(false);
            }
        }
        return false;
    }

    private String getAccountErrorText() {
        // An empty field gets the "necessary" message; a filled but wrong-length value gets the
        // format-error message.
        return TextUtils.isEmpty(etAccount.getText().toString()) ? getString(R.string.email_or_telephone_necessary) : getString(R.string.telephone_error);
    }

    @Override
    public SaveUserConnectionRequest makeRequest() {
        // Strip the CPF mask characters before encrypting
        saveUserConnectionRequest.cpf = rsaCipherStrategy.encrypt(etCpf.getText().toString().replaceAll("\\.", "").replaceAll("-", ""));
        // Only hyphens are removed here, so an 11-character entry is sent without any dashes it
        // contains.
        saveUserConnectionRequest.account = rsaCipherStrategy.encrypt(etAccount.getText().toString().replaceAll("-", ""));
        // The password is encrypted exactly as typed, with no characters stripped.
        saveUserConnectionRequest.password = rsaCipherStrategy.encrypt(etPassword.getText().toString());
        return saveUserConnectionRequest;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound view fields to null, which is why the listeners and
        // checkInputVerify test them for null first.
        unbinder.unbind();
    }

}
