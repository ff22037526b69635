/*
 * Collects a 9-character code and a 6-character password, validating each by length alone, and
 * encrypts them into the shared request as user name and password. initView binds the views with
 * ButterKnife before attaching text watchers and focus listeners. Each watcher updates its field's
 * error, moves focus or hides the keyboard when the field is full and valid, and reports through
 * mInputListener whether both fields are valid. checkInputVerify runs the same combined check on
 * demand, and onDestroyView unbinds the views.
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

public class BankItauCompanyFragment extends BankBaseFragment {

    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_code_error)
    TextView tvCodeError;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_password_error)
    TextView tvPasswordError;

    private Unbinder unbinder;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bank_itau_company, container, false);
        // Must run before the listener setup, which dereferences the bound views.
        unbinder = ButterKnife.bind(this, view);
        setTextChangeListener();
        setFocusChangeListener();
        return view;
    }

    private void setFocusChangeListener() {
        etCode.setOnFocusChangeListener((v, hasFocus) -> {
            // Returns early if the field has already been unbound.
            if (null == etCode) return;
            TextInputVerifyUtil.checkEditTextFocusChangeHint(
                    hasFocus,
                    checkCode(etCode.getText().toString()),
                    etCode,
                    tvCodeError,
                    "123456789",
                    getString(R.string.itau_company_code_hint)
            );

        });

        etPassword.setOnFocusChangeListener((v, hasFocus) -> {
            if (null == etPassword) return;
            TextInputVerifyUtil.checkEditTextFocusChangeHint(
                    hasFocus,
                    checkBankPassword(etPassword.getText().toString()),
                    etPassword,
                    tvPasswordError,
                    "******",
                    getString(R.string.Password_login)
            );

        });
    }

    private void setTextChangeListener() {
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etCode);
                String str = s.toString();
                // checkCode accepts only length 9, so a valid code moves focus to the password
                // field.
                if (checkCode(str)) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvCodeError);
                    if (str.length() == 9) {
                        etPassword.requestFocus();
                    }
                    // Readiness needs both fields, so the password is read again here rather than
                    // tracked separately.
                    String password = etPassword.getText().toString();
                    if (checkBankPassword(password)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    if (!TextUtils.isEmpty(str) && str.length() == 9) {
                        TextInputVerifyUtil.checkErrorTextViewVisible(false, tvCodeError);
                    }
                    // An invalid code marks the whole form incomplete, whatever the password
                    // holds.
                    mInputListener.onInputChange(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etPassword);
                String str = s.toString();
                if (checkBankPassword(str)) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvPasswordError);
                    // The password is the last field, so reaching 6 characters hides the keyboard.
                    if (str.length() == 6) {
                        hideSoftInput();
                    }
                    String code = etCode.getText().toString();
                    if (checkCode(code)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    if (!TextUtils.isEmpty(str) && str.length() == 6) {
                        TextInputVerifyUtil.checkErrorTextViewVisible(false, tvPasswordError);
                    }
                    mInputListener.onInputChange(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }

    /**
     * Only the length is checked: exactly 9 characters of any kind, so "123456789" passes and
     * "12345678" fails.
     */
    private boolean checkCode(String str) {
        return !TextUtils.isEmpty(str) && str.length() == 9;
    }

    /**
     * Exactly 6 characters pass; an empty value or a 7-character value fails.
     */
    private boolean checkBankPassword(String str) {
        return !TextUtils.isEmpty(str) && str.length() == 6;
    }

    @Override
    public boolean checkInputVerify() {
        if (null == etCode || null == etPassword) {
            return false;
        }
        if (etCode.hasFocus()) {
            TextInputVerifyUtil.checkErrorTextViewVisible(
                    checkCode(etCode.getText().toString()),
                    tvCodeError
            );
        } else if (etPassword.hasFocus()) {
            TextInputVerifyUtil.checkErrorTextViewVisible(
                    checkBankPassword(etPassword.getText().toString()),
                    tvPasswordError
            );
        }
        if (checkCode(etCode.getText().toString()) && checkBankPassword(etPassword.getText().toString())) {
            mInputListener.onInputChange(true);
            return true;
        } else {
            mInputListener.onInputChange(false);
            return false;
        }
    }

    @Override
    public SaveUserConnectionRequest makeRequest() {
        // The code goes into the userName slot, and neither value is trimmed or reformatted before
        // encryption.
        saveUserConnectionRequest.userName = rsaCipherStrategy.encrypt(etCode.getText().toString());
        saveUserConnectionRequest.password = rsaCipherStrategy.encrypt(etPassword.getText().toString());
        return saveUserConnectionRequest;
    }

    @OnClick(R.id.iv_password_safe)
    public void onClick(View v) {
        if (v.getId() == R.id.iv_password_safe) {
            // The icon bound to this handler opens the dialog provided by the base fragment.
            showPasswordSafeDialog();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind runs after super.onDestroyView and clears the fields that the focus listeners
        // test for null.
        unbinder.unbind();
    }
}
