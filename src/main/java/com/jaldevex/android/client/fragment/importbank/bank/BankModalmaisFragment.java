/*
 * Collects a CPF and a six-character password, checks both as the user types, and fills a
 * connection request with their encrypted values. initView inflates the layout, binds the views,
 * then attaches text watchers and focus listeners. Each watcher re-checks both fields after every
 * edit and reports the combined result through the inherited mInputListener, so the host always
 * sees the state after the latest change to either field. checkInputVerify runs the same combined
 * check on demand. makeRequest encrypts whatever the fields hold without checking it again.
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

public class BankModalmaisFragment extends BankBaseFragment {
    @BindView(R.id.et_cpf)
    EditText etCpf;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_cpf_error)
    TextView tvCpfError;
    @BindView(R.id.tv_password_error)
    TextView tvPasswordError;

    /**
     * Set in initView and released in onDestroyView, so initView must run first.
     */
    private Unbinder unbinder;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_bank_modalmais, container, false);
        // Binding has to happen before the listener setup below, because those methods call
        // methods on etCpf and etPassword directly.
        unbinder = ButterKnife.bind(this, mRootView);
        setTextChangeListener();
        setFocusChangeListener();
        return mRootView;
    }

    private void setFocusChangeListener() {
        etCpf.setOnFocusChangeListener((v, hasFocus) -> {
            // Guards against the callback running after the bound field has been cleared.
            if (null != etCpf) {
                // The helper gets the field's current validity along with its hint; the sample
                // hint has the 14-character formatted shape that the watchers treat as a complete
                // CPF.
                TextInputVerifyUtil.checkEditTextFocusChangeHint(hasFocus,
                        TextInputVerifyUtil.checkCpf(etCpf.getText().toString()),
                        etCpf, tvCpfError, "123.456.789-10", getString(R.string.cpf));

            }
        });

        etPassword.setOnFocusChangeListener((v, hasFocus) -> {
            if (null != etPassword) {
                TextInputVerifyUtil.checkEditTextFocusChangeHint(hasFocus,
                        checkBankPassword(etPassword.getText().toString()),
                        etPassword, tvPasswordError, "******", getString(R.string.Password_login));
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
                // Reformats only when the edit adds at least as many characters as it removes. A
                // backspace (before=1, count=0) is skipped, so deleting a dot or dash is not
                // undone at once.
                if (count >= before) {
                    FormatInputTextUtil.formatCpf(s.toString(), etCpf, start, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etCpf);
                String cpfNumber = s.toString();
                if (TextInputVerifyUtil.checkCpf(cpfNumber)) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvCpfError);
                    // Fourteen characters is a full formatted CPF such as 123.456.789-10, so focus
                    // jumps to the password field.
                    if (cpfNumber.length() == 14) etPassword.requestFocus();
                    String mPass;
                    mPass = Objects.requireNonNull(etPassword.getText()).toString();
                    // Valid input is reported only when the password also passes, because the host
                    // is told whether the whole form is ready.
                    if (checkBankPassword(mPass)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    // The error is shown only for a full-length invalid CPF, so a half-typed
                    // number is not flagged while the user is still typing.
                    if (!TextUtils.isEmpty(cpfNumber) && cpfNumber.length() == 14)
                        TextInputVerifyUtil.checkErrorTextViewVisible(false, tvCpfError);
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
                    String cpf = Objects.requireNonNull(etCpf.getText()).toString();
                    if (TextInputVerifyUtil.checkCpf(cpf)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    mInputListener.onInputChange(false);
                }
            }
        });
    }

    /**
     * Accepts exactly six characters: "12345" and "1234567" fail, "123456" passes.
     */
    private boolean checkBankPassword(String pass) {
        return !TextUtils.isEmpty(pass) && pass.length() == 6;
    }

    @Override
    public boolean checkInputVerify() {
        if (null != etCpf && null != etPassword) {
            // Only the focused field's error view is refreshed, but readiness below always depends
            // on both fields.
            if (etCpf.hasFocus()) {
                TextInputVerifyUtil.checkErrorTextViewVisible(TextInputVerifyUtil.checkCpf(etCpf.getText().toString()),
                        tvCpfError);
            } else if (etPassword.hasFocus()) {
                TextInputVerifyUtil.checkErrorTextViewVisible(checkBankPassword(etPassword.getText().toString()),
                        tvPasswordError);
            }

            if (TextInputVerifyUtil.checkCpf(etCpf.getText().toString())
                    && checkBankPassword(etPassword.getText().toString())) {
                mInputListener.onInputChange(true);
                return true;
            } else {
                mInputListener.onInputChange(false);
            }
        }
        // Reached when the views are not bound; the listener is not notified in this case.
        return false;
    }

    @Override
    public SaveUserConnectionRequest makeRequest() {
        // Dots and the dash are stripped before encryption, so 123.456.789-10 is sent as the
        // encrypted 12345678910.
        saveUserConnectionRequest.cpf = rsaCipherStrategy.encrypt(etCpf.getText().toString()
                .replaceAll("\\.", "").replaceAll("-", ""));
        saveUserConnectionRequest.password = rsaCipherStrategy.encrypt(etPassword.getText().toString());
        return saveUserConnectionRequest;
    }

    @OnClick({R.id.iv_password_safe})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_password_safe:
                showPasswordSafeDialog();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings made in initView, after which the bound fields should not be
        // used.
        unbinder.unbind();
    }
}
