/*
 * Collects a CPF and a password for one bank connection, validating as the user types and
 * reporting two-field validity to the inherited input listener. Text watchers reformat the CPF,
 * move focus to the password once the CPF is complete, and recompute both checks on every change.
 * Focus handlers and checkInputVerify refresh the error views. makeRequest encrypts both values
 * into the inherited request object, so it needs the views still bound.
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

public class BankEasynvestFragment extends BankBaseFragment {

    @BindView(R.id.et_cpf)
    EditText etCpf;

    @BindView(R.id.et_password)
    EditText etPassword;


    @BindView(R.id.tv_cpf_error)
    TextView tvCpfError;
    @BindView(R.id.tv_password_error)
    TextView tvPasswordError;

    private Unbinder unbinder;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bank_easynvest, container, false);
        unbinder = ButterKnife.bind(this, view);
        setTextChangeListener();
        setFocusChangeListener();
        return view;
    }

    /**
     * Focus handlers pass the focus flag, the current validity, a sample-format hint and a label
     * to the shared helper. The null checks cover callbacks that arrive after unbind.
     */
    private void setFocusChangeListener() {
        etCpf.setOnFocusChangeListener((view, b) -> {
            if (etCpf != null) {
                TextInputVerifyUtil.checkEditTextFocusChangeHint(b, TextInputVerifyUtil.checkCpf(etCpf.getText().toString()),
                        etCpf, tvCpfError, "123.456.789-10",
                        getString(R.string.cpf));

            }
        });

        etPassword.setOnFocusChangeListener((view, b) -> {
            if (etPassword != null) {
                TextInputVerifyUtil.checkEditTextFocusChangeHint(b, checkBankPassword(etPassword.getText().toString()),
                        etPassword, tvPasswordError, "******",
                        getString(R.string.Password_login));

            }
        });
    }

    private void setTextChangeListener() {
        etCpf.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Only insertions or replacements are reformatted; deletions are left as typed, so
                // separators can be erased.
                if (count >= before) {
                    FormatInputTextUtil.formatCpf(charSequence.toString(), etCpf, start, count);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etCpf);
                String cpfString = editable.toString();
                if (TextInputVerifyUtil.checkCpf(cpfString)) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvCpfError);
                    // Fourteen characters is the complete masked CPF, as in 123.456.789-10, so
                    // focus jumps to the password.
                    if (cpfString.length() == 14) {
                        etPassword.requestFocus();
                    }
                    // The listener gets true only when the password also passes, since the form
                    // has just these two fields.
                    String bankPassword = Objects.requireNonNull(etPassword.getText()).toString();
                    if (checkBankPassword(bankPassword)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }

                } else {
                    // An invalid CPF shows its error only at full length, so partial input stays
                    // quiet.
                    if (!TextUtils.isEmpty(cpfString) && cpfString.length() == 14) {
                        TextInputVerifyUtil.checkErrorTextViewVisible(false, tvCpfError);
                    }
                    mInputListener.onInputChange(false);
                }
            }
        });


        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etPassword);
                String bankPasswordString = editable.toString();
                if (checkBankPassword(bankPasswordString)) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvPasswordError);
                    String cpf = Objects.requireNonNull(etCpf.getText()).toString();

                    if (TextInputVerifyUtil.checkCpf(cpf)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {

                    // A short or empty password clears form validity without showing its error
                    // view; that is left to the focus handler and checkInputVerify.
                    mInputListener.onInputChange(false);
                }
            }
        });

    }

    /**
     * Requires at least four characters, so "abc" fails and "abcd" passes.
     */
    private boolean checkBankPassword(String bankBranch) {
        return !TextUtils.isEmpty(bankBranch) && bankBranch.length() >= 4;
    }

    /**
     * Refreshes the error view of the focused field only, then checks both fields, notifies the
     * listener and returns that result. When the views are unbound it returns false without a
     * notification.
     */
    @Override
    public boolean checkInputVerify() {
        if (etCpf == null || etPassword == null) {
            return false;
        }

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
            return false;
        }
    }

    @Override
    public SaveUserConnectionRequest makeRequest() {
        // Separators are stripped, so 123.456.789-10 is encrypted as 12345678910. The password is
        // encrypted as typed, and the shared inherited request is filled in place and returned.
        saveUserConnectionRequest.cpf = rsaCipherStrategy.encrypt(etCpf.getText().toString().replaceAll("\\.", "").replaceAll("-", ""));
        saveUserConnectionRequest.password = rsaCipherStrategy.encrypt(etPassword.getText().toString());
        return saveUserConnectionRequest;
    }

    @OnClick(R.id.iv_password_safe)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_password_safe:
                showPasswordSafeDialog();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound fields, which the null checks in the focus handlers and
        // checkInputVerify allow for.
        unbinder.unbind();
    }

}
