/*
 * Collects a CPF, an account (an 11-digit phone number or an email address) and a password for one
 * bank connection form, checks them as the user types, and builds the encrypted connection request
 * from them. initView binds the views and attaches text and focus listeners. Each text watcher
 * re-checks all three fields and reports the combined result through mInputListener.onInputChange,
 * so the host sees true only while every field passes. checkInputVerify repeats the same check on
 * demand, and makeRequest reads the fields into the shared request. Views are bound in initView
 * and released in onDestroyView, so the focus listeners and checkInputVerify test them for null.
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

import cn.com.zenvifen.comm.util.TelNumMatch;
import cn.com.zenvifen.httpclient.network.model.SaveUserConnectionRequest;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.fragment.importbank.bank.base.BankBaseFragment;
import com.jaldevex.android.client.util.FormatInputTextUtil;
import com.jaldevex.android.client.util.TextInputVerifyUtil;

import java.util.Objects;

public class BankUberFragment extends BankBaseFragment {
    /**
     * Injected by ButterKnife.bind in initView; ButterKnife's unbind sets these fields back to
     * null, which is why code that can run after onDestroyView checks them first.
     */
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
     * Handle returned by ButterKnife.bind; onDestroyView calls unbind on it, so initView must have
     * run before the view is destroyed.
     */
    private Unbinder unbinder;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bank_uber, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The listeners are attached before the prefill below, so setting a saved account runs the
        // account watcher and validates it at once, notifying the input listener.
        setTextChangeListener();
        setFocusChangeListener();
        // account is inherited from the base fragment; the field is prefilled only when it holds
        // text.
        if (!TextUtils.isEmpty(account)) {
            etAccount.setText(account);
        }
        return view;
    }

    private void setFocusChangeListener() {
        // On each focus gain or loss, the focus flag, the current validity result from checkCpf,
        // the field, its error view, a sample value and a label go to the shared hint helper.
        etCpf.setOnFocusChangeListener((view, b) -> {
            if (etCpf != null) {
                boolean isCpfError = TextInputVerifyUtil.checkCpf(etCpf.getText().toString());
                TextInputVerifyUtil.checkEditTextFocusChangeHint(b, isCpfError, etCpf, tvCpfError, "123.456.789-10", getString(R.string.cpf));
            }
        });
        etAccount.setOnFocusChangeListener((view, b) -> {
            if (etAccount != null) {
                boolean isAccountError = checkAccount(etAccount.getText().toString());
                // The account call also passes the message chosen by getAccountErrorText for the
                // current text, and the label twice.
                TextInputVerifyUtil.checkEditTextFocusChangeHint(b, isAccountError, etAccount, tvAccountError, getAccountErrorText(), getString(R.string.email_or_telephone), getString(R.string.email_or_telephone));
            }
        });
        etPassword.setOnFocusChangeListener((view, b) -> {
            if (etPassword != null) {
                boolean isPasswordError = checkBankPassword(etPassword.getText().toString());
                TextInputVerifyUtil.checkEditTextFocusChangeHint(b, isPasswordError, etPassword, tvPasswordError, "********", getString(R.string.Password_login));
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
                // formatCpf; a pure deletion (count 0, before 1) is left as typed.
                if (count >= before) {
                    FormatInputTextUtil.formatCpf(charSequence.toString(), etCpf, start, count);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etCpf);
                String cpf = editable.toString();
                // Overall validity is recomputed from all three fields on every change, because an
                // edit to one field can make the whole form valid or invalid; the other fields are
                // read fresh from their views.
                if (TextInputVerifyUtil.checkCpf(cpf)) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvCpfError);
                    // 14 is the length of a fully formatted CPF such as 123.456.789-10, so focus
                    // moves on to the account field only once the CPF is complete.
                    if (cpf.length() == 14) {
                        etAccount.requestFocus();
                    }

                    // Objects.requireNonNull throws NullPointerException if a view returns null
                    // text, rather than failing later in toString.
                    String account = Objects.requireNonNull(etAccount.getText()).toString();
                    String password = Objects.requireNonNull(etPassword.getText()).toString();
                    boolean isAccountRight = checkAccount(account);
                    boolean isPasswordRight = checkBankPassword(password);
                    if (isAccountRight && isPasswordRight) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    // An invalid CPF is only flagged once it reaches all 14 characters, so a
                    // partly typed number does not show an error while it is still being entered.
                    if (!TextUtils.isEmpty(cpf) && cpf.length() == 14) {
                        TextInputVerifyUtil.checkErrorTextViewVisible(false, tvCpfError);
                    }
                    mInputListener.onInputChange(false);
                }
            }
        });

        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etAccount);
                String account = editable.toString();
                boolean isRight = checkAccount(account);
                if (isRight) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvAccountError);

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
                boolean isRight = checkBankPassword(password);
                if (isRight) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvPasswordError);

                    String cpf = Objects.requireNonNull(etCpf.getText()).toString();
                    String account = Objects.requireNonNull(etAccount.getText()).toString();
                    boolean isCpfRight = TextInputVerifyUtil.checkCpf(cpf);
                    boolean isAccountRight = checkAccount(account);
                    if (isCpfRight && isAccountRight) {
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
     * Valid when the text is all digits and exactly 11 long, or otherwise when TelNumMatch.isEmail
     * accepts it; for example 11987654321 passes, 1198765432 fails on length, and empty text fails
     * at once.
     */
    private boolean checkAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return false;
        }
        if (TextUtils.isDigitsOnly(account)) {
            return account.length() == 11;
        }
        return TelNumMatch.isEmail(account);
    }

    /**
     * Any non-empty text passes; there is no minimum length in this form.
     */
    private boolean checkBankPassword(String bankBranch) {
        return !TextUtils.isEmpty(bankBranch);
    }

    /**
     * Uses the same split as checkAccount: empty text gets the message asking for the field,
     * all-digit text such as 12345 gets the telephone message, and anything else gets the email
     * message.
     */
    private String getAccountErrorText() {
        String account = etAccount.getText().toString();
        String hint;
        if (TextUtils.isEmpty(account)) {
            hint = getString(R.string.email_or_telephone_necessary);
        } else {
            if (TextUtils.isDigitsOnly(account)) {
                hint = getString(R.string.telephone_error);
            } else {
                hint = getString(R.string.kyc_input_email_error);
            }
        }
        return hint;
    }

    /**
     * Refreshes the error view of only the focused field, then checks all three fields, reports
     * the combined result to mInputListener and returns it. With the views unbound it returns
     * false without notifying anyone.
     */
    @Override
    public boolean checkInputVerify() {
        if (etCpf == null || etAccount == null || etPassword == null) {
            return false;
        }
        if (etCpf.hasFocus()) {
            boolean isCpfRight = TextInputVerifyUtil.checkCpf(etCpf.getText().toString());
            TextInputVerifyUtil.checkErrorTextViewVisible(isCpfRight, tvCpfError);
        } else if (etAccount.hasFocus()) {
            boolean isRight = checkAccount(etAccount.getText().toString());
            if (isRight) {
                TextInputVerifyUtil.checkErrorTextViewVisible(true, tvAccountError);
            } else {
                TextInputVerifyUtil.checkErrorTextViewVisible(false, tvAccountError, getAccountErrorText());
            }
        } else if (etPassword.hasFocus()) {
            boolean isRight = checkBankPassword(etPassword.getText().toString());
            TextInputVerifyUtil.checkErrorTextViewVisible(isRight, tvPasswordError);
        }
        boolean isCpfRight = TextInputVerifyUtil.checkCpf(etCpf.getText().toString());
        boolean isAccountRight = checkAccount(etAccount.getText().toString());
        boolean isPasswordRight = checkBankPassword(etPassword.getText().toString());
        if (isCpfRight && isAccountRight && isPasswordRight) {
            mInputListener.onInputChange(true);
            return true;
        } else {
            mInputListener.onInputChange(false);
            return false;
        }
    }

    /**
     * Fills the request object inherited from the base with encrypted field values. Nothing is
     * validated here, so the values go in as they stand.
     */
    @Override
    public SaveUserConnectionRequest makeRequest() {
        // Dots and the hyphen are removed before encryption, so 123.456.789-10 becomes
        // 12345678910; the dot is escaped because replaceAll takes a regular expression, where a
        // bare . would match every character.
        saveUserConnectionRequest.cpf = rsaCipherStrategy.encrypt(etCpf.getText().toString().replaceAll("\\.", "").replaceAll("-", ""));
        // The account is sent as entered.
        saveUserConnectionRequest.account = rsaCipherStrategy.encrypt(etAccount.getText().toString());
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
     * Unbinds after the superclass teardown; from then on the bound view fields are null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
