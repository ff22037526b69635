/*
 * Collects a CPF and an internet-banking password, checks both as the user types, and reports
 * their combined validity to the base fragment's mInputListener. initView binds the views with
 * ButterKnife and then installs the text and focus listeners, which read the bound fields, so
 * binding has to come first. Each text watcher also re-reads the other field, so onInputChange
 * always reflects both fields together. checkInputVerify runs the same check on demand,
 * makeRequest fills the inherited saveUserConnectionRequest with encrypted values, and
 * onDestroyView releases the binding.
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

public class BankC6Fragment extends BankBaseFragment {

    @BindView(R.id.et_cpf)
    EditText etCpf;

    @BindView(R.id.et_password)
    EditText etPassword;

    @BindView(R.id.tv_cpf_error)
    TextView tvCpfError;

    @BindView(R.id.tv_password_error)
    TextView tvPasswordError;

    /**
     * Holds the binding made in initView so onDestroyView can release it; it stays null until
     * initView runs.
     */
    private Unbinder unbinder;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bank_c6, container, false);
        // Must run before the listener setup below, which calls methods on etCpf and etPassword.
        unbinder = ButterKnife.bind(this, view);
        setTextChangeListener();
        setFocusChangeListener();
        return view;
    }

    private void setFocusChangeListener() {
        etCpf.setOnFocusChangeListener((v, hasFocus) -> {
            // Guards against the field having been cleared by unbinding before a late focus
            // callback arrives.
            if (etCpf != null) {
                // Hands the helper the current CPF validity together with the placeholder and
                // label text it can show for this field.
                TextInputVerifyUtil.checkEditTextFocusChangeHint(hasFocus, TextInputVerifyUtil.checkCpf(etCpf.getText().toString()), etCpf, tvCpfError, "123.456.789-10", getString(R.string.cpf));
            }
        });
        etPassword.setOnFocusChangeListener((v, hasFocus) -> {
            if (etPassword != null) {
                TextInputVerifyUtil.checkEditTextFocusChangeHint(hasFocus, checkBankPassword(etPassword.getText().toString()), etPassword, tvPasswordError, "******", getString(R.string.internet_banking_password));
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
                // Reformats only when at least as many characters were inserted as removed. Typing
                // one digit gives before 0 and count 1, so it is formatted. A backspace gives
                // before 1 and count 0, so the text is left alone.
                if (count >= before) {
                    FormatInputTextUtil.formatCpf(s.toString(), etCpf, start, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etCpf);
                String cpf = s.toString();
                // A valid CPF jumps focus to the password once it reaches full formatted length;
                // the 14-character hint "123.456.789-10" shows that length.
                if (TextInputVerifyUtil.checkCpf(cpf)) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvCpfError);
                    if (cpf.length() == 14) {
                        etPassword.requestFocus();
                    }
                    String passWord = etPassword.getText().toString();
                    if (checkBankPassword(passWord)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    // An invalid CPF marks its error only at 14 characters, so a half-typed value
                    // shows no error but still keeps input incomplete.
                    if (!TextUtils.isEmpty(cpf)) {
                        if (cpf.length() == 14) {
                            TextInputVerifyUtil.checkErrorTextViewVisible(false, tvCpfError);
                        }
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
                String passWord = s.toString();
                // Any non-empty password passes; completeness also needs a valid CPF from the
                // other field.
                if (checkBankPassword(passWord)) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvPasswordError);
                    String cpf = etCpf.getText().toString();
                    if (TextInputVerifyUtil.checkCpf(cpf)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    // An empty password is invalid but does not mark the error view.
                    if (!TextUtils.isEmpty(passWord)) {
                        TextInputVerifyUtil.checkErrorTextViewVisible(false, tvPasswordError);
                    }
                    mInputListener.onInputChange(false);
                }
            }
        });
    }

    /**
     * The only rule here is non-null and non-empty; there is no length limit.
     */
    private boolean checkBankPassword(String pwd) {
        return !TextUtils.isEmpty(pwd);
    }

    /**
     * Refreshes the error view of whichever field has focus, then reports and returns whether both
     * fields are valid. It returns false without notifying the listener when either view is
     * unbound.
     */
    @Override
    public boolean checkInputVerify() {
        if (etCpf != null && etPassword != null) {
            if (etCpf.hasFocus()) {
                TextInputVerifyUtil.checkErrorTextViewVisible(TextInputVerifyUtil.checkCpf(etCpf.getText().toString()), tvCpfError);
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

    /**
     * Strips dots and hyphens from the CPF, so "123.456.789-10" becomes "12345678910", then
     * encrypts it and the password into the inherited request object and returns that same object.
     */
    @Override
    public SaveUserConnectionRequest makeRequest() {
        saveUserConnectionRequest.cpf = rsaCipherStrategy.encrypt(etCpf.getText().toString().replaceAll("\\.","").replaceAll("-",""));
        saveUserConnectionRequest.password = rsaCipherStrategy.encrypt(etPassword.getText().toString());
        return saveUserConnectionRequest;
    }

    /**
     * Bound to the password-safe icon and opens the base fragment's dialog.
     */
    @OnClick(R.id.iv_password_safe)
    public void onClick(View view) {
        if (view.getId() == R.id.iv_password_safe) {
            showPasswordSafeDialog();
        }
    }

    /**
     * Unbinds after the superclass teardown; this relies on initView having set unbinder.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
