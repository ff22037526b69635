/*
 * Collects a CPF, a code and a password of at least six characters for another bank connection
 * form, checks them as they are typed and builds the encrypted connection request. initView binds
 * the views and attaches text and focus listeners. Each text watcher recomputes validity across
 * all three fields, reports it through mInputListener.onInputChange, and moves focus onward or
 * hides the keyboard when a field reaches its full length. checkInputVerify runs the same combined
 * check on demand, and makeRequest sends the code in the request's account slot. Views are bound
 * in initView and released in onDestroyView, so the focus listeners and checkInputVerify test them
 * for null.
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

public class BankXPFragment extends BankBaseFragment {
    /**
     * Injected by ButterKnife.bind in initView and set back to null by unbind, so code that can
     * run after onDestroyView checks them first.
     */
    @BindView(R.id.et_cpf)
    EditText etCpf;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_password)
    EditText etPassword;

    @BindView(R.id.tv_cpf_error)
    TextView tvCpfError;
    @BindView(R.id.tv_code_error)
    TextView tvCodeError;
    @BindView(R.id.tv_password_error)
    TextView tvPasswordError;
    /**
     * Handle from ButterKnife.bind, used in onDestroyView to release the bindings.
     */
    private Unbinder unbinder;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bank_xp, container, false);
        unbinder = ButterKnife.bind(this, view);
        // No field is prefilled here, so the watchers first run when the user types.
        setTextChangeListener();
        setFocusChangeListener();
        return view;
    }

    private void setFocusChangeListener() {
        // On each focus change, the focus flag, the current validity result, the field, its error
        // view, a sample value and a label go to the shared hint helper.
        etCpf.setOnFocusChangeListener((view, b) -> {
            if (etCpf != null) {
                boolean isCpfError = TextInputVerifyUtil.checkCpf(etCpf.getText().toString());
                TextInputVerifyUtil.checkEditTextFocusChangeHint(b, isCpfError, etCpf, tvCpfError, "123.456.789-10", getString(R.string.cpf));
            }
        });
        etCode.setOnFocusChangeListener((view, b) -> {
            if (etCode != null) {
                boolean isCodeError = checkCode(etCode.getText().toString());
                TextInputVerifyUtil.checkEditTextFocusChangeHint(b, isCodeError, etCode, tvCodeError, "1234567", getString(R.string.xp_code_hint));
            }
        });
        etPassword.setOnFocusChangeListener((view, b) -> {
            if (etPassword != null) {
                boolean isPasswordError = checkBankPassword(etPassword.getText().toString());
                TextInputVerifyUtil.checkEditTextFocusChangeHint(b, isPasswordError, etPassword, tvPasswordError, "******", getString(R.string.Password_login));
            }
        });
    }

    private void setTextChangeListener() {
        etCpf.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Only edits that insert at least as many characters as they replace reach
                // formatCpf; a pure deletion is left as typed.
                if (count >= before) {
                    FormatInputTextUtil.formatCpf(charSequence.toString(), etCpf, start, count);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etCpf);
                String cpf = editable.toString();
                // Validity is recomputed from all three fields on each change, because one edit
                // can make the whole form valid or invalid; the other fields are read fresh from
                // their views.
                if (TextInputVerifyUtil.checkCpf(cpf)) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvCpfError);
                    // 14 is the length of a fully formatted CPF such as 123.456.789-10, so focus
                    // moves to the code field only once the CPF is complete.
                    if (cpf.length() == 14) {
                        etCode.requestFocus();
                    }

                    String code = Objects.requireNonNull(etCode.getText()).toString();
                    String password = Objects.requireNonNull(etPassword.getText()).toString();
                    boolean isAccountRight = checkCode(code);
                    boolean isPasswordRight = checkBankPassword(password);
                    if (isAccountRight && isPasswordRight) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    // An invalid CPF is only flagged at its full 14 characters, so a partly typed
                    // number shows no error.
                    if (!TextUtils.isEmpty(cpf) && cpf.length() == 14) {
                        TextInputVerifyUtil.checkErrorTextViewVisible(false, tvCpfError);
                    }
                    mInputListener.onInputChange(false);
                }
            }
        });

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etCode);
                String code = editable.toString();
                boolean isCodeRight = checkCode(code);
                if (isCodeRight) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvCodeError);
                    // A valid code of exactly 10 characters moves focus on to the password;
                    // shorter valid codes keep focus so the user can continue typing.
                    if (code.length() == 10) {
                        etPassword.requestFocus();
                    }

                    String cpf = Objects.requireNonNull(etCpf.getText()).toString();
                    String password = Objects.requireNonNull(etPassword.getText()).toString();
                    boolean isCpfRight = TextInputVerifyUtil.checkCpf(cpf);
                    boolean isPasswordRight = checkBankPassword(password);
                    if (isCpfRight && isPasswordRight) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    if (!TextUtils.isEmpty(code) && code.length() == 10) {
                        TextInputVerifyUtil.checkErrorTextViewVisible(false, tvCodeError);
                    }
                    mInputListener.onInputChange(false);
                }
            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etPassword);
                String password = editable.toString();
                boolean isPasswordRight = checkBankPassword(password);
                if (isPasswordRight) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvPasswordError);
                    // Reaching exactly six characters, the minimum checkBankPassword accepts,
                    // calls hideSoftInput; longer passwords keep the keyboard as it is.
                    if (password.length() == 6) {
                        hideSoftInput();
                    }

                    String cpf = Objects.requireNonNull(etCpf.getText()).toString();
                    String code = Objects.requireNonNull(etCode.getText()).toString();
                    boolean isCpfRight = TextInputVerifyUtil.checkCpf(cpf);
                    boolean isCodeRight = checkCode(code);
                    if (isCpfRight && isCodeRight) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    // A password of 1 to 5 characters is flagged as an error; an empty one is not,
                    // so clearing the field shows no error while typing.
                    if (!TextUtils.isEmpty(password) && password.length() < 6) {
                        TextInputVerifyUtil.checkErrorTextViewVisible(false, tvPasswordError);
                    }
                    mInputListener.onInputChange(false);
                }
            }
        });
    }

    /**
     * Accepts any non-empty code; one character is enough.
     */
    private boolean checkCode(String code) {
        return !TextUtils.isEmpty(code) && code.length() >= 1;
    }

    /**
     * Requires at least six characters: abcde fails, abcdef passes, and empty text fails at once.
     */
    private boolean checkBankPassword(String bankBranch) {
        return !TextUtils.isEmpty(bankBranch) && bankBranch.length() >= 6;
    }

    /**
     * Refreshes the error view of only the focused field, then checks all three fields, reports
     * the combined result to mInputListener and returns it. With the views unbound it returns
     * false without notifying anyone.
     */
    @Override
    public boolean checkInputVerify() {

        if (etCpf == null || etCode == null || etPassword == null) {
            return false;
        }
        if (etCpf.hasFocus()) {
            boolean isCpfRight = TextInputVerifyUtil.checkCpf(etCpf.getText().toString());
            TextInputVerifyUtil.checkErrorTextViewVisible(isCpfRight, tvCpfError);
        } else if (etCode.hasFocus()) {
            boolean isRight = checkCode(etCode.getText().toString());
            TextInputVerifyUtil.checkErrorTextViewVisible(isRight, tvCodeError);
        } else if (etPassword.hasFocus()) {
            boolean isRight = checkBankPassword(etPassword.getText().toString());
            TextInputVerifyUtil.checkErrorTextViewVisible(isRight, tvPasswordError);
        }
        boolean isCpfRight = TextInputVerifyUtil.checkCpf(etCpf.getText().toString());
        boolean isCodeRight = checkCode(etCode.getText().toString());
        boolean isPasswordRight = checkBankPassword(etPassword.getText().toString());
        if (isCpfRight && isCodeRight && isPasswordRight) {
            mInputListener.onInputChange(true);
            return true;
        } else {
            mInputListener.onInputChange(false);
            return false;
        }
    }

    /**
     * Fills the request object inherited from the base with encrypted field values without
     * validating them, so callers get whatever the fields hold.
     */
    @Override
    public SaveUserConnectionRequest makeRequest() {
        // Dots and the hyphen are removed before encryption, turning 123.456.789-10 into
        // 12345678910; the dot is escaped because replaceAll takes a regular expression.
        saveUserConnectionRequest.cpf = rsaCipherStrategy.encrypt(etCpf.getText().toString().replaceAll("\\.", "").replaceAll("-", ""));
        // The code entered by the user is stored in the request's account field.
        saveUserConnectionRequest.account = rsaCipherStrategy.encrypt(etCode.getText().toString());
        saveUserConnectionRequest.password = rsaCipherStrategy.encrypt(etPassword.getText().toString());
        return saveUserConnectionRequest;
    }

    /**
     * ButterKnife wires this to the password-safe icon, and only that id opens the dialog.
     */
    @OnClick({R.id.iv_password_safe})
    public void onClick(View view) {
        if(view.getId() == R.id.iv_password_safe) {
            showPasswordSafeDialog();
        }
    }

    /**
     * Unbinds after the superclass teardown, after which the bound view fields are null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
