/*
 * Drives a four-field bank login form: CPF, branch, account number and internet-banking password.
 * The CPF and account fields are reformatted as they are typed. Each field's TextWatcher updates
 * that field's error view and moves focus on once the field reaches its full length. It then
 * re-checks all four fields together, so mInputListener.onInputChange receives true only while
 * every field passes. Focus listeners refresh hint and error state as fields gain or lose focus.
 * checkInputVerify repeats the whole-form check on demand, and makeRequest strips formatting and
 * fills the inherited saveUserConnectionRequest.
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

public class BankItauFragment extends BankBaseFragment {

    @BindView(R.id.et_cpf)
    EditText etCpf;
    @BindView(R.id.tv_cpf_error)
    TextView tvCpfError;
    @BindView(R.id.et_bank_branch)
    EditText etBankBranch;
    @BindView(R.id.tv_bank_branch_error)
    TextView tvBankBranchError;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.tv_account_error)
    TextView tvAccountError;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_password_error)
    TextView tvPasswordError;
    /**
     * Handle returned by ButterKnife.bind, kept so onDestroyView can release the bound views.
     */
    private Unbinder unbinder;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bank_itau, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Watchers are attached before the prefill below, so setting the inherited account value
        // runs the same dash formatting and validation as typed input, including a call to
        // mInputListener.
        setTextChangeListener();
        setFocusChangeListener();
        if (!TextUtils.isEmpty(account)) {
            etAccount.setText(account);
        }
        return view;
    }

    private void setFocusChangeListener() {
        // Each focus callback passes the field's current validity, its edit and error views, a
        // sample value and the field's label string; the null checks cover callbacks arriving
        // after unbind has cleared the views.
        etCpf.setOnFocusChangeListener((view, hasFocus) -> {
            if (etCpf != null) {
                TextInputVerifyUtil.checkEditTextFocusChangeHint(hasFocus, TextInputVerifyUtil.checkCpf(etCpf.getText().toString()),
                        etCpf, tvCpfError, "123.456.789-10", getString(R.string.cpf));
            }
        });

        etBankBranch.setOnFocusChangeListener((view, hasFocus) -> {
            if (etBankBranch != null) {
                TextInputVerifyUtil.checkEditTextFocusChangeHint(hasFocus, checkBankBranch(etBankBranch.getText().toString()),
                        etBankBranch, tvBankBranchError, "1234", getString(R.string.bank_branch));
            }
        });

        etAccount.setOnFocusChangeListener((view, hasFocus) -> {
            if (etAccount != null) {
                TextInputVerifyUtil.checkEditTextFocusChangeHint(hasFocus, checkAccount(etAccount.getText().toString()),
                        etAccount, tvAccountError, "12345-6", getString(R.string.account_number));
            }
        });

        etPassword.setOnFocusChangeListener((view, hasFocus) -> {
            if (etPassword != null) {
                TextInputVerifyUtil.checkEditTextFocusChangeHint(hasFocus, checkBankPassword(etPassword.getText().toString()),
                        etPassword, tvPasswordError, "******", getString(R.string.internet_banking_password));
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
                // Only changes that do not shrink the text are formatted; a single backspace gives
                // before=1, count=0 and is left as it is.
                if (count >= before) {
                    FormatInputTextUtil.formatCpf(s.toString(), etCpf, start, count);
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etCpf);
                final String cpf = s.toString();
                if (TextInputVerifyUtil.checkCpf(cpf)) {
                    // A valid CPF passes true to the error view, whether or not the text is fully
                    // formatted yet.
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvCpfError);
                    // 14 characters is a fully formatted CPF (000.000.000-00)
                    if (cpf.length() == 14) {
                        etBankBranch.requestFocus();
                    }
                    // Form validity is recomputed from the other three fields' current text, so
                    // one valid field alone never enables the form; requireNonNull makes a null
                    // getText() throw here rather than later.
                    String bankBranch = Objects.requireNonNull(etBankBranch.getText()).toString();
                    String accountNumber = Objects.requireNonNull(etAccount.getText()).toString();
                    String password = Objects.requireNonNull(etPassword.getText()).toString();
                    if (checkBankBranch(bankBranch) && checkAccount(accountNumber) && checkBankPassword(password)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    // An invalid CPF is flagged only once it reaches 14 characters, so shorter
                    // partial input leaves the error view untouched, though the form is still
                    // reported invalid.
                    if (!TextUtils.isEmpty(cpf) && cpf.length() == 14) {
                        TextInputVerifyUtil.checkErrorTextViewVisible(false, tvCpfError);
                    }
                    mInputListener.onInputChange(false);
                }
            }
        });

        etBankBranch.addTextChangedListener(new TextWatcher() {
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
                FormatInputTextUtil.modifyFontFamilyAfterChange(etBankBranch);
                final String bankBranch = s.toString();
                if (checkBankBranch(bankBranch)) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvBankBranchError);
                    // Exactly four characters is a complete branch, so focus moves straight to the
                    // account field.
                    if (bankBranch.length() == 4) {
                        etAccount.requestFocus();
                    }
                    String cpf = Objects.requireNonNull(etCpf.getText()).toString();
                    String accountNumber = Objects.requireNonNull(etAccount.getText()).toString();
                    String password = Objects.requireNonNull(etPassword.getText()).toString();
                    if (TextInputVerifyUtil.checkCpf(cpf) && checkAccount(accountNumber) && checkBankPassword(password)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    if (!TextUtils.isEmpty(bankBranch) && bankBranch.length() == 4) {
                        TextInputVerifyUtil.checkErrorTextViewVisible(false, tvBankBranchError);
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
                // Runs on every change with 7 as the limit, the length of the sample 12345-6 shown
                // for this field.
                FormatInputTextUtil.insertDashInSecondLast(s.toString(), etAccount, start, count, 7);
            }

            @Override
            public void afterTextChanged(final Editable s) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etAccount);
                final String accountNumber = s.toString();
                if (checkAccount(accountNumber)) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvAccountError);
                    // Seven characters that pass checkAccount are six non-dash characters plus one
                    // dash, the complete account, so focus moves to the password.
                    if (accountNumber.length() == 7) {
                        etPassword.requestFocus();
                    }
                    String cpf = Objects.requireNonNull(etCpf.getText()).toString();
                    String bankBranch = Objects.requireNonNull(etBankBranch.getText()).toString();
                    String password = Objects.requireNonNull(etPassword.getText()).toString();
                    if (TextInputVerifyUtil.checkCpf(cpf) && checkBankBranch(bankBranch) &&
                            checkBankPassword(password)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    // Flagged only at seven characters; for example, 1234567 typed without a dash
                    // still counts 7 after stripping, not 6, and fails.
                    if (!TextUtils.isEmpty(accountNumber) && accountNumber.length() == 7) {
                        TextInputVerifyUtil.checkErrorTextViewVisible(false, tvAccountError);
                    }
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
                final String bankBranch = s.toString();
                if (checkBankPassword(bankBranch)) {
                    TextInputVerifyUtil.checkErrorTextViewVisible(true, tvPasswordError);
                    // The keyboard is hidden at eight characters, although six are already enough
                    // to pass checkBankPassword.
                    if (bankBranch.length() == 8) {
                        hideSoftInput();
                    }
                    // Same whole-form recomputation as the other watchers, here reading the CPF,
                    // branch and account.
                    String cpf = Objects.requireNonNull(etCpf.getText()).toString();
                    String bankBranchNumber = Objects.requireNonNull(etBankBranch.getText()).toString();
                    String accountNumber = Objects.requireNonNull(etAccount.getText()).toString();
                    if (TextInputVerifyUtil.checkCpf(cpf) && checkBankBranch(bankBranchNumber) &&
                            checkAccount(accountNumber)) {
                        mInputListener.onInputChange(true);
                    } else {
                        mInputListener.onInputChange(false);
                    }
                } else {
                    if (!TextUtils.isEmpty(bankBranch) && bankBranch.length() == 8) {
                        TextInputVerifyUtil.checkErrorTextViewVisible(false, tvPasswordError);
                    }
                    mInputListener.onInputChange(false);
                }
            }
        });
    }

    /**
     * Exactly four characters are required; their content is not inspected, so any four characters
     * pass.
     */
    private boolean checkBankBranch(String bankBranch) {
        return !TextUtils.isEmpty(bankBranch) && bankBranch.length() == 4;
    }

    /**
     * Dashes are removed before counting, so 12345-6 and 123456 both pass with six characters,
     * while 12345 (five) and 1234567 (seven) fail.
     */
    private boolean checkAccount(String accountNumber) {
        return !TextUtils.isEmpty(accountNumber) && accountNumber.replace("-", "")
                .length() == 6;
    }

    /**
     * Length six or more, no upper limit; abc123 passes, abc12 fails.
     */
    private boolean checkBankPassword(String bankBranch) {
        return !TextUtils.isEmpty(bankBranch) && bankBranch.length() >= 6;
    }

    @Override
    public boolean checkInputVerify() {
        if (etCpf != null && etBankBranch != null && etAccount != null && etPassword != null) {
            if (etCpf.hasFocus()) {
                TextInputVerifyUtil.checkErrorTextViewVisible(TextInputVerifyUtil.checkCpf(etCpf.getText().toString()), tvCpfError);
            } else if (etBankBranch.hasFocus()) {
                TextInputVerifyUtil.checkErrorTextViewVisible(checkBankBranch(etBankBranch.getText().toString()), tvBankBranchError);
            } else if (etAccount.hasFocus()) {
                TextInputVerifyUtil.checkErrorTextViewVisible(checkAccount(etAccount.getText().toString()), tvAccountError);
            } else if (etPassword.hasFocus()) {
                TextInputVerifyUtil.checkErrorTextViewVisible(checkBankPassword(etPassword.getText().toString()), tvPasswordError);
            }

            // All four checks must pass; && stops at the first failing field.
            if (TextInputVerifyUtil.checkCpf(etCpf.getText().toString()) && checkBankBranch(etBankBranch.getText().toString()) &&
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
        // The branch is copied exactly as typed, without encryption or stripping.
        saveUserConnectionRequest.bankBranch = etBankBranch.getText().toString();
        // For example, the account 12345-6 is encrypted as 123456, and the CPF above turns
        // 123.456.789-10 into 12345678910 before encryption.
        saveUserConnectionRequest.account = rsaCipherStrategy.encrypt(etAccount.getText().toString().replaceAll("-", ""));
        saveUserConnectionRequest.password = rsaCipherStrategy.encrypt(etPassword.getText().toString());
        // The same inherited request object is filled and returned on every call, so a later call
        // overwrites the values set by an earlier one.
        return saveUserConnectionRequest;

    }

    @OnClick(R.id.iv_password_safe)
    public void onClick(View view) {
        // Only the password-safe icon is handled; its click opens the inherited password-safe
        // dialog.
        if (view.getId() == R.id.iv_password_safe) {
            showPasswordSafeDialog();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind, the bound view fields are null, which the null checks in the focus
        // listeners and checkInputVerify guard against.
        unbinder.unbind();
    }
}
